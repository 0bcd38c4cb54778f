// Stand-in for the Android-wheel library's WheelView: a vertical wheel of text items with a current item and change listeners.
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import widget.adapters.AbstractWheelTextAdapter;
import widget.adapters.WheelViewAdapter;

/**
 * 滚轮控件: 显示适配器的条目, 中间一项为当前项, 上下拖动切换, 切换时通知监听.
 * 当前项可为 -1(滚轮不可用状态, 中间不显示条目).
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int ITEM_PADDING_DP = 10;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private Drawable centerDrawable;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 拖动中的像素偏移(向下为正) */
    private float scrollOffset;
    private float lastTouchY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /** 可见条目数, 至少 1 */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项, 与原值不同时通知监听; -1 表示无当前项.
     */
    public void setCurrentItem(int index) {
        // Indices below -1 become -1 and indices at or past the item count are kept, while
        // Android-wheel's WheelView ignores an index outside its items unless it is cyclic.
        if (index < -1) {
            index = -1;
        }
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        notifyChangingListeners(old, index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null && !changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /** 中间一项上盖的图片 */
    public void setWheelForeground(int resource) {
        // A resource of 0 clears the overlay here, where the library's getDrawable lookup would
        // throw for it.
        centerDrawable = resource == 0 ? null : getResources().getDrawable(resource);
        invalidate();
    }

    /** 滚轮背景 (图片或颜色资源) */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void applyTextStyle() {
        int color = AbstractWheelTextAdapter.DEFAULT_TEXT_COLOR;
        int sizeSp = AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE;
        if (viewAdapter instanceof AbstractWheelTextAdapter) {
            color = ((AbstractWheelTextAdapter) viewAdapter).getTextColor();
            sizeSp = ((AbstractWheelTextAdapter) viewAdapter).getTextSize();
        }
        textPaint.setColor(color);
        textPaint.setTextSize(sizeSp * getResources().getDisplayMetrics().scaledDensity);
    }

    private int getItemHeight() {
        applyTextStyle();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int padding = (int) (ITEM_PADDING_DP * getResources().getDisplayMetrics().density);
        return Math.max(1, (int) Math.ceil(fm.descent - fm.ascent) + padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int count = itemsCount();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int baseColor = textPaint.getColor();
        int half = visibleItems / 2 + 1;
        // There is no cyclic mode here, so places before item 0 or past the last item stay blank.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            // Only the adapter's text is drawn, fading with distance from the centre, not the item
            // views that the library's wheel lays out from its adapter.
            CharSequence text = viewAdapter.getItemText(i);
            if (text == null) {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight + scrollOffset;
            // 离中心越远越淡
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f + 1));
            textPaint.setColor(baseColor);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(text.toString(), centerX, y + baselineShift, textPaint);
        }
        textPaint.setColor(baseColor);
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
            centerDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后对齐到最近的一项
                int itemHeight = getItemHeight();
                if (Math.abs(scrollOffset) > itemHeight / 2f) {
                    moveItems(scrollOffset > 0 ? -1 : 1);
                }
                scrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 拖动 dy 像素, 每越过一项高度切换一次当前项 */
    private void scrollBy(float dy) {
        int itemHeight = getItemHeight();
        scrollOffset += dy;
        while (scrollOffset >= itemHeight) {
            if (!moveItems(-1)) {
                scrollOffset = 0;
                break;
            }
            scrollOffset -= itemHeight;
        }
        while (scrollOffset <= -itemHeight) {
            if (!moveItems(1)) {
                scrollOffset = 0;
                break;
            }
            scrollOffset += itemHeight;
        }
        // 两端不能再拖出去
        if ((currentItem <= 0 && scrollOffset > 0) || (currentItem >= itemsCount() - 1 && scrollOffset < 0)) {
            scrollOffset = 0;
        }
        invalidate();
    }

    /** 当前项移动 delta, 不越界; 移动了返回 true */
    private boolean moveItems(int delta) {
        int count = itemsCount();
        int target = Math.max(0, Math.min(count - 1, currentItem + delta));
        if (target == currentItem) {
            return false;
        }
        setCurrentItem(target);
        return true;
    }
}
