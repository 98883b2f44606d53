/*
 * Lists choices as tappable text rows inside ll_tags, rebuilt each time the dialog starts. In
 * live-type mode the rows come from two string-array resources paired by index. Otherwise they
 * come from the tag-list request, sent with flag 1 or 0 from setTagFlag, and replace the rows once
 * the reply parses. A tap dismisses the dialog and reports the row's id and name to the listener,
 * if one is set. setTagFlag must be called before the dialog starts to affect the request.
 */
package com.bratetix.commonapp.module.room.extra.tag;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonbase.widget.dialog.BaseDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Chooses a live tag (the server's live tag list, v4/live/tag/list, asked with the tag flag) or, made for
 * live types, a live type (its id is the act mode); tapping one chooses it.
 */
public class LiveTagDialog extends BaseDialog {

    public interface Listener {
        void onTagSelected(String id, String name);
    }

    /**
     * Fixed at construction; the one-argument constructor picks tag mode.
     */
    private final boolean liveType;
    private boolean tagFlag;
    private Listener listener;
    private LinearLayout tagLayout;

    public LiveTagDialog(Context context) {
        this(context, false);
    }

    public LiveTagDialog(Context context, boolean liveType) {
        super(context);
        this.liveType = liveType;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTagFlag(boolean tagFlag) {
        this.tagFlag = tagFlag;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_live_tag);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        // onStart and the reply handler both use tagLayout, so the layout must contain ll_tags.
        tagLayout = findViewById(R.id.ll_tags);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing on each start stops rows from piling up when the same dialog is shown again.
        tagLayout.removeAllViews();
        if (liveType) {
            String[] ids = getContext().getResources().getStringArray(R.array.live_type_ids);
            String[] names = getContext().getResources().getStringArray(R.array.live_type_names);
            // The arrays are paired by position: ids {a, b} with names {x, y} give row x for a and
            // row y for b. A names array shorter than ids makes the loop throw.
            for (int i = 0; i < ids.length; i++) {
                addTag(ids[i], names[i]);
            }
        } else {
            loadTags();
        }
    }

    private void loadTags() {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        // The boolean is sent as the string 1 or 0.
        param.add("flag", tagFlag ? "1" : "0");
        HttpClientUtil.getInstance(getContext()).get(ApiUrls.baseUrl + ApiUrls.v4 + ApiUrls.liveTagList, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                try {
                    JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                    // Rows are cleared again when the reply lands, so each reply replaces, rather
                    // than appends to, what came before.
                    tagLayout.removeAllViews();
                    for (JsonElement e : json.getAsJsonArray("data")) {
                        JsonObject tag = e.getAsJsonObject();
                        addTag(tag.get("id").getAsString(), tag.get("name").getAsString());
                    }
                } catch (RuntimeException e) {
                    // A parse failure is reported, and any rows added before it stay.
                    HttpClientUtil.getInstance(getContext()).reportParseError(message, result);
                }
            }
        });
    }

    private void addTag(final String id, final String name) {
        TextView view = new TextView(getContext());
        view.setText(name);
        // Padding is in pixels: 30 on the left and right, 20 on the top and bottom.
        view.setPadding(30, 20, 30, 20);
        view.setOnClickListener(v -> {
            // Dismiss runs before the callback; with a null listener, a tap only closes the
            // dialog.
            dismiss();
            if (listener != null) {
                listener.onTagSelected(id, name);
            }
        });
        tagLayout.addView(view);
    }
}
