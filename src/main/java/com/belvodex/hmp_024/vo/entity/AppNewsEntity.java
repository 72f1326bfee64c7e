/*
 * A plain serializable record for a news or promotion item. It holds the site, begin and end
 * times, type, news id, title, view count, content, date, picture source, link and author, each a
 * string with a getter and setter. No method parses or checks these values, so dates and counts
 * keep whatever form the caller stored. AccountMesage extends this class.
 */
package com.belvodex.hmp_024.vo.entity;

import java.io.Serializable;

/**
 * 新闻 活动 实体
 */
public class AppNewsEntity  implements Serializable{

	/**
	 * Java serialization checks this value when reading; changing it makes previously serialized
	 * instances fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 3967731538474011533L;
	/**
	 * This field is public, sits outside the accessor pattern and starts at 0; no code here reads
	 * or assigns it.
	 */
	public int type = 0;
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
	 * 开始时间
	 */
	private String SalesPromotion_begin;
	public String getSalesPromotion_begin() {
		return SalesPromotion_begin;
	}
	public void setSalesPromotion_begin(String salesPromotion_begin) {
		SalesPromotion_begin = salesPromotion_begin;
	}
	private String SalesPromotion_end;
	public String getSalesPromotion_end() {
		return SalesPromotion_end;
	}
	public void setSalesPromotion_end(String salesPromotion_end) {
		SalesPromotion_end = salesPromotion_end;
	}
	/**
	 * 类型
	 */
	private String SalesPromotion_type;
	public String getSalesPromotion_type() {
		return SalesPromotion_type;
	}
	public void setSalesPromotion_type(String salesPromotion_type) {
		SalesPromotion_type = salesPromotion_type;
	}
	private String News_id;
	public String getNews_id() {
		return News_id;
	}
	public void setNews_id(String news_id) {
		News_id = news_id;
	}
	private	String News_title;
	public String getNews_title() {
		return News_title;
	}
	public void setNews_title(String news_title) {
		News_title = news_title;
	}
	/**
	 * The view count is held as text, so arithmetic or sorting by views needs parsing first.
	 */
	private String News_views;
	public String getNews_views() {
		return News_views;
	}
	public void setNews_views(String news_views) {
		News_views = news_views;
	}
	private String News_content;
	public String getNews_content() {
		return News_content;
	}
	public void setNews_content(String news_content) {
		News_content = news_content;
	}
	private String News_date;
	public String getNews_date() {
		return News_date;
	}
	public void setNews_date(String news_date) {
		News_date = news_date;
	}
	private String Picture_src;
	public String getPicture_src() {
		return Picture_src;
	}
	public void setPicture_src(String picture_src) {
		Picture_src = picture_src;
	}
	private String News_url;
	public String getNews_url() {
		return News_url;
	}
	public void setNews_url(String news_url) {
		News_url = news_url;
	}
	private String Author;
	public String getAuthor() {
		return Author;
	}
	public void setAuthor(String author) {
		Author = author;
	}
	
	
}
