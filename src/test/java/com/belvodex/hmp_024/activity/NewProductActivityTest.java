/*
 * Drives the new-products screen under Robolectric after logging in through the shared catalog
 * helpers. It waits for the screen's list to fill and checks the first row's name and badge. It
 * then checks that tapping the second row's photo starts the product detail screen, carrying that
 * row's product.
 */
package com.belvodex.hmp_024.activity;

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

@RunWith(RobolectricTestRunner.class)
public class NewProductActivityTest {

    @Before
    public void setUp() throws Exception {
        CatalogTests.login();
    }

    /** job 10: the new products (GetProductList "0"), one opens its detail */
    @Test
    public void newProducts() throws Exception {
        // setup() takes the activity through create, start and resume, so its list load has begun
        // before the wait below.
        NewProductActivity a = Robolectric.buildActivity(NewProductActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.id_recyclerview);
        // The list fills asynchronously, so rows are read only after two items are present;
        // reading them earlier would find no rows.
        waitForCount(rv, 2);
        assertEquals("CPD20-G", text(rv, 0, R.id.tv_Product_name));
        assertEquals(a.getString(R.string.newsproduct), text(rv, 0, R.id.newproduct_singl));

        row(rv, 1).findViewById(R.id.photo1).performClick();
        // The detail screen is checked through the intent that started it: its target class and
        // the serialized product under the ForkliftProduct extra, which must be the second row's
        // P2002.
        Intent detail = nextStarted(a);
        assertEquals(ForkliftActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P2002", ((ForklifiProductSeriesinfoEntity) detail.getSerializableExtra("ForkliftProduct")).getProduct_id());
    }
}
