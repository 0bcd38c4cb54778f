// Stand-in for the chart library's marker view: the popup a chart shows over the touched point, with a text and a callback.
package com.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 点中折线上的点时显示的提示框. 内容来自布局里的第一个 TextView (布局里没有时自建一个),
 * 每次显示前回调 {@link CallBack#onCallBack(float, String)}, 由调用方填文字.
 */
public class NewMarkerView extends LinearLayout {

    private final TextView tvContent;
    private CallBack callBack;

    public NewMarkerView(Context context, int layoutResource) {
        super(context);
        View root = null;
        try {
            root = LayoutInflater.from(context).inflate(layoutResource, this, true);
        } catch (RuntimeException e) {
            // 布局不可用时用自建的文字
        }
        TextView found = root == null ? null : findTextView(this);
        if (found == null) {
            float density = getResources().getDisplayMetrics().density;
            found = new TextView(context);
            found.setTextColor(Color.WHITE);
            found.setTextSize(12);
            found.setPadding((int) (8 * density), (int) (6 * density), (int) (8 * density), (int) (6 * density));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC333333);
            bg.setCornerRadius(4 * density);
            found.setBackground(bg);
            addView(found, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        tvContent = found;
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** 图表选中点后调用: 先回调再排版 */
    void refreshContent(float x, float y) {
        if (callBack != null) {
            callBack.onCallBack(x, String.valueOf(y));
        }
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** 提示框回调: e 为点的 x 值, str 为点的 y 值文字 */
    public interface CallBack {
        void onCallBack(float e, String str);
    }
}
