/*
 * Reads device facts: SD card identity values from the kernel's sysfs block-device entries, phone
 * identifiers from TelephonyManager, and screen size and density from the display. getTFCode
 * probes mmcblk0, mmcblk1 and mmcblk2 in turn and keeps the last one whose type file reads sd. It
 * then reads the file named after the requested TTDEVICE constant in lower case, and a missing
 * file gives an empty string. The dip and px helpers convert with the display density and round to
 * the nearest integer.
 */
package com.tt.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.tt.android.constant.TTDEVICE;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class TTDeviceUtil {
	/**
	 * 读取SD卡设备信息(如cid等)
	 * */
	public static String getTFCode(TTDEVICE e) {
		/********* Work with mmcblk0 *********/
		String sdPath = null;
		String sd_return = "";
		try {
			FileReader fReader = new FileReader("/sys/block/mmcblk0/device/type");
			BufferedReader buffReader = new BufferedReader(fReader);
			// readLine returns null for an empty file, so toLowerCase throws and the catch treats
			// that slot as not an SD card.
			String sd = buffReader.readLine().toLowerCase();
			Boolean isSD = sd.contentEquals("sd");

			// A later slot whose type is also sd overwrites sdPath, so mmcblk2 wins over mmcblk1,
			// and mmcblk1 over mmcblk0.
			if (isSD) {
				// Directory for SD Card
				sdPath = "/sys/block/mmcblk0/device/";
			}

		} catch (Exception e0) {
			System.out.println(e0.getMessage());
		};

		/********* Work with mmcblk1 *********/
		try {
			FileReader fReader = new FileReader("/sys/block/mmcblk1/device/type");
			BufferedReader buffReader = new BufferedReader(fReader);
			String sd = buffReader.readLine().toLowerCase();
			Boolean isSD = sd.contentEquals("sd");

			if (isSD) {
				// Directory for SD Card
				sdPath = "/sys/block/mmcblk1/device/";
			}
		} catch (Exception e0) {
			System.out.println(e0.getMessage());
		};

		/********* Work for mmcblk2 *********/
		try {
			FileReader fReader = new FileReader("/sys/block/mmcblk2/device/type");
			BufferedReader buffReader = new BufferedReader(fReader);
			String sd = buffReader.readLine().toLowerCase();
			Boolean isSD = sd.contentEquals("sd");

			if (isSD) {
				// Directory for SD Card
				sdPath = "/sys/block/mmcblk2/device/";
			}
		} catch (Exception e0) {
			System.out.println(e0.getMessage());
		};

		// If no slot matched, sdPath is null and the probed path becomes nullscr. The probe then
		// throws FileNotFoundException and the method returns the empty string; the same happens
		// when the requested file is absent.
		try {
			/*********     Work with file     *********/
			// 仅检查scr文件是否存在
			new FileReader(sdPath + "scr");
			// The file name is the enum constant's name in lower case; for example, a constant
			// named CID would read the file cid in the chosen device directory.
			FileReader fileReader = new FileReader(sdPath + e.name().toLowerCase());
			BufferedReader br = new BufferedReader(fileReader);
			// Only the first line is kept, and an empty file makes the result null rather than the
			// empty string.
			sd_return = br.readLine();
		} catch (FileNotFoundException e2) {

		} catch (IOException e2) {

		}
		return sd_return;
	}

	/**
	 * 获取DeviceId
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null device id is turned into the empty string.
		return tm.getDeviceId() == null ? "" : tm.getDeviceId();
	}

	/**
	 * 获取SIM序列号
	 * 
	 * @param context
	 * @return
	 */
	public static String getSimNumber(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null SIM serial number is turned into the empty string.
		return tm.getSimSerialNumber() == null ? "" : tm.getSimSerialNumber();
	}

	/**
	 * 获取屏幕高度(单位：像素)
	 * 
	 * @param acitvity
	 * @return
	 */
	public static int getWindowHeight_PX(Activity acitvity) {
		// 获得窗口的高度（像素）
		Point size = new Point();
		// getSize fills the Point with the display's usable size in pixels for the current
		// rotation, which can leave out system decorations.
		acitvity.getWindowManager().getDefaultDisplay().getSize(size);
		return size.y;
	}

	/**
	 * 获取屏幕宽度(单位：像素)
	 * 
	 * @param acitvity
	 * @return
	 */
	public static int getWindowWidth_PX(Activity acitvity) {
		// 获得窗口的宽度（像素）
		Point size = new Point();
		acitvity.getWindowManager().getDefaultDisplay().getSize(size);
		return size.x;
	}

	/**
	 * 获取屏幕信息(单位：dpi)
	 * 
	 */
	public static float[] getWindow_DIP(Activity acitvity) {
		DisplayMetrics dm = acitvity.getResources().getDisplayMetrics();

		// xdpi and ydpi are the physical pixels per inch along each axis, not the density scale;
		// they are returned as {x, y}.
		float xdpi = dm.xdpi;// 宽度支持(底层的)
		float ydpi = dm.ydpi; // 高度支持(底层的)
		return new float[] { xdpi, ydpi };
	}

	
	/**
	 * dip转px
	 * 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest integer; for example,
		// 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px转dip
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: 25 px at density 2 gives 12.5 + 0.5 = 13.
		return (int) (pxValue / scale + 0.5f);
	}
}
