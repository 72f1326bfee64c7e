/*
 * Runs one attachment request for RepairMediaAddActivity in the background, chosen by a behavior
 * code: 1 lists, 3 uploads and 5 deletes. onPostExecute applies the response to the activity's
 * shared list and views. For a list, it marks every item as uploaded and either starts downloads
 * or builds image URLs. For an upload, it shows the message and calls setListToParent. For a
 * delete, it removes the matching entry through the helper for its type. A server tag of "1" means
 * success; otherwise the server message is shown as a Toast.
 */
package com.belvodex.hmp_024.hmp_multimediatool.util;

import android.view.View;
import android.widget.Toast;

import com.belvodex.hmp_024.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_024.hmp_multimediatool.config.AttachmentType;
import com.belvodex.hmp_024.hmp_multimediatool.request.RepairCommonRequest;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_024.hmp_multimediatool.vo.CreateAttachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.util.List;

public class RepairMediaAsyncTask extends CustomAsyncTask<Void, Void, Object> {

    /**
     * The activity whose public fields, list and needDownLoadList, are read and replaced in
     * onPostExecute.
     */
    private RepairMediaAddActivity context = null;
    /**
     * Valid codes are 1, 3 and 5; any other value makes doInBackground return null and
     * onPostExecute do nothing.
     */
    private int behavior = 0;
    private RepairCommonRequest repairCommonRequest;
    private View view = null;
    private CreateAttachment createAttachment;
    /**
     * For a list request this is the owning record's id; for a delete it is the attachment id,
     * both in the request and in the later search of context.list.
     */
    private long fkid = 0;
    private int typeEx = 0;

    public RepairMediaAsyncTask(RepairMediaAddActivity _context, int _behavior,
                                View _view, long _fkid, int _typeEx, CreateAttachment _createAttachment) {
        this.context = _context;
        this.behavior = _behavior;
        view = _view;
        fkid = _fkid;
        typeEx = _typeEx;
        createAttachment = _createAttachment;
        repairCommonRequest = new RepairCommonRequest(context);
    }
    /**
     * The delete callers use this constructor; it leaves typeEx at 0.
     */
    public RepairMediaAsyncTask(RepairMediaAddActivity _context, int _behavior,
                                View _view, long _fkid, CreateAttachment _createAttachment) {
        this.context = _context;
        this.behavior = _behavior;
        view = _view;
        fkid = _fkid;
        createAttachment = _createAttachment;
        repairCommonRequest = new RepairCommonRequest(context);
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object result = null;
        switch (behavior) {
            case 1:// 下载文件列表
                result = repairCommonRequest.getAttachmentListByFKId(
                        fkid, typeEx);
                break;
            case 3:// 上传文件
                result = repairCommonRequest.CreateAttachmentByFKID(createAttachment);
                break;
            case 5:// 删除维修媒体
                result = repairCommonRequest.DeleteAttachmentById(fkid);
                break;

        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        switch (behavior) {
            case 1:// 下载文件列表
                BaseInputEntity<List<Attachment>> obj = (BaseInputEntity<List<Attachment>>) result;
                if (obj != null) {
                    // A tag of "1" marks success; the server list then replaces context.list
                    // entirely.
                    if (obj.getTag().equals("1")) {
                        context.list = obj.getResult();
                        // A null or empty list leaves the activity with nothing further to do.
                        if (context.list != null && context.list.size() > 0) {
                            for (int i = 0; i < context.list.size(); i++) {
                                // Every entry returned by the server already exists there, so each
                                // one is flagged as uploaded.
                                context.list.get(i).setIsUpload(1);
                            }
                            // RepairMediaHelper picks the entries that still need a download. If
                            // there are any, the activity stores them and downloads them;
                            // otherwise image URLs are built from the full list at once.
                            List<Attachment> needDownLoadList = new RepairMediaHelper(context)
                                    .getNeedDownLoadList(context.list);
                            if (needDownLoadList != null && needDownLoadList.size() > 0) {
                                context.needDownLoadList = needDownLoadList;
                                context.download();

                            } else {
                                RepairMediaHelper.initImageUrls(context.list);
                            }
                        }
                    } else {
                        Toast.makeText(context, obj.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 3:// 上传文件
                BaseInputEntity<String> myResult = (BaseInputEntity<String>) result;
                if (myResult != null) {
                    if ("1".equals(myResult.getTag())) {
                        String hintMsg = myResult.getMessage();
                        Toast.makeText(context, hintMsg, Toast.LENGTH_SHORT).show();
                        context.setListToParent();
                    } else {
                        Toast.makeText(context, myResult.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 5:
                BaseInputEntity<String> deleteResult = (BaseInputEntity<String>) result;
                // A null result shows nothing, and a failed delete only shows the server message.
                if (deleteResult != null && deleteResult.getTag().equals("1")) {
                    // These defaults hold if no entry matches fkid: pos stays 0 and the switch
                    // reads the type of a fresh Attachment.
                    int pos = 0;
                    Attachment repairMedia = new Attachment();
                    Toast.makeText(context, deleteResult.getMessage(), Toast.LENGTH_SHORT).show();
                    // The search finds the first entry whose attachment id equals the deleted id,
                    // and its index is passed to the type-specific removal.
                    for (int i = 0; i < context.list.size(); i++) {
                        if (context.list.get(i).getAttachmentId() == fkid) {
                            pos = i;
                            repairMedia = context.list.get(i);
                            break;
                        }
                    }
                    // Text and video are removed through RepairMediaDeleteHelper, while image and
                    // audio go through RepairMediaHelper, which also receives the description and
                    // the view.
                    switch (repairMedia.getAttachmentType()) {
                        case AttachmentType.Text:
                            new RepairMediaDeleteHelper(context).wenZiDelete(pos);
                            break;
                        case AttachmentType.Image:
                            new RepairMediaHelper(context).imageDelete(pos, repairMedia.getDescription(),view);
                            break;
                        case AttachmentType.Audio:
                            new RepairMediaHelper(context).yuYinDelete(pos, repairMedia.getDescription(),view);
                            break;
                        case AttachmentType.Video:
                            new RepairMediaDeleteHelper(context).videoDelete(pos);
                            break;
                        default:
                            break;
                    }
                } else if (deleteResult != null) {
                    Toast.makeText(context, deleteResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
