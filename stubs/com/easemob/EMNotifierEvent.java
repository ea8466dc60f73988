// Stand-in for Easemob 2.x's EMNotifierEvent: one chat event and its data.
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        /** Data: the EMMessage received while logged in. */
        EventNewMessage,
        /** Data: the List of EMMessage received while the account was logged out, told at login. */
        EventOfflineMessage,
        /** Data: the EMConversation that was added. */
        EventConversationListChanged
    }

    private final Event mEvent;
    private final Object mData;

    public EMNotifierEvent(Event event, Object data) {
        mEvent = event;
        mData = data;
    }

    public Event getEvent() {
        return mEvent;
    }

    public Object getData() {
        return mData;
    }
}
