/*
 * Drives the app's real start-up in Robolectric and records each screen it reaches. start starts
 * the local HmpServer, and ImServer when the IM meta-data is positive, then follows the launch
 * intent: each activity is built and set up, idled, then printed and rendered to a PNG by show,
 * and next waits for the following started activity. The walk ends at the activity named by the
 * CLASS_NAME meta-data, where startIm drives XmppService, or at a showing dialog, or after 60 s
 * with no new screen. The screens counter numbers the PNG files in the order they are shown.
 */
package com.belvodex.hmp_login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.belvodex.hmp_im.activity.im.RoomChatActivity;
import com.belvodex.hmp_im.manager.XmppConnectionManager;
import com.belvodex.hmp_im.service.XmppService;

import hmpserver.HmpServer;
import hmpserver.ImServer;

/**
 * The app's start, run the way its host runs it: the server stand-in on 127.0.0.1 (hmp.host),
 * then in Robolectric the real Application and the launcher Activity; the app goes its own way.
 * Each screen it reaches is printed (activity class and visible texts) and saved as a PNG under
 * target/start/. Not a test: run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Written as ANDROID_ID before launch so the app's device login finds a device the local
     * server's data knows.
     */
    private static final String DEVICE = "a1b2c3d4e5f60718";

    /**
     * Incremented before each file name is built, so the first screen is saved as
     * 1-<ActivityName>.png, the second as 2-..., and so on.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        HmpServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the host device: its ANDROID_ID is one the stand-in's seed data knows, its storage is mounted
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.out.println("start: server stand-in on 127.0.0.1, hmp.host=" + System.getProperty("hmp.host")
                + ", application " + app.getClass().getName());
        // The app's meta-data decides two things here: whether the IM server is needed and,
        // through CLASS_NAME, which activity ends the walk.
        Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // Any positive IM value starts the XMPP server; zero or an absent key, for which
        // Bundle.getInt returns 0, leaves it off.
        if (meta.getInt("IM") > 0) {
            ImServer.start();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each pass handles one screen; next returning null ends the loop.
        while (intent != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("start: intent " + intent.getComponent().flattenToShortString());
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
            boolean main = name.equals(meta.getString("CLASS_NAME"));
            // the main screen loads its tabs in the background: give it a few seconds
            for (int i = main ? 10 : 1; i > 0; i--) {
                idle(500);
            }
            show(activity);
            // startIm runs only for the main screen, after which start returns without asking for
            // another screen.
            if (main) {
                startIm(app);
                return;
            }
            intent = next(app);
        }
    }

    /** the host runs the XMPP service the app started after its login; the chat UI opens when IM says so */
    private void startIm(Application app) throws Exception {
        // Goes through every queued service start; only XmppService intents are driven, the others
        // are passed over.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            if (XmppService.class.getName().equals(s.getComponent().getClassName())) {
                Robolectric.buildService(XmppService.class, s).create().startCommand(0, 1);
                // Waits at most 200 rounds of 50 ms, about 10 s, for isLogining to turn false;
                // because the default is true, an unset flag waits the full limit.
                for (int i = 0; i < 200 && app.getSharedPreferences("eim_login_set", 0).getBoolean("isLogining", true); i++) {
                    idle(50);
                }
                System.out.println("start: XMPP login " + (XmppConnectionManager.getInstance().isLogin() ? "done" : "failed"));
                // The chat screen is expected as the next started activity; when none was started
                // only the login result is printed.
                Intent ui = shadowOf(app).getNextStartedActivity();
                if (ui != null) {
                    show(Robolectric.buildActivity(RoomChatActivity.class, ui).setup().get());
                }
            }
        }
    }

    /** waits for the screen the app opens next; a dialog ends the start (it waits for a person) */
    private Intent next(Application app) throws Exception {
        // A 60 s wall-clock deadline; each round idles 100 ms, so there are about 600 checks at
        // most.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null) {
                return i;
            }
            // A started activity wins over a dialog seen in the same round; a dialog counts only
            // while showing, and returning null ends start's loop because the dialog waits for a
            // person.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                System.out.println("start: dialog " + texts(d.getWindow().getDecorView()));
                return null;
            }
        }
        System.out.println("start: no next screen within 60 s");
        return null;
    }

    /**
     * Advances the looper clock by ms so delayed messages fire, sleeps the same real time so
     * background threads make progress, then idles again to run what they posted meanwhile.
     */
    private static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("start: screen " + activity.getClass().getName() + " " + texts(decor));
        // The decor can measure 0 by 0 before layout and Bitmap.createBitmap needs positive sizes,
        // so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/start on the first save; later saves find it present.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The finally block closes the stream even when compress throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("start: saved " + file.getPath());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown is skipped together with its whole subtree, since isShown is
        // false under any hidden ancestor.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Non-empty text is listed as it is; an empty EditText gives its hint in brackets so a
            // blank field still tells what it asks for; any other empty TextView adds nothing.
            if (tv.getText().length() > 0) {
                texts.add(tv.getText().toString());
            } else if (tv instanceof EditText && tv.getHint() != null) {
                texts.add("[" + tv.getHint() + "]");
            }
        }
        // Children are visited depth first in child order, so the texts come out in view-tree
        // order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
