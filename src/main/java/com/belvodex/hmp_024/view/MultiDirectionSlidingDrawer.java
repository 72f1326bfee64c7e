/*
 * Adds nothing to FrameLayout: both constructors only pass their arguments through, so in code or
 * XML it lays out its children like a plain frame.
 */
package com.belvodex.hmp_024.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 抽屉布局（首页保留的字段类型）
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {

    public MultiDirectionSlidingDrawer(Context context) {
        super(context);
    }

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
