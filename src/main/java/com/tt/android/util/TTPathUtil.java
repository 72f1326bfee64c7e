/*
 * Builds a fixed directory layout under external storage: a root folder, one folder per
 * application name, and db, photo, temp and files folders inside that. Each method composes its
 * path from the one above it, so all of them follow the storage choice made by
 * getExternalSDCardDirectory. Only File objects are returned and nothing here creates directories,
 * so callers must run mkdirs before writing.
 */
package com.tt.android.util;

import android.os.Environment;

import java.io.File;

/**
 * 路径工具类
 * 
 * 
 */
public class TTPathUtil {

	/**
	 * TT获得外置SD卡,找不到时返回内置存储目录
	 * 路径 /storage/external_sd
	 * @return
	 */
	public static File getExternalSDCardDirectory() {
		File innerDir = Environment.getExternalStorageDirectory();
		// listFiles returns null when the storage directory cannot be listed, and in that case the
		// storage directory itself is returned.
		File files[] = innerDir.listFiles();
		if (files == null) {
			return innerDir;
		}
		for (File file : files) {
			// Only an immediate child named exactly external_sd is recognised; otherwise primary
			// storage is used.
			if (file.getName().equals("external_sd")) {
				return file;
			}
		}
		return innerDir;
	}

	/**
	 * '/ext_sd/ExampleSoft'路径顶层
	 * @return
	 */
	public static File getZnzsoftRootDirectory() {
		
		return new File(getExternalSDCardDirectory().getAbsolutePath()
				+ File.separator + "ExampleSoft");
	}

	/**
	 * '/ext_sd/ExampleSoft/(AppName)'路径应用程序级
	 * 
	 * @param AppName 应用程序名称
	 * @return
	 */
	public static File getZnzsoftAppDirectory(String AppName) {
		// The name is joined by string concatenation, so a null AppName becomes the text null in
		// the path.
		return new File(getZnzsoftRootDirectory().getAbsolutePath()
				+ File.separator + AppName);
	}
	
	/**
	 * '/ext_sd/ExampleSoft/(AppName)/(SomeName)'路径
	 * 
	 * @param AppName
	 * @param SomeName
	 * @return
	 */
	public static File getZnzsoftAppSomeDirectory(String AppName,String SomeName) {
		return new File(getZnzsoftAppDirectory(AppName).getAbsolutePath()
				+ File.separator + SomeName);
	}
	
	
	/**
	 * '/ext_sd/ExampleSoft/(AppName)/db'路径
	 * 
	 * @param AppName 应用程序名称
	 * @return
	 */
	public static File getZnzsoftAppDBDirectory(String AppName) {
		return getZnzsoftAppSomeDirectory(AppName, "db");
	}
	
	/**
	 * '/ext_sd/ExampleSoft/(AppName)/photo'路径
	 * 
	 * @param AppName 应用程序名称
	 * @return
	 */
	public static File getZnzsoftAppPhotoDirectory(String AppName) {
		return getZnzsoftAppSomeDirectory(AppName, "photo");
	}
	
	/**
	 * '/ext_sd/ExampleSoft/(AppName)/temp'路径
	 * 
	 * @param AppName 应用程序名称
	 * @return
	 */
	public static File getZnzsoftAppTempDirectory(String AppName) {
		return getZnzsoftAppSomeDirectory(AppName, "temp");
	}
	
	/**
	 * '/ext_sd/ExampleSoft/(AppName)/files'路径
	 * 
	 * @param AppName 应用程序名称
	 * @return
	 */
	public static File getZnzsoftAppFilesDirectory(String AppName) {
		return getZnzsoftAppSomeDirectory(AppName, "files");
	}
	
}
