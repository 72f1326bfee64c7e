/*
 * Keeps a row of page indicator dots in step with a ViewPager by switching dot drawables whenever
 * a page is selected. The scroll callbacks are left empty.
 */
package com.belvodex.hmp_tools.view.imageLoader;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.belvodex.hmp_tools.R;

/**
 * 翻页时切换小圆点
 */
public class ImagePagerChangeListener implements ViewPager.OnPageChangeListener {

    private ImageView[] dots;

    public ImagePagerChangeListener(ImageView[] dots) {
        this.dots = dots;
    }

    @Override
    public void onPageSelected(int position) {
        if (dots == null) {
            return;
        }
        // Assumes one dot per page. For example, with three dots and position 1, dot 1 gets
        // dot_focused and dots 0 and 2 get dot_normal; a position past the array focuses no dot.
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
