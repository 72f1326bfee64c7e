/*
 * Drives HeadPortraitUtil.showHeadImg in three situations set up through AppHelper's head image
 * name and the local HEAD_IMAGE_PATH folder. In the first, the name's file is missing locally but
 * present in the server's ToolsApi.avatars. In the second, the server does not have the name. In
 * the third, the name is empty and a cropped head_portrait.jpg is waiting to be uploaded. The work
 * completes asynchronously, so each test polls a condition with ToolsTestSupport.waitFor. setUp
 * empties the avatar folder so that no file from an earlier test can satisfy a check.
 */
package com.belvodex.hmp_tools.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.belvodex.hmp_tools.ToolsTestSupport;
import com.belvodex.hmp_tools.config.FileConfig;
import com.belvodex.hmp_tools.entity.BaseUserInfoEx;
import com.belvodex.hmp_tools.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import hmpserver.ToolsApi;

@RunWith(RobolectricTestRunner.class)
public class HeadPortraitUtilTest {

    /**
     * Server-side key of the avatar the tests read from ToolsApi.avatars; the local file name is
     * the part after the HeadImage/ prefix.
     */
    private static final String SEED_AVATAR = "HeadImage/zhangwei_20261101.jpg";
    private FragmentActivity activity;
    private ImageView face;

    @Before
    public void setUp() throws Exception {
        ToolsTestSupport.start("zhangwei");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // listFiles returns null when the folder does not exist yet, so the loop falls back to an
        // empty array instead of throwing.
        for (File f : new File(FileConfig.HEAD_IMAGE_PATH).listFiles() == null ? new File[0]
                : new File(FileConfig.HEAD_IMAGE_PATH).listFiles()) {
            f.delete();
        }
    }

    /**
     * Builds a fresh HeadPortraitUtil for a user whose stored head image is SEED_AVATAR, and keeps
     * the ImageView in face so tests can inspect what was drawn.
     */
    private HeadPortraitUtil util() {
        BaseUserInfoEx user = new BaseUserInfoEx();
        user.setSex("男");
        user.setHeadImage(SEED_AVATAR);
        UserInfo info = new UserInfo();
        info.set_user(user);
        face = new ImageView(activity);
        return new HeadPortraitUtil(activity, activity.getSupportFragmentManager(), face, info);
    }

    @Test
    public void missingLocalAvatarIsDownloaded() throws Exception {
        AppHelper.getInstance().setHeadImage("zhangwei_20261101.jpg");
        final File local = new File(FileConfig.HEAD_IMAGE_PATH + "zhangwei_20261101.jpg");
        util().showHeadImg();
        ToolsTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return local.length() > 0;
            }
        });
        // The downloaded bytes must equal what the server holds for SEED_AVATAR, not merely be
        // non-empty.
        assertArrayEquals(ToolsApi.avatars.get(SEED_AVATAR), Files.readAllBytes(local.toPath()));
    }

    @Test
    public void avatarMissingOnServerShowsTheDefaultAndLeavesNoFile() throws Exception {
        // The server is expected to have no avatar under this name, so a drawable must still
        // appear while no local file is created.
        AppHelper.getInstance().setHeadImage("zhangwei_20250101.jpg");
        util().showHeadImg();
        ToolsTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return face.getDrawable() != null;
            }
        });
        assertFalse(new File(FileConfig.HEAD_IMAGE_PATH + "zhangwei_20250101.jpg").exists());
    }

    @Test
    public void croppedAvatarIsUploadedAndRenamedToServerName() throws Exception {
        byte[] photo = ToolsApi.avatars.get(SEED_AVATAR);
        new File(FileConfig.HEAD_IMAGE_PATH).mkdirs();
        final File cropped = new File(FileConfig.HEAD_IMAGE_PATH + "head_portrait.jpg");
        FileOutputStream out = new FileOutputStream(cropped);
        out.write(photo);
        out.close();
        // An empty head image name together with head_portrait.jpg in the folder makes showHeadImg
        // upload the file; completion is detected by the cropped file disappearing once it has
        // been renamed.
        AppHelper.getInstance().setHeadImage("");
        util().showHeadImg();
        ToolsTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !cropped.exists();
            }
        });
        // After the upload, AppHelper holds the server-assigned name, and the local file, the
        // server copy under HeadImage/ and the user's HeadImage record must all agree with it.
        String name = AppHelper.getInstance().getHeadImage();
        assertArrayEquals(photo, Files.readAllBytes(new File(FileConfig.HEAD_IMAGE_PATH + name).toPath()));
        assertArrayEquals(photo, ToolsApi.avatars.get("HeadImage/" + name));
        assertEquals("HeadImage/" + name, hmpserver.LoginApi.users.get("zhangwei").get("HeadImage"));
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isEmpty());
    }
}
