package cn.cylelia.manager.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子视图从左到右排列，一行放不下时换行；子视图的 margin 即间距
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = measureFlow(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutFlow(this, r - l);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private static int[] margins(View child) {
        LayoutParams lp = child.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            MarginLayoutParams mlp = (MarginLayoutParams) lp;
            return new int[]{mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin};
        }
        return new int[4];
    }

    /** 按流式排列测量 group 的子视图，返回 {宽, 高}（FlowRadioGroup 共用） */
    static int[] measureFlow(ViewGroup group, int widthSpec, int heightSpec) {
        int padH = group.getPaddingLeft() + group.getPaddingRight();
        int padV = group.getPaddingTop() + group.getPaddingBottom();
        int avail = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthSpec) - padH;
        int lineW = 0, lineH = 0, maxW = 0, totalH = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int[] m = margins(child);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthSpec, padH + m[0] + m[2], lp.width),
                    getChildMeasureSpec(heightSpec, padV + m[1] + m[3], lp.height));
            int cw = child.getMeasuredWidth() + m[0] + m[2];
            int ch = child.getMeasuredHeight() + m[1] + m[3];
            if (lineW > 0 && lineW + cw > avail) {
                maxW = Math.max(maxW, lineW);
                totalH += lineH;
                lineW = 0;
                lineH = 0;
            }
            lineW += cw;
            lineH = Math.max(lineH, ch);
        }
        maxW = Math.max(maxW, lineW);
        totalH += lineH;
        return new int[]{resolveSize(maxW + padH, widthSpec), resolveSize(totalH + padV, heightSpec)};
    }

    /** 按 measureFlow 的同一规则摆放子视图 */
    static void layoutFlow(ViewGroup group, int width) {
        int left = group.getPaddingLeft();
        int avail = width - left - group.getPaddingRight();
        int x = 0, y = group.getPaddingTop(), lineH = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int[] m = margins(child);
            int cw = child.getMeasuredWidth() + m[0] + m[2];
            int ch = child.getMeasuredHeight() + m[1] + m[3];
            if (x > 0 && x + cw > avail) {
                x = 0;
                y += lineH;
                lineH = 0;
            }
            int cl = left + x + m[0];
            int ct = y + m[1];
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            x += cw;
            lineH = Math.max(lineH, ch);
        }
    }
}
