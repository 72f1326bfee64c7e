/*
 * Shows a single centred message: both constructors call init, which adds one TextView, filled
 * from a string resource, to a vertical layout with centred gravity.
 */
package com.belvodex.hmp_024.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_024.R;

/**
 * 无数据提示视图
 */
public class NodataView extends LinearLayout {

    public NodataView(Context context) {
        super(context);
        init(context);
    }

    public NodataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        textView.setText(R.string.nodata);
        addView(textView);
    }
}
