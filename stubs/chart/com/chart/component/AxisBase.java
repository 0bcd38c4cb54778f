// Stand-in for the chart library's AxisBase: an axis's label formatter, text colour and size.
package com.chart.component;

import com.chart.formatter.IAxisValueFormatter;

/**
 * 坐标轴
 */
public class AxisBase {

    public IAxisValueFormatter valueFormatter;
    public int textColor = 0xFF999999;
    /** 文字大小(sp) */
    public float textSize = 10f;

    /** 轴上 value 处的文字 */
    public String format(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
