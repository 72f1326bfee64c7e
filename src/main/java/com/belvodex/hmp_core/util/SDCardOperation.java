/*
 * Checks whether a path exists, answering false instead of throwing, e.g. for a null path.
 */
package com.belvodex.hmp_core.util;

import java.io.File;

public class SDCardOperation {
	/**
	 * 文件是否存在
	 */
	public static boolean fileIsExists(String path) {
		try {
			return new File(path).exists();
		} catch (Exception e) {
			return false;
		}
	}
}
