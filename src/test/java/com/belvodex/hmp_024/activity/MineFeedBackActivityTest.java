/*
 * Drives the feedback screen under Robolectric and checks the results against the server's stored
 * feedback rows and uploaded files, which the tests read directly. Each test logs in, opens
 * MineFeedBackActivity and waits for its list to load. It then does one of three things: submits
 * plain text, composes a feedback in RepairMediaAddActivity, or saves a feedback through
 * CommonServiceImpl and opens it in RepairMediaViewActivity. Camera, drawing and recorder results
 * are produced by writing files to the paths the started intents name, then handing results back
 * with receiveResult. The composing field carries compose()'s controller to the test that
 * recreates the screen.
 */
package com.belvodex.hmp_024.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_024.MineTests;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.aynsTask.UserFeedBackAsyncTask;
import com.belvodex.hmp_024.hmp_multimediatool.activity.DrawImageActivity;
import com.belvodex.hmp_024.hmp_multimediatool.activity.ImageShowActivity;
import com.belvodex.hmp_024.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_024.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_024.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;
import com.belvodex.hmp_024.hmp_multimediatool.vo.CreateAttachment;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.vo.entity.FeedBackEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import hmpserver.FeedbackApi;
import hmpserver.HmpServer;
import hmpserver.ToolsApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 31: feedback from the Mine tab, text and multimedia (photo marked up, voice), read back
 * with its attachments; the device's camera and microphone are played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFeedBackActivityTest {

    /**
     * Returned by MineTests.login(); the retry test sets its silent flag to leave requests
     * unanswered and must clear it again for the second submit.
     */
    private HmpServer server;
    /** the multimedia screen compose() opened */
    private ActivityController<RepairMediaAddActivity> composing;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each screen acts as MineTests.USER, the user count() matches
        // rows against.
        server = MineTests.login();
    }

    /**
     * Sets up the screen fully, then blocks until its adapter holds at least two items, so callers
     * compare counts and search rows only after the first load has arrived.
     */
    private MineFeedBackActivity openFeedback() throws Exception {
        final MineFeedBackActivity a = Robolectric.buildActivity(MineFeedBackActivity.class).setup().get();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(a).getAdapter().getItemCount() >= 2;
            }
        });
        return a;
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recy_feedback);
    }

    /**
     * Counts server rows whose content equals this text exactly and whose user is the test user.
     * It holds the lock on FeedbackApi.feedbacks so the scan does not run while a save arriving on
     * another thread changes the list.
     */
    private static int count(String content) {
        int n = 0;
        synchronized (FeedbackApi.feedbacks) {
            for (Map<String, Object> f : FeedbackApi.feedbacks) {
                if (content.equals(f.get("feedback_content")) && MineTests.USER.equals(f.get("UserName"))) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void textFeedbackIsSavedAndListed() throws Exception {
        final MineFeedBackActivity a = openFeedback();
        // The nanoTime suffix makes the text unique across tests and runs, so count(text) == 1
        // proves exactly one save rather than a match with an older row.
        final String text = "希望增加英文版样本 " + System.nanoTime();
        ((EditText) a.findViewById(R.id.ed_feedback)).setText(text);
        a.findViewById(R.id.btn_feedback).performClick();
        // the list is cleared and read again after the save: wait until the new one is in it
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Rows are read from the laid-out list, so a feedback counts as shown only once it
                // is bound into a child view.
                RecyclerView rv = MineTests.laidOut(list(a));
                boolean shown = false;
                for (int i = 0; i < rv.getChildCount(); i++) {
                    // The result is ORed over every child, so the new row may sit at any position
                    // in the list.
                    shown |= text.equals(((android.widget.TextView) rv.getChildAt(i).findViewById(R.id.tv_feedbackcontent)).getText().toString());
                }
                return count(text) == 1 && shown;
            }
        });
        // After a successful save the input box is expected to be emptied.
        assertEquals("", ((EditText) a.findViewById(R.id.ed_feedback)).getText().toString());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshShowsTheListOnce() throws Exception {
        final MineFeedBackActivity a = openFeedback();
        // Taken before the refresh: the reload must end at the same count, not append a second
        // copy of the list.
        int shown = list(a).getAdapter().getItemCount();
        a.onRefresh();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The latest dialog is taken as the refresh's progress dialog; its closing marks
                // the reload as finished.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(shown, list(a).getAdapter().getItemCount());
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        MineFeedBackActivity a = openFeedback();
        // Taken before the click so equality afterwards shows that no row reached the server.
        int before = FeedbackApi.feedbacks.size();
        ((EditText) a.findViewById(R.id.ed_feedback)).setText("");
        a.findViewById(R.id.btn_feedback).performClick();
        // The condition already holds; the wait only gives pending work a turn before the toast
        // and size are checked.
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        assertEquals(a.getString(R.string.input_feedback_contenct), ShadowToast.getTextOfLatestToast());
        assertEquals(before, FeedbackApi.feedbacks.size());

        // sent past the screen's check, the server refuses it and the screen shows why
        a.new FeedbackAsyncTask(a, UserFeedBackAsyncTask.FEEDBACKTYPE.SaveFeedback).execute("", "0");
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "留言内容不能为空".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(before, FeedbackApi.feedbacks.size());
    }

    /** composes text, a photo from the camera marked up, and a voice note; returns the open screen */
    private RepairMediaAddActivity compose(MineFeedBackActivity feedback, String text) throws Exception {
        // The Multi_Media button must start RepairMediaAddActivity; its intent is replayed to
        // build that screen.
        feedback.findViewById(R.id.Multi_Media).performClick();
        Intent add = MineTests.nextStarted(feedback);
        assertEquals(RepairMediaAddActivity.class.getName(), add.getComponent().getClassName());
        // The controller is kept in composing so composedFeedbackOutlivesTheScreensRecreation can
        // recreate this same screen.
        composing = Robolectric.buildActivity(RepairMediaAddActivity.class, add).setup();
        RepairMediaAddActivity m = composing.get();

        ((EditText) m.findViewById(R.id.wenzi_edit)).setText(text);
        // Adds the typed text to the composition; after recreation it is read back from
        // wenzi_info.
        m.findViewById(R.id.wenzi_btn).performClick();

        // camera: the picture lands where the app asked
        m.findViewById(R.id.paizhao_btn).performClick();
        Intent camera = MineTests.nextStarted(m);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file Uri the app put in EXTRA_OUTPUT. A 120x90 white JPEG is written at its path as
        // a camera would, then RESULT_OK comes back with no data intent.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        FileOutputStream fo = new FileOutputStream(out.getPath());
        photo.compress(Bitmap.CompressFormat.JPEG, 90, fo);
        fo.close();
        shadowOf(m).receiveResult(camera, Activity.RESULT_OK, null);

        // mark it up in DrawImageActivity, saved back to the same path
        Intent draw = MineTests.nextStarted(m);
        assertEquals(DrawImageActivity.class.getName(), draw.getComponent().getClassName());
        // Compared as File objects so the drawing screen must be handed the very file the camera
        // wrote.
        assertEquals(new File(out.getPath()), new File(draw.getStringExtra("path")));
        DrawImageActivity d = Robolectric.buildActivity(DrawImageActivity.class, draw).setup().get();
        // The drawing view is draw_content's first child. It is measured and laid out at the
        // photo's 120x90 so the touch points below fall inside it.
        View canvas = ((android.view.ViewGroup) d.findViewById(R.id.draw_content)).getChildAt(0);
        canvas.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 120, 90);
        long t = SystemClock.uptimeMillis();
        // One stroke, down at (10,10), moving to (100,80), up at (110,85), with event times 10 ms
        // apart.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 80, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 110, 85, 0));
        d.findViewById(R.id.draw_save).performClick();
        // Saving must finish the screen with RESULT_OK and leave a non-empty file at the photo
        // path.
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertTrue(new File(out.getPath()).length() > 0);
        // Handing the draw result to m adds exactly one thumbnail to paizhao_img_ll.
        shadowOf(m).receiveResult(draw, Activity.RESULT_OK, null);
        assertEquals(1, ((LinearLayout) m.findViewById(R.id.paizhao_img_ll)).getChildCount());

        // microphone: hold the button, the recorder leaves its .amr file, release after 0.6 s
        View voice = m.findViewById(R.id.yuyin_btn);
        t = SystemClock.uptimeMillis();
        // Pressing starts a recording into m.yuyinFile; the test writes a short AMR-headed file
        // there itself, as the recorder would.
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Files.write(m.yuyinFile.toPath(), "#!AMR\n0123456789abcdef".getBytes("ISO-8859-1"));
        // Holds the press for 0.6 s of real time; the ACTION_UP event time t + 600 matches it.
        Thread.sleep(600);
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(1, ((LinearLayout) m.findViewById(R.id.yuyin_ll)).getChildCount());
        // m.list then holds two entries, one added by the photo and one by the voice note.
        assertEquals(2, m.list.size());
        return m;
    }

    /**
     * Presses the positive button of the latest AlertDialog; the null check makes a missing
     * confirmation fail as an assertion instead of a NullPointerException.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the first server row with this content from any user, or null when none exists yet.
     */
    private static Map<String, Object> saved(String text) {
        synchronized (FeedbackApi.feedbacks) {
            for (Map<String, Object> f : FeedbackApi.feedbacks) {
                if (text.equals(f.get("feedback_content"))) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void multimediaFeedbackUploadsPhotoAndVoiceAndSaves() throws Exception {
        final MineFeedBackActivity feedback = openFeedback();
        final String text = "叉车异响 " + System.nanoTime();
        final RepairMediaAddActivity m = compose(feedback, text);
        // The first list entry is the photo; its file in MEDIA_FILES is read after marking up, to
        // compare byte for byte with what the server received.
        byte[] drawn = Files.readAllBytes(new File(MultimediaConfig.MEDIA_FILES + "/" + m.list.get(0).getOriginalFileName()).toPath());

        m.findViewById(R.id.submit).performClick();
        confirm();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return m.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> f = saved(text);
        assertNotNull(f);
        // The saved row's feedback_flag must be "7" for text, photo and voice; the recreation test
        // expects "15" once a video is added.
        assertEquals("7", FeedbackApi.row(f).get("feedback_flag"));
        // the uploaded photo is the marked-up one, byte for byte
        String photo = null;
        for (Map<String, Object> att : FeedbackApi.atts(f)) {
            // Type 2 rows are photos; their Description is a path whose file name keys
            // ToolsApi.uploaded. If several type 2 rows exist, the last one is compared.
            if ((Integer) att.get("AttachmentType") == 2) {
                photo = new File(String.valueOf(att.get("Description"))).getName();
            }
        }
        assertArrayEquals(drawn, Files.readAllBytes(ToolsApi.uploaded(photo).toPath()));

        // the result goes back to the list
        Intent result = shadowOf(m).getResultIntent();
        // The screen closes with MultimediaConfig.INTENT_RETURN. Its result intent is replayed
        // into the list screen with request code 200, which must add one item without a reload.
        assertEquals(MultimediaConfig.INTENT_RETURN, shadowOf(m).getResultCode());
        int before = list(feedback).getAdapter().getItemCount();
        shadowOf(feedback).receiveResult(new Intent(feedback, RepairMediaAddActivity.class), 200, result);
        assertEquals(before + 1, list(feedback).getAdapter().getItemCount());
    }

    @Test
    public void uploadThatFailsIsDoneAgainOnTheNextSubmit() throws Exception {
        MineFeedBackActivity feedback = openFeedback();
        final String text = "上传失败重试 " + System.nanoTime();
        final RepairMediaAddActivity m = compose(feedback, text);

        // With the server silent, the upload gets no answer and the submit must fail without
        // saving.
        server.silent = true;
        m.findViewById(R.id.submit).performClick();
        confirm();
        // the upload finds no server: its progress dialog closes, nothing is saved, the screen stays
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the latest dialog to be the upload's ProgressDialog and for it to have
                // closed, which marks the failed attempt as over.
                return ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertTrue(!m.isFinishing());
        assertEquals(null, saved(text));

        // The second submit runs against an answering server; the flag "7" shows that the photo
        // and the voice note were both uploaded this time.
        server.silent = false;
        m.findViewById(R.id.submit).performClick();
        confirm();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return m.isFinishing();
            }
        });
        assertEquals("7", FeedbackApi.row(saved(text)).get("feedback_flag"));
    }

    @Test
    public void textOnlyFeedbackClosesOnceSavedWithItsResult() throws Exception {
        MineFeedBackActivity feedback = openFeedback();
        feedback.findViewById(R.id.Multi_Media).performClick();
        // The controller is not kept, since this test never recreates the screen.
        final RepairMediaAddActivity m = Robolectric.buildActivity(RepairMediaAddActivity.class, MineTests.nextStarted(feedback)).setup().get();
        String text = "只有文字 " + System.nanoTime();
        ((EditText) m.findViewById(R.id.wenzi_edit)).setText(text);
        m.findViewById(R.id.wenzi_btn).performClick();
        m.findViewById(R.id.submit).performClick();
        // nothing to upload: the screen stays until the save answers, then closes with the feedback
        assertFalse(m.isFinishing());
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return m.isFinishing();
            }
        });
        assertNotNull(saved(text));
        assertEquals(MultimediaConfig.INTENT_RETURN, shadowOf(m).getResultCode());
        // The result intent carries the saved FeedBackEntity under the "FeedBack" extra, with the
        // typed content.
        assertEquals(text, ((FeedBackEntity) shadowOf(m).getResultIntent().getSerializableExtra("FeedBack")).getFeedback_content());
    }

    @Test
    public void composedFeedbackOutlivesTheScreensRecreation() throws Exception {
        String text = "旋转之后 " + System.nanoTime();
        RepairMediaAddActivity m = compose(openFeedback(), text);
        // and a video from the recorder
        m.findViewById(R.id.video_btn).performClick();
        // The recorder intent names a directory in "path" and a base name in "shipinName". A short
        // file named shipinName plus ".mp4" is written there, and the directory is returned in the
        // result.
        Intent video = MineTests.nextStarted(m);
        String dir = video.getStringExtra("path");
        Files.write(new File(dir, video.getStringExtra("shipinName") + ".mp4").toPath(), new byte[] {0, 0, 0, 8, 'f', 't', 'y', 'p'});
        shadowOf(m).receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("path", dir));

        // the device turns: the new screen shows the text, the photo and the video, and sends all four
        final RepairMediaAddActivity r = composing.recreate().get();
        assertEquals(text, ((TextView) r.findViewById(R.id.wenzi_info)).getText().toString());
        assertEquals(1, ((LinearLayout) r.findViewById(R.id.paizhao_img_ll)).getChildCount());
        assertEquals(View.VISIBLE, r.findViewById(R.id.video_image).getVisibility());
        r.findViewById(R.id.submit).performClick();
        confirm();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return r.isFinishing();
            }
        });
        // The video adds to the flag: "15" here against "7" for text, photo and voice.
        assertEquals("15", FeedbackApi.row(saved(text)).get("feedback_flag"));
    }

    /** saves a feedback of this user with these attachments and opens it from the list: the screen's intent */
    private Intent openAttachments(String text, Attachment... atts) throws Exception {
        CreateAttachment ca = new CreateAttachment();
        ca.setAttachmentList(Arrays.asList(atts));
        // Same arguments as the screen's own save task: the content and "0".
        assertEquals("1", new CommonServiceImpl(RuntimeEnvironment.getApplication()).SaveFeedback(new String[]{text, "0"}, ca).getTag());
        final MineFeedBackActivity feedback = openFeedback();
        RecyclerView rv = MineTests.laidOut(list(feedback));
        View item = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (text.equals(((android.widget.TextView) v.findViewById(R.id.tv_feedbackcontent)).getText().toString())) {
                item = v;
            }
        }
        assertNotNull(item);
        assertEquals(View.VISIBLE, item.findViewById(R.id.tupian).getVisibility());
        item.performClick();
        Intent view = MineTests.nextStarted(feedback);
        assertEquals(RepairMediaViewActivity.class.getName(), view.getComponent().getClassName());
        return view;
    }

    @Test
    public void feedbackAttachmentsAreDownloadedAndShown() throws Exception {
        // a feedback saved with a photo and a voice note whose files the server holds
        String text = "附件查看 " + System.nanoTime();
        // The files are put in ToolsApi.uploadDir so the server has them to serve when the view
        // screen downloads.
        File dir = ToolsApi.uploadDir;
        String photo = "view_" + System.nanoTime() + ".jpg";
        String sound = "view_" + System.nanoTime() + ".amr";
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream fo = new FileOutputStream(new File(dir, photo));
        b.compress(Bitmap.CompressFormat.JPEG, 90, fo);
        fo.close();
        Files.write(new File(dir, sound).toPath(), "#!AMR\nabc".getBytes("ISO-8859-1"));

        // the list item opens the attachments
        Intent view = openAttachments(text, att(1, text, null), att(2, photo, "p.jpg"), att(4, sound, "v.amr"));

        final RepairMediaViewActivity v = Robolectric.buildActivity(RepairMediaViewActivity.class, view).setup().get();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The download button appears once the view screen has loaded the feedback.
                return v.findViewById(R.id.download).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(text, ((android.widget.TextView) v.findViewById(R.id.wenzi_info)).getText().toString());
        // Downloading needs a confirmation; afterwards one picture and one voice row must appear.
        v.findViewById(R.id.download).performClick();
        confirm();
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((LinearLayout) v.findViewById(R.id.paizhao_img_ll)).getChildCount() == 1
                        && ((LinearLayout) v.findViewById(R.id.yuyin_info_ll)).getChildCount() == 1;
            }
        });
        // The downloaded photo is stored in MEDIA_FILES under its server name and must equal the
        // server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(dir, photo).toPath()),
                Files.readAllBytes(new File(MultimediaConfig.MEDIA_FILES + "/" + photo).toPath()));

        // the picture opens in the image pager
        ((LinearLayout) v.findViewById(R.id.paizhao_img_ll)).getChildAt(0).findViewById(R.id.paizhao_list_imag).performClick();
        Intent show = MineTests.nextStarted(v);
        assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
        // The pager is handed the picture through the imgUrls string, which must name the
        // downloaded file.
        assertTrue(show.getStringExtra("imgUrls").contains(photo));
        Robolectric.buildActivity(ImageShowActivity.class, show).setup();
    }

    @Test
    public void pictureCutShortOnTheDeviceDoesNotBreakTheAttachmentScreen() throws Exception {
        // the device holds an empty file of the feedback's photo (a download cut off), and, as a real
        // device does, decodes no picture from it
        String photo = "cut_" + System.nanoTime() + ".jpg";
        // mkdirs makes sure the media folder exists. createNewFile must return true, so a fresh
        // empty file sits under the photo's name before the screen opens.
        new File(MultimediaConfig.MEDIA_FILES).mkdirs();
        assertTrue(new File(MultimediaConfig.MEDIA_FILES, photo).createNewFile());
        // With invalid image data refused, BitmapFactory decodes nothing from the empty file, as a
        // device would.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ActivityController<RepairMediaViewActivity> c = Robolectric.buildActivity(RepairMediaViewActivity.class,
                openAttachments("照片不全 " + System.nanoTime(), att(2, photo, "p.jpg"))).setup();
        final LinearLayout pictures = (LinearLayout) c.get().findViewById(R.id.paizhao_img_ll);
        MineTests.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The photo row must still be added even though no picture decoded.
                return pictures.getChildCount() == 1;
            }
        });
        // leaving the screen frees its pictures
        c.pause().stop().destroy();
    }

    /**
     * Builds an attachment from a type code, the Description and the original file name; any other
     * field stays at its default.
     */
    private static Attachment att(int type, String description, String original) {
        Attachment a = new Attachment();
        a.setAttachmentType(type);
        a.setDescription(description);
        a.setOriginalFileName(original);
        return a;
    }
}
