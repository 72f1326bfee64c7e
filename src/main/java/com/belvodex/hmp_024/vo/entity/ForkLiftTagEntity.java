/*
 * Adds a tag id and a tag name to the fields inherited from AppNewsEntity. Both are plain strings
 * with no null handling.
 */
package com.belvodex.hmp_024.vo.entity;

public class ForkLiftTagEntity extends AppNewsEntity{
	
	private String Tag_id;
	private String Tag_name;
	public String getTag_id() {
		return Tag_id;
	}
	public void setTag_id(String tag_id) {
		this.Tag_id = tag_id;
	}
	public String getTag_name() {
		return Tag_name;
	}
	public void setTag_name(String tag_name) {
		this.Tag_name = tag_name;
	}
}
