// Stand-in for androidx.viewpager.widget.ViewPager: lays its adapter's pages side by side, shows the
// current one, keeps the pages within the offscreen limit, and pages on a horizontal swipe.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private int current;
    private int offscreenLimit = 1;
    private final SparseArray<Object> items = new SparseArray<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            items.clear();
            this.adapter.setViewPager(null);
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.setViewPager(this);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * smoothScroll is ignored and the page jumps at once; only onPageSelected fires, never
     * onPageScrolled or onPageScrollStateChanged as in the library.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        scrollTo(current * getWidth(), 0);
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(current);
            }
        }
    }

    /**
     * Unlike the library, this never asks the adapter whether the pages it keeps have moved or
     * been removed; it only recomputes the window around the current page.
     */
    void dataSetChanged() {
        populate();
        requestLayout();
    }

    /** Creates the pages within the offscreen limit of the current one and drops the others. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int from = Math.max(0, current - offscreenLimit);
        int to = Math.min(count - 1, current + offscreenLimit);
        for (int i = items.size() - 1; i >= 0; i--) {
            int pos = items.keyAt(i);
            if (pos < from || pos > to) {
                adapter.destroyItem(this, pos, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int pos = from; pos <= to; pos++) {
            if (items.get(pos) == null) {
                items.put(pos, adapter.instantiateItem(this, pos));
            }
        }
        requestLayout();
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = adapter == null ? -1 : positionOf(child);
            if (pos >= 0) {
                child.layout(pos * w, 0, pos * w + w, h);
            }
        }
        scrollTo(current * w, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo((int) (current * getWidth() - dx), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A drag longer than a third of the width turns the page; the library also weighs
                // fling velocity, which this stub ignores.
                if (dx < -getWidth() / 3f) {
                    setCurrentItem(current + 1);
                } else if (dx > getWidth() / 3f) {
                    setCurrentItem(current - 1);
                }
                scrollTo(current * getWidth(), 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
