/*
 * Robolectric test of the call-log picker. CallLogProvider is registered under CallLog.AUTHORITY
 * so the activity reads one fixed call from it. The test waits for the list adapter, checks the
 * rendered row, then clicks it and checks the Customer returned as the activity result.
 */
package com.belvodex.hmp_tools.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.ToolsTestSupport;
import com.belvodex.hmp_tools.entity.Customer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CallLogsActivityTest {

    /** the phone's call log: one incoming call of 65 s */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A sort order containing LIMIT is refused, so the activity's query succeeds only if
            // it passes no limit through the sort argument.
            if (sort != null && sort.toUpperCase().contains("LIMIT")) {
                // strict SQL grammar, as the phone's provider: limit and offset come as URI parameters
                throw new IllegalArgumentException("Invalid token LIMIT");
            }
            // Every value is a string; TYPE is INCOMING_TYPE and DURATION is 65 seconds, which the
            // row must show as 1 minute 5 seconds.
            MatrixCursor c = new MatrixCursor(new String[] {CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                    CallLog.Calls.DATE, CallLog.Calls.CACHED_NAME, CallLog.Calls.DURATION});
            c.addRow(new Object[] {"13900001111", String.valueOf(CallLog.Calls.INCOMING_TYPE),
                    "1765357200000", "王经理", "65"});
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedCallIsReturnedAsCustomer() throws Exception {
        ToolsTestSupport.start("zhangwei");
        // Registered before the activity is built, so its first query reaches this provider.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        final CallLogsActivity activity = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.data_list);
        // The adapter is set only once the background load finishes; waitFor idles the main looper
        // until then, for at most 15 s.
        ToolsTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王经理", ((TextView) row.findViewById(R.id.link_man_name)).getText().toString());
        assertEquals("来电", ((TextView) row.findViewById(R.id.call_type)).getText().toString());
        // 65 s splits into 65 / 60 = 1 minute and 65 % 60 = 5 seconds.
        assertEquals("1分5秒", ((TextView) row.findViewById(R.id.call_duration)).getText().toString());

        // Clicking the row must finish with RESULT_OK and a Customer under the data extra, built
        // from the cached name and the number.
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Customer customer = (Customer) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("王经理", customer.getLinkMan());
        assertEquals("13900001111", customer.getMobile());
    }
}
