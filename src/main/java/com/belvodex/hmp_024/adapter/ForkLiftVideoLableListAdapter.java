/*
 * Binds a grid of forklift video labels as two kinds of row, and each item's kind depends on
 * whether it carries an attachment. Items without an attachment show a thumbnail and an optional
 * recommendation tag, and a click opens VideoActivity. Items with an attachment show a download or
 * play button and a progress bar. createView inflates the layout for the kind and captures the
 * Context, createViewHolder looks up the download views only for the attachment kind, and showData
 * wires each click. A finished download rebinds its row through notifyItemChanged, so showData
 * checks again whether the file still needs downloading and swaps the icon.
 */
package com.belvodex.hmp_024.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.VideoActivity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_024.hmp_multimediatool.request.MaintainBaseMethod;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_024.holder.ForkLiftVideoListHolder;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 叉车产品标签视频列表
 *
 */
public class ForkLiftVideoLableListAdapter extends AppBaseGridAdapter<ForkliftVideoLabelEntity> {

	/**
	 * The first constructor sets this, and createView replaces it with the parent's Context before
	 * any row is bound, so the list-only constructor still has a Context by the time showData uses
	 * it.
	 */
	private Context context;
	private  MaintainBaseMethod maintainBaseMethod;
	/**
	 * View-type codes returned by getItemViewType and matched in createView, createViewHolder and
	 * showData: 1 is a label without an attachment, 2 is one with an attachment.
	 */
	public static final int FORKLIFTVIDEO = 1;
	public static final int MEDIOINFOVIDEO = 2;

	/**
	 * This constructor assigns no data list of its own.
	 */
	public ForkLiftVideoLableListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The given list itself becomes the backing data, so later edits to it show after a notify
	 * call.
	 */
	public ForkLiftVideoLableListAdapter(ArrayList<ForkliftVideoLabelEntity> dataList) {
		mDataList = dataList;
		maintainBaseMethod = new MaintainBaseMethod();
	}


	@Override
	public int getItemViewType(int position) {
		ForkliftVideoLabelEntity forkliftVideoLabelEntity =mDataList.get(position);
		// A null attachment selects the plain label row and any attachment selects the download
		// row; for example, an entity with only a tag name and an image returns 1.
		if(forkliftVideoLabelEntity.getAttachment() == null){
			return FORKLIFTVIDEO;
		} else {
			return MEDIOINFOVIDEO;
		}
	}

	@Override
	public void showData(AppBaseViewHolder viewHolder, final int i, List<ForkliftVideoLabelEntity> mItemDataList) {
		// Holders always come from createViewHolder, so the cast holds for both kinds of row.
		playVideoHolder holder = (playVideoHolder) viewHolder;

		ForkliftVideoLabelEntity forkliftVideoLabelEntity = mDataList.get(i);

		switch (getItemViewType(i)) {
			case FORKLIFTVIDEO:
				MyTools.ShowDefaultImage(forkliftVideoLabelEntity.getVideo_img_src(),
						context,holder.imgv_video);
				//初始化页面
				if (!TTStringUtil.isNullorEmpty(mDataList.get(i).getVideo_subscribe()) &&
						mDataList.get(i).getVideo_subscribe().equals("1")) {
					// Only the exact string "1" shows the recommendation tag; null, empty or any
					// other value hides it, which also clears a tag left on a recycled view.
					holder.tv_product_tag.setText(context.getString(R.string.recommendation));
					holder.tv_product_tag.setVisibility(View.VISIBLE);
				} else {
					holder.tv_product_tag.setVisibility(View.GONE);
				}
				holder.tv_product_name.setText(mDataList.get(i).getVideo_tag_name());
				// The position is stored on the view and read back in the click handler, so a
				// click opens the item this view was last bound to.
				holder.view.setTag(i);
				holder.view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int i = (Integer)v.getTag();
						TTLogUtil.i("Fork");
						Intent mv_intent = new Intent();
						mv_intent.setClass(context, VideoActivity.class);
						Bundle bundle = new Bundle();
						// The whole entity goes to VideoActivity as a serializable extra under the
						// key "Video".
						bundle.putSerializable("Video", mDataList.get(i));
						mv_intent.putExtras(bundle);
						context.startActivity(mv_intent);
					}
				});
				break;

			case MEDIOINFOVIDEO:
				// A row that needs downloading starts at 0 of 100 with the start icon, and a
				// downloaded row shows 100 of 100 with the play icon; setting both values also
				// keeps a recycled holder from showing another row's progress.
				if (MyTools.NeedDownLoad(mDataList.get(i).getAttachment())) {
					//下载视频
					holder.video_progressbar.setMax(100);
					holder.video_progressbar
							.setProgress(0);
					holder.download.setImageResource(R.drawable.download_start);
				} else {
					holder.video_progressbar.setMax(100);
					holder.video_progressbar
							.setProgress(100);
					holder.download.setImageResource(R.drawable.home_play);
				}
				// The attachment is non-null here because this branch is reached only for type 2.
				holder.tv_product_name.setText(forkliftVideoLabelEntity.getAttachment().getTitle());

				holder.download.setTag(i);
				holder.download.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position comes from the tag set at bind time, not from the value
						// captured when the listener was created.
						final int i = (int) v.getTag();
						ImageView thisview = ((ImageView) v);
						if (mDataList.get(i).getAttachment() != null) {
							final Attachment attachment = mDataList.get(i).getAttachment();
							// Checked again at click time, so a file that finished downloading
							// after binding is played instead of fetched again.
							if (MyTools.NeedDownLoad(attachment)) {
								// The stop icon marks a download in progress and stays until the
								// row is rebound.
								thisview.setImageResource(R.drawable.download_stop);
								try {
									MyTools.DownloadlagerVideo(attachment, new RequestCallBack<File>() {
										@Override
										public void onStart() {
												super.onStart();
										}

										@Override
										public void onLoading(long total, long current, boolean isUploading) {
											// Once bytes arrive, the bar's range changes from
											// 0–100 to raw byte counts; for example, a total of
											// 4000000 with 1000000 received shows a quarter full.
											holder.video_progressbar.setMax((int) total);
											holder.video_progressbar.setProgress((int) current);
										}

										@Override
										public void onSuccess(ResponseInfo<File> responseInfo) {
											// Rebinding the row makes showData call NeedDownLoad
											// again, which now restores 100 of 100 and the play
											// icon.
											ForkLiftVideoLableListAdapter.this.notifyItemChanged(i);

										}

										@Override
										public void onFailure(HttpException error, String msg) {
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								// A downloaded file is looked up under
								// MultimediaConfig.MEDIA_FILES by its original file name and
								// handed through a file URI to any app that views video/mp4.
								File shipinFile = new File(MultimediaConfig.MEDIA_FILES + "/" + attachment.getOriginalFileName());
								String videoPath = shipinFile.getPath();
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.parse("file:///" + videoPath), "video/mp4");
								context.startActivity(intent);
							}

						}
					}
				});
				break;
			default:
				holder.view.setOnClickListener(null);
				break;
		}
	}


	/**
	 * Shows download progress from messages whose Bundle holds a byte count under "size"; with a
	 * max of 200 and a size of 50 the label reads 25%. When the count equals the max, it zeroes
	 * the max, hides the progress row and shows a finished toast.
	 */
	private final class UIHandler extends Handler {

		private ProgressBar progressBar;
		private TextView progressbar_size;
		private LinearLayout video_progressbar_ll;

		public UIHandler(ProgressBar pb, TextView video_progressbar_size,
						 LinearLayout video_progressbar_ll) {
			progressBar = pb;
			this.progressbar_size = video_progressbar_size;
			this.video_progressbar_ll = video_progressbar_ll;
		}

		@Override
		public void handleMessage(Message msg) {
			int downloadedsize = msg.getData().getInt("size");
			progressBar.setProgress(downloadedsize);
			int result = (int) (((float) downloadedsize / progressBar.getMax()) * 100);
			progressbar_size.setText(result + "%");
			if (progressBar.getMax() == downloadedsize) {
				progressBar.setMax(0);
				video_progressbar_ll.setVisibility(View.GONE);
				Toast.makeText(context, context.getResources().getString(R.string.the_video_download_finish), Toast.LENGTH_LONG).show();
			}
		}
	}

	public abstract class CallBack {
		public abstract void run();

		public abstract void setprogress(int progress, int max);
	}

	@Override
	public AppBaseViewHolder createViewHolder(View view, int viewType) {
		// The view type is passed through so the holder knows whether to look up the download
		// views.
		return new playVideoHolder(view, context, viewType);

	}

	/**
	 * Adds the download button and progress bar to the base label holder; both stay null for type
	 * 1 rows, which showData never touches.
	 */
	public class playVideoHolder extends ForkLiftVideoListHolder{

		ProgressBar video_progressbar;
		ImageView download;

		public playVideoHolder(View convertView, Context context,
							   int viewType) {
			super(convertView, context);
			switch (viewType){
				case MEDIOINFOVIDEO:
					download = (ImageView) convertView
							.findViewById(R.id.download);
					video_progressbar = (ProgressBar) convertView
							.findViewById(R.id.video_progressbar);
					break;
				case FORKLIFTVIDEO:
					break;
				default: break;
			}

		}

	}

	@Override
	public View createView(ViewGroup viewGroup, int viewType) {
		// The parent's Context is kept here for image loading, string lookups and starting
		// activities in showData.
		context = viewGroup.getContext();
		View layout;
		switch (viewType) {
			case FORKLIFTVIDEO:
				layout = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.cv_videolable, viewGroup, false);
				break;
			case MEDIOINFOVIDEO:
				layout = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.cv_videolable_download, viewGroup, false);
				break;
			// An unknown type falls back to the plain label layout.
			default:
				layout = LayoutInflater.from(viewGroup.getContext()).inflate(
						R.layout.cv_videolable, viewGroup, false);
				break;
		}

		return layout;
	}
}
