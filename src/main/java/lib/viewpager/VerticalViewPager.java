/*
 * Each incoming event is copied, remapped so vertical travel becomes horizontal for the base
 * pager, handed on, and then recycled; the original event is never changed.
 */
package lib.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager paged by vertical swipes (the rooms above and below the one showing): each touch is
 * handed to the pager with its x and y swapped. setCanScroll(false) keeps it on its page.
 */
public class VerticalViewPager extends ViewPager {

    private boolean canScroll = true;

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        // A copy, so the caller's event keeps its own coordinates.
        MotionEvent swapped = MotionEvent.obtain(ev);
        float w = getWidth();
        float h = getHeight();
        // Scales as well as swaps so positions stay in range: on a 400x800 view a touch at (100,
        // 400) becomes (200, 200). Before layout, a zero size gives a plain swap.
        swapped.setLocation(h == 0 ? ev.getY() : ev.getY() / h * w, w == 0 ? ev.getX() : ev.getX() / w * h);
        return swapped;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // Returns false without looking, so while scrolling is off the children get every
            // touch.
            return false;
        }
        MotionEvent swapped = swapXY(ev);
        boolean intercepted = super.onInterceptTouchEvent(swapped);
        // The copy came from obtain, so it goes back to the pool once the pager is done with it.
        swapped.recycle();
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            // With scrolling off the pager never consumes a touch, so only code can change the
            // page.
            return false;
        }
        MotionEvent swapped = swapXY(ev);
        boolean handled = super.onTouchEvent(swapped);
        swapped.recycle();
        return handled;
    }
}
