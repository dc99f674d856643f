/*
 * Stand-in for the QuickBlox SDK class QBSystemMessagesManager (not served here). No other device
 * is connected to this process, so a sent message reaches nobody.
 */
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatMessage;

public class QBSystemMessagesManager {

    public void sendSystemMessage(QBChatMessage message) {
    }
}
