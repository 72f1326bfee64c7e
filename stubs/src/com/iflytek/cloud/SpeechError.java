/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud): a synthesis error.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String message) {
        super(message);
    }
}
