/*
 * Provides a five-tab order filter bar in which each tab pairs a clickable RelativeLayout with an
 * indicator View. A click marks that layout selected and the other four not, then stores the tab's
 * code in searchType. It then passes the code to filterChecked, which shows only that tab's
 * indicator and reports the code to the listener. setCheckedItem runs the same path from code,
 * listener call included, while cancelCheckedAll clears the selected state without touching
 * indicators. The codes are the strings "0" to "4", in the order all, wait check, wait delivery,
 * wait takegoods, problem.
 */
package cn.cylelia.manager.module.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cylelia.manager.R;

public class OrderMenuSearch extends LinearLayout implements View.OnClickListener {

    private RelativeLayout real_order_all, rela_wait_check, rela_wait_delivery, rela_wait_takegoods, rela_order_problem;
    private View view_order_all, view_wait_check, view_wait_delivery, view_wait_takegoods, view_order_problem;
    /**
     * These codes are private, so callers of setCheckedItem must pass the same literal strings
     * that onMenuClick delivers.
     */
    private static final String ORDER_ALL = "0";
    private static final String ORDER_WAIT_CHECK = "1";
    private static final String ORDER_WAIT_DELIVERY = "2";
    private static final String ORDER_WAIT_TAKEGOODS = "3";
    private static final String ORDER_PROBLEM = "4";
    private String searchType;
    private OnOrderMenuClickListener mListener;

    public OrderMenuSearch(Context context) {
        this(context, null);
    }

    public OrderMenuSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as parent, so the findViewById calls below search the freshly
        // added children.
        LayoutInflater.from(context).inflate(R.layout.layout_order_menu_search, this);
        real_order_all = (RelativeLayout) findViewById(R.id.real_order_menu_all);
        rela_wait_check = (RelativeLayout) findViewById(R.id.rela_order_menu_wait_check);
        rela_wait_delivery = (RelativeLayout) findViewById(R.id.rela_order_menu_wait_delivery);
        rela_wait_takegoods = (RelativeLayout) findViewById(R.id.rela_order_menu_wait_takegoods);
        rela_order_problem = (RelativeLayout) findViewById(R.id.rela_order_menu_problem);
        real_order_all.setOnClickListener(this);
        rela_wait_check.setOnClickListener(this);
        rela_wait_delivery.setOnClickListener(this);
        rela_wait_takegoods.setOnClickListener(this);
        rela_order_problem.setOnClickListener(this);
        view_order_all = findViewById(R.id.view_order_menu_all);
        view_wait_check = findViewById(R.id.view_order_menu_wait_check);
        view_wait_delivery = findViewById(R.id.view_order_menu_wait_delivery);
        view_wait_takegoods = findViewById(R.id.view_order_menu_wait_takegoods);
        view_order_problem = findViewById(R.id.view_order_menu_problem);
        // Marks the all tab selected at start; no listener call happens here, and the indicators
        // keep whatever visibility the layout gives them.
        real_order_all.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Each case repeats one pattern: one layout selected, the other four cleared, then
        // filterChecked with the matching code. Clicks on other view ids match no case and change
        // nothing.
        switch (v.getId()) {
            case R.id.real_order_menu_all:
                real_order_all.setSelected(true);
                rela_wait_check.setSelected(false);
                rela_wait_delivery.setSelected(false);
                rela_wait_takegoods.setSelected(false);
                rela_order_problem.setSelected(false);
                searchType = ORDER_ALL;
                filterChecked(searchType);
                break;
            case R.id.rela_order_menu_wait_check:
                real_order_all.setSelected(false);
                rela_wait_check.setSelected(true);
                rela_wait_delivery.setSelected(false);
                rela_wait_takegoods.setSelected(false);
                rela_order_problem.setSelected(false);
                searchType = ORDER_WAIT_CHECK;
                filterChecked(searchType);
                break;
            case R.id.rela_order_menu_wait_delivery:
                real_order_all.setSelected(false);
                rela_wait_check.setSelected(false);
                rela_wait_delivery.setSelected(true);
                rela_wait_takegoods.setSelected(false);
                rela_order_problem.setSelected(false);
                searchType = ORDER_WAIT_DELIVERY;
                filterChecked(searchType);
                break;
            case R.id.rela_order_menu_wait_takegoods:
                real_order_all.setSelected(false);
                rela_wait_check.setSelected(false);
                rela_wait_delivery.setSelected(false);
                rela_wait_takegoods.setSelected(true);
                rela_order_problem.setSelected(false);
                searchType = ORDER_WAIT_TAKEGOODS;
                filterChecked(searchType);
                break;
            case R.id.rela_order_menu_problem:
                real_order_all.setSelected(false);
                rela_wait_check.setSelected(false);
                rela_wait_delivery.setSelected(false);
                rela_wait_takegoods.setSelected(false);
                rela_order_problem.setSelected(false);
                rela_order_problem.setSelected(true);
                searchType = ORDER_PROBLEM;
                filterChecked(searchType);
                break;
        }
    }

    /**
     * type must not be null, since a switch on a null String throws NullPointerException; an
     * unknown code matches no case and changes nothing, listener included. For example, type "2"
     * shows only view_wait_delivery and then calls onMenuClick("2").
     */
    private void filterChecked(String type) {
        switch (type) {
            case ORDER_ALL:
                view_order_all.setVisibility(VISIBLE);
                view_wait_check.setVisibility(GONE);
                view_wait_delivery.setVisibility(GONE);
                view_wait_takegoods.setVisibility(GONE);
                view_order_problem.setVisibility(GONE);
                // The listener is optional; the indicators update even when none is set.
                if (mListener != null) {
                    mListener.onMenuClick(ORDER_ALL);
                }
                break;
            case ORDER_WAIT_CHECK:
                view_order_all.setVisibility(GONE);
                view_wait_check.setVisibility(VISIBLE);
                view_wait_delivery.setVisibility(GONE);
                view_wait_takegoods.setVisibility(GONE);
                view_order_problem.setVisibility(GONE);
                if (mListener != null) {
                    mListener.onMenuClick(ORDER_WAIT_CHECK);
                }
                break;
            case ORDER_WAIT_DELIVERY:
                view_order_all.setVisibility(GONE);
                view_wait_check.setVisibility(GONE);
                view_wait_delivery.setVisibility(VISIBLE);
                view_wait_takegoods.setVisibility(GONE);
                view_order_problem.setVisibility(GONE);
                if (mListener != null) {
                    mListener.onMenuClick(ORDER_WAIT_DELIVERY);
                }
                break;
            case ORDER_WAIT_TAKEGOODS:
                view_order_all.setVisibility(GONE);
                view_wait_check.setVisibility(GONE);
                view_wait_delivery.setVisibility(GONE);
                view_wait_takegoods.setVisibility(VISIBLE);
                view_order_problem.setVisibility(GONE);
                if (mListener != null) {
                    mListener.onMenuClick(ORDER_WAIT_TAKEGOODS);
                }
                break;
            case ORDER_PROBLEM:
                view_order_all.setVisibility(GONE);
                view_wait_check.setVisibility(GONE);
                view_wait_delivery.setVisibility(GONE);
                view_wait_takegoods.setVisibility(GONE);
                view_order_problem.setVisibility(VISIBLE);
                if (mListener != null) {
                    mListener.onMenuClick(ORDER_PROBLEM);
                }
                break;
        }
    }

    /**
     * Only one listener is kept; passing null stops the notifications while tabs still switch.
     */
    public void setOnOrderMenuClickListener(OnOrderMenuClickListener listener) {
        mListener = listener;
    }

    public interface OnOrderMenuClickListener {
        void onMenuClick(String menuType);
    }

    /**
     * 清除选中的样式
     */
    public void cancelCheckedAll() {
        // Only the selected state is cleared; indicator visibility stays as it was and no listener
        // call is made.
        real_order_all.setSelected(false);
        rela_wait_check.setSelected(false);
        rela_wait_delivery.setSelected(false);
        rela_wait_takegoods.setSelected(false);
        rela_order_problem.setSelected(false);
    }

    /**
     * Runs filterChecked first, so the listener hears of type before the selected state changes.
     * For type "3", the wait takegoods indicator becomes visible and onMenuClick("3") runs. Then
     * all layouts are cleared and only rela_wait_takegoods is selected. An unknown code leaves
     * both the indicators and the selection untouched.
     */
    public void setCheckedItem(String type) {
        filterChecked(type);
        if (ORDER_ALL.equals(type)) {
            cancelCheckedAll();
            real_order_all.setSelected(true);
        } else if (ORDER_WAIT_CHECK.equals(type)) {
            cancelCheckedAll();
            rela_wait_check.setSelected(true);
        } else if (ORDER_WAIT_DELIVERY.equals(type)) {
            cancelCheckedAll();
            rela_wait_delivery.setSelected(true);
        } else if (ORDER_WAIT_TAKEGOODS.equals(type)) {
            cancelCheckedAll();
            rela_wait_takegoods.setSelected(true);
        } else if (ORDER_PROBLEM.equals(type)) {
            cancelCheckedAll();
            rela_order_problem.setSelected(true);
        }
    }
}
