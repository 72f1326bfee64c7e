package com.belvodex.hmp_tools.view.imageLoader;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 与PhotoView缩放配合的ViewPager: 忽略缩放时的越界异常
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Multi-touch gestures from a zooming PhotoView can make the pager's touch handling throw.
        // The event is then not intercepted, so the child keeps the gesture.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
