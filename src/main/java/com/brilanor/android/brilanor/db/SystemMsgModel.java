/*
 * Maps system messages to the "msg_system" table through ActiveAndroid, with a static helper that
 * inserts one message per call.
 */
package com.brilanor.android.brilanor.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "msg_system")
public class SystemMsgModel extends Model {

    /**
     * messageId is stored as text here, while the user message table stores it as an int.
     */
    @Column(name = "msg_messageid")
    public String messageId;
    @Column(name = "msg_messagetitle")
    public String messageTitle;
    @Column(name = "msg_messagecontent")
    public String messageContent;
    @Column(name = "msg_time")
    public String time;
    @Column(name = "msg_read")
    public int read;


    /**
     * read is never set here, so each new row keeps the int default of 0. Every call inserts
     * another row, even for a repeated messageId.
     */
    public static void SaveSystemMsgModel(String messageId, String messageTitle, String messageContent, String time) {
        SystemMsgModel model = new SystemMsgModel();
        model.messageId = messageId;
        model.messageTitle = messageTitle;
        model.messageContent = messageContent;
        model.time = time;
        model.save();
    }
}
