/*
 * Subclass of FlowLayout that adds nothing: each constructor passes its arguments straight to the
 * matching FlowLayout constructor, so it can be used in layouts under its own name.
 */
package cn.cylelia.manager.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动换行的标签容器（排列规则见 FlowLayout，间距由子视图的 margin 决定）
 */
public class CustomFlowLayout extends FlowLayout {

    public CustomFlowLayout(Context context) {
        super(context);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
