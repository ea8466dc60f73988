// Stand-in for Easemob 2.x's EMMessage: one chat message; made through com.hyphenate.chat.EMMessage.
package com.easemob.chat;

import java.util.HashMap;

public abstract class EMMessage implements Cloneable {

    public enum Type {
        TXT, VIDEO, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final Type mType;
    /** The text of a TXT message, the local file path of a VIDEO or FILE message. */
    private final String mBody;
    private final String mTo;
    private String mFrom;
    private Direct mDirect = Direct.SEND;
    private boolean mUnread;
    private HashMap<String, Boolean> mAttributes = new HashMap<String, Boolean>();

    protected EMMessage(Type type, String body, String to) {
        mType = type;
        mBody = body;
        mTo = to;
    }

    public Type getType() {
        return mType;
    }

    public Direct direct() {
        return mDirect;
    }

    public String getBody() {
        return mBody;
    }

    public String getFrom() {
        return mFrom;
    }

    /** Sends the message as that account of the local chat service instead of the logged-in one. */
    public void setFrom(String from) {
        mFrom = from;
    }

    public String getTo() {
        return mTo;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public void setAttribute(String name, boolean value) {
        mAttributes.put(name, value);
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Boolean value = mAttributes.get(name);
        return value != null ? value : defaultValue;
    }

    void markSent(String from) {
        mFrom = from;
        mDirect = Direct.SEND;
        mUnread = false;
    }

    void markRead() {
        mUnread = false;
    }

    /** The recipient's copy: same text and attributes, received and unread. */
    EMMessage receivedCopy() {
        try {
            EMMessage copy = (EMMessage) clone();
            copy.mAttributes = new HashMap<String, Boolean>(mAttributes);
            copy.mDirect = Direct.RECEIVE;
            copy.mUnread = true;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
