/*
 * Full-screen, swipeable image viewer. setLayout takes image addresses from the "PICLIST" extra
 * and local file paths from "FILELIST". initFindViewById builds one zoomable PhotoView per entry,
 * addresses first and then files, each loaded by Picasso in RGB_565 with placeholder and error
 * images. The pager adapter only attaches and detaches these prebuilt views by position.
 */
package com.belvodex.hmp_024.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片查看类
 */
public class ImageShowActivity extends AppBaseActivity{

	private ArrayList<View> pageview;
	private ArrayList<String> Filelist;
	private ArrayList<String> piclist;
	private ViewPager viewPager;


	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void setLayout() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_show);
		Intent intent = getIntent();
		if (intent != null) {
			// Either list may be absent; a missing one stays null and adds no pages.
			if (intent.getStringArrayListExtra("PICLIST") != null) {
				piclist = intent.getStringArrayListExtra("PICLIST");
			}

			if (intent.getStringArrayListExtra("FILELIST") != null) {
				Filelist = intent.getStringArrayListExtra("FILELIST");
			}
		}
	}

	@Override
	protected void initFindViewById() {

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		pageview = new ArrayList<View>();
		PhotoView photoView;

		if (piclist != null ) {
			for (int i = 0; i < piclist.size(); i++) {
				photoView = new PhotoView(this);

				Picasso.with(this).
						load(piclist.get(i))
						.config(Bitmap.Config.RGB_565)
						.error(R.drawable.img_defult_forklift)
						.placeholder(R.drawable.imageviewholder)
						.into(photoView);

				pageview.add(photoView);
			}



		}

		if (Filelist != null) {

			for (int i = 0; i < Filelist.size(); i++) {
				photoView = new PhotoView(this);

				// Local files skip Picasso's memory and network caches, so an image changed at the
				// same path is read again.
				Picasso.with(this).
						load(new File(Filelist.get(i)))
						.config(Bitmap.Config.RGB_565)
						.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
						.error(R.drawable.img_defult_forklift)
						.placeholder(R.drawable.imageviewholder)
						.into(photoView);

				pageview.add(photoView);

			}
		}

		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity is the match.
				return view == object;
			}

			@Override
			public int getCount() {
				return pageview.size();
			}


			// Views are only detached, not discarded, so a page that comes back is re-added from
			// pageview.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(pageview.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(pageview.get(position));

				return pageview.get(position);
			}
		};

		viewPager.setAdapter(mPagerAdapter);
		// Starts on the first page; with both lists empty, the pager has no pages.
		viewPager.setCurrentItem(0);
	}

	/**
	 * 加载本地图片
	 * @param path 路径地址
	 * @return bitmap
	 */
	public static Bitmap getLoacalBitmap(String path) {
		// Decodes the whole file at path and returns null when the file is missing or cannot be
		// decoded.
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return bitmap;
	}


	@Override
	protected void initEvent() {

	}

}
