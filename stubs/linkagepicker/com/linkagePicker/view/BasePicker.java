// Stand-in for the LinkagePicker library's confirm popup base: a bottom Dialog with 取消/确定 buttons around the picker's content.
package com.linkagePicker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的选择框: 顶部一行 取消 / 确定, 下面是子类给的内容. 点确定调 {@link #onSubmit()} 后关闭.
 */
public abstract class BasePicker {

    protected final Activity activity;
    protected boolean cycleDisable = false;
    protected int textColor = 0xFF0288CE;
    protected int topLineColor = 0xFFDDDDDD;
    protected int cancelTextColor = Color.BLACK;
    protected int cancelPressedTextColor = Color.BLACK;
    protected int submitTextColor = Color.BLACK;
    protected int submitPressedTextColor = Color.BLACK;
    protected int dividerColor = 0xFF83CDE6;
    protected float dividerThick = 1f;

    private boolean canceledOnTouchOutside = true;
    private int animationStyle = 0;
    private Dialog dialog;

    protected BasePicker(Activity activity) {
        this.activity = activity;
    }

    /** 滚轮内容 */
    protected abstract View makeCenterView();

    /** 点了确定 */
    protected abstract void onSubmit();

    /** 点了取消或关掉了弹框 */
    protected void onCancel() {
    }

    /** true 时滚轮到头不循环 */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setCancelPressedTextColor(int color) {
        this.cancelPressedTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setSubmitPressedTextColor(int color) {
        this.submitPressedTextColor = color;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /** 分隔线粗细(dp) */
    public void setDividerThick(float dividerThick) {
        this.dividerThick = dividerThick;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    /** 弹框进出动画的样式 */
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    BasePicker.this.onCancel();
                }
            });
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setContentView(makeContentView());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = makeButton("取消", cancelTextColor, cancelPressedTextColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        TextView submit = makeButton("确定", submitTextColor, submitPressedTextColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
        top.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(dividerThick))));

        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView makeButton(String text, int color, int pressedColor) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
        return button;
    }

    protected int dp(float value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 一列滚轮, 显示 items 的文字 */
    protected NumberPicker makeWheel(List<?> items, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
            wheel.setSelectionDividerHeight(Math.max(1, dp(dividerThick)));
        }
        fillWheel(wheel, items, selected);
        return wheel;
    }

    /** 换一列滚轮的条目, 选中 selected (越界时取最近的一项) */
    protected void fillWheel(NumberPicker wheel, List<?> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, count)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            Object item = items.get(i);
            texts[i] = item == null ? "" : item.toString();
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.max(0, Math.min(texts.length - 1, selected)));
        wheel.setWrapSelectorWheel(!cycleDisable && texts.length > 1);
    }

    /** items 的第 index 项, 没有时为 null */
    protected static <E> E itemAt(List<E> items, int index) {
        return items != null && index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
