/*
 * Subclasses the platform NumberPicker so callers use this package's own OnScrollListener and
 * Formatter types. Each setter wraps the given callback in the platform type and hands the wrapper
 * to the superclass.
 */
package cn.cylelia.manager.module.couriermanager.view.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 数字滚轮选择器，在系统 NumberPicker 上提供本项目用的滚动监听和格式化接口
 */
public class NumberPicker extends android.widget.NumberPicker {

    /** 滚动状态变化监听（停止、触摸滚动、惯性滑动） */
    public interface OnScrollListener {
        /**
         * scrollState carries the platform's scroll-state constants unchanged.
         */
        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    /** 数值显示格式化，例如把 5 显示成 "05" */
    public interface Formatter {
        String format(int value);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        if (listener == null) {
            // Null clears any listener set before.
            super.setOnScrollListener(null);
            return;
        }
        super.setOnScrollListener(new android.widget.NumberPicker.OnScrollListener() {
            @Override
            public void onScrollStateChange(android.widget.NumberPicker view, int scrollState) {
                // Passes this subclass instance, not the platform view type, so listeners receive
                // the project's NumberPicker.
                listener.onScrollStateChange(NumberPicker.this, scrollState);
            }
        });
    }

    public void setFormatter(final Formatter formatter) {
        if (formatter == null) {
            // Null removes the formatter, so values show as plain numbers.
            super.setFormatter(null);
            return;
        }
        super.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(value);
            }
        });
    }
}
