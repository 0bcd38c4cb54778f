/*
 * Horizontal row of four equal-width tabs built in code, each a label above a short underline.
 * select() is the one place that updates the highlight: it records the index, colors the chosen
 * label and shows only its underline. Clicking a different tab selects it and then notifies the
 * listener, while clicking the tab already selected does nothing, so the listener never hears
 * repeats; the constructor selects tab 0 without notifying.
 */
package cn.cylelia.manager.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.utils.ScreenUtil;

/**
 * 会员管理筛选页签：全部、普通、VIP、店长四项，下标 0~3；选中项变色并显示下划线
 */
public class FilterVipManagerTabView extends LinearLayout {

    public interface OnTabActionListener {
        /** @param index 0全部 1普通 2VIP 3店长 */
        void onTabFilterBy(int index);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    /**
     * ARGB with full alpha; used for the selected label and for every underline.
     */
    private static final int COLOR_SELECTED = 0xFFF6BB0B;

    /**
     * Sized to the four titles; the titles array, these arrays and setTextWord must all cover four
     * entries.
     */
    private final TextView[] mTabs = new TextView[4];
    private final View[] mLines = new View[4];
    private int mSelected = 0;
    private OnTabActionListener mListener;

    public FilterVipManagerTabView(Context context) {
        this(context, null);
    }

    public FilterVipManagerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        String[] titles = {"全部", "普通", "VIP", "店长"};
        int pad = ScreenUtil.dip2px(context, 12);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            mTabs[i] = new TextView(context);
            mTabs[i].setText(titles[i]);
            mTabs[i].setTextSize(14);
            mTabs[i].setGravity(Gravity.CENTER);
            mTabs[i].setPadding(0, pad, 0, pad);
            item.addView(mTabs[i]);
            mLines[i] = new View(context);
            mLines[i].setBackgroundColor(COLOR_SELECTED);
            // Each underline is 30×2dp in the selected color; select() only toggles its
            // visibility.
            item.addView(mLines[i], new LayoutParams(ScreenUtil.dip2px(context, 30), ScreenUtil.dip2px(context, 2)));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignoring re-clicks keeps the listener from re-running the same filter.
                    if (index == mSelected) {
                        return;
                    }
                    select(index);
                    if (mListener != null) {
                        mListener.onTabFilterBy(index);
                    }
                }
            });
            addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Initial state: tab 0 highlighted, with no listener call (the listener is still null
        // here).
        select(0);
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            // INVISIBLE rather than GONE keeps every tab the same height, so the row does not
            // shift when the selection moves.
            mLines[i].setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
    }

    public void setTabListener(OnTabActionListener listener) {
        mListener = listener;
    }

    /** 设置四个页签的文字（如带人数） */
    public void setTextWord(String total, String normal, String vip, String manager) {
        // Only changes the labels; the selection and the indices reported to the listener stay as
        // they were.
        mTabs[0].setText(total);
        mTabs[1].setText(normal);
        mTabs[2].setText(vip);
        mTabs[3].setText(manager);
    }
}
