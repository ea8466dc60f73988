/*
 * Event carrying a user's profile and status: ID and names, phone, verification and pay-password
 * flags, badge markers, a message count, wealth value and star level. Int fields read 0 and object
 * fields null until their setters run. Values pass to listeners exactly as the sender set them;
 * nothing here checks or converts them.
 */
package com.brilanor.event;

public class UserEvent extends BaseEvent {
	
	private boolean isLogin;
	
	private int userId;
	
	private String userName;
	
	private String realName;
	
	/**
	 * isVerify and verifyStatus are separate ints, each changed only through its own setter.
	 */
	private int isVerify;
	
	private int isPayPassword;
	
	private String phone;
	
	private int bankRedSign;//银行卡新手专享红点   0否  1是
	private int verifyStatus;//实名是否认证  0否  1:认证
	private int unreadAnnouncement;	//公告红点
	/**
	 * isMessage is an int flag kept apart from messageCount below; both read 0 until set.
	 */
	private int isMessage;
	
	private int messageCount;
	
	private int wealthValue;//普惠值
	private int starLevel;//用户星级
	/**
	 * The getter returns the stored array itself, so a listener that changes its elements changes
	 * them for the sender too.
	 */
	private String[] starLevelList;//星级信息
	
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public int getIsVerify() {
		return isVerify;
	}
	public void setIsVerify(int isVerify) {
		this.isVerify = isVerify;
	}
	public int getIsPayPassword() {
		return isPayPassword;
	}
	public void setIsPayPassword(int isPayPassword) {
		this.isPayPassword = isPayPassword;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getBankRedSign() {
		return bankRedSign;
	}
	public void setBankRedSign(int bankRedSign) {
		this.bankRedSign = bankRedSign;
	}
	public int getVerifyStatus() {
		return verifyStatus;
	}
	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}
	public int getUnreadAnnouncement() {
		return unreadAnnouncement;
	}
	public void setUnreadAnnouncement(int unreadAnnouncement) {
		this.unreadAnnouncement = unreadAnnouncement;
	}
	public int getIsMessage() {
		return isMessage;
	}
	public void setIsMessage(int isMessage) {
		this.isMessage = isMessage;
	}
	public int getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}
	public int getWealthValue() {
		return wealthValue;
	}
	public void setWealthValue(int wealthValue) {
		this.wealthValue = wealthValue;
	}
	public int getStarLevel() {
		return starLevel;
	}
	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}
	public String[] getStarLevelList() {
		return starLevelList;
	}
	public void setStarLevelList(String[] starLevelList) {
		this.starLevelList = starLevelList;
	}
	
}
