/* Stand-in for the QuickBlox SDK class QBChatMessage (not served here): a message to one user. */
package com.quickblox.chat.model;

public class QBChatMessage {

    private Integer recipientId;
    private String body;

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
