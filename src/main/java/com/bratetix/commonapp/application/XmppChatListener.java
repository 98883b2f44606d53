/*
 * Routes incoming XMPP chat messages to AppService by sender name. The part of the from address
 * before the first '@' selects the admin or pubsub handler, which runs only while the user has
 * push enabled. Any other sender goes to onUserMsg, whatever the push setting.
 */
package com.bratetix.commonapp.application;

import android.util.Log;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

class XmppChatListener implements ChatMessageListener {
    final AppService service;


    XmppChatListener(AppService service) {
        this.service = service;
    }

    @Override
    public void processMessage(Chat chat, Message message) {
        // Messages that arrive before the service has user info are ignored.
        if (service.userInfo == null) {
            return;
        }


        String from = message.getFrom();

        // Sender name without the domain part
        from = from.split("@")[0];
        Log.d("AppService", from);
        if (from.equals("admin")) {
            if (service.userInfo.isPushOn) {
                service.onUserMsg_admin(message);
            }
        } else if (from.equals("pubsub")) {
            if (service.userInfo.isPushOn) {
                service.onUserMsg_pubsub(message);
            }
        } else {
            service.onUserMsg(from, message);
        }


    }
}
