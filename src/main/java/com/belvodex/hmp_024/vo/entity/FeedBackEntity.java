/*
 * Holds one feedback or technical-question record. It carries ids, content, the sender's name and
 * organisation, the reply, the creation, reply and operate dates, the operating user, three spare
 * fields, attachments, a product name and an auditing text. Most values sit in private String
 * fields behind getters and setters, while filepicturepath, TYPE and isAttachment are public
 * fields read and written directly. Nothing here keeps isAttachment, filepicturepath and the
 * attachments list consistent with one another.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;

import java.util.List;

/**
 * 反馈实体
 */
public class FeedBackEntity extends AppBaseEntity {
	private String feedback_id;
	public String getFeedback_id() {
		return feedback_id;
	}
	public void setFeedback_id(String feedback_id) {
		this.feedback_id = feedback_id;
	}
	//反馈内容
	private String feedback_content;

	public String getFeedback_content() {
		return feedback_content;
	}

	public void setFeedback_content(String feedback_content) {
		this.feedback_content = feedback_content;
	}
	//发起人名称
	private String feedback_realname;
	public String getFeedback_realname() {
		return feedback_realname;
	}
	public void setFeedback_realname(String feedback_realname) {
		this.feedback_realname = feedback_realname;
	}
	//发起人组织名称
	private String feedback_orgname;
	public String getFeedback_orgname() {
		return feedback_orgname;
	}
	public void setFeedback_orgname(String feedback_orgname) {
		this.feedback_orgname = feedback_orgname;
	}
	//回复
	private String feedback_reply;
	public String getFeedback_reply() {
		return feedback_reply;
	}
	public void setFeedback_reply(String feedback_reply) {
		this.feedback_reply = feedback_reply;
	}
	//创建日期
	private String feedback_date;
	public String getFeedback_date() {
		return feedback_date;
	}
	public void setFeedback_date(String feedback_date) {
		this.feedback_date = feedback_date;
	}
	//回复日期
	private String reply_date;
	public String getReply_date() {
		return reply_date;
	}
	public void setReply_date(String reply_date) {
		this.reply_date = reply_date;
	}
	//操作日期
	private String operate_date;
	public String getOperate_date() {
		return operate_date;
	}
	public void setOperate_date(String operate_date) {
		this.operate_date = operate_date;
	}
	//操作用户名
	private String operate_user_name;
	public String getOperate_user_name() {
		return operate_user_name;
	}
	public void setOperate_user_name(String operate_user_name) {
		this.operate_user_name = operate_user_name;
	}
	//操作人名称
	private String operate_real_name;
	public String getOperate_real_name() {
		return operate_real_name;
	}
	public void setOperate_real_name(String operate_real_name) {
		this.operate_real_name = operate_real_name;
	}
	//现场编号
	private String feedback_field1;
	public String getFeedback_field1() {
		return feedback_field1;
	}
	public void setFeedback_field1(String feedback_field1) {
		this.feedback_field1 = feedback_field1;
	}
	//成品的
	private String feedback_field2;
	public String getFeedback_field2() {
		return feedback_field2;
	}
	public void setFeedback_field2(String feedback_field2) {
		this.feedback_field2 = feedback_field2;
	}
	//预留字段3
	private String feedback_field3;
	public String getFeedback_field3() {
		return feedback_field3;
	}
	public void setFeedback_field3(String feedback_field3) {
		this.feedback_field3 = feedback_field3;
	}
	
	
	/**
	 * This field is public, has no accessor and is null until assigned.
	 */
	public String filepicturepath;
	
	 /**
	  * Initialised so that it is non-null before any assignment.
	  */
	 public String TYPE="";//是1：技术咨询，是2：反馈
	/**
	 * The list is null until setAttachments is called. The getter returns the same list object
	 * that was set, so changes made through it reach this entity.
	 */
	private List<Attachment> attachments;
	
	/**
	 * An int that starts at 0 and is independent of attachments; nothing here updates it when the
	 * list changes.
	 */
	public int isAttachment =0;
	/**
	 * Product_name is set on its own; nothing here links it to any product id.
	 */
	private String Product_name;

	public List<Attachment> getAttachments() {
		return attachments;
	}
	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}
	public String getProduct_name() {
		return Product_name;
	}
	public void setProduct_name(String product_name) {
		Product_name = product_name;
	}
	/**
	 * AuditingStr is text set by the caller; no status value is derived from it here.
	 */
	private String AuditingStr;

	public String getAuditingStr() {
		return AuditingStr;
	}
	public void setAuditingStr(String auditingStr) {
		AuditingStr = auditingStr;
	}

}
