/*
 * Gson target for one category; its rooms sit in data, each a LiveItem.
 */
package com.bratetix.commonapp.pojo.livelist;

import java.util.ArrayList;

/**
 * One category of the game-show list with its rooms.
 */
public class GameShowListCate {
    public String id;
    public String name;
    public ArrayList<LiveItem> data;
}
