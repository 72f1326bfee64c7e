/*
 * Stand-in for iFlytek MSC (com.iflytek.cloud): one dictation result, the service's JSON text
 * ({"sn":..,"ls":..,"ws":[{"cw":[{"w":"word"}]}]}).
 */
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
