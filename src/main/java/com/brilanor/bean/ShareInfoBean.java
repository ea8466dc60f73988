/*
 * Carries what a share action needs: a title, a description, a link, an image address and button
 * text. Each is a string with a plain getter and setter and no default, so an unset field reads as
 * null.
 */
package com.brilanor.bean;

/**
 * 分享信息bean
 */
public class ShareInfoBean {

	private String title;// 分享标题
	private String discript;// 分享描述
	private String url;// 分享地址
	private String imageUrl;// 分享图片地址
	private String buttonText;// 按钮文字

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDiscript() {
		return discript;
	}
	public void setDiscript(String discript) {
		this.discript = discript;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getButtonText() {
		return buttonText;
	}
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
}
