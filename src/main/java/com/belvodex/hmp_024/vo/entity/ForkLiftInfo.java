/*
 * Holds one product's parameters for a saved comparison. It carries ids, a tonnage name, a picture
 * source, Product_feverno, a contrast number, a function order number, a parameter list and a
 * checked flag. Instances sort by Ordernum through compareTo, so a list can be ordered with
 * Collections.sort.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

import java.util.ArrayList;

/**
 * 参数信息实体(用于收藏对比)
 *
 */
public class ForkLiftInfo extends AppBaseEntity implements Comparable<ForkLiftInfo>{
	private String Product_feverno;
	//编号
	private String Product_id;
	private String ProductSrc;
	public String getProduct_id() {
		return Product_id;
	}
	public void setProduct_id(String product_id) {
		Product_id = product_id;
	}
	//ProductContentId
	private String ProductContentId;
	
	/**
	 * This field mirrors ProductContentId and has no getter; only setProductContentId writes it,
	 * which keeps the two equal.
	 */
	private String Product_content_id;
	public String getProductContentId() {
		return ProductContentId;
	}
	public void setProductContentId(String productContentId) {
		ProductContentId = productContentId;
		Product_content_id = productContentId;
	}
	//ProductTonnageName
	private String ProductTonnageName;

	public String getProductTonnageName() {
		return ProductTonnageName;
	}
	public void setProductTonnageName(String productTonnageName) {
		ProductTonnageName = productTonnageName;
	}
	
	public String getProductSrc() {
		return ProductSrc;
	}
	public void setProductSrc(String productSrc) {
		ProductSrc = productSrc;
	}
	public String getProduct_feverno() {
		return Product_feverno;
	}
	public void setProduct_feverno(String product_feverno) {
		Product_feverno = product_feverno;
	}
	//对比编号
	private String ProductContrastNo;
	
	public String getProductContrastNo() {
		return ProductContrastNo;
	}
	public void setProductContrastNo(String productContrastNo) {
		ProductContrastNo = productContrastNo;
	}
	//功能序号
	private String Ordernum;
	public String getOrdernum() {
		return Ordernum;
	}
	
	public void setOrdernum(String ordernum) {
		Ordernum = ordernum;
	}
	private ArrayList<ForkLiftInfoparameter> ParamList;
	public ArrayList<ForkLiftInfoparameter> getParamList() {
		return ParamList;
	}
	
	public void setParamList(ArrayList<ForkLiftInfoparameter> paramList) {
		ParamList = paramList;
	}
	/**
	 * Ordernum must be non-null on both sides, or length() throws NullPointerException. Example:
	 * "9" against "10" returns 1 - 2 = -1, so 9 comes first. "12" against "10" have equal length
	 * and fall through to String.compareTo, which returns 2.
	 */
	@Override
	public int compareTo( ForkLiftInfo another) {
		// 序号为数字字符串：先比长度，再比内容，即按数值排序
		if (Ordernum.length() != another.getOrdernum().length()) {
			return Ordernum.length() - another.getOrdernum().length();
		}
		return  Ordernum.compareTo(  another.getOrdernum());
	}
	
	/**
	 * Starts false, and the selection state is kept for each instance.
	 */
	private boolean checked
	=false;
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}


}
