/*
 * Describes one video attached to a product, extending Video_Sharingentity. It adds its own id and
 * product id, the video's identity, file and classification fields, content, play statistics, a
 * tag, a publication window and an optional Attachment. All video fields are strings handled
 * through plain accessors, so counts, sizes and times stay as text and are never parsed.
 * ForkliftVideoTag stores lists of this class as JSON through Gson. Gson names each JSON key after
 * its field by default, so renaming a field here stops JSON saved earlier from filling it.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;

/**
 * 
 * @explain 叉车视频标签管理实体
 */
public class ForkliftVideoLabelEntity extends Video_Sharingentity {

	/**
	 * Numeric id, 0 until setId is called, kept apart from the string ids below.
	 */
	private long id;
	private String Product_id;//产品id
	private String Video_id;// 视频id
	private String Video_img_src;//视频缩略图地址
	private String Video_name;// 视频名称
	private String Video_filename;// 视频文件名
	private String Video_suffixname;//视频后缀名称
	private String Video_size;// 视频大小
	private String Video_classification;// 视频分类
	private String Video_content;// 视频内容
	private String Video_title;// 标题
	private String Video_range;// 分组
	private String Video_subscribe;// 订阅
	/**
	 * Kept as text, so callers must parse it before any arithmetic. A non-numeric value is not
	 * rejected here.
	 */
	private String Video_playcount;// 播放次数
	private String Video_playtime;// 播放时间
	private String Video_desc;//视频描述
	private String Video_url;//视频路径

	private String Video_tag_name;// 标签
	/**
	 * The publication start and end (this field and Video_end) are plain strings. Nothing here
	 * checks their format or that the start comes before the end.
	 */
	private String Video_begin;//发布时间
	private String Video_end;//截至时间
	private String Tag_id;//视频标签id
	
	/**
	 * Starts as null and is filled only by setAttachment, so getAttachment returns null until then
	 * and callers must check before use. When the list is turned into JSON by Gson in
	 * ForkliftVideoTag, a null attachment is left out by default.
	 */
	private Attachment attachment = null;
	/**
	 * None of the getters below substitutes a default for a null field.
	 */
	public String getVideo_id() {
		return Video_id;
	}
	public String getVideo_img_src() {
		return Video_img_src;
	}

	public void setVideo_img_src(String video_img_src) {
		this.Video_img_src = video_img_src;
	}

	public void setVideo_id(String video_id) {
		this.Video_id = video_id;
	}
	public String getVideo_name() {
		return Video_name;
	}
	public void setVideo_name(String video_name) {
		this.Video_name = video_name;
	}
	public String getVideo_filename() {
		return Video_filename;
	}
	public void setVideo_filename(String video_filename) {
		this.Video_filename = video_filename;
	}
	public String getVideo_suffixname() {
		return Video_suffixname;
	}
	public void setVideo_suffixname(String video_suffixname) {
		this.Video_suffixname = video_suffixname;
	}
	public String getVideo_size() {
		return Video_size;
	}
	public void setVideo_size(String video_size) {
		this.Video_size = video_size;
	}
	public String getVideo_classification() {
		return Video_classification;
	}
	public void setVideo_classification(String video_classification) {
		this.Video_classification = video_classification;
	}
	public String getVideo_content() {
		return Video_content;
	}
	public void setVideo_content(String video_content) {
		this.Video_content = video_content;
	}
	public String getVideo_title() {
		return Video_title;
	}
	public void setVideo_title(String video_title) {
		this.Video_title = video_title;
	}
	public String getVideo_range() {
		return Video_range;
	}
	public void setVideo_range(String video_range) {
		this.Video_range = video_range;
	}
	public String getVideo_subscribe() {
		return Video_subscribe;
	}
	public void setVideo_subscribe(String video_subscribe) {
		this.Video_subscribe = video_subscribe;  
	}
	public String getVideo_playcount() {
		return Video_playcount;
	}
	public void setVideo_playcount(String video_playcount) {
		this.Video_playcount = video_playcount;
	}
	public String getVideo_playtime() {
		return Video_playtime;
	}
	public void setVideo_playtime(String video_playtime) {
		this.Video_playtime = video_playtime;
	}
	public String getVideo_desc() {
		return Video_desc;
	}
	public void setVideo_desc(String video_desc) {
		this.Video_desc = video_desc;
	}

	public String getVideo_url() {
		return Video_url;
	}

	public void setVideo_url(String video_url) {
		this.Video_url = video_url;
	}

	public String getVideo_tag_name() {
		return Video_tag_name;
	}
	public void setVideo_tag_name(String video_tag_name) {
		this.Video_tag_name = video_tag_name;
	}
	public String getVideo_begin() {
		return Video_begin;
	}
	public void setVideo_begin(String video_begin) {
		Video_begin = video_begin;
	}
	public String getVideo_end() {
		return Video_end;
	}
	public void setVideo_end(String video_end) {
		Video_end = video_end;
	}
	public String getTag_id() {
		return Tag_id;
	}
	public void setTag_id(String tag_id) {
		Tag_id = tag_id;
	}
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
	public Attachment getAttachment() {
		return attachment;
	}
	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}

}
