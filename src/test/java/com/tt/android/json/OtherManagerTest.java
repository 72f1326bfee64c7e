/*
 * Tests OtherManager's HTTP calls to the ZNZCall endpoint of a local HmpServer. Before each test,
 * setUp registers CoreEcho, a function that returns the request's News_count field as the single
 * row of a single out table. Every request is built by input(), which always sends News_count "5",
 * so an echoed "5" shows that the field made the round trip.
 */
package com.tt.android.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import hmpserver.HmpServer;

@RunWith(RobolectricTestRunner.class)
public class OtherManagerTest {

    private static final String ZNZ = "http://127.0.0.1:17777/HMP_024/api/ZNZCall";
    private OtherManager manager = new OtherManager();

    @Before
    public void setUp() {
        HmpServer.start().znz("CoreEcho", new HmpServer.Znz() {
            public Object call(JsonObject inField, JsonObject inTable, HmpServer.Req req) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("News_count", inField.get("News_count").getAsString());
                List<Map<String, String>> table = new ArrayList<Map<String, String>>();
                table.add(row);
                return HmpServer.out(table);
            }
        });
    }

    private InputEntity input(String func) {
        Map<String, String> inField = new HashMap<String, String>();
        inField.put("News_count", "5");
        return new InputEntity(func, inField, null, new String[] {"News_id"}, null);
    }

    @Test
    public void httpCallPostsTheParamAndParsesTheResult() throws Exception {
        ResultEntity r = manager.httpCall(ZNZ, input("CoreEcho"));
        assertEquals("1", r.getTag());
        // The echoed value sits in the first row of the first out table. RETVAL "1" is also
        // expected in the out fields, although CoreEcho itself sets no such key.
        assertEquals("5", r.getResult().getOutTable().get(0).get(0).get("News_count"));
        assertEquals("1", r.getResult().getOutField().get("RETVAL"));
        assertTrue(manager.httpCall2Str(ZNZ, input("CoreEcho")).contains("\"News_count\":\"5\""));
    }

    @Test
    public void unknownFunctionNoAnswerAndBadJson() throws Exception {
        // An unknown function name does not throw: the result comes back with tag "0" and a
        // message that names the function.
        ResultEntity r = manager.httpCall(ZNZ, input("NoSuchFunction"));
        assertEquals("0", r.getTag());
        assertTrue(r.getMessage().contains("NoSuchFunction"));

        // With silent set, httpCall must throw IOException; the finally block clears the flag even
        // when fail() is reached.
        HmpServer.get().silent = true;
        try {
            manager.httpCall(ZNZ, input("CoreEcho"));
            fail();
        } catch (java.io.IOException expected) {
        } finally {
            HmpServer.get().silent = false;
        }
        try {
            manager.httpCall("http://127.0.0.1:16666/FileManage/advert/ad_welcome.png", input("CoreEcho"));
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }
}
