/*
 * Shows the live items for one tag, passed in the intent, in pages of 100 with pull-to-refresh.
 * readIntentExtras takes the tag and an adapter mode. afterOnCreate closes the screen when no tag
 * came, and otherwise refreshes from position 0. refresh and loadMore both go through
 * requestLiveList, which builds the adapter once and sends the tag id through a fresh
 * LiveListLoader. The answer returns as an EventBus TagListStatus, which onTagLiveResult passes
 * with its stamped position to HotListHelper.update over the shared liveItems list.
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
import com.bratetix.commonapp.module.livelist.tag.TagListStatus;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagLiveActvity extends BaseTitleActivity {
    private ImageView backView;
    private TextView titleView;
    private PullLayout pullLayout;
    private MyRecyclerView listView;

    /**
     * Read from the "TAG" extra. requestLiveList needs its id, so no request may go out while it
     * is null.
     */
    private TagItem tag;
    /**
     * From the "MODE" extra, or 1 when absent. It is read only when the adapter is first built, so
     * a later change does not reach a built adapter.
     */
    private int mode = 1;
    private LiveListLoader liveLoader;
    /**
     * The one list handed to the adapter in initAdapter, created only once and shared with it.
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
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new HotListHelper(this);
            adapter.setMode(mode);
            adapter.setList(liveItems);
            adapter.setListView(listView);
            adapter.setAdapterListener(getAdapterListener());
            adapter.build();
        }
    }

    /**
     * Package-visible for other classes in this package. Before the first request liveLoader is
     * null and this returns, so it also stays inert after a tagless screen is closed.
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
            adapterListener = new TagLiveAdapterListener(this);
        }
        return adapterListener;
    }


    private void requestLiveList() {
        initAdapter();
        // A loader for each request, so its status carries the position this request asked for
        // (as the request hash) to its answer, even when a refresh and a load-more overlap.
        liveLoader = new LiveListLoader(getApplication());
        liveLoader.setRequestHash(nextPosition);
        // tag.id selects the list. tag is not null here, because afterOnCreate finishes the screen
        // before any request when the tag is missing.
        liveLoader.loadTagList(nextPosition, pageSize, tag.id);
    }

    final void refresh() {
        // Restarts from position 0.
        nextPosition = startPosition;
        requestLiveList();
    }


    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        // A missing extra leaves tag null; afterOnCreate handles that case.
        tag = (TagItem) intent.getSerializableExtra("TAG");
        mode = intent.getIntExtra("MODE", 1);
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
        titleView.setText(tag == null ? null : tag.name); // no tag: afterOnCreate closes the screen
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

        pullLayout.setPullListener(new TagLivePullListener(this));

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
    public void onTagLiveResult(TagListStatus status) {
        // The page goes to the position its request asked for, stamped as the request hash.
        adapter.update(pullLayout, liveItems, status.hashCode, pageSize, 0, status.livelist);
    }

    @Override
    protected void afterOnCreate(Bundle context) {
        // Without a tag nothing is requested: finish returns before refresh, so liveLoader stays
        // null and loadMore does nothing.
        if (tag == null) {
            finish();
            return;
        }
        refresh();
    }

}
