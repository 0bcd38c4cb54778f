/*
 * Draws a pie or a ring from items added through addItemType. onDraw sums the non-negative values
 * and gives each item a sweep proportional to its share, starting at -90 degrees. A positive inner
 * ratio switches from filled wedges to stroked arcs that span the band between the inner and outer
 * circles. Each change calls invalidate, so the view redraws after it.
 */
package cn.cylelia.manager.module.proxy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 饼图/环形图：各项按数值占比画扇形，从 12 点方向顺时针排列；setInnerRadius 大于 0 时中间留空成环
 */
public class PieChartView extends View {

    /** 一项数据：名称、数值、颜色 */
    public static class ItemType {
        public final String name;
        public final float value;
        public final int color;

        public ItemType(String name, float value, int color) {
            this.name = name;
            this.value = value;
            this.color = color;
        }
    }

    /**
     * Drawn in insertion order, so the first item starts at 12 o'clock.
     */
    private final List<ItemType> mItems = new ArrayList<ItemType>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /** 内圆半径占外圆半径的比例，0~1 */
    private float mInnerRadius = 0f;

    public PieChartView(Context context) {
        super(context);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 添加一项
     *
     * @param isClear 为 true 时先清掉已有各项（重新设置一组数据时第一项传 true）
     */
    public void addItemType(ItemType item, boolean isClear) {
        if (isClear) {
            mItems.clear();
        }
        mItems.add(item);
        invalidate();
    }

    /** 设置内圆半径比例（如 0.55f），超出 0~1 时截断 */
    public void setInnerRadius(float ratio) {
        // Example: -0.2 becomes 0, which draws a full pie with filled wedges.
        mInnerRadius = Math.max(0f, Math.min(1f, ratio));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (ItemType item : mItems) {
            // Negative values count as zero, so they neither shrink the total nor draw a wedge.
            total += Math.max(item.value, 0);
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // An empty list or all-zero values leave total at 0, and returning here also avoids
        // dividing by zero below.
        if (total <= 0 || w <= 0 || h <= 0) {
            return;
        }
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // 环形用描边画：描边宽度为外圆与内圆之差，路径在两者中间
        float ringWidth = radius * (1 - mInnerRadius);
        boolean ring = mInnerRadius > 0;
        // Example: radius 100 and ratio 0.55 give a ring width of 45 and a path radius of 77.5, so
        // the stroke spans 55 to 100.
        float r = ring ? radius - ringWidth / 2f : radius;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        mPaint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
        // Has no effect with the FILL style, so it is set whatever the style.
        mPaint.setStrokeWidth(ringWidth);
        float start = -90f;
        for (ItemType item : mItems) {
            // Example: values 1, 1 and 2 give sweeps of 90, 90 and 180 degrees.
            float sweep = Math.max(item.value, 0) / total * 360f;
            mPaint.setColor(item.color);
            // useCenter is true only for the pie, so its wedges close at the center while ring
            // arcs stay open bands.
            canvas.drawArc(mRect, start, sweep, !ring, mPaint);
            start += sweep;
        }
    }
}
