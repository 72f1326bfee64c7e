/*
 * Behaves exactly like ViewPager: both constructors only pass their arguments through, so it can
 * be declared in XML or created in code.
 */
package com.belvodex.hmp_024.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 标签页ViewPager
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
