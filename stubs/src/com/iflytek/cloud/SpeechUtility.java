/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud), which no registry serves: accepts the
 * "appid=..." parameters the app passes; no cloud service is contacted.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /**
     * Context is ignored and nothing starts, unlike MSC, which initialises its engine.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}
