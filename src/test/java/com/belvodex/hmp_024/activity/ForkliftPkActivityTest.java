/*
 * Tests the forklift comparison flow. Each test puts tonnage variants straight into the shared
 * basket helper with info(), opens the choice screen, and drives its checkboxes and buttons. The
 * intent that the choice screen starts is then used to build the compare screen, whose table cells
 * are checked by position. setUp logs in before it fetches the basket, so every test starts from a
 * logged-in app.
 */
package com.belvodex.hmp_024.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belvodex.hmp_024.CatalogTests;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.view.TitleBarView;
import com.belvodex.hmp_024.vo.entity.ForkLiftInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.belvodex.hmp_024.CatalogTests.nextStarted;
import static com.belvodex.hmp_024.CatalogTests.row;
import static com.belvodex.hmp_024.CatalogTests.text;
import static com.belvodex.hmp_024.CatalogTests.waitForCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ForkliftPkActivityTest {

    /**
     * The preferences helper that the choice screen reads its rows from; tests write to it
     * directly instead of going through the UI.
     */
    private ForkLiftSharedPreferences basket;

    @Before
    public void setUp() throws Exception {
        CatalogTests.login();
        basket = ForkLiftSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** job 22: delete from the basket, compare the rest side by side (max red, min green), remove a column */
    @Test
    public void compareSideBySide() throws Exception {
        // Three variants, two of them under the same product; their order strings are 1, 2 and 4.
        basket.addForkLiftInfo(info("P1001", "C1", "CPCD30-H3 标准型", "1"));
        basket.addForkLiftInfo(info("P1001", "C2", "CPCD30-H3 高门架", "2"));
        basket.addForkLiftInfo(info("P2001", "C4", "CPD20-G 标准型", "4"));
        ForkliftPkChioceActivity choice = Robolectric.buildActivity(ForkliftPkChioceActivity.class).setup().get();
        RecyclerView list = (RecyclerView) choice.findViewById(R.id.id_checklist);
        waitForCount(list, 3);

        // Checking row 0 and then pressing the title bar's second right image deletes that
        // variant, so the basket drops from 3 to 2.
        row(list, 0).findViewById(R.id.checkbox).performClick();
        ((TitleBarView) choice.findViewById(R.id.titlebar)).getRImagetwo().performClick();
        assertEquals(2, basket.getLocalSharepForkLiftInfolist().size());
        waitForCount(list = (RecyclerView) choice.findViewById(R.id.id_checklist), 2);

        // The checkbox in pk_bar selects every listed row: here that is two variants, so the
        // compare starts, while in compareNeedsOneToFour it selects five and is refused.
        choice.findViewById(R.id.pk_bar).findViewById(R.id.checkbox).performClick();
        choice.findViewById(R.id.bt_pk).performClick();
        // nextStarted gives the intent that the choice screen started, and the compare activity is
        // built from it.
        Intent compare = nextStarted(choice);
        ForkliftPkActivity pk = Robolectric.buildActivity(ForkliftPkActivity.class, compare).setup().get();
        RecyclerView table = (RecyclerView) pk.findViewById(R.id.id_checklist);
        // names column + the 2 variants + 1 empty column; title row, divider, 4 parameter rows
        waitForCount(table, 21);
        // The table has four cells per row. The title row takes positions 0 to 3 and the divider
        // takes 4, so the parameter rows start at 5, 9, 13 and 17, each with the names column
        // first.
        assertEquals("CPCD30-H3 高门架", text(table, 1, R.id.my_titlename));
        assertEquals("CPD20-G 标准型", text(table, 2, R.id.my_titlename));
        assertEquals("额定载荷(kg)", text(table, 5, R.id.value));
        assertEquals("3000", text(table, 6, R.id.value));
        // Of the first parameter's values 3000 and 2000, the larger is shown in red_main and the
        // smaller in pure green.
        assertEquals(pk.getResources().getColor(R.color.red_main), ((TextView) row(table, 6).findViewById(R.id.value)).getCurrentTextColor());
        assertEquals("2000", text(table, 7, R.id.value));
        assertEquals(Color.parseColor("#00FF00"), ((TextView) row(table, 7).findViewById(R.id.value)).getCurrentTextColor());
        // Positions 18 and 19 are the last parameter row's cells for the first and second variant.
        assertEquals("--", text(table, 18, R.id.value));
        assertEquals("280", text(table, 19, R.id.value));

        // The delete button in a variant's title cell removes that column, and the remaining
        // variant moves into position 1.
        row(table, 1).findViewById(R.id.bt_delete).performClick();
        waitForCount(table, 13);
        assertEquals("CPD20-G 标准型", text(table, 1, R.id.my_titlename));
    }

    /** the compare needs one to four variants chosen */
    @Test
    public void compareNeedsOneToFour() throws Exception {
        // Five variants, one more than the compare accepts.
        for (int i = 1; i <= 5; i++) {
            basket.addForkLiftInfo(info("P1001", "C" + i, "V" + i, "" + i));
        }
        ForkliftPkChioceActivity choice = Robolectric.buildActivity(ForkliftPkChioceActivity.class).setup().get();
        waitForCount((RecyclerView) choice.findViewById(R.id.id_checklist), 5);

        // With nothing chosen, pressing compare only shows a toast and starts no activity.
        choice.findViewById(R.id.bt_pk).performClick();
        assertEquals(choice.getString(R.string.Haven_not_choose_forklift), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(choice));

        choice.findViewById(R.id.pk_bar).findViewById(R.id.checkbox).performClick();
        choice.findViewById(R.id.bt_pk).performClick();
        assertEquals(choice.getString(R.string.sizesmallfour), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(choice));
    }

    /** a tonnage variant as ForkLiftParamcomparFragment puts it in the basket */
    static ForkLiftInfo info(String productId, String contentId, String name, String order) {
        ForkLiftInfo info = new ForkLiftInfo();
        info.setProduct_id(productId);
        info.setProductContentId(contentId);
        info.setProductTonnageName(name);
        info.setOrdernum(order);
        info.setProductSrc("HMP_024/uploads/product/" + productId.toLowerCase() + ".png");
        info.setChecked(true);
        return info;
    }
}
