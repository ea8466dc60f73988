/*
 * Plain mutable holder for one app splash image: its image and detail URLs, title, stop time and
 * skip method, read and written only through getters and setters.
 */
package com.brilanor.bean;

/**
 * app 闪屏图片详情
 *
 */
public class AppConverBean {

	/**
	 * 图片地址
	 */
	private String   imgUrl;
	/**
	 * 详情地址
	 */
	private String   imgDetailUrl;
	
	/**
	 * 停止时间
	 */
	private String   imgStopTime = "2000";
	
	/**
	 * 标题
	 */
	private String imgTitle;
	
	/**
	 * 跳转方式
	 */
	private int skipMethod;

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgDetailUrl() {
		return imgDetailUrl;
	}
	public void setImgDetailUrl(String imgDetailUrl) {
		this.imgDetailUrl = imgDetailUrl;
	}
	/**
	 * Returns "2000" until a setter replaces it; the value is kept as text and never parsed here.
	 */
	public String getImgStopTime() {
		return imgStopTime;
	}
	/**
	 * Accepts any string, null included, and overwrites the default.
	 */
	public void setImgStopTime(String imgStopTime) {
		this.imgStopTime = imgStopTime;
	}
	public String getImgTitle() {
		return imgTitle;
	}
	public void setImgTitle(String imgTitle) {
		this.imgTitle = imgTitle;
	}
	public int getSkipMethod() {
		return skipMethod;
	}
	/**
	 * No range check; an unset value stays 0.
	 */
	public void setSkipMethod(int skipMethod) {
		this.skipMethod = skipMethod;
	}
	
}
