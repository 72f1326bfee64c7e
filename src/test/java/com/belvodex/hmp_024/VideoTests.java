package com.belvodex.hmp_024;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.belvodex.hmp_024.activity.MainActivity;
import com.belvodex.hmp_024.activity.VideoActivity;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.download.DownloadInfo;
import com.belvodex.hmp_024.download.DownloadService;
import com.belvodex.hmp_024.service.impl.CommonDBServiceImpl;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.vo.entity.VideoDownLoadRecordEntity;
import com.belvodex.hmp_tools.util.AppHelper;
import com.lidroid.xutils.DbUtils;
import com.tt.android.util.TTDBUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import hmpserver.HmpServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the video tests: the stand-in and the server address the start leaves behind,
 * a clean download store, the device's video record table, waiting for background work.
 */
public class VideoTests {

    /**
     * a new process after the start's device login (SD card in, the stand-in's address, token and
     * user), with no downloads and an empty video record table
     */
    public static void setUp() throws Exception {
        // Storage is mounted before login and before any singleton is rebuilt, so paths chosen at
        // creation see the SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HmpServer.start().silent = false;
        MineTests.deviceLogin();
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Videos last 100 ms with no preparation delay, so playback finishes within a few
                // looper rounds.
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
        // Every fragment singleton the main screen or the download pages may use is reset, so none
        // keeps a view from an earlier test.
        for (String c : new String[]{"HomeFragment", "IntroFragment", "HeliInfoFragment", "HeliNewsFragment",
                "ForkliftFragment", "MineFragment", "TagFragment", "CultureFragment", "IdealBeliefFragment",
                "ForkLiftVideoFragment", "Mine_DownloadListFragment", "Mine_LocalVideoListFragment"}) {
            setStatic("com.belvodex.hmp_024.fragment." + c, "instance", null);
        }
        setStatic(ForkLiftSharedPreferences.class.getName(), "instance", null);
        // Clearing DOWNLOAD_MANAGER makes the next use build a manager that reads the emptied
        // store below.
        setStatic(DownloadService.class.getName(), "DOWNLOAD_MANAGER", null);
        // All DownloadInfo rows are removed from the video database.
        DbUtils.create(app, Config.db__dir_video, Config.db_name_Video).deleteAll(DownloadInfo.class);
        // A null where clause deletes every row of the video record table.
        new CommonDBServiceImpl(app).dbmanager.deleteData(TTDBUtil.getTableName(VideoDownLoadRecordEntity.class), null, null);
    }

    /** MainActivity as the start opens it (its creation fills the download list) */
    public static MainActivity startMain() {
        Intent intent = new Intent();
        // The intent carries the package and class names, the way the start launches the main
        // screen.
        intent.setClassName(AppHelper.getInstance().getPackageName(), AppHelper.getInstance().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** a video record on the device, as StartUploadVideoDatabase reads them */
    public static void record(String url, String path, long size, String name) throws Exception {
        VideoDownLoadRecordEntity r = new VideoDownLoadRecordEntity();
        r.setFILEURL(url);
        r.setFILEPATH(path);
        // The size is stored as text, and the record is marked finished with "SUCCESS".
        r.setFILESIZE(String.valueOf(size));
        r.setFILESTATE("SUCCESS");
        r.setVIDEONAME(name);
        new CommonDBServiceImpl(RuntimeEnvironment.getApplication()).saveVideo(r);
    }

    /** runs the main looper (its clock moving on) and waits until the condition holds */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        MineTests.waitFor(condition);
    }

    /** the item views a RecyclerView shows after a layout pass */
    public static RecyclerView laidOut(RecyclerView rv) {
        return MineTests.laidOut(rv);
    }

    /** starts the player; the host's VideoView reports a 10 s video as a device's player would */
    public static ActivityController<VideoActivity> player(Intent intent) {
        // The duration is set after create but before start, so the player sees a 10 s video from
        // the moment it starts.
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, intent).create();
        shadowOf((VideoView) c.get().findViewById(R.id.video_view)).setDuration(10000);
        return c.start().postCreate(null).resume().visible();
    }

    public static Intent nextStarted(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        // A static field, so the target object is null.
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
