/*
 * Draws a vertical wheel of adapter rows with currentItem centred and every row shifted by
 * scrollingOffset pixels. Drags call doScroll directly, while flings and settling feed it from a
 * Scroller through the posted animation runnable. doScroll turns whole rows of offset into changes
 * of currentItem, which setCurrentItem reports to the listeners. When motion stops, settle
 * animates the leftover offset to the nearest row boundary so it ends at zero. Row height is
 * measured once from item 0 and cached until the adapter or its data changes.
 */
package com.belretra.streetuser.view.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件
 * Shows the adapter's items in a vertical wheel with the current item in the middle row. Dragging
 * or flinging turns the wheel, which then settles on the nearest item; tapping a row selects it.
 * Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

    /** Rows shown at once */
    private static final int VISIBLE_ITEMS = 5;
    /** Time to settle on an item, in ms */
    private static final int SETTLE_DURATION = 300;
    /** Time between animation frames, in ms */
    private static final int FRAME_DELAY = 16;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Cached row height; 0 means not yet measured, and it is reset whenever the adapter or its
     * data changes.
     */
    private int itemHeight = 0;
    /** How far the rows are moved from their rest position; positive moves them down */
    private int scrollingOffset = 0;
    /**
     * True from the first scroll or fling until finishScrolling; onDown checks it to know whether
     * a motion must be stopped.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the settle animation runs, so neither a release nor the animation's end starts a
     * second settle.
     */
    private boolean settling;
    /**
     * Scroller position at the previous frame. The animation turns the difference into a doScroll
     * delta, so this must be reset to 0 whenever the scroller restarts from 0.
     */
    private int lastScrollY;
    private View itemView;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    private Paint linePaint;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemHeight = 0;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        // With long-press detection on, a finger held still would cut off further scroll events
        // from the detector.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        linePaint = new Paint();
        linePaint.setColor(0xFFBBBBBB);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        int[] shadow = new int[]{0xEEFFFFFF, 0x00FFFFFF};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadow);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadow);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The shared row view and cached height belong to the old adapter, so both are dropped
        // along with any partial offset.
        itemView = null;
        itemHeight = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void setCurrentItem(int index) {
        // A repeated, negative or out-of-range index is ignored, so listeners only hear of real
        // changes.
        if (index == currentItem || index < 0 || index >= getItemsCount()) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight == 0 && getItemsCount() > 0) {
            itemView = viewAdapter.getItem(0, itemView, null);
            itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = itemView.getMeasuredHeight();
        }
        // Until an item can be measured, one fifth of the view height is used, never below 1 px.
        // This keeps the divisions in doScroll and onSingleTapUp from dividing by zero.
        if (itemHeight == 0) {
            return Math.max(getHeight() / VISIBLE_ITEMS, 1);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int width = getWidth();
        int height = getItemHeight();
        // Top of the middle row: a 200 px view with 40 px rows gives 80.
        int centerTop = getHeight() / 2 - height / 2;
        // Draws three rows on each side, one more than the two visible, so a row sliding in during
        // a scroll is already painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            itemView = i >= 0 && i < count ? viewAdapter.getItem(i, itemView, null)
                    : viewAdapter.getEmptyItem(itemView, null);
            itemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            itemView.layout(0, 0, width, height);
            canvas.save();
            canvas.translate(0, centerTop + (i - currentItem) * height + scrollingOffset);
            itemView.draw(canvas);
            canvas.restore();
        }
        // The shadows cover everything above and below the middle row, and the two lines mark its
        // edges.
        topShadow.setBounds(0, 0, width, centerTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, centerTop + height, width, getHeight());
        bottomShadow.draw(canvas);
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, width, centerTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // The detector returns true for taps and flings. A drag released too slowly to fling
        // returns false on ACTION_UP, and that case is settled here.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
                && isScrollingPerformed && !settling) {
            settle();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (isScrollingPerformed) {
                // Touching a moving wheel stops the fling or settle where it is; the partial
                // offset stays and is settled on the next release.
                scroller.forceFinished(true);
                removeCallbacks(animation);
                settling = false;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is positive for an upward drag, so it is negated to match scrollingOffset,
            // where positive moves rows down.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            int range = getItemsCount() * getItemHeight();
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
            settling = false;
            post(animation);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int offset = (int) e.getY() - getHeight() / 2 - scrollingOffset;
            int height = getItemHeight();
            // Rounds the tap's distance from the centre to the nearest row. With 40 px rows, 50 px
            // below gives (50 + 20) / 40 = 1, the next item, and 10 px above gives (-10 - 20) / 40
            // = 0.
            int rows = (offset + (offset > 0 ? height / 2 : -height / 2)) / height;
            int index = currentItem + rows;
            if (index >= 0 && index < getItemsCount()) {
                scrollingOffset = 0;
                setCurrentItem(index);
                finishScrolling();
            }
            return true;
        }
    };

    /**
     * Moves the rows by delta pixels, changing the current item for every whole row passed. The
     * wheel stops at its first and last items.
     */
    private void doScroll(int delta) {
        int height = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        // Whole rows passed, truncated toward zero; rows moving down bring earlier items to the
        // centre, hence the subtraction.
        int passed = scrollingOffset / height;
        int index = currentItem - passed;
        if (index < 0) {
            passed = currentItem;
            index = 0;
        } else if (index >= count) {
            passed = currentItem - count + 1;
            index = count - 1;
        }
        // Example with 40 px rows at item 3: offset 90 gives passed 2, item 1 and 10 px left over.
        // At item 1 the same 90 clamps to passed 1, item 0 and 50 px, which the next check zeroes
        // because the first item can't move further down.
        int offset = scrollingOffset - passed * height;
        setCurrentItem(index);
        if ((index == 0 && offset > 0) || (index == count - 1 && offset < 0)) {
            offset = 0;
        }
        scrollingOffset = offset;
        invalidate();
    }

    private Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Once the scroller stops, a finished settle ends the motion; a finished fling, or a
            // settle that left an offset, is settled to the nearest row.
            if (running && !scroller.isFinished()) {
                postDelayed(this, FRAME_DELAY);
            } else if (settling && scrollingOffset == 0) {
                settling = false;
                finishScrolling();
            } else {
                settle();
            }
        }
    };

    /**
     * Turns the wheel to the nearest row after a drag or fling.
     */
    private void settle() {
        int height = getItemHeight();
        int target = 0;
        // Offsets past half a row go to the next row, and others go back to 0. With 40 px rows, 25
        // px animates 15 px on to 40, which doScroll turns into one row and offset 0.
        if (scrollingOffset > height / 2) {
            target = height;
        } else if (scrollingOffset < -height / 2) {
            target = -height;
        }
        if (target == scrollingOffset) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        settling = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, target - scrollingOffset, SETTLE_DURATION);
        post(animation);
    }

    private void startScrolling() {
        isScrollingPerformed = true;
    }

    private void finishScrolling() {
        isScrollingPerformed = false;
        invalidate();
    }
}
