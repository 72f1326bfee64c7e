/*
 * Opens the detail screen for product P1001, moves its ViewPager to the video tab and waits for
 * three videos. It checks their titles and that tapping the first starts VideoActivity. It then
 * checks the third video's download button: the first press fetches the file into the forklift
 * download folder, and a second press, once the file is complete, starts a view intent for it as
 * video/mp4.
 */
package com.belvodex.hmp_024.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.VideoTests;
import com.belvodex.hmp_024.activity.ForkliftActivity;
import com.belvodex.hmp_024.activity.VideoActivity;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Job 19: a product's video tab, a video opens the player, a video attachment downloads and then opens. */
@RunWith(RobolectricTestRunner.class)
public class ForkLiftVideoFragmentTest {

    @Before
    public void setUp() throws Exception {
        VideoTests.setUp();
    }

    /**
     * Re-finds the RecyclerView on every call through the fragment's static instance, so it works
     * inside wait polls once the tab has been created.
     */
    private static RecyclerView list() {
        return VideoTests.laidOut((RecyclerView) ForkLiftVideoFragment.instance.getView().findViewById(R.id.recy_forkliftvideo));
    }

    private static String title(int i) {
        return ((TextView) list().getChildAt(i).findViewById(R.id.tv_Product_name)).getText().toString();
    }

    @Test
    public void productVideosPlayAndTheAttachmentDownloadsThenOpens() throws Exception {
        ForklifiProductSeriesinfoEntity product = new ForklifiProductSeriesinfoEntity();
        product.setProduct_id("P1001");
        product.setProduct_name("H3系列");
        final ForkliftActivity a = Robolectric.buildActivity(ForkliftActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForkliftActivity.class).putExtra("ForkliftProduct", product)).setup().get();
        ((ViewPager) a.findViewById(R.id.vp_forklift_active)).setCurrentItem(1);
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list().getChildCount() == 3;
            }
        });
        assertEquals("产品介绍", title(0));
        assertEquals("操作培训", title(1));
        assertEquals("H3现场演示", title(2));

        list().getChildAt(0).performClick();
        assertEquals(VideoActivity.class.getName(), VideoTests.nextStarted(a).getComponent().getClassName());

        // The first press starts the download. The wait polls the file length until it reaches
        // 70000, the same length the opened file must have at the end.
        list().getChildAt(2).findViewById(R.id.download).performClick();
        final File file = new File(MyTools.DOWNLOAD_FILE_FORKLIFT_CS, "h3_demo.mp4");
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return file.length() == 70000;
            }
        });
        // The same button on a downloaded file opens it instead: an ACTION_VIEW intent of type
        // video/mp4 whose data path points at the complete file.
        list().getChildAt(2).findViewById(R.id.download).performClick();
        Intent open = VideoTests.nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/mp4", open.getType());
        assertEquals(70000, new File(open.getData().getPath()).length());
    }
}
