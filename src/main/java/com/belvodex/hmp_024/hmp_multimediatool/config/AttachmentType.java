/*
 * Integer codes for the four attachment kinds, compared against getAttachmentType() by the repair
 * media task and delete helper.
 */
package com.belvodex.hmp_024.hmp_multimediatool.config;

public class AttachmentType {
    public static final int Text  = 1;
    public static final int Image = 2;
    public static final int Audio = 4;
    public static final int Video = 8;
}
