/*
 * Tests the Mine tab screens as reached from MainActivity. setUp logs in, clears MineFragment's
 * static instance by reflection, opens the Mine tab and waits for the fragment's view. click() and
 * menu() press a header view or a named menu row and return the intent started; open() checks that
 * intent's target and builds the activity. Tests seed data through CommonServiceImpl or MineApi,
 * then compare screens with the server's tables in MineApi, LoginApi and ToolsApi. Going offline
 * is done by setting the ConnectivityManager's active network to null.
 */
package com.belvodex.hmp_024.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvodex.hmp_024.MineTests;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.fragment.MineFragment;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.util.GlobleAPP;
import com.belvodex.hmp_tools.entity.ErrorInfo;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import hmpserver.HmpServer;
import hmpserver.LoginApi;
import hmpserver.MineApi;
import hmpserver.ToolsApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab (jobs 26-30, 32, 37, 40) as MainActivity shows it, against the stand-in, for the
 * seed user liqiang: each screen is started from MineFragment's header, shortcuts or menu list.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Direct server calls as the logged-in user, used to seed collections and footprints and to
     * read the collection back.
     */
    private CommonServiceImpl service;
    private MainActivity main;
    private View mine;

    @Before
    public void setUp() throws Exception {
        MineTests.login();
        service = new CommonServiceImpl(RuntimeEnvironment.getApplication());
        // The static instance is set to null so MineFragment.getInstance() returns the fragment of
        // this test's MainActivity, not one kept from an earlier test.
        Field f = MineFragment.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_menu_mine).performClick();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The fragment's view is non-null only once the tab has attached it.
                return MineFragment.getInstance().getView() != null;
            }
        });
        mine = MineFragment.getInstance().getView();
    }

    /** clicks a view of the Mine tab and returns the screen it starts */
    private Intent click(int id) {
        mine.findViewById(id).performClick();
        return MineTests.nextStarted(main);
    }

    /** clicks the menu entry of that name */
    private Intent menu(String name) {
        // Rows are matched on their exact title text; with no match an AssertionError names the
        // missing entry.
        RecyclerView rv = MineTests.laidOut((RecyclerView) mine.findViewById(R.id.recyclerviewtitle));
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(text(rv.getChildAt(i), R.id.titlebutton_name))) {
                rv.getChildAt(i).performClick();
                return MineTests.nextStarted(main);
            }
        }
        throw new AssertionError("no menu " + name);
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static int items(RecyclerView rv) {
        // Gives 0 while the list has no adapter yet, so waits can poll before the first load
        // without failing.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void collectionSelectAllAndDelete() throws Exception {
        for (String pid : new String[]{"P1001", "P2001"}) {
            // Two products are collected on the server first, so the list must show two rows.
            service.SaveCollectProduct(pid, "1", new ArrayList<String>());
        }
        final MineSelectChioceActivity a = open(MineSelectChioceActivity.class, click(R.id.Choice));
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.id_recyclerview);
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(rv) == 2;
            }
        });
        // long press: select mode
        MineTests.laidOut(rv).getChildAt(0).performLongClick();
        assertTrue(((CheckBox) a.findViewById(R.id.ck_delete)).isChecked());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bt_delete).getVisibility());

        // delete with nothing selected: nothing goes to the server, select mode ends
        a.findViewById(R.id.bt_delete).performClick();
        // The condition already holds; the wait only gives pending work a turn before checking
        // that nothing was deleted.
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        assertEquals(2, items(rv));
        // The server's collection table still has both products.
        assertEquals(2, service.GetCollectList().getResult().getOutTable().get(0).size());
        assertEquals(View.GONE, a.findViewById(R.id.bt_delete).getVisibility());

        // select all, delete: the batch table empties the collection
        ((CheckBox) a.findViewById(R.id.ck_delete)).setChecked(true);
        // With ck_delete checked, allsellect marks every row, so the delete sends both.
        a.findViewById(R.id.allsellect).performClick();
        a.findViewById(R.id.bt_delete).performClick();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return service.GetCollectList().getResult().getOutTable().get(0).isEmpty() && items(rv) == 0;
            }
        });
    }

    @Test
    public void footprintShowsTheViewsTheServerRecorded() throws Exception {
        // Viewing a product summary records a footprint on the server. The first page shows at
        // most 10 of them plus one row, so with 3 footprints the list has 4 rows and with 15 it
        // has 11.
        service.GetProductSummaryList("P1002");
        final MineHistoryFootprintActivity a = open(MineHistoryFootprintActivity.class, click(R.id.History));
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.recy_history);
        final int expected = MineApi.footprints.get(MineTests.USER).size();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return items(rv) == Math.min(expected, 10) + 1;
            }
        });
        View first = MineTests.laidOut(rv).getChildAt(0);
        assertEquals("浏览产品", text(first, R.id.tv_eventname));
        // The newest footprint comes first in the list.
        assertEquals("Product_id P1002", text(first, R.id.tv_content));

        // pull to refresh loads page 1 again
        service.GetProductSummaryList("P1003");
        a.onRefresh();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // One more footprint was recorded, so the expected count grows by one up to the
                // page size, and the new view must head the list.
                return items(rv) == Math.min(expected + 1, 10) + 1
                        && text(MineTests.laidOut(rv).getChildAt(0), R.id.tv_content).equals("Product_id P1003");
            }
        });
    }

    /** scrolls the footprint list to its top, then to its end (its last row in sight asks for the next page) */
    private static void toEnd(RecyclerView rv) throws Exception {
        // Both positions are computed once before scrolling, from the row count at entry.
        for (int position : new int[]{0, items(rv) - 1}) {
            rv.scrollToPosition(position);
            MineTests.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return true;
                }
            });
        }
    }

    /** waits until no footprint page is on its way and the list has n rows (footer included) */
    private static void waitRows(final MineHistoryFootprintActivity a, final RecyclerView rv, final int n) throws Exception {
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (Boolean) ReflectionHelpers.getField(a, "StartGet") && items(rv) == n;
            }
        });
    }

    @Test
    public void footprintPagesOnAfterAFailedPageAndAfterARefresh() throws Exception {
        // Records views until the user has at least 12 footprints, more than one page of 10, so a
        // second page exists to load.
        do {
            MineApi.record(MineTests.USER, "浏览产品", "Product_id P1001");
        } while (MineApi.footprints.get(MineTests.USER).size() < 12);
        final int all = MineApi.footprints.get(MineTests.USER).size();
        final MineHistoryFootprintActivity a = open(MineHistoryFootprintActivity.class, click(R.id.History));
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.recy_history);
        waitRows(a, rv, 10 + 1);

        // page 2 fails (no network); scrolled to the end again once online, page 2 comes
        ConnectivityManager manager = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network is kept so it can be put back after the failed page.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        toEnd(rv);
        // The failed page adds no rows; the list still shows page 1 and its extra row.
        waitRows(a, rv, 10 + 1);
        shadowOf(manager).setActiveNetworkInfo(connected);
        toEnd(rv);
        waitRows(a, rv, all + 1);

        // read to the end (page 3 is empty), then pulled to refresh: page 1, and the next pages load again
        toEnd(rv);
        waitRows(a, rv, all + 1);
        a.onRefresh();
        waitRows(a, rv, 10 + 1);
        toEnd(rv);
        waitRows(a, rv, all + 1);

        // pulled to refresh while page 2 is on its way: that page stays out of the refreshed list
        a.onRefresh();
        waitRows(a, rv, 10 + 1);
        // The latches pair with MineTests.hold for GetUserFootMark: one is counted down when the
        // request arrives, the other is waited on before answering. hold returns the prior
        // handler, which is put back afterwards.
        CountDownLatch arrived = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        HmpServer.Api api = MineTests.hold("/HMP_024/api/GetUserFootMark", arrived, release);
        try {
            toEnd(rv);
            assertTrue(arrived.await(20, TimeUnit.SECONDS));
            // The refresh comes while the page 2 request is still held at the server.
            a.onRefresh();
        } finally {
            // Released in finally so the held request finishes and the handler is restored even if
            // the 20-second wait fails.
            release.countDown();
            HmpServer.get().rest("/HMP_024/api/GetUserFootMark", api);
        }
        // After the held page finally answers, the list must still show only the refreshed first
        // page.
        waitRows(a, rv, 10 + 1);
    }

    @Test
    public void pointsLevelLadderAndHistory() throws Exception {
        final Mine_AccountActivity a = open(Mine_AccountActivity.class, menu("我的积分"));
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(a.getWindow().getDecorView(), R.id.integra).length() > 0;
            }
        });
        // The seed user's points and level label; the two ladders show 5 and 4 items plus one row
        // each, and the 5 point types are stored in preferences.
        assertEquals("60", text(a.getWindow().getDecorView(), R.id.integra));
        assertEquals("铜牌会员", text(a.getWindow().getDecorView(), R.id.userlevel));
        assertEquals(5 + 1, items((RecyclerView) a.findViewById(R.id.recyclerview2)));
        assertEquals(4 + 1, items((RecyclerView) a.findViewById(R.id.recyclerview1)));
        assertEquals(5, ForkLiftSharedPreferences.getInstance(a).getJifengType().size());
    }

    @Test
    public void profileShowsNameDeviceAndPoints() throws Exception {
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(mine, R.id.UserCreditScore).length() > 0;
            }
        });
        assertEquals("李强", text(mine, R.id.username));
        assertEquals("60星辰积分", text(mine, R.id.UserCreditScore));
        // The header row opens UserInfoActivity; it loads its values again, so the test waits for
        // the points text.
        final UserInfoActivity a = open(UserInfoActivity.class, click(R.id.R_userinfo));
        final View root = a.getWindow().getDecorView();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(root, R.id.UserCreditScore).length() > 0;
            }
        });
        assertEquals("李强", text(root, R.id.tv_username));
        // The device id shown must equal MineTests.DEVICE.
        assertEquals(MineTests.DEVICE, text(root, R.id.tv_conf_deviceid));
        assertEquals("60星辰积分", text(root, R.id.UserCreditScore));
        a.findViewById(R.id.UserCreditScore).performClick();
        assertEquals(Mine_AccountActivity.class.getName(), MineTests.nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        mine.findViewById(R.id.img_user).performClick();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // Item 0 of the picture source dialog starts the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = MineTests.nextStarted(main);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The parent folder of the EXTRA_OUTPUT path is created before the 200x200 JPEG is written
        // there.
        new File(out.getPath()).getParentFile().mkdirs();
        FileOutputStream fo = new FileOutputStream(out.getPath());
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fo);
        fo.close();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        // the crop screen hands back the 100x100 picture
        Intent crop = MineTests.nextStarted(main);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 100x100 bitmap in its "data" extra, which the app then
        // uploads.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, cropped);
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The upload is done once AppHelper holds a non-empty head image name.
                return AppHelper.getInstance().getHeadImage() != null && !AppHelper.getInstance().getHeadImage().isEmpty();
            }
        });
        String name = AppHelper.getInstance().getHeadImage();
        // The server keeps the avatar under "HeadImage/" plus that name and stores the same key in
        // the user's row.
        assertNotNull(ToolsApi.avatars.get("HeadImage/" + name));
        assertEquals("HeadImage/" + name, LoginApi.users.get(MineTests.USER).get("HeadImage"));
    }

    @Test
    public void firstMenuIsRefusedOffline() throws Exception {
        // No active network: the first menu row must show the not_open toast and start nothing.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView rv = MineTests.laidOut((RecyclerView) mine.findViewById(R.id.recyclerviewtitle));
        rv.getChildAt(0).performClick();
        assertEquals(main.getString(R.string.not_open), ShadowToast.getTextOfLatestToast());
        assertEquals(null, MineTests.nextStarted(main));
    }

    @Test
    public void shareTheAppRefusesABadNumberAndSendsTheInvitation() throws Exception {
        final MessageShareActivity a = open(MessageShareActivity.class, menu("分享精品宝"));
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.Rlayoutzxing).getVisibility() == View.VISIBLE
                        && ((ImageView) a.findViewById(R.id.img_zxing_android)).getDrawable() != null;
            }
        });
        int sent = MineApi.smsSent.size();
        ((EditText) a.findViewById(R.id.tv_phonenum)).setText("2345678901");
        a.findViewById(R.id.btn_share).performClick();
        assertEquals(a.getString(R.string.phonenum_erroe), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, MineApi.smsSent.size());

        ((EditText) a.findViewById(R.id.tv_phonenum)).setText("13912345678");
        ((EditText) a.findViewById(R.id.edit_content)).setText("快来下载");
        a.findViewById(R.id.btn_share).performClick();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("13912345678");
            }
        });
        Map<String, String> sms = MineApi.smsSent.get(MineApi.smsSent.size() - 1);
        assertEquals("13912345678", sms.get("MobileNum"));
        // The text sent is the welcome string followed by what the user typed.
        assertEquals(a.getString(R.string.welcome_use_jingpinbao) + "快来下载", sms.get("SendContent"));
        // After sending, the button shows a countdown ending in the secondsagain text.
        assertTrue(text(a.getWindow().getDecorView(), R.id.btn_share).endsWith(a.getString(R.string.secondsagain)));
    }

    @Test
    public void settingsChooseTheLanguageOfTheRequests() throws Exception {
        ConfigActivity a = open(ConfigActivity.class, menu(main.getString(R.string.setting)));
        ((RadioGroup) a.findViewById(R.id.rg_language)).check(R.id.rb_english);
        // Choosing English sets the application language to "1" and the stored locale to "en";
        // Chinese sets "0".
        assertEquals("1", BaseApplication.getInstance().getLanguage());
        assertEquals("en", ForkLiftSharedPreferences.getInstance(a).getLocalLanguage());
        ((RadioGroup) a.findViewById(R.id.rg_language)).check(R.id.rb_chinese);
        assertEquals("0", BaseApplication.getInstance().getLanguage());

        // English chosen, then the app restarts: the next request says Language=1
        ((RadioGroup) a.findViewById(R.id.rg_language)).check(R.id.rb_english);
        // A new GlobleAPP is attached to the running application's base context through the
        // protected attachBaseContext, then created. This mirrors a restart that reads the stored
        // choice.
        GlobleAPP restarted = new GlobleAPP();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        restarted.onCreate();
        final String[] language = new String[1];
        // The wrapper records the Language parameter and hands the request to the handler it
        // replaced; finally puts that handler back.
        final HmpServer.Api znz = HmpServer.get().rest.get("/hmp_024/api/znzcall");
        HmpServer.get().rest("/HMP_024/api/ZNZCall", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) throws Exception {
                language[0] = req.param("Language");
                return znz.handle(req);
            }
        });
        try {
            new CommonServiceImpl(restarted).getNewsList("1");
        } finally {
            HmpServer.get().rest("/HMP_024/api/ZNZCall", znz);
        }
        assertEquals("1", language[0]);
    }

    @Test
    public void crashIsReportedThroughAppErrorActivity() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The app must have installed its own default handler for uncaught exceptions.
        assertTrue(handler instanceof com.belvodex.hmp_024.exception.APPExceptionHanlder);
        final int before = LoginApi.errors.size();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("mine crash " + before));

        // Handling the exception starts AppErrorActivity from the application, with an ErrorInfo
        // extra.
        Intent error = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppErrorActivity.class.getName(), error.getComponent().getClassName());
        ErrorInfo info = (ErrorInfo) error.getSerializableExtra("ErrorInfo");
        assertNotNull(info);
        final AppErrorActivity a = Robolectric.buildActivity(AppErrorActivity.class, error).setup().get();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // The last error body on the server must contain the thrown message and the app's name.
        String body = LoginApi.errors.get(LoginApi.errors.size() - 1);
        assertTrue(body.contains("mine crash " + before));
        assertTrue(body.contains("HMP_024"));
    }
}
