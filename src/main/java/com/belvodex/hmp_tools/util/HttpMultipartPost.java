/*
 * Uploads one file from a list as Base64 chunks and resumes from the point the server reports. As
 * an AsyncTask, onPreExecute shows a progress dialog naming item i of the list. doInBackground
 * then asks the server through checkFile how many bytes it already holds and under what name, and
 * sends the rest in chunks of up to 100 KB, each with its offset and the total length.
 * onPostExecute closes the dialog and shows a toast on failure. When the server's name differs,
 * the local file and its UploadItem in the list are renamed before any bytes are sent.
 */
package com.belvodex.hmp_tools.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.UploadItem;
import com.belvodex.hmp_tools.service.BaseHttpService;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import org.json.JSONObject;

public class HttpMultipartPost extends CustomAsyncTask<String, Integer, Boolean> {

	protected Context context;
	protected ProgressDialog pd;
	protected List<UploadItem> uplist;
	/**
	 * Index into uplist of the file this task uploads; the dialog shows it 1-based.
	 */
	protected int i;
	/**
	 * Chunk size in bytes; the loop shrinks it to the final remainder, and it keeps that smaller
	 * value afterwards.
	 */
	private int uploadSize = 100 * 1024;

	protected boolean isOK = false;

	private String serverPath = "";

	public HttpMultipartPost(Context context, String serverPath,
			List<UploadItem> list, int i) {
		this.context = context;
		this.uplist = list;
		this.i = i;
		this.serverPath = serverPath;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		pd.setProgress(progress[0]);
	}

	@Override
	protected void onCancelled() {
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage(context.getResources().getString(R.string.update_msg1)
				+ (i + 1)
				+ context.getResources().getString(R.string.update_msg2)
				+ uplist.size()
				+ context.getResources().getString(R.string.update_msg3));
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return uploadSingleFile();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		pd.dismiss();
		if (!result) {
			ToastHelper.showToast(context, context.getResources().getString(R.string.update_fail));
		}
	}

	private Boolean uploadSingleFile() {

		Boolean singleFileUploadFinish = false;
		UploadItem uploadItem = uplist.get(i);
		File updateFile = new File(uploadItem.getItemPath());
		String fileName = updateFile.getName();

		String token = BaseApplication.getInstance().getToken();

		// A null parse of the check response leaves the result false.
		JSONObject jsonObject = JsonHelper.getJsonObject(checkFile(fileName,
				token));

		if (jsonObject != null) {
			String resultValue = JsonHelper.getStringValue(jsonObject, "Result");
			String tagValue = JsonHelper.getStringValue(jsonObject, "Tag");
			JSONObject resultJson = JsonHelper.getJsonObject(resultValue);

			if (!"1".equals(tagValue)) {
				singleFileUploadFinish = false;
			} else {
				String bytesValue = JsonHelper.getStringValue(resultJson,
						"UploadedBytes");
				String nameValue = JsonHelper.getStringValue(resultJson,
						"FileName");
				// checkFileName strips the sent name but this compares the unstripped one, so a
				// stripped name also counts as different. The item keeps the original as its
				// display name and the server's as its new name.
				if (!fileName.equals(nameValue)) {
					if (!isPlainFileName(nameValue)) {
						return false;
					}
					uplist.get(i).setShowItmeName(fileName);
					uplist.get(i).setNewItemName(nameValue);
					File newUpdateFile = new File(updateFile.getParent() + "/"
							+ nameValue);
					if (!updateFile.renameTo(newUpdateFile)) {// 按服务器返回的名称重命名
						return false;
					}
					updateFile = newUpdateFile;

					uploadItem.setItemName(nameValue);
					uploadItem.setItemPath(updateFile.getPath());
				}

				// UploadedBytes is the resume offset; a non-numeric value throws
				// NumberFormatException out of doInBackground.
				int begin = Integer.parseInt(bytesValue);

				long remainingLength = updateFile.length() - begin; // 剩余长度

				if (remainingLength > 0) {

					// Example: 250 KB remaining with 100 KB chunks gives remainder 50 KB and 3
					// chunks, at begin, begin+100 KB and begin+200 KB, with the last one shrunk to
					// 50 KB.
					long remainder = remainingLength % uploadSize;
					long chunkCount = remainingLength / uploadSize;

					if (remainder != 0) {
						chunkCount += 1;
					}

					for (int j = 0; j < chunkCount; j++) {
						if (isCancelled()) {
							singleFileUploadFinish = false;
							break;
						}
						if (j != 0)
							begin += uploadSize;// 偏移量
						if (updateFile.length() - begin < uploadSize
								&& updateFile.length() - begin > 0)
							uploadSize = (int) (updateFile.length() - begin);// 剩余长度
						// fileName is the local name and nameValue the server's name; the Base64
						// text of the chunk is the request body.
						singleFileUploadFinish = uploadFile(fileName, nameValue, token,
								begin, (int) updateFile.length(), splitFile(
										updateFile.getPath(), begin, uploadSize));
						// One failed chunk fails the file. Progress is begin as a percentage of
						// the file length: begin 204800 of 256000 gives 80. Files under 100 bytes
						// publish no progress.
						if (!singleFileUploadFinish) {
							break;// 一块失败则整个文件失败
						}
						//根据文件大小计算进度
						 if (updateFile.length()/100>0)
							 publishProgress((int) (begin /(updateFile.length()/100)));
					}
				} else {
					singleFileUploadFinish = true;
				}
			}
		}
		return singleFileUploadFinish;
	}

	public String checkFile(String fileName, String token) {

		fileName = checkFileName(fileName);

		String url = serverPath + ApiConfig.GET_FILE_INFO;

		url = url + "?fileName=" + Uri.encode(fileName) + "&token=" + token;

		String result = new BaseHttpService(context).CommonRequest(url);
		
		// An empty response cancels the task and closes the dialog, and uploadSingleFile then
		// receives the empty string.
		if ("".equals(result)) {
			cancel(true);
			pd.dismiss();
		}

		return result;
	}

	public String checkFileName(String fileName) {
		// For example "my file&1.txt" becomes "myfile1.txt" before it goes into the query.
		return fileName.replace(" ", "").replace("&", "");
	}

	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !".".equals(name)
				&& !"..".equals(name) && name.equals(new File(name).getName());
	}

	private Boolean uploadFile(String originalName, String name, String token, int fpos,
			int fileLength, String fileString) {
		String url = serverPath + ApiConfig.UPLOAD_FILE_BY_BASE64;
		url = url+"?originalName="+Uri.encode(originalName);
		url = url+"&fileName="+Uri.encode(name);
		url = url + "&fpos=" + String.valueOf(fpos) + "&TotalLength="
				+ fileLength;
		url = url + "&token=" + AppHelper.getInstance().getToken();

		Boolean singleFileUploadFinish = false;
		if (fileString == null) {// 读取文件失败
			return singleFileUploadFinish;
		}

		String result = new BaseHttpService(context).CommonRequest(url,
				fileString);

		JSONObject jsonObject = JsonHelper.getJsonObject(result);
		if (jsonObject != null) {
			String tag = JsonHelper.getStringValue(jsonObject, "Tag");
			// Tag "1" or "3" counts as chunk success; any other tag or an unparsable response
			// fails the file.
			if (tag.equals("1") || tag.equals("3")) {
				singleFileUploadFinish = true;
			}
		}
		return singleFileUploadFinish;
	}

	private String splitFile(String filePath, int offset, int readLength) {
		// Reads exactly readLength bytes from offset; a short file or any I/O error returns null,
		// which uploadFile treats as failure. Base64.DEFAULT inserts a line break every 76
		// characters.
		byte[] bytes = new byte[readLength];
		try {
			RandomAccessFile file = new RandomAccessFile(filePath, "r");
			file.seek(offset);
			file.readFully(bytes);
			file.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;// 读取失败, 不上传
		}
		byte[] base64Bytes = Base64.encode(bytes, Base64.DEFAULT);

		return new String(base64Bytes);
	}
}
