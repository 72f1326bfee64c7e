/*
 * Opens the main screen, switches to the company-intro tab and checks two pages of its ViewPager:
 * page 3 lists two culture videos and page 2 lists one ideal-belief video, each checked by its
 * first title. Fragments are reached through their getInstance methods, and each list is passed
 * through VideoTests.laidOut before its children are counted.
 */
package com.belvodex.hmp_024.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.VideoTests;
import com.belvodex.hmp_024.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Job 14: the company-intro tab's ideal-belief and culture video lists. */
@RunWith(RobolectricTestRunner.class)
public class CultureFragmentTest {

    @Before
    public void setUp() throws Exception {
        VideoTests.setUp();
    }

    /**
     * The list is looked up again on each call, so every wait poll sees the fragment's current
     * view.
     */
    private static RecyclerView page(View fragmentView) {
        return VideoTests.laidOut((RecyclerView) fragmentView.findViewById(R.id.id_recyclerview));
    }

    /**
     * Reads the title from the i-th laid-out child view, not from an adapter position.
     */
    private static String title(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.tv_Product_name)).getText().toString();
    }

    @Test
    public void introTabListsTheCultureAndIdealBeliefVideos() throws Exception {
        MainActivity main = VideoTests.startMain();
        main.findViewById(R.id.rl_menu_intro).performClick();
        final ViewPager vp = (ViewPager) main.findViewById(R.id.intro_vp);

        // Each wait polls until the page's child count matches, and only then are titles read;
        // page 3 expects two rows.
        vp.setCurrentItem(3);
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page(CultureFragment.getInstance().getView()).getChildCount() == 2;
            }
        });
        assertEquals("徽文化之源", title(page(CultureFragment.getInstance().getView()), 0));

        // Page 2 expects a single row.
        vp.setCurrentItem(2);
        VideoTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page(IdealBeliefFragment.getInstance().getView()).getChildCount() == 1;
            }
        });
        assertEquals("坚定理想信念", title(page(IdealBeliefFragment.getInstance().getView()), 0));
    }
}
