/*
 * Drives the Tags tab end to end under Robolectric against the local HmpServer, which
 * VideoTests.setUp prepares before each test. openTag starts MainActivity, switches to the tag
 * list, waits until three tag rows are laid out, clicks the row whose button text matches, and
 * returns the intent that click started. showList then builds ForkliftVideoListActivity from that
 * intent and waits for its first video row. The tests check the video row and the player intent it
 * starts, that a tag list answer arriving after MainActivity is destroyed still reaches
 * ForkLiftSharedPreferences, and that a second list shown with the server silent is filled from
 * the DbUtils copy the first one saved.
 */
package com.belvodex.hmp_024.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.VideoTests;
import com.belvodex.hmp_024.activity.ForkliftVideoListActivity;
import com.belvodex.hmp_024.activity.MainActivity;
import com.belvodex.hmp_024.activity.VideoActivity;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.vo.entity.ForkliftVideoLabelEntity;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_tools.util.AppHelper;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import hmpserver.HmpServer;

import static org.junit.Assert.assertEquals;

/** Job 23: the Tags tab, a tag's videos (saved for offline use), a video opens the player. */
@RunWith(RobolectricTestRunner.class)
public class TagFragmentTest {

    @Before
    public void setUp() throws Exception {
        VideoTests.setUp();
    }

    /**
     * Passes the view through VideoTests.laidOut before its children are read; every child count
     * and child lookup in these tests is taken from the view this returns.
     */
    private static RecyclerView list(android.app.Activity a, int id) {
        return VideoTests.laidOut((RecyclerView) a.findViewById(id));
    }

    /** opens the Tags tab and taps the tag with this name; returns the intent it starts */
    private static Intent openTag(String name) throws Exception {
        final MainActivity main = VideoTests.startMain();
        main.findViewById(R.id.rl_menu_tag).performClick();
        // The tag list loads asynchronously, so clicking early could miss the wanted row; three is
        // also the number of tags that leavingWhileTheTagsLoad expects in the saved preferences.
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(main, R.id.recy_tag).getChildCount() == 3;
            }
        });
        RecyclerView tags = list(main, R.id.recy_tag);
        // There is no break, so every row is checked: a name matching several rows clicks each of
        // them, and a name matching none clicks nothing.
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView b = (TextView) tags.getChildAt(i).findViewById(R.id.btn_c);
            if (b.getText().toString().equals(name)) {
                b.performClick();
            }
        }
        return VideoTests.nextStarted(main);
    }

    private static ForkliftVideoListActivity showList(Intent intent) throws Exception {
        final ForkliftVideoListActivity a = Robolectric.buildActivity(ForkliftVideoListActivity.class, intent).setup().get();
        // Waits for at least one row, because the list fills only after the video query answers;
        // each test then asserts the exact count itself.
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(a, R.id.recy_forkliftvideo).getChildCount() > 0;
            }
        });
        return a;
    }

    @Test
    public void tagListsItsVideosAndAVideoOpensThePlayer() throws Exception {
        Intent intent = openTag("操作培训");
        assertEquals(ForkliftVideoListActivity.class.getName(), intent.getComponent().getClassName());
        ForkliftVideoListActivity a = showList(intent);
        RecyclerView videos = list(a, R.id.recy_forkliftvideo);
        // The chosen tag holds exactly one video in the server data; its id, V102, is checked once
        // the row is clicked.
        assertEquals(1, videos.getChildCount());
        assertEquals("H3叉车驾驶操作", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_Product_name)).getText().toString());

        videos.getChildAt(0).performClick();
        Intent play = VideoTests.nextStarted(a);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the whole entity as the serializable extra named Video, and the id
        // is read back from that entity.
        assertEquals("V102", ((ForkliftVideoLabelEntity) play.getSerializableExtra("Video")).getVideo_id());
    }

    @Test
    public void leavingWhileTheTagsLoad() throws Exception {
        final HmpServer server = HmpServer.get();
        // Keeps the registered GetVideoTagList handler so the wrapper can delegate to it and the
        // finally block can put it back for later tests.
        final HmpServer.Znz tags = server.znz.get("GetVideoTagList");
        final CountDownLatch hold = new CountDownLatch(1);
        server.znz("GetVideoTagList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) throws Exception {
                // Holds the answer until the activity has been destroyed; the ten second bound
                // keeps a latch that is never released from blocking forever.
                hold.await(10, TimeUnit.SECONDS);
                return tags.call(inField, inTable, req);
            }
        });
        Intent intent = new Intent();
        // MainActivity is built here from an intent naming the package and class AppHelper
        // reports, rather than through VideoTests.startMain, so the controller is kept and the
        // activity can be torn down.
        intent.setClassName(AppHelper.getInstance().getPackageName(), AppHelper.getInstance().getClassName());
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
            main.get().findViewById(R.id.rl_menu_tag).performClick();
            // Pause, stop and destroy all run while the request is still held, so the answer is
            // released only after the screen has gone.
            main.pause().stop().destroy();
            hold.countDown();
            // the answer that comes after the screen has gone is kept for the next visit
            VideoTests.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ForkLiftSharedPreferences.getInstance(RuntimeEnvironment.getApplication()).getForkLiftTag().size() == 3;
                }
            });
        } finally {
            // A second countDown does nothing on a latch already at zero, and it releases the
            // handler if the try block failed before reaching the first one.
            hold.countDown();
            server.znz("GetVideoTagList", tags);
        }
    }

    @Test
    public void standInDownShowsTheSavedCopy() throws Exception {
        Intent intent = openTag("产品介绍");
        final ForkliftVideoListActivity online = showList(intent);
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Waits until the first visit has written the tag's videos to the local database,
                // read with the same directory and database name the app uses; null or empty means
                // nothing is saved yet.
                List<ForkliftVideoLabelEntity> saved = DbUtils.create(online, Config.db__dir_video,
                        online.getString(R.string.db_name_Video_forklifiTagListname)).findAll(ForkliftVideoLabelEntity.class);
                return saved != null && saved.size() > 0;
            }
        });
        // With the server silent, the second ForkliftVideoListActivity can fill its list only from
        // the saved copy. The flag is reset in finally because HmpServer.get() returns the same
        // instance to every test.
        HmpServer.get().silent = true;
        try {
            ForkliftVideoListActivity a = showList(intent);
            RecyclerView videos = list(a, R.id.recy_forkliftvideo);
            assertEquals(1, videos.getChildCount());
            assertEquals("H3系列内燃叉车介绍", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_Product_name)).getText().toString());
        } finally {
            HmpServer.get().silent = false;
        }
    }
}
