/*
 * Fetches the game list for a room from the server and fills a list of tappable names with it.
 * onStart runs the request each time the dialog starts, so the list is rebuilt rather than kept. A
 * tap closes the dialog and reports both id and name.
 */
package com.bratetix.commonapp.module.room.dialog.game;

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
 * Lists the games a room can run (game/list) each time it shows; tapping one chooses it.
 */
public class GameSelectDialog extends BaseDialog {

    public interface Listener {
        void onGameSelected(String gameId, String gameName);
    }

    private Listener listener;
    private String roomNumber;
    private LinearLayout gameLayout;

    public GameSelectDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_game_select);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        gameLayout = findViewById(R.id.ll_games);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadGames();
    }

    private void loadGames() {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        // setRoomNumber must run before the dialog starts, since the value is read here when the
        // request is built.
        param.add("roomnumber", roomNumber);
        HttpClientUtil.getInstance(getContext()).get(ApiUrls.baseUrl + ApiUrls.gameList, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                try {
                    JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                    // Old rows are cleared only after the body parses as an object, so a body that
                    // is not an object keeps the previous list.
                    gameLayout.removeAllViews();
                    // Each element needs string id and name fields. If one lacks them, get returns
                    // null and the exception stops the loop, leaving the earlier games added. For
                    // data [{id:"1",name:"A"}], one row reading A is added.
                    for (JsonElement e : json.getAsJsonArray("data")) {
                        JsonObject game = e.getAsJsonObject();
                        addGame(game.get("id").getAsString(), game.get("name").getAsString());
                    }
                } catch (RuntimeException e) {
                    // Any parse failure, such as a missing data array, goes to reportParseError
                    // instead of escaping the callback.
                    HttpClientUtil.getInstance(getContext()).reportParseError(message, result);
                }
            }
        });
    }

    private void addGame(final String id, final String name) {
        TextView view = new TextView(getContext());
        view.setText(name);
        // setPadding takes pixels, so this spacing is not scaled by screen density.
        view.setPadding(30, 20, 30, 20);
        view.setOnClickListener(v -> {
            dismiss();
            // With no listener set, a tap only closes the dialog.
            if (listener != null) {
                listener.onGameSelected(id, name);
            }
        });
        gameLayout.addView(view);
    }
}
