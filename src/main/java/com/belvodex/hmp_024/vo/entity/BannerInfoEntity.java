/*
 * Holds one banner or info item: title, picture address, link, view count, send date, author,
 * content, site and id. Each is a String with its own getter and setter and no logic, so the
 * record carries values unchanged, with null for anything never set.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

public class BannerInfoEntity extends AppBaseEntity {

	/**
	 * 标题
	 */
	private String Info_title;

	public String getInfo_title() {
		return Info_title;
	}

	public void setInfo_title(String info_title) {
		Info_title = info_title;
	}
	/**
	 * 图片地址
	 */
	private String Picture_src;

	public String getPicture_src() {
		return Picture_src;
	}

	public void setPicture_src(String picture_src) {
		Picture_src = picture_src;
	}
	/**
	 * 信息链接
	 * 
	 */
	private String Info_url;

	public String getInfo_url() {
		return Info_url;
	}

	public void setInfo_url(String info_url) {
		Info_url = info_url;
	}

	/**
	 * 浏览量
	 */
	private String Info_views;

	/**
	 * The view count is text, so any numeric use, such as sorting by popularity, needs parsing
	 * first.
	 */
	public String getInfo_views() {
		return Info_views;
	}

	public void setInfo_views(String info_views) {
		Info_views = info_views;
	}

	/**
	 * 发送日期
	 * 
	 */
	private String Info_date;

	/**
	 * The date is stored as a plain string, so its format is whatever was assigned and nothing
	 * checks it.
	 */
	public String getInfo_date() {
		return Info_date;
	}

	public void setInfo_date(String info_date) {
		Info_date = info_date;
	}
	/**
	 * 发布人
	 * 
	 */
	private String Info_author;

	public String getInfo_author() {
		return Info_author;
	}

	public void setInfo_author(String info_author) {
		Info_author = info_author;
	}


	/**
	 * 信息内容
	 */
	private String Info_content;

	public String getInfo_content() {
		return Info_content;
	}

	public void setInfo_content(String info_content) {
		Info_content = info_content;
	}

	/**
	 * 信息站点
	 */
	private String Info_site;

	public String getInfo_site() {
		return Info_site;
	}

	public void setInfo_site(String info_site) {
		Info_site = info_site;
	}

	/**
	 * 信息ID
	 */
	private String Info_id;

	public String getInfo_id() {
		return Info_id;
	}

	public void setInfo_id(String info_id) {
		Info_id = info_id;
	}
}
