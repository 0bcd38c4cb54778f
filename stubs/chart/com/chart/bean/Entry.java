// Stand-in for the chart library's Entry: one point (x, y) of a line.
package com.chart.bean;

/**
 * 折线上的一个点
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
