// Stand-in for the chart library's LineData: the lines a chart draws, and whether their values are written on the points.
package com.chart.bean;

import com.chart.renderer.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图的数据: 若干条线
 */
public class LineData {

    private final List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
    private boolean drawValues = true;

    public LineData(List<LineDataSet> dataSets) {
        if (dataSets != null) {
            this.dataSets.addAll(dataSets);
        }
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** 是否在点上写数值 */
    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValues() {
        return drawValues;
    }
}
