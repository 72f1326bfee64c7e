/*
 * Gives multimedia screens an empty activity skeleton plus intent readers that return fallbacks
 * instead of null.
 */
package com.belvodex.hmp_024.hmp_multimediatool.activity;

import android.os.Bundle;

import com.belvodex.hmp_024.base.AppBaseActivity;

public class MultimediaBaseActivity extends AppBaseActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setLayout() {

    }

    @Override
    protected void initFindViewById() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public String getIntentStringValue(String keyName) {
        String result = getIntent().getStringExtra(keyName);
        // Callers get an empty string instead of null when the extra is missing.
        if (result == null) {
            result = "";
        }
        return result;
    }
    public long getIntentLongValue(String keyName) {
        long result;
        try {
            // When there is no string extra, parseLong gets null and throws, so a value stored as
            // a long is still read: a long extra of 42 yields 42, and a missing extra yields 0.
            result = Long.parseLong(getIntent().getStringExtra(keyName));
        }catch (Exception e){
            e.printStackTrace();
            result = getIntent().getLongExtra(keyName,0);

        }
        return result;
    }
}
