/*
 * Lays a native tab bar over the bottom of the Flutter home and keeps it in step with Flutter's
 * page. The views in TAB_IDS map by index to the tab numbers in TABS. A click stores the number in
 * currentTab, and refreshHomeTab both marks the bar and posts a FlutterTabEvent. onCreate must
 * inflate tabBar before selectTab runs, because selectTab looks its views up there. onResume
 * queues a HomeRefreshTask on the main-thread handler, and onDestroy removes every pending post.
 */
package com.bratetix.commonapp.module.home;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.module.home.event.FlutterTabEvent;
import com.bratetix.commonapp.widget.dialog.IconTipDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import org.greenrobot.eventbus.EventBus;

/**
 * The launcher (routed as "MAINAACTIVITY"): the Flutter home with the native tab bar under it.
 * A tab shows its Flutter page (tabs 0, 2 and 4); the current tab is refreshed each time the home
 * comes back. Created, it starts the app's background service. Flutter's page_back at the home asks whether to leave the app.
 */
public class HomeActivity extends HomeFlutterActivity implements View.OnClickListener {

    /**
     * Parallel to TABS: the view at index i selects tab TABS[i], so both arrays must keep the same
     * length and order.
     */
    private static final int[] TAB_IDS = {R.id.tv_tab_home, R.id.tv_tab_find, R.id.tv_tab_my};
    private static final int[] TABS = {0, 2, 4};

    /**
     * Starts at 0, the first entry of TABS; package-visible, so other code in this package can
     * read it.
     */
    int currentTab;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View tabBar;
    private IconTipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the FrameLayout params below decide its place: full
        // width, its own height, at the bottom.
        tabBar = getLayoutInflater().inflate(R.layout.layout_home_tabs, null);
        addContentView(tabBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        for (int id : TAB_IDS) {
            tabBar.findViewById(id).setOnClickListener(this);
        }
        // Only marks the starting tab in the bar; no FlutterTabEvent is posted here.
        selectTab(currentTab);
        App.getInstance().startAppService();
        // Requests fine and coarse location, and LocationObserver receives the result.
        new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new LocationObserver(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post queues the task on the main looper, so the refresh runs after onResume returns
        // instead of inside it.
        handler.post(new HomeRefreshTask(this));
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so a queued HomeRefreshTask never runs
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                currentTab = TABS[i];
                // Runs even when the tab is already current, so clicking the selected tab posts
                // its Flutter page again.
                refreshHomeTab(this, currentTab);
            }
        }
    }

    /** Marks the tab in the tab bar and shows its Flutter page. */
    static void refreshHomeTab(HomeActivity activity, int tab) {
        activity.selectTab(tab);
        EventBus.getDefault().post(new FlutterTabEvent(tab));
    }

    private void selectTab(int tab) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Only the view whose tab number matches is selected; a number not in TABS, such as 1,
            // leaves all three unselected.
            tabBar.findViewById(TAB_IDS[i]).setSelected(TABS[i] == tab);
        }
    }

    /** Flutter's page_back at the home: ask before leaving the app. */
    @Override
    protected void onPageBack() {
        // The dialog is built once and reused on later page_back calls.
        if (tipDialog == null) {
            tipDialog = new IconTipDialog(this);
            tipDialog.setType(IconTipDialog.TYPE_EMPTY);
            tipDialog.setListener(new HomeDialogCallback(this));
        }
        tipDialog.show();
    }

    void onTipConfirm() {
        // Finishing the home activity leaves the app's launcher screen.
        finish();
    }
}
