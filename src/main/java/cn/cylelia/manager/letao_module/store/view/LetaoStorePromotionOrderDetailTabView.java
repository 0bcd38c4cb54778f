/*
 * Provides a three-tab filter bar for all, enabled and disabled orders that keeps one tab selected
 * and reports taps to an OnTabActionListener. A tap stores the tab's type in searchType, moves the
 * selected state with filterChecked, and then notifies the listener through selectType.
 * setSelectItem changes only the highlight and does not notify. The visual highlight comes from
 * the selected state, which the color state list and background selector set by setMenuColor react
 * to.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * @description: 乐淘 - 我的推广 - 订单明细协订单类型自定义view
 */
public class LetaoStorePromotionOrderDetailTabView extends LinearLayout implements View.OnClickListener{
    private final TextView tv_all;
    private final TextView tv_edable;
    private final TextView tv_disable;

    /**
     * Filter codes passed to the listener and accepted by filterChecked and setSelectItem.
     */
    public static final int ALL_ORDER = 1;
    public static final int ENABLE_ORDER = 2;
    public static final int DISABLE_ORDER = 3;

    /**
     * Stays 0, which matches no constant, until the first tap, even though the all tab starts
     * selected.
     */
    private int searchType;

    private Context mContext;

    private OnTabActionListener mActionListener;

    public interface OnTabActionListener {
        void onTabFilterBy(int searchType);
    }

    public LetaoStorePromotionOrderDetailTabView(Context context) {
        // Instances created in code inflate the same layout with no XML attributes.
        this(context, null);
    }

    public LetaoStorePromotionOrderDetailTabView(Context context, AttributeSet attrs){
        super(context, attrs);
        mContext = context;
        // Inflates with this view as the parent, so the tabs become children of this LinearLayout.
        LayoutInflater.from(mContext).inflate(R.layout.layout_letao_store_promotion_order_detail_tab,this);
        tv_all = (TextView) findViewById(R.id.tv_all_order);
        tv_edable = (TextView) findViewById(R.id.tv_enable_order);
        tv_disable = (TextView) findViewById(R.id.tv_disable_order);
        tv_all.setOnClickListener(this);
        tv_edable.setOnClickListener(this);
        tv_disable.setOnClickListener(this);
        // Starts with the all tab highlighted and does not notify the listener.
        tv_all.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab that is already selected still notifies the listener again.
        switch (v.getId()){
            case R.id.tv_all_order:
                searchType = ALL_ORDER;
                filterChecked(searchType);
                selectType();
                break;
            case R.id.tv_enable_order:
                searchType = ENABLE_ORDER;
                filterChecked(searchType);
                selectType();
                break;
            case R.id.tv_disable_order:
                searchType = DISABLE_ORDER;
                filterChecked(searchType);
                selectType();
                break;
            default:
                break;
        }
    }

    /**
     * Gives each tab a selector text color and background, so the selected flag set by
     * filterChecked changes how the tabs look.
     */
    public void setMenuColor() {
        tv_all.setTextColor(getResources().getColorStateList(R.color.sel_text_color_bule_with_white));
        tv_edable.setTextColor(getResources().getColorStateList(R.color.sel_text_color_bule_with_white));
        tv_disable.setTextColor(getResources().getColorStateList(R.color.sel_text_color_bule_with_white));
        tv_all.setBackgroundResource(R.drawable.sel_radio_button_blue_around_bg);
        tv_edable.setBackgroundResource(R.drawable.sel_radio_button_blue_around_bg);
        tv_disable.setBackgroundResource(R.drawable.sel_radio_button_blue_around_bg);
    }

    public void filterChecked(int orderType) {
        // Values other than 1, 2 or 3 match no case and leave the current selection unchanged.
        switch (orderType) {
            case ALL_ORDER:
                tv_all.setSelected(true);
                tv_edable.setSelected(false);
                tv_disable.setSelected(false);
                break;
            case ENABLE_ORDER:
                tv_all.setSelected(false);
                tv_edable.setSelected(true);
                tv_disable.setSelected(false);
                break;
            case DISABLE_ORDER:
                tv_all.setSelected(false);
                tv_edable.setSelected(false);
                tv_disable.setSelected(true);
                break;
        }
    }

    /**
     * Lets the host sync the highlight without firing onTabFilterBy; searchType is not updated
     * here.
     */
    public void setSelectItem(int position) {
        filterChecked(position);
    }

    private void selectType() {
        // Taps made before a listener is set update only the highlight.
        if (mActionListener != null) {
            mActionListener.onTabFilterBy(searchType);
        }
    }

    public void setTabListener(OnTabActionListener tabListener) {
        this.mActionListener = tabListener;
    }
}
