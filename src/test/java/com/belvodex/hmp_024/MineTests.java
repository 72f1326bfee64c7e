package com.belvodex.hmp_024;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvodex.hmp_login.service.impl.LoginService;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_login.util.NetWorkCheck;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.method.BaseMethod;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import hmpserver.HmpServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the Mine tab and feedback tests: the stand-in, the device login of a seed user
 * (liqiang) through the app's LoginService as the start leaves it, and waiting for background work.
 */
public class MineTests {

    /** the seed binds this device to liqiang */
    public static final String DEVICE = "a1b2c3d4e5f60718";
    /**
     * The login below asserts that this device logs in as this user.
     */
    public static final String USER = "liqiang";

    public static HmpServer login() throws Exception {
        // silent is set to false for every test. A test that sets it to true restores it itself.
        HmpServer s = HmpServer.start();
        s.silent = false;
        // Storage is reported as mounted before login, so code that checks the SD card finds it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        deviceLogin();
        // the device's media player: any recorded or downloaded sound lasts 2 s
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // The arguments are the duration (2000 ms) and the preparation delay (0 ms).
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        // the device's media store: the camera intent's file is scanned in place
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        return s;
    }

    /** the start's device login: the stand-in's address, this device's token and user */
    public static void deviceLogin() {
        Application app = RuntimeEnvironment.getApplication();
        BaseMethod.saveRequestURL(app, NetWorkCheck.getIntranet());
        // ANDROID_ID is set before login, so the login is made as this device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        Map<String, Object> m = new LoginService(app).login();
        // Tag "1" is a successful login. The test stops here otherwise, before any screen runs
        // without a user.
        assertEquals("1", m.get("Tag"));
        // The token and user are stored where the app's later requests read them, as the start
        // does after login.
        LoginApplication.getInstance().setToken((String) m.get("Token"));
        LoginApplication.getInstance().setUserinfo((UserInfo) m.get("UserInfo"));
    }

    /** answers MediaStore.scanFile with the file's own Uri, as the device's media store indexes it */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg is the file path. The file's own Uri comes back under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded. The other operations do nothing.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** runs the main looper (its clock moving on) and waits until the condition holds */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 20 s wall-clock limit. The condition is checked once more after each round before the
        // limit fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each round moves the looper clock by 100 ms, so postDelayed work fires. The 20 ms
            // real sleep lets background threads progress between checks.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** the item views a RecyclerView shows after a layout pass */
    public static RecyclerView laidOut(RecyclerView rv) {
        // A fixed 1080x5000 px area. Rows below 5000 px get no views, so list lookups only see
        // what fits.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    public static Intent nextStarted(Activity a) {
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    /**
     * a slow answer: the stand-in's next request on path counts down arrived and is answered once
     * release is counted down; returns the path's own handler, to be put back after
     */
    public static HmpServer.Api hold(String path, final CountDownLatch arrived, final CountDownLatch release) {
        // The handler is looked up by the lower-cased path. It is kept so the hold can pass the
        // request on and the caller can restore it.
        final HmpServer.Api api = HmpServer.get().rest.get(path.toLowerCase());
        final AtomicBoolean first = new AtomicBoolean(true);
        HmpServer.get().rest(path, new HmpServer.Api() {
            public Object handle(HmpServer.Req req) throws Exception {
                // Only the first request on the path is held; later ones go straight through. The
                // hold lasts at most 20 s, and the request is answered even if release never
                // comes.
                if (first.getAndSet(false)) {
                    arrived.countDown();
                    release.await(20, TimeUnit.SECONDS);
                }
                return api.handle(req);
            }
        });
        // The caller must put this handler back, as customerInfoWaitsForItsDetail does in its
        // finally block.
        return api;
    }
}
