/*
 * Shows room users as tappable text lines inside a panel and forwards each tap to the listener.
 * Users arrive through setUsers or through load. load fetches JSON from the server, parses its
 * data array with Gson and hands the result to setUsers. After that, onLoaded runs as a hook for
 * subclasses. showUsers rebuilds every line from the users field on each call and creates the
 * inner vertical list on first use.
 */
package com.bratetix.commonapp.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.live.entity.RoomTopUser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * A room panel listing users, one line each; a tap on a line goes to the listener. The list comes
 * from the server (GET {baseUrl}{path}?roomnumber=...) or is set directly.
 */
public class UserListPanel extends PanelLayout {

    public interface Listener {
        void onUserClick(String userid, String usernumber);
    }

    /**
     * Read when a line is tapped, so a listener set after the lines were built still receives the
     * clicks.
     */
    protected Listener listener;
    /**
     * Stored for subclasses; load takes its room number as an argument instead of reading this
     * field.
     */
    protected String roomNumber;
    protected ArrayList<RoomTopUser> users = new ArrayList<>();
    private LinearLayout list;

    public UserListPanel(Context context) {
        super(context);
    }

    public UserListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUsers(ArrayList<RoomTopUser> users) {
        // A null list becomes an empty one, so showUsers can iterate without checks and simply
        // clears the panel.
        this.users = users == null ? new ArrayList<>() : users;
        showUsers();
    }

    protected void showUsers() {
        // The inner list is created once and reused by every later call.
        if (list == null) {
            list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            addView(list);
        }
        // Clearing first keeps repeated calls from stacking duplicate lines for the same users.
        list.removeAllViews();
        for (final RoomTopUser user : users) {
            TextView line = addLine(list, user.nickname);
            // Each line captures its own user; this panel always passes null as the second
            // argument.
            line.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserClick(user.userid, null);
                }
            });
        }
    }

    /** Loads the users of the room from path, then shows them and calls onLoaded. */
    protected void load(String path, String roomnumber) {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("roomnumber", roomnumber);
        HttpClientUtil.getInstance(getContext()).get(ApiUrls.baseUrl + path + "?", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    // Expects a JSON object whose data member is an array of users. Malformed JSON
                    // or a different shape throws a RuntimeException, which is caught below. A
                    // missing data member makes Gson return null, which setUsers turns into an
                    // empty list.
                    JsonObject o = JsonParser.parseString(result).getAsJsonObject();
                    JsonElement data = o.get("data");
                    ArrayList<RoomTopUser> loaded = new Gson().fromJson(data, new TypeToken<ArrayList<RoomTopUser>>() {
                    }.getType());
                    setUsers(loaded);
                    // Runs only after the new users are on screen; a parse failure skips both
                    // setUsers and onLoaded.
                    onLoaded();
                } catch (RuntimeException e) {
                    // On a parse failure, the current list stays as it was and the raw reply is
                    // handed to the HTTP helper.
                    HttpClientUtil.getInstance(getContext()).reportParseError(message, result);
                }
            }
        });
    }

    /** Called after a load has shown its users. */
    protected void onLoaded() {
    }
}
