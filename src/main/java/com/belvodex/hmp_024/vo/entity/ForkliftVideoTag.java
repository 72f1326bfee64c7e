/*
 * Links a product to a list of video label entities. The list is kept as a JSON string, so the
 * entity itself holds only strings and a numeric id.
 */
package com.belvodex.hmp_024.vo.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_024.base.AppBaseEntity;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;

/**
 * 
 *@explain 视频标签管理实体
 */
public class ForkliftVideoTag extends AppBaseEntity {

	private long id;
	private String Product_id;// 产品id
	private String VideoTypelist; //视频集合
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

	
	public String getProduct_id() {
		return Product_id;
	}
	public void setProduct_id(String product_id) {
		this.Product_id = product_id;
	}
	/**
	 * Parses the stored JSON with Gson on every call, so each call returns a new list. Changes to
	 * that list are not kept until setVideoTypelist is called with it. A null or empty string
	 * yields an empty list.
	 */
	public ArrayList<ForkliftVideoLabelEntity> getVideoTypelist() {
		ArrayList<ForkliftVideoLabelEntity> videoEntity = new ArrayList<ForkliftVideoLabelEntity>();
		if(!TTStringUtil.isNullorEmpty(VideoTypelist)){
			Gson gson = new Gson();
			videoEntity = gson.fromJson(VideoTypelist, new TypeToken<ArrayList<ForkliftVideoLabelEntity>>(){}.getType()); 
		}
		return videoEntity;
	}
	/**
	 * Serializes the whole list with Gson and replaces the stored string, discarding the previous
	 * list.
	 */
	public void setVideoTypelist(ArrayList<ForkliftVideoLabelEntity> videoTypelist) {
		Gson gson = new Gson();
		this.VideoTypelist = gson.toJson(videoTypelist); 
	}
	
	

}
