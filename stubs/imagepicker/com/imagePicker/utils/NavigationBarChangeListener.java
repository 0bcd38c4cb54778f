// Stand-in for the ImagePicker library's NavigationBarChangeListener: tells when the system navigation bar appears or hides.
package com.imagePicker.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听导航栏显示/隐藏: 比较窗口可见区域与屏幕大小. orientation 为 {@link #ORIENTATION_VERTICAL} 时量底部的高度,
 * 为 {@link #ORIENTATION_HORIZONTAL} 时量右侧的宽度.
 */
public class NavigationBarChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;

    private final Activity activity;
    private final int orientation;
    private OnSoftInputStateChangeListener listener;
    private int lastSize = -1;

    private NavigationBarChangeListener(Activity activity, int orientation) {
        this.activity = activity;
        this.orientation = orientation;
    }

    public static NavigationBarChangeListener with(Activity activity, int orientation) {
        NavigationBarChangeListener l = new NavigationBarChangeListener(activity, orientation);
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(l);
        return l;
    }

    public void setListener(OnSoftInputStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        int size = orientation == ORIENTATION_VERTICAL ? screen.y - visible.bottom : screen.x - visible.right;
        size = Math.max(0, size);
        if (size == lastSize || listener == null) {
            return;
        }
        lastSize = size;
        if (size > 0) {
            listener.onNavigationBarShow(orientation, size);
        } else {
            listener.onNavigationBarHide(orientation);
        }
    }

    /** 导航栏变化的回调 */
    public interface OnSoftInputStateChangeListener {
        void onNavigationBarShow(int orientation, int navigationBarWidth);

        void onNavigationBarHide(int orientation);
    }
}
