/*
 * Slides a view sideways by animating the leftMargin of its RelativeLayout.LayoutParams from start
 * to end, and shows or hides the view around the animation depending on tag.
 */
package cn.cylelia.manager.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class AnimationUtil {
    //tag == 0展开，tag == 1关闭
    public static void setAnimationExpandCollpose(final View view, int start, int end, long duration, final int tag) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        Log.e("tag", "start ==  " + start);
        Log.e("tag", "end ==  " + end);
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animationValue = (int) animation.getAnimatedValue();
                        Log.e("tag", "animationValue ==  " + animationValue);

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        lp.leftMargin = animationValue;
                        view.requestLayout();
                    }
                }
        );
        valueAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (tag == 0) {
                            view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (tag == 1) {
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
        );
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

}
