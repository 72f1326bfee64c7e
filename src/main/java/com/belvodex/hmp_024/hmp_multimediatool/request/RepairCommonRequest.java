/*
 * Wraps the attachment web endpoints in synchronous calls through one RequestHelper built from the
 * given context. Create and delete post a request body, and the two list calls issue GET requests
 * with a query fragment. Each call returns the parsed BaseInputEntity directly, so callers such as
 * RepairMediaAsyncTask invoke these methods from a background thread.
 */
package com.belvodex.hmp_024.hmp_multimediatool.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_024.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_024.hmp_multimediatool.vo.CreateAttachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.IdParam;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.lang.reflect.Type;
import java.util.List;

public class RepairCommonRequest {
    private RequestHelper requestHelper = null;

    public RepairCommonRequest(Context context) {
        requestHelper = new RequestHelper(context);
    }

    /**
     * [附加项]------
     *
     * @param createAttachment
     *            附加项
     * @return 附加项的类型
     */
    public BaseInputEntity<String> CreateAttachmentByFKID(
            CreateAttachment createAttachment) {
        // The CreateAttachment object itself is posted as the body, and the result wraps a String.
        return requestHelper.postRequest(
                createAttachment, MultimediaConfig.CREATE_ATTACHMENT_BY_FKID);
    }

    /**
     * 删除附加信息
     *
     * @param id
     *            附加信息的id
     * @return 是否删除成功
     */
    public BaseInputEntity<String> DeleteAttachmentById(long id) {
        // The id is wrapped in an IdParam so that it is posted as a request body rather than sent
        // in the URL.
        IdParam param = new IdParam();
        param.setId(id);
        return requestHelper.postRequest(param,
                MultimediaConfig.DELETE_ATTACHMENT_BY_ID);
    }

    /**
     * 得到该任务下的媒体信息列表
     *
     * @param fkId
     *            任务id
     * @param typeEx
     *            外键类型
     * @return 媒体信息列表
     */
    public BaseInputEntity<List<Attachment>> getAttachmentListByFKId(long fkId,
                                                                     int typeEx) {
        // The anonymous TypeToken subclass keeps the full generic type, so the response can be
        // rebuilt as a list of Attachment rather than raw maps.
        Type type = new TypeToken<BaseInputEntity<List<Attachment>>>() {
        }.getType();
        // The fragment starts with "&"; for example, fkId 42 and typeEx 3 give "&id=42&TypeEx=3".
        // How it is joined to the URL is up to baseGetRequest.
        String param = "&id=" + fkId + "&TypeEx=" + typeEx;
        return requestHelper
                .baseGetRequest(MultimediaConfig.GET_ATTACHMENT_LIST_BY_FKID,
                        param, type);
    }

    /**
     * 得到该任务下的媒体信息列表
     *
     * @param fkId
     *            任务id
     * @param typeEx
     *            外键类型
     * @return 媒体信息列表
     */
    public BaseInputEntity<List<Attachment>> GetAttachmentListByProductID(String fkId,
                                                                          String typeEx) {
        Type type = new TypeToken<BaseInputEntity<List<Attachment>>>() {
        }.getType();
        // Both values are strings concatenated as they are, with no encoding, so a null argument
        // becomes the text "null".
        String param = "&id=" + fkId + "&TypeEx=" + typeEx;
        return requestHelper
                .baseGetRequest(MultimediaConfig.GET_ATTACHMENT_LISTBY_PRODUCTID,
                        param, type);
    }
}
