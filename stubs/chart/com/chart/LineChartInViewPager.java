// Stand-in for the chart library's LineChartInViewPager: a line chart View (lines, fill, points, axes, legend, marker) that pans inside a ViewPager.
package com.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.chart.bean.Entry;
import com.chart.bean.LineData;
import com.chart.component.AxisBase;
import com.chart.component.Legend;
import com.chart.formatter.IValueFormatter;
import com.chart.renderer.LineDataSet;

import java.util.List;

/**
 * 折线图: 画 {@link LineData} 里的每条线 (直线或平滑曲线、线下填充、圆点、数值), 左侧 y 轴、底部 x 轴和图例.
 * 横向放大后可拖动 (拖动时不让外层 ViewPager 翻页); 点一下选中最近的 x, 显示竖线和 {@link NewMarkerView}.
 */
public class LineChartInViewPager extends View {

    private static final int Y_LABEL_COUNT = 5;

    private LineData data;
    private final AxisBase xAxis = new AxisBase();
    private final AxisBase axisLeft = new AxisBase();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPort = new ViewPortHandler();
    private boolean scaleEnabled = true;
    int valueColor = 0xFF999999;
    float valueTextSize = 10f;
    IValueFormatter valueFormatter;
    NewMarkerView markerView;

    private float highlightX = Float.NaN;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    // 每次绘制算出的数值范围
    private float minX, maxX, yBottom, yTop;

    public LineChartInViewPager(Context context) {
        this(context, null);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                viewPort.setTransX(viewPort.transX + distanceX);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightAt(e.getX());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                RectF content = viewPort.contentRect;
                float old = viewPort.scaleX;
                float contentX = detector.getFocusX() - content.left + viewPort.transX;
                viewPort.setScaleX(old * detector.getScaleFactor());
                viewPort.setTransX(contentX * viewPort.scaleX / old - (detector.getFocusX() - content.left));
                invalidate();
                return true;
            }
        });
    }

    public LineData getData() {
        return data;
    }

    void setData(LineData data) {
        this.data = data;
        highlightX = Float.NaN;
        invalidate();
    }

    AxisBase getXAxis() {
        return xAxis;
    }

    AxisBase getAxisLeft() {
        return axisLeft;
    }

    Legend getLegend() {
        return legend;
    }

    ViewPortHandler getViewPortHandler() {
        return viewPort;
    }

    /** 是否可双指缩放 */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** 清空数据 */
    public void clearValues() {
        data = null;
        highlightX = Float.NaN;
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float sp(float value) {
        return value * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) dp(220), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (!set.entries.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** 算 x、y 范围; y 取整齐的刻度 */
    private float computeRanges() {
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        float minY = 0f, maxY = 0f;
        boolean allInts = true;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.entries) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
                allInts &= e.getY() == (float) Math.floor(e.getY());
            }
        }
        if (maxX <= minX) {
            minX -= 1;
            maxX += 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        float step = niceStep((maxY - minY) / (Y_LABEL_COUNT - 1));
        if (allInts) {
            step = Math.max(1f, (float) Math.ceil(step));
        }
        yBottom = (float) (Math.floor(minY / step) * step);
        yTop = (float) (Math.ceil(maxY / step) * step);
        if (yTop <= yBottom) {
            yTop = yBottom + step;
        }
        return step;
    }

    private static float niceStep(float raw) {
        if (raw <= 0) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double nice = norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private float xToPixel(float x) {
        RectF content = viewPort.contentRect;
        float inset = dp(12);
        float width = content.width() * viewPort.scaleX - inset * 2;
        return content.left + inset + (x - minX) / (maxX - minX) * width - viewPort.transX;
    }

    private float yToPixel(float y) {
        RectF content = viewPort.contentRect;
        return content.bottom - (y - yBottom) / (yTop - yBottom) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            return;
        }
        float step = computeRanges();

        // 版面: 图例、y 轴文字宽、x 轴文字高
        paint.setTextSize(sp(legend.textSize));
        float legendHeight = Math.max(paint.getFontSpacing(), dp(legend.formSize)) + dp(8);
        paint.setTextSize(sp(axisLeft.textSize));
        float yLabelWidth = 0;
        for (float v = yBottom; v <= yTop + step / 2; v += step) {
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(axisLeft.format(v)));
        }
        paint.setTextSize(sp(xAxis.textSize));
        float xLabelHeight = paint.getFontSpacing() + dp(6);
        boolean legendTop = legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP;
        float top = getPaddingTop() + (legendTop ? legendHeight : 0) + dp(10);
        float bottom = getHeight() - getPaddingBottom() - xLabelHeight - (legendTop ? 0 : legendHeight);
        viewPort.contentRect.set(getPaddingLeft() + yLabelWidth + dp(8), top, getWidth() - getPaddingRight() - dp(8), bottom);
        viewPort.setTransX(viewPort.transX);
        RectF content = viewPort.contentRect;
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        // 横向网格与 y 轴文字
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sp(axisLeft.textSize));
        paint.setTextAlign(Paint.Align.RIGHT);
        for (float v = yBottom; v <= yTop + step / 2; v += step) {
            float py = yToPixel(v);
            paint.setColor(0xFFEEEEEE);
            paint.setStrokeWidth(dp(0.5f));
            canvas.drawLine(content.left, py, content.right, py, paint);
            paint.setColor(axisLeft.textColor);
            canvas.drawText(axisLeft.format(v), content.left - dp(4), py + paint.getTextSize() / 3, paint);
        }
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);

        // x 轴文字: 每个整数 x 一个, 挤不下的跳过
        paint.setTextSize(sp(xAxis.textSize));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(xAxis.textColor);
        float lastRight = -Float.MAX_VALUE;
        for (int x = (int) Math.ceil(minX); x <= maxX; x++) {
            float px = xToPixel(x);
            String label = xAxis.format(x);
            float half = paint.measureText(label) / 2;
            if (px < content.left - dp(2) || px > content.right + dp(2) || px - half < lastRight + dp(4)) {
                continue;
            }
            canvas.drawText(label, px, content.bottom + paint.getFontSpacing(), paint);
            lastRight = px + half;
        }

        // 线、填充、点、数值
        canvas.save();
        canvas.clipRect(content.left, getPaddingTop(), content.right, content.bottom);
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            drawDataSet(canvas, sets.get(i), i);
        }
        if (!Float.isNaN(highlightX)) {
            float px = xToPixel(highlightX);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(0xFFBBBBBB);
            canvas.drawLine(px, content.top, px, content.bottom, paint);
        }
        canvas.restore();

        drawLegend(canvas, legendTop ? getPaddingTop() : getHeight() - getPaddingBottom() - legendHeight, legendHeight);
        drawMarker(canvas);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, int index) {
        List<Entry> entries = set.entries;
        if (entries.isEmpty()) {
            return;
        }
        path.reset();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < entries.size(); i++) {
            float px = xToPixel(entries.get(i).getX());
            float py = yToPixel(entries.get(i).getY());
            if (i == 0) {
                path.moveTo(px, py);
            } else if (set.mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (prevX + px) / 2;
                path.cubicTo(midX, prevY, midX, py, px, py);
            } else {
                path.lineTo(px, py);
            }
            prevX = px;
            prevY = py;
        }
        RectF content = viewPort.contentRect;
        if (set.drawFilled) {
            Path fill = new Path(path);
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(xToPixel(entries.get(0).getX()), content.bottom);
            fill.close();
            if (set.fillDrawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                set.fillDrawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                set.fillDrawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                paint.setAlpha(0x55);
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1.5f));
        paint.setColor(set.color);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(sp(valueTextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : entries) {
            float px = xToPixel(e.getX());
            float py = yToPixel(e.getY());
            if (set.drawCircles) {
                paint.setColor(set.color);
                canvas.drawCircle(px, py, dp(3), paint);
                paint.setColor(0xFFFFFFFF);
                canvas.drawCircle(px, py, dp(1.5f), paint);
            }
            if (data.isDrawValues()) {
                String text = valueFormatter != null
                        ? valueFormatter.getFormattedValue(e.getY(), e, index, viewPort) : String.valueOf(e.getY());
                paint.setColor(valueColor);
                canvas.drawText(text, px, py - dp(5), paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, float areaTop, float areaHeight) {
        List<LineDataSet> sets = data.getDataSets();
        float formSize = dp(legend.formSize);
        float gap = dp(6);
        paint.setTextSize(sp(legend.textSize));
        paint.setTextAlign(Paint.Align.LEFT);
        boolean vertical = legend.orientation == Legend.LegendOrientation.VERTICAL;
        float total = 0, widest = 0;
        for (LineDataSet set : sets) {
            float w = formSize + gap + paint.measureText(set.label == null ? "" : set.label);
            total += w + gap * 2;
            widest = Math.max(widest, w);
        }
        float blockWidth = vertical ? widest : total;
        float left;
        if (legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT) {
            left = getWidth() - getPaddingRight() - dp(8) - blockWidth;
        } else if (legend.horizontalAlignment == Legend.LegendHorizontalAlignment.CENTER) {
            left = (getWidth() - blockWidth) / 2;
        } else {
            left = getPaddingLeft() + dp(8);
        }
        float lineHeight = Math.max(paint.getFontSpacing(), formSize);
        float x = left;
        float cy = areaTop + areaHeight / 2;
        for (LineDataSet set : sets) {
            paint.setColor(set.color);
            paint.setStyle(Paint.Style.FILL);
            if (legend.form == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + formSize / 2, cy, formSize / 2, paint);
            } else if (legend.form == Legend.LegendForm.LINE) {
                paint.setStrokeWidth(dp(2));
                canvas.drawLine(x, cy, x + formSize, cy, paint);
            } else {
                canvas.drawRect(x, cy - formSize / 2, x + formSize, cy + formSize / 2, paint);
            }
            paint.setColor(legend.textColor);
            String label = set.label == null ? "" : set.label;
            canvas.drawText(label, x + formSize + gap, cy + paint.getTextSize() / 3, paint);
            if (vertical) {
                cy += lineHeight;
            } else {
                x += formSize + gap + paint.measureText(label) + gap * 2;
            }
        }
    }

    private void drawMarker(Canvas canvas) {
        if (markerView == null || Float.isNaN(highlightX) || markerView.getWidth() == 0) {
            return;
        }
        float px = xToPixel(highlightX);
        RectF content = viewPort.contentRect;
        if (px < content.left || px > content.right) {
            return;
        }
        float left = Math.max(0, Math.min(getWidth() - markerView.getWidth(), px - markerView.getWidth() / 2f));
        float top = Math.max(0, content.top);
        canvas.save();
        canvas.translate(left, top);
        markerView.draw(canvas);
        canvas.restore();
    }

    /** 选中离触点最近的 x, 并让提示框更新 */
    private void highlightAt(float touchX) {
        if (!hasEntries() || viewPort.contentRect.isEmpty()) {
            return;
        }
        Entry best = null;
        float bestDistance = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.entries) {
                float distance = Math.abs(xToPixel(e.getX()) - touchX);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = e;
                }
            }
        }
        if (best == null) {
            return;
        }
        highlightX = best.getX();
        if (markerView != null) {
            markerView.refreshContent(best.getX(), best.getY());
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) {
            return super.onTouchEvent(event);
        }
        if (getParent() != null) {
            int action = event.getActionMasked();
            boolean own = viewPort.scaleX > 1f || event.getPointerCount() > 1;
            getParent().requestDisallowInterceptTouchEvent(own && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
