/*
 * Turns a list of attachments into rows on a RepairMediaAddActivity and reports which attachments
 * still need downloading. getNeedDownLoadList resolves each attachment to a file under
 * MultimediaConfig.MEDIA_FILES. It hands images to addViewForImage and audio to addViewForAudio,
 * marks the video slot on the activity, and returns every entry that could not be shown from a
 * local file. The row builders share the activity's attachment list, bitmap cache, imageUrls array
 * and one audio player whose state is tracked by yuyinIsPlaying. Long-pressing a row deletes it on
 * the device through imageDelete or yuYinDelete when its attachment id is 0, and otherwise starts
 * a RepairMediaAsyncTask.
 */
package com.belvodex.hmp_024.hmp_multimediatool.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.hmp_multimediatool.activity.ImageShowActivity;
import com.belvodex.hmp_024.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_024.hmp_multimediatool.config.AttachmentType;
import com.belvodex.hmp_024.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.DialogHelper;
import com.belvodex.hmp_tools.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RepairMediaHelper {

	/**
	 * Activity whose views, attachment list, caches and audio player the instance methods here
	 * read and change directly.
	 */
	public RepairMediaAddActivity context;

	public RepairMediaHelper(RepairMediaAddActivity context) {
		this.context = context;
	}
	/**
	 * 判断是否有附件
	 * @param deleteId
	 * @param list
	 */
	public int getIsAttachment(long deleteId, List<Attachment> list) {
		// Each type constant is added at most once, however many attachments share it, so the sum
		// reflects which types remain. A deleteId of 0 excludes nothing; otherwise the attachment
		// with that id is skipped. For example, two images plus one audio with the audio's id as
		// deleteId yields AttachmentType.Image.
		int type_1=0;
		int type_2=0;
		int type_4=0;
		int type_8=0;	
		for(Attachment repairMediaInfo :list){
			if(deleteId==0 || (deleteId!=0&&repairMediaInfo.getAttachmentId()!=deleteId)){
				if(repairMediaInfo.getAttachmentType()==AttachmentType.Text){
					type_1=AttachmentType.Text;
				}
				if(repairMediaInfo.getAttachmentType()==AttachmentType.Image){
					type_2=AttachmentType.Image;
				}
				if(repairMediaInfo.getAttachmentType()==AttachmentType.Audio){
					type_4=AttachmentType.Audio;
				}
				if(repairMediaInfo.getAttachmentType()==AttachmentType.Video){
					type_8=AttachmentType.Video;
				}
			}
		}
		return type_1+type_2+type_4+type_8;
	}
	/**
	 * 获得需要下载的附件列表
	 * @param list
	 */
	public List<Attachment> getNeedDownLoadList(List<Attachment> list) {
		// An attachment's file name is the last '/'-separated segment of its description, or its
		// original file name when the description is null; description "a/b/c.jpg" gives "c.jpg".
		List<Attachment> needDownloadList = new ArrayList<Attachment>();
		// Set only when the current entry was shown from a local file, and reset at the end of
		// each pass.
		boolean isLoad = false;
		for(int i = 0; i < list.size(); i++) {
			if (list.get(i).getDescription() == null) {
				String name = list.get(i).getOriginalFileName();
				if (list.get(i).getAttachmentType() == AttachmentType.Text) {
					// 文字
					context.wenzi_info.setText(list.get(i).getDescription());
					context.wenzi_info_ll.setVisibility(View.VISIBLE);
					// Text entries skip the download check, so they never reach the returned list.
					continue;
				} else {
					File selectFile = new File(MultimediaConfig.MEDIA_FILES + "/" + name);
					// A missing local file leaves isLoad false, so the attachment is queued for
					// download.
					if (selectFile.exists()) {
						if (list.get(i).getAttachmentType() == AttachmentType.Image) {
							// 图片
							addViewForImage(list.get(i));
							isLoad = true;
						} else if (list.get(i).getAttachmentType() == AttachmentType.Audio) {
							// 音频
							try {
								// If the player cannot open or prepare the file, the exception is
								// printed and the audio is queued for download instead.
								addViewForAudio(list.get(i));
								isLoad = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (list.get(i).getAttachmentType() == AttachmentType.Video) {
							// 视频
							context.shipinName = name;
							// Videos get no row; the activity keeps the name and file and reveals
							// video_image.
							context.shipinFile = new File(MultimediaConfig.MEDIA_FILES + "/" + name);
							context.video_image.setVisibility(View.VISIBLE);
							isLoad = true;
						}
					}
				}
			} else {
				String[] str = list.get(i).getDescription().split("\\/");
				if (list.get(i).getAttachmentType() == AttachmentType.Text) {
					// 文字
					context.wenzi_info.setText(str[str.length - 1]);
					context.wenzi_info_ll.setVisibility(View.VISIBLE);
					continue;
				} else {
					File selectFile = new File(MultimediaConfig.MEDIA_FILES + "/" + str[str.length - 1]);
					if (selectFile.exists()) {
						if (list.get(i).getAttachmentType() == AttachmentType.Image) {
							// 图片
							addViewForImage(list.get(i));
							isLoad = true;
						} else if (list.get(i).getAttachmentType() == AttachmentType.Audio) {
							// 音频
							try {
								addViewForAudio(list.get(i));
								isLoad = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (list.get(i).getAttachmentType() == AttachmentType.Video) {
							// 视频
							context.shipinName = str[str.length - 1].replace(".mp4", "");
							// In this branch the stored name has ".mp4" removed, while the file
							// path keeps the full segment.
							context.shipinFile = new File(MultimediaConfig.MEDIA_FILES + "/" + str[str.length - 1]);
							context.video_image.setVisibility(View.VISIBLE);
							isLoad = true;
						}
					}
				}	
			}

			// Entries whose file is absent or whose audio failed to prepare end up in the download
			// list.
			if(!isLoad){
				needDownloadList.add(list.get(i));
			}
			isLoad = false;
		}
		return needDownloadList;
	}
	
	
	/**
	 * Inflates one photo row into paizhao_img_ll with the decoded image and the original file
	 * name. Tapping the image opens ImageShowActivity; long-pressing the name offers deletion.
	 */
	public void addViewForImage(final Attachment repairMediaInfo){
		final View view = LayoutInflater.from(context)
				.inflate(R.layout.multimediapaizhao_list_item, null);
		final ImageView paizhao_list_imag = (ImageView) view
				.findViewById(R.id.paizhao_list_imag);
		final TextView paizhao_list_picname = (TextView) view
				.findViewById(R.id.paizhao_list_picname);
		final TextView paizhao_list_size = (TextView) view
				.findViewById(R.id.paizhao_list_size);
		// Same name resolution as in getNeedDownLoadList: last description segment, or the
		// original file name when the description is null.
		String nameString = null;
		if(repairMediaInfo.getDescription()==null){
			nameString = repairMediaInfo.getOriginalFileName();
		}else{
			String[] str = repairMediaInfo.getDescription().split("\\/");
			nameString = str[str.length-1];
		}
		final Bitmap bitmap = BitmapFactory
				.decodeFile(MultimediaConfig.MEDIA_FILES + "/" + nameString);
		paizhao_list_imag.setImageBitmap(bitmap);
		paizhao_list_picname.setText(repairMediaInfo.getOriginalFileName());
		paizhao_list_size.setText("");
		// 文件不完整时解码为null，不放入缓存
		if (bitmap != null) {
			context.cached.add(bitmap);
		}

		// Captured by both listeners to find this image among the activity's URLs and list
		// entries.
		final String s = nameString;
		paizhao_list_imag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int current = 0;
				// imageUrls is built from the activity's list on the first tap and reused
				// afterwards while it is non-null.
				if (context.imageUrls == null) {
					context.imageUrls = initImageUrls(context.list);
				}
				Intent intent = new Intent(context, ImageShowActivity.class);
				StringBuffer sb = new StringBuffer();

				// All URLs are joined with ';' for the viewer. The start index is the last URL
				// containing this file name, or 0 when none matches; with URLs for x.jpg and
				// y.jpg, tapping y.jpg gives current 1.
				for (int i = 0; i < context.imageUrls.length; i++) {
					if (context.imageUrls[i].contains(s)) {
						current = i;
					}
					sb.append(context.imageUrls[i]);
					sb.append(";");
				}
				intent.putExtra("current", current);
				intent.putExtra("imgUrls", sb.toString());
				context.startActivity(intent);
			}
		});

		paizhao_list_picname.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(final View v) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle(R.string.dialog_title);
				dialog.setMessage("是否删除这张照片？");
				dialog.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// Id 0 marks an attachment that exists only on the device, so it
								// is removed locally; any other id is passed to a
								// RepairMediaAsyncTask with code 5 along with this row's view.
								if (repairMediaInfo.getAttachmentId() == 0) {
									int pos = 0;
									// The last entry whose original file name equals this name
									// wins; with no match pos stays 0.
									for (int i = 0; i < context.list.size(); i++) {
										if (context.list.get(i)
												.getOriginalFileName() != null
												&& context.list.get(i)
														.getOriginalFileName()
														.equals(s)) {
											pos = i;
										}
									}
									imageDelete(pos, s, view);
								} else {
									new RepairMediaAsyncTask(context, 5, view,
											repairMediaInfo.getAttachmentId(),
											null).executeTask();
								}
							}
						});
				dialog.setNegativeButton(R.string.dialog_no, null);
				dialog.create().show();

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		context.paizhao_img_ll.addView(view);
	}
	
	/**
	 * Inflates one voice row into yuyin_ll. The activity's shared player is prepared on the file
	 * to read its duration, so an unreadable file makes this method throw before the row is added.
	 */
	public void addViewForAudio(final Attachment repairMediaInfo) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException{
		final View view = LayoutInflater.from(context)
				.inflate(R.layout.multimediayuyin_list_item, null);
		TextView yuyin_info_time = (TextView) view.findViewById(R.id.yuyin_info_time);
		final ImageView yuyin_info_image=(ImageView)view.findViewById(R.id.yuyin_info_image);
		
		String nameString = null;
		if(repairMediaInfo.getDescription()==null){
			nameString = repairMediaInfo.getOriginalFileName();
		}else{
			String[] str = repairMediaInfo.getDescription().split("\\/");
			nameString = str[str.length-1];
		}
		// The tag carries the file name so the click handler can rebuild the path later.
		view.setTag(nameString);
		context.yuyinFile = new File(MultimediaConfig.MEDIA_FILES + "/" + nameString);
		// initYuYinPlayer must run first so yuyinPlayer exists; reset returns the player to idle,
		// which setDataSource requires.
		context.initYuYinPlayer();
		context.yuyinPlayer.reset();
		context.yuyinPlayer.setDataSource(context.yuyinFile.getPath());
		context.yuyinPlayer.prepare();
		yuyin_info_time.setText(context.tool.getYuyinTime(context.yuyinPlayer.getDuration()));

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// yuyinIsPlaying is shared by every voice row, so tapping any row while something
				// plays stops playback instead of starting this file.
				if (context.yuyinIsPlaying==1) {	
					context.yuyinIsPlaying = 0;						
					context.yuyinPlayer.stop();
					yuyin_info_image.setImageDrawable(context
							.getResources()
							.getDrawable(
									R.drawable.laba_click1));
				} else {
					String fileName = (String) view.getTag();
					context.yuyinFile = new File(MultimediaConfig.MEDIA_FILES+ "/" + fileName);
					// Playback starts only if the file rebuilt from the tag exists; otherwise the
					// tap does nothing.
					if (context.yuyinFile != null&& context.yuyinFile.exists()) {
						context.yuyin_info_image = yuyin_info_image;
						yuyin_info_image.setImageDrawable(context.getResources().getDrawable(R.drawable.laba_click2));
						yuyin_info_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
						playYuyin(context.yuyinFile, yuyin_info_image);
						context.yuyinIsPlaying = 1;
					}
				}
			}
		});
		
		final String s = nameString;
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				DialogHelper.Confirm(context,
						R.string.dialog_title,
						R.string.whether_delect_voice_file,
						R.string.dialog_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Same local-versus-server split as for images, keyed on
								// attachment id 0.
								if(repairMediaInfo.getAttachmentId()==0){
									int pos = 0;
									for (int i = 0; i < context.list
											.size(); i++) {
										if (context.list
												.get(i)
												.getOriginalFileName() != null
												&& context.list
														.get(i)
														.getOriginalFileName()
														.equals(s)) {
											pos = i;
										}
									}
									yuYinDelete(pos, s,view);
								}else{
									new RepairMediaAsyncTask(context, 5, view,
											repairMediaInfo.getAttachmentId(),
											null).executeTask();
								}
							}
						}, R.string.dialog_no, null);
				return false;
			}
		});
		context.yuyin_ll.addView(view);
	}
	
	/**
	 * 删除语音
	 * @param pos
	 * @param fileName
	 * @param view
	 */
	public void yuYinDelete(int pos, String fileName, View view) {
		// pos must be a valid index in context.list. The file, the row and the list entry are
		// removed in that order, and the boolean returned by delete is ignored.
		File deleteFile = new File(MultimediaConfig.MEDIA_FILES + "/"+ fileName);
		deleteFile.delete();
		context.yuyin_ll.removeView(view);
		context.list.remove(pos);
	}
	
	private void playYuyin(File f, ImageView yuyin_info_image) {
		try {
			// Errors while preparing or starting are only printed; the caller still sets
			// yuyinIsPlaying to 1.
			context.yuyinPlayer.reset();
			context.yuyinPlayer.setDataSource(f.getPath());
			context.yuyinPlayer.prepare();
			context.yuyinPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Image counterpart of yuYinDelete, removing the row from paizhao_img_ll; pos must be a valid
	 * index in context.list.
	 */
	public void imageDelete(int pos,String fileName,View view){
		File deleteFile = new File(MultimediaConfig.MEDIA_FILES + "/"+ fileName);
		deleteFile.delete();
		context.paizhao_img_ll.removeView(view);
		context.list.remove(pos);
	}
	
	public static String[] initImageUrls(List<Attachment> list){
		List<Attachment> temp = new LinkedList<Attachment>();
		for (int i = 0; i < list.size(); i++) {
			Attachment repairMedia = list.get(i);
			if (repairMedia.getAttachmentType() ==AttachmentType.Image) {
				temp.add(repairMedia);
			}
		}
		String[] imageUrls = new String[temp.size()];   
		
		for (int i = 0; i < temp.size(); i++) {
			if (BaseStringUtil.isBlank(temp.get(i).getDescription()))
			{
				imageUrls[i] = "file://" + MultimediaConfig.MEDIA_FILES
						+ "/" + FileUtils.getFileName(temp.get(i).getOriginalFileName());
			}
			else
			{
				imageUrls[i] = "file://" + MultimediaConfig.MEDIA_FILES
						+ "/" + FileUtils.getFileName(temp.get(i).getDescription());
			}
		}
		return imageUrls;	
	}
}
