// Stand-in for the handmark PullToRefresh library: a vertical container that refreshes its inner view on a pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final boolean mReady;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private float mDownY;
    /** 1 = 从顶部下拉，-1 = 从底部上拉，0 = 未在拉动 */
    private int mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = makeIndicator(context);
        mFooter = makeIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // XML 属性也交给内部控件（分隔线等），但 id 只留给本控件
        mRefreshableView.setId(NO_ID);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mReady = true;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    mMode = parseMode(attrs.getAttributeValue(i));
                }
            }
        }
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** 与手指下拉到底松开相同：模式允许时显示刷新中并通知监听器 */
    public final boolean pullDownToRefresh() {
        if (mRefreshing || !mMode.permitsPullFromStart()) {
            return false;
        }
        startRefresh(true);
        return true;
    }

    /** 与手指上拉到底松开相同：模式允许时显示加载中并通知监听器 */
    public final boolean pullUpToRefresh() {
        if (mRefreshing || !mMode.permitsPullFromEnd()) {
            return false;
        }
        startRefresh(false);
        return true;
    }

    /** 数据加载完后调用，收起刷新提示 */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPulling = 0;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void startRefresh(boolean fromStart) {
        mRefreshing = true;
        mPulling = 0;
        mHeader.setText("正在刷新...");
        mFooter.setText("正在加载...");
        mHeader.setVisibility(fromStart ? VISIBLE : GONE);
        mFooter.setVisibility(fromStart ? GONE : VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The library intercepts moves during a refresh so the inner view cannot scroll; here
        // touches pass through while refreshing.
        if (mRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // The library also needs the move to be more vertical than horizontal; here any
                // vertical travel past the slop starts a pull.
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && !mRefreshableView.canScrollVertically(-1)) {
                    mPulling = 1;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && !mRefreshableView.canScrollVertically(1)) {
                    mPulling = -1;
                }
                break;
            default:
                break;
        }
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == 0) {
            return super.onTouchEvent(ev);
        }
        // The library triggers once the pull passes the loading header's size; here it is a sixth
        // of this view's height.
        boolean pastThreshold = Math.abs(ev.getY() - mDownY) > getHeight() / 6f;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mPulling > 0) {
                    mHeader.setText(pastThreshold ? "松开立即刷新" : "下拉刷新");
                    mHeader.setVisibility(VISIBLE);
                } else {
                    mFooter.setText(pastThreshold ? "松开加载更多" : "上拉加载更多");
                    mFooter.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The library refreshes on release only when a listener is set; here the
                // refreshing state starts even with none.
                if (pastThreshold) {
                    startRefresh(mPulling > 0);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }

    /** XML 里写在本控件内的子控件放进可刷新的控件（如 ScrollView）里 */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The library always passes children, with their index, to the inner view and throws if it
        // is not a ViewGroup; here the index is dropped and other views go into this layout.
        if (mReady && mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    private static TextView makeIndicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setVisibility(GONE);
        return tv;
    }

    /**
     * Values not listed, such as the library's manualOnly (4), become PULL_FROM_START, because
     * this Mode has no MANUAL_REFRESH_ONLY.
     */
    private static Mode parseMode(String value) {
        if (value == null) {
            return Mode.PULL_FROM_START;
        }
        String v = value.trim().toLowerCase();
        if (v.equals("0") || v.equals("0x0") || v.equals("disabled")) {
            return Mode.DISABLED;
        } else if (v.equals("2") || v.equals("0x2") || v.equals("pullfromend")) {
            return Mode.PULL_FROM_END;
        } else if (v.equals("3") || v.equals("0x3") || v.equals("both")) {
            return Mode.BOTH;
        }
        return Mode.PULL_FROM_START;
    }
}
