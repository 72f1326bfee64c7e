/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud) speech synthesis, which no registry serves.
 * It "speaks" the given text without sound: on the main thread it reports onSpeakBegin,
 * then onBufferProgress/onSpeakProgress as it walks through the text (one sentence part per
 * step, SPEED parameter sets the pace), then onCompleted(null). pause/resume/stop work on
 * the walk.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {

    private static final int STEP_CHARS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<String, String>();
    private String text;
    private SynthesizerListener listener;
    private int position;
    private boolean speaking;
    private boolean paused;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!speaking || paused) {
                return;
            }
            int end = Math.min(text.length(), position + STEP_CHARS);
            int percent = text.length() == 0 ? 100 : end * 100 / text.length();
            listener.onBufferProgress(percent, position, end, null);
            listener.onSpeakProgress(percent, position, end);
            position = end;
            if (position >= text.length()) {
                speaking = false;
                listener.onCompleted(null);
            } else {
                handler.postDelayed(this, stepDelay());
            }
        }
    };

    private SpeechSynthesizer(Context context, InitListener initListener) {
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        return new SpeechSynthesizer(context, initListener);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        stopSpeaking();
        this.text = text == null ? "" : text;
        this.listener = listener;
        position = 0;
        speaking = true;
        paused = false;
        listener.onSpeakBegin();
        handler.postDelayed(step, stepDelay());
        // Returns 0, the MSC success code, on every call, just as setParameter returns true for
        // any key; MSC returns an error code when it cannot start.
        return 0;
    }

    public void pauseSpeaking() {
        if (speaking && !paused) {
            paused = true;
            handler.removeCallbacks(step);
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (speaking && paused) {
            paused = false;
            listener.onSpeakResumed();
            handler.postDelayed(step, stepDelay());
        }
    }

    public void stopSpeaking() {
        speaking = false;
        paused = false;
        handler.removeCallbacks(step);
    }

    // SPEED 0..100, 50 = 200 ms per step
    private long stepDelay() {
        int speed = 50;
        try {
            speed = Integer.parseInt(parameters.get(SpeechConstant.SPEED));
        } catch (Exception e) {
            // 默认语速
        }
        return 10000 / Math.max(speed, 1);
    }
}
