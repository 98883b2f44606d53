/*
 * A panel form the anchor uses to send a red pack. show binds the activity and user cache and
 * builds the two inputs and the send button once. send posts the room number, user, amount and
 * count to the server. On a 200 reply it hides the panel and passes the new pack's sid to the
 * listener. A non-200 reply shows the server's message as a toast and leaves the form open with
 * its values.
 */
package com.bratetix.commonapp.widget.view.redpack;

import android.content.Context;
import android.util.AttributeSet;
import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpClientUtil;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The anchor's form for sending a red pack to the room (amount and count). */
public class FaHongBaoRL extends PanelLayout {


    public interface Listener {
        void onRedPackSent(String sid);
    }

    private Listener listener;
    /**
     * Set in show and read by send, so show must run before any send.
     */
    private UserCache userCache;
    private EditText amountEdit;
    private EditText countEdit;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, UserCache userCache) {
        setActivity(activity);
        this.userCache = userCache;
        // The form is built on the first show only; later shows reuse it, keeping any values
        // already typed.
        if (amountEdit == null) {
            amountEdit = new EditText(getContext());
            amountEdit.setId(com.bratetix.commonapp.R.id.et_hongbao_amount);
            countEdit = new EditText(getContext());
            countEdit.setId(com.bratetix.commonapp.R.id.et_hongbao_count);
            TextView send = new TextView(getContext());
            send.setId(com.bratetix.commonapp.R.id.tv_hongbao_send);
            send.setText("Send");
            send.setOnClickListener(v -> send());
            LinearLayout form = new LinearLayout(getContext());
            form.setOrientation(LinearLayout.VERTICAL);
            form.addView(amountEdit);
            form.addView(countEdit);
            form.addView(send);
            addView(form);
        }
        show();
    }

    /** Sends the red pack to the room the user is in: the server takes the amount from the balance and tells the room. */
    void send() {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        // When no room service is running, the room number is sent as null.
        param.add("roomnumber", RoomService.isRunning() ? RoomService.getInstance().getRoomNumber() : null);
        param.add("userid", userCache.userid);
        param.add("nickname", userCache.nickname);
        // Amount and count are sent as typed strings with no client-side check; an empty field
        // sends an empty string.
        param.add("amount", amountEdit.getText().toString());
        param.add("num", countEdit.getText().toString());
        HttpClientUtil.getInstance(getContext()).post(ApiUrls.baseUrl + "room/redpack/send", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    JsonObject o = JsonParser.parseString(result).getAsJsonObject();
                    // api_code is compared as a string. A numeric 200 also matches, because
                    // getAsString on a JSON number 200 gives "200".
                    if (!"200".equals(o.get("api_code").getAsString())) {
                        Toast.makeText(getContext(), o.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The panel is hidden before the listener runs.
                    hide();
                    if (listener != null) {
                        // A missing data object or sid throws; the exception is caught below and
                        // reported as a parse error, by which time the panel is already hidden.
                        listener.onRedPackSent(o.getAsJsonObject("data").get("sid").getAsString());
                    }
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(getContext()).reportParseError(message, result);
                }
            }
        });
    }

    public FaHongBaoRL(Context context) {
        super(context);
    }

    public FaHongBaoRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
