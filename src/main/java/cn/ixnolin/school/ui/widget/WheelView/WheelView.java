package cn.ixnolin.school.ui.widget.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A small vertical wheel: the current item sits in the middle band with its label after it, two
 * neighbours above and below. Dragging moves one item for each half item height dragged; a tap
 * above or below the band moves one item. Each change is reported to the changing listeners as
 * (wheel, old, new). Without an adapter it shows only its label.
 */
public class WheelView extends View {

    /**
     * Items shown on each side of the current one.
     */
    private static final int SIDE_ITEMS = 2;

    private static final int VALUE_TEXT_COLOR = 0xFF333333;
    private static final int ITEMS_TEXT_COLOR = 0xFF999999;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    /**
     * Text size in pixels; may be changed before the wheel is laid out.
     */
    public int TEXT_SIZE;

    private WheelAdapter adapter;
    private String label;
    private int currentItem = 0;
    private boolean isCyclic = false;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int touchSlop;

    private float downY;
    private float lastY;
    private boolean dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TEXT_SIZE = DensityUtil.dip2px(context, 18);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1, DensityUtil.dip2px(context, 1)));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects item index and notifies the listeners when it changes. A cyclic wheel wraps an
     * index out of range; otherwise, or without items, the call is ignored.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!isCyclic) return;
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : Math.max(0, adapter.getItemsCount());
    }

    private int getItemHeight() {
        return Math.max(1, (int) (TEXT_SIZE * 1.6f));
    }

    /**
     * The text of item index, wrapped on a cyclic wheel; null when there is none.
     */
    private String getItemText(int index) {
        int count = getItemsCount();
        if (count == 0) return null;
        if (index < 0 || index >= count) {
            if (!isCyclic) return null;
            index = ((index % count) + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(TEXT_SIZE);
        int maxLength = adapter != null ? adapter.getMaximumLength() : -1;
        if (maxLength <= 0) maxLength = 2;
        float width = textPaint.measureText("0") * maxLength;
        if (label != null && label.length() > 0) {
            width += textPaint.measureText(label) + TEXT_SIZE / 4f;
        }
        int desiredWidth = (int) width + TEXT_SIZE + getPaddingLeft() + getPaddingRight();
        int desiredHeight = getItemHeight() * (SIDE_ITEMS * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.setTextSize(TEXT_SIZE);
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Offset from an item's middle to its text baseline.
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2f;

        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setColor(ITEMS_TEXT_COLOR);
        for (int offset = -SIDE_ITEMS; offset <= SIDE_ITEMS; offset++) {
            if (offset == 0) continue;
            String text = getItemText(currentItem + offset);
            if (text == null) continue;
            textPaint.setAlpha(255 - 80 * Math.abs(offset));
            canvas.drawText(text, centerX, centerY + offset * itemHeight + baseline, textPaint);
        }

        textPaint.setAlpha(255);
        textPaint.setColor(VALUE_TEXT_COLOR);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        String value = getItemText(currentItem);
        if (value == null) value = "";
        if (label != null && label.length() > 0) {
            value = value.length() > 0 ? value + " " + label : label;
        }
        canvas.drawText(value, centerX, centerY + baseline, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        float step = Math.max(1f, getItemHeight() / 2f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    // Dragging down brings the items above into the band.
                    float dy = event.getY() - lastY;
                    while (dy >= step) {
                        changeBy(-1);
                        lastY += step;
                        dy -= step;
                    }
                    while (dy <= -step) {
                        changeBy(1);
                        lastY -= step;
                        dy += step;
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    float centerY = getHeight() / 2f;
                    float half = getItemHeight() / 2f;
                    if (event.getY() < centerY - half) {
                        changeBy(-1);
                    } else if (event.getY() > centerY + half) {
                        changeBy(1);
                    }
                    performClick();
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves by delta items; a wheel that is not cyclic stops at its ends.
     */
    private void changeBy(int delta) {
        int count = getItemsCount();
        int index = currentItem + delta;
        if (!isCyclic && (index < 0 || index >= count)) return;
        setCurrentItem(index);
    }
}
