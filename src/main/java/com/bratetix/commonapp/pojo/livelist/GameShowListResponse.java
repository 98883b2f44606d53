/*
 * Gson target of the game-show list answer: status code, message and category list.
 */
package com.bratetix.commonapp.pojo.livelist;

import java.util.ArrayList;

public class GameShowListResponse {
    public String api_code;
    public String msg;
    public ArrayList<GameShowListCate> data;

    public String getApi_code() {
        return api_code;
    }
}
