/*
 * Plays videos in VideoActivity under Robolectric, with VideoTests preparing the environment and
 * building the player from an intent that carries a ForkliftVideoLabelEntity. One test reads a
 * video that is not on the device through a loopback proxy URL, compares it byte for byte with the
 * server content, and waits until the proxy holds it as a local file. Another moves a finished
 * download into the culture folder and checks that the player uses that path. A third closes the
 * player and waits for the server's play count and time to grow. The last taps share and expects a
 * chooser.
 */
package com.belvodex.hmp_024.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.VideoTests;
import com.belvodex.hmp_024.download.DownloadService;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.util.GlobleAPP;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.lidroid.xutils.http.HttpHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import hmpserver.VideoApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24: playing a video that is not on the device, and the play time reported on close. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void setUp() throws Exception {
        VideoTests.setUp();
    }

    /**
     * Gives the entity only an id, a relative URL and a start of "0". It returns the controller
     * rather than the activity, so a test can drive the lifecycle later.
     */
    private static ActivityController<VideoActivity> player(String id, String url) {
        ForkliftVideoLabelEntity video = new ForkliftVideoLabelEntity();
        video.setVideo_id(id);
        video.setVideo_url(url);
        video.setVideo_begin("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("Video", video);
        return VideoTests.player(intent);
    }

    @Test
    public void videoNotOnTheDeviceStreamsThroughTheCache() throws Exception {
        String url = "HMP_024/uploads/video/g2_care.mp4";
        final VideoActivity a = player("V103", url).get();
        // A video that is absent from the device reaches the VideoView as a loopback http address,
        // not as the remote URL.
        String path = shadowOf((VideoView) a.findViewById(R.id.video_view)).getVideoPath();
        assertTrue(path, path.startsWith("http://127.0.0.1:"));

        // Reads the proxy stream to its end. The loop stops as soon as read returns 0 or -1.
        InputStream in = new URL(path).openStream();
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            played.write(buf, 0, n);
        }
        in.close();
        assertArrayEquals(VideoApi.bytes(url, 90000), played.toByteArray());
        // The cache is queried with the full address, the default URL head plus the relative path,
        // not the path alone.
        final String full = MyTools.getDefaultUrlhead() + url;
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return GlobleAPP.getProxy(RuntimeEnvironment.getApplication()).isCached(full);
            }
        });
        // Once the video is cached, the proxy URL for the same address points at a local file.
        assertTrue(GlobleAPP.getProxy(RuntimeEnvironment.getApplication()).getProxyUrl(full).startsWith("file:"));
        // the player's seek bar shows what is cached
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((SeekBar) a.findViewById(R.id.progress_bar)).getSecondaryProgress() == 100;
            }
        });
    }

    @Test
    public void downloadedVideoMovedToTheCultureFolderPlaysFromThere() throws Exception {
        String url = "HMP_024/uploads/video/h3_intro.mp4";
        File forklift = new File(VideoActivity.DOWNLOAD_PATH_FORKLIFT, "h3_intro.mp4");
        // Before touching the file, the test waits for download entry 0 to reach SUCCESS, so the
        // rename below moves a complete file.
        VideoTests.record(url, forklift.getPath(), 180000, "H3系列介绍");
        VideoTests.startMain();
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DownloadService.getDownloadManager(RuntimeEnvironment.getApplication()).getDownloadInfo(0).getState()
                        == HttpHandler.State.SUCCESS;
            }
        });
        File culture = new File(VideoActivity.DOWNLOAD_PATH_CULTURE, "h3_intro.mp4");
        culture.getParentFile().mkdirs();
        // The parent folders are created first because the culture folder may not exist yet.
        // renameTo returns false on failure, so a move that did not happen fails here.
        assertTrue(forklift.renameTo(culture));
        VideoActivity a = player("V101", url).get();
        // The player must find the moved file and play that local path directly.
        assertEquals(culture.getPath(), shadowOf((VideoView) a.findViewById(R.id.video_view)).getVideoPath());
    }

    @Test
    public void closingThePlayerReportsThePlayTime() throws Exception {
        // The same map is read again inside the wait below, so the test relies on it reflecting
        // the server's later updates.
        final Map<String, String> video = VideoApi.video("V102");
        final long count = Long.parseLong(video.get("Video_playcount"));
        long time = Long.parseLong(video.get("Video_playtime"));
        ActivityController<VideoActivity> c = player("V102", "HMP_024/uploads/video/h3_drive.mp4");
        // Playing for just over a second before closing is what lets the reported time reach at
        // least time + 1 in the final assertion.
        Thread.sleep(1100);
        // Closing runs pause, stop and destroy in order, the path on which the play report is
        // sent.
        c.pause().stop().destroy();
        // The report arrives asynchronously, so the test waits for the count to rise by exactly
        // one before checking the time.
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Long.parseLong(video.get("Video_playcount")) == count + 1;
            }
        });
        assertTrue(Long.parseLong(video.get("Video_playtime")) >= time + 1);
    }

    @Test
    public void sharingThenLeavingThePlayer() throws Exception {
        ForkliftVideoLabelEntity video = new ForkliftVideoLabelEntity();
        video.setVideo_id("V101");
        video.setVideo_title("H3系列内燃叉车介绍");
        video.setVideo_url("HMP_024/uploads/video/h3_intro.mp4");
        video.setVideo_begin("0");
        // The sharing address gives the share action something to send. The first child of the
        // title bar is the control that must start an ACTION_CHOOSER intent.
        video.setVideo_Sharing("http://127.0.0.1:16666/share/V101");
        ActivityController<VideoActivity> c = VideoTests.player(
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("Video", video));
        ((ViewGroup) c.get().findViewById(R.id.Mytitlebar)).getChildAt(0).performClick();
        assertEquals(Intent.ACTION_CHOOSER, VideoTests.nextStarted(c.get()).getAction());
        // Leaving the player after sharing must complete the whole close sequence without
        // throwing.
        c.pause().stop().destroy();
    }
}
