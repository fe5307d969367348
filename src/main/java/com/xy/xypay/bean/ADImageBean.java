/*
 * Plain holder for one ad, the image address and the link it opens, set and read through
 * accessors.
 */
package com.xy.xypay.bean;

/**
 * 广告图片地址和点击链接
 */
public class ADImageBean {
	private String imgUrl;
	private String link;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
