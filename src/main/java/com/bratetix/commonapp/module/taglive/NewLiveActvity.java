/*
 * Shows the list of new live items in pages of 100, with pull-to-refresh. afterOnCreate starts
 * with refresh at position 0, and loadMore derives the next position from the items already held.
 * Both go through requestLiveList, which builds the adapter once and sends the request through a
 * fresh LiveListLoader. The answer returns as an EventBus NewLiveListStatus. onNewLiveResult
 * passes it, with its stamped position, to HotListHelper.update, which works on the shared
 * liveItems list.
 */
package com.bratetix.commonapp.module.taglive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.common.adapter.CommonListAdapter;
import com.bratetix.commonapp.module.hot.HotListHelper;
import com.bratetix.commonapp.module.livelist.near.NewLiveListStatus;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLiveActvity extends BaseTitleActivity {
    private ImageView backView;
    private TextView titleView;
    private PullLayout pullLayout;
    private MyRecyclerView listView;

    private LiveListLoader liveLoader;
    /**
     * The one list the adapter was given in initAdapter. It is created only once, so the adapter
     * and this screen always share it.
     */
    private ArrayList<LiveItem> liveItems;
    private HotListHelper adapter;    //界面适配器
    private CommonListAdapter adapterListener;
    private final int startPosition = 0;
    private final int pageSize = 100;

    /**
     * Position of the request about to be sent. refresh or loadMore sets it just before
     * requestLiveList reads it.
     */
    private int nextPosition = 0;

    private void initAdapter() {
        // Builds the adapter only on the first call. Later calls leave it, and its fixed mode 1,
        // as they are.
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new HotListHelper(this);
            adapter.setMode(1);
            adapter.setList(liveItems);
            adapter.setListView(listView);
            adapter.setAdapterListener(getAdapterListener());
            adapter.build();
        }
    }

    /**
     * Package-visible so other classes in this package can call it. It does nothing before the
     * first request, because liveLoader is set only in requestLiveList.
     */
    final void loadMore() {
        if (liveLoader == null) {
            return;
        }
        // The next position comes from LiveListLoader.pageCount over the items held so far and the
        // page size.
        nextPosition = LiveListLoader.pageCount(liveItems, pageSize);
        requestLiveList();
    }

    private CommonListAdapter getAdapterListener() {
        // Created once and kept, so the adapter always holds the same listener.
        if (adapterListener == null) {
            adapterListener = new NewLiveAdapterListener(this);
        }
        return adapterListener;
    }


    private void requestLiveList() {
        initAdapter();
        // A loader for each request, so its status carries the position this request asked for
        // (as the request hash) to its answer, even when a refresh and a load-more overlap.
        liveLoader = new LiveListLoader(getApplication());
        liveLoader.setRequestHash(nextPosition);
        liveLoader.loadNewLiveList(nextPosition, pageSize);
    }

    final void refresh() {
        // Restarts from position 0.
        nextPosition = startPosition;
        requestLiveList();
    }


    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        pullLayout = findViewById(R.id.pullView);
        listView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleView.setText(getResources().getString(R.string.Hot_txt_newtitle));
        pullLayout.setPullableView(listView);
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_taglive);
    }


    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backView.setOnClickListener(this);
        titleView.setOnClickListener(this);

        pullLayout.setPullListener(new NewLivePullListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title:
                // Tapping the title scrolls back to the top, but only when items are loaded.
                if (!ListUtil.isEmptyOrNull(liveItems) && listView != null) {
                    listView.stopScroll();
                    listView.scrollToPosition(0);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate and unregisters before super.onDestroy, so the
        // subscription covers the whole life of the screen.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers the status on the UI thread, where the adapter and pull layout can
     * be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewLiveResult(NewLiveListStatus status) {
        // The adapter is built in requestLiveList before any request is sent from this screen. The
        // page goes to the position its request asked for, stamped as the request hash.
        adapter.update(pullLayout, liveItems, status.hashCode, pageSize, 0, status.livelist);
    }

    @Override
    protected void afterOnCreate(Bundle context) {
        // The first load is a refresh, which also builds the adapter before any answer can arrive.
        refresh();
    }

}
