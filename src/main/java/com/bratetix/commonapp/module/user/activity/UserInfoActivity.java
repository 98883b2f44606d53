/*
 * Shows a user's profile page: a header with avatar, name, levels, follow counts, prices and
 * status, a row of gift, guard and contribution lists, and a pager of content pages built from
 * tags that BottomTagPresenter loads. Loads are started through UserHelper and other presenters.
 * Their results come back as EventBus events on the main thread. Each handler filters by userId,
 * by this activity's hashCode or by isActive, then updates the shared user, otoInfo or
 * liveRoomNumber fields and mostly calls refreshUserView. The app bar's collapse offset drives the
 * compact title, pull-to-refresh, the sliding bottom action bar and a bitmap snapshot of the
 * background. On the viewer's own page, an avatar change runs picture choice, then crop, then
 * upload, through onActivityResult request codes 2, 3 and 9.
 */
package com.bratetix.commonapp.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.helper.SpUtil;
import com.bratetix.commonapp.helper.contribution.FansPresenter;
import com.bratetix.commonapp.helper.upload.UploadPresenter;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.module.dynamic.UserDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.fragment.DynamicFragment;
import com.bratetix.commonapp.module.dynamic.fragment.FragmentListener;
import com.bratetix.commonapp.module.dynamic.fragment.LittleVideoDynamicFragment;
import com.bratetix.commonapp.module.dynamic.fragment.NormalDynamicFragment;
import com.bratetix.commonapp.module.dynamic.fragment.PicDynamicFragment;
import com.bratetix.commonapp.module.dynamic.fragment.ProfileFragment;
import com.bratetix.commonapp.module.dynamic.fragment.VideoDynamicFragment;
import com.bratetix.commonapp.module.dynamic.user.skill.SkillDynamicFragment;
import com.bratetix.commonapp.module.gift.GiftPresenter;
import com.bratetix.commonapp.module.rank.data.ZhuBoTotalContribution;
import com.bratetix.commonapp.module.room.GiftDialogPresenter;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.extra.pk.PKLevelData;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.user.UserOtoInfoData;
import com.bratetix.commonapp.module.user.UserVideoVoiceData;
import com.bratetix.commonapp.module.user.dialog.UserDialog;
import com.bratetix.commonapp.module.user.fragment.ShouhuFragment;
import com.bratetix.commonapp.module.user.activity.userbottomtag.BottomTagPresenter;
import com.bratetix.commonapp.module.user.activity.userbottomtag.ItemSelectData;
import com.bratetix.commonapp.module.user.activity.userbottomtag.UserBottomData;
import com.bratetix.commonapp.module.user.activity.userbottomtag.UserBottomTagView_B;
import com.bratetix.commonapp.module.user.gift.InfoGiftListView;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonapp.module.user.guard.InfoGuardListView;
import com.bratetix.commonapp.module.user.view.UserOnMicData;
import com.bratetix.commonapp.module.user.view.UserStatusData;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.module.userlist.roomuser.GuardPresenter;
import com.bratetix.commonapp.module.yushang.product.fragment.ProductFragment;
import com.bratetix.commonapp.pojo.user.OtoInfoResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.UserLiveStatusResponse;
import com.bratetix.commonapp.pojo.user.UserOnMicResponse;
import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomItem;
import com.bratetix.commonapp.pojo.user.videovoice.VideoVoiceData;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.dialog.MoreDialog;
import com.bratetix.commonapp.share.ShareDialog;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.live.StatusView;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonapp.widget.view.user.SummaryView;
import com.bratetix.commonapp.widget.view.user.contribution.ContributionSimpleView;
import com.bratetix.commonapp.widget.view.user.detail.biaoqian.BiaoQianView;
import com.bratetix.commonapp.widget.view.user.detail.uservoice.UserVoiceView;
import com.bratetix.commonbase.adapter.base.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.config.DirConfig;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity listens for the app bar's offset and the bottom banner's page changes, and is the
 * click listener for every header view that bindListeners finds. Views missing from the inflated
 * layout stay null, so nearly every view access is null-checked.
 */
public class UserInfoActivity extends BaseRouterActivity implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener {
    /**
     * The only message UserInfoHandler acts on; hideBottomBar(true) posts it delayed and removes
     * any earlier copy first.
     */
    private static final int MSG_RESTORE_BOTTOM = 0;

    /**
     * Created on the first loadBottomTag; its result arrives as a UserBottomData event in
     * onGetTopList.
     */
    private BottomTagPresenter bottomTagPresenter;

    private TextView numberView;
    private AvatarView avatarView;
    private AvatarView avatarTopView;
    private TextView nameView;
    private TextView nameTopView;
    private GenderView genderView;
    private TextView roleView;
    private LevelView levelView;
    private LevelView anchorLevelView;
    private StatusView statusView;
    private LinearLayout bottomFloatLayout;
    private TextView followTextView;
    private ImageView followImageView;
    private ImageView privateImageView;
    private TextView fansNumView;
    private TextView friendNumView;
    private TextView focusNumView;
    private LinearLayout fansLayout;
    private LinearLayout focusLayout;
    private LinearLayout friendLayout;
    private InfoGiftListView giftListView;
    private InfoGuardListView guardListView;
    private ContributionSimpleView contributionView;
    private SummaryView summaryView;
    private UserVoiceView voiceView;
    private TextView haomaPreView;
    private TextView distanceView;
    private TextView onlineTimeView;
    private TextView priceView;
    private BiaoQianView tagView;
    private PullLayout pullLayout;
    private ImageView backImageView;
    private ImageView editImageView;
    private ImageView moreImageView;
    private AppBarLayout appBarLayout;
    private View topView;

    private ConvenientBanner bottomBanner;
    private UserPagerAdapter pagerAdapter;
    /**
     * One fragment per tag that setupFragments keeps, in tag order, so a tag index in
     * bottomTagView is also a page index. It stays null until the first UserBottomData event
     * arrives.
     */
    private ArrayList<DynamicFragment> mFragments;

    private ShareDialog genderDialog;
    private GiftPresenter giftPresenter;
    private GuardPresenter guardPresenter;
    /**
     * Package-private so that the static nested listeners can reach it. It is created lazily by
     * loadUserInfo, loadVoiceInfo or setUserFlag, whichever runs first.
     */
    UserHelper userPresenter;
    private GiftDialogPresenter giftDialogPresenter;

    private UploadPresenter uploadPresenter;
    private FragmentListener fragmentListener;
    private RxPermissions permissionRequester;

    /**
     * Index of the shown page. setupFragments sets it from the selected tag, and onPageSelected
     * and onTopItemClick set it on page changes; loadDynamicFragment clamps it when it is past the
     * last fragment.
     */
    private int currentPage;


    private MoreDialog moreDialog;


    private RoomGiftRL giftRoomView;
    private View liveShowView;
    private View followHimView;
    private ImageView topDrawImageView;
    private RelativeLayout bgRelativeLayout;

    /**
     * Bitmap snapshot of bgRelativeLayout that is shown in topDrawImageView while the app bar is
     * collapsed; recycleBitmap releases it.
     */
    private Bitmap drawCache;

    /**
     * Collapse threshold in pixels as a negative offset. It stays 0 until the first
     * onOffsetChanged computes it.
     */
    private float titleOffset = 0;
    /**
     * True while topDrawImageView shows the snapshot and bgRelativeLayout is hidden; it keeps
     * updateTopImage from snapshotting or recycling more than once per transition.
     */
    private boolean topDrawn = false;
    private ImageView videoModeView;
    private ImageView dynamicModeView;
    /**
     * Target user's id from the USERID extra. Package-private for the nested listeners; nearly
     * every event handler compares incoming data against it.
     */
    String userId;
    private FansPresenter fansPresenter;
    private String followSource;
    ImageView bgImageView;
    /**
     * Background image source. It starts as the THISCOVER extra, is cleared when user info
     * arrives, and loadBgImage then rebuilds it from the user's avatar URL.
     */
    private String coverUrl;
    /**
     * Set on the first checkBottomTagLoaded call, so the tags load at most once per activity.
     */
    private boolean loadedOnce = false;

    private View startCallView;
    private LinearLayout sendGiftLayout;
    private ImageView voiceCallImageView;

    private OtoInfoResponse otoInfo;
    /**
     * Prices kept as strings; they are parsed as long only when a call starts and are shown in
     * priceView with the balance name.
     */
    private String oneToOnePrice;
    private String oneToOneVoicePrice;

    private User user;
    private UserDialog moreMenuDialog;
    private View contentView;
    private ViewGroup parentLayout;
    private View bgLayout;
    /**
     * Set by a follow click and cleared by onReturnRefresh after one reload of the user info.
     */
    private boolean needRefresh;
    /**
     * From the ISFROMCHAT extra; when true, the private-chat button closes this page instead of
     * opening a new chat.
     */
    private boolean fromChat;
    UserBottomTagView_B bottomTagView;
    private int animDuration = 250;//底部时间动画时间
    private String myUserId;//我自己的userId
    /**
     * Room number from the latest live-status or on-mic event; the followhim_view click opens it
     * when it is not empty.
     */
    private String liveRoomNumber;
    private UserInfoHandler handler = new UserInfoHandler(this);



    /**
     * Returns true once the tags have been requested. The first call marks the request, starts
     * loadBottomTag and returns false, so a caller that needs the pages can stop and wait for
     * onGetTopList to build them.
     */
    private boolean checkBottomTagLoaded() {
        if (loadedOnce) {//bottom加载过了，就不加载了
            return true;
        }
        loadedOnce = true;
        loadBottomTag();
        return false;
    }

    /**
     * Runs the delayed restore of the bottom bar that hideBottomBar schedules.
     */
    private class UserInfoHandler extends Handler {

        private WeakReference<UserInfoActivity> activityRef;

        public UserInfoHandler(UserInfoActivity activity) {
            activityRef = new WeakReference<UserInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The restore is skipped once the weak reference no longer yields the activity.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_RESTORE_BOTTOM:
                    showBottomBar();
                    break;
            }
        }
    }

    private class UserPagerAdapter extends BaseFragmentPagerAdapter<DynamicFragment> {

        public UserPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<DynamicFragment> list) {
            super(context, fragmentManager, list);
        }
    }

    /**
     * Live status is requested only when the layout has both the live entry and the follow entry;
     * the result comes back in onUserStatusResult.
     */
    private void loadLiveStatus() {
        if (followHimView == null || liveShowView == null) {
            return;
        }
        userPresenter.loadLiveStatus(userId);
    }

    /**
     * On-mic status is requested only when the layout has the follow entry but no live entry. With
     * loadLiveStatus, each loadUserInfo makes at most one of the two status requests. The result
     * comes back in onUserOnMicResult.
     */
    private void loadOnMicStatus() {
        if (followHimView == null || liveShowView != null) {
            return;
        }
        userPresenter.loadOnMicStatus(userId);
    }

    /**
     * The dialog is built once and reused; its MoreDialogListener sends the choice to
     * requestCameraPermission or choosePhoto.
     */
    private void showMoreDialog() {//显示更多对话
        if (moreDialog == null) {
            moreDialog = new MoreDialog(this);
            moreDialog.setListener(new MoreDialogListener(this));
        }
        moreDialog.show();
    }

    /**
     * Request code 2 sends the chosen picture to the gallery branch of onActivityResult.
     */
    final void choosePhoto() {
        SysUtil.choosePhoto(this, 2);
    }

    /**
     * Picks unfollow or follow from the currently loaded user state. Nothing happens before user
     * info has arrived. The view changes later through the FollowUserData event, not here.
     */
    private void toggleFollow() {//切换关注状态
        if (user == null) {
            return;
        }
        if (user.isFollow()) {//已经关注了
            userPresenter.unfollow(this, userId);
        } else {
            userPresenter.follow(this, userId, followSource);
        }
    }

    /**
     * Every bottom bar animation goes through this; it is null when the layout has no
     * bottomFloatLL, and the show and hide methods then do nothing.
     */
    private View getBottomFloatView() {
        if (bottomFloatLayout != null) {
            return bottomFloatLayout;
        }
        return null;
    }

    private void loadBottomTag() {//加载动态tag
        if (bottomTagPresenter == null) {
            bottomTagPresenter = new BottomTagPresenter(getApplication(), this);
        }
        bottomTagPresenter.loadTags();
    }

    /**
     * The result arrives as ZhuBoTotalContribution and fills contributionView in onRankListResult.
     */
    private void loadRankList() {//加载直播贡献列表
        if (fansPresenter == null) {
            fansPresenter = new FansPresenter(getApplication());
        }
        fansPresenter.loadContribution(0, 3, userId);
    }

    /**
     * The result arrives as UserGiftPhotoData in onGiftListResult.
     */
    private void loadGiftList() {
        if (giftPresenter == null) {
            giftPresenter = new GiftPresenter(getApplication());
        }
        giftPresenter.loadGiftList(userId);
    }

    /**
     * Keyed by user.haoma, so user must already be loaded; refreshUserView calls this only after
     * its null check. onGuardListResult matches the reply by the same room number.
     */
    private void loadGuardList() {
        if (guardPresenter == null) {
            guardPresenter = new GuardPresenter(getApplication());
        }
        guardPresenter.loadGuardList(user.haoma);
    }

    /**
     * Starts every per-user request: user info, oto info (only if the layout has statusView), and
     * at most one of on-mic status and live status. The hashCode handed to the helper is the value
     * that onUserInfoResult and onOtoInfoResult compare, so replies tagged with another page
     * instance's hash are dropped.
     */
    private void loadUserInfo() {
        if (userPresenter == null) {
            userPresenter = new UserHelper(getApplication());
        }
        userPresenter.setHashCode(hashCode());
        userPresenter.loadUserInfo(userId);
        if (statusView != null) {
            userPresenter.loadOtoInfo(userId);
        }
        loadOnMicStatus();
        loadLiveStatus();
        onSetupComplete();
    }

    private void loadVoiceInfo() {
        if (userPresenter == null) {
            userPresenter = new UserHelper(getApplication());
        }
        userPresenter.loadVoice(userId);
    }

    private void onSetupComplete() {
    }

    /**
     * Refreshes only the visible page. On the first call the tags are not loaded yet, so this
     * triggers the tag load and returns; the pages are built later in setupFragments.
     */
    private void loadDynamicFragment() {//加载动态列表
        if (!checkBottomTagLoaded()) {//需要tag之后在加载动态，tag未加载就出发tag加载
            return;
        }
        try {
            // Example: with 3 fragments and currentPage 5, index 2 is refreshed. When mFragments
            // is null or empty, the lookup throws and the catch leaves nothing refreshed.
            if (currentPage > mFragments.size() - 1) {//存储的位置超出范围时，通知最后一个
                mFragments.get(mFragments.size() - 1).refreshData();
            } else {
                mFragments.get(currentPage).refreshData();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Used by initData and by pull-to-refresh. The user info request goes out first; on the first
     * run loadDynamicFragment is what starts the tag load.
     */
    final void refreshAll() {//刷新全部数据
        loadUserInfo();
        loadRankList();
        loadDynamicFragment();
    }

    /**
     * Runs on the base class's return-refresh hook; the user info reloads only after a follow
     * click, and only once.
     */
    @Override
    protected void onReturnRefresh() {
        super.onReturnRefresh();
        if (needRefresh) {
            loadUserInfo();
            needRefresh = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * loadBgImage runs here before any user info exists, so at this point it can only show the
     * THISCOVER cover from the intent.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        getResources().getString(R.string.user_cost_txt);
        TxtCache cache = TxtCache.getCache(getApplication());

        if (haomaPreView != null) {
            // The prefix text is built from the R.string.user_haoma_pre format and the cached
            // usernumber_name.
            haomaPreView.setText(String.format(getResources().getString(R.string.user_haoma_pre), cache.usernumber_name));
        }

        // The pull layout is set with no header and no foot pull; onOffsetChanged later allows a
        // head pull only while the app bar is fully expanded.
        pullLayout.setNeedHeader(false);
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150);
        // The banner is set not to scroll; page changes in the shown code come from the tag bar
        // through onTopItemClick and from onPageSelected.
        bottomBanner.setCanScroll(false);
        loadBgImage();
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        appBarLayout.addOnOffsetChangedListener(this);

        if (moreImageView != null)
            moreImageView.setOnClickListener(this);

        backImageView.setOnClickListener(this);
        if (editImageView != null)
            editImageView.setOnClickListener(this);
        if (followTextView != null)
            followTextView.setOnClickListener(this);

        if (followImageView != null)
            followImageView.setOnClickListener(this);
        if (fansLayout != null)
            fansLayout.setOnClickListener(this);
        if (friendLayout != null)
            friendLayout.setOnClickListener(this);
        if (focusLayout != null)
            focusLayout.setOnClickListener(this);
        if (contributionView != null)
            contributionView.setOnClickListener(this);
        if (videoModeView != null)
            videoModeView.setOnClickListener(this);
        if (dynamicModeView != null)
            dynamicModeView.setOnClickListener(this);

        if (privateImageView != null)
            privateImageView.setOnClickListener(this);

        if (startCallView != null)
            startCallView.setOnClickListener(this);

        if (sendGiftLayout != null)
            sendGiftLayout.setOnClickListener(this);

        if (voiceCallImageView != null)
            voiceCallImageView.setOnClickListener(this);

        if (giftListView != null) {
            giftListView.setOnClickListener(this);
        }
        if (liveShowView != null) {
            liveShowView.setOnClickListener(this);
        }
        if (followHimView != null) {
            followHimView.setOnClickListener(this);
        }
        if (giftRoomView != null) {
            // Closing the gift panel brings the bottom bar back through GiftRLListener.
            giftRoomView.setListener(new GiftRLListener(this));
        }

        // A pull down reruns refreshAll through UserPullListener.
        pullLayout.setPullListener(new UserPullListener(this));

        if (bottomBanner != null) {
            // The activity receives the banner's page changes in onPageSelected, which keeps
            // currentPage and the tag bar in step.
            bottomBanner.setPageListener(this);
        }

        // setupFragments hands this listener to each page it builds, so the pages can open the
        // avatar and gender choices.
        fragmentListener = new UserFragmentListener(this);

    }

    /**
     * findViewById returns null for ids that the inflated layout lacks, which is why the later
     * code checks so many of these fields.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        backImageView = findViewById(R.id.iv_back);
        editImageView = findViewById(R.id.iv_edit);
        moreImageView = findViewById(R.id.iv_more);
        appBarLayout = findViewById(R.id.appbar);
        pullLayout = findViewById(R.id.pullView);
        avatarView = findViewById(R.id.avatarView);
        avatarTopView = findViewById(R.id.avatarView_top);
        numberView = findViewById(R.id.tv_number);
        nameView = findViewById(R.id.tv_name);
        nameTopView = findViewById(R.id.tv_name_top);
        genderView = findViewById(R.id.iv_gender);
        roleView = findViewById(R.id.tv_role);
        levelView = findViewById(R.id.levelView);
        anchorLevelView = findViewById(R.id.levelViewAnchor);
        statusView = findViewById(R.id.statusView);
        bottomFloatLayout = findViewById(R.id.bottomFloatLL);
        followTextView = findViewById(R.id.tv_follow);
        followImageView = findViewById(R.id.iv_follow);
        contributionView = findViewById(R.id.contributionView);
        focusNumView = findViewById(R.id.tv_favnum);
        fansNumView = findViewById(R.id.tv_fannum);
        friendNumView = findViewById(R.id.tv_friendnum);
        fansLayout = findViewById(R.id.fansLL);
        focusLayout = findViewById(R.id.focusLL);
        friendLayout = findViewById(R.id.friendLL);
        bgImageView = findViewById(R.id.iv_bg);
        guardListView = findViewById(R.id.ugListView);
        giftListView = findViewById(R.id.ugfitListView);
        summaryView = findViewById(R.id.tv_sumary);
        haomaPreView = findViewById(R.id.tv_haomapre);
        dynamicModeView = findViewById(R.id.iv_mode_dynamic);
        videoModeView = findViewById(R.id.iv_mode_video);
        bottomTagView = findViewById(R.id.userBottomTagView_B);
        bottomBanner = findViewById(R.id.cb_bottom);
        bgRelativeLayout = findViewById(R.id.ivbgRL);
        topView = findViewById(R.id.view_top);
        privateImageView = findViewById(R.id.iv_private);
        tagView = findViewById(R.id.biaoqianView);
        priceView = findViewById(R.id.tv_price);
        sendGiftLayout = findViewById(R.id.sendgiftLL);
        voiceCallImageView = findViewById(R.id.iv_voice_call);
        startCallView = findViewById(R.id.startcallLL);
        giftRoomView = findViewById(R.id.roomgiftRL);
        liveShowView = findViewById(R.id.isshowView);
        followHimView = findViewById(R.id.followhim_view);
        onlineTimeView = findViewById(R.id.tv_time_online);
        distanceView = findViewById(R.id.tv_distance);
        topDrawImageView = findViewById(R.id.iv_top_draw);
        contentView = findViewById(R.id.contentRL);
        bgLayout = findViewById(R.id.ivbgLL);
        parentLayout = findViewById(R.id.parentRL);
        voiceView = findViewById(R.id.userVoiceView);
    }

    /**
     * Closes the page at once when no user id arrived. On the viewer's own page, the bottom action
     * bar and the more button are hidden with INVISIBLE, which keeps their space in the layout.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (StringUtil.isEmptyOrNull(userId)) {
            finish();
            return;
        }
        // myUserId is compared with userId here and in updateEditVisibility, so the cached user
        // must be set.
        myUserId = UserCache.getInstance().getCache().userid;
        if (myUserId.equals(userId)) {//自己的页面不显示底部和更多
            if (bottomFloatLayout != null) {
                bottomFloatLayout.setVisibility(View.INVISIBLE);
            }
            if (moreImageView != null) {
                moreImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (bottomFloatLayout != null) {
                bottomFloatLayout.setVisibility(View.VISIBLE);
            }
            if (moreImageView != null) {
                moreImageView.setVisibility(View.VISIBLE);
            }
        }
        updateEditVisibility();
        // refreshAll starts all loads; the gift panel is attached afterwards so that it is bound
        // to this activity.
        refreshAll();
        if (giftRoomView != null) {
            giftRoomView.attach(this);
        }
    }

    /**
     * Slides the bottom float layout back to its resting position.
     */
    final void showBottomBar() {
        // Animates only when the bar was hidden, so repeated calls at offset 0 start no new
        // animation; translationY 0 returns the bar to its layout position.
        if (getBottomFloatView() != null) {
            if (bottomHidden) {

                bottomHidden = false;
                getBottomFloatView().animate().translationY(0).setDuration(animDuration);
            }
        }
    }

    /**
     * Tracks whether the bar is slid away; the show and hide methods both check it so that each
     * animation starts only once per change.
     */
    boolean bottomHidden = false;

    /**
     * With auto true, each call restarts a restore timer of animDuration times 2, 500 ms with the
     * default 250, by removing the pending message before posting a new one. While the app bar
     * keeps moving, the bar stays hidden and returns about 500 ms after the last offset change.
     */
    private void hideBottomBar(boolean auto) {
        if (getBottomFloatView() != null) {
            if (auto) {
                handler.removeMessages(MSG_RESTORE_BOTTOM);
                handler.sendEmptyMessageDelayed(MSG_RESTORE_BOTTOM, animDuration * 2);
            }

            if (bottomHidden) {
                return;
            }
            bottomHidden = true;
            // The bar moves down by twice its height; for example, a 60 px bar slides 120 px,
            // which puts it below the screen edge.
            getBottomFloatView().animate().translationY(getBottomFloatView().getHeight() * 2).setDuration(animDuration);
        }
    }

    private void setUserFlag(boolean flag) {
        if (userPresenter == null) {
            userPresenter = new UserHelper(getApplication());
        }
        userPresenter.setUserFlag(this, userId, flag);
    }

    /**
     * The edit button shows only on the viewer's own page; onOffsetChanged also hides it while
     * collapsed and calls this again on expand.
     */
    private void updateEditVisibility() {
        if (editImageView == null) {
            return;
        }
        if (userId.equals(myUserId)) {
            editImageView.setVisibility(View.VISIBLE);
        } else {
            editImageView.setVisibility(View.GONE);
        }
    }

    /**
     * cameraPicPath is set by takePhoto before the camera starts, because the camera result is
     * read from this path and not from the returned intent; croppedPicPath holds the crop page's
     * result.
     */
    private String croppedPicPath;
    private String cameraPicPath;


    /**
     * Handles the avatar flow: a camera or gallery result opens the crop page, and the crop result
     * is uploaded. Results other than RESULT_OK end here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {//不是返回正确的
            return;
        }
        if (requestCode == 3) {//相机
            openCropPage(cameraPicPath);
        } else if (requestCode == 2) {//相片
            // The gallery result carries a content Uri, which SysUtil turns into a file path for
            // the crop page.
            String imagePath = SysUtil.getRealpathFromUri(this, data.getData());
            openCropPage(imagePath);
        } else if (requestCode == 9) {//剪切
            croppedPicPath = data.getStringExtra("PICPATH");
            uploadCroppedPic();
        }
    }

    private void loadBgImage() {
        if (user != null) {
            if (StringUtil.isEmptyOrNull(coverUrl)) {
                coverUrl = ApiUrls.getAvatarUrl(user.id, user.update_avatar_time);
            }
        }
        if (StringUtil.isEmptyOrNull(coverUrl)) {
            return;
        }
        ImageLoader.loadWebImage(this, bgImageView, ApiUrls.getImageUrl(coverUrl));
    }

    private void uploadCroppedPic() {//获取到了图片
        if (!StringUtil.isEmptyOrNull(croppedPicPath)) {
            uploadAvatar(croppedPicPath);
        }
    }

    private void uploadAvatar(String path) {//上传头像
        if (uploadPresenter == null) {
            uploadPresenter = new UploadPresenter(getApplication());
        }
        uploadPresenter.uploadAvatar(this, path);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                // The edit page is opened through the router by name; it gets no extras.
                ActivityRouter.getRoute("EDITINFOACTIVITY").start(this, null);
                break;
            case R.id.iv_more:
                // iv_more opens the UserDialog menu through showShareDialog.
                showShareDialog();
                break;
            case R.id.iv_follow:
            case R.id.tv_follow:
                // The follow buttons follow or unfollow, store this userId under "friend_apply"
                // and mark the page to reload user info once when it returns.
                toggleFollow();
                SpUtil.putString((Context) this, "friend_apply", userId);
                needRefresh = true;
                break;
            // The fans, focus and friend entries open the same friend list page and differ only in
            // FRIENDINDEX: 0, 1 and -1. Each needs the loaded user for the room number and
            // nickname.
            case R.id.fansLL:
                if (null == user) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", user.haoma);
                intent.putExtra("NICKNAME", user.nickname);
                intent.putExtra("FRIENDINDEX", 0);
                ActivityRouter.getRoute("FRIENDLISTACTIVITY").start(this, intent);
                break;
            case R.id.focusLL:
                if (null == user) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", user.haoma);
                intent.putExtra("NICKNAME", user.nickname);
                intent.putExtra("FRIENDINDEX", 1);
                ActivityRouter.getRoute("FRIENDLISTACTIVITY").start(this, intent);
                break;
            case R.id.friendLL:
                if (null == user) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", user.haoma);
                intent.putExtra("NICKNAME", user.nickname);
                intent.putExtra("FRIENDINDEX", -1);
                ActivityRouter.getRoute("FRIENDLISTACTIVITY").start(this, intent);
                break;
            case R.id.startcallLL:
                startVideoCall();
                break;
            case R.id.sendgiftLL:
                if (null == user) {
                    return;
                }
                // Opens the gift panel; it closes through GiftRLListener, which also brings the
                // bottom bar back.
                giftRoomView.show(0, 150);
                break;
            case R.id.iv_voice_call:
                startVoiceCall();
                break;
            case R.id.iv_private:
                // When this page was opened from a chat, closing it returns to that chat instead
                // of stacking a new one.
                if (fromChat) {
                    finish();
                    break;
                }
                if (null == user) {
                    return;
                }
                // Chatting with oneself is refused with a toast.
                if (userId.equals(UserCache.getInstance().getCache().userid)) {
                    showToastShort(getResources().getString(R.string.private_self_tip));
                    break;
                }
                intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("NICKNAME", user.nickname);
                ActivityRouter.getRoute("CHATACTIVITY").start(this, intent);
                break;
            case R.id.isshowView:
                if (null == user) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("ROOMNUMBER", user.haoma);
                // The live page gets the user's room number and the live_banner as its cover.
                intent.putExtra("THISCOVER", user.live_banner);
                WatchLiveActivity.start(this, intent);
                break;
            case R.id.followhim_view:
                // Nothing opens until a status or on-mic event has supplied a room number.
                if (!StringUtil.isEmptyOrNull(liveRoomNumber)) {
                    intent = new Intent();
                    intent.putExtra("ROOMNUMBER", liveRoomNumber);
                    WatchLiveActivity.start(this, intent);
                }
                break;
            case R.id.contributionView:
                if (null == user) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("USERID", userId);
                ActivityRouter.getRoute("USERCONTRIBUTIONACTIVITY").start(this, intent);
                break;
            case R.id.ugfitListView:
                // Unlike the other entries, the gift list needs only userId, not the loaded user.
                intent = new Intent();
                intent.putExtra("USERID", userId);
                ActivityRouter.getRoute("USERGIFTLISTACTIVITY").start(this, intent);
                break;
        }
    }


    /**
     * The dialog is built once; GenderDialogListener passes the chosen gender to
     * userPresenter.saveGender.
     */
    final void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new ShareDialog(this);
            genderDialog.setListener(new GenderDialogListener(this));
        }
        genderDialog.show();
    }


    final void showPayDialog(String price, String priceTxt, String mode) {
        if (giftDialogPresenter == null) {
            giftDialogPresenter = new GiftDialogPresenter(this);
        }
        giftDialogPresenter.showPay(price, priceTxt, mode);
    }


    /**
     * The menu is built once on first use, and only after user info has loaded.
     */
    private void showShareDialog() {
        if (user == null) {
            return;
        }

        if (moreMenuDialog == null) {
            moreMenuDialog = new UserDialog(this);
            moreMenuDialog.setListener(new UserDialogListener(this));
        }
        moreMenuDialog.show();
    }

    /**
     * A call needs the loaded user and the oto info, and it refuses to call oneself. The balance
     * must be at least the video price; both are parsed as long.
     */
    private void startVideoCall() {//开始视频通话
        if (user == null) {
            return;
        }
        if (otoInfo == null) {//需要otoinfo数据
            return;
        }
        if (userId.equals(UserCache.getInstance().getCache().userid)) {
            showToastShort(getResources().getString(R.string.OTO_tip_7));
            return;
        }
        try {
            // Example: balance "80" and price "100" give 80 < 100, so the warning shows. A
            // non-numeric or null price makes parseLong throw NumberFormatException, which shows
            // the same warning.
            if (Long.parseLong(UserCache.getInstance().getCache().balance) < Long.parseLong(oneToOnePrice)) {
                showWarning(getResources().getString(R.string.OTO_tip_6));
                return;
            }
        } catch (NumberFormatException e) {
            showWarning(getResources().getString(R.string.OTO_tip_6));
            return;
        }
        Intent intent = new Intent();
        // The PRICE extra is the price string followed by the cached balance name, for example
        // "100" plus that name.
        intent.putExtra("PRICE", oneToOnePrice + TxtCache.getCache(getApplication()).balance_name);
        intent.putExtra("USERINFO", user);
        intent.putExtra("MODE2", 5);
        intent.putExtra("ROOMNUMBER", user.haoma);
        WatchLiveActivity.start(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    /**
     * Works like startVideoCall but uses the voice price, the OTO_tip_8 self message and the
     * ONLYVOICE extra.
     */
    private void startVoiceCall() {
        if (user == null) {
            return;
        }
        if (otoInfo == null) {//需要otoinfo数据
            return;
        }
        if (userId.equals(UserCache.getInstance().getCache().userid)) {
            showToastShort(getResources().getString(R.string.OTO_tip_8));
            return;
        }
        try {
            if (Long.parseLong(UserCache.getInstance().getCache().balance) < Long.parseLong(oneToOneVoicePrice)) {
                showWarning(getResources().getString(R.string.OTO_tip_6));
                return;
            }
        } catch (NumberFormatException e) {
            showWarning(getResources().getString(R.string.OTO_tip_6));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("PRICE", oneToOneVoicePrice + TxtCache.getCache(getApplication()).balance_name);
        intent.putExtra("USERINFO", user);
        intent.putExtra("MODE2", 5);
        intent.putExtra("ROOMNUMBER", user.haoma);
        intent.putExtra("ONLYVOICE", true);
        WatchLiveActivity.start(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    /**
     * The permission answer reaches PermissionConsumer, which starts takePhoto only on a grant.
     */
    final void requestCameraPermission() {
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(this);
        }
        permissionRequester.request("android.permission.CAMERA").subscribe(new PermissionConsumer(this));
    }

    final void takePhoto() {
        // The file name is the current millisecond count; for example, a count of 123456 gives
        // photoDir plus "123456.jpg", and onActivityResult's camera branch reads that path.
        cameraPicPath = DirConfig.photoDir + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(this, new File(cameraPicPath), 3);
    }

    private void openCropPage(String path) {
        // TYPE 0 goes to the crop page along with the source path; the result comes back under
        // request code 9.
        Intent cropIntent = new Intent(this, ImageCropActivity.class);
        cropIntent.putExtra("PICPATH", path);
        cropIntent.putExtra("TYPE", 0);
        startActivityForResult(cropIntent, 9);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        // userId may be null here; initData closes the page in that case.
        userId = intent.getStringExtra("USERID");
        followSource = intent.getStringExtra("FOLLOWSOURCE");
        coverUrl = intent.getStringExtra("THISCOVER");
        fromChat = intent.getBooleanExtra("ISFROMCHAT", false);
    }

    float avatarOffset;

    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
     * collapses. At 0 the background layout is in front, the head pull is allowed, and the bottom
     * bar shows. Past titleOffset the compact title, top avatar and top name appear.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The order of children decides which of the two layers draws on top: the background at
        // full expansion, the content otherwise.
        if (bgLayout != null && contentView != null && parentLayout != null) {
            if (verticalOffset == 0) {
                parentLayout.bringChildToFront(bgLayout);
            } else {
                parentLayout.bringChildToFront(contentView);
            }
        }
        pullLayout.setCanPullHead(verticalOffset == 0);

        // Computed on first use: a dimension of 300 px gives titleOffset -300, so an offset of
        // -310 counts as collapsed and -200 does not.
        if (titleOffset == 0) {
            titleOffset = -getResources().getDimensionPixelOffset(R.dimen.dimen_userdetail_img_h);
        }
        if (topView != null) {

            if (verticalOffset <= titleOffset) {
                topView.setVisibility(View.VISIBLE);
                backImageView.setImageResource(R.drawable.shape_top_back);
                // The edit button is hidden in the collapsed title; updateEditVisibility restores
                // it for the own page on expand.
                if (editImageView != null && editImageView.getVisibility() == View.VISIBLE) {
                    editImageView.setVisibility(View.GONE);
                }
            } else {
                topView.setVisibility(View.INVISIBLE);
                backImageView.setImageResource(R.drawable.shape_top_back_1);
                updateEditVisibility();
            }
        }

        if (avatarTopView != null) {
            if (verticalOffset <= titleOffset) {
                avatarTopView.setVisibility(View.VISIBLE);
            } else {
                avatarTopView.setVisibility(View.INVISIBLE);
            }
        }
        if (nameTopView != null) {
            if (verticalOffset <= titleOffset) {
                nameTopView.setVisibility(View.VISIBLE);
            } else {
                nameTopView.setVisibility(View.INVISIBLE);
            }
        }

        // Any offset other than 0 hides the bar with auto restore, so the bar comes back after
        // scrolling stops even without full expansion.
        if (getBottomFloatView() != null) {
            if (verticalOffset == 0) {
                showBottomBar();
            } else {
                hideBottomBar(true);
            }

        }

        updateTopImage(verticalOffset);
    }

    /**
     * When collapsing starts, the background is drawn once into a bitmap that the top image view
     * shows, and the live layout is hidden. At full expansion, the live layout returns and the
     * bitmap is released. topDrawn makes each branch run once per transition.
     */
    private void updateTopImage(int verticalOffset) {
        if (topDrawImageView != null && bgRelativeLayout != null) {
            if (verticalOffset == 0) {
                if (topDrawn) {
                    topDrawn = false;
                    // The image view drops the bitmap before it is recycled, because drawing a
                    // recycled Bitmap throws.
                    topDrawImageView.setImageBitmap(null);//top移除画不的图
                    recycleBitmap();
                    topDrawImageView.setVisibility(View.INVISIBLE);
                    bgRelativeLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (!topDrawn) {
                    topDrawn = true;
                    //top开始画immg，并将图片设给top immage
                    bgRelativeLayout.setDrawingCacheEnabled(true);
                    // The snapshot is taken from bgRelativeLayout's drawing cache while the layout
                    // is still visible, just before it is hidden.
                    bgRelativeLayout.buildDrawingCache(false);
                    drawCache = bgRelativeLayout.getDrawingCache(false);
                    topDrawImageView.setImageBitmap(drawCache);
                    topDrawImageView.setVisibility(View.VISIBLE);
                    bgRelativeLayout.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    /**
     * Releases the snapshot and clears the layout's drawing cache, so the next collapse builds a
     * fresh snapshot instead of reusing the old one.
     */
    private void recycleBitmap() {
        if (drawCache != null) {
            if (!drawCache.isRecycled()) {
                drawCache.recycle();
            }
            drawCache = null;
        }
        if (bgRelativeLayout != null) {
            bgRelativeLayout.destroyDrawingCache();//防止拿到之前缓存
        }

    }

    /**
     * Registering before super.onCreate means that events posted while super.onCreate runs also
     * reach this activity's subscribers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);//注册
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The pager's position is a fragment index, because setupFragments keeps tags and pages
     * aligned; the tag bar is moved to match.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (mFragments != null) {
            mFragments.get(currentPage).onPageShow();
        }

        if (bottomTagView != null) {
            bottomTagView.select(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Voice playback stops when the page is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (voiceView != null) {
            voiceView.stop();
        }
    }

    /**
     * Releases the gift panel, the voice player and the snapshot bitmap, and unregisters from
     * EventBus so that no event handler runs after destruction.
     */
    @Override
    protected void onDestroy() {
        if (giftRoomView != null) {
            giftRoomView.release();
        }
        if (voiceView != null) {
            voiceView.stop();
        }

        recycleBitmap();
        EventBus.getDefault().unregister(this);//注销
        super.onDestroy();
    }


    /**
     * Replies carrying another instance's hashCode are dropped. On a match, the cover is reset so
     * that loadBgImage, called from refreshUserView, rebuilds it from the fresh avatar data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {//人员信息获取成功
        if (data.hashCode != hashCode()) {
            return;
        }
        if (userId.equals(data.userid)) {
            coverUrl = null;
            if (bgImageView != null) {
                ImageLoader.clearImage(bgImageView);
            }
            user = data.user;
            refreshUserView();
            // Starts the tag load if loadDynamicFragment has not done so yet.
            checkBottomTagLoaded();
        }
    }

    /**
     * Runs only while isActive and once user is loaded. It copies the new live_banner and reloads
     * the background, which loadBgImage builds from the user's avatar URL because coverUrl is
     * cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(NotifyUserData data) {//个人信息更新了
        if (!isActive) {
            return;
        }
        if (userId.equals(data.userCache.userid)) {
            if (user != null) {
                coverUrl = null;
                if (bgImageView != null) {
                    ImageLoader.clearImage(bgImageView);
                }
                user.live_banner = data.userCache.live_banner;
                loadBgImage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKLevelResult(PKLevelData data) {//pk的段位信息获取成功
        if (!isActive) {

        }
    }

    /**
     * Filtered by hashCode like the user info reply. refreshUserView then fills the prices and the
     * status view from this data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtoInfoResult(UserOtoInfoData data) {//otoInfo数据更新，获取成功
        if (data.hashCode != hashCode()) {
            return;
        }
        if (userId.equals(data.userid)) {
            otoInfo = data.info;
            refreshUserView();
        }
    }

    /**
     * Only the dynamic count is taken from the list status; it goes to the profile page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicListResult(UserDyanmicListStatus status) {//动态数据获取成功
        if (!userId.equals(status.userid)) {
            return;
        }
        if (!isActive) {
            return;
        }
        sendDynamicCount(status.dynamic_totalnum);
    }

    /**
     * Only the first ProfileFragment in page order gets the count; nothing happens before the
     * pages exist.
     */
    private void sendDynamicCount(String dynamicTotalnum) {
        if (ListUtil.isEmptyOrNull(mFragments)) {
            return;
        }
        for (DynamicFragment fragment : mFragments) {
            if (fragment instanceof ProfileFragment) {
                ((ProfileFragment) fragment).setDynamicCount(dynamicTotalnum);
                return;
            }
        }
    }


    /**
     * Fills the contribution view with the contribution list while the page is active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankListResult(ZhuBoTotalContribution data) {//贡献数据获取成功
        if (contributionView == null) {
            return;
        }
        if (!isActive) {
            return;
        }
        contributionView.setData(data.list);
    }

    /**
     * A tag tap moves the banner to that page and tells the page it is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {//顶部切换
        if (!isActive) {
            return;
        }
        currentPage = data.position;
        bottomBanner.setCurrentItem(currentPage);
        mFragments.get(currentPage).onPageShow();
    }

    /**
     * Only the follow flag of the loaded user is updated; refreshUserView then redraws the follow
     * and private buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData data) {
        if (userId.equals(data.userid)) {
            user.is_follow = data.isfollow;
            refreshUserView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusResult(UserStatusData data) {//用户直播状态获取
        if (data.userid.equals(userId)) {
            // The room number is cleared first, so a missing status or room number leaves no stale
            // room for followhim_view.
            liveRoomNumber = null;
            UserLiveStatusResponse status = data.status;
            if (status != null) {
                liveRoomNumber = status.roomnumber;
            }
            // A live user shows the live entry. An on-mic user shows the follow entry only when a
            // room number is known. In any other state, or with no status, the visibility is left
            // unchanged.
            if (status != null && status.isLiving()) {//直播中
                liveShowView.setVisibility(View.VISIBLE);
                followHimView.setVisibility(View.INVISIBLE);
            } else if (status != null && status.isOnMic()) {
                if (StringUtil.isEmptyOrNull(liveRoomNumber)) {
                    followHimView.setVisibility(View.INVISIBLE);
                } else {
                    followHimView.setVisibility(View.VISIBLE);
                }
                liveShowView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The follow entry shows only when the reply has a non-empty room number; without info it is
     * hidden and the room number is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOnMicResult(UserOnMicData data) {//用户麦上情况
        if (data.userid.equals(userId)) {
            liveRoomNumber = null;
            UserOnMicResponse.UserMicInfo info = data.info;
            if (info != null) {
                liveRoomNumber = info.roomnumber;
            }
            if (StringUtil.isEmptyOrNull(liveRoomNumber)) {
                followHimView.setVisibility(View.INVISIBLE);
            } else {
                followHimView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The voice record is handed to voiceView only when the reply has data for this user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceResult(UserVideoVoiceData data) {//语音获取结果
        if (data.userid.equals(userId)) {
            VideoVoiceData data1 = data.data;
            if (data1 != null) {
                if (voiceView != null) {
                    voiceView.setVoice(userId, data1.record);
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftListResult(UserGiftPhotoData data) {//礼物列表获取成功
        if (!isActive) {
            return;
        }
        if (userId.equals(data.userid)) {
            if (giftListView != null) {
                // The list gets the view's current width to lay out its items.
                giftListView.setData(data.gifts, giftListView.getWidth());
            }
        }
    }

    /**
     * The guard reply is matched by the user's room number, not by userId, because loadGuardList
     * requested it by haoma.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardListResult(GuardListData data) {
        if (!isActive) {
            return;
        }
        if (user.haoma.equals(data.roomnumber)) {
            if (guardListView != null) {
                guardListView.setIsGuard(data.isGuard);
                guardListView.setData(data.list, guardListView.getWidth());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(UserBottomData data) {
        if (!isActive) {
            return;
        }
        // setupFragments drops the tags that get no page, so the tabs show the pages' tags.
        setupFragments(data.items);
        if (bottomTagView != null) {
            bottomTagView.setItems(this, data.items);
        }
    }

    /**
     * Builds one page per known tag type and removes the other tags from the list in place, so the
     * caller's list and mFragments stay index-aligned. The i-- after a removal makes the loop look
     * at the tag that moved into slot i.
     */
    private void setupFragments(ArrayList<UserBottomItem> list) {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        // Tags of other types than those handled below add no page and are removed from the list,
        // so a tag index is a fragment index.
        for (int i = 0; i < list.size(); i++) {
            UserBottomItem item = list.get(i);
            DynamicFragment fragment = null;
            // Example: tags [profile, X, normal] where X matches no type: X is removed, and the
            // result is pages [Profile, Normal] over tags [profile, normal].
            if ("normal".equals(item.type)) {
                fragment = new NormalDynamicFragment();
            } else if ("picdynamic".equals(item.type)) {
                fragment = new PicDynamicFragment();
            } else if ("videodynamic".equals(item.type)) {
                fragment = new VideoDynamicFragment();
            } else if ("profile".equals(item.type)) {
                fragment = new ProfileFragment();
            } else if ("shouhu_mitu".equals(item.type)) {
                fragment = new ShouhuFragment();
            } else if ("littlevideodynamic".equals(item.type)) {
                fragment = new LittleVideoDynamicFragment();
            } else if ("userskill".equals(item.type)) {
                fragment = new SkillDynamicFragment();
            } else if ("yuxutong_product".equals(item.type)) {
                fragment = new ProductFragment();
            }
            if (fragment != null) {
                if (item.selected) {
                    // i is already the page index here because of the in-place removal. When
                    // several tags are selected, the last one wins; when none is, currentPage
                    // keeps its earlier value.
                    currentPage = i;
                }
                fragment.setPullLayout(pullLayout);
                fragment.setUserId(userId);
                fragment.setAppBarLayout(appBarLayout);
                fragment.setDefaultSelected(item.selected);
                // Pages show their own live entry only when the layout has no liveShowView.
                fragment.setNeedLiveEntry(liveShowView == null);
                fragment.setFragmentListener(fragmentListener);
                // user may still be null here; refreshUserView passes it to every page again once
                // it loads.
                fragment.setUser(user);
                mFragments.add(fragment);
            } else {
                list.remove(i--);
            }

        }

        pagerAdapter = new UserPagerAdapter(this, getSupportFragmentManager(), mFragments);
        bottomBanner.setPagerAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive while the user moves between
        // them.
        bottomBanner.getViewPager().setOffscreenPageLimit(mFragments.size());
        bottomBanner.setCurrentItem(currentPage);
        // With no kept tags the list is empty, and this guard skips the onPageShow call that would
        // otherwise fail.
        if (!mFragments.isEmpty()) {
            mFragments.get(currentPage).onPageShow();
        }
    }

    /**
     * Pushes the loaded user and oto info into every header view and starts the follow-up loads
     * for guards, gifts and voice. It runs after user info, oto info and follow events, so it can
     * run several times per page.
     */
    private void refreshUserView() {
        if (null == user)
            return;

        // The oto prices fill only empty fields, so the first non-empty values stay.
        if (otoInfo != null) {
            if (StringUtil.isEmptyOrNull(oneToOnePrice)) {
                oneToOnePrice = otoInfo.money;
            }

            if (StringUtil.isEmptyOrNull(oneToOneVoicePrice)) {
                oneToOneVoicePrice = otoInfo.voice_money;
            }
        }


        // For a user who is not verified, both prices are replaced by the cached global otoprice
        // and otovoiceprice, whatever the oto info said.
        if (!user.isVerified()) {//非认证主播须用统一的配置
            oneToOnePrice = UserCache.getInstance().getCache().otoprice;
            oneToOneVoicePrice = UserCache.getInstance().getCache().otovoiceprice;
        }

        if (priceView != null) {//一对一价格
            priceView.setText(String.format(getResources().getString(R.string.OTO_txt_price_format), oneToOnePrice, TxtCache.getCache(App.getInstance()).balance_name));
        }

        loadBgImage();
        if (avatarView != null) {
            // Both avatars use the URL built from the user id and the avatar update time, so a new
            // upload time gives a new URL.
            avatarView.setAvatarUrl(ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
            avatarView.setGuiZuLevel(user.guizhu);
            avatarView.setVipInfo(user.vip_util, user.viplevel);
        }
        if (avatarTopView != null) {
            avatarTopView.setAvatarUrl(ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
            avatarTopView.setGuiZuLevel(user.guizhu);
            avatarTopView.setVipInfo(user.vip_util, user.viplevel);
        }
        if (numberView != null) {
            numberView.setText(user.haoma);
        }
        nameView.setText(user.nickname);
        if (nameTopView != null) {
            nameTopView.setText(user.nickname);
        }
        if (genderView != null) {
            genderView.setGender(user.gender);
        }
        if (roleView != null) {
            // The role label is removed from the layout (GONE) when the role is empty.
            if (StringUtil.isEmptyOrNull(user.role)) {
                roleView.setVisibility(View.GONE);
            } else {
                roleView.setVisibility(View.VISIBLE);
                roleView.setText(user.role);
            }
        }

        if (levelView != null)
            levelView.setLevel(user.rank_id);

        if (anchorLevelView != null) {
            anchorLevelView.setLevel(user.anchor_rank_id);
        }

        // Three states: followed and friend shows the private button and hides the follow icon;
        // followed but not a friend shows the follow_apply_on icon; not followed shows the
        // follow_no icon. The private button is hidden in both of the last two.
        if (user.isFollow()) {
            if (followTextView != null) {
                followTextView.setText(getResources().getString(R.string.user_follow_on));
            }
            if (user.isFriend()) {
                if (followImageView != null) {
                    followImageView.setVisibility(View.INVISIBLE);
                    followImageView.setImageResource(R.drawable.userdetail_follow_on);
                }
                if (privateImageView != null) {
                    privateImageView.setVisibility(View.VISIBLE);
                }

            } else {
                if (followImageView != null) {
                    followImageView.setVisibility(View.VISIBLE);
                    followImageView.setImageResource(R.drawable.userdetail_follow_apply_on);
                }
                if (privateImageView != null) {
                    privateImageView.setVisibility(View.INVISIBLE);
                }

            }
        } else {
            if (followTextView != null) {
                followTextView.setText(getResources().getString(R.string.user_follow_no));
            }
            if (followImageView != null) {
                followImageView.setVisibility(View.VISIBLE);
                followImageView.setImageResource(R.drawable.userdetail_follow_no);
            }
            if (privateImageView != null) {
                privateImageView.setVisibility(View.INVISIBLE);
            }
        }

        if (fansNumView != null) {
            fansNumView.setText(user.fans_num);
        }
        if (friendNumView != null) {
            friendNumView.setText(user.haoyou_num);
        }
        if (focusNumView != null) {
            focusNumView.setText(user.follow_num);
        }
        if (guardListView != null) {
            guardListView.setTartetUser(user);
            guardListView.setActivity(this);
            // setIsSelf tells the guard list whether this page is the viewer's own.
            guardListView.setIsSelf(userId.equals(UserCache.getInstance().getCache().userid));
            // The guard list is requested again on each refresh, keyed by the user's room number.
            loadGuardList();
        }

        if (giftListView != null) {
            giftListView.setActivity(this);
            loadGiftList();
        }

        if (summaryView != null) {
            summaryView.setSummary(user.summary);
        }

        // The voice view gets the user first, then is reset and reloaded, and the record arrives
        // later in onVoiceResult.
        refreshVoiceView();
        if (voiceView != null) {
            voiceView.reset();
            loadVoiceInfo();
        }


        if (tagView != null) {
            tagView.setHobbys(user.hobby);
        }

        // The live entry is decided here only in layouts without the follow entry; otherwise
        // onUserStatusResult controls it.
        if (liveShowView != null) {
            if (followHimView == null) {
                if (user.isLiving()) {
                    liveShowView.setVisibility(View.VISIBLE);
                } else {
                    liveShowView.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (!ListUtil.isEmptyOrNull(mFragments)) {
            for (DynamicFragment fragment : mFragments) {
                fragment.setUser(user);
            }
        }
        if (onlineTimeView != null) {
            onlineTimeView.setText(user.getFormatOnlineTime1());
        }

        if (distanceView != null) {
            distanceView.setText(String.format(getResources().getString(R.string.befriend_distanceformat), user.getFormatDistance1()));
        }

        if (statusView != null) {
            statusView.setVerified(user.isVerified(), user.isPVerified());
            // Oto info with valid data takes precedence; otherwise the user's own fields are used,
            // with offline meaning OTO is not on.
            if (otoInfo != null && otoInfo.validData()) {
                statusView.setOtoStatus(otoInfo.isOtoFree(), otoInfo.isOtoOffLine());
            } else {
                statusView.setOtoStatus(user.isOtoFree(), !user.isOTOOn());
            }

        }
    }

    /**
     * Passes the loaded user to the voice view; nothing happens before user info arrives.
     */
    private void refreshVoiceView() {
        if (voiceView != null) {
            if (user != null) {
                voiceView.setUser(user);
            }
        }
    }

    /** The gift panel closed: the bottom bar comes back. */
    static class GiftRLListener implements RoomGiftRL.Listener {
        private final UserInfoActivity activity;

        GiftRLListener(UserInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPanelClosed() {
            // Restores the bottom bar that the gift panel covered.
            activity.showBottomBar();
        }
    }

    /** The picture source choice: the camera (after its permission) or the photos. */
    static class MoreDialogListener implements MoreDialog.Listener {
        private final UserInfoActivity activity;

        MoreDialogListener(UserInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCamera() {
            // The camera path goes through the runtime permission request first.
            activity.requestCameraPermission();
        }

        @Override
        public void onPhoto() {
            activity.choosePhoto();
        }
    }

    /** The camera permission's answer: granted opens the camera. */
    static class PermissionConsumer implements io.reactivex.rxjava3.functions.Consumer<Boolean> {
        private final UserInfoActivity activity;

        PermissionConsumer(UserInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void accept(Boolean granted) {
            // A denied permission does nothing; no message is shown.
            if (granted) {
                activity.takePhoto();
            }
        }
    }

    /** The gender choice: saved, then the user info loads again. */
    static class GenderDialogListener implements ShareDialog.Listener {
        private final UserInfoActivity activity;

        GenderDialogListener(UserInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChoose(String gender) {
            // Relies on userPresenter having been created, which loadUserInfo does during
            // initData.
            activity.userPresenter.saveGender(activity.userId, gender);
        }
    }

    /** The more menu's choices go to the user helper. */
    static class UserDialogListener extends UserDialog.Listener {
        private final UserInfoActivity activity;

        UserDialogListener(UserInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm() {
            // Both choices are passed on with this page and the target userId; the helper decides
            // what each one does.
            activity.userPresenter.handleConfirm(activity, activity.userId);
        }

        @Override
        public void onCancel() {
            activity.userPresenter.handleCancel(activity, activity.userId);
        }
    }

    /** The pages' own-profile entries: the avatar's picture choice and the gender choice. */
    static class UserFragmentListener implements FragmentListener {
        private final UserInfoActivity activity;

        UserFragmentListener(UserInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAvatarClick() {
            activity.showMoreDialog();
        }

        @Override
        public void onGenderClick() {
            activity.showGenderDialog();
        }
    }

    /** A pull down refreshes the whole page. */
    static class UserPullListener implements PullLayout.OnPullListener {
        private final UserInfoActivity activity;

        UserPullListener(UserInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh(PullLayout pullLayout) {
            // finishPull runs right after the requests are started, so the pull indicator closes
            // without waiting for the results.
            activity.refreshAll();
            pullLayout.finishPull();
        }

        @Override
        public void onLoadMore(PullLayout pullLayout) {
            // The foot pull is turned off in initViews; finishPull still closes any pull that
            // starts.
            pullLayout.finishPull();
        }
    }
}
