package com.bratetix.commonapp.module.shop.activity.fansgroup;

/** Posted on EventBus when the fans group list should show. */
public class ShowFGListEvent {
}
