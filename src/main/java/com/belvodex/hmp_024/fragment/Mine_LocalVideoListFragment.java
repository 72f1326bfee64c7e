/*
 * Lists finished downloads in a two-column grid and deletes the ones the user has checked.
 * initData reads all download records from the shared download manager and keeps the SUCCESS ones
 * in list_download, which also backs the adapter. A press on the delete button with at least one
 * item checked opens a confirm dialog. Its positive action shows a wait layer and runs deleteVideo
 * on a new thread, which removes files, database rows and matching manager entries. The thread
 * then posts updateView or noticeView to a main-thread handler, which closes the wait layer and
 * either reloads the list or shows a toast. Pull-to-refresh reloads the list through
 * updateDataSet.
 */
package com.belvodex.hmp_024.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.MineDownloadActivity;
import com.belvodex.hmp_024.adapter.LocalVideoListAdapter;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.download.DownloadInfo;
import com.belvodex.hmp_024.download.DownloadManager;
import com.belvodex.hmp_024.download.DownloadService;
import com.belvodex.hmp_024.vo.entity.VideoDownLoadRecordEntity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.Button;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Mine_LocalVideoListFragment extends APPBasePageFragment implements SwipeRefreshLayout.OnRefreshListener {
    public DownloadManager downloadManager;
    public static List<DownloadInfo> selVideoList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog.Builder builder = null;
    private RecyclerView recyclerview;
    private LocalVideoListAdapter localAdapter;
    private WaitLayer waitLayer;
    private TextView tv_videoCount;
    private Button btn_delete;
    /**
     * Bound to the main looper so runnables posted from the delete thread update views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable updateView = new Runnable() {
        public void run() {
            // Fetches the manager again before updateDataSet, so the reload reads the manager's
            // current records.
            downloadManager = DownloadService.getDownloadManager(getContext());
            if (waitLayer != null)
                waitLayer.closeDialog();
            updateDataSet();
        }
    };

    /**
     * Posted by the delete thread when nothing is checked by the time it runs.
     */
    private Runnable noticeView = new Runnable() {
        public void run() {
            if (waitLayer != null)
                waitLayer.closeDialog();
            TTDialogUtil.showMyToast(getActivity(), getString(R.string.no_select_file));
        }
    };

    /**
     * 删除视频数据/文件
     */
    private Runnable deleteVideo = new Runnable() {
        public void run() {
            // Selection is checked again here because it is read when the thread runs, not when
            // the dialog was confirmed.
            if (hasCheckVideos()) {
                // Opens the database at the configured directory and name where the DownloadInfo
                // rows are stored.
                DbUtils db = DbUtils.create(getContext(), Config.db__dir_video, Config.db_name_Video);
                for (int j = 0; j < list_download.size(); j++) {
                    DownloadInfo temp_info = list_download.get(j);
                    if (temp_info.isChecked()) {
                        String path = temp_info.getFileSavePath();
                        File file = new File(path);
                        // File.delete returns false instead of throwing when the file is missing,
                        // so the record removal below still runs.
                        file.delete();
                        try {
                            db.deleteById(DownloadInfo.class, temp_info.getId());
                            // Looks for manager entries with the same file name and removes the
                            // first match by index. The break stops the scan before the shifted
                            // indexes are used.
                            for (int n = 0; n < downloadManager.getDownloadInfoList().size(); n++) {
                                DownloadInfo temp = downloadManager.getDownloadInfo(n);
                                if (temp.getFileName().equals(temp_info.getFileName())) {
                                    downloadManager.getDownloadInfoList().remove(n);
                                    break;
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // list_download itself is not changed here; updateView rebuilds it from the
                // manager on the UI thread.
                handler.post(updateView);
            } else {
                handler.post(noticeView);
            }
        }
    };

    private int nCount = 3;
    /**
     * The adapter's backing list, refilled in place by getUndownLoadList.
     */
    private ArrayList<DownloadInfo> list_download = new ArrayList<>();

    private static volatile Mine_LocalVideoListFragment instance;

    public static Mine_LocalVideoListFragment getInstance() {
        if (instance == null)
            instance = new Mine_LocalVideoListFragment();
        return instance;
    }


    @Override
    protected void setInitModel() {
        mIsLazyInitData = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_forkliftvideolocal, null);
    }

    @Override
    protected void initFindViewById(View view) {
        recyclerview = (RecyclerView) view.findViewById(R.id.recy_forkliftvideo);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_local);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorScheme(
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        btn_delete = (Button) view.findViewById(R.id.btn_delete);
        waitLayer = new WaitLayer(getContext(), true, false);
        tv_videoCount = (TextView) view.findViewById(R.id.tv_videoCount);
    }

    @Override
    protected void initEvent() {
        btn_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                //删除功能
                if (hasCheckVideos()) {
                    // Theme 0 is treated as light and picks the light dialog style.
                    final boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
                    builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
                        @Override
                        public void onPositiveActionClicked(DialogFragment fragment) {
                            super.onPositiveActionClicked(fragment);
                            // The wait layer stays up until updateView or noticeView closes it
                            // from the handler.
                            waitLayer.show();
                            // File and database work runs on a separate thread, not the UI thread.
                            new Thread(deleteVideo).start();
                        }

                        @Override
                        public void onNegativeActionClicked(DialogFragment fragment) {
                            super.onNegativeActionClicked(fragment);
                        }
                    };
                    builder.title(getString(R.string.sure_delete_video)).positiveAction(getString(R.string.ok)).negativeAction(getString(R.string.cancel));
                    DialogFragment fragment = DialogFragment.newInstance(builder);
                    fragment.show(getChildFragmentManager(), null);
                } else {
                    TTDialogUtil.showMyToast(getActivity(), getString(R.string.no_select_file));
                }
                break;
        }
    }

    private boolean hasCheckVideos() {
        // Returns true at the first checked entry; an empty list gives false.
        boolean temp = false;
        for (int n = 0; n < list_download.size(); n++) {
            if (list_download.get(n).isChecked()) {
                temp = true;
                break;
            }
        }
        return temp;
    }

    private void updateDataSet() {
        // The manager is null before initData; the storage progress is still refreshed in that
        // case.
        if (downloadManager != null) {
            getUndownLoadList(downloadManager.findAllDownLoadList());
            localAdapter.notifyDataSetChanged();
        }
        MineDownloadActivity.initSdcardProgress();
    }

    private void getUndownLoadList(List<DownloadInfo> allDownLoadList) {
        // A null list leaves both the entries and the count label unchanged. Otherwise only
        // SUCCESS entries are kept. For example, 4 records with 3 finished give 3 grid items and a
        // count of 3.
        if (allDownLoadList != null) {
            list_download.clear();
            for (DownloadInfo info : allDownLoadList) {
                if (info.getState().equals(HttpHandler.State.SUCCESS)) {
                    list_download.add(info);
                }
            }
            tv_videoCount.setText(new StringBuilder().append(this.getString(R.string.video)).append(":").append(list_download.size()).append(this.getString(R.string.unitgei)).toString());
        }
    }

    @Override
    public void initData() {
        downloadManager = DownloadService.getDownloadManager(getContext());
        try {
            if (list_download == null)
                list_download = new ArrayList<>();
            TTLogUtil.i("list_download:" + list_download.size());
            getUndownLoadList(downloadManager.findAllDownLoadList());
            localAdapter = new LocalVideoListAdapter(list_download);
            // A span count of 2 gives two columns.
            recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            recyclerview.setAdapter(localAdapter);
            recyclerview.setItemAnimator(new DefaultItemAnimator());
            // Reached only if setup finished without an exception.
            mIsLazyInitData = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证本地文件是否存在且大小一致
     */
    public boolean LocalFileIsExist(VideoDownLoadRecordEntity entity) {
        // Opens the file and compares available() with FILESIZE parsed as an int. For example,
        // "1048576" matches when available() returns 1048576. A missing file or a non-numeric size
        // is caught and gives false, as does a size above Integer.MAX_VALUE, which fails to parse.
        boolean flag = false;
        File file = new File(entity.getFILEPATH());
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            if (fis.available() == Integer.parseInt(entity.getFILESIZE())) {
                flag = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not the comparison threw.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * Needs initData to have created the adapter first.
     */
    public void notifyDataChanged() {
        localAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Reloads from the manager, then always dismisses the refresh indicator.
        updateDataSet();
        swipeRefreshLayout.setRefreshing(false);
    }
}
