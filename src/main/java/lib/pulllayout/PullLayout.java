/*
 * Intercepts a vertical drag once it passes the touch slop while the inner view can scroll no
 * further that way, then shifts its own content by half the finger's travel. On lift or cancel the
 * content snaps back. On lift alone, travel beyond the trigger distance fires the refresh
 * (downward) or load-more (upward) callback if that side is enabled. The gesture's state lives in
 * downY and pulling, both reset when each new touch begins.
 */
package lib.pulllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a scrolling view and turns a pull past its top into a refresh and a pull past its bottom
 * into a load-more, told to the pull listener once the finger lifts.
 */
public class PullLayout extends FrameLayout {

    public interface OnPullListener {
        void onRefresh(PullLayout pullLayout);

        void onLoadMore(PullLayout pullLayout);
    }

    private View pullableView;
    private OnPullListener pullListener;
    private boolean canPullHead = true;
    private boolean canPullFoot = true;
    private boolean needHeader = true;
    private int delayDist;
    private final int touchSlop;
    /**
     * Compared against the finger's travel, not against the content's shifted offset.
     */
    private final int triggerDist;
    private float downY;
    private boolean pulling;

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels: at density 2 this is 120 px, so the finger must move more than 120 px.
        triggerDist = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setPullableView(View view) {
        this.pullableView = view;
    }

    public void setCanPullFoot(boolean canPullFoot) {
        this.canPullFoot = canPullFoot;
    }

    public void setCanPullHead(boolean canPullHead) {
        this.canPullHead = canPullHead;
    }

    /** Whether a refresh header shows above the content while pulling. */
    public void setNeedHeader(boolean needHeader) {
        this.needHeader = needHeader;
    }

    /** How far (px) the content stays pulled while a refresh or load runs. */
    public void setDelayDist(int delayDist) {
        this.delayDist = delayDist;
    }

    public void setPullListener(OnPullListener listener) {
        this.pullListener = listener;
    }

    /** Ends a pull: the content goes back in place. */
    public void finishPull() {
        // Resets the scroll offset to zero; onTouchEvent calls it on every lift or cancel.
        scrollTo(0, 0);
    }

    private View target() {
        // Falls back to the first child when no view was set, and to null when there are no
        // children.
        return pullableView != null ? pullableView : (getChildCount() > 0 ? getChildAt(0) : null);
    }

    private boolean atTop() {
        View v = target();
        // With no target the layout counts as at the top, so a pull can start even when it is
        // empty.
        return v == null || !v.canScrollVertically(-1);
    }

    private boolean atBottom() {
        View v = target();
        // Same rule at the bottom: no target means a pull up can start.
        return v == null || !v.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // A new touch always starts out not pulling, so no earlier gesture carries over.
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example: with a slop of 16 px, a 20 px drag down while the list sits at its top
                // starts a pull; the same drag with the list scrolled midway passes through to the
                // list.
                if ((dy > touchSlop && canPullHead && atTop()) || (dy < -touchSlop && canPullFoot && atBottom())) {
                    pulling = true;
                }
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the child.
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Measured from the down point before the switch; on a fresh down it reads the old downY,
        // but that value is not used there.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture when no child took the down, so later moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the travel, negated: a 100 px pull down scrolls to y -50, which shows the
                // content moved 50 px down.
                scrollTo(0, (int) (-dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The content returns to place before the listener runs, whatever the listener
                // then does.
                finishPull();
                pulling = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullListener != null) {
                    // Example: with triggerDist at 120, a lift 150 px below the down point calls
                    // onRefresh, while one at 100 px calls nothing. A cancel never triggers either
                    // callback.
                    if (dy > triggerDist && canPullHead) {
                        pullListener.onRefresh(this);
                    } else if (dy < -triggerDist && canPullFoot) {
                        pullListener.onLoadMore(this);
                    }
                }
                return true;
        }
        // Any other action, such as a second finger, goes to the frame's default handling.
        return super.onTouchEvent(ev);
    }
}
