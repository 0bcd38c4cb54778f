// Stand-in for the LinkagePicker library's SingleHasEditTextPicker: a one-column wheel popup with a text box whose typed value goes to the listener too.
package com.linkagePicker.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项选择框, 上方一行 "前缀 [输入框] 后缀": 点确定把滚轮选中的项和输入框文字一起交给监听,
 * 点取消(或关闭弹框)调 {@link OnCancelListener}.
 */
public class SingleHasEditTextPicker<T> extends BasePicker {

    private final List<T> items = new ArrayList<T>();
    private int selectedIndex = 0;
    private NumberPicker wheel;
    private EditText editText;
    private int editTextColor = Color.BLACK;
    private int editTextInputType = 0;
    private String editTextHint;
    private int editTextBackground = 0;
    private String firstLabelPrefix = "";
    private String firstLabelSuffix = "";
    private int firstLabelColor = Color.BLACK;
    private OnItemPickListener<T> onItemPickListener;
    private OnCancelListener onCancelListener;

    public SingleHasEditTextPicker(Activity activity, List<T> items) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setEditTextColor(int color) {
        this.editTextColor = color;
    }

    /** 输入框的 InputType */
    public void setEditTextInputType(int inputType) {
        this.editTextInputType = inputType;
    }

    public void setEditTextHint(String hint) {
        this.editTextHint = hint;
    }

    /** 输入框背景图片资源 */
    public void setEditTextBackground(int resId) {
        this.editTextBackground = resId;
    }

    /** 输入框前后的文字 */
    public void setFirstLabel(String prefix, String suffix) {
        this.firstLabelPrefix = prefix == null ? "" : prefix;
        this.firstLabelSuffix = suffix == null ? "" : suffix;
    }

    public void setFirstLabelColor(int color) {
        this.firstLabelColor = color;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    public void setOnCancelPickListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(dp(16), dp(10), dp(16), dp(6));
        row.addView(makeLabel(firstLabelPrefix));
        editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(editTextColor);
        editText.setMinWidth(dp(80));
        if (editTextInputType != 0) {
            editText.setInputType(editTextInputType);
        }
        if (editTextHint != null) {
            editText.setHint(editTextHint);
        }
        if (editTextBackground != 0) {
            editText.setBackgroundResource(editTextBackground);
        }
        row.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(makeLabel(firstLabelSuffix));
        layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheel = makeWheel(items, selectedIndex);
        layout.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private TextView makeLabel(String text) {
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(firstLabelColor);
        label.setTextSize(15);
        label.setPadding(dp(4), 0, dp(4), 0);
        return label;
    }

    @Override
    protected void onSubmit() {
        String typed = editText == null ? "" : editText.getText().toString().trim();
        if (items.isEmpty()) {
            return;
        }
        int index = wheel == null ? Math.max(0, Math.min(items.size() - 1, selectedIndex)) : wheel.getValue();
        selectedIndex = index;
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(index, items.get(index), typed);
        }
    }

    @Override
    protected void onCancel() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    /** 选定的监听: et_val 是输入框的文字(可为空串) */
    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item, String et_val);
    }

    /** 取消的监听 */
    public interface OnCancelListener {
        void onCancel();
    }
}
