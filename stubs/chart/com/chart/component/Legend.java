// Stand-in for the chart library's Legend: the line labels' marker form, size, colour and place.
package com.chart.component;

/**
 * 图例
 */
public class Legend {

    public enum LegendForm {
        CIRCLE, SQUARE, LINE
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public LegendForm form = LegendForm.SQUARE;
    /** 图形大小(dp) */
    public float formSize = 8f;
    public int textColor = 0xFF999999;
    /** 文字大小(sp) */
    public float textSize = 12f;
    public LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    public LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    public LegendOrientation orientation = LegendOrientation.HORIZONTAL;
}
