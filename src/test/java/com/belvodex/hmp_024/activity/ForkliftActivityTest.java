/*
 * Exercises the forklift product detail screen under Robolectric: the summary tab with its
 * enlarged picture and speech toggle, the collect checkbox against the catalog server, the sample
 * and learning-file tab with download and offline listing, and the compare tab with its basket.
 * Each test logs in, opens the activity through open() with a serialized product, switches the
 * ViewPager tab, and waits for asynchronous loads through waitFor and waitForCount. The fragments
 * are reached through their static instance fields rather than through the activity. Tests that
 * set HmpServer silent reset it in finally.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.CatalogTests;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.fragment.ForkLiftParamcomparFragment;
import com.belvodex.hmp_024.fragment.ForkLiftProductsampleFragment;
import com.belvodex.hmp_024.fragment.ForkLiftSummaryFragment;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.vo.entity.ForkLiftFileEntity;
import com.belvodex.hmp_024.vo.entity.ForkLiftInfo;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.Menu;
import com.lidroid.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import hmpserver.CatalogApi;
import hmpserver.HmpServer;

import static com.belvodex.hmp_024.CatalogTests.USER;
import static com.belvodex.hmp_024.CatalogTests.nextStarted;
import static com.belvodex.hmp_024.CatalogTests.row;
import static com.belvodex.hmp_024.CatalogTests.text;
import static com.belvodex.hmp_024.CatalogTests.waitFor;
import static com.belvodex.hmp_024.CatalogTests.waitForCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForkliftActivityTest {

    @Before
    public void setUp() throws Exception {
        CatalogTests.login();
    }

    /** job 17: the summary, its picture enlarged, its description read aloud */
    @Test
    public void summaryPictureAndSpeech() throws Exception {
        ForkliftActivity a = open("P1001", "CPCD30-H3");
        // Waits until the summary has shown a product name before the remark text is read.
        View summary = summaryLoaded();
        assertEquals("H3系列3吨内燃平衡重式叉车，动力强劲，视野开阔。", ((TextView) summary.findViewById(R.id.tv_product_remark)).getText().toString());

        summary.findViewById(R.id.Picture_explainShow).performClick();
        Intent show = nextStarted(a);
        // The viewer intent may carry its list under either PICLIST or FILELIST, so the key is
        // chosen by which one is present.
        ArrayList<String> pics = show.getStringArrayListExtra(show.hasExtra("PICLIST") ? "PICLIST" : "FILELIST");
        assertTrue(pics.get(0).endsWith("p1001_explain.png"));
        // Building ImageShowActivity from the same intent checks that its pager shows exactly one
        // page for the single explain picture.
        ImageShowActivity image = Robolectric.buildActivity(ImageShowActivity.class, show).setup().get();
        assertEquals(1, ((ViewPager) image.findViewById(R.id.viewPager)).getAdapter().getCount());

        final ImageView speech = (ImageView) summary.findViewById(R.id.img_speech);
        // The click must switch the icon to the pause drawable at once; waitFor then polls until
        // the play drawable comes back.
        speech.performClick();
        assertEquals(R.drawable.img_speaker_pause, shadowOf(speech.getDrawable()).getCreatedFromResId());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(speech.getDrawable()).getCreatedFromResId() == R.drawable.img_speaker_play;
            }
        });
    }

    /** opened offline: once the network is back the description is read aloud */
    @Test
    public void speechAfterTheNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // The active network is saved, removed before the activity opens and restored afterwards,
        // so the screen starts offline and only then regains the network.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("P1001", "CPCD30-H3");
        shadowOf(cm).setActiveNetworkInfo(connected);
        // The click happens after the network is restored and must still switch to the pause icon.
        ImageView speech = (ImageView) ForkLiftSummaryFragment.instance.getView().findViewById(R.id.img_speech);
        speech.performClick();
        assertEquals(R.drawable.img_speaker_pause, shadowOf(speech.getDrawable()).getCreatedFromResId());
    }

    /** job 18: the collect box saves and removes the product in the user's collection */
    @Test
    public void collectAndUncollect() throws Exception {
        final ForkliftActivity a = open("P1002", "CPCD35-H3");
        summaryLoaded();
        CheckBox collect = (CheckBox) a.findViewById(R.id.ck_collect);
        assertFalse(collect.isChecked());

        collect.performClick();
        // The test waits for the confirming toast before it checks the server, so the assertions
        // do not run ahead of the request.
        waitForToast(a.getString(R.string.submint_select));
        // CatalogApi.collected reads the collection for USER on the server side, while the service
        // calls below check that the app's own API sees the same row.
        assertTrue(CatalogApi.collected(USER).contains("P1002"));
        CommonServiceImpl service = new CommonServiceImpl(a);
        // getOutTable().get(0) is the first result table; its first row must hold the product just
        // collected, and the summary reports IsCollect as "1".
        assertEquals("P1002", service.GetCollectList().getResult().getOutTable().get(0).get(0).get("Product_id"));
        assertEquals("1", service.GetProductSummaryList("P1002").getResult().getOutTable().get(0).get(0).get("IsCollect"));

        // A second click unchecks the box and must remove the product, leaving the first table of
        // the collect list empty.
        collect.performClick();
        waitForToast(a.getString(R.string.cancle_select));
        assertFalse(CatalogApi.collected(USER).contains("P1002"));
        assertEquals(0, service.GetCollectList().getResult().getOutTable().get(0).size());
    }

    /** a product record without an id, the server silent: no summary, the screen opens and refuses the collect */
    @Test
    public void productWithoutSummaryOpens() throws Exception {
        // The flag lives on the object HmpServer.get() returns and is reset in finally, so a
        // failed assertion does not leave later tests with it set.
        HmpServer.get().silent = true;
        try {
            ForkliftActivity a = open("", "CPCD30-H3");
            final ImageView picture = (ImageView) ForkLiftSummaryFragment.instance.getView().findViewById(R.id.Picture_explainShow);
            // Passes once the picture shows the default forklift drawable; the null check covers
            // the moment before any drawable is set.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return picture.getDrawable() != null
                            && shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.img_defult_forklift;
                }
            });
            // With an empty id, the collect click is answered by a toast with the exact text
            // checked below.
            a.findViewById(R.id.ck_collect).performClick();
            assertEquals("产品参数错误", ShadowToast.getTextOfLatestToast());
        } finally {
            HmpServer.get().silent = false;
        }
    }

    /** job 20: sample pictures and learning files; a file is downloaded, then opened by its type */
    @Test
    public void samplesAndLearningFiles() throws Exception {
        ForkliftActivity a = open("P1001", "CPCD30-H3");
        RecyclerView files = sampleTab(a);
        // Seven rows are expected in total; the learningFilesNeedTheMenu test shows that row 3 is
        // the learning-file header, so row 1 is a picture and row 4 the first learning file.
        waitForCount(files, 7);
        assertEquals("p1001_front.png", text(files, 1, R.id.tv_Filename));
        assertEquals("CPCD30_manual.pdf", text(files, 4, R.id.tv_Filename));

        row(files, 1).performClick();
        // Clicking one picture opens the viewer with a list of two pictures.
        assertEquals(2, nextStarted(a).getStringArrayListExtra("PICLIST").size());

        // Clicking a learning file downloads it before anything is started, so the test polls
        // peekNextStartedActivity, which leaves the intent queued for nextStarted below.
        row(files, 4).performClick();
        final ForkliftActivity act = a;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(act).peekNextStartedActivity() != null;
            }
        });
        Intent open = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The data URI points at the downloaded file on disk; its first bytes must be the PDF
        // signature, so the download wrote real content.
        File pdf = new File(open.getData().getPath());
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "UTF-8").startsWith("%PDF"));
    }

    /** a learning file downloaded on an earlier visit is listed with the stand-in down */
    @Test
    public void downloadedLearningFileListedOffline() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForkliftActivity.class)
                .putExtra("ForkliftProduct", CatalogTests.product("P1001", "CPCD30-H3"));
        // The first visit keeps its ActivityController so this activity can be paused, stopped and
        // destroyed before the second, offline visit opens.
        ActivityController<ForkliftActivity> first = Robolectric.buildActivity(ForkliftActivity.class, intent).setup();
        RecyclerView files = sampleTab(first.get());
        waitForCount(files, 7);
        row(files, 4).performClick();
        // Opens the database the app stores learning-file records in, using the app's directory
        // and name strings, and waits until exactly one ForkLiftFileEntity is saved; findAll may
        // give null before anything is stored.
        final DbUtils db = DbUtils.create(first.get(), Config.db__dir_video, first.get().getString(R.string.db_name_StudyInfoname));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<ForkLiftFileEntity> saved = db.findAll(ForkLiftFileEntity.class);
                return saved != null && saved.size() == 1;
            }
        });
        first.pause().stop().destroy();

        HmpServer.get().silent = true;
        try {
            // With the server silent, the list is expected to have three rows, with the downloaded
            // PDF at row 2.
            RecyclerView offline = sampleTab(open("P1001", "CPCD30-H3"));
            waitForCount(offline, 3);
            assertEquals("CPCD30_manual.pdf", text(offline, 2, R.id.tv_Filename));
        } finally {
            HmpServer.get().silent = false;
        }
    }

    /** without the HMP_024_P03_01 menu only the sample pictures are listed */
    @Test
    public void learningFilesNeedTheMenu() throws Exception {
        // The menu entry is removed from the logged-in user's list through the iterator, which
        // avoids a ConcurrentModificationException, before the activity opens.
        Iterator<Menu> menus = LoginApplication.getInstance().getUserinfo().get_menulist().iterator();
        while (menus.hasNext()) {
            if (menus.next().get_menuid().equals("HMP_024_P03_01")) {
                menus.remove();
            }
        }
        ForkliftActivity a = open("P1001", "CPCD30-H3");
        RecyclerView files = sampleTab(a);
        waitForCount(files, 4);
        // Four rows might only be a partial list, so the test keeps idling the main looper in 50
        // ms steps for 1.5 seconds, then checks that no learning files were added.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(4, files.getAdapter().getItemCount());
        // Row 3 is the learning-file header: the studyfile label, a colon and two spaces, then the
        // nodata string.
        assertEquals(a.getString(R.string.studyfile) + ":  " + a.getString(R.string.nodata), text(files, 3, R.id.headertext));
    }

    /** job 21: a tonnage variant goes into the compare basket; the basket opens the compare choice */
    @Test
    public void addToCompareBasket() throws Exception {
        ForkliftActivity a = open("P1001", "CPCD30-H3");
        View compar = comparTab(a);
        RecyclerView variants = (RecyclerView) compar.findViewById(R.id.recy_forkliftvideo);
        waitForCount(variants, 2);
        assertEquals("CPCD30-H3 高门架", text(variants, 1, R.id.tv_dunwei));

        // With an empty basket the PK button only shows a toast and starts nothing, so nextStarted
        // returns null.
        compar.findViewById(R.id.R_pk).performClick();
        assertEquals("选择需要对比的叉车", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(a));

        row(variants, 0).findViewById(R.id.btn_addtopk).performClick();
        // The basket is kept in ForkLiftSharedPreferences, so the added variant is read back from
        // there: one entry whose content id is C1.
        ArrayList<ForkLiftInfo> basket = ForkLiftSharedPreferences.getInstance(a).getLocalSharepForkLiftInfolist();
        assertEquals(1, basket.size());
        assertEquals("C1", basket.get(0).getProductContentId());
        // The PK badge shows the basket count, a newline and PK, and the row's button text changes
        // to the haveadd string.
        assertEquals("1\nPK", ((TextView) compar.findViewById(R.id.tv_pk)).getText().toString());
        assertEquals(a.getString(R.string.haveadd), text(variants, 0, R.id.btn_addtopk));

        // Once the basket holds a variant, the same button opens ForkliftPkChioceActivity.
        compar.findViewById(R.id.R_pk).performClick();
        assertEquals(ForkliftPkChioceActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    /** the basket holds at most 10 and refuses a variant it already holds */
    @Test
    public void basketRefusesEleventhAndDuplicate() throws Exception {
        ForkLiftSharedPreferences prefs = ForkLiftSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        // Nine distinct variants, X0 to X8, fill the basket to one below its limit of 10.
        for (int i = 0; i < 9; i++) {
            prefs.addForkLiftInfo(ForkliftPkActivityTest.info("P9", "X" + i, "X" + i, "9"));
        }
        // Adding X3 a second time is refused with the havedaddtopk toast, and the size stays 9.
        prefs.addForkLiftInfo(ForkliftPkActivityTest.info("P9", "X3", "X3", "9"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.havedaddtopk), ShadowToast.getTextOfLatestToast());
        assertEquals(9, prefs.getLocalSharepForkLiftInfolist().size());
        // X9 becomes the tenth entry.
        prefs.addForkLiftInfo(ForkliftPkActivityTest.info("P9", "X9", "X9", "9"));

        ForkliftActivity a = open("P1001", "CPCD30-H3");
        View compar = comparTab(a);
        RecyclerView variants = (RecyclerView) compar.findViewById(R.id.recy_forkliftvideo);
        waitForCount(variants, 2);
        // With 10 stored, adding the screen's first variant is refused with the
        // maxpkforklift_notice toast; the size stays 10 and the badge reads 10, a newline and PK.
        row(variants, 0).findViewById(R.id.btn_addtopk).performClick();
        assertEquals(a.getString(R.string.maxpkforklift_notice), ShadowToast.getTextOfLatestToast());
        assertEquals(10, prefs.getLocalSharepForkLiftInfolist().size());
        assertEquals("10\nPK", ((TextView) compar.findViewById(R.id.tv_pk)).getText().toString());
    }

    /** the detail as the product lists start it */
    static ForkliftActivity open(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForkliftActivity.class);
        Bundle bundle = new Bundle();
        // The product goes in a Bundle under ForkliftProduct; setup() runs create, start and
        // resume, so the fragments exist when this returns.
        bundle.putSerializable("ForkliftProduct", CatalogTests.product(id, name));
        intent.putExtras(bundle);
        return Robolectric.buildActivity(ForkliftActivity.class, intent).setup().get();
    }

    /**
     * Returns the summary fragment's view once the product name text is non-empty, which the tests
     * take as the sign that the summary has loaded.
     */
    private static View summaryLoaded() throws Exception {
        final View summary = ForkLiftSummaryFragment.instance.getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) summary.findViewById(R.id.tv_product_name)).getText().length() > 0;
            }
        });
        return summary;
    }

    /**
     * Selects tab index 2 and idles the main looper so the pager creates the sample fragment
     * before its static instance is read.
     */
    private static RecyclerView sampleTab(ForkliftActivity a) {
        ((ViewPager) a.findViewById(R.id.vp_forklift_active)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (RecyclerView) ForkLiftProductsampleFragment.instance.getView().findViewById(R.id.recy_forkliftfile);
    }

    /**
     * Does the same as sampleTab for the compare fragment at tab index 3.
     */
    private static View comparTab(ForkliftActivity a) {
        ((ViewPager) a.findViewById(R.id.vp_forklift_active)).setCurrentItem(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ForkLiftParamcomparFragment.instance.getView();
    }

    /**
     * Polls until the latest toast text equals the given text, so an earlier toast with other text
     * keeps it waiting.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
