/*
 * Drives a chat screen's bottom bar for one Activity. Text in the edit box goes to an
 * ISendMessageEx callback when the send button is clicked. Holding the voice button records AMR
 * audio into a cache temp file; on release the file is Base64-encoded behind VOICE_PREFIX and
 * passed to the same callback. Static isVoice and playVoice let list rows recognise such content
 * and play it by decoding it into another temp file. initBottomView must run before onClick, and
 * initVoiceView before any recording.
 */
package com.belvodex.hmp_im.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belvodex.hmp_im.R;
import com.belvodex.hmp_im.util.SLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 聊天界面底部: 文字输入发送、按住说话(录音松开后发送);消息经回调发出
 */
public class ChatActivityHelper {

    private static final String TAG = ChatActivityHelper.class.getSimpleName();

    /**
     * 语音消息内容的前缀,后接amr录音的Base64
     */
    public static final String VOICE_PREFIX = "[voice]";

    private Activity activity;

    private EditText contentEdit;

    private Button voiceBtn;

    private MediaRecorder recorder;

    private File voiceFile;

    /**
     * Wall-clock start of the current recording, used to reject clips shorter than one second.
     */
    private long recordStart;

    /**
     * 发送消息的回调
     */
    public interface ISendMessageEx {
        void sendMessageEx(String content);
    }

    public ChatActivityHelper(Activity activity, Handler handler) {
        this.activity = activity;
    }

    /**
     * 文字输入框与发送按钮(点击交给界面的onClick)
     */
    public void initBottomView() {
        contentEdit = (EditText) activity.findViewById(R.id.chat_content);
        // The Activity itself becomes the click listener, so it must implement
        // View.OnClickListener or this cast throws ClassCastException. Its onClick must pass the
        // view to this helper's onClick for text to be sent.
        activity.findViewById(R.id.chat_sendbtn).setOnClickListener((View.OnClickListener) activity);
    }

    /**
     * 按住说话: 按下开始录音,松开结束并发送
     */
    public void initVoiceView(final ISendMessageEx sendMessageEx) {
        voiceBtn = (Button) activity.findViewById(R.id.chat_voice_btn);
        voiceBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    voiceBtn.setText("松开 发送");
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    voiceBtn.setText("按住 说话");
                    // Only a release (UP) sends the clip. A CANCEL, e.g. when a parent view takes
                    // over the gesture, passes null, so the clip is discarded.
                    stopRecord(event.getAction() == MotionEvent.ACTION_UP ? sendMessageEx : null);
                }
                // Returning true consumes every event, including DOWN, so the button keeps
                // receiving the gesture until UP or CANCEL.
                return true;
            }
        });
    }

    public void onClick(View v, ISendMessageEx sendMessageEx) {
        if (v.getId() == R.id.chat_sendbtn) {
            String content = contentEdit.getText().toString();
            // Whitespace-only input is not sent and stays in the box. Other text is sent
            // untrimmed, then cleared.
            if (content.trim().length() > 0) {
                sendMessageEx.sendMessageEx(content);
                contentEdit.setText("");
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, ISendMessageEx sendMessageEx) {
        // 底部栏不打开其它界面,没有要处理的结果
    }

    private void startRecord() {
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, then start. Calling them out of order throws IllegalStateException.
            voiceFile = File.createTempFile("voice", ".amr", activity.getCacheDir());
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = System.currentTimeMillis();
        } catch (Exception e) {
            SLog.e(TAG, "录音失败:" + e);
            // A null recorder marks the failed start, so the later stopRecord returns at once.
            recorder = null;
        }
    }

    private void stopRecord(ISendMessageEx sendMessageEx) {
        if (recorder == null) {
            return;
        }
        try {
            // stop() throws when no valid audio was captured, e.g. on a very quick press and
            // release. The clip is then not sent.
            recorder.stop();
        } catch (Exception e) {
            SLog.e(TAG, "录音失败:" + e);
            sendMessageEx = null;
        }
        // The recorder is released whether or not stop succeeded, so its native resources are
        // always freed.
        recorder.release();
        recorder = null;
        // Example: a release 800 ms after the start shows the toast and sends nothing. A release
        // at 1500 ms reads the file and sends it.
        if (sendMessageEx != null && System.currentTimeMillis() - recordStart < 1000) {
            Toast.makeText(activity, "录音时间太短", Toast.LENGTH_SHORT).show();
        } else if (sendMessageEx != null) {
            try {
                byte[] data = new byte[(int) voiceFile.length()];
                FileInputStream in = new FileInputStream(voiceFile);
                in.read(data);
                in.close();
                // NO_WRAP keeps the Base64 on one line without breaks, matching the flag playVoice
                // decodes with.
                sendMessageEx.sendMessageEx(VOICE_PREFIX + Base64.encodeToString(data, Base64.NO_WRAP));
            } catch (Exception e) {
                SLog.e(TAG, "读取录音失败:" + e);
            }
        }
        // Every path that reaches here deletes the recording, including too-short clips and failed
        // reads.
        voiceFile.delete();
    }

    public static boolean isVoice(String content) {
        // Any content starting with the prefix counts as voice, including typed text that begins
        // with it.
        return content != null && content.startsWith(VOICE_PREFIX);
    }

    /**
     * 播放语音消息
     */
    public static void playVoice(Context context, String content) {
        try {
            File file = File.createTempFile("play", ".amr", context.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            // The prefix is cut off before decoding. Malformed Base64 throws
            // IllegalArgumentException, which the catch below logs.
            out.write(Base64.decode(content.substring(VOICE_PREFIX.length()), Base64.NO_WRAP));
            out.close();
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releases the player once playback ends, freeing its native resources.
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            SLog.e(TAG, "播放失败:" + e);
        }
    }
}
