/*
 * Strips the resource from a JID at its first slash. Null or slash-free input is returned
 * unchanged.
 */
package com.belvodex.hmp_im.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 去掉JID的资源部分: user@domain/resource → user@domain
     */
    public static String getSimpleUserNameByJid(String jid) {
        if (jid == null || !jid.contains("/")) {
            return jid;
        }
        return jid.substring(0, jid.indexOf("/"));
    }
}
