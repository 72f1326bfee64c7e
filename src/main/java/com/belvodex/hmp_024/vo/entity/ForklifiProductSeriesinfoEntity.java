/*
 * Carries one product's details for a series listing: ids, name, model, tonnage, description,
 * hotline, cover-picture fields and sort order. It also holds a numeric id, a collect flag and the
 * names of its series and root series. Every field except id is a string, set and read through
 * plain accessors with no conversion, so a null from the source stays null. getP_Ordernum is the
 * only accessor that changes the value it returns.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 产品信息
 */
public class ForklifiProductSeriesinfoEntity extends AppBaseEntity {
	/**
	 * Holds the collect flag as raw text; nothing in this class interprets its values.
	 */
	private String IsCollect;
	private String Product_id;// 产品id
	private String Product_name;// 产品名称
	private String Product_type;// 产品型号
	private String Product_tonnage;// 产品吨位
	private String Product_describe;// 产品描述
	private String Product_feverno;// 产品热线
	
	private String Series_id;// 产品系列id
	private String Product_isnew;// 是否新产品
	private String Picture_idShow;// 产品封面id
	private String Picture_srcShow;// 产品封面地址
	private String Picture_explainShow;// 产品封面说明
	private String Picture_sizeShow;// 产品封面尺寸
	private String P_Ordernum;// 产品排序号
	/**
	 * Numeric id, kept apart from the string Product_id; it is 0 until setId is called.
	 */
	private long id;
	private String Root_Series_Name;//此变量用来存储根系列名称
	private String Series_Name;
	
	
	
	public String getIsCollect() {
		return IsCollect;
	}
	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}
	public String getProduct_id() {
		return Product_id;
	}
	public void setProduct_id(String product_id) {
		Product_id = product_id;
	}
	public String getProduct_name() {
		return Product_name;
	}
	public void setProduct_name(String product_name) {
		Product_name = product_name;
	}
	public String getProduct_type() {
		return Product_type;
	}
	public void setProduct_type(String product_type) {
		Product_type = product_type;
	}
	public String getProduct_tonnage() {
		return Product_tonnage;
	}
	public void setProduct_tonnage(String product_tonnage) {
		Product_tonnage = product_tonnage;
	}
	public String getProduct_describe() {
		return Product_describe;
	}
	public void setProduct_describe(String product_describe) {
		Product_describe = product_describe;
	}
	public String getProduct_feverno() {
		return Product_feverno;
	}
	public void setProduct_feverno(String product_feverno) {
		Product_feverno = product_feverno;
	}
	public String getSeries_id() {
		return Series_id;
	}
	public void setSeries_id(String series_id) {
		Series_id = series_id;
	}
	public String getProduct_isnew() {
		return Product_isnew;
	}
	public void setProduct_isnew(String product_isnew) {
		Product_isnew = product_isnew;
	}
	public String getPicture_idShow() {
		return Picture_idShow;
	}
	public void setPicture_idShow(String picture_idShow) {
		Picture_idShow = picture_idShow;
	}
	public String getPicture_srcShow() {
		return Picture_srcShow;
	}
	public void setPicture_srcShow(String picture_srcShow) {
		Picture_srcShow = picture_srcShow;
	}
	public String getPicture_explainShow() {
		return Picture_explainShow;
	}
	public void setPicture_explainShow(String picture_explainShow) {
		Picture_explainShow = picture_explainShow;
	}
	public String getPicture_sizeShow() {
		return Picture_sizeShow;
	}
	public void setPicture_sizeShow(String picture_sizeShow) {
		Picture_sizeShow = picture_sizeShow;
	}
	/**
	 * Appending "" turns a null order number into the four-character text "null" rather than null,
	 * so callers never receive null here. A set value such as "3" comes back unchanged.
	 */
	public String getP_Ordernum() {
		return P_Ordernum+"";
	}
	public void setP_Ordernum(String p_Ordernum) {
		P_Ordernum = p_Ordernum;
	}
	/**
	 * Lists only the product and picture fields, leaving out IsCollect, id, Series_Name and
	 * Root_Series_Name. Null fields print as "null" through string concatenation.
	 */
	@Override
	public String toString() {
		return "ForklifiProductSeriesinfoEntity [Product_id=" + Product_id
				+ ", Product_name=" + Product_name + ", Product_type="
				+ Product_type + ", Product_tonnage=" + Product_tonnage
				+ ", Product_describe=" + Product_describe + ", Product_feverno="
				+ Product_feverno + ", Series_id=" + Series_id
				+ ", Product_isnew=" + Product_isnew + ", Picture_idShow="
				+ Picture_idShow + ", Picture_srcShow=" + Picture_srcShow
				+ ", Picture_explainShow=" + Picture_explainShow
				+ ", Picture_sizeShow=" + Picture_sizeShow + ", P_Ordernum="
				+ P_Ordernum + "]";
	}
	public String getRoot_Series_Name() {
		return Root_Series_Name;
	}
	public void setRoot_Series_Name(String root_Series_Name) {
		Root_Series_Name = root_Series_Name;
	}
	public String getSeries_Name() {
		return Series_Name;
	}
	public void setSeries_Name(String series_Name) {
		Series_Name = series_Name;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
}
