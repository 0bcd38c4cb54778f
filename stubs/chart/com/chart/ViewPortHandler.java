// Stand-in for the chart library's ViewPortHandler: the chart's drawing area, horizontal zoom and pan.
package com.chart;

import android.graphics.RectF;

/**
 * 图表可视区域: 绘图矩形、横向放大倍数 (在 min~max 之间) 和横向平移
 */
public class ViewPortHandler {

    final RectF contentRect = new RectF();
    float scaleX = 1f;
    float minScaleX = 1f;
    float maxScaleX = Float.MAX_VALUE;
    /** 向左平移的像素, 0 ~ contentWidth*(scaleX-1) */
    float transX = 0f;

    void setMinMaxScaleX(float min, float max) {
        minScaleX = Math.max(1f, min);
        maxScaleX = Math.max(minScaleX, max);
        setScaleX(scaleX);
    }

    void setScaleX(float scale) {
        scaleX = Math.max(minScaleX, Math.min(maxScaleX, scale));
        setTransX(transX);
    }

    void setTransX(float trans) {
        float max = contentRect.width() * (scaleX - 1f);
        transX = Math.max(0f, Math.min(max, trans));
    }
}
