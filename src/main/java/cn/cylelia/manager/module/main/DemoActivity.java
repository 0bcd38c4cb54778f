/*
 * A screen with a scroll view that can be pulled from either end to refresh, plus a header that
 * appears once the content is scrolled far enough. Each pull starts a one-shot Timer, which after
 * two seconds posts a message to a main-thread Handler; that handler shows a toast and ends the
 * refresh indicator. Touches on the inner ScrollView update lastScrollY and toggle view_head.
 * After the finger lifts, mHandler re-reads the offset every 5 ms until two readings match, so the
 * header keeps tracking a fling. onTouch and mHandler both read and write lastScrollY.
 */
package cn.cylelia.manager.module.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Timer;
import java.util.TimerTask;

public class DemoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnTouchListener {

    private PullToRefreshScrollView mScrollview;
    private ScrollView mMyScrollView;
    private View view_head;

    /**
     * The last observed scroll offset. Polling stops once a new reading equals this value.
     */
    private int lastScrollY;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_demo);

        view_head = findViewById(R.id.view_head);
        mScrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        // 设置模式: 前后都可刷新
        mScrollview.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置监听, 只要调用一个监听，就会自动设置监听到两个回调方法
        mScrollview.setOnRefreshListener(this);

        // 获得可以下拉刷新的UI控件
        mMyScrollView = mScrollview.getRefreshableView();
        // The listener goes on the inner ScrollView, the view that actually scrolls, so getScrollY
        // reflects the content's offset.
        mMyScrollView.setOnTouchListener(this);
                height = view_head.getHeight();
    }

    /**
     * 下拉的时候调用
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // A new Timer is created for each pull. Its task runs on the timer thread, so it only
        // posts message 1 to the handler instead of touching views, and cancel ends that thread
        // after the single run.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                // 2秒后发送一个空消息给handler
                handler.sendEmptyMessage(1);
                t.cancel();
            }
        }, 2000);

    }

    /**
     * 上拉的时候调用
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        // Same as the pull-down case, but it posts message 2 so the handler shows the load message
        // instead.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {

            @Override
            public void run() {
                // 2秒后发送一个空消息给handler
                handler.sendEmptyMessage(2);
                t.cancel();
            }
        }, 2000);

    }

    /**
     * Created during the activity's construction with no Looper argument, so it handles messages
     * on the main thread, where the toast and onRefreshComplete can run. what 1 comes from
     * pull-down and what 2 from pull-up.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.showText(mContext, "刷新成功！");
                    // Without this call, the refresh indicator would keep spinning after the
                    // delay.
                    mScrollview.onRefreshComplete();
                    break;
                case 2:

                    ToastUtil.showText(mContext, "加载成功！");
                    mScrollview.onRefreshComplete();
                    break;

                default:
                    break;
            }
        }
    };

    //获取剪切板内容
    private String getShearPlateContent() {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        return clip.getText().toString();
    }


    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // The offset is read on every touch event, so the header shows or hides while dragging,
        // not only after release.
        lastScrollY = mScrollview.getRefreshableView().getScrollY();
        showOrHide(lastScrollY);
        LogUtil.e("myapp", "getScrollY()=" + lastScrollY);
        // Polling starts only on lift, because a fling keeps the view moving after the finger is
        // up.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(), 5);
        }
        return super.onTouchEvent(ev);
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Example: lift at 400, the next reading is 460, which differs, so it is stored and
            // the handler posts again. Later, 520 then 520 are equal, so polling stops. showOrHide
            // still runs on that final reading.
            int scrollY = mMyScrollView.getScrollY();

            //此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                mHandler.sendMessageDelayed(mHandler.obtainMessage(), 5);
            }
            showOrHide(scrollY);
        }
    };

    private void showOrHide(int scrollY) {
        // getDimension returns pixels as a float. The test is strict, so an offset exactly equal
        // to x300 keeps the header hidden. INVISIBLE keeps the header's space in the layout, so
        // the content does not shift.
        if (scrollY > getResources().getDimension(R.dimen.x300)) {
            view_head.setVisibility(View.VISIBLE);
        } else {
            view_head.setVisibility(View.INVISIBLE);
        }
    }

}
