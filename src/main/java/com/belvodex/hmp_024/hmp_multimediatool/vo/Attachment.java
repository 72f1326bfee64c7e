/*
 * Serializable value object for one attachment: an id, a numeric type code, a server path kept in
 * Description, the original file name, a title, a size in a long and an upload flag kept as an
 * int. It holds data only; each getter and setter reads or writes one field with no checks.
 */
package com.belvodex.hmp_024.hmp_multimediatool.vo;

import java.io.Serializable;

/**
 * 附件
 * AttachmentType: 1 文字, 2 图片, 4 语音, 8 视频
 */
public class Attachment implements Serializable {

    private long AttachmentId;
    /**
     * Holds one of the codes listed in the class comment; setAttachmentType accepts any int.
     */
    private int AttachmentType;
    private String Description; // 服务器路径
    private String OriginalFileName;
    private String Title;
    private long Size;
    private int IsUpload;

    public Attachment() {
    }

    public long getAttachmentId() {
        return AttachmentId;
    }

    public void setAttachmentId(long attachmentId) {
        AttachmentId = attachmentId;
    }

    public int getAttachmentType() {
        return AttachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        AttachmentType = attachmentType;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getOriginalFileName() {
        return OriginalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        OriginalFileName = originalFileName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public long getSize() {
        return Size;
    }

    public void setSize(long size) {
        Size = size;
    }

    public int getIsUpload() {
        return IsUpload;
    }

    public void setIsUpload(int isUpload) {
        IsUpload = isUpload;
    }
}
