/*
 * Runs MyAsyncTask with a request action that calls RequestHelper.getRequest against an echo
 * endpoint registered on the test server. Its result action stores the parsed entity in got. The
 * echo returns the query parameters, path and user, and takes its Tag and message from the tag
 * parameter. Tests can therefore see which default parameters RequestHelper adds and how
 * MyAsyncTask handles a Tag other than 1. setUp also stores AMap longitude and latitude, which
 * show up as the location parameter.
 */
package com.belvodex.hmp_tools.util.requestTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.belvodex.hmp_tools.ToolsTestSupport;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import hmpserver.HmpServer;

@RunWith(RobolectricTestRunner.class)
public class MyAsyncTaskTest {

    /**
     * Single slot written by the result callback and polled by waitFor; null means no result has
     * been delivered.
     */
    private final Object[] got = new Object[1];

    @Before
    public void setUp() throws Exception {
        HmpServer s = ToolsTestSupport.start("zhangwei");
        // echoes what the app sent: path and query parameters; Tag from the "tag" parameter
        s.rest("/HMP_024/api/ToolsEcho", new HmpServer.Api() {
            public Object handle(HmpServer.Req req) {
                Map<String, Object> r = new java.util.LinkedHashMap<String, Object>(req.query);
                r.put("path", req.path);
                r.put("user", req.user());
                // Tag and message both come from the tag parameter; for example, tag=0 gives Tag
                // "0" and message "消息0".
                return HmpServer.envelope(req.param("tag"), "消息" + req.param("tag"), r);
            }
        });
        SharedPreferences.Editor amap = BaseApplication.getInstance().getSharedPreferences("AMap", Context.MODE_PRIVATE).edit();
        // commit writes synchronously, so the coordinates are stored before any request is built.
        amap.putString("Longitude", "117.28").putString("Latitude", "31.86").commit();
    }

    private void request(String tag, WaitLayer waitLayer) throws Exception {
        // 7 is the flag handed to both callbacks, and the "tag=..." string is passed to getRequest
        // as its parameters.
        new MyAsyncTask<Object, Object, Object>(waitLayer, 7, "tag=" + tag, new OnRequestAction() {
            public Object getRequestResult(int flag, String token, Object params) {
                return new RequestHelper(BaseApplication.getInstance()).getRequest("HMP_024/api/ToolsEcho", (String) params,
                        new TypeToken<BaseInputEntity<Map<String, String>>>() {
                        }.getType());
            }
        }, new OnGetResultAction() {
            public void getResult(Object object, int flag) {
                got[0] = object;
            }
        }).executeTask();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void restCallCarriesDefaultParameters() throws Exception {
        // No wait layer is given, so only the result callback is observed.
        request("1", null);
        ToolsTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        Map<String, String> r = ((BaseInputEntity<Map<String, String>>) got[0]).getResult();
        assertEquals("/HMP_024/api/ToolsEcho", r.get("path"));
        assertEquals("zhangwei", r.get("user"));
        // Longitude and latitude from the AMap preferences are joined with a comma into location,
        // and Language is sent as 0.
        assertEquals("117.28,31.86", r.get("location"));
        assertEquals("0", r.get("Language"));
    }

    @Test
    public void tagNotOneToastsMessageSkipsResultAndClosesTheWaitLayer() throws Exception {
        request("0", new WaitLayer(Robolectric.buildActivity(Activity.class).setup().get()));
        // The wait layer's dialog is already showing right after the task starts, before any
        // answer arrives.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        ToolsTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("消息0", ShadowToast.getTextOfLatestToast());
        // With Tag 0 the result callback is skipped, and the dialog is closed once the message has
        // been toasted.
        assertNull(got[0]);
        assertFalse(waiting.isShowing());
    }
}
