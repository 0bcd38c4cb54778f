/*
 * Frame layout stacking a ViewPager and a row of dot indicators, which advances the pager one page
 * every three seconds by posting a runnable on its own message queue. Each run reposts itself
 * until the last page, where it stops until startSlide is called again by setAdapter, a finished
 * touch or reattachment. Touch down cancels the pending step and lifting the finger restarts the
 * full interval; detaching cancels it so nothing runs after the view leaves the window.
 */
package cn.cylelia.manager.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.cylelia.manager.utils.ScreenUtil;

/**
 * 自动翻页的 ViewPager，底部带圆点指示器；每 TIME_INTERVAL 前进一页，到最后一页停住，手指按住时暂停
 */
public class AutoSlideView extends FrameLayout {

    /**
     * Milliseconds between page advances.
     */
    private static final int TIME_INTERVAL = 3000;

    private final ViewPager mPager;
    private final LinearLayout ll_indicator;

    private final Runnable mSlideTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mPager.getAdapter();
            // With 5 pages, from item 3 next is 4 and the pager moves on; from item 4 next is 5,
            // which is not below 5, so the task stops without reposting.
            int next = mPager.getCurrentItem() + 1;
            if (adapter != null && next < adapter.getCount()) {
                mPager.setCurrentItem(next);
                startSlide();
            }
        }
    };

    public AutoSlideView(Context context) {
        this(context, null);
    }

    public AutoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        // Created in code rather than inflated, so it gets a generated id; View.generateViewId
        // needs API 17.
        mPager.setId(generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ll_indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = ScreenUtil.dip2px(context, 20);
        addView(ll_indicator, lp);
        // Keeps the dots in step with the page whether it changed by swipe or by the timer.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        mPager.setAdapter(adapter);
        // Old dots are removed first so the dot count always equals the new adapter's page count.
        ll_indicator.removeAllViews();
        // Dots are squares of this size with half of it as left and right margin; with size 14px
        // each margin is 7px, so three dots span 3 × 28 = 84px.
        int size = ScreenUtil.dip2px(getContext(), 7);
        for (int i = 0; i < adapter.getCount(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            ll_indicator.addView(new android.view.View(getContext()), lp);
        }
        // Highlights the current item right away, since onPageSelected fires only on a later
        // change.
        updateIndicator(mPager.getCurrentItem());
        startSlide();
    }

    /** 是否显示圆点指示器 */
    public void setIndicatorVisible(boolean visible) {
        ll_indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < ll_indicator.getChildCount(); i++) {
            // Each dot gets a fresh oval drawable: white when selected, otherwise white at alpha
            // 0x80, about half opacity.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            ll_indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private void startSlide() {
        // Removing first keeps at most one step pending, so repeated calls restart the 3-second
        // wait instead of queuing extra advances.
        removeCallbacks(mSlideTask);
        postDelayed(mSlideTask, TIME_INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Handled in dispatchTouchEvent so the pause applies even when the pager consumes the
        // gesture; the event is always passed on.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mSlideTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startSlide();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts after the view returns to a window, because onDetachedFromWindow cancelled the
        // pending step.
        startSlide();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSlideTask);
        super.onDetachedFromWindow();
    }
}
