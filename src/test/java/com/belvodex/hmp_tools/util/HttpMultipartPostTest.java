/*
 * Uploads files through HttpMultipartPost to the test server's file URL and checks resuming and
 * server-side naming. ToolsApi.acceptChunks controls how many chunks the server takes before the
 * connection drops, and -1 is used for runs expected to finish. ToolsApi.chunkOffsets records the
 * offset of each chunk received. Both are static and are set before each upload. The upload helper
 * runs the task, blocks for its boolean result, then drains the main looper so the progress
 * dialog's dismissal takes effect.
 */
package com.belvodex.hmp_tools.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belvodex.hmp_tools.ToolsTestSupport;
import com.belvodex.hmp_tools.entity.UploadItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import hmpserver.ToolsApi;

@RunWith(RobolectricTestRunner.class)
public class HttpMultipartPostTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ToolsTestSupport.start("zhangwei");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** uploads the first item; its progress dialog is closed once the upload ends */
    private boolean upload(List<UploadItem> list) throws Exception {
        HttpMultipartPost task = new HttpMultipartPost(activity,
                BaseApplication.getInstance().getNetWorkURL().getFileURL(), list, 0);
        task.executeTask();
        // Blocks the test thread for at most 20 seconds; a TimeoutException fails the test instead
        // of hanging it.
        boolean done = task.get(20, TimeUnit.SECONDS);
        // Dismissal is posted to the main looper, which must be idled before the dialog state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return done;
    }

    private List<UploadItem> file(String name, byte[] bytes) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        UploadItem item = new UploadItem();
        item.setItemName(file.getName());
        item.setItemPath(file.getPath());
        List<UploadItem> list = new ArrayList<UploadItem>();
        list.add(item);
        return list;
    }

    @Test
    public void interruptedUploadResumesAtServerByteCount() throws Exception {
        // 250 KB of bytes cycling through 0..250. Because 102400 is not a multiple of 251, each
        // 100 KB chunk starts at a different phase, so a chunk written at the wrong offset would
        // not match.
        byte[] bytes = new byte[250 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i % 251);
        }
        List<UploadItem> list = file("20261210093000.jpg", bytes);
        UploadItem item = list.get(0);

        // the connection drops after the first 100 KB chunk
        ToolsApi.acceptChunks = 1;
        // Offsets are cleared so that the second run's list holds only the chunks sent after
        // resuming.
        ToolsApi.chunkOffsets.clear();
        assertFalse(upload(list));
        // After the failed attempt, the item carries the server name and its local file has been
        // renamed to it, while the display name keeps the original.
        String serverName = item.getNewItemName();
        assertEquals(serverName, new File(item.getItemPath()).getName());
        assertEquals("20261210093000.jpg", item.getShowItmeName());
        // Exactly one 100 KB chunk (102400 bytes) reached the server before the drop.
        assertEquals(100 * 1024, ToolsApi.uploaded(serverName).length());

        ToolsApi.acceptChunks = -1;
        ToolsApi.chunkOffsets.clear();
        assertTrue(upload(list));
        // The resumed run starts at 102400, the server's byte count, not at 0. It sends two
        // chunks: one at 102400 and the last 51200 bytes at 204800, which ends at 256000.
        assertEquals(Arrays.asList(100 * 1024L, 200 * 1024L), ToolsApi.chunkOffsets);
        assertArrayEquals(bytes, Files.readAllBytes(ToolsApi.uploaded(serverName).toPath()));
    }

    @Test
    public void fileNameWithSpaceAndHashIsUploaded() throws Exception {
        byte[] bytes = "叉车保养记录".getBytes("UTF-8");
        List<UploadItem> list = file("保养 #2.txt", bytes);
        ToolsApi.acceptChunks = -1;
        assertTrue(upload(list));
        String serverName = list.get(0).getNewItemName();
        // The server name ends with an underscore plus the original name with its space removed;
        // the hash is kept.
        assertTrue(serverName, serverName.endsWith("_保养#2.txt"));
        assertArrayEquals(bytes, Files.readAllBytes(ToolsApi.uploaded(serverName).toPath()));
    }
}
