// Stand-in for the togglebuttonview library's ToggleButton: an on/off switch view; a tap flips it and tells OnToggleChanged.
package com.custom.togglebuttonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件: 点击切换并回调 {@link OnToggleChanged}; 代码里 setToggleOn/setToggleOff 只改状态, 不回调.
 */
public class ToggleButton extends View {

    private boolean toggleOn = false;
    private int onColor = Color.parseColor("#4ebb7f");
    private int offBorderColor = Color.parseColor("#dadbda");
    private int offColor = Color.WHITE;
    private int spotColor = Color.WHITE;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // Custom XML attributes in attrs are not read, unlike the library's ToggleButton, so the
        // colours keep these defaults unless setToggleOnColor is called.
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** 切换并回调 */
    private void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    /** 设为打开, 不回调 */
    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    /** 设为关闭, 不回调 */
    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    /** 打开时的颜色, 如 "#17c838" */
    public void setToggleOnColor(String color) {
        onColor = Color.parseColor(color);
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        float border = Math.max(1f, h / 15f);
        paint.setStyle(Paint.Style.FILL);
        rect.set(left, top, left + w, top + h);
        paint.setColor(toggleOn ? onColor : offBorderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!toggleOn) {
            rect.inset(border, border);
            paint.setColor(offColor);
            canvas.drawRoundRect(rect, radius - border, radius - border, paint);
        }
        float spotRadius = radius - border;
        // The spot jumps straight to the other end, while the library animates the switch between
        // states.
        float cx = toggleOn ? left + w - radius : left + radius;
        paint.setColor(offBorderColor);
        canvas.drawCircle(cx, top + radius, spotRadius, paint);
        paint.setColor(spotColor);
        canvas.drawCircle(cx, top + radius, spotRadius - border / 2f, paint);
    }

    /** 开关切换的监听 */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
