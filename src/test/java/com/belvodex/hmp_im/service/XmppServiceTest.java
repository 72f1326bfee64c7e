/*
 * Robolectric tests of the XMPP login that follows the app login. setUp starts the local HmpServer
 * and ImServer and stores the intranet request URL, and tearDown disconnects whatever connection
 * the XmppConnectionManager singleton still holds. The first test runs the device login, calls
 * WelcomeMethod's private StartIM by reflection, then drives the XmppService it started and checks
 * the services and chat screen that follow. The second runs LoginTask directly with a password the
 * IM server rejects.
 */
package com.belvodex.hmp_im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.belvodex.hmp_im.activity.im.RoomChatActivity;
import com.belvodex.hmp_im.manager.XmppConnectionManager;
import com.belvodex.hmp_im.model.LoginConfig;
import com.belvodex.hmp_im.task.LoginTask;
import com.belvodex.hmp_login.method.WelcomeMethod;
import com.belvodex.hmp_login.service.impl.LoginService;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_login.util.NetWorkCheck;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.AppHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hmpserver.HmpServer;
import hmpserver.ImServer;

@RunWith(RobolectricTestRunner.class)
public class XmppServiceTest {

    private Application app;

    @Before
    public void setUp() {
        HmpServer.start();
        ImServer.start();
        app = RuntimeEnvironment.getApplication();
        // The intranet address from NetWorkCheck is saved as the request URL before any test logs
        // in, so every login in this class goes to the local servers.
        BaseMethod.saveRequestURL(app, NetWorkCheck.getIntranet());
    }

    @After
    public void tearDown() throws Exception {
        // The connection lives in a singleton shared by every test, so a login left connected here
        // could carry its isLogin state into the next test.
        if (XmppConnectionManager.getInstance().getConnection() != null) {
            XmppConnectionManager.getInstance().getConnection().disconnect();
        }
    }

    @Test
    public void appLoginThenStartImLogsInToXmppStartsTheServicesAndTheRoomChat() throws Exception {
        // the device login of the app (seed: this device is liqiang's)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The token is read from the device login's answer map and set on LoginApplication before
        // StartIM runs, the state the app's own login leaves behind.
        String token = (String) new LoginService(app).login().get("Token");
        LoginApplication.getInstance().setToken(token);
        AppHelper.getInstance().setUserName("liqiang");
        AppHelper.getInstance().setIM(2);
        // WelcomeMethod.StartIM, as saveLoginData calls it
        Method startIM = WelcomeMethod.class.getDeclaredMethod("StartIM");
        startIM.setAccessible(true);
        startIM.invoke(new WelcomeMethod(app));
        Intent start = shadowOf(app).getNextStartedService();
        // getNextStartedService pops the queue in start order, so services started before
        // XmppService are dropped here and the later drain sees only those started afterwards.
        while (!XmppService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals("StartUI", start.getAction());

        // Robolectric does not run started services by itself, so XmppService is built with the
        // captured intent and created and started by hand.
        Robolectric.buildService(XmppService.class, start).create().startCommand(0, 1);
        // Polls at most 200 times at 50 ms, about 10 s, until isLogining in eim_login_set turns
        // false; the default true keeps it waiting while the flag is unset. Idling the main looper
        // after each sleep runs what the background login posted.
        for (int i = 0; i < 200 && app.getSharedPreferences("eim_login_set", 0).getBoolean("isLogining", true); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(XmppConnectionManager.getInstance().isLogin());
        assertEquals("liqiang@" + ImServer.DOMAIN, XmppConnectionManager.getInstance().getConnection().getUser().split("/")[0]);
        List<String> started = new ArrayList<String>();
        // Drains every service started after XmppService in order; the expected list pins that
        // order, so a different start order fails the assertion.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertEquals("[" + ReConnectService.class.getName() + ", " + IMPushService.class.getName() + ", "
                + IMContactService.class.getName() + ", " + IMChatService.class.getName() + "]", started.toString());
        // The chat screen opened after the login is expected as the next queued activity.
        assertEquals(RoomChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsInvalidCredentials() throws Exception {
        LoginConfig config = new LoginConfig();
        config.setXmppHost("127.0.0.1");
        config.setXmppPort(ImServer.PORT);
        config.setXmppServiceName(ImServer.DOMAIN);
        config.setLoginName("liqiang");
        config.setPassword("not-a-token");
        // execute().get() blocks the test thread until the AsyncTask returns its integer result
        // code, which must equal LoginTask's code for bad credentials.
        assertEquals(LoginTask.OPERATION_INVALID_USERNAME_PASSWORD, (int) new LoginTask(app, config, false).execute().get());
        assertTrue(!XmppConnectionManager.getInstance().isLogin());
    }
}
