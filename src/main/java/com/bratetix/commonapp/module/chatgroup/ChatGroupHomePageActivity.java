/*
 * Shows a chat group's home page: a collapsing header with the group's avatar and name, horizontal
 * lists of members and sub-groups, an announcement, and a tag-filtered list of posts ("dynamics"),
 * with a bottom bar for either applying to join or publishing. Setup reads the group id from the
 * intent, builds the lists and sends a group-detail request; every answer comes back as an
 * EventBus event handled on the main thread. Group-info and tag answers carry this activity's
 * hashCode and are dropped when it does not match. The chain runs group info, then tags once, then
 * the first page of dynamics. The loaded chatGroupInfo is shared state that almost every click
 * path needs first.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.adapter.ChatGroupMemberAdapter;
import com.bratetix.commonapp.module.chatgroup.event.ApplyIntoGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChatGroupInfoEvent;
import com.bratetix.commonapp.module.chatgroup.event.EditGroupDataEvent;
import com.bratetix.commonapp.module.chatgroup.event.InviteMemberResultEvent;
import com.bratetix.commonapp.module.chatgroup.event.KickMemberSuccessEvent;
import com.bratetix.commonapp.module.chatgroup.event.ReportGroupEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.module.common.adapter.CommonListAdapter;
import com.bratetix.commonapp.module.dynamic.AllDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicRequest;
import com.bratetix.commonapp.module.dynamic.dialog.ChatSettingDialog;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.sign.RankSignActivity;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.dynamictag.DynamicTagStatus;
import com.bratetix.commonapp.module.user.activity.userbottomtag.ItemSelectData;
import com.bratetix.commonapp.navigation.PageLauncher;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.IconTipDialog;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatGroupHomePageActivity extends BaseRouterActivity implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener {
    private ImageView backIcon;
    private PullLayout pullLayout;
    private AppBarLayout appBar;
    private View topView;
    private ImageView bgImage;
    private AvatarView avatarView;
    private AvatarView topAvatarView;
    private TextView nameView;
    private TextView topNameView;
    private ImageView signIcon;
    private ImageView msgIcon;
    private ImageView shareIcon;
    private ImageView moreIcon;
    private LinearLayout titleLayout;
    private TextView checkAllGroupView;//查看全部子群组
    private TextView checkMemberView;//查看全部成员
    private MyRecyclerView chatGroupList;//所有子群组列表
    private MyRecyclerView groupMemberList;//所有成员列表
    TextView introView;//介绍内容
    TextView checkMoreView;//查看更多按钮
    TagView tagView;
    private RelativeLayout bottomApplyLayout;//未申请入群底部
    private LinearLayout applyMoneyLayout;
    private TextView applyMoneyView;
    private ImageView applyIntoIcon;
    private ImageView plusIcon;
    private TextView memberNumView;
    private TextView dynamicNumView;
    private LinearLayout subgroupNumLayout;
    private TextView subgroupNumView;
    private MyRecyclerView dynamicList;//动态列表
    private LinearLayout plusLayout;//已加入 底部布局
    private ChatSettingDialog chatSettingDialog;
    ChatGroupManager chatGroupInfoRequest;
    private ChatGroupInfoData chatGroupInfo;
    private TagListController dynamicTagRequest;
    private ArrayList<GroupMember> members;
    private ArrayList<GroupMember> subGroups;
    private float pendingOffset;
    /**
     * Stays true until the first tag result arrives. Until then each group-info result also starts
     * a tag load, and that load in turn triggers the first dynamics request.
     */
    private boolean autoLoadTags = true;
    /**
     * Scroll threshold for the collapsing header; 0 means it has not been computed yet.
     */
    private float headerOffset = 0;
    private ChatGroupMemberAdapter memberAdapter;
    private ChatGroupMemberAdapter groupAdapter;
    private DynamicRequest dynamicRequest;
    private User user;
    private ArrayList<DynamicItem> dynamics;
    private String groupId;
    /**
     * Starting offset handed to the list helper so it can tell a first-page result (replace) from
     * a later page (append).
     */
    private final int firstOffset = 0;
    /**
     * Page size for every dynamics request and for computing the next offset in
     * updateDynamicOffset.
     */
    private final int pageSize = 100;
    /**
     * Offset of the page to request next; loadDynamics sends it unchanged, and only
     * updateDynamicOffset moves it forward.
     */
    private int dynamicOffset = 0;
    private DynamicListHelper dynamicListHelper;
    private String userId;
    private CommonListAdapter dynamicListAdapter;
    private IconTipDialog selectDialog;
    /**
     * True when the chat screen opened this page, so the message icon closes this page instead of
     * opening a second chat screen.
     */
    private boolean fromChat;
    private String avatarUrl;


    private void addMainGroupMember() {
        GroupMember groupMember = new GroupMember();
        if (chatGroupInfo.noParentGroup()) {
            groupMember.avatar = chatGroupInfo.avatar;
            groupMember.groupid = chatGroupInfo.groupid;
        } else {
            groupMember.avatar = chatGroupInfo.parent_avatar;
            groupMember.groupid = chatGroupInfo.parent_groupid;
        }
        groupMember.name = "总群";
        subGroups.add(0, groupMember);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means the subscriber methods are already active before
        // any work started by the base class's onCreate.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events that arrive after destruction from reaching handlers that
        // touch views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        // Either the user or the GROUPID extra must be present, or afterOnCreate closes the page;
        // the group-detail request uses only groupId.
        user = (User) intent.getSerializableExtra("USERINFO");
        groupId = intent.getStringExtra("GROUPID");
        fromChat = intent.getBooleanExtra("ISFROMCHAT", false);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = findViewById(R.id.iv_back);
        bgImage = findViewById(R.id.iv_bg);
        pullLayout = findViewById(R.id.pullView);
        appBar = findViewById(R.id.appbar);
        topView = findViewById(R.id.view_top);
        avatarView = findViewById(R.id.avatarView);
        topAvatarView = findViewById(R.id.avatarView_top);
        nameView = findViewById(R.id.tv_name);
        topNameView = findViewById(R.id.tv_name_top);
        signIcon = findViewById(R.id.iv_top_sign);
        msgIcon = findViewById(R.id.iv_top_msg);
        shareIcon = findViewById(R.id.iv_top_share);
        moreIcon = findViewById(R.id.iv_top_more);
        titleLayout = findViewById(R.id.ll_title_1);
        checkAllGroupView = findViewById(R.id.tv_check_all_group);
        checkMemberView = findViewById(R.id.tv_check_group_member);
        chatGroupList = findViewById(R.id.rv_chat_group);
        groupMemberList = findViewById(R.id.rv_group_member);
        introView = findViewById(R.id.tv_intro);
        checkMoreView = findViewById(R.id.tv_check_more);
        tagView = findViewById(R.id.tagView);
        bottomApplyLayout = findViewById(R.id.rl_bottom_apply);
        applyMoneyLayout = findViewById(R.id.ll_apply_money);
        applyMoneyView = findViewById(R.id.tv_apply_money);
        applyIntoIcon = findViewById(R.id.iv_apply_into);
        plusIcon = findViewById(R.id.iv_plus);
        memberNumView = findViewById(R.id.tv_member_num);
        dynamicNumView = findViewById(R.id.tv_dynamic_num);
        subgroupNumLayout = findViewById(R.id.ll_subgroup_num);
        subgroupNumView = findViewById(R.id.tv_subgroup_num);
        dynamicList = findViewById(R.id.rv_list_dy);
        plusLayout = findViewById(R.id.ll_plus);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The pull layout is used here only for its container behaviour: header and both pull
        // directions are switched off, and footer pulling is also kept off after a deletion.
        pullLayout.setNeedHeader(false);
        pullLayout.setCanPullHead(false);
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150);
    }


    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_group_home_page);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backIcon.setOnClickListener(this);
        appBar.addOnOffsetChangedListener(this);
        signIcon.setOnClickListener(this);
        msgIcon.setOnClickListener(this);
        // The share icon and the tag view may be missing from the layout, so every use of them in
        // this class is null-checked.
        if (shareIcon != null) {
            shareIcon.setOnClickListener(this);
        }
        moreIcon.setOnClickListener(this);
        checkAllGroupView.setOnClickListener(this);
        checkMemberView.setOnClickListener(this);
        checkMoreView.setOnClickListener(this);
        if (tagView != null) {
            tagView.setTagClickListener(new TagSelectCallback(this));
        }
        bottomApplyLayout.setOnClickListener(this);
        applyIntoIcon.setOnClickListener(this);
        plusIcon.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        requestGroupDetail();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every case except back and the join icon first checks that the group info has loaded.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_top_sign:
                openSignRank();
                break;
            case R.id.iv_top_msg:
                openGroupChat();
                break;
            case R.id.iv_top_share:
                shareGroup();
                break;
            case R.id.iv_top_more:
                openGroupSettings();
                break;
            case R.id.iv_plus:
                openPlusFunction();
                break;
            case R.id.tv_check_all_group:
                openSubGroupList();
                break;
            case R.id.tv_check_group_member:
                openGroupMemberList();
                break;

            case R.id.tv_check_more:
                openGroupNotice();
                break;
            // This branch reads chatGroupInfo without a null check, so the join icon must only be
            // reachable after bindGroupInfo has run; bindGroupInfo is what shows the bottom apply
            // bar.
            case R.id.iv_apply_into:
                // A paid group shows the pay dialog or the insufficient-balance dialog. A free
                // group goes straight to applyIntoFreeGroup, which submits the join request.
                if (chatGroupInfo.isNeedMoney()) {
                    // The balance and the price are both decimal strings compared as longs; for
                    // example, balance "500" and price "300" opens the pay dialog, while balance
                    // "200" opens the insufficient-balance dialog.
                    if (hasEnoughBalance(chatGroupInfo.money)) {
                        showPayApplyDialog(chatGroupInfo.money);
                    } else {
                        showInsufficientBalanceDialog();
                    }
                } else {
                    applyIntoFreeGroup();
                }
                break;
        }
    }

    private void openSignRank() {
        if (chatGroupInfo == null) {
            return;
        }
        Intent intent = new Intent(this, RankSignActivity.class);
        intent.putExtra("GROUPID", chatGroupInfo.groupid);
        intent.putExtra("group_sign", chatGroupInfo.isSign());
        startActivity(intent);
    }

    private void shareGroup() {
        if (chatGroupInfo == null) {
            return;
        }
        String nickname = UserCache.getInstance().nickname;
        // Three candidate share texts, two of them formatted with the current nickname.
        String[] shareData = new String[]{String.format(getString(R.string.default_share_des_project_1), nickname), getString(R.string.default_share_des_project_2), String.format(getString(R.string.default_share_des_project_3), nickname)};
        // Math.random() is in [0, 1), so multiplying by 3 and truncating picks index 0, 1 or 2
        // with equal chance.
        String shareDes = shareData[(int) (Math.random() * shareData.length)];

        Intent intent = new Intent();
        intent.putExtra("MODE", 9);
        intent.putExtra("NICKNAME", nickname);
        intent.putExtra("SHAREDES", shareDes);
        intent.putExtra("report_id", chatGroupInfo.groupid);
        ActivityRouter.getRoute("SHARECHOOSEACTIVITY").start(this, intent);

    }


    private void openGroupChat() {
        // When the chat screen opened this page, finishing returns to that screen instead of
        // opening a second one.
        if (fromChat) {//从聊天跳转过来的
            finish();
        } else {
            if (chatGroupInfo == null) {
                return;
            }
            Intent intent = new Intent();
            // The chat route takes the group id prefixed with "G" as its USERID extra.
            intent.putExtra("USERID", "G" + chatGroupInfo.groupid);
            intent.putExtra("NICKNAME", chatGroupInfo.name);
            intent.putExtra("group_avatar", chatGroupInfo.avatar);
            intent.putExtra("CHATGROUPTYPE", 1);
            ActivityRouter.getRoute("CHATACTIVITY").start(this, intent);
        }
    }

    private void openSubGroupList() {
        if (chatGroupInfo == null) {
            return;
        }
        Intent intent = new Intent(this, SubGroupListActivity.class);
        intent.putExtra("data", chatGroupInfo.son_group_arr);
        intent.putExtra("GROUPID", chatGroupInfo.groupid);
        intent.putExtra("son_group_option", chatGroupInfo.isCanApplySonGroup());
        intent.putExtra("group_player", chatGroupInfo.player);
        intent.putExtra("is_parent_group", chatGroupInfo.noParentGroup());
        startActivity(intent);
    }

    private void openGroupMemberList() {
        if (chatGroupInfo == null) {
            return;
        }
        Intent intent = new Intent(this, GroupMemberListActivity.class);
        intent.putExtra("GROUPID", chatGroupInfo.groupid);
        intent.putExtra("group_player", chatGroupInfo.player);
        // Tells the member list whether the group has any joining requirement; true only when
        // require_str is non-empty.
        intent.putExtra("group_has_require", !ListUtil.isEmptyOrNull(chatGroupInfo.require_str));
        startActivity(intent);
    }

    private void openGroupNotice() {
        if (chatGroupInfo == null) {
            return;
        }
        Intent intent = new Intent(this, GroupNoticeShowActivity.class);
        // The notice page receives the whole group-info object, not just the announcement text.
        intent.putExtra("data", chatGroupInfo);
        startActivity(intent);
    }

    private void openGroupSettings() {
        if (chatGroupInfo == null) {
            return;
        }
        PageLauncher.open(this, "group_settings", chatGroupInfo.groupid);
    }

    private void openPlusFunction() {
        if (chatGroupInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("GROUPID", chatGroupInfo.groupid);
        ActivityRouter.getRoute("PLUSFUNCTIONACTIVITY").start(this, intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        if (!isForeground) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamic(DeleteDynamicData data) {
        // Removing inside the for-each is followed at once by break, so the iterator never
        // advances past a changed list. An item whose id is null throws inside the try and is
        // skipped.
        if (!ListUtil.isEmptyOrNull(dynamics)) {
            for (DynamicItem item : dynamics) {
                try {
                    if (item.id.equals(data.id)) {
                        dynamics.remove(item);
                        dynamicListHelper.notifyDataSetChanged();
                        // After a deletion, pulling the footer is switched off.
                        pullLayout.setCanPullFoot(false);
                        break;
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicNotify(NotifyDynamicData data) {
        if (!ListUtil.isEmptyOrNull(dynamics)) {
            for (DynamicItem item : dynamics) {
                try {
                    // Counts are stored as strings, so they are parsed, the deltas from the event
                    // added, and written back; for example, like_num "10" with a delta of 1
                    // becomes "11". A count that is not a number throws before any field changes,
                    // so that item stays untouched and the loop continues.
                    if (item.id.equals(data.dynamicId)) {
                        int likeNum = Integer.valueOf(item.like_num);
                        int commentNum = Integer.valueOf(item.comment_num);
                        likeNum = likeNum + data.like_num;
                        commentNum = commentNum + data.comment_num;
                        item.like_num = String.valueOf(likeNum);
                        item.comment_num = String.valueOf(commentNum);
                        // Each flag is copied only when the event carries a non-empty value, so an
                        // event about likes leaves collect and buy states alone.
                        if (!StringUtil.isEmptyOrNull(data.islike)) {
                            item.iszan = data.islike;
                        }
                        if (!StringUtil.isEmptyOrNull(data.iscollect)) {
                            item.is_collect = data.iscollect;
                        }
                        if (!StringUtil.isEmptyOrNull(data.isbuy)) {
                            item.is_buy = data.isbuy;
                        }
                        dynamicListHelper.notifyDataSetChanged();
                        break;
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatGroupInfoEvent(ChatGroupInfoEvent event) {
        // The hash matches the one set in requestGroupDetail, so answers requested by another
        // screen are ignored; a result with null data changes nothing.
        if (event.hashCode == hashCode()) {
            if (event.data != null) {
                chatGroupInfo = event.data;
                bindGroupInfo();
                // Later refreshes (edit, invite, kick, join) rebind the header and lists but
                // neither reload tags nor restart the dynamics list.
                if (autoLoadTags) {
                    loadDynamicTags();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditGroupDataEvent(EditGroupDataEvent event) {
        requestGroupDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteFriendResultEvent(InviteMemberResultEvent event) {
        if (event.isInviteOk) {
            requestGroupDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDynamic(AddDynamicData addDynamicData) {
        // Scrolling to the top first means the reloaded first page is shown from its start. The
        // offset is not reset here, so the request uses the current dynamicOffset. loadDynamics
        // also needs chatGroupInfo to be loaded.
        scrollDynamicsToTop();
        loadDynamics();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicListResult(AllDyanmicListStatus status) {
        // Only results for query mode 0 are merged. The helper receives the shared dynamics list
        // along with both offsets and the page size, and from these it merges status.list and
        // updates the pull layout.
        if (status.queryMode != 0) {
            return;
        }
        dynamicListHelper.onListResult(pullLayout, dynamics, dynamicOffset, pageSize, firstOffset, status.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagListResult(DynamicTagStatus status) {
        if (status.hashCode != hashCode()) {
            return;
        }
        // Clearing the flag before loading means a later group-info refresh will not request tags
        // again.
        autoLoadTags = false;
        if (tagView != null) {
            // Tags are laid out against the full screen width. The first dynamics request is sent
            // only after this, so a selected tag, if any, is applied to it.
            tagView.setTags(DisplayUtil.getDisplayMetrics(this).widthPixels, status.tags);
        }
        loadDynamics();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyIntoGroupEvent(ApplyIntoGroupEvent event) {
        // After a join succeeds, the chat opens (or the page closes when it came from chat), and
        // the details are reloaded so the bottom bar switches from apply to plus.
        openGroupChat();
        requestGroupDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickMemberSuccessEvent(KickMemberSuccessEvent event) {
        requestGroupDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportGroupEvent(ReportGroupEvent event) {
        showToastShort(R.string.report_result_hint);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Without both a user and a group id there is nothing to show, so the page closes before
        // any list is built.
        if (user == null && StringUtil.isEmptyOrNull(groupId)) {
            finish();
            return;
        }
        userId = UserCache.getInstance().getCache().userid;
        // These lists must exist before the first group-info result, because bindGroupInfo clears
        // and refills them in place.
        initMemberList();
        initGroupList();
        initDynamicSection();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Computed lazily on the first callback because it needs resources. The value is status
        // bar plus title height minus header image height, which is normally negative; for
        // example, 72 + 144 − 600 = −384.
        if (headerOffset == 0) {
            headerOffset = DisplayUtil.getStatusBarHeight(this) + getResources().getDimensionPixelOffset(R.dimen.common_title_height) - getResources().getDimensionPixelOffset(R.dimen.chat_group_homepage_img_h);
        }
        // AppBarLayout reports 0 when fully expanded and more negative values as it collapses.
        // Once the offset reaches the threshold (for example, −400 ≤ −384), the image is under the
        // title bar, so the solid top bar and its avatar and name appear with dark icons.
        // Otherwise the bar is hidden and white icons sit over the image.
        if (i <= headerOffset) {
            topView.setVisibility(View.VISIBLE);
            backIcon.setImageResource(R.drawable.shape_top_back);
            topAvatarView.setVisibility(View.VISIBLE);
            topNameView.setVisibility(View.VISIBLE);
            signIcon.setImageResource(R.drawable.icon_top_sign_1);
            if (shareIcon != null) {
                shareIcon.setImageResource(R.drawable.icon_share_black);
            }
            moreIcon.setImageResource(R.drawable.icon_top_setting_1);


        } else {
            topView.setVisibility(View.INVISIBLE);
            backIcon.setImageResource(R.drawable.shape_top_back_1);
            topAvatarView.setVisibility(View.INVISIBLE);
            topNameView.setVisibility(View.INVISIBLE);
            signIcon.setImageResource(R.drawable.icon_top_sign);
            if (shareIcon != null) {
                shareIcon.setImageResource(R.drawable.icon_share_white);
            }
            moreIcon.setImageResource(R.drawable.icon_top_setting);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each part is created only once, so repeated calls keep the same list, request and helper
     * wiring.
     */
    private void initDynamicList() {
        if (dynamics == null) {
            dynamics = new ArrayList<>();
        }
        if (dynamicRequest == null) {
            dynamicRequest = new DynamicRequest(getApplication());
        }
        // The helper is wired once, with list, recycler view, tag header, adapter and request all
        // set before init(); the helper shares the same dynamics list that onDeleteDynamic and
        // onDynamicNotify edit.
        if (dynamicListHelper == null) {
            dynamicListHelper = new DynamicListHelper(this);
            dynamicListHelper.setListMode(104);
            dynamicListHelper.setList(dynamics);
            dynamicListHelper.setRecyclerView(dynamicList);
            if (tagView != null) {
                dynamicListHelper.setHeaderView(tagView);
            }
            dynamicListHelper.setAdapter(getDynamicListAdapter());
            dynamicListHelper.setRequest(dynamicRequest);
            dynamicListHelper.init();
        }
    }

    private void initMemberList() {
        members = new ArrayList<>();
        // Both horizontal lists use the same adapter class and list mode; the adapters hold the
        // member and sub-group lists that bindGroupInfo refills in place, so only
        // notifyDataSetChanged is needed afterwards.
        memberAdapter = new ChatGroupMemberAdapter(this, members);
        memberAdapter.setActivity(this);
        memberAdapter.setListMode(93);
        memberAdapter.setRecyclerView(groupMemberList);
        groupMemberList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        groupMemberList.setAdapter(memberAdapter);
    }

    private void initGroupList() {
        subGroups = new ArrayList<>();
        groupAdapter = new ChatGroupMemberAdapter(this, subGroups);
        groupAdapter.setActivity(this);
        groupAdapter.setListMode(93);
        groupAdapter.setRecyclerView(chatGroupList);
        chatGroupList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        chatGroupList.setAdapter(groupAdapter);
    }

    private void initDynamicSection() {
        initDynamicList();
    }


    private CommonListAdapter getDynamicListAdapter() {
        if (dynamicListAdapter == null) {
            // Created on first request and reused, so the helper and any later caller share one
            // adapter.
            dynamicListAdapter = new DynamicListAdapter(this);
        }
        return dynamicListAdapter;
    }


    private void refreshMemberAdapters() {
        memberAdapter.notifyDataSetChanged();
        // Only a group without a parent tells the sub-group adapter its own id as the main-group
        // id; for a sub-group the adapter keeps whatever id it had before.
        if (chatGroupInfo.noParentGroup()) {
            groupAdapter.setMainGroupId(chatGroupInfo.groupid);
        }
        groupAdapter.notifyDataSetChanged();
    }

    private void scrollDynamicsToTop() {
        // Scrolling is skipped when there are no dynamics yet; stopScroll cancels a fling that
        // would otherwise move the list away from position 0.
        if (!ListUtil.isEmptyOrNull(dynamics)) {
            if (dynamicList != null) {
                dynamicList.stopScroll();
                dynamicList.scrollToPosition(0);
            }
        }
    }

    private void requestGroupDetail() {
        if (chatGroupInfoRequest == null) {
            chatGroupInfoRequest = new ChatGroupManager(getApplication());
        }
        // Stamping this activity's hashCode lets onChatGroupInfoEvent accept only its own answer.
        // The manager is created once and reused for join requests.
        chatGroupInfoRequest.setSourceHash(hashCode());
        chatGroupInfoRequest.loadGroupInfo(this, groupId);
    }

    /**
     * The pay dialog's confirm: sends the join request for the current group. It does nothing
     * until chatGroupInfo is loaded.
     */
    final void applyIntoPaidGroup() {
        applyIntoGroup();
    }

    final void updateDynamicOffset() {
        // Does nothing before the dynamics list is set up. Otherwise the next offset is derived
        // from how many dynamics are held and the page size, and then that page is requested.
        if (dynamicRequest == null) {
            return;
        }
        dynamicOffset = DynamicRequest.getNextOffset(dynamics, pageSize);
        loadDynamics();
    }


    final void loadDynamics() {
        if (dynamicRequest == null) {
            dynamicRequest = new DynamicRequest(getApplication());
        }
        TagItem tagItem = null;
        if (tagView != null) {
            tagItem = tagView.getSelectedTag();
        }
        // With no tag selected, an empty tag id is sent; the group id always comes from
        // chatGroupInfo, which must already be loaded.
        if (tagItem == null) {
            dynamicRequest.requestGroupDynamics(dynamicOffset, pageSize, "", chatGroupInfo.groupid);
        } else {
            dynamicRequest.requestGroupDynamics(dynamicOffset, pageSize, tagItem.id, chatGroupInfo.groupid);
        }

    }

    private void loadDynamicTags() {
        if (dynamicTagRequest == null) {
            dynamicTagRequest = new TagListController(getApplication());
        }
        // The hash lets onTagListResult ignore tag lists requested by other screens.
        dynamicTagRequest.setTagHashCode(hashCode());
        dynamicTagRequest.loadDynamicTagsByGroup(chatGroupInfo.groupid);
    }

    private void applyIntoGroup() {
        if (chatGroupInfo == null) {
            return;
        }
        if (chatGroupInfoRequest == null) {
            chatGroupInfoRequest = new ChatGroupManager(getApplication());
        }
        // The result comes back as an ApplyIntoGroupEvent, handled by onApplyIntoGroupEvent.
        chatGroupInfoRequest.applyIntoGroup(this, chatGroupInfo.groupid);
    }

    private void applyIntoFreeGroup() {
        applyIntoGroup();
    }

    private ArrayList<com.bratetix.commonapp.pojo.tag.TagItem> buildTagList() {
        ArrayList<com.bratetix.commonapp.pojo.tag.TagItem> tagItems = new ArrayList<>();

        com.bratetix.commonapp.pojo.tag.TagItem item0 = new com.bratetix.commonapp.pojo.tag.TagItem();
        item0.name = "全部";
        item0.type = "type_normal";

        com.bratetix.commonapp.pojo.tag.TagItem item1 = new com.bratetix.commonapp.pojo.tag.TagItem();
        item1.name = "lol";
        item1.type = "type_normal";

        com.bratetix.commonapp.pojo.tag.TagItem item2 = new com.bratetix.commonapp.pojo.tag.TagItem();
        item2.name = "第5人格";
        item2.type = "type_normal";

        com.bratetix.commonapp.pojo.tag.TagItem item3 = new com.bratetix.commonapp.pojo.tag.TagItem();
        item3.name = "杂谈";
        item3.type = "type_normal";
        tagItems.add(item0);
        tagItems.add(item1);
        tagItems.add(item2);
        tagItems.add(item3);
        return tagItems;
    }

    private void showInsufficientBalanceDialog() {
        // One dialog object serves both the insufficient-balance and pay cases, so each call sets
        // its type and listener again before showing.
        if (selectDialog == null) {
            selectDialog = new IconTipDialog(this);
        }
        selectDialog.setType(2);
        selectDialog.setListener(new BalanceDialogListener(this));
        selectDialog.show();
    }

    private void showBottomApply() {
        // INVISIBLE keeps the hidden bar's space, so the two bottom bars swap without shifting the
        // layout.
        plusLayout.setVisibility(View.INVISIBLE);
        bottomApplyLayout.setVisibility(View.VISIBLE);
    }

    private void showPlusLayout() {
        bottomApplyLayout.setVisibility(View.INVISIBLE);
        plusLayout.setVisibility(View.VISIBLE);
        // The publish icon is removed entirely (GONE) when the group does not allow publishing
        // dynamics.
        if (chatGroupInfo.isCanPublishDynamic()) {
            plusIcon.setVisibility(View.VISIBLE);
        } else {
            plusIcon.setVisibility(View.GONE);
        }
    }

    private void bindGroupInfo() {
        if (chatGroupInfo == null) {
            return;
        }
        avatarUrl = chatGroupInfo.avatar;
        // The lists are refilled from the response, so member_arr and son_group_arr must be
        // non-null; addAll throws on a null collection.
        members.clear();
        members.addAll(chatGroupInfo.member_arr);
        subGroups.clear();
        subGroups.addAll(chatGroupInfo.son_group_arr);
        boolean noParentGroup = chatGroupInfo.noParentGroup();

        // The header background and both avatars use the group avatar; bindGroupInfo overwrites
        // avatarUrl on every bind.
        ImageLoader.loadWebImage(this, bgImage, ApiUrls.getImageUrl(avatarUrl));
        if (avatarView != null) {
            avatarView.setAvatarUrl(avatarUrl);
        }
        if (topAvatarView != null) {
            topAvatarView.setAvatarUrl(avatarUrl);
        }

        nameView.setText(chatGroupInfo.name);
        if (topNameView != null) {
            topNameView.setText(chatGroupInfo.name);
        }

        // The price row appears only for paid groups, and its text is the raw money string from
        // the response.
        if (chatGroupInfo.isNeedMoney()) {
            applyMoneyLayout.setVisibility(View.VISIBLE);
            applyMoneyView.setText(chatGroupInfo.money);
        } else {
            applyMoneyLayout.setVisibility(View.INVISIBLE);
        }

        // An empty member list shows "0" even when member_num holds another value.
        if (ListUtil.isEmptyOrNull(members)) {
            memberNumView.setText("0");
        } else {
            memberNumView.setText(chatGroupInfo.member_num);
        }
        if (StringUtil.isEmptyOrNull(chatGroupInfo.photo_num)) {
            dynamicNumView.setText("0");
        } else {
            dynamicNumView.setText(chatGroupInfo.photo_num);
        }
        // The sub-group count is the size of son_group_arr, not a server-supplied number.
        if (ListUtil.isEmptyOrNull(chatGroupInfo.son_group_arr)) {
            subgroupNumView.setText("0");
        } else {
            subgroupNumView.setText(chatGroupInfo.son_group_arr.size() + "");
        }

        // Members who have not joined see the apply bar, and the sign, share and settings icons
        // are hidden; joined members see the plus bar and all three icons.
        if (chatGroupInfo.isNotJoined()) {//未加入
            showBottomApply();
            signIcon.setVisibility(View.INVISIBLE);
            if (shareIcon != null) {
                shareIcon.setVisibility(View.INVISIBLE);
            }
            moreIcon.setVisibility(View.INVISIBLE);
        } else {
            showPlusLayout();
            signIcon.setVisibility(View.VISIBLE);
            if (shareIcon != null) {
                shareIcon.setVisibility(View.VISIBLE);
            }
            moreIcon.setVisibility(View.VISIBLE);
        }


        introView.setText(chatGroupInfo.announcement);

        // Each bind adds a new pre-draw listener, registered after the announcement text is set so
        // it runs against the laid-out new text.
        introView.getViewTreeObserver().addOnPreDrawListener(new IntroPreDrawListener(this));
        refreshMemberAdapters();
    }

    private boolean hasEnoughBalance(String chatGroupMoney) {
        // Long.valueOf throws NumberFormatException if either string is empty or not an integer;
        // this is not caught, either here or in onClick.
        return Long.valueOf(UserCache.getInstance().balance) >= Long.valueOf(chatGroupMoney);
    }

    private void showPayApplyDialog(String money) {
        if (selectDialog == null) {
            selectDialog = new IconTipDialog(this);
        }
        // The amount is set before the type; the listener confirms through applyIntoPaidGroup.
        selectDialog.setAmount(money);
        selectDialog.setType(3);
        selectDialog.setListener(new PayApplyListener(this));
        selectDialog.show();
    }

    private void showChatSettingDialog(String desc) {
        if (chatSettingDialog == null) {
            chatSettingDialog = new ChatSettingDialog(this);
            chatSettingDialog.setContentText(getString(R.string.chat_setting_3));
            chatSettingDialog.setListener(new ChatSettingListener(this));
        }
        chatSettingDialog.show();
    }

    private void bindUserInfo() {
        if (user == null) {
            return;
        }
        avatarUrl = ApiUrls.getAvatarUrl(user.id, user.update_avatar_time);
        ImageLoader.loadWebImage(this, bgImage, ApiUrls.getImageUrl(avatarUrl));
        if (avatarView != null) {
            avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
        }
        if (topAvatarView != null) {
            topAvatarView.setAvatarUrl(ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
        }
        nameView.setText(user.nickname);
        if (topNameView != null) {
            topNameView.setText(user.nickname);
        }
    }
}
