package com.belvodex.hmp_tools;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.BaseApplication;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import hmpserver.HmpServer;

/**
 * Test setup for the tool library: the stand-in, the server address as NetWorkCheck gives it
 * (no trailing '/'), a token of a seed user, and the tool singletons that keep a Context.
 */
public class ToolsTestSupport {

    /**
     * the token is put straight into the server's table, so no login request is made; calls
     * carrying it act as user
     */
    public static HmpServer start(String user) throws Exception {
        HmpServer s = HmpServer.start();
        String host = LocalConfig.getHost("127.0.0.1");
        NetWorkURL url = new NetWorkURL();
        url.setConnectorURL("http://" + host + ":17777");
        url.setWebURL("http://" + host + ":16666");
        url.setFileURL("http://" + host + ":16666/FileManage");
        BaseApplication app = BaseApplication.getInstance();
        BaseMethod.saveRequestURL(app, url);
        String token = "tools-" + user;
        s.tokens.put(token, user);
        app.setToken(token);
        reset("com.belvodex.hmp_tools.util.VersionControlHelper", "context");
        reset("com.belvodex.hmp_tools.util.TrafficStatisticsHelper", "trafficStatistics");
        reset("com.belvodex.hmp_tools.db.DBManager", "dBManager");
        return s;
    }

    /** the singletons keep the Context of an earlier test's Application */
    private static void reset(String cls, String field) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** runs the main looper until the condition holds (AsyncTasks finish on a background executor) */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // 15 s wall clock; the condition is tested first, so one that already holds returns at
        // once
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // sleep before idle so results the background threads post are run in the same round
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
