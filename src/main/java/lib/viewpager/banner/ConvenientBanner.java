/*
 * Builds its own pager in the constructor, fills the layout with it, and forwards the adapter,
 * listener and current-page calls to it. Swiping is switched through a package field on the inner
 * pager, which both of its touch methods check first.
 */
package lib.viewpager.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A banner of pages: a view pager filling this layout, whose swiping can be switched off.
 */
public class ConvenientBanner extends FrameLayout {

    /**
     * Created once and never replaced, so any adapter and listeners given to it stay attached.
     */
    private final BannerViewPager viewPager;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setPageListener(ViewPager.OnPageChangeListener listener) {
        // Adds rather than sets, so each call stacks one more listener.
        viewPager.addOnPageChangeListener(listener);
    }

    public ViewPager getViewPager() {
        // Gives out the inner pager itself for calls this class does not forward.
        return viewPager;
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    /** Whether a swipe turns the page; the pages can still be set in code. */
    public void setCanScroll(boolean canScroll) {
        viewPager.canScroll = canScroll;
    }

    private static class BannerViewPager extends ViewPager {
        boolean canScroll = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Short-circuits before the pager sees the event, so while swiping is off the children
            // keep every touch.
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Returning false here also keeps the pager from consuming the touch, so
            // setCurrentItem remains the only way to change the page.
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
