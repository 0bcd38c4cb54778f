/*
 * Shows a three-tab filter bar and tells a listener which tab was tapped, as a code string. The
 * constructor inflates the layout into this LinearLayout, wires the three tab containers, and
 * marks the first tab selected with its underline shown, without calling the listener. Each click
 * selects exactly one tab, shows only its underline, then reports its code. setOnFilterListener
 * must be called before the first tap, because onClick calls the listener without a null check.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;

// 乐淘补贴查询筛选
public class LetaoZjSubsidyFilterView extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    private OnFilterClickListener mListener;
    private RelativeLayout rl_one,rl_two,rl_three;
    private View line_one,line_two,line_three;

    public LetaoZjSubsidyFilterView(Context context) {
        // Code-only construction delegates with null attributes.
        this(context,null);
    }

    public LetaoZjSubsidyFilterView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_filter_zj_subsidy,this);

        rl_one = (RelativeLayout)findViewById(R.id.filter_rl_zj_subsidy_one);
        rl_two = (RelativeLayout)findViewById(R.id.filter_rl_zj_subsidy_two);
        rl_three = (RelativeLayout)findViewById(R.id.filter_rl_zj_subsidy_three);

        rl_one.setOnClickListener(this);
        rl_two.setOnClickListener(this);
        rl_three.setOnClickListener(this);

        line_one = findViewById(R.id.view_rl_zj_subsidy_one);
        line_two = findViewById(R.id.view_rl_zj_subsidy_two);
        line_three = findViewById(R.id.view_rl_zj_subsidy_three);

        // The initial state matches a click on the first tab, so the bar opens with tab one
        // active.
        line_one.setVisibility(VISIBLE);
        rl_one.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.filter_rl_zj_subsidy_one:
                rl_one.setSelected(true);
                rl_two.setSelected(false);
                rl_three.setSelected(false);

                line_one.setVisibility(VISIBLE);
                line_two.setVisibility(GONE);
                line_three.setVisibility(GONE);

                // Tab one reports the empty string, tab two "1" and tab three "2".
                mListener.onClickFilter("");
                break;
            case R.id.filter_rl_zj_subsidy_two:
                rl_one.setSelected(false);
                rl_two.setSelected(true);
                rl_three.setSelected(false);

                line_one.setVisibility(GONE);
                // Selected state and underline visibility are set for all three tabs on every
                // click, so an earlier pick never stays highlighted.
                line_two.setVisibility(VISIBLE);
                line_three.setVisibility(GONE);

                mListener.onClickFilter("1");
                break;
            case R.id.filter_rl_zj_subsidy_three:
                rl_one.setSelected(false);
                rl_two.setSelected(false);
                rl_three.setSelected(true);

                line_one.setVisibility(GONE);
                line_two.setVisibility(GONE);
                line_three.setVisibility(VISIBLE);

                mListener.onClickFilter("2");
                break;
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnFilterListener(OnFilterClickListener listener){
        mListener = listener;
    }

    public interface OnFilterClickListener{
        void onClickFilter(String filter);
    }
}
