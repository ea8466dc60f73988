// Stand-in for Hyphenate's EMMessage: a message of the local chat service (the Easemob 2.x stand-in's EMMessage).
package com.hyphenate.chat;

public class EMMessage extends com.easemob.chat.EMMessage {

    private EMMessage(Type type, String body, String to) {
        super(type, body, to);
    }

    /** A message to send to the account to: text for TXT, a local file path for VIDEO and FILE. */
    public static EMMessage createSendMessage(Type type, String body, String to) {
        return new EMMessage(type, body, to);
    }
}
