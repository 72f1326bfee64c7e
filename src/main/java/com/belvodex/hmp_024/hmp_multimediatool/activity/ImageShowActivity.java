/*
 * Full-screen image browser: setLayout reads a semicolon-separated URL list and a start index from
 * the intent extras, builds a ViewPager in code and finds the dot container. initFindViewById
 * draws one indicator dot per image. initData then binds the URLs to the pager, opens it at the
 * start index and hands the dots to the page listener. The later steps read imageUrls and the
 * views set up in setLayout, so that method must run first.
 */
package com.belvodex.hmp_024.hmp_multimediatool.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_tools.view.imageLoader.HackyViewPager;
import com.belvodex.hmp_tools.view.imageLoader.ImagePagerAdapter;
import com.belvodex.hmp_tools.view.imageLoader.ImagePagerChangeListener;

public class ImageShowActivity extends AppBaseActivity {
    private ImageView[] imageViews;
    private ViewGroup mDot;
    private LinearLayout mLL;
    private ViewPager mViewPager;// 主要Viewpager
    private int current = 0;           //代表指示小圆点的位置
    private String[] imageUrls;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mViewPager.setAdapter(new ImagePagerAdapter(ImageShowActivity.this, imageUrls));
        mViewPager.setCurrentItem(current);
        mViewPager.setOnPageChangeListener(new ImagePagerChangeListener(imageViews));
    }

    @Override
    protected void setLayout() {
        // The extras bundle and the imgUrls extra must be present, or these calls throw.
        String imgUrls = getIntent().getExtras().getString("imgUrls");
        current = getIntent().getExtras().getInt("current");
        int i = imgUrls.lastIndexOf(";");
        // Strips one trailing separator, so "a;b;" becomes "a;b" and splits into two URLs; for an
        // empty string lastIndexOf and length() - 1 are both -1, and the i >= 0 test keeps
        // substring(0, -1) from throwing.
        if (i >= 0 && i == imgUrls.length() - 1) {
            imgUrls = imgUrls.substring(0, imgUrls.length() - 1);
        }
        imageUrls = imgUrls.split(";");
        setContentView(R.layout.view_img_show);
        mLL = (LinearLayout) findViewById(R.id.img_ll);
        mViewPager = new HackyViewPager(this);
        LinearLayout.LayoutParams mViewPagerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mLL.addView(mViewPager, mViewPagerLayoutParams);
        mDot = (LinearLayout) findViewById(R.id.img_dot);
    }

    @Override
    protected void initFindViewById() {
        // With a single image no dots are made, and imageViews stays null when it is passed to the
        // page listener in initData.
        if (imageUrls.length > 1) { //图片数量大于1时才显示小圆点

            imageViews = new ImageView[imageUrls.length];
            for (int i = 0; i < imageUrls.length; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(14, 14);
                lp.setMargins(5, 0, 5, 0);
                imageViews[i] = imageView;
                // The dot at the start index gets the focused drawable, so the indicator matches
                // the page that initData opens.
                if (i == current) {
                    imageViews[i].setBackgroundResource(R.drawable.dot_focused);
                } else {
                    imageViews[i].setBackgroundResource(R.drawable.dot_normal);
                }
                mDot.addView(imageViews[i], lp);
            }
        }
    }

    @Override
    protected void initEvent() {
    }
}
