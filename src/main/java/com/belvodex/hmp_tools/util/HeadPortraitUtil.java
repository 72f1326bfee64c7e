/*
 * Shows a user's avatar in an ImageView and lets the user replace it with a photo. For display it
 * uses, in turn, a cropped file still waiting to upload, a cached copy named after the last
 * upload, a download, or a built-in default. Replacing the avatar runs through the camera or
 * gallery, then a square crop, then a JPEG save, then an upload. The request codes link these
 * activities, so the hosting Activity must forward its onActivityResult calls here, and the
 * context passed in must be an Activity because it is cast to one. When an upload succeeds, the
 * saved file is renamed to the name the server returns, and that name is stored for later display.
 */
package com.belvodex.hmp_tools.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_core.util.HttpConnectionHelper;
import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.config.FileConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.belvodex.hmp_tools.view.ActionSheet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadPortraitUtil {
	// 拍照生成的照片文件
	private static final String PHOTO_FILE_NAME = "head_photo.jpg";
	// 作为头像文件
	private static final String HEAD_PHOTO_FILE_NAME = "head_portrait.jpg";

	private Context context;
	private FragmentManager fragmentManager;

	// 拍照
	private static final int PHOTO_REQUEST_CAMERA = 1;
	// 相册
	private static final int PHOTO_REQUEST_GALLERY = 2;
	// 裁剪
	private static final int PHOTO_REQUEST_CUT = 3;

	/**
	 * Camera output file; it is rebuilt from the same fixed path when the camera result arrives,
	 * so the result does not depend on this value surviving.
	 */
	private File tempFile;
	private ImageView mFace;
	private String sex;
	private String headImageUrl;
	/**
	 * Fixed path of the newly cropped avatar; a successful upload renames this file, so it exists
	 * only while an upload is pending or has failed.
	 */
	private String imgPath = FileConfig.HEAD_IMAGE_PATH + HEAD_PHOTO_FILE_NAME;

	public HeadPortraitUtil(Context context, FragmentManager fragmentManager,
			ImageView mFace, UserInfo userinfo) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.mFace = mFace;
		// Sex and image URL are read once here, and userinfo and its user must be non-null or this
		// throws NullPointerException.
		this.sex = userinfo.get_user().getSex();
		this.headImageUrl = userinfo.get_user().getHeadImage();
	}

	/** 显示头像 */
	public void showHeadImg() {
		// 设置默认头像
		if ("".equals(headImageUrl)) {
			showDefaultHeadPortrait();
		} else {
			// With no pending cropped file, the name saved after the last successful upload is
			// used to find a cached copy or to download one.
			if (!new File(imgPath).exists()) {
				String fileName = AppHelper.getInstance().getHeadImage();
				showLocalOrNetHeadPortrait(fileName);
			} else {
				// A file under the fixed name has not been accepted by the server yet, because
				// success renames it; so it is displayed and its upload is retried.
				if (new File(imgPath).exists()) {
					// 显示本地头像
					ImageLoader.getInstance().displayImage("file://" + imgPath,
							mFace);
				} else {
					// 以默认头像显示
					showDefaultHeadPortrait();
				}

				// 线程上传本地头像
				new MyUploadAsyncTask().executeTask();
			}

		}
	}

	/** 显示默认头像 */
	private void showDefaultHeadPortrait() {
		// Picks a drawable by matching the sex value; any other value, including null, leaves the
		// ImageView unchanged.
		if ("男".equals(sex)) {
			mFace.setImageResource(R.drawable.men);
		} else if ("女".equals(sex)) {
			mFace.setImageResource(R.drawable.women);
		}
	}

	/** 显示本地或网络头像 */
	private void showLocalOrNetHeadPortrait(String fileName) {
		// The cache path and the download URL end in the same file name, so a finished download is
		// found here on the next call.
		String localImgPath = FileConfig.HEAD_IMAGE_PATH + fileName;
		if (new File(localImgPath).exists()) {
			// 显示本地头像
			ImageLoader.getInstance().displayImage("file://" + localImgPath,
					mFace);
		} else {
			// 从网络获取头像
			new MyDownLoadTask().executeTask(
					BaseApplication.getInstance().getNetWorkURL().getFileURL()
							+ UrlHelper.getUrlPath(headImageUrl) + fileName,
					fileName);
		}
	}

	/**
	 * 获取bitmap
	 */
	private Bitmap getDiskBitmap(String imgPath) {
		// Returns null when the file is missing or decoding throws; BitmapFactory.decodeFile may
		// also return null for data it cannot decode.
		Bitmap bitmap = null;
		try {
			File file = new File(imgPath);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(imgPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public void show() {
		context.setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.createBuilder(context, fragmentManager).setCancelButtonTitle(R.string.cancel)
				.setOtherButtonTitles(context.getString(R.string.photograph), context.getString(R.string.from_photo_album))
				.setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onDismiss(ActionSheet actionSheet,
							boolean isCancel) {
					}

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet,
							int index) {
						// Index 0 is the first title passed above (camera) and index 1 the second
						// (gallery); any other index does nothing.
						switch (index) {
						case 0:
							camera();
							break;
						case 1:
							gallery();
							break;
						}
					}
				}).show();
	}

	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without mounted external storage no EXTRA_OUTPUT is set, and the camera result handler
		// then shows a toast instead of cropping.
		if (hasSdcard()) {
			tempFile = new File(FileConfig.HEAD_IMAGE_PATH, PHOTO_FILE_NAME);
			// 把文件路径转换成uri
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}
		((Activity) context).startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		// Routing uses requestCode alone; for the gallery, null data (as when nothing was picked)
		// ends the flow without cropping.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// The camera wrote to the fixed temp path, so that path is cropped rather than
			// anything taken from the result Intent.
			if (hasSdcard()) {
				tempFile = new File(FileConfig.HEAD_IMAGE_PATH,
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				// The crop returns a small bitmap in the "data" extra because return-data is set.
				// Null data or a failed save throws into the catch, so the upload below does not
				// start.
				Bitmap bitmap = data.getParcelableExtra("data");
				mFace.setImageBitmap(bitmap);
				// 保存头像文件
				saveHeadPortraitFile(bitmap, HEAD_PHOTO_FILE_NAME,
						FileConfig.HEAD_IMAGE_PATH);
				// 上传头像
				new MyUploadAsyncTask().executeTask();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void crop(Uri uri) {
		// Requests a 1:1 crop scaled to 100x100 and returned inline, so the result arrives through
		// PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("outputFormat", "JPEG");// 输出格式
		intent.putExtra("noFaceDetection", true); // 不进行人脸识别
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * Accepts only a single non-empty path component. For example "a.jpg" passes, while "x/a.jpg"
	 * and "../a.jpg" fail because File.getName keeps only the last segment; "." and ".." are
	 * rejected explicitly.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !".".equals(name)
				&& !"..".equals(name) && name.equals(new File(name).getName());
	}

	public boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/** 保存头像 目录 */
	public void saveHeadPortraitFile(Bitmap bm, String fileName, String imagePath)
			throws IOException {
		// 目标文件父目录
		File dirFile = new File(imagePath);
		// The target is imagePath + fileName with no separator added, so imagePath must end with
		// one. If mkdirs fails, the FileOutputStream below throws.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// 创建目标文件
		File myCaptureFile = new File(imagePath + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// Quality 80 on a 0 to 100 scale.
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	public String saveHeadPortraitFile(InputStream inputStream, String fileName,
			String imagePath) throws IOException {
		// 目标文件父目录
		File dirFile = new File(imagePath);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// 创建目标文件
		File myCaptureFile = new File(imagePath + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		// Copies in 1 KB reads until read returns -1; a read of 0 bytes writes nothing and the
		// loop continues.
		int len = 0;
		byte[] b = new byte[1024];
		// done becomes true only after the whole stream is copied and flushed, so on any exception
		// the finally block deletes the partial file and the exception still propagates.
		boolean done = false;
		try {
			while (len != -1) {
				len = inputStream.read(b);
				if (len > 0) {
					bos.write(b, 0, len);
				}
			}
			bos.flush();
			done = true;
		} finally {
			bos.close();
			if (!done) {// 没下载完整的文件不留作缓存头像
				myCaptureFile.delete();
			}
		}
		return "file://" + imagePath + fileName;
	}

	private class MyDownLoadTask extends CustomAsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... strings) {
			String result = "";
			try {
				// strings[0] is the URL and strings[1] the cache file name; any failure leaves the
				// result empty, and onPostExecute then shows the default avatar.
				result = saveHeadPortraitFile(
						HttpConnectionHelper.getInputStream(strings[0]),
						strings[1], FileConfig.HEAD_IMAGE_PATH);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!"".equals(result)) {
				ImageLoader.getInstance().displayImage(result, mFace);
			} else {
				showDefaultHeadPortrait();
			}
		}
	}

	/**
	 * 上传头像
	 */
	private class MyUploadAsyncTask extends CustomAsyncTask<Void, Void, String> {

		private String result = "";

		@Override
		protected String doInBackground(Void... params) {
			// Sends the fixed-name cropped file; the response is parsed in onPostExecute on the UI
			// thread.
			String url = BaseApplication.getInstance().getNetWorkURL()
					.getFileURL()
					+ ApiConfig.UPLOAD_HEAD_IMAGE;
			url = UrlHelper.appendDefaultParam(url);

			result = HttpConnectionHelper.uploadFile(url,
					FileConfig.HEAD_IMAGE_PATH + HEAD_PHOTO_FILE_NAME);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			String toastStr = "";
			// An empty response shows no toast, and a JSON error after parsing also skips it.
			if (!"".equals(result)) {
				JSONObject resultJson;
				try {
					resultJson = new JSONObject(result);
					BaseInputEntity<String> resultEntity = new BaseInputEntity<String>();

					resultEntity.setTag(resultJson.getString("Tag"));
					resultEntity.setMessage(resultJson.getString("Message"));
					resultEntity.setResult(resultJson.getString("Result"));

					// Tag "1" is success: the local file takes the server's name, so later calls
					// to showHeadImg find it by that name and stop re-uploading.
					if ("1".equals(resultEntity.getTag())) {
						// 头像上传成功
						toastStr = context.getResources().getString(R.string.upload_head_portrait);
						File imgFile = new File(FileConfig.HEAD_IMAGE_PATH
								+ HEAD_PHOTO_FILE_NAME);
						// 更换新的头像名称文件
						String portraitName = UrlHelper
								.getUrlFileName(resultEntity.getResult());
						// If the returned name is not a plain file name, the file keeps the fixed
						// name and the stored name is left unchanged, so the next display retries
						// the upload.
						if (isPlainFileName(portraitName)) {
							imgFile.renameTo(new File(FileConfig.HEAD_IMAGE_PATH
									+ portraitName));

							AppHelper.getInstance().setHeadImage(portraitName);
						}

					} else {
						// 头像上传失败
						toastStr = resultEntity.getMessage();
					}
					ToastHelper.showToast(context, toastStr);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
