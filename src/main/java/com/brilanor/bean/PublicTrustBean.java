/*
 * Holds a name and an image address for one item in a public-trust display, with plain accessors.
 */
package com.brilanor.bean;

/**
 * 公信力展示bean
 */
public class PublicTrustBean {

	private String name;// 名称
	private String img_url;// 图片地址

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
