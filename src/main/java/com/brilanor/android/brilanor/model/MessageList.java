/*
 * Holds one page of messages as a list of items. The list starts out empty rather than null, so
 * callers can iterate over it before any reply is set.
 */
package com.brilanor.android.brilanor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告（notice.message.list）或私信（private.message.list）的一页
 */
public class MessageList {

    /**
     * Because of this initialiser, getList returns null only if setList was given null; otherwise
     * a page with no items is simply an empty list.
     */
    private List<MessageItem> list = new ArrayList<MessageItem>();

    public List<MessageItem> getList() {
        return list;
    }

    public void setList(List<MessageItem> list) {
        this.list = list;
    }

    /**
     * One message. Times stay as the server's strings, and read is a plain int, so values other
     * than 1 and 0 pass through unchecked.
     */
    public static class MessageItem {
        private String messageId;
        private String title;
        private String content;
        private String createTime;
        /** 1 已读，0 未读 */
        private int read;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }
    }
}
