/*
 * Turns a ResultEntity reply into a success flag and a message through two static factories that
 * read the reply differently. genResultDetail relies on the RETVAL out field once the tag is "1".
 * genResult relies only on the tag and lets a non-empty RETMSG replace the message.
 */
package com.belvodex.hmp_024.vo.entity;

import android.text.TextUtils;

import com.belvodex.hmp_024.sap.ResultEntity;
import com.tt.android.util.TTLogUtil;

import java.util.Map;

/**
 * 提交结果 实体
 */
public class CommitResult {
    private boolean isSucceed;
    private String content;

    public CommitResult() {

    }

    public CommitResult(boolean isSucceed, String content) {
        this.isSucceed = isSucceed;
        this.content = content;
    }

    public boolean isSucceed() {
        return isSucceed;
    }

    public void setSucceed(boolean isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A tag other than "1", including null, fails with getMessage(). A tag of "1" succeeds only if
     * RETVAL is "S", and RETMSG becomes the content. Example: tag "1", RETVAL "E" and RETMSG
     * "busy" give false, "busy".
     */
    public static CommitResult genResultDetail(ResultEntity resultEntity) {
        CommitResult commitResult = new CommitResult();
        boolean isSucceed = true;
        String content = "";

        if (!"1".equals(resultEntity.getTag())) {
            isSucceed = false;
            content = resultEntity.getMessage();
        } else {
            Map<String, String> outField = resultEntity.getResult()
                    .getOutField();
            String retval = outField.get("RETVAL");
            String retmsg = outField.get("RETMSG");
            if ("S".equals(retval)) {
                isSucceed = true;
            } else {
                isSucceed = false;
            }
            content = retmsg;

        }

        commitResult.setSucceed(isSucceed);
        commitResult.setContent(content);
        return commitResult;

    }

    public static CommitResult genResult(ResultEntity resultEntity) {
        CommitResult commitResult = new CommitResult();
        boolean isSucceed = true;
        String content = "";
        TTLogUtil.i("resultEntity.getTag()=" + resultEntity.getTag());
        if (!"1".equals(resultEntity.getTag())) {
            isSucceed = false;
            content = resultEntity.getMessage();
        } else {
            isSucceed = true;
        }
        // This line runs on both branches, so getResult() must return a non-null result with out
        // fields even when the tag signals failure.
        Map<String, String> outField = resultEntity.getResult().getOutField();

        // A non-empty RETMSG overrides the content, including a failure message. Example: tag "0",
        // message "timeout" and RETMSG "" give false, "timeout"; with RETMSG "saved" the result is
        // false, "saved".
        if (outField.containsKey("RETMSG")) {
            String retVal = outField.get("RETMSG");
            if (!TextUtils.isEmpty(retVal)) {
                content = outField.get("RETMSG");
            }
        }

        commitResult.setSucceed(isSucceed);
        commitResult.setContent(content);
        return commitResult;

    }

    @Override
    public String toString() {
        return "CommitResult [isSucceed=" + isSucceed + ", content=" + content
                + "]";
    }

}
