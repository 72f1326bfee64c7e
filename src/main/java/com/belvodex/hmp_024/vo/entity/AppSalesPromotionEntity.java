/*
 * Carries one promotion or coupon record: id, title, begin and end times, type, picture source,
 * link, content, site, author and publish time, each a String behind its own getter and setter. It
 * repeats several AppNewsEntity field names but keeps its own separate copies of them. The field
 * prefixes differ in case (SalesPromotion_ and Salespromotion_), and each accessor name follows
 * the casing of its field.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 优惠促销信息实体
 */
public class AppSalesPromotionEntity extends AppBaseEntity {

	/**
	 * 信息ID
	 */
	private String SalesPromotion_id;

	public String getSalesPromotion_id() {
		return SalesPromotion_id;
	}

	public void setSalesPromotion_id(String salesPromotion_id) {
		SalesPromotion_id = salesPromotion_id;
	}

	/**
	 * 标题
	 */
	private String SalesPromotion_title;

	public String getSalesPromotion_title() {
		return SalesPromotion_title;
	}

	public void setSalesPromotion_title(String salesPromotion_title) {
		SalesPromotion_title = salesPromotion_title;
	}

	/**
	 * 开始时间
	 */
	private String SalesPromotion_begin;

	/**
	 * The begin and end times are strings with no parsing or ordering check, so an end earlier
	 * than the begin is stored as given.
	 */
	public String getSalesPromotion_begin() {
		return SalesPromotion_begin;
	}

	public void setSalesPromotion_begin(String salesPromotion_begin) {
		SalesPromotion_begin = salesPromotion_begin;
	}

	/**
	 * 结束时间
	 */
	private String SalesPromotion_end;

	public String getSalesPromotion_end() {
		return SalesPromotion_end;
	}

	public void setSalesPromotion_end(String salesPromotion_end) {
		SalesPromotion_end = salesPromotion_end;
	}

	/**
	 * 促销活动类型（促销、优惠券。。）
	 */
	private String SalesPromotion_type;

	public String getSalesPromotion_type() {
		return SalesPromotion_type;
	}

	public void setSalesPromotion_type(String salesPromotion_type) {
		SalesPromotion_type = salesPromotion_type;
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
	 */
	private String SalesPromotion_url;

	public String getSalesPromotion_url() {
		return SalesPromotion_url;
	}

	public void setSalesPromotion_url(String salesPromotion_url) {
		SalesPromotion_url = salesPromotion_url;
	}

	/**
	 * 内容
	 */
	private String Salespromotion_content;

	public String getSalespromotion_content() {
		return Salespromotion_content;
	}

	public void setSalespromotion_content(String salespromotion_content) {
		Salespromotion_content = salespromotion_content;
	}

	/**
	 * 站点
	 */
	private String Salespromotion_site;

	public String getSalespromotion_site() {
		return Salespromotion_site;
	}

	public void setSalespromotion_site(String salespromotion_site) {
		Salespromotion_site = salespromotion_site;
	}

	/**
	 * 发布人
	 */
	private String Author;

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	/**
	 * 发布时间
	 */
	private String Salespromotion_date;

	/**
	 * This pair is named _time but reads and writes the Salespromotion_date field, so callers
	 * reach the publish time through getSalespromotion_time and setSalespromotion_time.
	 */
	public String getSalespromotion_time() {
		return Salespromotion_date;
	}

	public void setSalespromotion_time(String salespromotion_time) {
		Salespromotion_date = salespromotion_time;
	}

}
