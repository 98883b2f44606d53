// Stand-in for androidx.fragment.app.FragmentManager: creates a fragment's view once and adds it to
// a container; removing takes the view out again.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FragmentManager {

    private final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Creates the fragment's view if it has none yet, and adds it to the container. */
    void addView(ViewGroup container, Fragment fragment) {
        // A null from onCreateView gets an empty FrameLayout here; the library instead leaves the
        // fragment's view null.
        if (fragment.view == null) {
            fragment.activity = activity;
            fragment.onCreate(null);
            View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
            fragment.view = view != null ? view : new FrameLayout(activity);
            fragment.onViewCreated(fragment.view, null);
        }
        if (fragment.view.getParent() == null) {
            container.addView(fragment.view);
        }
    }

    void removeView(ViewGroup container, Fragment fragment) {
        if (fragment.view != null) {
            container.removeView(fragment.view);
        }
    }
}
