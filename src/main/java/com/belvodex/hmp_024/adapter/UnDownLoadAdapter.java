/*
 * Shows unfinished downloads as list rows and keeps each row in step with its download's progress.
 * showData binds a DownloadInfo to a recycled DownLoadVideoHolder, attaches a
 * DownloadRequestCallBack to the download's ManagerCallBack when it has none, and stores a weak
 * reference to the holder as the callback's user tag, so every download event calls refresh on the
 * row currently showing it. refresh sets the title, sizes and progress, then sets the row's look
 * from the HttpHandler state: it retries failures while the network is up, and on success it plays
 * a sound and removes the item after a delay. Tapping the state image stops a running download or
 * resumes a failed or cancelled one through the shared DownloadManager.
 */
package com.belvodex.hmp_024.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.download.DownloadInfo;
import com.belvodex.hmp_024.download.DownloadManager;
import com.belvodex.hmp_024.util.FileUtils;
import com.belvodex.hmp_024.view.RelDownloadview;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UnDownLoadAdapter extends AppBaseGridAdapter<DownloadInfo>
{
	/**
	 * Used by stop and reConnect; only the three-argument constructor sets it, so the other
	 * constructors leave it null.
	 */
	private DownloadManager downloadManager;
	private Context context;

	/**
	 * Created on the first successful download and reused for every later success sound.
	 */
	private MediaPlayer mp;

	public UnDownLoadAdapter()
	{

	}

	public UnDownLoadAdapter(List<DownloadInfo> mData)
	{
		// The list must really be an ArrayList or this cast throws; the same list object is kept,
		// so the delayed removals in removeList also shrink the caller's list.
		this.mDataList = (ArrayList<DownloadInfo>) mData;
	}

	public UnDownLoadAdapter(Context context, List<DownloadInfo> mData,
			DownloadManager downloadManager)
	{
		mDataList = (ArrayList<DownloadInfo>) mData;
		this.downloadManager = downloadManager;
		this.context = context;
	}

	@Override
	public void showData(AppBaseViewHolder holder, int position,
			List<DownloadInfo> mItemDataList)
	{

		// Holders are recycled, so the holder's downloadInfo is replaced on every bind before any
		// refresh.
		final DownloadInfo downloadInfo = mItemDataList.get(position);
		DownLoadVideoHolder vHolder = (DownLoadVideoHolder) holder;
		vHolder.setDownloadInfo(downloadInfo);
		HttpHandler<File> handler = downloadInfo.getHandler();
		if (handler != null)
		{
			RequestCallBack<File> callBack = handler.getRequestCallBack();
			if (callBack instanceof DownloadManager.ManagerCallBack)
			{
				DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
				if (managerCallBack.getBaseCallBack() == null)
				{
					managerCallBack
							.setBaseCallBack(new DownloadRequestCallBack());
				}
			}
			// The tag is overwritten on each bind, so callbacks reach the holder bound last; the
			// weak reference lets a discarded row be collected, and refreshListItem then does
			// nothing.
			callBack.setUserTag(new WeakReference<DownLoadVideoHolder>(vHolder));
		}
		final DownLoadVideoHolder cvHolder = vHolder;
		ImageView img_state = cvHolder.relDownloadview.stateimg;
		img_state.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// stop decides from the current state whether this tap pauses or resumes.
				cvHolder.stop();
			}
		});
		vHolder.update(downloadInfo);

	}

	@Override
	public AppBaseViewHolder createViewHolder(View view, int viewType)
	{
		return new DownLoadVideoHolder(view, context);
	}

	@Override
	public View createView(ViewGroup parent, int viewType)
	{
		// Overwrites the constructor's context with the parent's; holder methods read this field
		// for resources, network checks and the success sound.
		context = parent.getContext();
		return LayoutInflater.from(parent.getContext()).inflate(
				R.layout.listitem_download, parent, false);
	}

	class DownLoadVideoHolder extends AppBaseViewHolder
	{

		public RelDownloadview relDownloadview;

		public RelDownloadview getRelDownloadview()
		{
			return relDownloadview;
		}

		public void setRelDownloadview(RelDownloadview relDownloadview)
		{
			this.relDownloadview = relDownloadview;
		}

		public DownloadInfo downloadInfo;

		public DownloadInfo getDownloadInfo()
		{
			return downloadInfo;
		}

		public void setDownloadInfo(DownloadInfo downloadInfo)
		{
			this.downloadInfo = downloadInfo;
		}

		public DownLoadVideoHolder(View view, Context context)
		{
			super(view);
			relDownloadview = (RelDownloadview) view
					.findViewById(R.id.Reldownloadview);
		}

		public void refreshStartView()
		{
			// Running states show the stop icon with a light shadow (alpha 0.3); refreshStopView
			// uses the start icon and a darker shadow (0.8).
			relDownloadview.stateimg.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.download_stop));
			relDownloadview.tv_state.setText("暂停");
			relDownloadview.v_shadow.setAlpha((float) 0.3);
		}

		public void refreshStopView()
		{
			relDownloadview.stateimg.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.download_start));
			relDownloadview.tv_state.setText("继续");
			relDownloadview.v_shadow.setAlpha((float) 0.8);
		}

		public void refreshSuccessView()
		{

			// Removal waits 800 ms, then calls notifyDataSetChanged so the list redraws without
			// the item.
			removeList(downloadInfo);
			if (mp == null)
			{
				mp = MediaPlayer.create(context, R.raw.soud_download);
			}

			mp.start();
		}

		private void removeList(final DownloadInfo downloadInfo)
		{
			new Handler().postDelayed(new Runnable()
			{
				public void run()
				{
					mDataList.remove(downloadInfo);
					notifyDataSetChanged();
				}

			}, 800);
		}

		public void refresh()
		{

			relDownloadview.videotitle.setText(downloadInfo.getVideoName());
			relDownloadview.filesize.setText(FileUtils
					.getFileSize(downloadInfo.getFileLength()));
			// The percentage is bytes done times 100 over total, e.g. 250 of 1000 bytes gives 25;
			// a length of 0, when the total is not known, shows 0 instead of dividing by zero.
			if (downloadInfo.getFileLength() > 0)
			{
				relDownloadview.progressbar
						.setProgress((int) (downloadInfo.getProgress() * 100 / downloadInfo
								.getFileLength()));
			}
			else
			{
				relDownloadview.progressbar.setProgress(0);
			}
			relDownloadview.tv_localsize.setText(FileUtils.getFileSize(downloadInfo
					.getProgress()));

			HttpHandler.State state = downloadInfo.getState();
			switch (state)
			{
				case WAITING:
					refreshStartView();
					break;
				case STARTED:
					refreshStartView();
					break;
				case LOADING:
					refreshStartView();
					break;
				case FAILURE:
					refreshStopView();
					// A failure seen while connected resumes the download after redrawing in the
					// paused look; with no network it stays paused until the user taps.
					if (TTNetWorkUtil.isNetworkConnected(context))
					{
						reConnect(1500);
					}
					break;
				case CANCELLED:
					refreshStopView();
					break;
				// A success plays the sound and schedules removal, then falls through to the
				// default break.
				case SUCCESS:
					refreshSuccessView();
				default:
					break;
			}
		}

		public void reConnect(int mills)
		{
			try
			{
				// Resumes with a fresh callback, then after the delay rebinds all rows, so
				// showData runs again and attaches the current holder to whatever handler the
				// download now has.
				downloadManager.resumeDownload(downloadInfo,
						new DownloadRequestCallBack());
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						notifyDataSetChanged();
					}

				}, mills);
			}
			catch (DbException e)
			{
				// A database error while resuming is only logged; the row keeps its current look.
				LogUtils.e(e.getMessage(), e);
			}
		}

		public void stop()
		{
			HttpHandler.State state = downloadInfo.getState();
			switch (state)
			{
				case WAITING:
				case STARTED:
				case LOADING:
					try
					{
						downloadManager.stopDownload(downloadInfo);
					}
					catch (DbException e)
					{
						LogUtils.e(e.getMessage(), e);
					}
					break;
				case FAILURE:
				case CANCELLED:
					// With no network a failed or cancelled download is not resumed; a toast is
					// shown and nothing else changes.
					if (!TTNetWorkUtil.isNetworkConnected(context))
					{
						TTDialogUtil.showMyToast(context, "当前无网络");
						return;
					}
					reConnect(500);
					break;
				default:
					break;
			}
		}

		public void update(DownloadInfo downloadInfo)
		{
			this.downloadInfo = downloadInfo;
			this.refresh();
		}
	}

	/**
	 * Every download event only redraws the row stored in userTag; userTag stays null until
	 * showData sets it.
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File>
	{

		private void refreshListItem()
		{
			if (userTag == null)
			{
				return;
			}
			WeakReference<DownLoadVideoHolder> tag = (WeakReference<DownLoadVideoHolder>) userTag;
			DownLoadVideoHolder holder = tag.get();
			if (holder != null)
			{
				holder.refresh();
			}

		}

		@Override
		public void onStart()
		{
			refreshListItem();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading)
		{
			refreshListItem();
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo)
		{
			refreshListItem();
		}

		@Override
		public void onFailure(HttpException error, String msg)
		{
			refreshListItem();
		}

		@Override
		public void onCancelled()
		{
			refreshListItem();
		}
	}

}
