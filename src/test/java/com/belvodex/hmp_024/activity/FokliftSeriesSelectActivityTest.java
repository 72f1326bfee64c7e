/*
 * Drives the series picker end to end under Robolectric. A click on a series row starts the
 * product list with a "back" flag, and a click on a product photo finishes that list with
 * RESULT_OK. The test then hands the list's result intent back to the picker, which finishes with
 * the chosen product under "result".
 */
package com.belvodex.hmp_024.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belvodex.hmp_024.CatalogTests;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.belvodex.hmp_024.CatalogTests.nextStarted;
import static com.belvodex.hmp_024.CatalogTests.row;
import static com.belvodex.hmp_024.CatalogTests.text;
import static com.belvodex.hmp_024.CatalogTests.waitForCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FokliftSeriesSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of any activity setup, so both screens open for a logged-in
        // user.
        CatalogTests.login();
    }

    /** the picker: a series, then a product of it, comes back to the caller as "result" */
    @Test
    public void pickSeriesThenProduct() throws Exception {
        FokliftSeriesSelectActivity select = Robolectric.buildActivity(FokliftSeriesSelectActivity.class).setup().get();
        RecyclerView series = (RecyclerView) select.findViewById(R.id.id_recyclerview);
        // The list fills asynchronously, so the test waits until five rows exist before it reads
        // row 2.
        waitForCount(series, 5);
        assertEquals("K系列", text(series, 2, R.id.serisename));
        row(series, 2).performClick();

        Intent listIntent = nextStarted(select);
        // The picker must pass "back" as true; the default false makes the assertion fail when the
        // extra is missing.
        assertTrue(listIntent.getBooleanExtra("back", false));
        ForkliftListActivity list = Robolectric.buildActivity(ForkliftListActivity.class, listIntent).setup().get();
        RecyclerView products = (RecyclerView) list.findViewById(R.id.id_recyclerview);
        waitForCount(products, 1);
        row(products, 0).findViewById(R.id.photo1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // Robolectric does not route results between separately built activities, so the list's
        // result intent is delivered by hand, matched by the same intent the picker started.
        shadowOf(select).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertTrue(select.isFinishing());
        ForklifiProductSeriesinfoEntity picked = (ForklifiProductSeriesinfoEntity) shadowOf(select).getResultIntent().getSerializableExtra("result");
        assertEquals("P1003", picked.getProduct_id());
    }
}
