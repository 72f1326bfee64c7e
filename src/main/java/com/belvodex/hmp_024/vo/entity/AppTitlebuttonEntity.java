/*
 * Describes one title-page button: the Class to open, its name, and two int image values, one for
 * the title and one for the button.
 */
package com.belvodex.hmp_024.vo.entity;

/**
 * 标题页面公共按钮实体
 */
public class AppTitlebuttonEntity {
	
	/**
	 * Leaves intentclass null and both image values at 0; callers set them afterwards.
	 */
	public AppTitlebuttonEntity() {
		super();
	}
	/**
	 * The arguments are assigned in order to intentclass, buttonname, imgp and img.
	 */
	public AppTitlebuttonEntity(Class<?> intentclass, String buttonname,
			int imgp, int img) {
		super();
		this.intentclass = intentclass;
		this.buttonname = buttonname;
		this.imgp = imgp;
		this.img = img;
	}
	private Class<?> intentclass = null; //跳转页面
	private String buttonname;//按钮名称
	private int  imgp ;//标题图片
	private int  img ;//按钮图片
	public String getButtonname() {
		return buttonname;
	}
	public void setButtonname(String buttonname) {
		this.buttonname = buttonname;
	}
	public int getImgp() {
		return imgp;
	}
	public void setImgp(int imgp) {
		this.imgp = imgp;
	}
	public int getImg() {
		return img;
	}
	public void setImg(int img) {
		this.img = img;
	}
	public Class<?> getIntentclass() {
		return intentclass;
	}
	public void setIntentclass(Class<?> intentclass) {
		this.intentclass = intentclass;
	}
	
	
}
