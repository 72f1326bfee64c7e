/*
 * Builds the app's storage paths once at class load from LocalConfig.ROOT_PATH plus the app id.
 * BaseApplication.getInstance() must return a ready instance before this class is first used.
 */
package com.belvodex.hmp_tools.config;

import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_tools.util.BaseApplication;

public class FileConfig {
	
	public final static String APP_ROOT_PATH = LocalConfig.ROOT_PATH + BaseApplication.getInstance().getAppId();
	
	//imageLoader本地存储目录
	public final static String IMAGE_PATH = APP_ROOT_PATH +"/image/";
	
	//headimage下载缓存
	public final static String HEAD_IMAGE_PATH = IMAGE_PATH +"/headimage/";

	//imagechace图片缓存
	public final static String IMAGE_PATH_CACHE =  "/helimip/"+ BaseApplication.getInstance().getAppId() + "/imageloader/cache";
	
	//下载文件存储目录
	public final static String FILE_PATH = APP_ROOT_PATH +"/file/";
	
	public final static String DATABASE_PATH = APP_ROOT_PATH + "/database/";
	
}
