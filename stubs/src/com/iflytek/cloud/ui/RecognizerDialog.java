/*
 * Stand-in for iFlytek MSC's dictation dialog (com.iflytek.cloud.ui), which no registry serves.
 * There is no speech service here: what it "hears" is the phrase set with setPhrase (a test's
 * own call). show() hands that phrase to the listener in the service's JSON form (the words,
 * then the closing "。", as the cloud sends them); with no phrase the dialog shows the service's
 * "no speech" message and reports it as a SpeechError.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

    public static final String NO_SPEECH = "您好像没有说话哦";
    private static String phrase;
    private RecognizerDialogListener listener;
    private final TextView message;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        message = new TextView(context);
        setContentView(message);
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    /** what the next dictation hears; null for silence */
    public static void setPhrase(String text) {
        phrase = text;
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        String heard = phrase;
        phrase = null;
        if (heard == null || heard.length() == 0) {
            message.setText(NO_SPEECH);
            super.show();
            if (listener != null) {
                listener.onError(new SpeechError(NO_SPEECH));
            }
            return;
        }
        if (listener != null) {
            listener.onResult(new RecognizerResult(json(1, false, heard)), false);
            listener.onResult(new RecognizerResult(json(2, true, "。")), true);
        }
    }

    private static String json(int sn, boolean last, String word) {
        try {
            JSONObject w = new JSONObject().put("sc", 0).put("w", word);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(w));
            return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0)
                    .put("ws", new JSONArray().put(ws)).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
