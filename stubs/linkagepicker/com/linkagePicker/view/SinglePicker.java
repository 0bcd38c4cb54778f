// Stand-in for the LinkagePicker library's SinglePicker: a one-column wheel popup that hands the chosen item to a listener.
package com.linkagePicker.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 单项选择框: 滚轮显示各项的 toString(), 点确定后把选中的序号和条目交给 {@link OnItemPickListener}.
 */
public class SinglePicker<T> extends BasePicker {

    protected final List<T> items = new ArrayList<T>();
    protected int selectedIndex = 0;
    protected NumberPicker wheel;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** 打开时选中的项, 越界时选最近的一项 */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * 预设配色: 1 蓝色确定, 2 橙色确定; 都不循环、点外面可关闭.
     */
    public void setPickerStyle(int style) {
        setCycleDisable(true);
        setCanceledOnTouchOutside(true);
        setTopLineColor(0xFFDDDDDD);
        setCancelTextColor(0xFF999999);
        setCancelPressedTextColor(0xFF666666);
        int main = style == 2 ? 0xFFFF6600 : (style == 1 ? 0xFF0288CE : Color.BLACK);
        setTextColor(main);
        setSubmitTextColor(main);
        setSubmitPressedTextColor(main);
        setDividerColor(main);
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheel = makeWheel(items, selectedIndex);
        return wheel;
    }

    /** 滚轮当前选中的序号, 没有条目时为 -1 */
    protected int currentIndex() {
        if (items.isEmpty()) {
            return -1;
        }
        return wheel == null ? Math.max(0, Math.min(items.size() - 1, selectedIndex)) : wheel.getValue();
    }

    @Override
    protected void onSubmit() {
        int index = currentIndex();
        if (index < 0) {
            return;
        }
        selectedIndex = index;
        if (onItemPickListener != null) {
            onItemPickListener.onItemPicked(index, items.get(index));
        }
    }

    /** 选定一项的监听 */
    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
