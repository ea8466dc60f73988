/*
 * Plain holder for one message: numeric and string ids, a title, a summary, the full content, a
 * detail address, an integer read status and a long time, all written and read through accessors
 * with no checks.
 */
package com.brilanor.bean;

/**
 * 消息bean
 */
public class MsgBean {

	/**
	 * Nothing here keeps messageId and messageId_str in step; each is set on its own.
	 */
	private int messageId;// 消息id
	/**
	 * This field has a setter but no getter, so the string id can be written through this class
	 * but not read back through it.
	 */
	private String messageId_str;// 消息id（字符串）
	private String messageTitle;// 标题
	private String messageDesc;// 摘要
	private String messageContent;// 内容
	private String url;// 详情地址
	private int status;// 阅读状态
	private long time;// 时间

	public int getMessageId() {
		return messageId;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	public void setMessageId_str(String messageId_str) {
		this.messageId_str = messageId_str;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessageDesc() {
		return messageDesc;
	}
	public void setMessageDesc(String messageDesc) {
		this.messageDesc = messageDesc;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
}
