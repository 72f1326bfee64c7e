/*
 * Robolectric tests of the start screen and of the login, register and advertisement screens, run
 * against the local HmpServer whose LoginApi maps (devices, codes, version) the tests edit and
 * then restore. Each test launches WelcomeActivity through startWelcome and then steps looper time
 * and real time through idle until waitForActivity, waitForDialog or waitForToast sees the
 * expected effect, each giving up after 500 rounds. setUp clears static holders that would
 * otherwise keep an earlier test's Application. Tests that change shared server or app state undo
 * it in finally blocks so later tests see the original data.
 */
package com.belvodex.hmp_login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvodex.hmp_login.method.WelcomeMethod;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.ContextUtils;
import com.belvodex.hmp_tools.util.VersionControlHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import hmpserver.HmpServer;
import hmpserver.LoginApi;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest {

    /**
     * Kept as a string because the main activity belongs to another package; here it is only
     * compared with started intents.
     */
    private static final String MAIN = "com.belvodex.hmp_024.activity.MainActivity";
    /**
     * An 11-digit number; emptyOrShortPhoneIsRefused shows that the button stays disabled for its
     * 7-digit prefix and enables for the full number.
     */
    private static final String PHONE = "13805519999";
    private static final String DEVICE = "a1b2c3d4e5f60718";

    private Application app;

    @Before
    public void setUp() {
        HmpServer.start();
        app = RuntimeEnvironment.getApplication();
        // the device the stand-in's seed knows; singletons holding the previous test's Application
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // These statics outlive a test while Robolectric gives each test a new Application;
        // clearing them makes the code under test rebuild them from the current one.
        ReflectionHelpers.setStaticField(VersionControlHelper.class, "context", null);
        LoginSharedPreferences.instance = null;
        WelcomeMethod.bitmap = null;
    }

    @Test
    public void knownDeviceOpensMainClass() {
        startWelcome();
        Intent next = waitForActivity();
        assertEquals("com.belvodex.hmp_024", next.getComponent().getPackageName());
        assertEquals(MAIN, next.getComponent().getClassName());
        // The stored connector URL shows that the welcome flow saved the local server's address.
        assertTrue(LoginSharedPreferences.getInstance(app).getNetWorkURL().getConnectorURL().startsWith("http://127.0.0.1:17777"));
        String token = BaseApplication.getInstance().getToken();
        // The server must map the issued token to the same user this device is bound to in
        // LoginApi.devices.
        assertEquals(LoginApi.devices.get(BaseApplication.getInstance().getDeviceId_2()), HmpServer.get().tokens.get(token));
    }

    @Test
    public void unknownDeviceRegistersWithTheIssuedCodeOnly() {
        // Removing the binding makes the server treat the device as unknown; the old value is kept
        // so finally can put it back.
        String device = BaseApplication.getInstance().getDeviceId_2();
        String bound = LoginApi.devices.remove(device);
        try {
            startWelcome();
            // The positive button of the unknown-device dialog leads to LoginActivity.
            waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent login = waitForActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

            LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
            ((EditText) loginActivity.findViewById(com.belvodex.hmp_login.R.id.editText1)).setText(PHONE);
            loginActivity.findViewById(com.belvodex.hmp_login.R.id.button1).performClick();
            Intent register = waitForActivity();
            assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
            assertEquals(PHONE, register.getStringExtra("phoneNumber"));

            RegisterActivity registerActivity = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
            EditText code = (EditText) registerActivity.findViewById(com.belvodex.hmp_login.R.id.editText1);
            String issued = LoginApi.codes.get(PHONE);
            // Picks a code sure to differ from the issued one: if the server issued 0000 the test
            // types 1111, otherwise 0000.
            code.setText("0000".equals(issued) ? "1111" : "0000");
            registerActivity.findViewById(com.belvodex.hmp_login.R.id.button1).performClick();
            assertEquals("验证码错误", waitForToast());
            // A wrong code shows the error toast and must open no screen.
            assertNull(shadowOf(app).getNextStartedActivity());

            // Typing the issued code into the same activity must succeed and lead on to the
            // advertisement screen.
            code.setText(issued);
            registerActivity.findViewById(com.belvodex.hmp_login.R.id.button1).performClick();
            Intent ad = waitForActivity();
            assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
            // the ad saved from the first answer, downloaded by the register
            AdvertisementActivity adActivity = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
            // The ad image is the first child of the content view; a non-null drawable shows that
            // the image fetched during registration was stored and loaded.
            assertNotNull(((ImageView) ((android.view.ViewGroup) adActivity.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
            // After registration the server binds the device to the phone, and the new token to
            // that same phone.
            assertEquals(PHONE, LoginApi.devices.get(device));
            assertEquals(PHONE, HmpServer.get().tokens.get(BaseApplication.getInstance().getToken()));
        } finally {
            // Runs even after a failed assertion, so the shared devices map goes back to its
            // earlier state for later tests.
            restoreDevice(device, bound);
        }
    }

    @Test
    public void emptyOrShortPhoneIsRefused() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) activity.findViewById(com.belvodex.hmp_login.R.id.editText1);
        Button button = (Button) activity.findViewById(com.belvodex.hmp_login.R.id.button1);
        // The 7-digit prefix keeps the button disabled and the full number enables it.
        phone.setText("1380551");
        assertFalse(button.isEnabled());
        phone.setText(PHONE);
        assertTrue(button.isEnabled());
        // Clearing the field and clicking must be refused with a toast, must request no code for
        // the empty number and must open no screen.
        phone.setText("");
        button.performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        // Gives any background request one idle round to reach the server before checking that no
        // code was issued for the empty number.
        idle();
        assertNull(LoginApi.codes.get(""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateOffersOnlyUpdate() {
        // A copy of the server's version answer, written back over the test's changes in finally.
        Map<String, String> saved = new HashMap<String, String>(LoginApi.version);
        // Version 9.0 with UpdateFlag 1 must give a forced update dialog whose message is the
        // Remark text.
        LoginApi.version.put("Version", "9.0");
        LoginApi.version.put("UpdateFlag", "1");
        LoginApi.version.put("Remark", "必须更新");
        try {
            startWelcome();
            AlertDialog dialog = waitForDialog();
            assertEquals("必须更新", shadowOf(dialog).getMessage().toString());
            // A forced update leaves only the positive button visible and starts no screen, so the
            // user cannot go on.
            assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
            assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            LoginApi.version.putAll(saved);
        }
    }

    @Test
    public void optionalUpdateCanBeSkipped() {
        Map<String, String> saved = new HashMap<String, String>(LoginApi.version);
        LoginApi.version.put("Version", "9.0");
        // UpdateFlag 0 gives an optional update: the dialog shows the soft_update_info text and
        // its negative button continues to the main screen.
        LoginApi.version.put("UpdateFlag", "0");
        try {
            startWelcome();
            AlertDialog dialog = waitForDialog();
            assertEquals(app.getString(com.belvodex.hmp_login.R.string.soft_update_info), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertEquals(MAIN, waitForActivity().getComponent().getClassName());
        } finally {
            LoginApi.version.putAll(saved);
        }
    }

    @Test
    public void advertisementShownWhenIsAd() throws Exception {
        // Sets IS_AD in the installed package's meta-data and loads it into AppHelper before
        // launch, so the welcome flow goes to the advertisement screen.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("IS_AD", 1);
        AppHelper.getInstance().setIsAd(ContextUtils.getAppMetaIntValues(app, "IS_AD"));
        startWelcome();
        Intent ad = waitForActivity();
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());

        AdvertisementActivity activity = Robolectric.buildActivity(AdvertisementActivity.class, ad).setup().get();
        ImageView image = (ImageView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(image.getDrawable());
        // The ad stays until SHOW_TIME has passed; advancing the looper by exactly that time
        // starts the main screen and finishes the ad activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdvertisementActivity.SHOW_TIME));
        assertEquals(MAIN, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineStartUsesCachedLogin() {
        // A first online start stores the login; the token is then blanked so only the cached
        // login can bring it back.
        startWelcome();
        assertEquals(MAIN, waitForActivity().getComponent().getClassName());
        String token = BaseApplication.getInstance().getToken();
        BaseApplication.getInstance().setToken("");

        // No active network plus the static Offline_mode flag put the app offline; the flag is
        // reset in finally so later tests run online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginApplication.Offline_mode = true;
        try {
            startWelcome();
            // Offline, the next screen is expected right after setup, without waiting on any
            // background request.
            assertEquals(AdvertisementActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // The cached login restores exactly the token the online start received.
            assertEquals(token, BaseApplication.getInstance().getToken());
        } finally {
            LoginApplication.Offline_mode = false;
        }
    }

    @Test
    public void offlineFirstStartOffersNetworkSettings() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginApplication.Offline_mode = true;
        try {
            startWelcome();
            AlertDialog dialog = waitForDialog();
            // Offline with no cached login, the dialog asks to open the network and its positive
            // button starts the wireless settings screen.
            assertEquals(app.getString(com.belvodex.hmp_login.R.string.open_network), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(Settings.ACTION_WIRELESS_SETTINGS, waitForActivity().getAction());
        } finally {
            LoginApplication.Offline_mode = false;
        }
    }

    @Test
    public void silentServerGivesTimeoutDialog() {
        // With the server's silent flag set, the start must end in the timeout dialog and open no
        // screen; finally clears the flag for later tests.
        HmpServer.get().silent = true;
        try {
            startWelcome();
            assertEquals(app.getString(com.belvodex.hmp_login.R.string.network_connection_timeout),
                    shadowOf(waitForDialog()).getMessage().toString());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            HmpServer.get().silent = false;
        }
    }

    /**
     * Checks that WelcomeActivity is the package's launch activity, then builds it with that
     * launcher intent and runs create, start and resume.
     */
    private WelcomeActivity startWelcome() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
    }

    /**
     * bound is null when the device had no binding before the test; then any binding the test made
     * is removed instead of restored.
     */
    private static void restoreDevice(String device, String bound) {
        if (bound == null) {
            LoginApi.devices.remove(device);
        } else {
            LoginApi.devices.put(device, bound);
        }
    }

    /** runs the main looper while the app's AsyncTasks work in the background */
    private static void idle() {
        // Each call advances looper time by 20 ms and sleeps 20 ms of real time, so posted delays
        // and background AsyncTasks both move on; 500 rounds give each wait about 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private Intent waitForActivity() {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        // fail throws, so the null return after it is never reached.
        fail("no activity started");
        return null;
    }

    private static AlertDialog waitForDialog() {
        for (int i = 0; i < 500; i++) {
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // A dialog that is no longer showing does not count; only a showing one is returned.
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
        }
        fail("no dialog shown");
        return null;
    }

    private static String waitForToast() {
        // Earlier toasts are cleared first, so only a toast shown after the click is returned.
        ShadowToast.reset();
        for (int i = 0; i < 500; i++) {
            idle();
            if (ShadowToast.getLatestToast() != null) {
                return ShadowToast.getTextOfLatestToast();
            }
        }
        fail("no toast shown");
        return null;
    }
}
