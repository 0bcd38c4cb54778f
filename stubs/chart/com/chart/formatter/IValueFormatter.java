// Stand-in for the chart library's IValueFormatter: turns a point's value into the text drawn on it.
package com.chart.formatter;

import com.chart.ViewPortHandler;
import com.chart.bean.Entry;

/**
 * 点上的数值文字
 */
public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
