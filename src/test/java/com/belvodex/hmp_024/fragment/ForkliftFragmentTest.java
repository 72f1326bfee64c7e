/*
 * Browses the Series tab of the main screen after a login. openH3Series checks the grouped series
 * list, taps the H3 series and builds the product list screen from the intent that tap started.
 * One test follows a product to its detail screen. The other waits until the products are saved in
 * the local database, then sets the server's silent flag and opens the series again, expecting the
 * same products from the saved copy.
 */
package com.belvodex.hmp_024.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belvodex.hmp_024.CatalogTests;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.ForkliftActivity;
import com.belvodex.hmp_024.activity.ForkliftListActivity;
import com.belvodex.hmp_024.activity.MainActivity;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.lidroid.xutils.DbUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import hmpserver.HmpServer;

import static com.belvodex.hmp_024.CatalogTests.nextStarted;
import static com.belvodex.hmp_024.CatalogTests.row;
import static com.belvodex.hmp_024.CatalogTests.text;
import static com.belvodex.hmp_024.CatalogTests.waitFor;
import static com.belvodex.hmp_024.CatalogTests.waitForCount;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ForkliftFragmentTest {

    /**
     * The server returned by login is kept so offlineCopy can switch its silent flag.
     */
    private HmpServer server;

    @Before
    public void setUp() throws Exception {
        server = CatalogTests.login();
    }

    /** job 15: the Series tab groups the series, a series lists its products, a product opens its detail */
    @Test
    public void browseSeriesAndProducts() throws Exception {
        ForkliftListActivity list = openH3Series();
        RecyclerView products = (RecyclerView) list.findViewById(R.id.id_recyclerview);
        waitForCount(products, 2);
        assertEquals("CPCD30-H3", text(products, 0, R.id.tv_Product_name));
        assertEquals("CPCD35-H3", text(products, 1, R.id.tv_Product_name));

        row(products, 0).findViewById(R.id.photo1).performClick();
        Intent detail = nextStarted(list);
        assertEquals(ForkliftActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1001", ((ForklifiProductSeriesinfoEntity) detail.getSerializableExtra("ForkliftProduct")).getProduct_id());
    }

    /** job 15 offline: with the stand-in down the tab and the list show the copies kept from the last visit */
    @Test
    public void offlineCopy() throws Exception {
        ForkliftListActivity list = openH3Series();
        waitForCount((RecyclerView) list.findViewById(R.id.id_recyclerview), 2);
        // Opens the database by the same directory and name the app uses for products, so the test
        // can see what was stored.
        final DbUtils db = DbUtils.create(list, Config.db__dir_video, list.getString(R.string.db_name_Video_forklifiproduct));
        // Waits until exactly two products are stored; silencing the server earlier could leave no
        // copy to show.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<ForklifiProductSeriesinfoEntity> saved = db.findAll(ForklifiProductSeriesinfoEntity.class);
                return saved != null && saved.size() == 2;
            }
        });

        // The flag is reset in finally, so a failed assertion does not leave later tests with a
        // server that stays silent.
        server.silent = true;
        try {
            ForkliftListActivity offline = openH3Series();
            RecyclerView products = (RecyclerView) offline.findViewById(R.id.id_recyclerview);
            waitForCount(products, 2);
            assertEquals("CPCD30-H3", text(products, 0, R.id.tv_Product_name));
        } finally {
            server.silent = false;
        }
    }

    /** chooses the Series tab on the main screen and opens the H3 series from it */
    private ForkliftListActivity openH3Series() throws Exception {
        MainActivity host = CatalogTests.openSeriesTab();
        RecyclerView series = (RecyclerView) ForkliftFragment.instance.getView().findViewById(R.id.id_recyclerview);
        // The five rows mix group headers and series: row 0 is a header read through headertext,
        // while rows 1 and 4 are series read through serisename.
        waitForCount(series, 5);
        assertEquals("内燃平衡重式叉车", text(series, 0, R.id.headertext));
        assertEquals("H3系列", text(series, 1, R.id.serisename));
        assertEquals("G系列锂电", text(series, 4, R.id.serisename));
        // Clicking row 1, the H3 series, starts ForkliftListActivity. The list screen is built
        // from that same intent, so it receives whatever extras the tab put in it.
        row(series, 1).performClick();
        Intent intent = nextStarted(host);
        assertEquals(ForkliftListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ForkliftListActivity.class, intent).setup().get();
    }
}
