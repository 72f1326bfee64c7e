/*
 * Shows a web page in a WebView. A news entity passed as "News" gives a URL prefixed with the
 * app's URL head; otherwise a default page loads. A wait layer covers each page load, and a failed
 * load falls back to the default page. The title bar's back button closes the activity, and its
 * share button shares the news item.
 */
package com.belvodex.hmp_024.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.AppNewsEntity;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

public class WebViewActivity extends AppBaseActivity {
	private WebView webView;
	private WaitLayer layer;
	private WebViewClient viewClient;
	/**
	 * Default page, kept when no news entity is passed or its URL is empty.
	 */
	private String url = "http://www.vendor.example/index.aspx";
	private AppNewsEntity mynews;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_web_view);
		mynews = (AppNewsEntity) getIntent().getSerializableExtra("News");
		if (mynews != null) {
			if (!TTStringUtil.isNullorEmpty(mynews.getNews_url())) {
				TTLogUtil.i(mynews.getNews_url());
				url = MyTools.getDefaultUrlhead() + mynews.getNews_url();
				TTLogUtil.i(url);
			} else {
				url = "http://www.vendor.example/index.aspx";
			}
		}
		ShareSDK.initSDK(this);
	}

	@Override
	protected void initFindViewById() {
		webView = (WebView) findViewById(R.id.webView);
		layer = new WaitLayer(this);
		// Shows the wait layer at each page start and closes it when the page finishes or fails.
		viewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
				layer.closeDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);
				layer.closeDialog();
				// 默认页面本身加载失败时不再重新加载，避免循环
				if (!"http://www.vendor.example/index.aspx".equals(failingUrl)) {
					// Replaces any other failed page with the default page, which shows the layer
					// again through onPageStarted.
					webView.loadUrl("http://www.vendor.example/index.aspx");
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				layer.show();
			}
		};

	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		// Returns early when the base class leaves titlebar null, so the icon and click setup
		// below is skipped.
		if (titlebar == null) {
			return;
		}
		titlebar.hidenSearbarall().showLImageone().showRImageone();
		titlebar.getLImageone().setImageResource(R.drawable.img_toobar_back);
		titlebar.getRImageone().setImageResource(
				R.drawable.ico_share);
		titlebar.getRImagetwo().setImageResource(R.drawable.mineico_mine_choice);
		titlebar.getLImageone().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		titlebar.getRImageone().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showShare();
					}
				});
		
	}

	private void showShare() {
		// Sharing needs the news entity; its picture and link are relative and get the URL head.
		if (mynews == null) {
			return;
		}
		OnekeyShare oks = new OnekeyShare();
 		oks.disableSSOWhenAuthorize();  
		oks.setTitle(mynews.getNews_title());
		oks.setImageUrl(MyTools.getDefaultUrlhead()+mynews.getPicture_src());
        oks.setUrl(MyTools.getDefaultUrlhead()+mynews.getNews_url());
        oks.show(this);
	}
	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// The client is set before loadUrl, so the first load also drives the wait layer and the
		// error fallback.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(viewClient);
		webView.loadUrl(url);
		this.initTitleBar();

	}

}
