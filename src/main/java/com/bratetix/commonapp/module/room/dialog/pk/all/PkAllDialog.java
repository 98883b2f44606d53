/*
 * Lists anchors available for a PK in two rounds. show opens the dialog with the list it holds and
 * asks the server for a fresh one. The reply is posted on EventBus as PkAllListData, not stored,
 * so the list changes only when a receiver passes it back through setData.
 */
package com.bratetix.commonapp.module.room.dialog.pk.all;

import android.content.Context;
import android.app.Activity;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The anchors open for a PK (loaded as PkAllListData); the anchor picks one to invite. */
public class PkAllDialog extends ActionDialog {

    public interface Listener {
        void onPkWith(PkAllListData.Item anchor);
    }

    private Listener listener;
    private ArrayList<PkAllListData.Item> data;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
    }

    /** Shows the list and asks the server for it again. */
    @Override
    protected void fill() {
        // Each row reads nickname (roomnumber); nickname A and room 1001 give A (1001). A null
        // list yields no rows, and a tap reports the item before closing.
        if (data != null) {
            for (final PkAllListData.Item item : data) {
                addItem(item.nickname + " (" + item.roomnumber + ")", () -> {
                    listener.onPkWith(item);
                    dismiss();
                });
            }
        }
    }

    @Override
    public void show() {
        super.show();
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        // The request sends only the cached user's id, so getCache must return a user here.
        param.add("userid", UserCache.getInstance().getCache().userid);
        HttpClientUtil.getInstance(getContext()).get(ApiUrls.baseUrl + "pk/list?", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    PkAllListData loaded = new PkAllListData();
                    // Only the reply's data field becomes the list. A body that is not a JSON
                    // object throws, and goes to reportParseError instead of being posted.
                    loaded.list = new Gson().fromJson(JsonParser.parseString(result).getAsJsonObject().get("data"),
                            new TypeToken<ArrayList<PkAllListData.Item>>() {
                            }.getType());
                    EventBus.getDefault().post(loaded);
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(getContext()).reportParseError(message, result);
                }
            }
        });
    }

    public void setData(ArrayList<PkAllListData.Item> data) {
        this.data = data;
        // super.show is used rather than show so that redrawing does not send another request; a
        // closed dialog just keeps the list for the next show.
        if (isShowing()) {
            super.show();
        }
    }

    public PkAllDialog(Context context) {
        super(context);
    }
}
