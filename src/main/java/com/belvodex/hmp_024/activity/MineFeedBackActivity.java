/*
 * Runs the feedback screen. A refreshable list shows the user's earlier feedback, a text box
 * submits new feedback, and a button attaches media; a popup offers camera, gallery and video
 * rows. FeedbackAsyncTask does the server calls, and its tag picks what happens to the result.
 * List results are parsed into FeedBackEntity items and put into arrayList, the list the adapter
 * also reads. A successful save, like pull-to-refresh, clears the list and reloads page 1.
 * initFindViewById creates arrayList and the adapter, so it must run before initData.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.aynsTask.UserFeedBackAsyncTask;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.hmp_multimediatool.activity.RepairMediaAddActivity;
import com.belvodex.hmp_024.hmp_multimediatool.activity.RepairMediaViewActivity;
import com.belvodex.hmp_024.hmp_multimediatool.config.MultimediaConfig;
import com.belvodex.hmp_024.vo.entity.FeedBackEntity;
import com.belvodex.hmp_login.util.LoginApplication;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineFeedBackActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recy_feedback;
	private com.rey.material.widget.Button btn_feedback;
	private EditText ed_feedback;
	private ArrayList<FeedBackEntity> arrayList;
	/**
	 * Page number sent with each list request. It is set to -1 once a page returns fewer than 10
	 * rows, and reset to 1 on refresh and after a save.
	 */
	private int PIndex = 1;
	private Uri imageUri;
	private Button Multi_Media;
	private FeedBackGridAdapter adapter;
	/**
	 * Request codes for startActivityForResult. onActivityResult acts only on
	 * INTENT_REQUEST_CODE_ATTACHMENT when the result code is MultimediaConfig.INTENT_RETURN.
	 */
	public static final int TAKE_PHOTO = 1;
	public static final int CROP_PHOTO = 2;
	public static final int CHOOSE_PHOTO = 3;
	/**
	 * Path of the file the camera was last told to write into, built in the topone branch of
	 * onClick.
	 */
	private String filepathname;
	public static final int INTENT_REQUEST_CODE_ATTACHMENT = 10002;
	public static final int INTENT_REQUEST_CODE_ATTACHMENT_EX = 10003;
	private PopupWindow mPopupWindow;
	private RelativeLayout R_Picture, R_Selectp, R_Video;

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Only loads page 1 when the list is empty. arrayList is created in initFindViewById, so
		// calling this earlier throws a NullPointerException.
		if (arrayList.size() < 1) {
			arrayList.clear();
			new FeedbackAsyncTask(MineFeedBackActivity.this, UserFeedBackAsyncTask.FEEDBACKTYPE.GetFeedbackList).execute(PIndex + "");
		}
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fragment_feedback);
	}

	@Override
	protected void initFindViewById() {
		// The popup is inflated with no parent. Clicks on its three rows reach onClick through the
		// listeners set in initEvent.
		View layout = getLayoutInflater().inflate(R.layout.popwindow_selectvideoandpicture, null);
		R_Picture = (RelativeLayout) layout.findViewById(R.id.topone);
		R_Selectp = (RelativeLayout) layout.findViewById(R.id.toptwo);
		R_Video = (RelativeLayout) layout.findViewById(R.id.topthree);
		mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is needed for outside touches to dismiss a PopupWindow on older
		// platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		recy_feedback = (RecyclerView) findViewById(R.id.recy_feedback);
		ed_feedback = (EditText) findViewById(R.id.ed_feedback);
		btn_feedback = (com.rey.material.widget.Button) findViewById(R.id.btn_feedback);
		Multi_Media = (Button) findViewById(R.id.Multi_Media);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_local);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light, android.R.color.holo_blue_bright);

		arrayList = new ArrayList<FeedBackEntity>();
		// A one-column grid, so each feedback item takes a full row.
		recy_feedback.setLayoutManager(new GridLayoutManager(this, 1));
		adapter = new FeedBackGridAdapter(arrayList, this);
		recy_feedback.setAdapter(adapter);
		recy_feedback.setItemAnimator(new DefaultItemAnimator());
	}
	/**
	 * The tag passed in picks which branch of MyonPostExecute handles the result. The wait layer
	 * is shown before the request and closed after it.
	 */
	class FeedbackAsyncTask extends UserFeedBackAsyncTask {
		public FeedbackAsyncTask(Context context, UserFeedBackAsyncTask.FEEDBACKTYPE tag) {
			super(context, tag);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitLayer.show();
		}

		@Override
		public void MyonPostExecute(ResultEntity result) {
			// The wait dialog and the refresh spinner are stopped before branching, so they also
			// stop when the request fails.
			waitLayer.closeDialog();
			swipeRefreshLayout.setRefreshing(false);
			// A null result means the call failed. For a list request nothing else changes; for a
			// save the input is still cleared and page 1 is reloaded.
			if (result == null)
				TTDialogUtil.showMyToast(MineFeedBackActivity.this, getString(R.string.check_network_available));
			switch (tag) {
			case GetFeedbackList:
				if (result != null) {
					// A tag of "1" is treated as success, and rows come only from the first
					// out-table.
					if (result.getTag().equals("1")) {
						if (result.getResult() != null && result.getResult().getOutTable() != null) {
							OutputEntity list = result.getResult();
							List<List<Map<String, String>>> resultlist = list.getOutTable();
							if (resultlist.size() > 0) {
								List<Map<String, String>> mdatalist = resultlist.get(0);
								// A short page is taken as the last one: 7 rows sets PIndex to -1,
								// while 10 rows leaves it unchanged.
								if (mdatalist.size() < 10)
									PIndex = -1;
								for (int i = 0; i < mdatalist.size(); i++) {
									FeedBackEntity entity = new FeedBackEntity();
									Map<String, String> map = mdatalist.get(i);
									entity.TYPE = "4";
									entity.setAuditingStr(map.get("AuditingStr"));
									entity.setProduct_name(map.get("ProductName"));
									// feedback_flag is an attachment bitmask. Integer.parseInt
									// throws on a missing or non-numeric value.
									entity.isAttachment = Integer.parseInt(map.get("feedback_flag"));
									entity.setFeedback_id(map.get("feedback_id"));
									entity.setFeedback_content(map.get("feedback_content"));
									entity.setFeedback_date(map.get("feedback_date"));
									entity.setFeedback_field1(map.get("feedback_field1"));
									entity.setFeedback_field2(map.get("feedback_field2"));
									entity.setFeedback_field3(map.get("feedback_field3"));
									entity.setFeedback_orgname(map.get("feedback_orgname"));
									entity.setFeedback_realname(map.get("feedback_realname"));
									entity.setReply_date(map.get("reply_date"));
									entity.setOperate_user_name(map.get("operate_user_name"));
									entity.setOperate_real_name(map.get("operate_real_name"));
									entity.setOperate_date(map.get("operate_real_name"));
									entity.setFeedback_reply(map.get("feedback_reply"));
									// Each row is inserted at index 0, so a page with rows A, B, C
									// shows as C, B, A above the items already loaded.
									// notifyItemRangeChanged rebinds every row because their
									// positions, stored as view tags, have shifted.
									arrayList.add(0, entity);
									adapter.notifyItemInserted(0);
									adapter.notifyItemRangeChanged(0, arrayList.size());
								}
								// Scrolls to the index equal to the number of rows just added.
								recy_feedback.smoothScrollToPosition(mdatalist.size());
							}
						}
					}
				}
				break;
			case SaveFeedback:
				// The input is cleared whatever the result. The list is then rebuilt from page 1
				// so the saved entry comes back from the server.
				ed_feedback.setText("");
				if (result != null && !TTStringUtil.isNullorEmpty(result.getMessage()))
					TTDialogUtil.showMyToast(MineFeedBackActivity.this, result.getMessage());
				arrayList.clear();
				PIndex = 1;
				adapter.notifyDataSetChanged();
				new FeedbackAsyncTask(MineFeedBackActivity.this, UserFeedBackAsyncTask.FEEDBACKTYPE.GetFeedbackList).execute(PIndex + "");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.btn_feedback:
			if (TTStringUtil.isNullorEmpty(ed_feedback.getText().toString()))
				TTDialogUtil.showMyToast(MineFeedBackActivity.this, getString(R.string.input_feedback_contenct));
			else
				StartFeedBack();
			break;
		// Opens the attachment editor with an empty fkId and type 3. Its result arrives in
		// onActivityResult under INTENT_REQUEST_CODE_ATTACHMENT.
		case R.id.Multi_Media:
			Intent intent1 = new Intent();
			intent1.putExtra("fkId", "");
			intent1.putExtra("type", 3);
			intent1.setClass(MineFeedBackActivity.this, RepairMediaAddActivity.class);
			startActivityForResult(intent1, INTENT_REQUEST_CODE_ATTACHMENT);
			break;
		case R.id.topone:
			filepathname = new String();
			// The camera file path joins the external storage root, the current date-time text and
			// the trimmed user number, plus ".jpg".
			String filename = Environment.getExternalStorageDirectory() + "/"
					+ TTStringUtil.getCurrentDateTime()
					+ LoginApplication.getInstance().getUserinfo().get_user().getUserNum().trim() + ".jpg";
			// Spaces, dashes and colons are stripped from the whole path, the directory part
			// included; for example "a-b c:d" becomes "abcd".
			filename = filename.trim().replace(" ", "").replace("-", "").replace(":", "");
			filepathname = filename;
			File outputfile = new File(filename);
			try {
				// Any old file with that name is replaced by a new empty one. A failure here is
				// only printed, and the camera is still launched.
				if (outputfile.exists()) {
					outputfile.delete();
				}
				outputfile.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The file Uri goes in EXTRA_OUTPUT, so the camera writes its full image there rather
			// than returning a thumbnail.
			imageUri = Uri.fromFile(outputfile);
			// 启动相机程序
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, TAKE_PHOTO);
			mPopupWindow.dismiss();
			break;
		case R.id.toptwo:
			// Opens an image picker; its result comes back under CHOOSE_PHOTO.
			Intent i = new Intent(Intent.ACTION_PICK);
			i.setType("image/*");
			startActivityForResult(i, CHOOSE_PHOTO);
			mPopupWindow.dismiss();
			break;
		// The video row only closes the popup.
		case R.id.topthree:
			mPopupWindow.dismiss();
			break;
		}
	}

	/**
	 * Sends the text with a second parameter "0" as a SaveFeedback request. The empty check is
	 * repeated, so a direct call with no text does nothing.
	 */
	private void StartFeedBack() {
		if (!TTStringUtil.isNullorEmpty(ed_feedback.getText().toString()))
			new FeedbackAsyncTask(MineFeedBackActivity.this, UserFeedBackAsyncTask.FEEDBACKTYPE.SaveFeedback).execute(ed_feedback.getText().toString(),
					"0");
	}

	@Override
	protected void initEvent() {
		btn_feedback.setOnClickListener(this);
		Multi_Media.setOnClickListener(this);

		R_Picture.setOnClickListener(this);
		R_Video.setOnClickListener(this);
		R_Selectp.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		arrayList.clear();
		PIndex = 1;
		adapter.notifyDataSetChanged();
		new FeedbackAsyncTask(MineFeedBackActivity.this, UserFeedBackAsyncTask.FEEDBACKTYPE.GetFeedbackList).execute(PIndex + "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An entity returned by the attachment editor is appended at the end of the list, unlike
		// loaded pages, which go in at the top.
		if (requestCode == INTENT_REQUEST_CODE_ATTACHMENT && resultCode == MultimediaConfig.INTENT_RETURN) {
			FeedBackEntity backEntity = (FeedBackEntity) data.getSerializableExtra("FeedBack");
			if (backEntity != null) {
				arrayList.add(backEntity);
				adapter.notifyDataSetChanged();
				recy_feedback.smoothScrollToPosition(arrayList.size());
			}
		}
	}

	/**
	 * All rows use one layout. Picture (2), and the literal 8 for video, are tested as bits of
	 * each item's isAttachment.
	 */
	public class FeedBackGridAdapter extends AppBaseGridAdapter<FeedBackEntity> {
		public static final int Text = 1;
		public static final int Picture = 2;
		public static final int MiniVideo = 3;
		public static final int Mideo = 4;

		private Context context;

		public FeedBackGridAdapter(ArrayList<FeedBackEntity> mItemDataList, Context context) {
			super();
			this.mDataList = mItemDataList;
			this.context = context;
		}

		@Override
		public View createView(ViewGroup viewGroup, int i) {
			return LayoutInflater.from(MineFeedBackActivity.this).inflate(R.layout.feedbackitem4, null);
		}

		@Override
		public AppBaseViewHolder createViewHolder(View view, int i) {
			return new FeedBackViewHolder(view, i);
		}

		@Override
		public void showData(AppBaseViewHolder viewHolder, int i, List<FeedBackEntity> mItemDataList) {
			FeedBackViewHolder hoder = (FeedBackViewHolder) viewHolder;
			FeedBackEntity item = mItemDataList.get(i);
			/**
			 * 2:图片 8:精品视频 10：图片和精品视频
			 */
			int flag = item.isAttachment;
			// Bit 2 shows the picture icon and bit 8 the video icon. For example, 10 shows both, 2
			// shows only the picture, and 0 shows neither and leaves the row unclickable.
			if ((flag&Picture)>0)
				hoder.tupian.setVisibility(View.VISIBLE);
			else 
				hoder.tupian.setVisibility(View.GONE);
			if ((flag&8)>0)
				hoder.shipin.setVisibility(View.VISIBLE);
			else
				hoder.shipin.setVisibility(View.GONE);
			
			if ((flag&Picture)>0||(flag&8)>0){
				// The position is kept in the view tag, so the click reads the row's current
				// index. Rows with no attachments get a null listener, because recycled views keep
				// the listener from their last binding.
				hoder.view.setTag(i);
				hoder.view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click sends the product name, feedback id, flag and attachment list
						// to the media viewer.
						int i = (Integer) v.getTag();
						FeedBackEntity entity = mDataList.get(i);
						Intent intent = new Intent();
						intent.putExtra("Product_name", entity.getProduct_name());
						intent.putExtra(MultimediaConfig.FK_ID, entity.getFeedback_id());
						intent.putExtra(MultimediaConfig.TYPEEX, entity.isAttachment);
						intent.putExtra("AttachmentList", (Serializable) entity.getAttachments());
						intent.setClass(MineFeedBackActivity.this, RepairMediaViewActivity.class);
						if ((entity.isAttachment&Picture)>0||(entity.isAttachment&8)>0)
							startActivity(intent);
					}
				});	
			}else{
				hoder.view.setTag(i);
				hoder.view.setOnClickListener(null);
			}
			hoder.feedbackcontent.setText(item.getFeedback_content());
			// A missing reply shows a fixed placeholder text in place of the reply.
			hoder.sysfeedbackcontent.setText(TTStringUtil.isNullorEmpty(item.getFeedback_reply()) ? "待回复" :item.getFeedback_reply() );
			hoder.feedbacktime.setText("  " + item.getFeedback_date());
			hoder.sysfeedbacktime.setText(item.getAuditingStr());
		}
	}

	public class FeedBackViewHolder extends AppBaseViewHolder {
		private TextView feedbackcontent, sysfeedbackcontent;
		private TextView feedbacktime, sysfeedbacktime;
		private RelativeLayout R_sysfeedback;
		private ImageView tupian,shipin;

		/**
		 * Looks up every child view once, so showData can set the texts and icons without repeated
		 * searches.
		 */
		public FeedBackViewHolder(View view, int i) {
			super(view);
			feedbacktime = (TextView) view.findViewById(R.id.tv_feedbacktime);
			feedbackcontent = (TextView) view.findViewById(R.id.tv_feedbackcontent);
			R_sysfeedback = (RelativeLayout) view.findViewById(R.id.R_system_feedback);
			sysfeedbackcontent = (TextView) view.findViewById(R.id.tv_sysfeedbackcontent);
			sysfeedbacktime = (TextView) view.findViewById(R.id.tv_sysfeedbacktime);
			tupian = (ImageView) view.findViewById(R.id.tupian);
			shipin = (ImageView) view.findViewById(R.id.shipin);
		}

	}
}
