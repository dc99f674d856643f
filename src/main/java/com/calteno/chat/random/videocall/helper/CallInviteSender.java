/*
 * Sends one QuickBlox system message per opponent id, all with the same body; an empty list sends
 * nothing.
 */
package com.calteno.chat.random.videocall.helper;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;

import java.util.List;

/**
 * Tells the opponents through a QuickBlox chat system message who is calling them.
 */
public class CallInviteSender {

    public static void sendInvite(List<Integer> opponents, String callerName) {
        for (Integer opponent : opponents) {
            QBChatMessage message = new QBChatMessage();
            message.setRecipientId(opponent);
            message.setBody(callerName + " is calling you");
            QBChatService.getInstance().getSystemMessagesManager().sendSystemMessage(message);
        }
    }
}
