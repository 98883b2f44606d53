/*
 * Plays one short-video post as a viewer room and shows two comment lists under it. Intent extras
 * supply the video path, the post id, the cover and sometimes the serialized post. In the inline
 * layout, afterOnCreate then shows the cover, prepares the KSY player, and requests the post
 * detail and its like status. EventBus subscribers take the replies and fill the post text,
 * counts, author, follow state and chat target. A touch view records pointer samples, classifies
 * one swipe direction per gesture and resizes the bottom panel while scaling the video area.
 * Chat-room callbacks write balances into the shared user cache and rebroadcast them.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.CheckLikeData;
import com.bratetix.commonapp.module.dynamic.DynamicDetailData;
import com.bratetix.commonapp.module.dynamic.DynamicRequest;
import com.bratetix.commonapp.module.dynamic.comments.AddCommentOK;
import com.bratetix.commonapp.module.dynamic.comments.CommentRequester;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.dynamic.panel.CommentPanel;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.RoomUIInfoChangeData;
import com.bratetix.commonapp.module.room.extra.ScreenBgBitmapData;
import com.bratetix.commonapp.module.room.viewer.ViewerActivity;
import com.bratetix.commonapp.module.room.viewer.video.VideoAnchorAvatar;
import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportDialog;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.user.UserOtoInfoData;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.pojo.user.OtoInfoResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.live.StatusView;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagView;
import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.commonapp.widget.view.roomgame.Touch;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.FollowView;
import com.bratetix.commonbase.adapter.base.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.panel.PanelRegistry;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.WelcomInfo;
import com.ksyun.media.player.KSYHardwareDecodeWhiteList;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.viewpager.VerticalViewPager;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoRoomDianPingActivity extends ViewerActivity implements View.OnTouchListener, ViewPager.OnPageChangeListener {
    private LinearLayout commentLayout;
    private ImageView likersView;
    public LinearLayout bottomUserLayout;
    public AvatarView userAvatarView;
    public FollowView followView;
    public ImageView moreView;
    TagView tagView;
    ConvenientBanner fragmentBanner;
    TagItem selectedTag;
    ArrayList<TagItem> tagItems;
    private DianPingPagerAdapter fragmentAdapter;
    private int selectedIndex;
    private PanelRegistry presenter;
    private ViewGroup.LayoutParams bottomLayoutParams;
    private CommentPanel commentPanel;
    private int bottomLayoutHeight;
    private String videoPath;
    private int bottomHeightStart;
    /**
     * Id of the post on screen; used for every request and to filter the comment, detail and
     * notify events meant for this post.
     */
    String dynamicId;
    private int topWidth;
    private String videoCover;
    private int topHeight;
    /**
     * Background bitmap filled off the main thread by LoadScreenBitmapTask; recycleBitmap releases
     * it in onDestroy.
     */
    Bitmap screenBitmap;
    private UserCache userCache;
    private ArrayList<String> coverUrls;
    /**
     * Pointer samples of the current gesture. recordTouch appends them on down, move, up and
     * cancel, and resetGesture clears them; the first and last samples give the drag deltas.
     */
    private ArrayList<Touch> touchPoints;
    private CoverPagerAdapter coverAdapter;
    private VerticalViewPager verticalPager;
    private FrameLayout parentLayout;
    private FrameLayout topLayout;
    KSYTextureView videoView;
    private ImageView closeView;
    private EditParentView editParentView;
    private RelativeLayout roomViewLayout;
    private View touchView;
    private RelativeLayout parentRelativeLayout;
    private AvatarView minAvatarView;
    private ExecutorService executor;
    private LinearLayout editLayout;
    private UserHelper userRequester;
    private EditText commentEdit;
    /**
     * Author profile set by onUserInfoResult; the private-chat button does nothing until it is
     * present.
     */
    private User chatUser;
    private TextView publishView;
    private OtoInfoResponse otoInfo;
    public ImageView coverView;
    private ArrayList<DianPingFragment> mFragments;
    public TextView contentView;
    DynamicRequest dynamicRequester;
    private ImageView commentView;
    private ReportDialog reportDialog;
    private ImageView privateView;
    private DynamicItem dynamicItem;
    private TextView likeNumView;
    /**
     * Last like status accepted by onCheckResult; toggleLike reads islike from it to choose
     * between like and unlike.
     */
    private CheckLikeData likeStatus;
    private TextView commentNumView;
    private CommentRequester commentRequester;
    private VideoAnchorAvatar anchorAvatar;
    private NotifyUserData notifyUserData;
    private ImageView screenBgView;
    private RoomUIInfoChangeData roomUIInfoChangeData;
    private View screenBgMask;
    /**
     * Per-user avatar URLs built by getCachedAvatarUrl, so one sender keeps the same URL across
     * messages.
     */
    private HashMap<String, String> avatarUrlCache;
    private TextView haomaPrefixView;
    private TextView roomNumberView;
    private StatusView otoStatusView;
    private TextView nickView;
    private LinearLayout infoLayout;
    private ImageView reportView;
    /**
     * Selects the vertical cover pager or the single inline room. setContentLayout sets it to
     * false before findViews, initViews and bindListeners branch on it.
     */
    private boolean usePager = false;
    /**
     * Lets onPageSelected ignore selections until page 1 has been selected once; afterOnCreate
     * opens the pager on item 1.
     */
    private boolean pageReady = false;
    /**
     * Set to 1 after prepareAsync and lowered by stopPlayback. A positive value makes
     * startPlayback stop and reset the player before giving it a new source.
     */
    private int prepareCount = 0;
    boolean shouldResume = false;
    private long flingDelay = 150L;
    /**
     * While true, the swipe flags stay fixed for the rest of the gesture; resetGesture clears it
     * on up or cancel.
     */
    private boolean gestureResolved = false;
    private boolean swipeUp = false;
    private boolean swipeDown = false;
    private boolean swipeLeft = false;
    private boolean swipeRight = false;
    private boolean pendingFlagA = false;
    private boolean pendingFlagB = false;
    private boolean tapEnabled = true;
    /**
     * Pixel distances at which the settle methods return early; a 200 px drag to the left gives dx
     * -200, which is at or below -150.
     */
    private float horizontalThreshold = 150.0F;
    private float verticalThreshold = 150.0F;
    /**
     * Upper bound in pixels for the bottom panel height while dragging; dragVertical clamps to it.
     */
    private int maxPanelHeight = 1500;
    /**
     * Makes loadDynamicDetail bind an intent-supplied post on its first call, before the network
     * detail arrives.
     */
    private boolean firstLoad = true;
    private boolean viewsAttached = false;
    private boolean pagerLoaded = false;
    private boolean pendingFlagC = false;

    final void scheduleInit() {
        // Runs DelayedInitTask half a second later through the base activity's runDelayed.
        runDelayed(new DelayedInitTask(this), 500L);
    }

    /**
     * Builds one DianPingFragment per tag, giving each the tag type and the post id, and notes the
     * index of the tag whose id matches selectedTag. With the default tags, tag "1" is selected,
     * so the banner opens at index 0.
     */
    private void initFragments() {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        int curIndex = 0;
        for (int i = 0; i < tagItems.size(); i++) {
            DianPingFragment fragment = new DianPingFragment();
            TagItem tagItem = tagItems.get(i);
            fragment.setTagType(tagItem.type);
            fragment.setDynamicId(dynamicId);
            mFragments.add(fragment);
            if (tagItem.id.equals(selectedTag.id)) {
                curIndex = i;
            }
        }
        fragmentAdapter = new DianPingPagerAdapter(this, getSupportFragmentManager(), mFragments);
        fragmentBanner.setPagerAdapter(fragmentAdapter);
        // One page is kept on each side of the current one, so both comment fragments stay alive
        // and onAddComment can refresh either by index.
        fragmentBanner.getViewPager().setOffscreenPageLimit(1);
        fragmentBanner.setCurrentItem(curIndex);
    }

    /**
     * Fills the number prefix from the text cache and the room number, then reveals the comment
     * row; the room number view and the comment row are null-checked because the layout may not
     * contain them.
     */
    private void showRoomInfo() {
        TxtCache cache = TxtCache.getCache(getApplication());
        haomaPrefixView.setText(cache.usernumber_name);
        if (roomNumberView != null) {
            roomNumberView.setText(roomNumber);
        }
        if (commentLayout != null) {
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tears down the player and the chat connection, then opens the live room for the given number
     * with a cross-fade and the ROOMQUICKSKIP extra.
     */
    private void enterRoom(String number) {
        stopPlayer();
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", number);
        intent.putExtra("ROOMQUICKSKIP", true);
        WatchLiveActivity.start(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    private void refreshAnchorAvatar() {
        if (anchorAvatar != null) {
            anchorAvatar.setUserInfo(roomInfo);
        }
    }

    private void loadScreenBitmap() {
        // Bitmap work runs on the shared pool, off the main thread; the result is shown through
        // screenBitmap.
        getExecutor().submit(new LoadScreenBitmapTask(this));
    }

    /**
     * Two fixed tags: id "1" of type type_normal (ordinary comments), selected first, and id "2"
     * of type type_ming_shi (expert review). The list order becomes the fragment order, which is
     * why onAddComment uses index 1 for the expert list.
     */
    private static ArrayList<TagItem> createDefaultTags() {
        ArrayList<TagItem> tagItems = new ArrayList<>();

        TagItem tagItem1 = new TagItem();
        tagItem1.id = "1";
        tagItem1.name = "评论";
        tagItem1.type = "type_normal";

        TagItem tagItem2 = new TagItem();
        tagItem2.id = "2";
        tagItem2.name = "名师点评";
        tagItem2.type = "type_ming_shi";

        tagItem1.selected = true;
        tagItems.add(tagItem1);
        tagItems.add(tagItem2);
        return tagItems;
    }

    /**
     * Classifies the gesture from its first and last samples and resolves it once per gesture; the
     * larger axis wins. Here a negative dy, a finger moving toward the top of the screen, sets
     * swipeDown. For example, first (100,500) and last (130,300) give dx 30 and dy -200, so the
     * vertical axis wins and swipeDown is set.
     */
    private void resolveGesture() {
        if (!gestureResolved) {
            swipeUp = false;
            swipeDown = false;
            swipeLeft = false;
            swipeRight = false;
            if (touchPoints == null) return;
            if (touchPoints.size() < 2) return;
            Touch first = touchPoints.get(0);
            Touch last = touchPoints.get(touchPoints.size() - 1);
            float dx = last.x - first.x;
            float dy = last.y - first.y;
            // Under 10 px on both axes nothing is decided and gestureResolved stays false, so the
            // next move sample tries again.
            if (Math.abs(dx) < 10 && Math.abs(dy) < 10) {
                return;
            }
            if (dx == 0 && dy != 0) {
                if (dy < 0) { //down
                    swipeDown = true;
                    swipeUp = false;
                    swipeLeft = false;
                    swipeRight = false;
                } else { //up
                    swipeUp = true;
                    swipeDown = false;
                    swipeLeft = false;
                    swipeRight = false;
                }
            } else if (dx != 0 && dy == 0) {
                if (dx < 0) {
                    swipeUp = false;
                    swipeDown = false;
                    swipeLeft = true;
                    swipeRight = false;
                } else {
                    swipeUp = false;
                    swipeDown = false;
                    swipeLeft = false;
                    swipeRight = true;
                }
            } else if (dx != 0 && dy != 0) {
                float ax = Math.abs(dx);
                float ay = Math.abs(dy);
                if (ax > ay) {  //水平方向优先
                    if (dx < 0) { //水平向左
                        swipeUp = false;
                        swipeDown = false;
                        swipeLeft = true;
                        swipeRight = false;
                    } else { //水平向右
                        swipeUp = false;
                        swipeDown = false;
                        swipeLeft = false;
                        swipeRight = true;
                    }
                } else { //垂直方向优先
                    if (dy < 0) {
                        swipeUp = false;
                        swipeDown = true;
                        swipeLeft = false;
                        swipeRight = false;
                    } else {
                        swipeUp = true;
                        swipeDown = false;
                        swipeLeft = false;
                        swipeRight = false;
                    }
                }
            }
            gestureResolved = true;
        }
    }

    /**
     * Inline-room startup: the cover is made visible before prepareAsync, the comment box is
     * attached to the edit parent, and both avatars are filled before playback starts and the post
     * detail and like status are requested.
     */
    private void setupRoom() {
        loadCover();
        editParentView.setEditView(commentEdit);
        refreshAnchorAvatar();
        bindSelfAvatar();
        startPlayback();
        refreshDynamic();
    }

    /**
     * The room's info arrived, after the system created the room service that initData started:
     * the room connects through the running service.
     */
    @Override
    protected void onRoomInfoReady() {
        roomService = RoomService.getInstance();
        // Every identity field is set before connect, so the chat connection opens with the full
        // user and room. A room already left (paged away) does not connect.
        if (roomService != null && !isFinishing()) {
            roomService.setNickname(userCache.nickname);
            roomService.setHost(ApiUrls.websocketHost);
            roomService.setRoomNumber(roomNumber);
            roomService.setToken(userCache.token);
            roomService.setUserId(userCache.userid);
            roomService.setUserNumber(userCache.usernumber);
            roomService.connect();
        }
    }

    /**
     * Lazily creates the requester, binds a post passed in the intent on the first call, then
     * requests the detail by post id; the reply arrives in onDynanmicDetialResult.
     */
    private void loadDynamicDetail() {
        if (dynamicRequester == null) {
            dynamicRequester = new DynamicRequest(getApplication());
        }
        if (firstLoad) {
            firstLoad = false;
            if (dynamicItem != null) {
                bindDynamic();
            }
        }
        dynamicRequester.requestDetail(VideoRoomDianPingActivity.this, dynamicId);
    }

    /**
     * Requests the author's profile and one-to-one info. The replies land in onUserInfoResult
     * (chat target) and onOtoInfoResult (status view); dynamicItem and its user must already be
     * set.
     */
    private void loadUserInfo() {
        if (userRequester == null) {
            userRequester = new UserHelper(getApplication());
        }

        userRequester.loadUserInfo(dynamicItem.user.id);
        userRequester.loadOtoInfo(dynamicItem.user.id);
    }

    /**
     * Leaves the room, stops and releases the player and disconnects the chat service; runs before
     * this screen hands over to another room.
     */
    private void stopPlayer() {
        leaveRoom();
        stopPlayback();
        videoView.release();
        if (roomService != null) {
            roomService.disconnect();
        }
    }

    private void refreshDynamic() {
        // Runs at setup and again whenever a NotifyDynamicData event for this post arrives.
        loadDynamicDetail();
        requestDynamicStatus();
    }

    /**
     * Recycles the bitmap at most once and drops the reference, so a later showScreenBg starts a
     * fresh load.
     */
    private void recycleBitmap() {
        if (screenBitmap != null) {
            if (!screenBitmap.isRecycled()) {
                screenBitmap.recycle();
            }
            screenBitmap = null;
        }
    }

    /**
     * 是否举报视频
     */
    private void showReport() {

        // A report needs a post id; without one no dialog opens. The dialog and its listener are
        // created on first use and then reused.
        if (StringUtil.isEmptyOrNull(dynamicId)) {
            return;
        }

        if (reportDialog == null) {
            reportDialog = new ReportDialog(this);
            reportDialog.setReportListener(new ReportListener(this));
        }

        reportDialog.show();
    }

    /**
     * Wires click handlers on the inline layout and null-checks the views the layout may lack. The
     * top and bottom sizes read here are 0 if the layout has not been measured yet, and the
     * getTopWidth, getTopHeight and getCommentHeight getters re-read them in that case.
     */
    private void bindListeners() {
        closeView.setOnClickListener(this);
        if (commentView != null) {
            commentView.setOnClickListener(this);
        }
        if (privateView != null) {
            privateView.setOnClickListener(this);
        }
        if (reportView != null) {
            reportView.setOnClickListener(this);
        }
        if (likersView != null) {
            likersView.setOnClickListener(this);
        }
        publishView.setOnClickListener(this);
        topWidth = topLayout.getWidth();
        topHeight = topLayout.getHeight();
        bottomLayoutHeight = bottomUserLayout.getHeight();
        touchView.setOnTouchListener(this);
        if (anchorAvatar != null) {
            anchorAvatar.setListener(new AnchorListener(this));
        }
        if (infoLayout != null) {
            infoLayout.setOnClickListener(this);
        }
        videoView.setOnPreparedListener(new PreparedListener(this));
        editParentView.setEditListener(new EditListener(this));
        if (userAvatarView != null) {
            userAvatarView.setOnClickListener(this);
        }
        if (followView != null) {
            followView.setOnClickListener(this);
        }
        if (moreView != null) {
            moreView.setOnClickListener(this);
        }
    }

    /**
     * Selects the first default tag, shows both tags in the tag view and builds the matching
     * fragments; tagView and fragmentBanner must already be found by bindRoomViews.
     */
    private void initTags() {
        tagItems = createDefaultTags();
        selectedTag = tagItems.get(0);
        tagView.setSelectedTag(selectedTag);
        tagView.setTags(0, tagItems);
        initFragments();
    }

    /**
     * Opens the room owner's user page with a right-to-left slide while this screen stays behind.
     */
    private void openAnchorInfo() {
        Intent intent = new Intent();
        intent.putExtra("USERID", roomInfo.userid);
        ActivityRouter.getRoute("USERINFOACTIVITY").start(this, intent);
        overridePendingTransition(R.anim.activity_in_rtl, R.anim.activity_out_stay);
    }

    /**
     * Prefers the cover passed in the intent and falls back to the room's uploaded cover when it
     * is empty.
     */
    private void loadCover() {
        if (StringUtil.isEmptyOrNull(videoCover)) {
            ImageLoader.loadWebImage(this, coverView, ApiUrls.getImageUrl(roomInfo.upload_cover));
        } else {
            ImageLoader.loadWebImage(this, coverView, ApiUrls.getImageUrl(videoCover));
        }
        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the post into the views. The author's profile is requested only when the layout has a
     * one-to-one status view. The author avatar URL is built from the user id and the avatar
     * update time.
     */
    private void bindDynamic() {
        if (otoStatusView != null) {
            loadUserInfo();
        }
        contentView.setText(dynamicItem.content);
        if (commentNumView != null) {
            commentNumView.setText(dynamicItem.comment_num);
        }
        if (likeNumView != null) {
            likeNumView.setText(dynamicItem.like_num);
        }
        if (userAvatarView != null) {
            User user = dynamicItem.user;
            userAvatarView.setAvatarUrl(ApiUrls.getAvatarUrl(user.id, user.update_avatar_time));
        }
        if (followView != null) {
            followView.setData(dynamicItem.user.isFollow());
        }
        if (nickView != null) {
            nickView.setText(dynamicItem.user.nickname);
        }
    }

    /**
     * Shows the held background bitmap or starts loading one when none is held; the mask turns
     * black in both cases.
     */
    final void showScreenBg() {
        if (screenBgView != null) {
            if (screenBitmap != null) {
                screenBgView.setImageBitmap(screenBitmap);
            } else {
                loadScreenBitmap();
            }
        }
        if (screenBgMask != null) {
            screenBgMask.setBackgroundColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Shows the signed-in user's own avatar, rank and VIP level from the user cache next to the
     * comment box.
     */
    private void bindSelfAvatar() {
        UserCache cache = UserCache.getInstance().getCache();
        minAvatarView.setAvatarUrl(ApiUrls.getAvatarUrl(cache.userid, cache.update_avatar_time));
        minAvatarView.setGuiZuLevel(cache.guizhu);
        minAvatarView.setVipInfo(cache.vip_util, cache.viplevel);
    }

    /**
     * Returns while there is no path yet; onDynanmicDetialResult calls again once vod_id is known.
     * An earlier prepare is stopped and reset first so the same view can take a new source. If
     * setDataSource throws, the method returns without preparing. Hardware decoding is chosen when
     * the KSY whitelist reports the matching status and the device supports H.264 or H.265.
     */
    private void startPlayback() {
        if (StringUtil.isEmptyOrNull(videoPath)) {
            return;
        }
        if (prepareCount > 0) {
            stopPlayback();
            videoView.reset();
        }
        try {
            videoView.setDataSource(videoPath);
        } catch (IOException e) {
            return;
        }
        if (KSYHardwareDecodeWhiteList.getInstance().getCurrentStatus() == 12) {
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH264()) {
                videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
            if (KSYHardwareDecodeWhiteList.getInstance().supportHardwareDecodeH265()) {
                videoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_HARDWARE);
            }
        }
        videoView.setVideoScalingMode(2);
        videoView.setTimeout(5, 30);
        videoView.prepareAsync();
        // Records that a prepare is pending, so the next call resets the player before switching
        // source.
        prepareCount = 1;
    }

    /**
     * Stops the player and lowers prepareCount, so startPlayback does not reset it again.
     */
    private void stopPlayback() {
        if (videoView != null) {
            videoView.stop();
            prepareCount--;
        }
    }

    /**
     * Lazily creates the cached thread pool shared by the bitmap and SAN tasks; onDestroy shuts it
     * down and nulls it, so a later call would build a new one.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * Reuses one event object and points it at the current user cache before each post, so
     * subscribers read the balance just written.
     */
    private NotifyUserData getNotifyUserData() {
        if (notifyUserData == null) {
            notifyUserData = new NotifyUserData();
        }
        notifyUserData.userCache = userCache;
        return notifyUserData;
    }

    /**
     * One reused event object; updateBalance sets roompoint on it before posting.
     */
    private RoomUIInfoChangeData getRoomUIInfoChangeData() {
        if (roomUIInfoChangeData == null) {
            roomUIInfoChangeData = new RoomUIInfoChangeData();
        }
        return roomUIInfoChangeData;
    }

    /**
     * Unfollows the post author; the result comes back through onFollowUserResult.
     */
    private void unfollowUser() {
        if (userRequester == null) {
            userRequester = new UserHelper(getApplication());
        }
        userRequester.unfollow(VideoRoomDianPingActivity.this, dynamicItem.user.id);
    }

    /**
     * Stamps the requester with this activity's hash code so onCheckResult can keep just the like
     * status this screen asked for.
     */
    private void requestDynamicStatus() {
        if (dynamicRequester == null) {
            dynamicRequester = new DynamicRequest(getApplication());
        }
        dynamicRequester.setHashCode(hashCode());
        dynamicRequester.checkLike(dynamicId);
    }

    private void resetGesture() {
        gestureResolved = false;
        if (touchPoints != null) {
            touchPoints.clear();
        }
    }

    /**
     * Sends the box text as a comment on this post with no reply target, hides the keyboard and
     * empties the box; success arrives as AddCommentOK in onAddComment.
     */
    private void sendComment() {
        if (commentRequester == null) {
            commentRequester = new CommentRequester(getApplication());
        }
        String content = commentEdit.getText().toString();
        commentRequester.addComment(VideoRoomDianPingActivity.this, dynamicId, content, null);
        hideSoftInput(commentEdit);
        commentEdit.setText("");
    }

    /**
     * Does nothing until onCheckResult has stored a like status; then unlike or like is sent
     * depending on islike.
     */
    private void toggleLike() {
        if (likeStatus == null) {
            return;
        }
        if (likeStatus.islike) {
            dynamicRequester.unlike(VideoRoomDianPingActivity.this, dynamicId);
        } else {
            dynamicRequester.like(VideoRoomDianPingActivity.this, dynamicId);
        }
    }

    private void handleTap() {
        settleSwipeUp(0, 0, null);
    }

    private void handleSwipeReset() {
        settleSwipeDown(0, 0, null);
    }

    /**
     * Follows the post author; the result comes back through onFollowUserResult like unfollowUser.
     */
    final void followUser() {
        if (userRequester == null) {
            userRequester = new UserHelper(getApplication());
        }
        userRequester.follow(VideoRoomDianPingActivity.this, dynamicItem.user.id, "3");
    }

    /**
     * Re-reads the bottom panel height when the cached value is not positive, which is the case
     * when bindListeners ran before layout.
     */
    private int getCommentHeight() {
        if (bottomLayoutHeight <= 0) {
            bottomLayoutHeight = bottomUserLayout.getHeight();
        }
        return bottomLayoutHeight;
    }

    private int getTopHeight() {
        if (topHeight <= 0) {
            topHeight = topLayout.getHeight();
        }
        return topHeight;
    }

    private int getTopWidth() {
        if (topWidth <= 0) {
            topWidth = topLayout.getWidth();
        }
        return topWidth;
    }

    /**
     * Ties keyboard handling to the vertical pager in pager mode and to the edit parent in the
     * inline layout.
     */
    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        if (commentPanel == null) {
            if (usePager) {
                bindKeyboardView(verticalPager);
                viewsAttached = true;
                onPagerReady();
            } else {
                bindKeyboardView(editParentView);
            }
        }
    }

    public void closeActivity() {
        finish();
    }

    public void stopAndRelease() {
        leaveRoom();
    }

    /**
     * Refreshes the list the new comment lands in. Users flagged by isMingJia write into the
     * expert list at index 1 and others into the ordinary list at index 0, matching the order from
     * createDefaultTags. Comments on other posts are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddComment(AddCommentOK data) {
        if (dynamicId.equals(data.dynamicid)) {
            if (userCache.isMingJia()) {
                mFragments.get(1).refreshComments();
            } else {
                mFragments.get(0).refreshComments();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When a comment panel exists it handles back first, and its true return lets the activity
        // close as usual.
        if (commentPanel != null ? commentPanel.onBackPressed() : true) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckResult(CheckLikeData data) {
        // Accepts the like status only when its hash matches the one requestDynamicStatus stamped,
        // so replies for other screens are dropped.
        if (data.hashCode == hashCode()) {
            likeStatus = data;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.avatarView:
                Intent intent4 = new Intent();
                intent4.putExtra("USERID", dynamicItem.user.id);
                ActivityRouter.getRoute("USERINFOACTIVITY").start(this, intent4);
                break;
            case R.id.followView:
                // Toggles the follow state from what the button currently shows.
                if (followView.getIsFollow()) {
                    unfollowUser();
                } else {
                    followUser();
                }
                break;
            // The info block opens the room owner's page, while avatarView opens the post author's
            // page.
            case R.id.infoLL:
                Intent intent2 = new Intent();
                intent2.putExtra("USERID", roomInfo.userid);
                ActivityRouter.getRoute("USERINFOACTIVITY").start(this, intent2);
                break;
            case R.id.iv_close:
                closeActivity();
                break;
            case R.id.iv_comment:
                openComment();
                break;
            case R.id.iv_like:
                if (dynamicItem != null) {
                    toggleLike();
                }
                break;
            case R.id.iv_likers:
                Intent intent1 = new Intent();
                intent1.putExtra("DYNAMICID", dynamicId);
                ActivityRouter.getRoute("DYNAMICLIKERSACTIVITY").start(this, intent1);
                break;
            case R.id.iv_private:
                // Private chat needs the author profile from onUserInfoResult; a tap before it
                // arrives is ignored.
                if (chatUser == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("USERID", chatUser.id);
                intent.putExtra("NICKNAME", chatUser.nickname);
                ActivityRouter.getRoute("CHATACTIVITY").start(this, intent);
                break;
            case R.id.iv_report:
                showReport();
                break;
            // Share starts from the room title, the nickname and the intent cover; each non-empty
            // share field of the post then overrides its counterpart before the chooser opens with
            // MODE 4.
            case R.id.iv_share:
                Intent intent3 = new Intent();
                intent3.putExtra("ROOMNUMBER", roomNumber);
                intent3.putExtra("SHOWTITLE", roomInfo.showtitle);
                intent3.putExtra("NICKNAME", roomInfo.nickname);
                intent3.putExtra("SHAREPIC", ApiUrls.getImageUrl(videoCover));
                if (dynamicItem != null) {
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_name)) {
                        intent3.putExtra("SHARETITLE", dynamicItem.post_share_name);
                    }
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_desc)) {
                        intent3.putExtra("SHAREDES", dynamicItem.post_share_desc);
                    }
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_url)) {
                        intent3.putExtra("SHAREURL", dynamicItem.post_share_url);
                    }
                    if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_image)) {
                        intent3.putExtra("SHAREPIC", ApiUrls.getImageUrl(dynamicItem.post_share_image));
                    }
                }
                intent3.putExtra("DYNAMICID", dynamicId);
                intent3.putExtra("MODE", 4);
                ActivityRouter.getRoute("SHARECHOOSEACTIVITY").start(this, intent3);
                break;
            case R.id.tv_publish:
                sendComment();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseBitmapData(ScreenBgBitmapData data) {
        // On the main thread, shows whatever screenBitmap currently holds when a
        // ScreenBgBitmapData event arrives.
        if (screenBgView == null) {
            return;
        }
        screenBgView.setImageBitmap(screenBitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isVideoRoom is set before super.onCreate so the base activity's setup already sees it.
        isVideoRoom = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the player, stops the pool's tasks and frees the bitmap before the base teardown
     * runs.
     */
    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stop();
            videoView.release();
        }
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        recycleBitmap();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynanmicDetialResult(DynamicDetailData data) {
        // A reply without a post closes the screen; this check runs before the id comparison.
        // Later replies for this post rebind the views with the fresh data.
        if (data.dynamic == null) {
            finish();
        } else if (data.dynamicid.equals(dynamicId)) {
            if (dynamicItem == null) {
                dynamicItem = data.dynamic;
                bindDynamic();
                // A room opened by id only (paging from the post above or below) plays the
                // dynamic's vod_id once it arrives, as readIntentExtras does for a passed dynamic.
                if (StringUtil.isEmptyOrNull(videoPath)) {
                    videoPath = dynamicItem.vod_id;
                    startPlayback();
                }
            } else {
                dynamicItem = data.dynamic;
                bindDynamic();
            }
        }
    }

    /**
     * Only events for this post's author count. The new flag is written into roomInfo, and both
     * the anchor avatar and the follow button are redrawn from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUserResult(FollowUserData data) {
        if (dynamicItem == null) {
            return;
        }
        if (data.userid.equals(dynamicItem.user.id)) {
            RoomInfo info = roomInfo;
            info.isfav = data.isfollow;
            if (anchorAvatar != null) {
                anchorAvatar.setUserInfo(info);
            }
            if (followView != null) {
                followView.setData(roomInfo.isFav());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDynamic(NotifyDynamicData data) {
        if (dynamicId.equals(data.dynamicId)) {
            refreshDynamic();
        }
    }

    /**
     * Stores the author's one-to-one info and shows whether they are free or offline on the status
     * view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtoInfoResult(UserOtoInfoData data) {
        if (dynamicItem == null) {
            return;
        }
        if (dynamicItem.user.id.equals(data.userid)) {
            otoInfo = data.info;
            if (otoStatusView != null) {
                otoStatusView.setOtoStatus(otoInfo.isOtoFree(), otoInfo.isOtoOffLine());
            }
        }
    }

    /**
     * The first selection of page 1 arms the listener. After that, pages 0 and 2 stand for the
     * posts above and below. A non-empty room number there stops this room and opens the live
     * activity with that post's id and cover. Page 1 leaves the fields null and changes nothing.
     */
    @Override
    public void onPageSelected(int arg0) {
        if (!pageReady) {
            if (arg0 == 1) {
                pageReady = true;
            }
            return;
        }
        String link = null;
        String haoma = null;
        String img = null;
        if (arg0 == 0) {
            link = dynamicItem.post_top;
            haoma = dynamicItem.haoma_top;
            img = dynamicItem.post_top_img;
        } else if (arg0 == 2) {
            link = dynamicItem.post_bottom;
            haoma = dynamicItem.haoma_bottom;
            img = dynamicItem.post_bottom_img;
        }
        if (!StringUtil.isEmptyOrNull(haoma)) {
            stopPlayer();
            Intent intent = new Intent();
            intent.putExtra("MODE2", 2);
            intent.putExtra("ROOMNUMBER", haoma);
            intent.putExtra("DYNAMICID", link);
            intent.putExtra("VIDEOCOVER", img);
            intent.putExtra("THISCOVER", img);
            intent.putExtra("PWDENTRY", true);
            intent.putExtra("ROOMQUICKSKIP", true);
            WatchLiveActivity.start(this, intent);
            overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pauses playback when the screen is hidden; onRoomResume restarts it only when shouldResume
     * is set.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Consumes every event it receives. Touches on other views, or before roomInfo exists, are
     * swallowed without effect.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() != R.id.touchView) {
            return true;
        }
        if (roomInfo == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down snapshots the bottom panel's params and height; dragVertical measures new
                // heights from this start height.
                bottomLayoutParams = bottomUserLayout.getLayoutParams();
                bottomHeightStart = bottomUserLayout.getHeight();
                recordTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                recordTouch(event);
                resolveGesture();
                if (touchPoints.size() >= 2) {
                    Touch first = touchPoints.get(0);
                    Touch second = touchPoints.get(touchPoints.size() - 1);

                    // A vertical gesture resizes the bottom panel live on each move; the direction
                    // hooks below run as well.
                    if (swipeDown || swipeUp) {
                        dragVertical(second.y - first.y);
                    }
                    if (swipeRight) {
                        dragRight(second.x - first.x);
                    } else if (swipeLeft) {
                        dragLeft(second.x - first.x);
                    } else if (swipeUp) {
                        dragUp(second.y - first.y);
                    } else if (swipeDown) {
                        dragDown(second.y - first.y);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Up and cancel settle the resolved direction with the distance and the elapsed ms,
            // then clear the gesture for the next down.
            case MotionEvent.ACTION_UP:
                recordTouch(event);
                if (touchPoints.size() >= 2) {
                    Touch first = touchPoints.get(0);
                    Touch second = touchPoints.get(touchPoints.size() - 1);

                    if (swipeRight) {
                        settleSwipeRight(second.x - first.x, second.time - first.time, touchPoints);
                    } else if (swipeLeft) {
                        settleSwipeLeft(second.x - first.x, second.time - first.time, touchPoints);
                    } else if (swipeUp) {
                        settleSwipeUp(second.y - first.y, second.time - first.time, touchPoints);
                    } else if (swipeDown) {
                        settleSwipeDown(second.y - first.y, second.time - first.time, touchPoints);
                    }

                    float dx = second.x - first.x;
                    float dy = second.y - first.y;
                    if (Math.abs(dx) < 10 && Math.abs(dy) < 10 && !tapEnabled) {
                        handleTap();
                    }
                }
                resetGesture();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Delivered on a background thread; it stores the chat target for the private-chat click.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onUserInfoResult(OtherUserData data) {
        if (dynamicItem == null) {
            return;
        }
        if (dynamicItem.user.id.equals(data.userid)) {
            chatUser = data.user;
        }
    }

    public void testClick(View v) {
        showToastShort("hahhaa");
    }

    /**
     * A call with zeros and null returns at once. A drag at or beyond -verticalThreshold also
     * returns. Otherwise every sample must not move lower than the one before, and a speed in px
     * per ms is derived: dy -90 over 30 ms gives -3.
     */
    private void settleSwipeDown(float dy, float dt, ArrayList<Touch> touches) {
        if (dy == 0 && dt == 0 && touches == null) {
            return;
        }
        if (dy <= -verticalThreshold) {
            return;
        }
        boolean validate = true;
        for (int i = 1; i < touches.size(); i++) {
            if (touches.get(i).y > touches.get(i - 1).y) {
                validate = false;
            }
        }
        if (validate) {
            double v = (double) dy / dt;
            int direction = v < -3 ? -1 : v == -3 ? 0 : 1;
        }
    }

    /**
     * Sets the comment edit row's bottom margin; editLayout must sit in a RelativeLayout for this
     * cast to hold.
     */
    private void setEditBottomMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editLayout.getLayoutParams();
        layoutParams.bottomMargin = margin;
        editLayout.setLayoutParams(layoutParams);
    }

    /**
     * Reads the video path, post id, cover and optional serialized post; when no path is given,
     * the post's vod_id is played instead.
     */
    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        videoPath = intent.getStringExtra("VIDEOPATH");
        dynamicId = intent.getStringExtra("DYNAMICID");
        videoCover = intent.getStringExtra("VIDEOCOVER");
        dynamicItem = (DynamicItem) intent.getSerializableExtra("DYNAMIC");
        if (StringUtil.isEmptyOrNull(videoPath)) {
            if (dynamicItem != null) {
                videoPath = dynamicItem.vod_id;
            }
        }
    }

    /**
     * The inline layout finds the room views under parentFL. Pager mode finds only the pager here,
     * and CoverPagerAdapter inflates the room page later.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        if (commentPanel != null) {
            return;
        }
        if (usePager) {
            verticalPager = (VerticalViewPager) findViewById(R.id.viewPager);
        } else {
            parentLayout = (FrameLayout) findViewById(R.id.parentFL);
            bindRoomViews(parentLayout);
        }
    }

    /**
     * Skipped when a comment panel is in use; otherwise the room number is shown for the inline
     * layout and the comment tags and fragments are built.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (commentPanel != null) {
            return;
        }
        if (!usePager) {
            showRoomInfo();
        }
        initTags();
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_videoroom_dian_ping);
        usePager = false;
    }

    /**
     * Pager mode listens for page changes; the inline layout wires its buttons, touch view and
     * player callbacks. The tag and banner listeners are added in both modes.
     */
    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        if (commentPanel != null) {
            return;
        }
        super.bindListeners(savedInstanceState);
        if (usePager) {
            verticalPager.setOnPageChangeListener(this);
        } else {
            bindListeners();
        }
        if (tagView != null) {
            tagView.setTagClickListener(new TagClickListener(this));
        }
        fragmentBanner.setPageListener(new BannerPageListener(this));
    }

    /**
     * Returns when the drag reaches -horizontalThreshold. Otherwise it checks that no sample moves
     * right of the one before and derives a speed in px per ms, for example -120 over 30 ms gives
     * -4.
     */
    private void settleSwipeLeft(float dx, float dt, ArrayList<Touch> touches) {
        if (dx <= -horizontalThreshold) {
            return;
        }
        boolean validate = true;
        for (int i = 1; i < touches.size(); i++) {
            if (touches.get(i).x > touches.get(i - 1).x) {
                validate = false;
            }
        }
        if (validate) {
            double v = (double) dx / dt;
            int direction = v < -4 ? -1 : v == -4 ? 0 : 1;
        }
    }

    // Grows the bottom panel with the drag and scales the top area to fit the remaining space.
    private void dragVertical(float dy) {
        // Dragging toward the top gives a negative dy, so the panel grows: a start of 400 with dy
        // -300 gives 700.
        int height = (int) (bottomHeightStart - dy);
        // A pivot at the top middle keeps the shrinking video area pinned to the top edge and
        // centred.
        topLayout.setPivotY(0f);
        topLayout.setPivotX(getTopWidth() * 0.5f);
        float scale;
        // Example with a top height of 1200, a panel of 400 and the 1500 cap. A height of 900
        // gives a scale of (1200+400-900)/1200, about 0.58. A height of 1600 is clamped to 1500,
        // giving (1600-1500)/1200, about 0.08. Any height at or below 400 restores scale 1.
        if (height >= maxPanelHeight) {
            scale = (float) (getTopHeight() + getCommentHeight() - maxPanelHeight) / getTopHeight();
            bottomLayoutParams.height = maxPanelHeight;
        } else if (getCommentHeight() < height && height < maxPanelHeight) {
            bottomLayoutParams.height = height;
            scale = (float) (getTopHeight() + getCommentHeight() - height) / getTopHeight();
        } else {
            scale = 1.0f;
            bottomLayoutParams.height = getCommentHeight();
        }
        topLayout.setScaleY(scale);
        topLayout.setScaleX(scale);
        bottomUserLayout.setLayoutParams(bottomLayoutParams);
    }

    /**
     * Hands the SAN message to SanInfoTask on the pool after onSanInfo has already updated the
     * balances on the calling thread.
     */
    private void submitSanInfo(SANInfo info) {
        getExecutor().submit(new SanInfoTask(this, info));
    }

    @Override
    protected void onRoomResume() {
        super.onRoomResume();
        if (videoView != null && shouldResume) {
            videoView.start();
        }
    }

    /**
     * The room owner's URL uses roomInfo's avatar update time. Other users get a URL built once,
     * with the current ms as its version, and cached by user id, so later messages from that user
     * reuse it.
     */
    private String getCachedAvatarUrl(String userId) {
        String url;
        if (roomInfo.userid.equals(userId)) {
            url = ApiUrls.getAvatarUrl(userId, roomInfo.update_avatar_time);
        } else {
            if (avatarUrlCache == null) {
                avatarUrlCache = new HashMap<>();
            }
            url = avatarUrlCache.get(userId);
            if (StringUtil.isEmptyOrNull(url)) {
                url = ApiUrls.getAvatarUrl(userId, String.valueOf(DateUtil.getCurrentMS()));
            }
            avatarUrlCache.put(userId, url);
        }
        return url;
    }

    /**
     * Reuses the caller's intent and retargets it at this class, so its extras reach
     * readIntentExtras.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, VideoRoomDianPingActivity.class);
        } else {
            intent.setClass(context, VideoRoomDianPingActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // userCache is read first because the room-info, welcome and balance handlers all use it.
        userCache = UserCache.getInstance().getCache();
        if (commentPanel != null) {
            presenter.attach(commentPanel);
            if (dynamicItem != null) {
                commentPanel.setDynamic(dynamicItem);
            } else {
                commentPanel.loadDynamic(dynamicId, videoCover);
            }
        } else {
            // Pager mode builds three cover slots: the post above, an empty middle for this room,
            // and the post below. It then opens on the middle slot, and it needs dynamicItem to be
            // present.
            if (usePager) {
                coverUrls = new ArrayList<>();
                coverUrls.add(dynamicItem.post_top_img);
                coverUrls.add("");
                coverUrls.add(dynamicItem.post_bottom_img);

                coverAdapter = new CoverPagerAdapter(this, coverUrls);
                verticalPager.setAdapter(coverAdapter);
                verticalPager.setCurrentItem(1);
            } else {
                setupRoom();
            }
        }
    }

    /**
     * Looks up the room views under the given root; views the layout does not contain come back
     * null, which is why other methods guard them.
     */
    private void bindRoomViews(FrameLayout tempLayout) {
        parentLayout = tempLayout;
        topLayout = (FrameLayout) parentLayout.findViewById(R.id.fl_top);
        videoView = (KSYTextureView) parentLayout.findViewById(R.id.vv_live);
        closeView = (ImageView) parentLayout.findViewById(R.id.iv_close);
        editParentView = (EditParentView) parentLayout.findViewById(R.id.editParentView);
        roomViewLayout = (RelativeLayout) parentLayout.findViewById(R.id.roomviewRL);
        touchView = parentLayout.findViewById(R.id.touchView);
        parentRelativeLayout = (RelativeLayout) parentLayout.findViewById(R.id.parentRL);
        minAvatarView = (AvatarView) parentLayout.findViewById(R.id.avatarViewMin);
        commentEdit = (EditText) parentLayout.findViewById(R.id.et_comment);
        publishView = (TextView) parentLayout.findViewById(R.id.tv_publish);
        coverView = (ImageView) parentLayout.findViewById(R.id.iv_cover);
        contentView = (TextView) parentLayout.findViewById(R.id.tv_content);
        editLayout = (LinearLayout) parentLayout.findViewById(R.id.editLL);
        commentView = (ImageView) parentLayout.findViewById(R.id.iv_comment);
        privateView = (ImageView) parentLayout.findViewById(R.id.iv_private);
        likeNumView = (TextView) parentLayout.findViewById(R.id.tv_like_num);
        commentNumView = (TextView) parentLayout.findViewById(R.id.tv_comment_num);
        anchorAvatar = (VideoAnchorAvatar) parentLayout.findViewById(R.id.anchorAvatar);
        infoLayout = (LinearLayout) parentLayout.findViewById(R.id.infoLL);
        screenBgView = (ImageView) parentLayout.findViewById(R.id.iv_screenbg);
        screenBgMask = parentLayout.findViewById(R.id.v_screenbg);
        haomaPrefixView = (TextView) parentLayout.findViewById(R.id.tv_haomapre);
        roomNumberView = (TextView) parentLayout.findViewById(R.id.tv_roomnumber);
        otoStatusView = (StatusView) parentLayout.findViewById(R.id.otoStatusView);
        nickView = (TextView) parentLayout.findViewById(R.id.tv_nick);
        reportView = (ImageView) parentLayout.findViewById(R.id.iv_report);
        commentLayout = (LinearLayout) parentLayout.findViewById(R.id.commentLL);
        likersView = (ImageView) parentLayout.findViewById(R.id.iv_likers);
        bottomUserLayout = (LinearLayout) parentLayout.findViewById(R.id.bottom_userLL);
        userAvatarView = (AvatarView) parentLayout.findViewById(R.id.avatarView);
        followView = (FollowView) parentLayout.findViewById(R.id.followView);
        moreView = (ImageView) parentLayout.findViewById(R.id.iv_more);
        tagView = (TagView) parentLayout.findViewById(R.id.tagView);
        fragmentBanner = (ConvenientBanner) parentLayout.findViewById(R.id.cb_fragment);
    }

    /**
     * Returns when the drag reaches horizontalThreshold. Otherwise it checks that no sample moves
     * left of the one before and derives a speed in px per ms, for example 120 over 30 ms gives 4.
     */
    private void settleSwipeRight(float dx, float dt, ArrayList<Touch> touches) {
        if (dx >= horizontalThreshold) {
            return;
        }
        boolean validate = true;
        for (int i = 1; i < touches.size(); i++) {
            if (touches.get(i).x < touches.get(i - 1).x) {
                validate = false;
            }
        }
        if (validate) {
            double v = (double) dx / dt;
            int direction = v > 4 ? 1 : v == 4 ? 0 : -1;
        }
    }

    /**
     * Stamps each sample with the current time in ms, which the settle methods use as dt.
     */
    private void recordTouch(MotionEvent event) {
        if (touchPoints == null) {
            touchPoints = new ArrayList<>();
        }
        touchPoints.add(new Touch(event.getX(), event.getY(), DateUtil.getCurrentMS()));
    }

    /**
     * A call with zeros and null returns at once. A drag at or beyond verticalThreshold also
     * returns. Otherwise every sample must not move above the one before, and a speed is derived:
     * 90 over 30 ms gives 3.
     */
    private void settleSwipeUp(float dy, float dt, ArrayList<Touch> touches) {
        if (dy == 0 && dt == 0 && touches == null) {
            return;
        }
        if (dy >= verticalThreshold) {
            return;
        }
        boolean validate = true;
        for (int i = 1; i < touches.size(); i++) {
            if (touches.get(i).y < touches.get(i - 1).y) {
                validate = false;
            }
        }
        if (validate) {
            double v = (double) dy / dt;
            int direction = v > 3 ? 1 : v == 3 ? 0 : -1;
        }
    }

    /**
     * When the welcome is for the signed-in user and carries a balance, both balances go into the
     * user cache and a NotifyUserData event carries them to other screens.
     */
    @Override
    public void onWelcome(WelcomInfo info) {
        super.onWelcome(info);
        if (userCache.userid.equals(info.getUserinfo().getUserid())
                && !StringUtil.isEmptyOrNull(info.getUserinfo().getBalance())) {
            userCache.balance = info.getUserinfo().getBalance();
            userCache.balance2 = info.getUserinfo().getBalance2();
            EventBus.getDefault().post(getNotifyUserData());
        }
    }

    @Override
    public void onSanInfo(SANInfo info) {
        super.onSanInfo(info);
        // The receiver counts only when the message belongs to this room; otherwise toId is empty
        // and matches no user id in updateBalance.
        String toId = roomNumber.equals(info.getRoomnumber()) ? roomInfo.userid : "";
        updateBalance(info.getFromid(), info.getFromyue(), null, toId, info.getToyue(), info.getTopoint());
        submitSanInfo(info);
    }

    /**
     * When the signed-in user is the sender, the receiver branch is skipped. fromBalance2 is
     * written only when non-empty, and onSanInfo passes null for it. Room points change only when
     * the room owner receives and a total is given; they are then posted through the reused UI
     * event.
     */
    private void updateBalance(String fromId, String fromBalance, String fromBalance2, String toId, String toBalance, String totalPoint) {
        if (fromId.equals(userCache.userid)) {
            userCache.balance = fromBalance;
            if (!StringUtil.isEmptyOrNull(fromBalance2)) {
                userCache.balance2 = fromBalance2;
            }
            EventBus.getDefault().post(getNotifyUserData());
        } else if (toId.equals(userCache.userid)) {
            userCache.balance = toBalance;
            EventBus.getDefault().post(getNotifyUserData());
        }
        if (toId.equals(roomInfo.userid) && !StringUtil.isEmptyOrNull(totalPoint)) {
            roomInfo.totalpoint = totalPoint;
            getRoomUIInfoChangeData().roompoint = totalPoint;
            getRoomUIInfoChangeData().post();
        }
    }

    /**
     * The avatar is null for user ids that are non-positive or not numeric: "0" gives null, and a
     * value that Long.valueOf rejects lands in the catch. Other ids get the cached avatar URL.
     */
    final void addFlyMsg(CostumFlyMsgExtra extra, int type, String msg, String userId, String state) {
        FlyMsgItem item = new FlyMsgItem();
        item.msg = msg;
        item.type = type;
        item.state = state;
        try {
            if (Long.valueOf(userId) <= 0L) {
                item.avatar = null;
            } else {
                item.avatar = getCachedAvatarUrl(userId);
            }
        } catch (Exception e) {
            item.avatar = null;
        }
    }

    private void openComment() {
    }

    private void dragFree(float distance) {
    }

    private void dragWithTime(float dy, long dt) {
    }

    private void dragUp(float dy) {
    }

    private void dragLeft(float dx) {
    }

    private void dragRight(float dx) {
    }

    private void dragDown(float dy) {
    }

    private void onPagerReady() {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Three fixed pages: the covers of the posts above and below at 0 and 2, and at 1 a fresh
     * inflation of the room layout whose parentFL replaces parentLayout.
     */
    private class CoverPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<String> covers;

        public CoverPagerAdapter(Context ctx, ArrayList<String> coverList) {
            context = ctx;
            covers = coverList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = null;
            if (position == 0 || position == 2) {
                String url = covers.get(position);
                layout = LayoutInflater.from(context).inflate(R.layout.layout_room_cover, null);
                ImageView coverView = (ImageView) layout.findViewById(R.id.iv_cover);
                // Cover pages show a placeholder drawable until the image for the stored URL
                // loads.
                ImageLoader.loadWithPlaceholder((Object) context, coverView, ApiUrls.getImageUrl(url), R.drawable.cover_pre);
            } else if (position == 1) {
                layout = LayoutInflater.from(context).inflate(R.layout.activity_videoroom_dian_ping, null);
                parentLayout = (FrameLayout) layout.findViewById(R.id.parentFL);
                pagerLoaded = true;
                onPagerReady();
            }
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are their own keys, so the page view itself is removed from the container.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view as the key, so a direct identity comparison is
            // enough.
            return view == o;
        }
    }

    /**
     * Adds nothing to the base fragment adapter; the fragment list order follows the tag order
     * from createDefaultTags.
     */
    private class DianPingPagerAdapter extends BaseFragmentPagerAdapter<DianPingFragment> {
        public DianPingPagerAdapter(Context context, FragmentManager fm, ArrayList<DianPingFragment> fragmentList) {
            super(context, fm, fragmentList);
        }
    }
}
