/*
 * Forwards each XMPP message to AppService.processSystemMsg, but drops messages that arrive while
 * the service has no userInfo.
 */
package com.bratetix.commonapp.application;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

class XmppMessageListener implements MessageListener {
    final AppService service;


    XmppMessageListener(AppService service) {
        this.service = service;
    }

    @Override
    public void processMessage(Message message) {
        if (service.userInfo == null) {
            return;
        }

        service.processSystemMsg(message);

    }
}
