/*
 * Exercises the search screen after a login: the hot-model list, keyword search and its history,
 * voice input, an empty keyword, and the history cap and clear. Each test gets a fresh
 * SearchActivity from setUp. The private search helper types a keyword, presses the search button
 * and waits for a given number of hits, so later assertions read a filled list. Voice input is
 * driven by setting the phrase the recognizer dialog will return before the voice button is
 * clicked.
 */
package com.belvodex.hmp_024.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belvodex.hmp_024.CatalogTests;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.rey.material.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import static com.belvodex.hmp_024.CatalogTests.nextStarted;
import static com.belvodex.hmp_024.CatalogTests.row;
import static com.belvodex.hmp_024.CatalogTests.text;
import static com.belvodex.hmp_024.CatalogTests.waitForCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The activity and its keyword box are built in setUp and shared by the helper and every test.
     */
    private SearchActivity a;
    private EditText edit;

    @Before
    public void setUp() throws Exception {
        CatalogTests.login();
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        edit = (EditText) a.findViewById(R.id.edt_search_search);
    }

    /** job 16: hot models, a keyword search, its history entry, a voice search, a hit opens the detail */
    @Test
    public void searchByKeywordAndVoice() throws Exception {
        RecyclerView hot = (RecyclerView) a.findViewById(R.id.hot_search);
        waitForCount(hot, 4);
        assertEquals("CPCD30-H3", text(hot, 0, R.id.tvcontent));

        // "h3" matches two products, and the same search pushes "h3" to the top of the history
        // list checked just below.
        RecyclerView hits = search("h3", 2);
        assertEquals("CPCD35-H3", text(hits, 1, R.id.tv_Product_name));
        assertEquals("h3", text((RecyclerView) a.findViewById(R.id.history_search), 0, R.id.tvcontent));

        row(hits, 0).findViewById(R.id.photo1).performClick();
        Intent detail = nextStarted(a);
        assertEquals("search", detail.getStringExtra("tag"));
        assertEquals("P1001", ((ForklifiProductSeriesinfoEntity) detail.getSerializableExtra("ForkliftProduct")).getProduct_id());

        // The phrase must be set before the voice button is clicked. The delete button is pressed
        // first, and afterwards the box is expected to hold only K2.
        RecognizerDialog.setPhrase("K2");
        a.findViewById(R.id.img_search_delete).performClick();
        a.findViewById(R.id.img_search_voice).performClick();
        assertEquals("K2", edit.getText().toString());
        a.findViewById(R.id.button_search).performClick();
        waitForCount((RecyclerView) a.findViewById(R.id.id_searchlist), 1);
    }

    /** an empty keyword is refused with a prompt; silence in the voice dialog shows the service's error */
    @Test
    public void emptySearchAndSilence() throws Exception {
        // With the box empty the search is refused: the prompt toast shows and the result list
        // stays at zero items.
        a.findViewById(R.id.button_search).performClick();
        assertEquals(a.getString(R.string.input_search_contenct), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.id_searchlist)).getAdapter().getItemCount());

        // This test sets no phrase, so the dialog shows its no-speech message as the first child
        // of its content view, and the keyword box stays empty.
        a.findViewById(R.id.img_search_voice).performClick();
        android.app.Dialog voice = ShadowDialog.getLatestDialog();
        assertTrue(voice.isShowing());
        TextView message = (TextView) ((android.view.ViewGroup) voice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(RecognizerDialog.NO_SPEECH, message.getText().toString());
        assertEquals("", edit.getText().toString());
    }

    /** the history keeps the last 10 keywords, newest first, and the dialog clears it */
    @Test
    public void historyCappedAndCleared() throws Exception {
        // Runs eleven searches, qa through qk, each expecting zero hits. With a cap of ten the
        // oldest, qa, is dropped, which leaves qk first and qb tenth.
        for (char c = 'a'; c <= 'k'; c++) {
            search("q" + c, 0);
        }
        RecyclerView history = (RecyclerView) a.findViewById(R.id.history_search);
        waitForCount(history, 10);
        assertEquals("qk", text(history, 0, R.id.tvcontent));
        assertEquals("qb", text(history, 9, R.id.tvcontent));

        a.findViewById(R.id.delete_history).performClick();
        // Idling the main looper lets the confirmation dialog appear before its positive button is
        // pressed.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        a.fragment.getDialog().findViewById(Dialog.ACTION_POSITIVE).performClick();
        waitForCount(history, 0);
        // Clearing also stores an empty history string in preferences, not just an empty list.
        assertEquals("", a.getSharedPreferences("SharedPreferences", 0).getString("SearchHistoryRecode", null));
    }

    /**
     * Sets the keyword, presses search, waits until the result list holds exactly hits items, and
     * returns that list for further checks.
     */
    private RecyclerView search(String keyword, int hits) throws Exception {
        edit.setText(keyword);
        a.findViewById(R.id.button_search).performClick();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.id_searchlist);
        waitForCount(rv, hits);
        return rv;
    }
}
