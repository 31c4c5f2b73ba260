// Own replacement for android-wheel's WheelView (the library is not served by any registry): a vertical
// list showing the visible rows around the current item; dragging steps the current item, and every
// change of it is reported to the changing listeners.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private Drawable foreground;
    private int[] shadowColors;
    private float lastY;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        invalidateWheel(true);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel(false);
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** An index out of range wraps round on a cyclic wheel and is ignored otherwise. */
    public void setCurrentItem(int index, boolean animated) {
        // This stub ignores the animated flag and always switches the item at once, unlike
        // android-wheel, which scrolls to the new item when animated is true.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            invalidateWheel(false);
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Rebuilds the visible rows from the adapter. */
    public void invalidateWheel(boolean clearCaches) {
        // This stub ignores clearCaches and rebuilds every row on each call, unlike android-wheel,
        // which uses the flag to drop or keep its recycled item views.
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = cyclic && count > 0 ? ((i % count) + count) % count : i;
            View row = index >= 0 && index < count ? adapter.getItem(index, null, this) : null;
            if (row == null) {
                TextView empty = new TextView(getContext());
                empty.setTextSize(18);
                row = empty;
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = getContext().getDrawable(resource);
        invalidate();
    }

    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[] {start, middle, end};
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View center = getChildAt(getChildCount() / 2);
        if (center == null) {
            return;
        }
        if (foreground != null) {
            foreground.setBounds(0, center.getTop(), getWidth(), center.getBottom());
            foreground.draw(canvas);
        }
        if (shadowColors != null) {
            GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            top.setBounds(0, 0, getWidth(), center.getTop());
            top.draw(canvas);
            GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
            bottom.setBounds(0, center.getBottom(), getWidth(), getHeight());
            bottom.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || getChildCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging here jumps whole rows with no fling or smooth scrolling, unlike
            // android-wheel, which scrolls the wheel through its scroller.
            int rowHeight = Math.max(1, getChildAt(0).getHeight());
            int steps = (int) ((event.getY() - lastY) / rowHeight);
            if (steps != 0) {
                lastY += steps * rowHeight;
                int target = currentItem - steps;
                if (!cyclic) {
                    target = Math.max(0, Math.min(adapter.getItemsCount() - 1, target));
                }
                setCurrentItem(target);
            }
        }
        return true;
    }
}
