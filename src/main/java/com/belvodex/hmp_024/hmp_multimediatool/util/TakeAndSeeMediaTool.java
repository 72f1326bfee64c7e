/*
 * Media helpers for formatting voice durations, estimating a voice file's length by walking its
 * frames, copying or locating picked media, producing timestamp names, and stamping photos with
 * the current time and last known location. The methods keep no state of their own and can be
 * called in any order.
 */
package com.belvodex.hmp_024.hmp_multimediatool.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.belvodex.hmp_tools.util.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakeAndSeeMediaTool {

	/**
	 * Turns milliseconds into a label. Above 60 s it prints minutes and seconds, so 125000 gives
	 * 2'5". Up to 60 s it adds one second, so 3400 gives 4" and 60000 gives 61".
	 */
	public String getYuyinTime(long amrDuration) {// 返回语音文件长度,单位:秒
		String yuyinTime;
		long temp = amrDuration / 1000;
		if (temp > 60) {
			long minute = temp / 60;
			long second = temp % 60;
			yuyinTime = String.valueOf(minute) + "'" + String.valueOf(second)
					+ "\"";
		} else {
			temp = temp + 1;
			yuyinTime = String.valueOf(temp) + "\"";
		}
		return yuyinTime;
	}

	// 获取音频文件时间长度
	public long getAmrDuration(File file) {
		long duration = -1;
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0,
				0, 0 };
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			long length = file.length();
			// Scanning starts at byte offset 6. Bits 3 to 6 of each frame's first byte index
			// packedSize, and pos then skips that many bytes plus the byte just read.
			int pos = 6;
			int frameCount = 0;
			int packedPos = -1;

			byte[] datas = new byte[1];
			while (pos <= length) {
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					// When a read returns short, the duration is set from the file length instead,
					// and the frame count is still added after the loop.
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			// Each counted frame adds 20 ms, so 50 frames add 1000.
			duration += frameCount * 20;
		} catch (IOException e) {
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
				}
			}
		}
		return duration;
	}

	/**
	 * Same label as the long overload but without adding a second: 3400 gives 3" and 125000 gives
	 * 2'5". Because it is private, only int arguments inside this class select it.
	 */
	private String getYuyinTime(int time) {// 返回语音文件长度,单位:秒
		String shi;
		String second;
		String yuyinTime;
		int temp = time / 1000;
		if (temp > 60) {
			int i = temp / 60;
			int j = temp % 60;
			shi = String.valueOf(i);
			second = String.valueOf(j);
			yuyinTime = shi + "'" + second + "\"";
		} else {
			second = String.valueOf(temp);
			shi = "";
			yuyinTime = shi + second + "\"";
		}
		return yuyinTime;
	}

	/**
	 * 复制拍照或者图库选择获得的照片
	 * 
	 * @param paizhaoPicName
	 *            名称
	 * @param uri
	 * @param paizhaoDir
	 *            存放的文件夹
	 */
	public String getCopyPath(String paizhaoPicName, String resultPath,
			Uri uri, String paizhaoDir, ContentResolver contentResolver) {
		// The target path is fixed before copying and is returned even when opening or copying
		// fails.
		String copyPath = paizhaoDir + "/" + paizhaoPicName + ".jpg";
		try {
			File tempFile = new File(copyPath);
			AssetFileDescriptor videoAsset = contentResolver
					.openAssetFileDescriptor(uri, "r");
			InputStream in = videoAsset.createInputStream();
			OutputStream out = new FileOutputStream(tempFile);
			byte[] buf = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns 0 or -1.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copyPath;
	}

	/**
	 * 获得拍照或图库获得照片绝对路径
	 */
	public String getImageFile(Context context, Uri uri) {
		// Reads the DATA column of the first row the resolver returns for the uri.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = context.getContentResolver().query(uri,
				proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		return actualimagecursor
				.getString(actual_image_column_index);
	}

	public String getVideoFile(Context context, Uri uri) {
		// Same lookup as getImageFile, using the same DATA column name.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = context.getContentResolver().query(uri,
				proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		return actualimagecursor
				.getString(actual_image_column_index);
	}

	/**
	 * 获取系统时间
	 */
	public String getName() {
		// Produces a 14-digit local timestamp that changes once per second.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		return format.format(date);
	}

	/**
	 * 生成大小和原来一样的图，并且写上水印
	 * 
	 * @param src
	 */
	public Bitmap watermarkBitmap(Bitmap src) {
		if (src == null) {
			return null;
		}
		// The result is a new ARGB_8888 bitmap the size of src, with src drawn at the origin; src
		// itself is not drawn on.
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(src, 0, 0, null);// 在画布上画上src
		Paint paint = new Paint();
		
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		
		// Two lines: the formatted current time, then the application's latest location text.
		String title=format.format(date)+"\n"+BaseApplication.getInstance().getLatestLocationEx();
		
		Typeface font = Typeface.create("宋体",Typeface.NORMAL);    
		TextPaint textPaint = new TextPaint();  
		textPaint.setColor(Color.RED);  
		textPaint.setTypeface(font);  
		textPaint.setTextSize(10);  
		// Text is wrapped to the bitmap width and drawn in red at size 10 from the top-left
		// corner.
		StaticLayout layout = new StaticLayout(title,textPaint,w, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);  
		
		layout.draw(cv);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return newb;
	}

}
