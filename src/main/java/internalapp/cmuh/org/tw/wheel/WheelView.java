/*
 * Draws the items as text rows twice the text size high, with the current item at the vertical
 * centre and up to three rows on each side, all shifted by offset. Touch moves feed scrollItems
 * directly. On release the wheel either starts a Scroller fling or snaps. computeScroll turns the
 * scroller's changes of position into further scrollItems calls and snaps once the scroller stops.
 * Only scrollItems turns accumulated offset into changes of currentItem, and on a non-cyclic wheel
 * it stops at the ends.
 */
package internalapp.cmuh.org.tw.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.Scroller;

import internalapp.cmuh.org.tw.wheel.adapter.NumericWheelAdapter;

/**
 * A vertical wheel of items: drag or fling it, and it settles with one item in the middle band,
 * the current item. A cyclic wheel runs on past its last item to the first and back.
 */
public class WheelView extends View {
    /**
     * Rows the measured height holds; onDraw paints one more row on each side, so rows sliding in
     * are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 250;

    private NumericWheelAdapter adapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    /** How far the items are moved down from rest, in px; at most half an item while settled. */
    private float offset = 0f;
    private boolean touching = false;
    private float lastTouchY;
    /**
     * Scroller position already applied; reset to 0 before each fling or snap, since both start
     * the scroller at 0.
     */
    private int lastScrollY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Fling thresholds in px per second from the system configuration: below minFling a release
     * snaps, and measured velocity is capped at maxFling.
     */
    private final int minFling;
    private final int maxFling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float sp = getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(20 * sp);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF757575);
        centerPaint.set(textPaint);
        centerPaint.setColor(0xFF212121);
        centerPaint.setFakeBoldText(true);
        linePaint.setColor(0xFF1976D2);
        linePaint.setStrokeWidth(Math.max(1f, density));
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        adapter = viewAdapter;
        // Re-clamps the current item to the new count and remeasures, because the width depends on
        // the item texts.
        currentItem = normalize(currentItem);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        currentItem = normalize(currentItem);
        invalidate();
    }

    public void setCurrentItem(int index) {
        // Stops any fling or snap so it cannot move the wheel off the chosen item.
        scroller.forceFinished(true);
        offset = 0f;
        currentItem = normalize(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        // Row height is twice the text size: 20 sp at a scaled density of 3 gives 60 px text and
        // 120 px rows.
        return (int) (textPaint.getTextSize() * 2);
    }

    /** Wraps the index on a cyclic wheel, keeps it within the items on another. */
    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            // With no items the index is kept as given; it is clamped once an adapter with items
            // is set.
            return index;
        }
        if (cyclic) {
            // The double modulo keeps negative indices in range: -1 with 12 items becomes 11.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least four digits wide, then widened to the longest item measured with the bold
        // centre paint, since the current item is drawn bold.
        float widest = textPaint.measureText("0000");
        for (int i = 0; i < count(); i++) {
            CharSequence text = adapter.getItemText(i);
            if (text != null) {
                widest = Math.max(widest, centerPaint.measureText(text.toString()));
            }
        }
        // One extra row height is added to the width as side margin.
        int width = (int) widest + itemHeight() + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        int itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // These two lines mark the middle band, one row high, around the vertical centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // On a cyclic wheel indices wrap, so with few items the same item can appear in
                // more than one row.
                index = normalize(index);
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            float distance = Math.abs(y - centerY) / itemHeight;
            Paint paint = distance < 0.5f ? centerPaint : textPaint;
            // Rows within half a row of the centre use the bold paint. Opacity falls with distance
            // but never below 15%: a row 1 away gets 255 * (1 - 1/3.5), about 182.
            paint.setAlpha((int) (255 * Math.max(0.15f, 1f - distance / (half + 0.5f))));
            canvas.drawText(text.toString(), centerX, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }

    /** Moves the items down by dy px (up when negative), changing the current item as they pass. */
    private void scrollItems(float dy) {
        int count = count();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        offset += dy;
        // Each half row of accumulated offset moves the current item one step. With 100 px rows,
        // offset 40 plus dy 30 gives 70, so currentItem drops by one and offset becomes -30.
        while (offset > itemHeight / 2f) {
            currentItem--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f) {
            currentItem++;
            offset += itemHeight;
        }
        // On a non-cyclic wheel, reaching the first item while moving down or the last while
        // moving up clamps the item, zeroes offset and stops the scroller, so the wheel cannot be
        // pulled past either end.
        if (cyclic) {
            currentItem = normalize(currentItem);
        } else if (currentItem <= 0 && (currentItem < 0 || offset > 0)
                || currentItem >= count - 1 && (currentItem > count - 1 || offset < 0)) {
            currentItem = normalize(currentItem);
            offset = 0f;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /** Settles the nearest item into the middle band. */
    private void snap() {
        // Offsets under 1 px are zeroed without an animation.
        if (Math.abs(offset) < 1f) {
            offset = 0f;
            invalidate();
            return;
        }
        lastScrollY = 0;
        // Scrolls by -offset over SNAP_DURATION ms through computeScroll and scrollItems. A
        // fraction left by rounding is settled by a later snap from computeScroll, or zeroed once
        // it is under 1 px.
        scroller.startScroll(0, 0, 0, Math.round(-offset), SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel, or one with no items, leaves touches to View.
        if (!isEnabled() || count() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                touching = true;
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollItems(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Velocity in px per second, capped at maxFling.
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Only a real release can fling; a cancelled gesture just snaps.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFling) {
                    lastScrollY = 0;
                    // The fling starts at 0 with very wide bounds, so only the wheel's own end
                    // check in scrollItems can cut it short.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame applies the change in position since the previous
        // frame.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollItems(y - lastScrollY);
            lastScrollY = y;
            postInvalidateOnAnimation();
        } else if (!touching && offset != 0f) {
            snap();
        }
    }
}
