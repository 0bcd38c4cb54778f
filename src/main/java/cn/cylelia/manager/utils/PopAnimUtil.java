/*
 * Dims an activity window by animating its alpha from 1 to 0.5 over 300 ms, and backgroundAlpha
 * restores it. The running animator is static and so shared by all instances. Starting a dim or
 * setting alpha on any instance first cancels an animation started by any other.
 */
package cn.cylelia.manager.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.WindowManager;

/**
 * 弹窗显示时界面背景变暗、消失时恢复
 */
public class PopAnimUtil {

    // 正在进行的变暗动画，恢复背景时先取消，以免动画再次把背景调暗
    private static ValueAnimator sAnimator;

    private Activity mActivity;

    public PopAnimUtil(Activity activity) {
        this.mActivity = activity;
    }

    /** 背景渐暗到0.5透明度 */
    public void alphaBGIn() {
        // Cancelling first stops two overlapping dim animations from both writing alpha.
        cancelAnim();
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.5f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAlpha((Float) animation.getAnimatedValue());
            }
        });
        sAnimator = animator;
        animator.start();
    }

    /** 设置界面背景透明度，1f为恢复 */
    public void backgroundAlpha(float alpha) {
        cancelAnim();
        setAlpha(alpha);
    }

    private static void cancelAnim() {
        if (sAnimator != null) {
            sAnimator.cancel();
            sAnimator = null;
        }
    }

    private void setAlpha(float alpha) {
        // A null activity or window makes this a no-op.
        if (mActivity == null || mActivity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Writing the changed attributes back is what applies the new alpha to the window.
        mActivity.getWindow().setAttributes(lp);
    }
}
