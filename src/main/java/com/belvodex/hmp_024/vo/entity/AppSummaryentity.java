/*
 * Describes one machine model for a summary view. It holds a numeric id, product id, model name,
 * type, tonnage, description, Product_feverno, series, new-model flag, one display picture (id,
 * path, explanation, size), P_Ordernum, a remark and IsCollect. Every value except id is a string
 * that plain accessors store and return unchanged, with no validation or conversion. Product_isnew
 * and IsCollect are text, so callers compare string values rather than booleans.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 机种概述实体类
 *
 * */
public class AppSummaryentity extends AppBaseEntity {
    /*
     * 例ADAd0581
     * */
    private long id;
    /**
     * id is a primitive long, so an unset instance reports 0 rather than null, unlike the String
     * fields here.
     */
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    private String Product_id;
    /**
     * Product_id is separate from the numeric id; each is stored on its own and nothing here
     * relates the two.
     */
    public String getProduct_id() {
        return Product_id;
    }
    public void setProduct_id(String product_id) {
        Product_id = product_id;
    }
    /*
     *型号
     *
     * */
    private String Product_name;
    public String getProduct_name() {
        return Product_name;
    }
    public void setProduct_name(String product_name) {
        Product_name = product_name;
    }
    /*
     *品名
     *
     * */
    private String Product_type;
    public String getProduct_type() {
        return Product_type;
    }
    public void setProduct_type(String product_type) {
        Product_type = product_type;
    }
    /*
     *吨位
     *
     * */
    private String Product_tonnage;
    /**
     * Tonnage is held as text, so numeric comparison or range filtering needs parsing by the
     * caller.
     */
    public String getProduct_tonnage() {
        return Product_tonnage;
    }
    public void setProduct_tonnage(String product_tonnage) {
        Product_tonnage = product_tonnage;
    }
    /*
     *描述
     *
     * */
    private String Product_describe;
    public String getProduct_describe() {
        return Product_describe;
    }
    public void setProduct_describe(String product_describe) {
        Product_describe = product_describe;
    }
    /*
     *燃油类型
     *
     * */
    private String Product_feverno;
    public String getProduct_feverno() {
        return Product_feverno;
    }
    public void setProduct_feverno(String product_feverno) {
        Product_feverno = product_feverno;
    }
    /*
     *
     *系列
     * */
    private String Series_id;
    public String getSeries_id() {
        return Series_id;
    }
    public void setSeries_id(String series_id) {
        Series_id = series_id;
    }
    /*
     *是否新车
     *
     * */
    private String Product_isnew;

    public String getProduct_isnew() {
        return Product_isnew;
    }

    public void setProduct_isnew(String product_isnew) {
        Product_isnew = product_isnew;
    }

    /*
     * 图片ID
     * */
    private String Picture_idShow;
    /**
     * The four Picture_*Show fields describe a single picture but are set separately; nothing
     * checks that they refer to the same image.
     */
    public String getPicture_idShow() {
        return Picture_idShow;
    }

    public void setPicture_idShow(String picture_idShow) {
        Picture_idShow = picture_idShow;
    }
	/*
	 * 图片路径
	 * */

    private String Picture_srcShow;
    public String getPicture_srcShow() {
        return Picture_srcShow;
    }

    public void setPicture_srcShow(String picture_srcShow) {
        Picture_srcShow = picture_srcShow;
    }
	/*
	 * 图片说明
	 * */
    private String Picture_explainShow;
    public String getPicture_explainShow() {
        return Picture_explainShow;
    }
    public void setPicture_explainShow(String picture_explainShow) {
        Picture_explainShow = picture_explainShow;
    }
	/*
	 * 图片尺寸
	 * */
    private String Picture_sizeShow;
    public String getPicture_sizeShow() {
        return Picture_sizeShow;
    }
    public void setPicture_sizeShow(String picture_sizeShow) {
        Picture_sizeShow = picture_sizeShow;
    }

    //功能序号
    private String P_Ordernum;
    /**
     * P_Ordernum is a plain string here; the length-then-character ordering that ForkLiftInfo
     * applies to its own Ordernum is not used in this class.
     */
    public String getP_Ordernum() {
        return P_Ordernum;
    }

    public void setP_Ordernum(String p_Ordernum) {
        P_Ordernum = p_Ordernum;
    }

    private String Product_remark;
    public String getProduct_remark() {
        return Product_remark;
    }

    public void setProduct_remark(String product_remark) {
        Product_remark = product_remark;
    }

    private String IsCollect;
    public String getIsCollect() {
        return IsCollect;
    }
    public void setIsCollect(String isCollect) {
        IsCollect = isCollect;
    }

}
