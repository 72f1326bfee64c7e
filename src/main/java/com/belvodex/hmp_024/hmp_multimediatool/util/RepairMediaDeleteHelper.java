/*
 * Adds long-press deletion for the text item and the video item of RepairMediaAddActivity. Each
 * long press shows a confirmation dialog; on OK it finds the first list entry of that kind. It
 * either removes the entry locally at once or, when the entry exists on the server, starts a
 * behavior-5 RepairMediaAsyncTask whose onPostExecute later calls wenZiDelete or videoDelete with
 * the entry's index.
 */
package com.belvodex.hmp_024.hmp_multimediatool.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_024.hmp_multimediatool.config.AttachmentType;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;

/**
 * 维修申请
 * 删除功能
 */
public class RepairMediaDeleteHelper {
    /**
     * The activity whose views, list and video fields these methods change.
     */
    public RepairMediaAddActivity context;

    public RepairMediaDeleteHelper(RepairMediaAddActivity context) {
        this.context = context;
    }

    /**
     * 文字删除 长按删除
     */
    public void registerWenZiDelete() {
        context.wenzi_info.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(R.string.dialog_title);
                dialog.setMessage(R.string.whether_delect_text_information);
                dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first Text entry is handled, because the loop breaks after
                        // acting on it.
                        for (int i = 0; i < context.list.size(); i++) {
                            Attachment repairMedia = context.list.get(i);
                            if (repairMedia.getAttachmentType() == AttachmentType.Text) {
                                // An attachment id of 0 marks text not yet saved on the server, so
                                // it is dropped locally. Otherwise the server delete runs first,
                                // and the local removal follows in the task's onPostExecute.
                                if (repairMedia.getAttachmentId() == 0) {
                                    wenZiDelete(i);
                                } else {
                                    // The view is null and typeEx is not used, so the second
                                    // constructor is used and the attachment id goes in as fkid.
                                    new RepairMediaAsyncTask(context, 5, null,
                                            repairMedia.getAttachmentId(), null).executeTask();
                                }
                                break;
                            }
                        }
                    }
                });
                dialog.setNegativeButton(R.string.dialog_no, null);
                dialog.create().show();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * i has to be a valid index into context.list. The method clears the text, hides its container
     * and drops the entry.
     */
    public void wenZiDelete(int i) {
        context.wenzi_info.setText("");
        context.wenzi_info_ll.setVisibility(View.GONE);
        context.list.remove(i);
    }

    /**
     * 视频删除 长按删除
     */
    public void registerVideoDelete() {
        context.video_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle(R.string.dialog_title);
                dialog.setMessage(R.string.whether_delect_video_file);
                dialog.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < context.list.size(); i++) {
                            Attachment repairMedia = context.list.get(i);
                            if (repairMedia.getAttachmentType() == AttachmentType.Video) {
                                // A video counts as local when its original file name equals the
                                // name of the activity's current shipinFile; otherwise it is
                                // deleted through the server.
                                if (context.list.get(i).getOriginalFileName().equals(context.shipinFile.getName())) {
                                    videoDelete(i);
                                } else {
                                    new RepairMediaAsyncTask(context, 5, null,
                                            repairMedia.getAttachmentId(), null).executeTask();
                                }
                                break;
                            }
                        }
                    }
                });
                dialog.setNegativeButton(R.string.dialog_no, null);
                dialog.create().show();
                return false;
            }
        });
    }

    /**
     * Besides hiding the preview and dropping the entry, this method deletes the video file on
     * disk, so shipinFile has to be set.
     */
    public void videoDelete(int i) {
        context.shipinName = "";
        context.video_image.setVisibility(View.GONE);
        context.shipinFile.delete();
        context.list.remove(i);
    }

}
