/*
 * Checks UpdateManager against the server version held in the VersionControlHelper singleton.
 * isUpdate compares that version with the installed versionName, and showDownloadDialog downloads
 * the APK from the test server and launches an install intent. CallLogsActivity hosts each
 * manager, and the singleton's version is set before every new UpdateManager is built.
 */
package com.belvodex.hmp_tools.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.belvodex.hmp_tools.ToolsTestSupport;
import com.belvodex.hmp_tools.activity.CallLogsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import hmpserver.ToolsApi;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private CallLogsActivity activity;
    private VersionControlHelper version;

    @Before
    public void setUp() throws Exception {
        ToolsTestSupport.start("zhangwei");
        activity = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        version = VersionControlHelper.getInstance();
    }

    @Test
    public void serverVersionComparedPartByPartWithInstalledVersionName() {
        // installed versionName is "1.0"
        version.setVersion("0.9");
        // Both 0.9 and the equal 1.0 are rejected; only a strictly newer server version counts as
        // an update.
        assertFalse(new UpdateManager(activity).isUpdate());
        version.setVersion("1.0");
        assertFalse(new UpdateManager(activity).isUpdate());
        version.setVersion("1.1");
        assertTrue(new UpdateManager(activity).isUpdate());
        // installed 9.0, server 10.0
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "9.0";
        version.setVersion("10.0");
        // As whole strings, "10.0" sorts before "9.0", so this passing shows the versions are
        // compared part by part.
        assertTrue(new UpdateManager(activity).isUpdate());
    }

    @Test
    public void newerVersionDownloadsApkAndOpensInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        version.setVersion("1.1");
        version.setDownloadUrl(BaseApplication.getInstance().getNetWorkURL().getWebURL()
                + version.getDownloadUrlEx() + File.separator + "HMP_024.apk");
        UpdateManager manager = new UpdateManager(activity);
        assertTrue(manager.isUpdate());
        manager.showDownloadDialog();
        // The download completes asynchronously; the started install intent is the signal that the
        // file has been saved.
        ToolsTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data URI points to the saved file, whose bytes must equal ToolsApi.apk.
        File apk = new File(Uri.parse(install.getDataString()).getPath());
        assertArrayEquals(ToolsApi.apk, Files.readAllBytes(apk.toPath()));
    }
}
