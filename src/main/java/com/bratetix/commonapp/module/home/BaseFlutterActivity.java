package com.bratetix.commonapp.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.module.chatgroup.ApplyIntoGroupActivity;
import com.bratetix.commonapp.module.chatgroup.GroupMemberListActivity;
import com.bratetix.commonapp.module.chatgroup.GroupNoticeShowActivity;
import com.bratetix.commonapp.module.chatgroup.event.ClearChatGroupHistoryEvent;
import com.bratetix.commonapp.module.chatgroup.event.DismissGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.ExitGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.SetGroupNoticeResultEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.home.event.ChargeVipInfo;
import com.bratetix.commonapp.module.home.event.FinishEvent;
import com.bratetix.commonapp.module.home.event.FlutterTabEvent;
import com.bratetix.commonapp.module.home.event.FlutterUserInfo;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.personal.FunctionOpener;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.user.UserHelper;
import com.bratetix.commonapp.module.user.dialog.UserDialog;
import com.bratetix.commonapp.pojo.adv.AdvItem;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.AppLog;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.bratetix.commonapp.util.PayHelper;
import com.bratetix.commonapp.widget.activity.largepic.PicItem;
import com.bratetix.commonapp.widget.activity.videopreview.VideoPreviewActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BaseFlutterActivity extends FlutterActivity {

    /**
     * The Dart side must listen on this exact name; setupRefreshChannel creates the EventChannel
     * with it on every resume.
     */
    private static final String REFRESH_CHANNEL = "com.flutter.yihe/refresh";
    protected static final String TAG = "BaseFlutterActivity";

    /**
     * Created in configureFlutterEngine; calls from Dart on this channel go to a
     * FlutterMethodHandler that holds this activity.
     */
    MethodChannel pluginChannel;

    /**
     * One list is reused: handleShowLargePics clears and refills it, then openLargePicActivity
     * passes it as the LIST extra.
     */
    private ArrayList<PicItem> picItems;

    UserHelper userHelper;
    /**
     * Every native-to-Flutter push checks this for null and silently drops the map while it is
     * null.
     */
    EventChannel.EventSink flutterSink;
    /**
     * Set only by updateLevel: true when the level argument is "1", false for any other value.
     */
    protected boolean isLevelOne = true;
    private UserDialog userDialog;
    MessageManager messageManager;
    /**
     * payId and payMoney are filled by handleChargeVip before any pay call reads them; isPaying is
     * set by addPayParams and cleared by onResume.
     */
    private String payId;
    private String payMoney;
    private boolean isPaying = false;
    private EventChannel refreshChannel;

    /**
     * Created on first use by whichever group task runs first, then shared by all later
     * submissions.
     */
    private ExecutorService executor;

    /**
     * The list is created here so that handleShowLargePics can clear it on its first call.
     */
    public BaseFlutterActivity() {
        picItems = new ArrayList<>();
    }

    final void handleApplyRecruit(MethodCall call) {

    }

    final void onMyContacts() {

    }

    final void handleInviteComments(MethodCall call) {

    }

    final void onProjectUpdate2() {

    }

    final void handleProjectUpdate(MethodCall call) {

    }

    /**
     * The "info" map from the platform channel is turned into JSON and back into a FlutterUserInfo
     * through Gson; when its userinfo is missing, the method logs and opens nothing.
     */
    final void handleWatchLive(MethodCall call) {
        JSONObject jsonObject = new JSONObject((HashMap) call.argument("info"));
        FlutterUserInfo flutterUserInfo = new Gson().fromJson(jsonObject.toString(), FlutterUserInfo.class);
        User mUserInfo = flutterUserInfo.userinfo;
        if (mUserInfo == null) {
            AppLog.logError("dev...mUserInfo == null");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", mUserInfo.haoma);
        intent.putExtra("USERINFO", mUserInfo);
        WatchLiveActivity.start(this, intent);
    }

    protected void handleTabs(MethodCall call) {

    }

    /**
     * Forwards the "userid" argument unchanged as the USERID extra to the routed user info screen.
     */
    final void handleOpenUserInfo(MethodCall call) {
        String userId = call.argument("userid");
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        ActivityRouter.getRoute("USERINFOACTIVITY").start(this, intent);
    }

    protected void onPageBack() {
    }

    /**
     * The executor and messageManager are created on the calling thread before the task is
     * submitted; the "ignore" string goes to ChatUnmuteTask as it is.
     */
    final void handleGroupIgnore(MethodCall call) {
        String groupId = call.argument("groupId");
        String state = call.argument("ignore");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new ChatUnmuteTask(BaseFlutterActivity.this, groupId, state));
    }

    /**
     * Runs on the main thread; it only shows a toast and sends nothing to Flutter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearChatGroupHistoryEvent(ClearChatGroupHistoryEvent event) {
        showToastRes(R.string.group_setting_hint_1);
    }

    final void openEditInfo() {
        Intent it = new Intent(this, EditInfoActivity.class);
        startActivity(it);
    }

    /**
     * Tells Flutter to refresh with action "setting_refresh"; the event's contents are not used.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetGroupNoticeResultEvent(SetGroupNoticeResultEvent event) {
        final HashMap resultMap = new HashMap();
        resultMap.put("action", "setting_refresh");
        if (flutterSink != null) {
            flutterSink.success(resultMap);
        }
    }

    /**
     * Maps the tab index to a page name: 0 → "home", 2 → "find", 4 → "my"; any other index, such
     * as 1 or 3, sends type as an empty string. The log line records whether a sink was present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickFlutterTabEvent(FlutterTabEvent event) {
        String jump = "";
        switch (event.tab) {
            case 0:
                jump = "home";
                break;
            case 2:
                jump = "find";
                break;
            case 4:
                jump = "my";
                break;
        }
        final HashMap msgMap = new HashMap();
        msgMap.put("action", "flutter_page");
        msgMap.put("type", jump);
        if (flutterSink != null) {
            flutterSink.success(msgMap);
        }
        AppLog.log("dev...ClickFlutterTabEvent..." + msgMap + (flutterSink != null));
    }

    /**
     * Receives every String posted on EventBus. "charge_vip_pay_ok" sends type "1",
     * "charge_vip_pay_fail" sends "0", and any other string still sends action "paySuccess" with
     * an empty type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargeVipResult(String value) {
        String resultType = "";
        switch (value) {
            case "charge_vip_pay_ok":
                resultType = "1";
                break;
            case "charge_vip_pay_fail":
                resultType = "0";
                break;
        }
        final HashMap resultMap = new HashMap();
        resultMap.put("action", "paySuccess");
        resultMap.put("type", resultType);
        if (flutterSink != null) {
            flutterSink.success(resultMap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so subscribers are already active while the
        // Flutter engine is being created and configured.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * On each resume FinishEvent is posted, unless a payment started by addPayParams is returning;
     * then only the flag is reset, so exactly one resume is skipped. The refresh channel is
     * rebuilt after that in both cases.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isPaying) {
            EventBus.getDefault().post(new FinishEvent());
        } else {
            isPaying = false;
        }
        setupRefreshChannel();
    }


    /**
     * Goes through runOnUiThread, so executor threads can call it as well as the main thread.
     */
    public void showToastRes(int res) {
        runOnUiThread(new ShortToastTask(BaseFlutterActivity.this, res));
    }

    /**
     * Changes and returns the same params object: it adds the current time in milliseconds as
     * time_android, and adds paytype only when payId is non-empty. It then marks a payment as in
     * progress.
     */
    private ApiRequestParam addPayParams(ApiRequestParam params) {
        long time = DateUtil.getCurrentMS();
        params.put("time_android", String.valueOf(time));
        if (!StringUtil.isEmptyOrNull(payId)) {
            params.put("paytype", payId);
        }
        isPaying = true;
        return params;
    }

    /**
     * Static entry point that lets the method handler reach the private updateLevel.
     */
    static void handleGotoLevelPage(BaseFlutterActivity activity, MethodCall call) {
        activity.updateLevel(call);
    }

    private void updateLevel(MethodCall call) {
        String level = call.argument("level");
        if (level.equals("1")) {
            isLevelOne = true;
        } else {
            isLevelOne = false;
        }
    }

    /**
     * A null or empty id does nothing. The dialog is created once and reused, but each call sets a
     * new UserMenuListener for the current id.
     */
    private void showUserDialog(String userid) {
        if (StringUtil.isEmptyOrNull(userid)) {
            return;
        }
        if (userHelper == null) {
            userHelper = new UserHelper(getApplication());
        }
        if (userDialog == null) {
            userDialog = new UserDialog(BaseFlutterActivity.this);
        }
        userDialog.setListener(new UserMenuListener(this, userid));
        userDialog.show();
    }

    /**
     * The unread count is sent as a string, for example unread 5 becomes "5".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadData(TotalUnReadData data) {
        final HashMap map = new HashMap();
        map.put("action", "chatMessage");
        map.put("unread_num", data.unread + "");
        if (flutterSink != null) {
            flutterSink.success(map);
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Plugins are registered before the app channel is created; the handler is attached to the
        // engine's Dart executor.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        pluginChannel = new MethodChannel(flutterEngine.getDartExecutor(), "com.flutter.yihe");
        pluginChannel.setMethodCallHandler(new FlutterMethodHandler(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Passes the "videoUrl" argument straight to the preview screen without checking it.
     */
    final void handlePreviewVideo(MethodCall call) {
        String videoUrl = call.argument("videoUrl");
        VideoPreviewActivity.start(BaseFlutterActivity.this, videoUrl);
    }

    /**
     * Each URL is used for both thumb and large. For example, currentIndex 2 with three URLs opens
     * the third picture. currentIndex is unboxed into an int.
     */
    final void handleShowLargePics(MethodCall call) {
        int start = call.argument("currentIndex");
        ArrayList<String> imgs = call.argument("imgsUrl");
        picItems.clear();
        for (String url : imgs) {
            PicItem item = new PicItem();
            item.thum = url;
            item.large = url;
            picItems.add(item);
        }
        openLargePicActivity(start);
    }


    final void handleShowUser(MethodCall call) {
        String userid = call.argument("userid");
        showUserDialog(userid);
    }

    /**
     * Sends the start position and the shared picItems list through the routed large picture
     * screen.
     */
    private void openLargePicActivity(int start) {
        Intent intent = new Intent();
        intent.putExtra("POSITION", start);
        intent.putExtra("LIST", picItems);
        ActivityRouter.getRoute("LARGEPICACTIVITY").start(this, intent);
    }

    /**
     * Both wrappers only choose the type string, "weixin" or "alipay", for payWithType.
     */
    private void payWeixin() {
        payWithType("weixin");
    }

    private void payAlipay() {
        payWithType("alipay");
    }

    /**
     * A fresh parameter set is built for each payment; addPayParams must run before PayHelper.pay
     * so the time, paytype and isPaying flag are in place.
     */
    private void payWithType(String type) {
        ApiRequestParam params = new ApiRequestParam();
        addPayParams(params);
        PayHelper.pay(this, params, type, payMoney);
    }

    /**
     * Order: observers are told first, then ChatHideTask is queued, then the main screen is routed
     * to with a null intent.
     */
    final void handleDismissGroup(MethodCall call) {
        String groupId = call.argument("groupId");
        // 通知部分页面刷新
        DismissGroupEvent mDismissGroupEvent = new DismissGroupEvent();
        mDismissGroupEvent.groupId = groupId;
        EventBus.getDefault().post(mDismissGroupEvent);
        submitDismissGroupTask(call);
        ActivityRouter.getRoute("MAINAACTIVITY").start(this, null);

    }


    /**
     * Reads groupId from the call again instead of taking it as a parameter, and prepares the
     * executor and messageManager the same way as the other group tasks.
     */
    private void submitDismissGroupTask(MethodCall call) {
        String groupId = call.argument("groupId");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new ChatHideTask(BaseFlutterActivity.this, groupId));
    }

    /**
     * need_require is turned into a boolean extra: "1" gives true, any other string gives false.
     */
    final void handleOpenGroupMembers(MethodCall call) {
        String groupId = call.argument("groupId");
        String player = call.argument("player");
        String needRequire = call.argument("need_require");
        Intent intent = new Intent(BaseFlutterActivity.this, GroupMemberListActivity.class);
        intent.putExtra("GROUPID", groupId);
        intent.putExtra("group_player", player);
        intent.putExtra("group_has_require", needRequire.equals("1"));
        startActivity(intent);
    }

    /**
     * Converts the groupInfo map into ChatGroupInfoData through JSON and Gson; a null result opens
     * nothing.
     */
    final void handleOpenGroupNotice(MethodCall call) {
        JSONObject json = new JSONObject((HashMap) call.argument("groupInfo"));
        ChatGroupInfoData mGroupInfo = new Gson().fromJson(json.toString(), ChatGroupInfoData.class);
        if (mGroupInfo == null) {
            return;
        }
        Intent intent = new Intent(this, GroupNoticeShowActivity.class);
        intent.putExtra("data", mGroupInfo);
        startActivity(intent);
    }


    /**
     * The "is_top" string goes unchanged into a ChatMuteTask on the shared executor.
     */
    final void handleGroupTop(MethodCall call) {
        String groupId = call.argument("groupId");
        String state = call.argument("is_top");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new ChatMuteTask(BaseFlutterActivity.this, groupId, state));
    }

    /**
     * Used by handleExitGroup; it queues a ChatHistoryDeleteTask for the group.
     */
    private void submitExitGroupTask(MethodCall call) {
        String groupId = call.argument("groupId");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new ChatHistoryDeleteTask(BaseFlutterActivity.this, groupId));
    }

    /**
     * Static entry point to the private submitGroupConversationTask, which queues a ChatClearTask.
     */
    static void handleClearGroupChatHistory(BaseFlutterActivity activity, MethodCall call) {
        activity.submitGroupConversationTask(call);
    }

    private void submitGroupConversationTask(MethodCall call) {
        String groupId = call.argument("groupId");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new ChatClearTask(BaseFlutterActivity.this, groupId));
    }

    /**
     * Only GROUPID and group_number are put on the intent for the routed QR code screen.
     */
    final void handleOpenQrCode(MethodCall call) {
        String groupId = call.argument("groupId");
        String groupNumber = call.argument("groupNumber");
        String groupName = call.argument("groupName");
        String groupAvatar = call.argument("groupAvatar");
        Intent intent = new Intent();
        intent.putExtra("GROUPID", groupId);
        intent.putExtra("group_number", groupNumber);
        ActivityRouter.getRoute("QRCODEACTIVITY").start(this, intent);
    }

    /**
     * FRIENDINDEX selects the list tab: -1 here, 1 for follows, 0 for fans. The other extras come
     * from the cached current user.
     */
    final void openAllFriends() {
        UserCache userCache = UserCache.getInstance();
        Intent intent = new Intent();
        intent.putExtra("USERID", userCache.userid);
        intent.putExtra("ROOMNUMBER", userCache.usernumber);
        intent.putExtra("NICKNAME", userCache.nickname);
        intent.putExtra("FRIENDINDEX", -1);
        ActivityRouter.getRoute("FRIENDLISTACTIVITY").start(this, intent);
    }

    /**
     * Picks one of three share texts at random: Math.random() times 3, cut down to an int, gives
     * index 0, 1 or 2; for example 0.7 gives 2.1, so index 2. The first and third texts have the
     * nickname formatted in.
     */
    final void shareApp() {
        UserCache userCache = UserCache.getInstance();
        String nickname = userCache.nickname;
        String[] shareDes = new String[]{String.format(getString(R.string.default_share_des_project_1), nickname),
                getString(R.string.default_share_des_project_2),
                String.format(getString(R.string.default_share_des_project_3), nickname)};
        String share = shareDes[(int) (Math.random() * shareDes.length)];

        Intent intent = new Intent();
        intent.putExtra("MODE", 9);
        intent.putExtra("NICKNAME", nickname);
        intent.putExtra("SHAREDES", share);
        ActivityRouter.getRoute("SHARECHOOSEACTIVITY").start(this, intent);
    }

    /**
     * Each call makes a new EventChannel on the current engine and installs a new
     * RefreshCallHandler, so the handler from the last resume is replaced.
     */
    private void setupRefreshChannel() {
        refreshChannel = new EventChannel(getFlutterEngine().getDartExecutor(), REFRESH_CHANNEL);
        refreshChannel.setStreamHandler(new RefreshCallHandler(BaseFlutterActivity.this));
    }

    /**
     * Same extras as openAllFriends, taken from the cached user, with FRIENDINDEX set to 1.
     */
    final void openFollowsTab() {
        UserCache userCache = UserCache.getInstance();
        Intent intent = new Intent();
        intent.putExtra("USERID", userCache.userid);
        intent.putExtra("ROOMNUMBER", userCache.usernumber);
        intent.putExtra("NICKNAME", userCache.nickname);
        intent.putExtra("FRIENDINDEX", 1);
        ActivityRouter.getRoute("FRIENDLISTACTIVITY").start(this, intent);
    }

    /**
     * Same as openFollowsTab, but FRIENDINDEX is 0.
     */
    final void openFansTab() {
        UserCache userCache = UserCache.getInstance();
        Intent intent = new Intent();
        intent.putExtra("USERID", userCache.userid);
        intent.putExtra("ROOMNUMBER", userCache.usernumber);
        intent.putExtra("NICKNAME", userCache.nickname);
        intent.putExtra("FRIENDINDEX", 0);
        ActivityRouter.getRoute("FRIENDLISTACTIVITY").start(this, intent);
    }

    /**
     * Converts the "info" map into a FunctionItem and lets FunctionOpener decide what to open; the
     * raw JSON is logged afterwards.
     */
    final void handleOpenFunction(MethodCall call) {
        JSONObject json = new JSONObject((HashMap) call.argument("info"));
        FunctionItem item = new Gson().fromJson(json.toString(), FunctionItem.class);
        FunctionOpener.open(this, item);
        AppLog.log("dev...", json.toString());
    }

    /**
     * Opens the web screen only when AdvItem.checkIsUrl accepts the URL; otherwise it returns
     * silently. handleOpenWebUnchecked skips this check.
     */
    final void handleOpenWeb(MethodCall call) {
        String url = call.argument("url");
        if (!AdvItem.checkIsUrl(this, url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        ActivityRouter.getRoute("WEBACTIVITY").start(this, intent);
    }

    /**
     * Same order as handleDismissGroup: post the event, queue the history delete task, then route
     * to the main screen.
     */
    final void handleExitGroup(MethodCall call) {
        String groupId = call.argument("groupId");
        // 通知部分页面刷新
        ExitGroupEvent mExitGroupEvent = new ExitGroupEvent();
        mExitGroupEvent.groupId = groupId;
        EventBus.getDefault().post(mExitGroupEvent);
        submitExitGroupTask(call);
        ActivityRouter.getRoute("MAINAACTIVITY").start(this, null);
    }

    final void handleOpenWebUnchecked(MethodCall call) {
        String url = call.argument("url");
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        ActivityRouter.getRoute("WEBACTIVITY").start(this, intent);
    }

    /**
     * Compares the parsed user id with the cached current user's id; a match shows a toast instead
     * of opening a chat with oneself.
     */
    final void handleOpenChat(MethodCall call) {
        JSONObject json = new JSONObject((HashMap) call.argument("info"));
        User userInfo = new Gson().fromJson(json.toString(), User.class);
        if (userInfo == null) {
            return;
        }
        if (userInfo.userid.equals(UserCache.getInstance().getCache().userid)) {
            Toast.makeText(this, getResources().getString(R.string.private_self_tip), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("USERID", userInfo.userid);
            intent.putExtra("NICKNAME", userInfo.nickname);
            ActivityRouter.getRoute("CHATACTIVITY").start(this, intent);
        }
    }

    /**
     * Group chats are opened through the chat screen with USERID set to "G" plus the group id, for
     * example 42 becomes "G42"; is_msg_record and CHATGROUPTYPE 1 are added as well.
     */
    final void handleOpenGroupChatRecord(MethodCall call) {
        JSONObject json = new JSONObject((HashMap) call.argument("groupInfo"));
        ChatGroupInfoData mGroupInfo = new Gson().fromJson(json.toString(), ChatGroupInfoData.class);
        if (mGroupInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", "G" + mGroupInfo.groupid);
        intent.putExtra("NICKNAME", mGroupInfo.name);
        intent.putExtra("group_avatar", mGroupInfo.avatar);
        intent.putExtra("is_msg_record", true);
        intent.putExtra("CHATGROUPTYPE", 1);
        ActivityRouter.getRoute("CHATACTIVITY").start(this, intent);
    }

    /**
     * groupId comes from its own argument, while the group data is parsed from groupInfo; both are
     * passed to ApplyIntoGroupActivity.
     */
    final void handleApplyIntoGroup(MethodCall call) {
        String groupId = call.argument("groupId");
        JSONObject json = new JSONObject((HashMap) call.argument("groupInfo"));
        ChatGroupInfoData mGroupInfo = new Gson().fromJson(json.toString(), ChatGroupInfoData.class);
        Intent intent = new Intent();
        intent.putExtra("GROUPID", groupId);
        intent.putExtra("data", mGroupInfo);
        intent.setClass(this, ApplyIntoGroupActivity.class);
        startActivity(intent);
    }

    /**
     * payMoney and payId are stored before branching so the pay helpers read them. For type "wx"
     * the androidwxtype field chooses, and for "alipay" the androidalitype field chooses: "h5"
     * goes through payWithType, "sdk" calls the matching PayHelper SDK method. Any other
     * combination starts no payment.
     */
    final void handleChargeVip(MethodCall call) {
        JSONObject json = new JSONObject((HashMap) call.argument("info"));
        ChargeVipInfo chargeVipInfo = new Gson().fromJson(json.toString(), ChargeVipInfo.class);
        payMoney = chargeVipInfo.money.money;
        payId = chargeVipInfo.money.id;

        if (chargeVipInfo.type.equals("wx")) {
            if ("h5".equals(chargeVipInfo.pay_type.androidwxtype)) {
                payWeixin();
            } else if ("sdk".equals(chargeVipInfo.pay_type.androidwxtype)) {
                ApiRequestParam params = new ApiRequestParam();
                addPayParams(params);
                PayHelper.payWechatSdk(BaseFlutterActivity.this, payMoney, params);
            }
        } else if (chargeVipInfo.type.equals("alipay")) {
            if ("h5".equals(chargeVipInfo.pay_type.androidalitype)) {
                payAlipay();
            } else if ("sdk".equals(chargeVipInfo.pay_type.androidalitype)) {
                ApiRequestParam params = new ApiRequestParam();
                addPayParams(params);
                PayHelper.payAlipaySdk(BaseFlutterActivity.this, payMoney, params);
            }
        }
    }

}
