/*
 * Supplies a ViewPager with one zoomable PhotoView per URL. Each page is created on demand, its
 * image is loaded through the Universal Image Loader singleton, and the view is removed when the
 * pager drops the page. The page view itself serves as the key object, so isViewFromObject
 * compares by identity.
 */
package com.belvodex.hmp_tools.view.imageLoader;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片浏览: 每页一个可缩放的PhotoView
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private String[] urls;

    public ImagePagerAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // The page count is fixed by the array given to the constructor.
        return urls.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        // Loading runs in the background, so the view is added at once and the image fills in
        // later; the loader must already be initialised.
        ImageLoader.getInstance().displayImage(urls[position], photoView);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
