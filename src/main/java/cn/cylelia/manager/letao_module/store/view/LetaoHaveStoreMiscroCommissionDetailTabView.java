/*
 * Draws a three-tab filter bar (all, enabled, disabled) for a commission-detail list. Tapping a
 * tab stores its type in searchType, highlights that tab through filterChecked, and then notifies
 * the OnTabActionListener through selectType. setSelectItem only repaints the highlight. It
 * neither changes searchType nor calls the listener, so callers can sync the bar without getting a
 * callback back.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 微店佣金明细页tab
 */
public class LetaoHaveStoreMiscroCommissionDetailTabView extends LinearLayout implements View.OnClickListener {


    private Context mContext;
    /**
     * These are the filter values passed to the listener, and they are the only three values
     * filterChecked acts on.
     */
    public static final int ALL_ORDER = 0;
    public static final int ENABLE_ORDER = 1;
    public static final int DISABLE_ORDER = 3;

    /**
     * Defaults to 0, ALL_ORDER, which matches the all tab being selected at construction.
     */
    private int searchType;

    private final RelativeLayout rela_all;
    private final RelativeLayout rela_edable;
    private final RelativeLayout rela_disable;

    private final TextView tv_all;
    private final TextView tv_edable;
    private final TextView tv_disable;
    private final View line_all;
    private final View line_edable;
    private final View line_disable;

    public LetaoHaveStoreMiscroCommissionDetailTabView(Context context){
        this(context, null);
    }

    public LetaoHaveStoreMiscroCommissionDetailTabView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        mContext=context;

        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout, which is why findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_have_store_miscro_commission_detail_tab, this);

        rela_all = findViewById(R.id.rela_all_order);
        rela_edable = findViewById(R.id.rela_enable_order);
        rela_disable = findViewById(R.id.rela_disable_order);

        tv_all = findViewById(R.id.tv_all_order);
        tv_edable = findViewById(R.id.tv_enable_order);
        tv_disable = findViewById(R.id.tv_disable_order);
        line_all = findViewById(R.id.view_line_all_order);
        line_edable = findViewById(R.id.view_line_enable_order);
        line_disable = findViewById(R.id.view_line_disable_order);

        rela_all.setOnClickListener(this);
        rela_edable.setOnClickListener(this);
        rela_disable.setOnClickListener(this);

        // Only the text's selected state is set here; at start, the underline visibility comes
        // from the layout.
        tv_all.setSelected(true);
    }

    @Override
    public void onClick(View view) {
        // Each case sets searchType before filterChecked and selectType, because selectType
        // reports the field, not an argument. Tapping the tab that is already selected still
        // notifies the listener.
        switch (view.getId()) {
            case R.id.rela_all_order:
                searchType = ALL_ORDER;
                filterChecked(searchType);
                selectType();
                break;
            case R.id.rela_enable_order:
                searchType = ENABLE_ORDER;
                filterChecked(searchType);
                selectType();
                break;
            case R.id.rela_disable_order:
                searchType = DISABLE_ORDER;
                filterChecked(searchType);
                selectType();
                break;
        }
    }

    /**
     * 选中筛选条件
     *
     * @param type 筛选条件的类型
     */
    private void filterChecked(int type) {
        // Exactly one tab is marked selected with its underline visible. INVISIBLE keeps the other
        // underlines' space, so the tabs do not shift. A type outside the three constants changes
        // nothing.
        switch (type) {
            case ALL_ORDER:
                tv_all.setSelected(true);
                tv_edable.setSelected(false);
                tv_disable.setSelected(false);
                line_all.setVisibility(VISIBLE);
                line_edable.setVisibility(INVISIBLE);
                line_disable.setVisibility(INVISIBLE);
                break;
            case ENABLE_ORDER:
                tv_all.setSelected(false);
                tv_edable.setSelected(true);
                tv_disable.setSelected(false);
                line_all.setVisibility(INVISIBLE);
                line_edable.setVisibility(VISIBLE);
                line_disable.setVisibility(INVISIBLE);
                break;
            case DISABLE_ORDER:
                tv_all.setSelected(false);
                tv_edable.setSelected(false);
                tv_disable.setSelected(true);
                line_all.setVisibility(INVISIBLE);
                line_edable.setVisibility(INVISIBLE);
                line_disable.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * For example, setSelectItem(ENABLE_ORDER) highlights the enabled tab, but searchType keeps
     * its old value and no callback fires.
     */
    public void setSelectItem(int type) {
        filterChecked(type);
    }

    private void selectType() {
        // With no listener, taps still move the highlight but nothing is reported.
        if (mActionListener != null) {
            mActionListener.onTabFilterBy(searchType);
        }
    }

    private OnTabActionListener mActionListener;

    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    public void setTabListener(OnTabActionListener listener) {
        mActionListener = listener;

    }

    /**
     * 筛选条件切换回调
     */
    public interface OnTabActionListener {
        void onTabFilterBy(int type);
    }
}
