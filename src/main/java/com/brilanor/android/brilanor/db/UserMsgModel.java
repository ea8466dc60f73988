/*
 * Maps user messages to the "msg_user" table through ActiveAndroid, with a static helper that
 * inserts one message per call.
 */
package com.brilanor.android.brilanor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "msg_user")
public class UserMsgModel extends Model {
    /**
     * messageId is an int here, while the system message table stores it as text.
     */
    @Column(name = "msg_messageid")
    public int messageId;
    @Column(name = "msg_messagetitle")
    public String messageTitle;
    @Column(name = "msg_messagecontent")
    public String messageContent;
    @Column(name = "msg_time")
    public String time;
    @Column(name = "msg_read")
    public int read;


    /**
     * read is left at its default of 0 on each insert. No check is made for an existing row with
     * the same messageId.
     */
    public static void SaveUserMsgModel(int messageId, String messageTitle, String messageContent, String time) {
        UserMsgModel model = new UserMsgModel();
        model.messageId = messageId;
        model.messageTitle = messageTitle;
        model.messageContent = messageContent;
        model.time = time;
        model.save();
    }
}
