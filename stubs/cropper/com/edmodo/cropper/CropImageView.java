// Stand-in for the edmodo Cropper library's CropImageView: shows a bitmap with a movable crop rectangle and returns the cropped Bitmap.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪控件: 图片按比例居中显示, 上面一个裁剪框 (默认整张图; 固定比例时取最大的居中框).
 * 拖框内移动, 拖四角缩放; {@link #getCroppedImage()} 返回框内的原图像素.
 */
public class CropImageView extends View {

    /** 参考线: 不显示 */
    private static final int GUIDELINES_OFF = 0;
    /** 参考线: 触摸时显示 */
    private static final int GUIDELINES_ON_TOUCH = 1;
    /** 参考线: 一直显示 */
    private static final int GUIDELINES_ON = 2;

    private Bitmap bitmap;
    private boolean fixAspectRatio = false;
    private int aspectX = 1;
    private int aspectY = 1;
    private int guidelines = GUIDELINES_ON_TOUCH;

    /** 图片在 View 中的显示区域 */
    private final RectF imageRect = new RectF();
    /** 裁剪框 (View 坐标) */
    private final RectF cropRect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;
    private int touchMode = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    /** true 时裁剪框保持 {@link #setAspectRatio(int, int)} 的比例 */
    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // A ratio value of zero or less is silently ignored here and the previous ratio stays in
        // force, whereas the Cropper library's CropImageView throws an IllegalArgumentException
        // for such values.
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            return;
        }
        this.aspectX = aspectRatioX;
        this.aspectY = aspectRatioY;
        if (fixAspectRatio) {
            resetCropRect();
            invalidate();
        }
    }

    /** 参考线: 0 不显示, 1 触摸时显示, 2 一直显示 */
    public void setGuidelines(int guidelines) {
        // Any int is stored here without a range check, and values other than 1 and 2 draw no
        // guidelines, whereas the Cropper library throws an IllegalArgumentException for values
        // outside 0 to 2.
        this.guidelines = guidelines;
        invalidate();
    }

    /** 裁剪框内的图片; 没有图片时为 null */
    public Bitmap getCroppedImage() {
        if (bitmap == null || bitmap.isRecycled() || imageRect.width() <= 0 || imageRect.height() <= 0) {
            return bitmap;
        }
        float scaleX = bitmap.getWidth() / imageRect.width();
        float scaleY = bitmap.getHeight() / imageRect.height();
        int x = clamp(Math.round((cropRect.left - imageRect.left) * scaleX), 0, bitmap.getWidth() - 1);
        int y = clamp(Math.round((cropRect.top - imageRect.top) * scaleY), 0, bitmap.getHeight() - 1);
        int w = clamp(Math.round(cropRect.width() * scaleX), 1, bitmap.getWidth() - x);
        int h = clamp(Math.round(cropRect.height() * scaleY), 1, bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** 图片按 FIT_CENTER 放好, 裁剪框复位 */
    private void layoutImage() {
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || viewW <= 0 || viewH <= 0) {
            imageRect.setEmpty();
            cropRect.setEmpty();
            return;
        }
        float scale = Math.min((float) viewW / bitmap.getWidth(), (float) viewH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (viewW - w) / 2f;
        float top = getPaddingTop() + (viewH - h) / 2f;
        imageRect.set(left, top, left + w, top + h);
        resetCropRect();
    }

    private void resetCropRect() {
        if (imageRect.isEmpty()) {
            return;
        }
        if (!fixAspectRatio) {
            cropRect.set(imageRect);
            return;
        }
        float ratio = (float) aspectX / aspectY;
        float w = imageRect.width();
        float h = w / ratio;
        if (h > imageRect.height()) {
            h = imageRect.height();
            w = h * ratio;
        }
        float cx = imageRect.centerX();
        float cy = imageRect.centerY();
        cropRect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || imageRect.isEmpty()) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), imageRect, Matrix.ScaleToFit.FILL);
        canvas.drawBitmap(bitmap, matrix, paint);

        // 框外压暗
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xAA000000);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, paint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, paint);

        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && touchMode != NONE)) {
            paint.setStrokeWidth(density);
            paint.setAlpha(0x88);
            float thirdW = cropRect.width() / 3f;
            float thirdH = cropRect.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + thirdW * i, cropRect.top, cropRect.left + thirdW * i, cropRect.bottom, paint);
                canvas.drawLine(cropRect.left, cropRect.top + thirdH * i, cropRect.right, cropRect.top + thirdH * i, paint);
            }
            paint.setAlpha(0xFF);
        }
        paint.setStrokeWidth(2 * density);
        canvas.drawRect(cropRect, paint);
        // 四角
        paint.setStrokeWidth(4 * density);
        float len = 16 * density;
        drawCorner(canvas, cropRect.left, cropRect.top, len, len);
        drawCorner(canvas, cropRect.right, cropRect.top, -len, len);
        drawCorner(canvas, cropRect.left, cropRect.bottom, len, -len);
        drawCorner(canvas, cropRect.right, cropRect.bottom, -len, -len);
    }

    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, paint);
        canvas.drawLine(x, y, x, y + dy, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmap == null || cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = findTouchMode(x, y);
                lastX = x;
                lastY = y;
                if (touchMode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    moveBy(x - lastX, y - lastY);
                } else if (touchMode != NONE) {
                    dragCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int findTouchMode(float x, float y) {
        float slop = 24 * getResources().getDisplayMetrics().density;
        if (near(x, y, cropRect.left, cropRect.top, slop)) {
            return LEFT_TOP;
        }
        if (near(x, y, cropRect.right, cropRect.top, slop)) {
            return RIGHT_TOP;
        }
        if (near(x, y, cropRect.left, cropRect.bottom, slop)) {
            return LEFT_BOTTOM;
        }
        if (near(x, y, cropRect.right, cropRect.bottom, slop)) {
            return RIGHT_BOTTOM;
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private static boolean near(float x, float y, float px, float py, float slop) {
        return Math.abs(x - px) <= slop && Math.abs(y - py) <= slop;
    }

    private void moveBy(float dx, float dy) {
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /** 拖动一个角, 对角不动; 固定比例时按比例调整 */
    private void dragCorner(float x, float y) {
        float minSize = 40 * getResources().getDisplayMetrics().density;
        boolean left = touchMode == LEFT_TOP || touchMode == LEFT_BOTTOM;
        boolean top = touchMode == LEFT_TOP || touchMode == RIGHT_TOP;
        float anchorX = left ? cropRect.right : cropRect.left;
        float anchorY = top ? cropRect.bottom : cropRect.top;
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        float w = Math.max(minSize, Math.abs(x - anchorX));
        float h = Math.max(minSize, Math.abs(y - anchorY));
        float maxW = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float maxH = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        w = Math.min(w, maxW);
        h = Math.min(h, maxH);
        if (fixAspectRatio) {
            float ratio = (float) aspectX / aspectY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        cropRect.set(left ? anchorX - w : anchorX, top ? anchorY - h : anchorY,
                left ? anchorX : anchorX + w, top ? anchorY : anchorY + h);
    }
}
