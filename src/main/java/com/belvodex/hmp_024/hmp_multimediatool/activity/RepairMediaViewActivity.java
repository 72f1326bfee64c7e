/*
 * Shows the attachments of one record (text, images, audio clips and a video) and downloads any
 * that are not yet in the local media folder. The attachment list comes from the launching intent
 * or, when that is empty, from a background request keyed by the FK_ID and TYPEEX extras.
 * getNeedDownLoadList renders what is already on disk and returns the rest. The download button
 * then fetches them one at a time: download() starts a DownloadTask, its progress callbacks post
 * messages to UIHandler, and UIHandler's completion branch shows the finished item and calls
 * download() again until listIndex passes the end of the list. One shared MediaPlayer plays the
 * audio clips and is released on pause and on destroy.
 */
package com.belvodex.hmp_024.hmp_multimediatool.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.hmp_multimediatool.config.AttachmentType;
import com.belvodex.hmp_024.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_024.hmp_multimediatool.request.DownloadMethod;
import com.belvodex.hmp_024.hmp_multimediatool.request.IDownloadListener;
import com.belvodex.hmp_024.hmp_multimediatool.request.MaintainBaseMethod;
import com.belvodex.hmp_024.hmp_multimediatool.request.RepairCommonRequest;
import com.belvodex.hmp_024.hmp_multimediatool.util.RepairMediaHelper;
import com.belvodex.hmp_024.hmp_multimediatool.util.TakeAndSeeMediaTool;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.FileUtils;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.rey.material.widget.Button;
import com.tt.android.util.TTStringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RepairMediaViewActivity extends MultimediaBaseActivity implements
        View.OnClickListener {
    private String uploadFilePath;
    /**
     * Local media folder; it stays null when external storage was not mounted during setLayout.
     */
    private File fileDir;
    private boolean sdCardExit;
    private TextView Product_name;
    /**
     * Attachments not found on disk, in the order the downloads run; download()'s index and each
     * progress message's what value both point into this list.
     */
    private List<Attachment> needDownLoadList;
    private ProgressBar yuyin_progressbar;
    private TextView yuyin_progressbar_size;
    private ProgressBar picture_progressbar;
    private TextView picture_progressbar_size;
    private ProgressBar video_progressbar;
    private TextView video_progressbar_size;
    private Button download;
    /**
     * DownloadMethod of the transfer in progress; each DownloadTask run replaces it.
     */
    private DownloadMethod servcie;
    /**
     * Created together with the activity on the main thread, so progress messages posted from
     * download callbacks are handled on the thread that may change views.
     */
    private final Handler handler = new UIHandler();
    private LinearLayout yuyin_progressbar_ll;
    private LinearLayout picture_progressbar_ll;
    private LinearLayout video_progressbar_ll;
    private ImageView video_image;
    private RepairCommonRequest repairCommonRequest;
    private List<Attachment> list;
    private MaintainBaseMethod maintainBaseMethod;
    private TextView wenzi_info;
    private TakeAndSeeMediaTool tool;
    /**
     * 1 while an audio clip plays, 0 otherwise; shared by every audio row, the video button, the
     * completion listener and the release code.
     */
    public int yuyinIsPlaying = 0;
    private LinearLayout wenzi_info_ll;
    private LinearLayout yuyin_info_ll;
    /**
     * Icon of the audio row that last started playing; the completion listener and
     * ReleaseYuYinPlayer set it back to the idle drawable.
     */
    private ImageView yuyin_info_image;
    private LinearLayout img_info_ll;
    private MediaPlayer yuyinPlayer;// 语音播放
    private File yuyinFile;// 语音的路径
    private File shipinFile;// 视频的路径
    /**
     * One-based position in needDownLoadList of the next item to fetch; download() uses listIndex
     * - 1 and then advances it.
     */
    private int listIndex = 1;
    /**
     * Extension of the item download() last started; DownloadTask.run reads it to pick which
     * progress bar to size.
     */
    private String fileType = "";

    /**
     * Stays 0 when the FK_ID extra is absent, and then initData skips the remote fetch.
     */
    private long fkId = 0;
    private int typeEx = 0;

    private LinearLayout textLL;
    private LinearLayout pictureLL;
    private LinearLayout audioLL;
    private LinearLayout videoLL;

    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.multimediaactivity_seemedia);

        // When storage is not mounted, the folder path is neither set nor created.
        sdCardExit = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExit) {
            uploadFilePath = MultimediaConfig.MEDIA_FILES;
            fileDir = new File(uploadFilePath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();

            }
        }
    }

    @Override
    protected void initFindViewById() {
        super.initFindViewById();
        wenzi_info = (TextView) findViewById(R.id.wenzi_info);
        wenzi_info_ll = (LinearLayout) findViewById(R.id.wenzi_info_ll);
        yuyin_info_ll = (LinearLayout) findViewById(R.id.yuyin_info_ll);
        img_info_ll = (LinearLayout) findViewById(R.id.paizhao_img_ll);
        video_image = (ImageView) findViewById(R.id.video_image);
        download = (Button) findViewById(R.id.download);
        yuyin_progressbar_ll = (LinearLayout) findViewById(R.id.yuyin_progressbar_ll);
        yuyin_progressbar = (ProgressBar) findViewById(R.id.yuyin_progressbar);
        yuyin_progressbar_size = (TextView) findViewById(R.id.yuyin_progressbar_size);
        picture_progressbar_ll = (LinearLayout) findViewById(R.id.picture_progressbar_ll);
        picture_progressbar = (ProgressBar) findViewById(R.id.picture_progressbar);
        picture_progressbar_size = (TextView) findViewById(R.id.picture_progressbar_size);
        video_progressbar_ll = (LinearLayout) findViewById(R.id.video_progressbar_ll);
        video_progressbar = (ProgressBar) findViewById(R.id.video_progressbar);
        video_progressbar_size = (TextView) findViewById(R.id.video_progressbar_size);

        textLL = (LinearLayout) findViewById(R.id.ll_text);
        pictureLL = (LinearLayout) findViewById(R.id.ll_picture);
        audioLL = (LinearLayout) findViewById(R.id.ll_audio);
        videoLL = (LinearLayout) findViewById(R.id.ll_video);

        // The request object is used by MyAsyncTask, and maintainBaseMethod is used by download()
        // to start each DownloadTask.
        repairCommonRequest = new RepairCommonRequest(this);
        list = new ArrayList<Attachment>();
        maintainBaseMethod = new MaintainBaseMethod();

        // Creates the shared player up front; later users call initYuYinPlayer again because
        // ReleaseYuYinPlayer sets it to null.
        initYuYinPlayer();

        download.setOnClickListener(this);
        yuyin_info_ll.setOnClickListener(this);
        video_image.setOnClickListener(this);
        tool = new TakeAndSeeMediaTool();
        Product_name = (TextView) findViewById(R.id.Product_name);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // The product name is shown only when the extra is non-empty.
        if (!TTStringUtil
                .isNullorEmpty(getIntent().getStringExtra("Product_name"))) {
            Product_name.setVisibility(View.VISIBLE);
            Product_name.setText(getIntent().getStringExtra("Product_name"));
        }

        if (!TTStringUtil.isNullorEmpty(getIntent().getStringExtra(
                MultimediaConfig.FK_ID))) {
            // Long.parseLong throws NumberFormatException unless the extra is a decimal number, so
            // FK_ID must be passed as digits.
            fkId = Long.parseLong(getIntent().getStringExtra(
                    MultimediaConfig.FK_ID));
        }
        typeEx = getIntent().getIntExtra(MultimediaConfig.TYPEEX, 0);

        // A non-empty list from the intent takes precedence; the remote fetch runs only when the
        // list is null or empty.
        list = (List<Attachment>) getIntent().getSerializableExtra(
                "AttachmentList");

        if (list != null && list.size() > 0) {

            // Besides filtering, this call renders each attachment already on disk, so it needs
            // the views bound in initFindViewById.
            needDownLoadList = getNeedDownLoadList(list);
            if (needDownLoadList != null && needDownLoadList.size() > 0) {
                download.setVisibility(View.VISIBLE);
            }
        } else {
            // 加载数据
            showWaitLayer();
            // The wait layer is closed again in MyAsyncTask.onPostExecute.
            if (fkId != 0) {
                new MyAsyncTask(fkId, typeEx).executeTask();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download) {
            if (needDownLoadList != null && needDownLoadList.size() > 0) {
                // The current network type is part of the confirmation message, and the OK
                // listener uses it to decide whether anything is downloaded.
                final String netWorkType = BaseApplication.getInstance()
                        .getNetWorkType(RepairMediaViewActivity.this);

                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle(R.string.dialog_title);
                dialog.setMessage(netWorkType
                        + getString(R.string.network_type_nowDL));

                dialog.setPositiveButton(R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // When the type equals the network_type3 string, confirming does
                                // nothing and the button stays visible. Otherwise the sequential
                                // download starts from listIndex and the button is hidden, so a
                                // second tap cannot restart the chain.
                                if (!netWorkType.equals(
                                        getString(R.string.network_type3))) {
                                    download();
                                    download.setVisibility(View.GONE);
                                }
                            }
                        });
                dialog.setNegativeButton(R.string.dialog_no, null);
                dialog.create().show();
            }
        } else if (id == R.id.video_image) {
            // Stops any playing clip first so that audio does not continue behind the video.
            if (yuyinIsPlaying == 1) {
                yuyinPlayer.stop();
                yuyin_info_image.setImageDrawable(getResources().getDrawable(
                        R.drawable.laba_click1));
                yuyinIsPlaying = 0;
            }
            // shipinFile is set by getNeedDownLoadList for a video already on disk or by UIHandler
            // when a video download finishes; those are the two places that make this button
            // visible.
            String videoPath = shipinFile.getPath();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Passes the local file as a file URI to whichever app handles video/mp4.
            intent.setDataAndType(Uri.parse("file:///" + videoPath),
                    "video/mp4");
            startActivity(intent);
        }
    }

    /**
     * Loads the attachment list for the given id and type off the main thread, then does what
     * initData does for a list supplied in the intent.
     */
    private class MyAsyncTask extends
            CustomAsyncTask<Void, Void, Object> {
        long id = 0;
        int typeEx = 0;

        public MyAsyncTask(long repairTaskID, int typeEx) {
            this.id = repairTaskID;
            this.typeEx = typeEx;
        }

        @Override
        protected Object doInBackground(
                Void... params) {

            return repairCommonRequest
                    .getAttachmentListByFKId(id, typeEx);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            BaseInputEntity<List<Attachment>> listResult = (BaseInputEntity<List<Attachment>>) result;

            if (listResult != null) {
                // Only tag "1" counts as success. Any other tag leaves the screen empty with no
                // message, while a null result shows an error toast.
                if (listResult.getTag().equals("1")) {

                    RepairMediaViewActivity.this.list = listResult.getResult();
                    needDownLoadList = getNeedDownLoadList(RepairMediaViewActivity.this.list);
                    if (needDownLoadList != null && needDownLoadList.size() > 0) {
                        download.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Toast.makeText(RepairMediaViewActivity.this,
                        R.string.get_data_error, Toast.LENGTH_SHORT).show();
            }

            // Runs for every result, so the wait layer shown in initData is removed whether or not
            // the fetch succeeded.
            closeWaitLayer();
        }
    }

    /**
     * Plays a local file on the shared player. initYuYinPlayer recreates the player if onPause
     * released it, and reset clears the previous source so that setDataSource is accepted; errors
     * are only logged.
     */
    private void playYuyin(File f) {
        try {
            initYuYinPlayer();
            yuyinPlayer.reset();
            yuyinPlayer.setDataSource(f.getPath());
            // prepare is synchronous and blocks the calling thread until the file is ready.
            yuyinPlayer.prepare();
            yuyinPlayer.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles progress for needDownLoadList[msg.what], with the downloaded amount in the "size"
     * data field. Each attachment type drives its own progress bar, and reaching the bar's maximum
     * finishes that item and starts the next.
     */
    private final class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int downloaded_size = msg.getData().getInt("size");
            // Because msg.what indexes the list, needDownLoadList must not change while downloads
            // are running.
            final Attachment attachment = needDownLoadList.get(msg.what);
            int result = 0;

            switch (attachment.getAttachmentType()) {
            case AttachmentType.Image:
                picture_progressbar.setProgress(downloaded_size);
                // Worked example: a maximum of 2000 with 500 received gives 0.25, shown as 25%.
                float p = (float) downloaded_size
                        / (float) picture_progressbar.getMax();
                result = (int) (p * 100);
                picture_progressbar_size.setText(result + "%");
                // Completion is detected when the amount equals the maximum set in
                // DownloadTask.run. Setting the maximum to 0 afterwards stops a repeated final
                // message from completing the item again.
                if (picture_progressbar.getMax() == downloaded_size) {
                    picture_progressbar.setMax(0);
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.the_picture_download_finish),
                            Toast.LENGTH_LONG).show();
                    picture_progressbar_ll.setVisibility(View.GONE);
                    addViewForImage(attachment);

                    // 继续下载
                    if (listIndex <= needDownLoadList.size()) {
                        // Chains the next transfer. With three pending items, download() runs at
                        // listIndex 1, 2 and 3 and stops once listIndex reaches 4, so transfers
                        // happen one after another.
                        download();
                    }
                }
                break;
            case AttachmentType.Audio:
                yuyin_progressbar.setProgress(downloaded_size);
                p = (float) downloaded_size
                        / (float) yuyin_progressbar.getMax();
                result = (int) (p * 100);
                yuyin_progressbar_size.setText(result + "%");
                if (yuyin_progressbar.getMax() == downloaded_size) {
                    yuyin_progressbar.setMax(0);
                    yuyin_progressbar_ll.setVisibility(View.GONE);
                    yuyin_info_ll.setVisibility(View.VISIBLE);
                    // A clip whose duration cannot be read is logged and skipped, and the chain
                    // still continues.
                    try {
                        addViewForAudio(attachment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 继续下载
                    if (listIndex <= needDownLoadList.size()) {
                        // The audio finish toast appears only after the last item, while the image
                        // and video toasts appear for each item.
                        download();
                    } else {
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.the_sound_download_finish),
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case AttachmentType.Video:
                video_progressbar.setProgress(downloaded_size);
                p = (float) downloaded_size
                        / (float) video_progressbar.getMax();
                result = (int) (p * 100);
                video_progressbar_size.setText(result + "%");
                if (video_progressbar.getMax() == downloaded_size) {
                    video_progressbar.setMax(0);
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.the_video_download_finish),
                            Toast.LENGTH_LONG).show();
                    video_progressbar_ll.setVisibility(View.GONE);
                    video_image.setVisibility(View.VISIBLE);
                    // Remembers the downloaded file for the video button, built from the local
                    // folder and the file name taken from the description.
                    shipinFile = new File(fileDir.getPath()
                            + "/"
                            + FileUtils.getFileName(attachment.getDescription()));

                    // 继续下载
                    if (listIndex <= needDownLoadList.size()) {
                        download();
                    }
                }
                break;
            }
        }
    }

    /**
     * Starts the item at listIndex - 1 and advances listIndex before the transfer begins, so the
     * handler's later check already sees the position of the following item.
     */
    private void download() {
        int i = listIndex - 1;
        listIndex++;

        // The extension is the text after the last dot of the description, e.g. "media/clip.mp3"
        // gives "mp3"; with no dot, lastIndexOf returns -1 and the whole description is used. Only
        // mp3, jpg and mp4 reveal a section, and the comparison is case-sensitive.
        fileType = needDownLoadList.get(i).getDescription()
                .substring(needDownLoadList.get(i).getDescription().lastIndexOf(".") + 1,
                        needDownLoadList.get(i).getDescription().length());
        if (fileType.equals("mp3")) {
            audioLL.setVisibility(View.VISIBLE);
            yuyin_progressbar_ll.setVisibility(View.VISIBLE);
        }
        if (fileType.equals("jpg")) {
            pictureLL.setVisibility(View.VISIBLE);
            picture_progressbar_ll.setVisibility(View.VISIBLE);
        }
        if (fileType.equals("mp4")) {
            videoLL.setVisibility(View.VISIBLE);
            video_progressbar_ll.setVisibility(View.VISIBLE);
        }
        // If building or starting the task fails, the error is only logged. No completion message
        // then arrives, so the chain stops at this item.
        try {
            DownloadTask task = new DownloadTask(i, needDownLoadList.get(i)
                    .getDescription());
            maintainBaseMethod.startUploadDownloadThread(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runnable handed to maintainBaseMethod; it performs one attachment transfer and forwards its
     * progress to the handler.
     */
    private final class DownloadTask implements Runnable {
        private String target;
        private int i;

        public DownloadTask(int i, String target) throws Exception {
            // The full URL is the configured file base URL followed by the attachment's
            // description, so the description is read as a path relative to that base.
            this.target = BaseApplication.getInstance().getNetWorkURL()
                    .getFileURL() + target;
            this.i = i;
        }

        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // fileType still holds this item's extension, because download() is called
                    // again only after this item completes.
                    if (fileType.equals("mp3")) {
                        servcie = new DownloadMethod(i, target,
                                fileDir.getPath(), MultimediaConfig.ThreadCount,
                                RepairMediaViewActivity.this);

                        // The bar's maximum becomes the file size reported by DownloadMethod, and
                        // UIHandler marks completion when the reported amount equals it.
                        yuyin_progressbar.setMax(servcie.fileSize);
                    } else if (fileType.equals("jpg")) {
                        servcie = new DownloadMethod(i, target,
                                fileDir.getPath(), MultimediaConfig.ThreadCount,
                                RepairMediaViewActivity.this);

                        picture_progressbar.setMax(servcie.fileSize);
                    } else if (fileType.equals("mp4")) {
                        servcie = new DownloadMethod(i, target,
                                fileDir.getPath(), MultimediaConfig.ThreadCount,
                                RepairMediaViewActivity.this);

                        video_progressbar.setMax(servcie.fileSize);
                    }
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.the_sdcard_does_not_exist),
                            Toast.LENGTH_LONG).show();
                }
                servcie.isPause = false;
                servcie.download(new IDownloadListener() {
                    @Override
                    public void onDownload(int index, int downloaded_size) {
                        Message msg = new Message();
                        msg.what = index;
                        msg.getData().putInt("size", downloaded_size);
                        handler.sendMessage(msg);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 播放语音监听
    public void initYuYinPlayer() {
        // Creates the player only when none exists, so callers may invoke this before each use.
        // The completion listener stops playback, restores the idle icon on the last-started row
        // and clears the playing flag.
        if (yuyinPlayer == null) {
            yuyinPlayer = new MediaPlayer();
            yuyinPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            yuyinPlayer.stop();
                            yuyin_info_image.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.laba_click1));
                            yuyin_info_image
                                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
                            yuyinIsPlaying = 0;
                        }
                    });
        }
    }

    /**
     * Image URLs for the full-screen viewer; they are built from list on the first thumbnail tap
     * and reused after that.
     */
    public String[] imageUrls;

    /**
     * Adds a thumbnail row for an image file found in the local media folder.
     */
    public void addViewForImage(final Attachment repairMediaInfo) {
        final View view = LayoutInflater.from(this).inflate(
                R.layout.multimediapaizhao_list_item, null);
        ImageView paizhao_list_imag = (ImageView) view
                .findViewById(R.id.paizhao_list_imag);
        TextView paizhao_list_picname = (TextView) view
                .findViewById(R.id.paizhao_list_picname);
        TextView paizhao_list_size = (TextView) view
                .findViewById(R.id.paizhao_list_size);

        // Takes the file name from the description when one is present, else from the original
        // file name; addViewForAudio uses the same rule.
        String nameString;
        if (repairMediaInfo.getDescription() == null) {
            nameString = repairMediaInfo.getOriginalFileName();
        } else {
            nameString = FileUtils.getFileName(repairMediaInfo.getDescription());
        }

        // decodeFile returns null for a file it cannot read, and then the row shows no picture.
        Bitmap bitmap = BitmapFactory.decodeFile(MultimediaConfig.MEDIA_FILES
                + "/" + nameString);
        paizhao_list_imag.setImageBitmap(bitmap);
        paizhao_list_picname.setText(repairMediaInfo.getOriginalFileName());
        paizhao_list_size.setText("");

        // 文件不完整时解码为null，不放入缓存
        if (bitmap != null) {
            cached.add(bitmap);
        }

        final String s = nameString;
        paizhao_list_imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUrls == null) {
                    imageUrls = RepairMediaHelper.initImageUrls(list);
                }
                int current = 0;

                Intent intent = new Intent(RepairMediaViewActivity.this,
                        ImageShowActivity.class);
                StringBuffer sb = new StringBuffer();
                // The loop does not stop at a match, so current is the last URL containing the
                // name. For URLs "p/a.jpg" and "p/b.jpg" and the name "b.jpg", current is 1 and
                // imgUrls is "p/a.jpg;p/b.jpg;" with a trailing separator; with no match, current
                // stays 0.
                for (int i = 0; i < imageUrls.length; i++) {
                    if (imageUrls[i].contains(s)) {
                        current = i;
                    }
                    sb.append(imageUrls[i]);
                    sb.append(";");
                }
                intent.putExtra("current", current);
                intent.putExtra("imgUrls", sb.toString());
                startActivity(intent);
            }
        });
        img_info_ll.addView(view);

        // Reveals the picture section for images found on disk, since download() is not what made
        // it visible in that case.
        if (pictureLL.getVisibility() == View.GONE) {
            pictureLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decoded bitmaps held by this activity and recycled in onDestroy.
     */
    public List<Bitmap> cached = new LinkedList<Bitmap>();

    /**
     * Adds a playable row for a local audio file and shows its duration. Preparation errors
     * propagate, so callers can catch them and skip the row.
     */
    public void addViewForAudio(final Attachment repairMediaInfo)
            throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException {
        final View view = LayoutInflater.from(this).inflate(
                R.layout.multimediayuyin_list_item, null);
        TextView yuyin_info_time = (TextView) view
                .findViewById(R.id.yuyin_info_time);
        final ImageView yuyin_info_image_current = (ImageView) view
                .findViewById(R.id.yuyin_info_image);

        String nameString;
        if (repairMediaInfo.getDescription() == null) {
            nameString = repairMediaInfo.getOriginalFileName();
        } else {
            nameString = FileUtils.getFileName(repairMediaInfo.getDescription());
        }

        // The tag carries the file name to the tap listener.
        view.setTag(nameString);

        // 获取音频时长
        yuyinFile = new File(MultimediaConfig.MEDIA_FILES + "/" + nameString);
        initYuYinPlayer();
        yuyinPlayer.reset();
        yuyinPlayer.setDataSource(yuyinFile.getPath());
        yuyinPlayer.prepare();
        String yuyinTime = tool.getYuyinTime(yuyinPlayer.getDuration());
        yuyin_info_time.setText(yuyinTime);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is shared by all rows, so a tap while any clip plays stops playback
                // instead of starting this clip; a second tap is then needed to play it.
                if (yuyinIsPlaying == 1) {
                    yuyinIsPlaying = 0;
                    yuyinPlayer.stop();
                    yuyin_info_image_current.setImageDrawable(getResources()
                            .getDrawable(R.drawable.laba_click1));
                } else {
                    String fileName = (String) view.getTag();
                    yuyinFile = new File(MultimediaConfig.MEDIA_FILES + "/"
                            + fileName);
                    if (null != yuyinFile && yuyinFile.exists()) {
                        // Storing this row's icon lets the completion listener and
                        // ReleaseYuYinPlayer reset the right row.
                        yuyin_info_image = yuyin_info_image_current;
                        yuyin_info_image_current
                                .setImageDrawable(getResources().getDrawable(
                                        R.drawable.laba_click2));
                        yuyin_info_image_current
                                .setScaleType(ImageView.ScaleType.CENTER_CROP);
                        playYuyin(yuyinFile);
                        yuyinIsPlaying = 1;
                    }
                }
            }
        });
        yuyin_info_ll.addView(view);

        if (audioLL.getVisibility() == View.GONE) {
            audioLL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops playback when the screen goes to the background; later plays
        // recreate the player through initYuYinPlayer.
        ReleaseYuYinPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReleaseYuYinPlayer();
        // Bitmaps in cached are recycled here and must not be drawn after this point.
        for (Bitmap c : cached) {
            c.recycle();
        }
        System.gc();
    }

    /**
     * Frees the player and marks nothing as playing; on a second call the player is already null,
     * so only the flag check runs.
     */
    private void ReleaseYuYinPlayer() {
        if (yuyinPlayer != null) {
            yuyinPlayer.release();
            yuyinPlayer = null;
        }
        // the released player can no longer be playing
        if (yuyinIsPlaying == 1) {
            yuyinIsPlaying = 0;
            if (yuyin_info_image != null) {
                yuyin_info_image.setImageDrawable(getResources().getDrawable(
                        R.drawable.laba_click1));
            }
        }
    }

    // 返回需要下载的数据
    public List<Attachment> getNeedDownLoadList(List<Attachment> list) {
        List<Attachment> needDownloadList = new ArrayList<Attachment>();
        boolean isExist = false;
        // Handles each attachment in turn. Text entries are shown in the text section and never
        // queued. Other types are looked up by file name in the local media folder, rendered when
        // found, and queued for download when missing or when their audio row could not be built.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDescription() == null) {
                String name = list.get(i).getOriginalFileName();
                if (list.get(i).getAttachmentType() == AttachmentType.Text) {
                    wenzi_info.setText(list.get(i).getDescription());
                    wenzi_info_ll.setVisibility(View.VISIBLE);
                    textLL.setVisibility(View.VISIBLE);
                    continue;
                } else {
                    File selectFile = new File(MultimediaConfig.MEDIA_FILES
                            + "/" + name);
                    if (selectFile.exists()) {
                        if (list.get(i).getAttachmentType() == AttachmentType.Image) {
                            addViewForImage(list.get(i));
                            isExist = true;
                        } else if (list.get(i).getAttachmentType() == AttachmentType.Audio) {
                            try {
                                addViewForAudio(list.get(i));
                                isExist = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (list.get(i).getAttachmentType() == AttachmentType.Video) {
                            // A video on disk is not rendered here; the path is kept for the video
                            // button.
                            shipinFile = new File(MultimediaConfig.MEDIA_FILES
                                    + "/" + name);
                            video_image.setVisibility(View.VISIBLE);
                            isExist = true;
                        }
                    }
                }
            } else {
                // The file name is the last path segment, e.g. "files/photos/abc.jpg" gives
                // "abc.jpg"; for text attachments this segment is the text that is shown.
                String[] str = list.get(i).getDescription().split("\\/");
                if (list.get(i).getAttachmentType() == AttachmentType.Text) {
                    wenzi_info.setText(str[str.length - 1]);
                    wenzi_info_ll.setVisibility(View.VISIBLE);
                    textLL.setVisibility(View.VISIBLE);
                    continue;
                } else {
                    File selectFile = new File(MultimediaConfig.MEDIA_FILES
                            + "/" + str[str.length - 1]);
                    if (selectFile.exists()) {
                        if (list.get(i).getAttachmentType() == AttachmentType.Image) {
                            addViewForImage(list.get(i));
                            isExist = true;
                        } else if (list.get(i).getAttachmentType() == AttachmentType.Audio) {
                            try {
                                addViewForAudio(list.get(i));
                                isExist = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (list.get(i).getAttachmentType() == AttachmentType.Video) {
                            shipinFile = new File(MultimediaConfig.MEDIA_FILES
                                    + "/" + str[str.length - 1]);
                            video_image.setVisibility(View.VISIBLE);
                            videoLL.setVisibility(View.VISIBLE);
                            isExist = true;
                        }
                    }
                }
            }

            // 如果不存在，添加到列表里面
            if (!isExist) {
                needDownloadList.add(list.get(i));
            }

            // Reset for each item; the continue branches skip this line, but they never set the
            // flag.
            isExist = false;
        }
        return needDownloadList;
    }
}
