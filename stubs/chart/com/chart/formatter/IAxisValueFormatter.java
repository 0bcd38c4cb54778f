// Stand-in for the chart library's IAxisValueFormatter: turns an axis value into its label.
package com.chart.formatter;

import com.chart.component.AxisBase;

/**
 * 坐标轴文字
 */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
