/*
 * Panel that opens as soon as loading starts and fetches the anchor's product list for the current
 * show id. It then rebuilds a vertical list with one clickable line per product name. Clicks go to
 * the optional listener along with the product name. setRoomShowId must run before loadProducts,
 * because the show id is read when the request is built.
 */
package com.bratetix.commonapp.module.yushang.view.product;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpClientUtil;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The anchor's products in the room (the mall). */
public class RoomProductListView extends PanelLayout {


    public interface Listener {
        void onProductClick(String name);
    }

    private Listener listener;
    private int nowModule;
    /**
     * Read each time a product request is built, not when it is set.
     */
    private String showId;
    /**
     * Created on the first successful answer and reused afterwards.
     */
    private LinearLayout list;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setNowModule(int nowModule) {
        this.nowModule = nowModule;
    }

    public void setRoomShowId(String showId) {
        this.showId = showId;
    }

    /** Loads the anchor's products and shows them. */
    public void loadProducts(String userid) {
        show();
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("userid", userid);
        param.add("showid", showId);
        HttpClientUtil.getInstance(getContext()).get(ApiUrls.baseUrl + "room/products?", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    // The inner list is added only once, so repeated loads replace its rows
                    // instead of stacking new containers.
                    if (list == null) {
                        list = new LinearLayout(getContext());
                        list.setOrientation(LinearLayout.VERTICAL);
                        addView(list);
                    }
                    list.removeAllViews();
                    // Expects a top-level object with a data array of objects that each have a
                    // name; any other shape throws and is reported in the catch below.
                    for (JsonElement e : JsonParser.parseString(result).getAsJsonObject().getAsJsonArray("data")) {
                        final String name = e.getAsJsonObject().get("name").getAsString();
                        // name is final per row, so each listener reports its own product.
                        addLine(list, name).setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onProductClick(name);
                            }
                        });
                    }
                } catch (RuntimeException e) {
                    // A failure part way through leaves the list cleared, holding only the rows
                    // added before the failing element.
                    HttpClientUtil.getInstance(getContext()).reportParseError(message, result);
                }
            }
        });
    }

    public RoomProductListView(Context context) {
        super(context);
    }

    public RoomProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
