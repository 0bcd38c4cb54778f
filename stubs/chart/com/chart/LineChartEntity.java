// Stand-in for the chart library's LineChartEntity: builds a LineChartInViewPager's lines and sets its look in one place.
package com.chart;

import android.graphics.drawable.Drawable;

import com.chart.bean.Entry;
import com.chart.bean.LineData;
import com.chart.component.Legend;
import com.chart.formatter.IAxisValueFormatter;
import com.chart.formatter.IValueFormatter;
import com.chart.renderer.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图配置: 构造时按 entries[i] / labels[i] / colors[i] 建线并交给图表.
 */
public class LineChartEntity {

    private final LineChartInViewPager chart;
    private final LineData data;

    public LineChartEntity(LineChartInViewPager chart, List<Entry>[] entries, String[] labels, int[] colors,
                           int valueColor, float textSize) {
        this.chart = chart;
        List<LineDataSet> sets = new ArrayList<LineDataSet>();
        for (int i = 0; entries != null && i < entries.length; i++) {
            LineDataSet set = new LineDataSet(entries[i], labels != null && i < labels.length ? labels[i] : "");
            set.color = colors != null && colors.length > 0 ? colors[i % colors.length] : 0xFF45A2FF;
            sets.add(set);
        }
        data = new LineData(sets);
        chart.valueColor = valueColor;
        chart.valueTextSize = textSize;
        chart.getXAxis().textColor = valueColor;
        chart.getAxisLeft().textColor = valueColor;
        chart.setData(data);
    }

    /** 是否画点 */
    public void drawCircle(boolean draw) {
        for (LineDataSet set : data.getDataSets()) {
            set.drawCircles = draw;
        }
        chart.invalidate();
    }

    /**
     * 线下填充: 有 drawables 时按序用图片, 否则用 colors 的颜色
     */
    public void toggleFilled(Drawable[] drawables, int[] colors, boolean filled) {
        List<LineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            LineDataSet set = sets.get(i);
            set.drawFilled = filled;
            set.fillDrawable = drawables != null && i < drawables.length ? drawables[i] : null;
            set.fillColor = colors != null && i < colors.length ? colors[i] : set.color;
        }
        chart.invalidate();
    }

    public void setLineMode(LineDataSet.Mode mode) {
        for (LineDataSet set : data.getDataSets()) {
            set.mode = mode;
        }
        chart.invalidate();
    }

    /** 图例的图形、大小(dp)与文字颜色 */
    public void initLegend(Legend.LegendForm form, float formSize, int textColor) {
        Legend legend = chart.getLegend();
        legend.form = form;
        legend.formSize = formSize;
        legend.textColor = textColor;
        chart.invalidate();
    }

    public void updateLegendOrientation(Legend.LegendVerticalAlignment vertical,
                                        Legend.LegendHorizontalAlignment horizontal,
                                        Legend.LegendOrientation orientation) {
        Legend legend = chart.getLegend();
        legend.verticalAlignment = vertical;
        legend.horizontalAlignment = horizontal;
        legend.orientation = orientation;
        chart.invalidate();
    }

    /** x 轴与左侧 y 轴的文字 */
    public void setAxisFormatter(IAxisValueFormatter xFormatter, IAxisValueFormatter yFormatter) {
        chart.getXAxis().valueFormatter = xFormatter;
        chart.getAxisLeft().valueFormatter = yFormatter;
        chart.invalidate();
    }

    public void setDataValueFormatter(IValueFormatter formatter) {
        chart.valueFormatter = formatter;
        chart.invalidate();
    }

    /** 横向放大倍数范围; 两者相等时固定倍数, 只能拖动 */
    public void setMinMaxScaleX(float minScale, float maxScale) {
        chart.getViewPortHandler().setMinMaxScaleX(minScale, maxScale);
        chart.invalidate();
    }

    public void setMarkView(NewMarkerView markerView) {
        chart.markerView = markerView;
    }
}
