/*
 * Holds the text content of one emoticon entry.
 */
package com.belvodex.hmp_im.util;

/**
 * 表情信息的实体
 */
public class FaceText {
    /**
     * 表情的文本内容
     */
    public String text;

    public FaceText(String text) {
        this.text = text;
    }

}
