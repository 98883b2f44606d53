/*
 * show displays the dialog with whatever friend list it holds, and at the same time asks the
 * server for the current user's PK friends. When the reply parses, the list is stored, and if the
 * dialog is still visible the base show runs again with the list in place. fill adds one item per
 * friend; tapping one dismisses the dialog and hands that friend's room number to the listener. A
 * reply that fails to parse is reported, and the list stays as it was.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The anchor's friends who are live; the anchor invites one to a PK. */
public class PkFriendsDialog extends ActionDialog {

    public interface Listener {
        void onInvite(String roomnumber);
    }

    private Listener listener;
    /**
     * Null until the first good reply arrives; fill adds nothing while it is null.
     */
    private JsonArray friends;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void fill() {
        if (friends == null) {
            return;
        }
        for (JsonElement e : friends) {
            // Each element is read as an object with roomnumber and nickname keys. roomnumber sits
            // in a final local, so each item's tap sends its own room.
            final String roomnumber = e.getAsJsonObject().get("roomnumber").getAsString();
            addItem(e.getAsJsonObject().get("nickname").getAsString(), () -> {
                dismiss();
                listener.onInvite(roomnumber);
            });
        }
    }

    @Override
    public void show() {
        // The base show runs first, so the dialog appears before the request returns.
        super.show();
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        // The request is keyed by the cached current user's id.
        param.add("userid", UserCache.getInstance().getCache().userid);
        HttpClientUtil.getInstance(getContext()).get(ApiUrls.baseUrl + "pk/friends?", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    friends = JsonParser.parseString(result).getAsJsonObject().getAsJsonArray("data");
                    // The check skips the refresh when the dialog closed before the reply came;
                    // the list is still stored for the next show.
                    if (isShowing()) {
                        // PkFriendsDialog.super.show is used instead of show, so the refresh does
                        // not start another request.
                        PkFriendsDialog.super.show();
                    }
                } catch (RuntimeException e) {
                    // Any parsing RuntimeException, such as a missing data array, is reported here
                    // instead of thrown.
                    HttpClientUtil.getInstance(getContext()).reportParseError(message, result);
                }
            }
        });
    }

    public PkFriendsDialog(Context context) {
        super(context);
    }
}
