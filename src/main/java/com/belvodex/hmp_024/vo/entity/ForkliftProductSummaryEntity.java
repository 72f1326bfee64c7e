/*
 * Describes one product summary row for the table TB_FORKLIFTPRODUCTSUMMARY, named in the
 * TTInjectTable annotation. Each string field is marked with TTInjectColumn. Its fields match the
 * product fields of ForklifiProductSeriesinfoEntity, plus a remark. It has no numeric id, collect
 * flag or series names, and its getP_Ordernum returns the stored value, null included. All
 * accessors pass values in and out unchanged.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;
import com.tt.android.annotation.TTInjectColumn;
import com.tt.android.annotation.TTInjectTable;

/**
 * 叉车综述类
 */
@TTInjectTable(name = "TB_FORKLIFTPRODUCTSUMMARY")
public class ForkliftProductSummaryEntity extends AppBaseEntity {

	/**
	 * Each of the fourteen fields carries TTInjectColumn with no arguments. A new field meant to
	 * map like the others should carry it in the same way.
	 */
	@TTInjectColumn
	private String Product_id;// 产品id
	@TTInjectColumn
	private String Product_name;// 产品名称
	@TTInjectColumn
	private String Product_type;//	产品型号
	@TTInjectColumn
	private String Product_tonnage;//	产品吨位
	@TTInjectColumn
	private String Product_describe;// 产品描述
	@TTInjectColumn
	private String Product_feverno;//	产品热线
	@TTInjectColumn
	private String Series_id;//	产品系列id
	@TTInjectColumn
	private String Product_isnew;//	是否新产品
	@TTInjectColumn
	private String Picture_idShow;//	产品封面id
	@TTInjectColumn
	private String Picture_srcShow;//	产品封面地址
	@TTInjectColumn
	private String Picture_explainShow;//	产品封面说明
	@TTInjectColumn
	private String Picture_sizeShow;//	产品封面尺寸
	@TTInjectColumn
	private String P_Ordernum;//	产品排序号
	@TTInjectColumn
	private String Product_remark;//	备注
	
	
	/**
	 * The getters and setters below neither trim, default nor validate, so stored row values pass
	 * through exactly as given.
	 */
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
	 * Returns the stored order number as it is, so a missing value is null here.
	 * ForklifiProductSeriesinfoEntity returns the text "null" in that case instead.
	 */
	public String getP_Ordernum() {
		return P_Ordernum;
	}
	public void setP_Ordernum(String p_Ordernum) {
		P_Ordernum = p_Ordernum;
	}
	/**
	 * The remark is the only field this class has beyond the product fields it shares with the
	 * series-info entity.
	 */
	public String getProduct_remark() {
		return Product_remark;
	}
	public void setProduct_remark(String product_remark) {
		Product_remark = product_remark;
	}
	
}
