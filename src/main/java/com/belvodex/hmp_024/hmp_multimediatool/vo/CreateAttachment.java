/*
 * Serializable request body that ties a list of Attachment objects to one owner given by Id, Type
 * and TypeEx. Only the list can be read back; the other three fields are only set.
 */
package com.belvodex.hmp_024.hmp_multimediatool.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 创建附件(按外键)提交参数
 */
public class CreateAttachment implements Serializable {

    private long Id;
    private int Type;
    private int TypeEx;
    private List<Attachment> AttachmentList;

    public void setId(long id) {
        Id = id;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setTypeEx(int typeEx) {
        TypeEx = typeEx;
    }

    public List<Attachment> getAttachmentList() {
        return AttachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        AttachmentList = attachmentList;
    }
}
