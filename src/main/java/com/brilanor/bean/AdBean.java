/*
 * Ad and banner data with accessors and Parcelable support. The private Parcel constructor and
 * writeToParcel must handle the same eleven fields in the same order: one int, two strings, two
 * ints, then six strings. CREATOR rebuilds objects through that constructor. A field added to only
 * one of the two shifts every read after it.
 */
package com.brilanor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告/轮播图bean，可放入Intent传给图片浏览页
 */
public class AdBean implements Parcelable {

	private int id;// 广告id
	private String image_url;// 图片地址
	private String open_url;// 跳转地址
	private int productId;// 产品id
	private int modelId;// 跳转类型
	private String title;// 标题
	private String descripet;// 图片描述
	private String title_share;// 分享标题
	private String discript_share;// 分享描述
	/**
	 * This empty default holds only for objects made with the no-argument constructor. One rebuilt
	 * from a Parcel takes whatever was written, which may be null.
	 */
	private String url_share = "";// 分享地址，没有分享时为空
	private String imageUrl_share;// 分享图片地址

	/**
	 * Leaves url_share at its empty default; the int fields start at 0 and the other strings at
	 * null.
	 */
	public AdBean() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes, because Parcel stores values without
	 * names.
	 */
	private AdBean(Parcel in) {
		id = in.readInt();
		image_url = in.readString();
		open_url = in.readString();
		productId = in.readInt();
		modelId = in.readInt();
		title = in.readString();
		descripet = in.readString();
		title_share = in.readString();
		discript_share = in.readString();
		url_share = in.readString();
		imageUrl_share = in.readString();
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getOpen_url() {
		return open_url;
	}
	public void setOpen_url(String open_url) {
		this.open_url = open_url;
	}
	public int getProductId() {
		return productId;
	}
	public void setProductId(int productId) {
		this.productId = productId;
	}
	public int getModelId() {
		return modelId;
	}
	public void setModelId(int modelId) {
		this.modelId = modelId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescripet() {
		return descripet;
	}
	public String getTitle_share() {
		return title_share;
	}
	public void setTitle_share(String title_share) {
		this.title_share = title_share;
	}
	public String getDiscript_share() {
		return discript_share;
	}
	public void setDiscript_share(String discript_share) {
		this.discript_share = discript_share;
	}
	public String getUrl_share() {
		return url_share;
	}
	public void setUrl_share(String url_share) {
		this.url_share = url_share;
	}
	public String getImageUrl_share() {
		return imageUrl_share;
	}
	public void setImageUrl_share(String imageUrl_share) {
		this.imageUrl_share = imageUrl_share;
	}

	@Override
	public int describeContents() {
		// 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(image_url);
		dest.writeString(open_url);
		dest.writeInt(productId);
		dest.writeInt(modelId);
		dest.writeString(title);
		dest.writeString(descripet);
		dest.writeString(title_share);
		dest.writeString(discript_share);
		dest.writeString(url_share);
		dest.writeString(imageUrl_share);
	}

	/**
	 * Parcelable requires this public static CREATOR field; Android uses it to rebuild the bean,
	 * for example from an Intent extra.
	 */
	public static final Creator<AdBean> CREATOR = new Creator<AdBean>() {
		@Override
		public AdBean createFromParcel(Parcel in) {
			return new AdBean(in);
		}

		@Override
		public AdBean[] newArray(int size) {
			// Returns an array of nulls that the framework fills when it reads an array of beans.
			return new AdBean[size];
		}
	};
}
