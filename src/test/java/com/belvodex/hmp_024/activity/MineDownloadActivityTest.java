/*
 * Tests the download list, its pause, resume, retry and delete, and playback of the downloaded
 * file. Each test records a download with VideoTests.record and then starts the main screen, which
 * begins the download. It then waits on download 0's state through the manager from
 * DownloadService and checks the file written under Common.getPath. Some tests hold server answers
 * on latches so they can act while a download is still running.
 */
package com.belvodex.hmp_024.activity;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.VideoTests;
import com.belvodex.hmp_024.common.Common;
import com.belvodex.hmp_024.download.DownloadInfo;
import com.belvodex.hmp_024.download.DownloadManager;
import com.belvodex.hmp_024.download.DownloadService;
import com.belvodex.hmp_024.fragment.Mine_DownloadListFragment;
import com.belvodex.hmp_024.fragment.Mine_LocalVideoListFragment;
import com.belvodex.hmp_024.view.RelDownloadview;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.lidroid.xutils.http.HttpHandler;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import hmpserver.HmpServer;
import hmpserver.VideoApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 25 (and 24's local file): the download list fed at start, pause/resume, retry, delete. */
@RunWith(RobolectricTestRunner.class)
public class MineDownloadActivityTest {

    /**
     * The server path of the test video. It is used for recording, for the expected bytes and as
     * the player's video URL.
     */
    private static final String H3 = "HMP_024/uploads/video/h3_intro.mp4";

    @Before
    public void setUp() throws Exception {
        VideoTests.setUp();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
    }

    /**
     * Joins the app's download directory with a file name, as in target("slow.mp4").
     */
    private static String target(String name) {
        return Common.getPath(RuntimeEnvironment.getApplication()) + name;
    }

    private static DownloadManager manager() {
        return DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
    }

    private static DownloadInfo info(int i) {
        return manager().getDownloadInfo(i);
    }

    /**
     * Checks only download 0's state; it is meant for VideoTests.waitFor.
     */
    private static Callable<Boolean> state(final HttpHandler.State s) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return info(0).getState() == s;
            }
        };
    }

    /**
     * Reads the RelDownloadview of the first laid-out row. Tests call it again after each click
     * instead of keeping the view.
     */
    private static RelDownloadview downloadingItem() {
        RecyclerView rv = (RecyclerView) Mine_DownloadListFragment.getInstance().getView().findViewById(R.id.recyclerview);
        return (RelDownloadview) VideoTests.laidOut(rv).getChildAt(0).findViewById(R.id.Reldownloadview);
    }

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void recordedVideoDownloadsAtStartAndThenPlaysFromTheFile() throws Exception {
        VideoTests.record(H3, target("h3_intro.mp4"), 180000, "H3系列介绍");
        VideoTests.startMain();
        MineDownloadActivity a = Robolectric.buildActivity(MineDownloadActivity.class).setup().get();
        VideoTests.waitFor(state(HttpHandler.State.SUCCESS));
        // The saved file must equal the 180000 bytes that VideoApi serves for that path.
        assertArrayEquals(VideoApi.bytes(H3, 180000), read(target("h3_intro.mp4")));

        Mine_LocalVideoListFragment local = Mine_LocalVideoListFragment.getInstance();
        // onRefresh rescans the local files, so the count shows the downloaded video.
        local.onRefresh();
        assertEquals("视频:1个", ((TextView) local.getView().findViewById(R.id.tv_videoCount)).getText().toString());

        ForkliftVideoLabelEntity video = new ForkliftVideoLabelEntity();
        video.setVideo_id("V101");
        video.setVideo_url(H3);
        VideoActivity player = VideoTests.player(new Intent(a, VideoActivity.class).putExtra("Video", video)).get();
        VideoView vv = (VideoView) player.findViewById(R.id.video_view);
        // The player is given the local file under DOWNLOAD_PATH_FORKLIFT, not the server URL.
        assertEquals(VideoActivity.DOWNLOAD_PATH_FORKLIFT + "h3_intro.mp4", shadowOf(vv).getVideoPath());
    }

    @Test
    public void pausedDownloadResumesFromTheStateButton() throws Exception {
        final String path = "HMP_024/uploads/video/slow.mp4";
        final CountDownLatch hold = new CountDownLatch(1);
        // Counts requests so that only the first one waits on the latch; later requests are
        // answered at once.
        final AtomicInteger requests = new AtomicInteger();
        HmpServer.get().rest(path, new HmpServer.Api() {
            public Object handle(HmpServer.Req req) throws Exception {
                if (requests.getAndIncrement() == 0) {
                    hold.await(10, TimeUnit.SECONDS);
                }
                return VideoApi.bytes(path, 50000);
            }
        });
        VideoTests.record(path, target("slow.mp4"), 50000, "慢速视频");
        VideoTests.startMain();
        Robolectric.buildActivity(MineDownloadActivity.class).setup();
        assertEquals("暂停", downloadingItem().tv_state.getText().toString());

        // The first press cancels the held download, and the state text changes. The second press
        // starts a new request, which is not held, so the download reaches SUCCESS.
        downloadingItem().stateimg.performClick();
        VideoTests.waitFor(state(HttpHandler.State.CANCELLED));
        assertEquals("继续", downloadingItem().tv_state.getText().toString());

        downloadingItem().stateimg.performClick();
        VideoTests.waitFor(state(HttpHandler.State.SUCCESS));
        // the paused request's answer comes last and leaves the file alone
        hold.countDown();
        // Waits until no thread named xutils-download is left, so the late answer has finished
        // before the file is compared.
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (t.getName().equals("xutils-download")) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertArrayEquals(VideoApi.bytes(path, 50000), read(target("slow.mp4")));
    }

    /** the list is scrolled just after a download ends: the ended one leaves the list with its notice */
    @Test
    public void listScrollsJustAfterADownloadEnds() throws Exception {
        final CountDownLatch hold = new CountDownLatch(1);
        final CountDownLatch end = new CountDownLatch(1);
        // one.mp4 waits on hold and two.mp4 on end. end is released only in the finally, so
        // two.mp4 stays running for the whole test.
        for (final String name : new String[]{"one.mp4", "two.mp4"}) {
            final String path = "HMP_024/uploads/video/" + name;
            HmpServer.get().rest(path, new HmpServer.Api() {
                public Object handle(HmpServer.Req req) throws Exception {
                    (name.equals("one.mp4") ? hold : end).await(10, TimeUnit.SECONDS);
                    return VideoApi.bytes(path, 50000);
                }
            });
            VideoTests.record(path, target(name), 50000, name);
        }
        try {
            VideoTests.startMain();
            Robolectric.buildActivity(MineDownloadActivity.class).setup();
            final RecyclerView list = (RecyclerView) Mine_DownloadListFragment.getInstance().getView().findViewById(R.id.recyclerview);
            // one row in sight
            int row = VideoTests.laidOut(list).getChildAt(0).getHeight();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, row);
            hold.countDown();
            // the end reaches the list between two steps of the user's scroll (no layout between)
            long until = System.currentTimeMillis() + 20000;
            // runOneTask handles one main-looper task at a time, for up to 20 seconds, so the
            // scroll comes right after the task that reports the end, with no layout pass in
            // between.
            while (info(0).getState() != HttpHandler.State.SUCCESS && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                Thread.sleep(5);
            }
            list.scrollBy(0, row);
            VideoTests.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Only the still-held two.mp4 should remain in the list.
                    return list.getAdapter().getItemCount() == 1;
                }
            });
        } finally {
            end.countDown();
        }
    }

    @Test
    public void failedDownloadIsRetriedAndResumesWithARange() throws Exception {
        String drive = "HMP_024/uploads/video/h3_drive.mp4";
        // A partial file with the first 100000 of the 120000 bytes, so a resumed request should
        // ask from offset 100000.
        FileOutputStream partial = new FileOutputStream(target("h3_drive.mp4"));
        partial.write(VideoApi.bytes(drive, 120000), 0, 100000);
        partial.close();
        // With silent set, the download started at launch fails; the finally clears it so the
        // retry can succeed.
        HmpServer.get().silent = true;
        try {
            VideoTests.record(drive, target("h3_drive.mp4"), 120000, "H3驾驶操作");
            VideoTests.startMain();
            VideoTests.waitFor(state(HttpHandler.State.FAILURE));
            Robolectric.buildActivity(MineDownloadActivity.class).setup();
            assertEquals("继续", downloadingItem().tv_state.getText().toString());
        } finally {
            HmpServer.get().silent = false;
        }
        VideoTests.waitFor(state(HttpHandler.State.SUCCESS));
        // The retry asked for the rest of the file, starting at the partial file's length.
        assertEquals("bytes=100000-", VideoApi.RANGES.get(drive));
        assertArrayEquals(VideoApi.bytes(drive, 120000), read(target("h3_drive.mp4")));
    }

    @Test
    public void checkedLocalVideosAreDeleted() throws Exception {
        VideoTests.record(H3, target("h3_intro.mp4"), 180000, "H3系列介绍");
        VideoTests.startMain();
        VideoTests.waitFor(state(HttpHandler.State.SUCCESS));
        MineDownloadActivity a = Robolectric.buildActivity(MineDownloadActivity.class).setup().get();
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager_download)).setCurrentItem(1);
        final Mine_LocalVideoListFragment local = Mine_LocalVideoListFragment.getInstance();
        RecyclerView rv = VideoTests.laidOut((RecyclerView) local.getView().findViewById(R.id.recy_forkliftvideo));
        ((CheckBox) rv.getChildAt(0).findViewById(R.id.checkbox)).performClick();

        local.getView().findViewById(R.id.btn_delete).performClick();
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The delete confirmation is shown as a child fragment; this waits until it
                // exists.
                return local.getChildFragmentManager().getFragments() != null;
            }
        });
        // Reads the private builder through reflection and fires its positive action with the
        // shown dialog, as if confirm had been pressed.
        Field f = Mine_LocalVideoListFragment.class.getDeclaredField("builder");
        f.setAccessible(true);
        ((Dialog.Builder) f.get(local)).onPositiveActionClicked(
                (DialogFragment) local.getChildFragmentManager().getFragments().get(0));
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until both the manager's record list is empty and the count text reads
                // zero, because both are updated by the delete.
                return manager().findAllDownLoadList().isEmpty()
                        && "视频:0个".equals(((TextView) local.getView().findViewById(R.id.tv_videoCount)).getText().toString());
            }
        });
        assertFalse(new File(target("h3_intro.mp4")).exists());
        assertEquals(0, manager().getDownloadInfoListCount());
    }
}
