/*
 * Shows one news or promotion item passed in the "News" intent extra, reads its text aloud with
 * the iFlytek speech synthesizer, and shares it through ShareSDK's OnekeyShare. initFindViewById
 * reads the extra and fills the views, so it must run before initData, which dereferences mynews
 * without a null check. initData sets up the synthesizer only when online and starts
 * GetNewsDetailAsyncTask when the content is empty but an id exists. The speech button moves
 * speech_tag between idle, speaking and paused; the synthesizer callbacks and onPause update it
 * too.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.AppNewsEntity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

public class NewsActivity extends AppBaseActivity implements InitListener {

	private TextView title,date,eyesbowers,creater,content,etime,btime,site;
	private ImageView image,img_speech;
	private AppNewsEntity mynews;
	private String url = "http://www.vendor.example/index.aspx";
	/**
	 * Stays null when the screen opens offline; onClick then creates it on the first tap with a
	 * network connection.
	 */
	private SpeechSynthesizer speechSynthesizer;
	// 0: idle, 1: speaking, 2: paused
	private int speech_tag = 0;
	@Override
	protected void initData(Bundle savedInstanceState) {
		TTLogUtil.i("11");
		if(TTNetWorkUtil.isNetworkConnected(this)){
			TTLogUtil.i("11");
			// The utility must be registered with the app key before setParam creates the
			// synthesizer.
			SpeechUtility.createUtility(NewsActivity.this, Config.Speechappidkey);
			setParam();
		}else{
			TTDialogUtil.showMyToast(this, "当前无网络");
		}
	
		if(TTStringUtil.isNullorEmpty(mynews.getNews_content())&&!TTStringUtil.isNullorEmpty(mynews.getNews_id())){
			new GetNewsDetailAsyncTask(this).execute(mynews.getNews_id());
		}
	}

	/**
	 * Each call replaces the synthesizer and resets speech_tag to idle; voice, speed, volume and
	 * pitch are passed as string parameters.
	 */
	public void setParam() {
		speech_tag = 0;
			speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, this);
		//设置发音人
		speechSynthesizer.setParameter("voice_name", Config.Speechvoicename);
		//设置语速
		speechSynthesizer.setParameter("speed","50");
		//设置音量
		speechSynthesizer.setParameter("volume","50");
		//设置语调
		speechSynthesizer.setParameter("pitch","50");
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_news);
		// ShareSDK is initialised with the layout so that sharing from the title bar works later.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void initFindViewById() {
		initTitleBar();
		title=(TextView) findViewById(R.id.title);
		date=(TextView) findViewById(R.id.date);
		eyesbowers=(TextView) findViewById(R.id.eyes);
		creater=(TextView) findViewById(R.id.creater);
		content=(TextView) findViewById(R.id.content);
		image=(ImageView) findViewById(R.id.image);
		etime=(TextView) findViewById(R.id.etime);
		btime=(TextView) findViewById(R.id.btime);
		site=(TextView) findViewById(R.id.site);
		img_speech = (ImageView) findViewById(R.id.img_speech);
		// The whole item comes from the intent extra; inituidata tolerates null, but initData and
		// showShare do not.
		mynews=(AppNewsEntity) getIntent().getSerializableExtra("News");
		inituidata(mynews);
	}
	
	/**
	 * The parameter shadows the field, so detail loaded by GetNewsDetailAsyncTask updates the
	 * views but not mynews, and showShare keeps using the original entity.
	 */
	private void inituidata(AppNewsEntity mynews){
		if(mynews!=null){
			title.setText(mynews.getNews_title());
			date.setText(mynews.getNews_date());
			creater.setText(mynews.getAuthor());
			// The leading spaces indent the text, and they are part of what the speech button
			// reads aloud.
			content.setText("    "+mynews.getNews_content());
			MyTools.ShowDefaultImage(mynews.getPicture_src(), this, image);
			// Type 0 shows the view count, type 1 shows promotion type, dates and site, type 3
			// hides the count and shows the site; any other type keeps the layout defaults.
			if (mynews.type==0) {
				eyesbowers.setText(mynews.getNews_views());
			}else if(mynews.type==1){
				eyesbowers.setText(mynews.getSalesPromotion_type());
				btime.setText(mynews.getSalesPromotion_begin()+" ---- ");
				etime.setText(mynews.getSalesPromotion_end());
				site.setText(mynews.getSalespromotion_site());
				btime.setVisibility(View.VISIBLE);
				etime.setVisibility(View.VISIBLE);
				site.setVisibility(View.VISIBLE);
				// Removes the icon drawn next to the count, since for promotions that view holds
				// the promotion type instead.
				eyesbowers.setCompoundDrawables(null, null, null, null);
			}else if(mynews.type==3){
				eyesbowers.setVisibility(View.GONE);
				site.setText(mynews.getSalespromotion_site());
				site.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	protected void onPause() {
		// Speech stops whenever the screen leaves the foreground, and the tag is reset so the next
		// tap starts from the beginning instead of resuming.
		super.onPause();
		if(speechSynthesizer!=null){
			 speech_tag = 0;
			speechSynthesizer.stopSpeaking();
		}
	}
	@Override
	protected void initEvent() {
		img_speech.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_speech:
			// Checked on every tap because synthesis needs the network; the tap does nothing else
			// when offline.
			if(!TTNetWorkUtil.isNetworkConnected(this)){
				TTDialogUtil.showMyToast(this, "当前无网络");
				return;
			}
			if(speechSynthesizer==null){
				// 打开时无网络，未创建合成对象
				SpeechUtility.createUtility(NewsActivity.this, Config.Speechappidkey);
				setParam();
			}
			// Example cycle: the first tap starts (0 becomes 1 in onSpeakBegin), the second pauses
			// (1 to 2), the third resumes (2 to 1), and onCompleted returns it to 0.
			if(speech_tag==0){
				speechSynthesizer.startSpeaking(content.getText().toString() , new SynthesizerListener() {
					
					@Override
					public void onSpeakResumed() {
						speech_tag = 1;
					}
					
					@Override
					public void onSpeakProgress(int arg0, int arg1, int arg2) {
						
					}
					
					@Override
					public void onSpeakPaused() {
						speech_tag = 2;
					}
					
					@Override
					public void onSpeakBegin() {
						speech_tag = 1;
					}
					
					@Override
					public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
						
					}
					
					@Override
					public void onCompleted(SpeechError arg0) {
						speech_tag = 0;
						img_speech.setImageResource(R.drawable.img_speaker_play);
					}
					
					@Override
					public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {
						
					}
				});
				// The pause icon is shown at once, before onSpeakBegin confirms playback.
				img_speech.setImageResource(R.drawable.img_speaker_pause);
			}else if(speech_tag==1){
				img_speech.setImageResource(R.drawable.img_speaker_play);
				speechSynthesizer.pauseSpeaking();
				// The state is set here as well as in onSpeakPaused, so a quick second tap already
				// sees paused.
				speech_tag = 2;
			}else if(speech_tag==2){
				speech_tag = 1;
				img_speech.setImageResource(R.drawable.img_speaker_pause);
				speechSynthesizer.resumeSpeaking();
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		if (titlebar != null) {
			titlebar.hidenSearbarall().showLImageone().showRImageone();
			titlebar.getLImageone().setImageResource(R.drawable.img_toobar_back);
			titlebar.getRImageone().setImageResource(R.drawable.ico_share);
			titlebar.getRImagetwo().setImageResource(R.drawable.mineico_mine_choice);
			titlebar.getLImageone().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
			titlebar.getRImageone().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showShare();
						}
					});
		}
	}
	/**
	 * The image and link URLs are built by putting MyTools.getDefaultUrlhead in front of the
	 * item's relative paths.
	 */
	private void showShare() {
		 OnekeyShare oks = new OnekeyShare();
		   //关闭sso授权
		   oks.disableSSOWhenAuthorize(); 
		    // title标题
		   oks.setTitle(mynews.getNews_title());
		   
		   // imageUrl是图片的网络路径
		    oks.setImageUrl(MyTools.getDefaultUrlhead()+mynews.getPicture_src());
		    // url分享链接
		    oks.setUrl(MyTools.getDefaultUrlhead()+mynews.getNews_url());
		    // 启动分享GUI
		    oks.show(this);
		
	}
	/**
	 * Loads the full item by id; doInBackground returns null when offline, and onPostExecute
	 * redraws the views only for tag "1" with a non-null entity.
	 */
	public class GetNewsDetailAsyncTask extends AsyncTask<String, Void, Object>{
		private CommonServiceImpl commonServiceImpl;
		private WaitLayer layer;
		private Context context;
		public GetNewsDetailAsyncTask(Context context){
			super();
			this.context=context;
			layer=new WaitLayer(context, true, false);
			commonServiceImpl=new CommonServiceImpl(context);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layer.show();
		}

		@Override
		protected Object doInBackground(String... params) {
			if(!TTNetWorkUtil.isNetworkConnected(context)){
				return null;
			}
			return commonServiceImpl.GetNewsDetail(params[0]);
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			layer.closeDialog();
			if(result!=null){
				BaseInputEntity<AppNewsEntity> entity=(BaseInputEntity<AppNewsEntity>) result;
				if (entity.getTag().equals("1")) {
					AppNewsEntity entity2=entity.getResult();
					if (entity2!=null) {
						inituidata(entity2);
					}
				}
			}
			
		}
		
	}
	@Override
	public void onInit(int arg0) {
		
	}
	
}
