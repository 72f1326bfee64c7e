package com.belvodex.hmp_024.tool;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 按文件类型打开本地文件
 */
public class OpenFile {

	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		String name = file.getName();
		// Takes the text after the last dot, in lower case; for example, "Report.PDF" gives "pdf".
		// A name with no dot yields the whole name, which matches no branch.
		String end = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
		String type;
		if (end.equals("pdf")) {
			type = "application/pdf";
		} else if (end.equals("doc") || end.equals("docx")) {
			type = "application/msword";
		} else if (end.equals("xls") || end.equals("xlsx")) {
			type = "application/vnd.ms-excel";
		} else if (end.equals("ppt") || end.equals("pptx")) {
			type = "application/vnd.ms-powerpoint";
		} else if (end.equals("txt")) {
			type = "text/plain";
		} else if (end.equals("jpg") || end.equals("jpeg") || end.equals("png") || end.equals("gif") || end.equals("bmp")) {
			type = "image/*";
		} else {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets the intent be started from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type);
		return intent;
	}
}
