/*
 * Shared constants and a few mutable statics for the multimedia module: request codes, upload and
 * download pool sizes, attachment owner types, endpoint paths and request parameter names. The
 * create and delete paths are built from PM_HOST, while the two list paths are plain literals with
 * their own prefix.
 */
package com.belvodex.hmp_024.hmp_multimediatool.config;

import com.belvodex.hmp_024.tool.MyTools;

public class MultimediaConfig {

    public static final int INTENT_RETURN = 200;

    /**
     * Not final, so it can be reassigned at runtime; its initial value comes from MyTools.
     */
    public static String MEDIA_FILES = MyTools.DOWNLOAD_FILE_FORKLIFT_CS;
    /**上传下载线程的最大个数**/
    public static final int UPLOAD_DOWNLOAD_THREAD_NUM = 3;
    /**上传下载线程池最大的缓存数**/
    public static final int UPLOAD_DOWNLOAD_THREAD_CACHE_NUM = 256;

    //================CreateAttachment媒体类型表===================================
    public static final int REPAIR_APPLY_CALL = 1;
    public static final int REPAIR_TASK = 2;
    public static final int REPAIR_ORDER = 3;
    public static final int REPAIR_ORDER_ITEM = 4;
    public static final int SCHEDULE_ITEM = 8;	//调度信息（体现在维修流程中的一个附加项）


    public static final String PM_HOST ="/api/";
    /**
     * Concatenated once at class load, giving "/api/CreateAttachmentByFKId"; changing PM_HOST
     * later does not update these two paths.
     */
    public static String CREATE_ATTACHMENT_BY_FKID = PM_HOST + "CreateAttachmentByFKId";
    public static String DELETE_ATTACHMENT_BY_ID = PM_HOST + "DeleteAttachmentById";
    /**
     * Unlike the create and delete paths, this path does not start with "/" and carries a
     * "HMP_024/api/" prefix.
     */
    public static String GET_ATTACHMENT_LIST_BY_FKID = "HMP_024/api/GetAttachmentListByFKId";
    public static String GET_ATTACHMENT_LISTBY_PRODUCTID = "HMP_024/api/GetAttachmentListByProductID";

    public static String FK_ID = "fkId";
    public static String TYPE = "type";
    public static String TYPEEX = "typeEx";

    /**
     * A mutable static counter shared by everything that reads it.
     */
    public static int ThreadCount = 1;	//需要下载的文件个数统计

}
