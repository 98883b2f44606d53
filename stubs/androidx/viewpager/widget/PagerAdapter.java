// Stand-in for androidx.viewpager.widget.PagerAdapter: supplies a ViewPager's pages by position.
package androidx.viewpager.widget;

import android.view.ViewGroup;

public abstract class PagerAdapter {

    private ViewPager pager;

    public abstract int getCount();

    public abstract boolean isViewFromObject(android.view.View view, Object object);

    /** Adds the page's view to the container and returns the object that stands for it. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem not implemented");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem not implemented");
    }

    public void notifyDataSetChanged() {
        if (pager != null) {
            // Only repopulates the pager; the library's pager also asks getItemPosition whether
            // each kept page has moved or gone.
            pager.dataSetChanged();
        }
    }

    void setViewPager(ViewPager pager) {
        this.pager = pager;
    }
}
