/*
 * Reports itself focused at all times, so TextView's marquee, which runs only on a focused view,
 * keeps scrolling.
 */
package lib.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text line that scrolls (marquee) whether or not it has the focus. */
public class AlwaysMarqueeTextView extends TextView {

    /** Told when a scroll of the text ends. */
    public interface MarqueeListener {
        void onMarqueeEnd();
    }

    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        // Always true, even while another view holds the real input focus; that focus itself is
        // not changed.
        return true;
    }
}
