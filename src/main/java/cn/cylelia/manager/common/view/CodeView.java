/*
 * View that draws a random four-digit code on a light gray background with rotated, randomly
 * colored digits and four random lines. The code is generated at construction and again on each
 * click, and getCode() returns the string last generated, for comparison with user input. Digit
 * offsets, angles, colors and lines are drawn fresh from the random source in every onDraw, so
 * they change on each redraw while the code itself stays the same.
 */
package cn.cylelia.manager.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 图形验证码：绘制 4 位随机数字和干扰线，点击换一组；getCode() 取当前验证码
 */
public class CodeView extends View {

    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;

    /**
     * SecureRandom supplies both the digits and all the drawing noise.
     */
    private final Random mRandom = new SecureRandom();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mCode;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshCode();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshCode();
            }
        });
    }

    /** 当前显示的验证码 */
    public String getCode() {
        return mCode;
    }

    private void refreshCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            // nextInt(10) yields 0 to 9, so each appended character is one decimal digit.
            sb.append(mRandom.nextInt(10));
        }
        mCode = sb.toString();
        invalidate();
    }

    private int randomColor() {
        // Each channel stays below 160, keeping colors darker than the #eeeeee background.
        return Color.rgb(mRandom.nextInt(160), mRandom.nextInt(160), mRandom.nextInt(160));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 90×36dp; resolveSize uses the parent's exact size instead, or caps the
        // default to an at-most limit.
        setMeasuredDimension(resolveSize((int) (90 * density), widthMeasureSpec),
                resolveSize((int) (36 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(Color.parseColor("#eeeeee"));
        mPaint.setTextSize(h * 0.6f);
        mPaint.setFakeBoldText(true);
        // Width is split into CODE_LENGTH + 1 slots; with w = 250 the step is 50, digit 0 starts
        // between 25 and 50 and digit 3 between 175 and 200, leaving room for the last digit's own
        // width.
        float step = w / (float) (CODE_LENGTH + 1);
        for (int i = 0; i < mCode.length(); i++) {
            mPaint.setColor(randomColor());
            float x = step * (i + 0.5f) + mRandom.nextInt((int) step / 2 + 1);
            // Baseline sits at 70% of the height, jittered by up to h/6 and shifted back by h/12;
            // with h = 72 that is 50.4 + 0..12 − 6, so 44.4 to 56.4.
            float y = h * 0.7f + mRandom.nextInt(h / 6 + 1) - h / 12f;
            canvas.save();
            // Rotates each digit by −15 to +15 degrees around its own drawing point; save/restore
            // keeps the rotation from carrying over to later digits.
            canvas.rotate(mRandom.nextInt(31) - 15, x, y);
            canvas.drawText(String.valueOf(mCode.charAt(i)), x, y, mPaint);
            canvas.restore();
        }
        mPaint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            mPaint.setColor(randomColor());
            // nextInt(w + 1) lets line endpoints reach the far edge inclusively.
            canvas.drawLine(mRandom.nextInt(w + 1), mRandom.nextInt(h + 1),
                    mRandom.nextInt(w + 1), mRandom.nextInt(h + 1), mPaint);
        }
    }
}
