// Stand-in for androidx.fragment.app.FragmentPagerAdapter: a ViewPager's pages are fragments whose
// views the FragmentManager adds; a page that leaves keeps its fragment for its return.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItem runs on every instantiation here; the library calls it only when no fragment
        // with the page's tag exists yet.
        Fragment fragment = getItem(position);
        fragmentManager.addView(container, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.removeView(container, (Fragment) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
