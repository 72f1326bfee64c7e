/*
 * Describes one product series node that can hold child series of the same type. Together with the
 * parent id, SeriesChildList forms a tree. Getters return stored values, except the child-list
 * getter, which creates an empty list on first use. toString prints the child list, which in turn
 * prints each child, so its output grows with the whole subtree.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品系列
 */
public class ProductSeriesEntity extends AppBaseEntity {
	private long id;
	
	private String Series_src;
	private String Series_id;// id
	private String Series_name;// 系列名称
	private String Series_pic;//图片地址
	private String Series_parentid;//父系列id
	private String Series_type;//系列类型
	private String S_Ordernum;//系列排序号
	
	/**
	 * Reached through getChild_serieslist and setChild_serieslist, whose names differ from this
	 * field's name.
	 */
	private List<ProductSeriesEntity> SeriesChildList;
	
	
	
	
	
	public String getSeries_src() {
		return Series_src;
	}
	public void setSeries_src(String series_src) {
		Series_src = series_src;
	}
	public String getSeries_id() {
		return Series_id;
	}
	public void setSeries_id(String series_id) {
		Series_id = series_id;
	}
	public String getSeries_name() {
		return Series_name;
	}
	public void setSeries_name(String series_name) {
		Series_name = series_name;
	}
	public String getSeries_pic() {
		return Series_pic;
	}
	public void setSeries_pic(String series_pic) {
		Series_pic = series_pic;
	}
	public String getSeries_parentid() {
		return Series_parentid;
	}
	public void setSeries_parentid(String series_parentid) {
		Series_parentid = series_parentid;
	}
	public String getSeries_type() {
		return Series_type;
	}
	public void setSeries_type(String series_type) {
		Series_type = series_type;
	}
	public String getS_Ordernum() {
		return S_Ordernum;
	}
	public void setS_Ordernum(String s_Ordernum) {
		S_Ordernum = s_Ordernum;
	}
	
	
	/**
	 * Creates and stores an empty list when none is set, so callers can add children directly and
	 * never get null. After setChild_serieslist(null), a new empty list is created on the next
	 * call.
	 */
	public List<ProductSeriesEntity> getChild_serieslist() {
		if(SeriesChildList==null){
			SeriesChildList = new ArrayList<ProductSeriesEntity>();
		}
		return SeriesChildList;
	}

	public void setChild_serieslist(List<ProductSeriesEntity> child_serieslist) {
		this.SeriesChildList = child_serieslist;
	}
	@Override
	public String toString() {
		return "ProductSeriesEntity [Series_id=" + Series_id
				+ ", Series_name=" + Series_name + ", Series_pic=" + Series_pic
				+ ", Series_parentid=" + Series_parentid + ", Series_type="
				+ Series_type + ", S_Ordernum=" + S_Ordernum + ", Series_src="
				+ Series_src + ", Child_serieslist=" + SeriesChildList + "]";
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	
	
}
