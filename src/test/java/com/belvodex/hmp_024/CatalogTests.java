package com.belvodex.hmp_024;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvodex.hmp_024.activity.MainActivity;
import com.belvodex.hmp_024.fragment.ForkliftFragment;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import hmpserver.HmpServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the catalogue tests: the seed user's device login (as the start leaves it),
 * fresh screen singletons, a screen's RecyclerView rows, a product as the lists hand it on.
 */
public class CatalogTests {

    /**
     * The same seed user as the Mine tests.
     */
    public static final String USER = MineTests.USER;

    public static HmpServer login() throws Exception {
        // These screens and the preferences keep a static "instance" across tests in one JVM.
        // Nulling it makes the next use build one against this test's application.
        for (String c : new String[]{"fragment.ForkliftFragment", "fragment.ForkLiftSummaryFragment",
                "fragment.ForkLiftProductsampleFragment", "fragment.ForkLiftParamcomparFragment",
                "fragment.ForkLiftVideoFragment", "tool.ForkLiftSharedPreferences"}) {
            Field f = Class.forName("com.belvodex.hmp_024." + c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        HmpServer s = MineTests.login();
        // The forklift info list is stored empty, so no catalogue cached by an earlier test is
        // shown.
        ForkLiftSharedPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .setLocalSharepForkLiftInfolist(new java.util.ArrayList<com.belvodex.hmp_024.vo.entity.ForkLiftInfo>());
        return s;
    }

    /** the main screen with the Series tab chosen (its tab fragments fresh) */
    public static MainActivity openSeriesTab() throws Exception {
        // The main screen's tab fragments are singletons too. They are reset before the activity
        // is built so it attaches new ones.
        for (String c : new String[]{"HomeFragment", "IntroFragment", "ForkliftFragment", "TagFragment", "MineFragment",
                "HeliInfoFragment", "HeliNewsFragment", "CultureFragment", "IdealBeliefFragment"}) {
            Field f = Class.forName("com.belvodex.hmp_024.fragment." + c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Series tab attaches ForkliftFragment later, so the test waits until its view exists.
        main.findViewById(R.id.rl_menu_truck).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ForkliftFragment.instance != null && ForkliftFragment.instance.getView() != null;
            }
        });
        return main;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        MineTests.waitFor(condition);
    }

    /**
     * Waits for the exact adapter count, footer included, then lays out so the rows can be found.
     */
    public static void waitForCount(final RecyclerView rv, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count;
            }
        });
        MineTests.laidOut(rv);
    }

    /** the row's view at the adapter position (after a layout pass) */
    public static android.view.View row(RecyclerView rv, int position) {
        MineTests.laidOut(rv);
        // findViewHolderForAdapterPosition returns null for a row outside the laid-out 1080x5000
        // px area, which fails here with NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    public static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The other fields are fixed, so products differ only by id and name. The picture path uses
     * the lower-cased id: "A1" gives .../product/a1.png.
     */
    public static ForklifiProductSeriesinfoEntity product(String id, String name) {
        ForklifiProductSeriesinfoEntity p = new ForklifiProductSeriesinfoEntity();
        p.setProduct_id(id);
        p.setProduct_name(name);
        p.setProduct_isnew("0");
        p.setProduct_feverno("86");
        p.setPicture_srcShow("HMP_024/uploads/product/" + id.toLowerCase() + ".png");
        return p;
    }
}
