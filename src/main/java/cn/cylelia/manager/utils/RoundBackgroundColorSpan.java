/*
 * Draws a run of text as a small label on a rounded, filled background, using its own text size
 * and colors instead of those of the surrounding text. getSize reserves the width and draw paints
 * the box and then the text into that space. Both change the shared Paint for a moment and then
 * put back its old text size, and in draw its color too, so the text that follows is unaffected.
 */
package cn.cylelia.manager.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景标签：把一段文字画成带圆角底色的小标签（如预售标题前缀）
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int mBgColor;
    private final int mTextColor;
    private final float mTextSize;

    /**
     * @param bgColor   背景色，例如 "#ff9600"
     * @param textColor 文字颜色，例如 "#ffffff"
     * @param textSize  标签文字大小（像素）
     */
    public RoundBackgroundColorSpan(String bgColor, String textColor, float textSize) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // color fails in the constructor.
        mBgColor = Color.parseColor(bgColor);
        mTextColor = Color.parseColor(textColor);
        mTextSize = textSize;
    }

    /** 标签左右内边距 */
    private float padding() {
        return mTextSize / 3;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float oldSize = paint.getTextSize();
        paint.setTextSize(mTextSize);
        float width = paint.measureText(text, start, end);
        paint.setTextSize(oldSize);
        // 标签右侧再留一个内边距，和后面的正文隔开
        return (int) Math.ceil(width + padding() * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        int oldColor = paint.getColor();
        float oldSize = paint.getTextSize();

        paint.setTextSize(mTextSize);
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // 标签与正文基线对齐后上下居中
        float centerY = y + (fm.ascent + fm.descent) / 2;
        float halfHeight = (fm.descent - fm.ascent) / 2 + padding() / 2;
        // With textSize 30 and text 60 px wide, padding is 10, so the box is 80 px wide from x.
        // The text starts at x + 10, and the 90 px from getSize leaves a 10 px gap after the box.
        RectF rect = new RectF(x, centerY - halfHeight, x + textWidth + padding() * 2, centerY + halfHeight);

        paint.setColor(mBgColor);
        canvas.drawRoundRect(rect, halfHeight / 2, halfHeight / 2, paint);
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x + padding(), y, paint);

        paint.setColor(oldColor);
        paint.setTextSize(oldSize);
    }
}
