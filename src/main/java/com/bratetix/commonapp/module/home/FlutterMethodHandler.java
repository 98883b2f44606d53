/*
 * Each method name that arrives on the Flutter channel is matched in one switch and turned into a
 * call on the hosting BaseFlutterActivity, a route start or a direct activity launch. The reply is
 * sent synchronously after that call returns. Matched names answer with success, nearly all with
 * an empty string, and unmatched names answer with an error. The handler holds no state beyond the
 * activity it was built with, so one instance can serve every call for that activity.
 */
package com.bratetix.commonapp.module.home;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.router.activity.ActivityRouter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

// Dispatches method calls from the Flutter channel to the hosting activity.
class FlutterMethodHandler implements MethodChannel.MethodCallHandler {

    /**
     * Target of every case; cases that pass the raw MethodCall leave reading its arguments to the
     * activity method.
     */
    final BaseFlutterActivity activity;

    FlutterMethodHandler(BaseFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Matching is exact and case-sensitive; names that share a case label, such as preview_img
        // and img_preview or joinLive and intoRoom, are aliases for one action.
        switch (call.method) {
            // These names are accepted but do nothing. Listing them keeps them out of the default
            // 404 error; they are acknowledged with an empty success.
            case "to_rankPage":
            case "start_show":
            case "to_search":
            case "allow_son":
            case "allow_photo":
            case "recharge":
            case "groupId":
                result.success("");
                break;
            case "page_back":
                activity.onPageBack();
                result.success("");
                break;
            case "toMsgPage": {
                // The activity serves as the Context for an explicit Intent with no extras, so the
                // call's arguments are not forwarded to the message screen.
                Activity context = activity;
                context.startActivity(new Intent(context, MessageMainSingleActivity.class));
                result.success("");
                break;
            }
            case "to_function":
                activity.handleOpenFunction(call);
                result.success("");
                break;
            case "openFile":
                // Both openFile here and webview below open a web page, but through different
                // activity methods; this one goes through handleOpenWebUnchecked.
                activity.handleOpenWebUnchecked(call);
                result.success("");
                break;
            case "to_follows":
                activity.openFollowsTab();
                result.success("");
                break;
            case "to_fans":
                activity.openFansTab();
                result.success("");
                break;
            case "chat":
                activity.handleOpenChat(call);
                result.success("");
                break;
            // Neither alias passes the call, so any arguments sent with to_edit or personal_edit
            // are ignored.
            case "to_edit":
            case "personal_edit":
                activity.openEditInfo();
                result.success("");
                break;
            case "webview":
                activity.handleOpenWeb(call);
                result.success("");
                break;
            case "preview_img":
            case "img_preview":
                activity.handleShowLargePics(call);
                result.success("");
                break;
            case "preview_video":
                activity.handlePreviewVideo(call);
                result.success("");
                break;
            case "to_friends":
                activity.openAllFriends();
                result.success("");
                break;
            case "my_contacts":
                activity.onMyContacts();
                result.success("");
                break;
            case "to_set":
                // Starts the screen registered under the route key SETTINGACTIVITY, with no
                // intent.
                ActivityRouter.getRoute("SETTINGACTIVITY").start(activity, null);
                result.success("");
                break;
            case "personal_more":
                activity.handleShowUser(call);
                result.success("");
                break;
            case "apply_recruit":
                activity.handleApplyRecruit(call);
                result.success("");
                break;
            case "vip_pay":
                activity.handleChargeVip(call);
                result.success("");
                break;
            case "invite_comments":
                activity.handleInviteComments(call);
                result.success("");
                break;
            case "to_projectUpdate":
                activity.handleProjectUpdate(call);
                result.success("");
                break;
            case "to_projectUpdate2":
                activity.onProjectUpdate2();
                result.success("");
                break;
            case "onTabs":
                activity.handleTabs(call);
                result.success("");
                break;
            case "gotoLevelPage":
                // Static helper that takes the activity explicitly; unlike every other case, the
                // reply payload is the string groupCode rather than an empty string.
                BaseFlutterActivity.handleGotoLevelPage(this.activity, call);
                result.success("groupCode");
                break;
            case "groupCode":
                activity.handleOpenQrCode(call);
                result.success("");
                break;
            case "app_share":
                activity.shareApp();
                result.success("");
                break;
            case "joinLive":
            case "intoRoom":
                activity.handleWatchLive(call);
                result.success("");
                break;
            case "groupChatHistory":
                activity.handleOpenGroupChatRecord(call);
                result.success("");
                break;
            case "msg_ignore":
                activity.handleGroupIgnore(call);
                result.success("");
                break;
            case "msg_topping":
                activity.handleGroupTop(call);
                result.success("");
                break;
            case "to_personal":
                activity.handleOpenUserInfo(call);
                result.success("");
                break;
            case "clearGroupChatHistory":
                // Clearing goes through the static helper on BaseFlutterActivity rather than an
                // instance method.
                BaseFlutterActivity.handleClearGroupChatHistory(this.activity,call);
                result.success("");
                break;
            case "groupMember":
                activity.handleOpenGroupMembers(call);
                result.success("");
                break;
            case "group_announcement":
                activity.handleOpenGroupNotice(call);
                result.success("");
                break;
            case "to_join_group":
            case "owner_quali":
                activity.handleApplyIntoGroup(call);
                result.success("");
                break;
            case "group_exit":
                activity.handleExitGroup(call);
                result.success("");
                break;
            case "group_dismiss":
                activity.handleDismissGroup(call);
                result.success("");
                break;
            // Acknowledged with an empty success but, like the no-op names above, it triggers
            // nothing.
            case "app_control_page":
                result.success("");
                break;
            default:
                // Unknown names get error code 404, a fixed message with the method name appended,
                // and null details, so the Dart caller sees an error rather than a silent success.
                result.error("404", "未匹配到对应的方法" + call.method, null);
        }
    }
}
