// Stand-in for the chart library's LineDataSet: one line's points, label, colour, fill and drawing mode.
package com.chart.renderer;

import android.graphics.drawable.Drawable;

import com.chart.bean.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条折线
 */
public class LineDataSet {

    /** 连线方式 */
    public enum Mode {
        /** 直线 */
        LINEAR,
        /** 水平方向的平滑曲线 */
        HORIZONTAL_BEZIER
    }

    public final List<Entry> entries = new ArrayList<Entry>();
    public final String label;
    public int color;
    public Mode mode = Mode.LINEAR;
    public boolean drawCircles = false;
    public boolean drawFilled = false;
    public Drawable fillDrawable;
    public int fillColor;

    public LineDataSet(List<Entry> entries, String label) {
        if (entries != null) {
            this.entries.addAll(entries);
        }
        this.label = label;
    }
}
