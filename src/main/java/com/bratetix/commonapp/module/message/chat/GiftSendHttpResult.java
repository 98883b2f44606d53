/*
 * A plain holder whose only field, success, defaults to false.
 */
package com.bratetix.commonapp.module.message.chat;

/**
 * Posted on EventBus when the server has answered a gift send.
 */
public class GiftSendHttpResult {
    public boolean success;
}
