/*
 * Robolectric tests of the main screen and the screens it opens. setUp starts the server, clears
 * the app's static singletons with newProcess and gives MediaPlayer fixed media info. Each test
 * then builds MainActivity from the login intent through startMain, and tearDown restores the
 * server's default behaviour. Work runs on background threads, so results are awaited with
 * waitUntil, which idles the main looper between checks. Intents that the app starts are read from
 * the application shadow, and the next screen is built from them by hand.
 */
package com.belvodex.hmp_024.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_024.MineTests;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.fragment.CultureFragment;
import com.belvodex.hmp_024.fragment.ForkliftFragment;
import com.belvodex.hmp_024.fragment.HeliInfoFragment;
import com.belvodex.hmp_024.fragment.HeliNewsFragment;
import com.belvodex.hmp_024.fragment.HomeFragment;
import com.belvodex.hmp_024.fragment.IdealBeliefFragment;
import com.belvodex.hmp_024.fragment.IntroFragment;
import com.belvodex.hmp_024.fragment.MineFragment;
import com.belvodex.hmp_024.fragment.TagFragment;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.view.FlakeView;
import com.belvodex.hmp_024.view.TitleBarView;
import com.belvodex.hmp_024.vo.entity.AppNewsEntity;
import com.belvodex.hmp_tools.util.AppHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import hmpserver.HmpServer;
import hmpserver.HomeApi;

/**
 * The main screen's jobs, each from MainActivity as the start opens it (after the device login
 * against the server stand-in, as WelcomeActivity leaves it): home, promotions, news, company
 * intro, exit, org cache, and the no-data / first-launch medal / failed-request branches.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A check that waitUntil polls until it returns true.
     */
    private interface Condition {
        boolean ok();
    }

    /**
     * Tests replace its handlers through znz and rest or set silent; tearDown puts the defaults
     * back.
     */
    private HmpServer server;
    private Application app;

    @Before
    public void setUp() {
        server = HmpServer.start();
        app = RuntimeEnvironment.getApplication();
        // Clears the singletons before each test, so fragments and preferences from an earlier
        // test are not reused.
        newProcess();
        // Every data source reports a 100 ms duration and no preparation delay, so any player the
        // screens create has media info to prepare with.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
    }

    @After
    public void tearDown() {
        // Undoes the silent flag and re-registers the HomeApi handlers that tests may have
        // replaced, so the next test gets the default answers.
        server.silent = false;
        HomeApi.register(server);
    }

    @Test
    public void homeShowsTheStandInVideosAndBanner() {
        MainActivity main = startMain().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.id_recyclerview);
        waitUntil(new Condition() {
            public boolean ok() {
                return list.getAdapter().getItemCount() == 6; // banner + 4 videos of page 1 + footer
            }
        });
        // Scrolling to position 1 and idling binds the first video row. firstText then reads the
        // first child that has the name view, which the banner row lacks.
        list.scrollToPosition(1);
        idle();
        assertEquals("H3系列内燃叉车介绍", firstText(list, R.id.tv_Product_name2));

        // The banner is found by its fragment tag, not through the list.
        final View banner = main.getSupportFragmentManager().findFragmentByTag("HomeFragmentBanner").getView();
        waitUntil(new Condition() {
            public boolean ok() {
                return ((ViewPager) banner.findViewById(R.id.vp)).getAdapter().getCount() == 3;
            }
        });
        assertEquals("合力G系列新品发布", ((TextView) banner.findViewById(R.id.tv_title)).getText().toString());

        // on this first launch the pager shows the server's banners: a tap opens one
        ViewPager vp = (ViewPager) banner.findViewById(R.id.vp);
        // Idling first lets the pager create its pages, so child 0 exists to be tapped.
        idle();
        vp.getChildAt(0).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeVideoWithoutAddressSaysSo() {
        // Keeps the default handler so that the override can call it and then strip Video_url from
        // the first row of the first table.
        final HmpServer.Znz videos = server.znz.get("GetVideoList");
        server.znz("GetVideoList", new HmpServer.Znz() {
            @SuppressWarnings("unchecked")
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) throws Exception {
                Map<String, Object> out = (Map<String, Object>) videos.call(inField, inTable, req);
                ((List<List<Map<String, String>>>) out.get("OutTable")).get(0).get(0).remove("Video_url");
                return out;
            }
        });
        MainActivity main = startMain().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.id_recyclerview);
        waitUntil(new Condition() {
            public boolean ok() {
                return list.getAdapter().getItemCount() == 6;
            }
        });
        list.scrollToPosition(1);
        idle();
        // Adapter position 1 is the first video, because position 0 is the banner.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(main.getString(R.string.url_invaild), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectivityChangeShowsTheNotice() {
        MainActivity main = startMain().get();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected NetworkInfo is kept so it can be restored after the disconnect.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager cm = shadowOf(manager);
        cm.setActiveNetworkInfo(null);
        // The receiver learns of the change only through this broadcast. The first broadcast, with
        // no active network, gives the disconnected toast, and the second, after the restore,
        // gives the connected toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(main.getString(R.string.Network_has_been_disconnected), ShadowToast.getTextOfLatestToast());
        cm.setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(main.getString(R.string.The_network_is_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orgListIsCachedAtStart() {
        startMain();
        waitUntil(new Condition() {
            public boolean ok() {
                // The org list is written into the preferences helper at start; four entries are
                // expected.
                return ForkLiftSharedPreferences.getInstance(app).getUserOrglist().size() == 4;
            }
        });
        assertEquals("合力股份", ForkLiftSharedPreferences.getInstance(app).getUserOrglist().get(0).getOrgName());
    }

    @Test
    public void promotionsListOpensAPromotion() {
        MainActivity main = startMain().get();
        View banner = main.getSupportFragmentManager().findFragmentByTag("HomeFragmentBanner").getView();
        banner.findViewById(R.id.img_jqhd).performClick();
        Intent near = shadowOf(app).getNextStartedActivity();
        assertEquals(NearTermActivity.class.getName(), near.getComponent().getClassName());

        // Robolectric only records the started intent, so the promotions screen is built here from
        // that intent.
        NearTermActivity activity = Robolectric.buildActivity(NearTermActivity.class, near).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        waitUntil(new Condition() {
            public boolean ok() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.nodataview).getVisibility());
        list.getChildAt(0).findViewById(R.id.itemview).performClick();
        // The promotion is passed on as a serialized AppNewsEntity under "News", with type 1.
        AppNewsEntity news = (AppNewsEntity) shadowOf(app).getNextStartedActivity().getSerializableExtra("News");
        assertEquals("冬季保养季 配件八折", news.getNews_title());
        assertEquals(1, news.type);
    }

    @Test
    public void emptyPromotionsShowTheNoDataView() {
        server.znz("GetSalesPromotionList", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                // An empty output table makes the promotions list empty, which should show
                // nodataview.
                return HmpServer.out(new ArrayList<Map<String, String>>());
            }
        });
        MainActivity main = startMain().get();
        main.getSupportFragmentManager().findFragmentByTag("HomeFragmentBanner").getView()
                .findViewById(R.id.img_jqhd).performClick();
        final NearTermActivity activity = Robolectric.buildActivity(NearTermActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        waitUntil(new Condition() {
            public boolean ok() {
                return activity.findViewById(R.id.nodataview).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    /** the company news tab of the intro page, once its 3 items are shown */
    private RecyclerView openNewsList() {
        MainActivity main = startMain().get();
        main.findViewById(R.id.rl_menu_intro).performClick();
        idle();
        ((ViewPager) main.findViewById(R.id.intro_vp)).setCurrentItem(1);
        final RecyclerView list = (RecyclerView) HeliNewsFragment.getInstance().getView().findViewById(R.id.recyclerview);
        waitUntil(new Condition() {
            public boolean ok() {
                return list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0;
            }
        });
        return list;
    }

    @Test
    public void newsItemOpensWithItsDetailReadAloudAndShared() {
        final RecyclerView list = openNewsList();
        list.getChildAt(0).findViewById(R.id.itemview).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        AppNewsEntity listed = (AppNewsEntity) open.getSerializableExtra("News");
        // The list entry carries empty content, so the text checked below must come from
        // NewsActivity's own request.
        assertEquals("", listed.getNews_content());

        final NewsActivity news = Robolectric.buildActivity(NewsActivity.class, open).setup().get();
        waitUntil(new Condition() {
            public boolean ok() {
                return ((TextView) news.findViewById(R.id.content)).getText().toString().contains("质量金奖");
            }
        });
        assertEquals("合力荣获行业质量金奖", ((TextView) news.findViewById(R.id.title)).getText().toString());

        // read aloud: the speaker turns to pause while speaking, back to play when done
        View speech = news.findViewById(R.id.img_speech);
        speech.performClick();
        assertEquals(R.drawable.img_speaker_pause, shadowOf(((android.widget.ImageView) speech).getDrawable()).getCreatedFromResId());
        // Advances the main looper's clock by 60 seconds and runs what falls due in that time,
        // long enough here for reading aloud to finish.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(R.drawable.img_speaker_play, shadowOf(((android.widget.ImageView) speech).getDrawable()).getCreatedFromResId());

        // share: the chooser gets the title and the news URL
        ((TitleBarView) news.findViewById(R.id.titlebar)).getRImageone().performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("HMP_024/news/N1.html"));

        // opened again while offline; once the network is back the speaker reads it
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The second NewsActivity is built from the same intent while there is no active network.
        // The network is restored before the speaker is pressed, and the icon must still switch to
        // pause.
        NetworkInfo connected = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        cm.setActiveNetworkInfo(null);
        NewsActivity offline = Robolectric.buildActivity(NewsActivity.class, open).setup().get();
        idle();
        cm.setActiveNetworkInfo(connected);
        View speaker = offline.findViewById(R.id.img_speech);
        speaker.performClick();
        assertEquals(R.drawable.img_speaker_pause, shadowOf(((android.widget.ImageView) speaker).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void newsListScrolledWhilePulledToReload() throws Exception {
        final RecyclerView list = openNewsList();
        // Keeps the default news handler, so the override can wait on the latch for up to 10
        // seconds and then answer as before.
        final HmpServer.Api news = server.rest.get("/hmp_024/api/getnewslist");
        final CountDownLatch hold = new CountDownLatch(1);
        server.rest("/HMP_024/api/GetNewsList", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) throws Exception {
                hold.await(10, TimeUnit.SECONDS);
                return news.handle(req);
            }
        });
        // one row in sight, the pull, then a scroll before the reload answers
        int row = list.getChildAt(0).getHeight();
        // Measuring and laying out the list at 1080 wide and exactly one row high leaves only one
        // row in sight. scrollBy then moves it two rows while the reload is still held.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, row);
        // The finally releases the held request even if the refresh or scroll throws; otherwise
        // the server thread would wait the full 10 seconds.
        try {
            HeliNewsFragment.getInstance().onRefresh();
            list.scrollBy(0, 2 * row);
        } finally {
            hold.countDown();
        }
        // Once released, the reload must end with the same 3 items.
        waitUntil(new Condition() {
            public boolean ok() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
    }

    @Test
    public void companyIntroShowsOnTheIntroTab() {
        MainActivity main = startMain().get();
        main.findViewById(R.id.rl_menu_intro).performClick();
        idle();
        // The intro pager opens on page 0, the company info tab.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.intro_vp)).getCurrentItem());
        View info = HeliInfoFragment.getInstance().getView();
        assertTrue(info.isShown());
        // findText searches the whole view tree, so the layout nesting of the info text does not
        // matter.
        assertNotNull(findText((ViewGroup) info, main.getString(R.string.heliinfo_content)));
    }

    @Test
    public void doubleBackExits() {
        MainActivity main = startMain().get();
        // a key the screen has no use for is left to the window and the system (typing, volume)
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back key only shows the toast and leaves the activity running; a second back
        // finishes it.
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.once_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void medalOnlyOnTheFirstLaunchOfTheDay() {
        // looked at right after onResume: the medal plays for a few seconds, then hides
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, login())
                .create().start().postCreate(null).resume();
        // At this point the medal view is visible on the day's first launch.
        assertEquals(View.VISIBLE, flakeView(first.get()).getVisibility());
        // newProcess clears only the static singletons, so what the first launch saved stays in
        // place, and the second launch shows the medal as GONE.
        first.pause().stop().destroy();
        newProcess();

        // Reuses the first launch's intent so the second start matches it.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, first.getIntent())
                .create().start().postCreate(null).resume();
        assertEquals(View.GONE, flakeView(second.get()).getVisibility());
    }

    @Test
    public void failedRequestLeavesTheCachedHomeList() {
        ActivityController<MainActivity> first = startMain();
        final RecyclerView list1 = (RecyclerView) first.get().findViewById(R.id.id_recyclerview);
        waitUntil(new Condition() {
            public boolean ok() {
                return list1.getAdapter().getItemCount() == 6;
            }
        });
        first.pause().stop().destroy();
        newProcess();

        // With silent set, the second launch gets no answer from the server, so its list of six
        // can only come from what the first launch cached.
        server.silent = true;
        MainActivity second = Robolectric.buildActivity(MainActivity.class, first.getIntent()).setup().get();
        final RecyclerView list2 = (RecyclerView) second.findViewById(R.id.id_recyclerview);
        waitUntil(new Condition() {
            public boolean ok() {
                return list2.getAdapter().getItemCount() == 6; // banner + the 4 cached videos + footer
            }
        });
        list2.scrollToPosition(1);
        idle();
        assertEquals("H3系列内燃叉车介绍", firstText(list2, R.id.tv_Product_name2));
    }

    /**
     * MainActivity as the start opens it: the device login against the stand-in leaves the
     * server address, token and user (as WelcomeActivity does), then PK_NAME/CLASS_NAME is started
     */
    private ActivityController<MainActivity> startMain() {
        // setup runs the activity through create, start, postCreate and resume; idling then runs
        // the tasks that posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login()).setup();
        idle();
        return controller;
    }

    /** the device login; returns the intent the start opens MainActivity with */
    private Intent login() {
        // External storage is reported as mounted before the login.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MineTests.deviceLogin();
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The target activity comes from the package and class names that AppHelper holds after
        // the device login.
        intent.setClassName(AppHelper.getInstance().getPackageName(), AppHelper.getInstance().getClassName());
        return intent;
    }

    /** a new process of the app: the tab fragments and the prefs helper are static singletons */
    private static void newProcess() {
        // For each listed class, only static fields whose type is that same class are set to null,
        // so the next getInstance builds a new instance. Static fields of other types are left
        // alone.
        for (Class<?> c : new Class<?>[]{HomeFragment.class, IntroFragment.class, HeliInfoFragment.class,
                HeliNewsFragment.class, CultureFragment.class, IdealBeliefFragment.class, ForkliftFragment.class,
                TagFragment.class, MineFragment.class, ForkLiftSharedPreferences.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    try {
                        f.setAccessible(true);
                        // Writing a static field needs no instance. A static final field here
                        // would make set throw IllegalAccessException, which is rethrown
                        // unchecked.
                        f.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static FlakeView flakeView(MainActivity main) {
        // Looks only at the container's direct children and fails the test if none is a FlakeView.
        ViewGroup container = (ViewGroup) main.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof FlakeView) {
                return (FlakeView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no FlakeView");
    }

    /**
     * Walks the list's current children in layout order, not adapter order, and returns the first
     * text with the given id, or null when no child has it.
     */
    private static String firstText(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                return ((TextView) v).getText().toString();
            }
        }
        return null;
    }

    /**
     * Depth-first, in child order; returns the first TextView whose text equals the given string,
     * or null.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
            if (v instanceof ViewGroup) {
                TextView t = findText((ViewGroup) v, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the tasks that are queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** AsyncTasks run on background threads: idle the main looper until the condition holds */
    private static void waitUntil(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.ok()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
