/*
 * Runs the room's gift panel: it keeps the chosen receiver and the mic users, shows the signed-in
 * user's balance, and shows a gift list fetched from the server. Calls go initRoom first, which
 * sets the roomInfo that every send reads. Then show refreshes the balance, loads the list once
 * and fades the panel in. Tapping a gift posts a send request for one unit, and the reply either
 * updates the cached user's balance and the label or appears as a toast. Replies are parsed on the
 * UI thread through post, any parse failure goes to reportParseError, and hide notifies the
 * Listener.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import android.content.Context;
import android.util.AttributeSet;
import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import lib.util.StringUtil;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The room's gift panel: the receiver of gifts and the user's balance. */
public class RoomGiftRL extends PanelLayout {


    public interface Listener {
        void onPanelClosed();
    }

    /**
     * Told after every hide when set; may stay null.
     */
    private Listener listener;
    private TextView balanceText;
    private RoomInfo roomInfo;
    private ArrayList<MicStatusInfo.User> micUsers;
    /**
     * Chosen receiver; while null or empty, sendGift sends to the room owner, roomInfo.userid.
     */
    private String toId;
    private String toName;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void attach(Activity activity) {
        setActivity(activity);
    }

    /**
     * Must run before sendGift, which reads roomInfo.userid and roomInfo.usernumber.
     */
    public void initRoom(RoomInfo roomInfo, ArrayList<MicStatusInfo.User> micUsers) {
        this.roomInfo = roomInfo;
        this.micUsers = micUsers;
        refreshBalance();
    }

    /** The users on the mics, who can also receive gifts. */
    public void updateMicUsers(RoomInfo roomInfo, ArrayList<MicStatusInfo.User> micUsers) {
        // Unlike initRoom, this leaves the balance label untouched.
        this.roomInfo = roomInfo;
        this.micUsers = micUsers;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show here too.
     */
    public ArrayList<MicStatusInfo.User> getMicUsers() {
        return micUsers;
    }

    public String getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
    }

    public void setToUser(String userid, String nickname) {
        toId = userid;
        toName = nickname;
    }

    /** Shows the signed-in user's balance. */
    public void refreshBalance() {
        // The label is created on first use, so getBalanceText returns null until refreshBalance,
        // initRoom or show has run.
        if (balanceText == null) {
            balanceText = new TextView(getContext());
            addView(balanceText);
        }
        // Reads balance from the cached user object, which sendGift updates after a successful
        // send.
        balanceText.setText(UserCache.getInstance().getCache().balance);
    }

    public String getBalanceText() {
        return balanceText == null ? null : balanceText.getText().toString();
    }

    private LinearLayout giftList;

    /** Loads the gift list; a tap on a gift sends one of it to the receiver. */
    public void loadGifts() {
        // Runs once per view: the list exists as soon as the request starts, so later calls return
        // here, even after a request whose reply could not be parsed.
        if (giftList != null) {
            return;
        }
        giftList = new LinearLayout(getContext());
        giftList.setOrientation(LinearLayout.VERTICAL);
        addView(giftList);
        HttpClientUtil.getInstance(getContext()).get(ApiUrls.baseUrl + ApiUrls.giftList, new HttpClientUtil.ApiRequestParam(), new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                // post moves the parsing and the view changes onto the view's UI thread.
                post(() -> {
                    try {
                        // Expects an object whose data array holds gifts with id, name and price;
                        // a missing key or wrong shape throws a RuntimeException, which is
                        // reported, while rows added before it stay.
                        for (JsonElement e : JsonParser.parseString(result).getAsJsonObject().getAsJsonArray("data")) {
                            JsonObject gift = e.getAsJsonObject();
                            String id = gift.get("id").getAsString();
                            TextView item = new TextView(getContext());
                            // Each row reads name then price, for example "rose 10", and a tap
                            // sends one of that gift.
                            item.setText(gift.get("name").getAsString() + " " + gift.get("price").getAsString());
                            item.setOnClickListener(v -> sendGift(id, "1"));
                            giftList.addView(item);
                        }
                    } catch (RuntimeException e) {
                        HttpClientUtil.getInstance(getContext()).reportParseError(message, result);
                    }
                });
            }
        });
    }

    /** The server checks the balance: it answers the sender's new balance, or refuses with its message. */
    public void sendGift(String giftid, String num) {
        // me is the cached object itself, captured here so the reply writes the new balance onto
        // it.
        UserCache me = UserCache.getInstance().getCache();
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("userid", me.userid);
        // Falls back to the room owner when no receiver was chosen, so roomInfo must already be
        // set.
        param.add("touserid", StringUtil.isEmptyOrNull(toId) ? roomInfo.userid : toId);
        param.add("giftid", giftid);
        param.add("num", num);
        param.add("roomnumber", roomInfo.usernumber);
        HttpClientUtil.getInstance(getContext()).post(ApiUrls.baseUrl + ApiUrls.personSendGift, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                post(() -> {
                    try {
                        JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
                        // Gson reads a numeric 200 and a string "200" alike; any other code shows
                        // the server's msg instead.
                        if ("200".equals(reply.get("api_code").getAsString())) {
                            // The new balance comes from the data object's balance field;
                            // refreshBalance then redraws the label from the cache.
                            me.balance = reply.getAsJsonObject("data").get("balance").getAsString();
                            refreshBalance();
                        } else {
                            Toast.makeText(getContext(), reply.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (RuntimeException e) {
                        HttpClientUtil.getInstance(getContext()).reportParseError(message, result);
                    }
                });
            }
        });
    }

    /** The panel sits in line with the bottom icons. */
    public boolean isInline() {
        return true;
    }

    /** Shows the panel on the tab, fading in over duration ms. */
    public void show(int tab, int duration) {
        // tab is not read; the balance is refreshed and the gifts loaded (once) before the panel
        // appears.
        refreshBalance();
        loadGifts();
        // Starting at alpha 0 before show lets the panel fade in rather than flash; a duration of
        // 300 fades it to full over 300 ms.
        setAlpha(0f);
        show();
        animate().alpha(1f).setDuration(duration);
    }

    public boolean isPanelShowing() {
        return isShowing();
    }

    @Override
    public void hide() {
        // The base hide runs first, so the listener is told only after the panel's own hide has
        // run.
        super.hide();
        if (listener != null) {
            listener.onPanelClosed();
        }
    }

    public RoomGiftRL(Context context) {
        super(context);
    }

    public RoomGiftRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
