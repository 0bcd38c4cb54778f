/*
 * Provides a three-tab bar for process, fund and remark details, each tab a clickable
 * RelativeLayout paired with an indicator View. A click selects that layout, clears the other two
 * and stores the tab's code. It then calls filterChecked, which shows only that tab's indicator
 * and passes the code to the listener if one is set. The codes are public constants, "0" for
 * process, "1" for fund and "2" for remark, so a listener can compare against them. The process
 * tab starts selected, with no listener call.
 */
package cn.cylelia.manager.module.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;

public class ThreeProjectMenuTab extends LinearLayout implements View.OnClickListener {

    private RelativeLayout rela_process, rela_fund, rela_remark;
    private View view_process, view_fund, view_remark;
    public static final String PROCESS_DETAIL = "0";
    public static final String FUND_DETAIL = "1";
    public static final String REMARK_DETAIL = "2";
    private String searchType;
    private OnProjectMenuClickListener mListener;

    public ThreeProjectMenuTab(Context context) {
        this(context, null);
    }

    public ThreeProjectMenuTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as parent makes the tab views its children, so the lookups
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_three_project_menu_tab, this);
        rela_process = (RelativeLayout) findViewById(R.id.rela_project_menu_process);
        rela_fund = (RelativeLayout) findViewById(R.id.rela_project_menu_fund);
        rela_remark = (RelativeLayout) findViewById(R.id.rela_project_menu_remark);
        rela_process.setOnClickListener(this);
        rela_fund.setOnClickListener(this);
        rela_remark.setOnClickListener(this);
        view_process = findViewById(R.id.view_project_menu_process);
        view_fund = findViewById(R.id.view_project_menu_fund);
        view_remark = findViewById(R.id.view_project_menu_remark);
        rela_process.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id match no case and change nothing.
        switch (v.getId()) {
            case R.id.rela_project_menu_process:
                rela_process.setSelected(true);
                rela_fund.setSelected(false);
                rela_remark.setSelected(false);
                searchType = PROCESS_DETAIL;
                filterChecked(searchType);
                break;
            case R.id.rela_project_menu_fund:
                rela_process.setSelected(false);
                rela_fund.setSelected(true);
                rela_remark.setSelected(false);
                searchType = FUND_DETAIL;
                filterChecked(searchType);
                break;
            case R.id.rela_project_menu_remark:
                rela_process.setSelected(false);
                rela_fund.setSelected(false);
                rela_remark.setSelected(true);
                searchType = REMARK_DETAIL;
                filterChecked(searchType);
                break;
        }
    }

    /**
     * A null type throws NullPointerException from the String switch, and an unknown code does
     * nothing. For example, FUND_DETAIL shows only view_fund and calls onMenuClick("1").
     */
    private void filterChecked(String type) {
        switch (type) {
            case PROCESS_DETAIL:
                view_process.setVisibility(VISIBLE);
                view_fund.setVisibility(GONE);
                view_remark.setVisibility(GONE);
                if (mListener != null) {
                    mListener.onMenuClick(PROCESS_DETAIL);
                }
                break;
            case FUND_DETAIL:
                view_process.setVisibility(GONE);
                view_fund.setVisibility(VISIBLE);
                view_remark.setVisibility(GONE);
                if (mListener != null) {
                    mListener.onMenuClick(FUND_DETAIL);
                }
                break;
            case REMARK_DETAIL:
                view_process.setVisibility(GONE);
                view_fund.setVisibility(GONE);
                view_remark.setVisibility(VISIBLE);
                if (mListener != null) {
                    mListener.onMenuClick(REMARK_DETAIL);
                }
                break;
        }
    }

    /**
     * Only one listener is kept; passing null turns off the notifications while the indicators
     * still update.
     */
    public void setOnProjectMenuClickListener(OnProjectMenuClickListener listener) {
        mListener = listener;
    }

    public interface OnProjectMenuClickListener {
        void onMenuClick(String menuType);
    }
}
