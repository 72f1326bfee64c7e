/*
 * Gives every screen that extends it a shared toolkit: a custom title bar with back and right-hand
 * buttons or text, a progress dialog and a WaitLayer overlay, date pickers that write yyyy-MM-dd
 * into a view, a double-click guard across all instances, and screen-size helpers. All live
 * instances share one AMap location client. onCreate registers the activity with BaseApplication
 * and joins the location client. onDestroy leaves it, and the last instance to leave stops the
 * client.
 */
package com.belvodex.hmp_tools.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.interfaces.WaitLayerInterface;
import com.belvodex.hmp_tools.util.AMapLocationUtil;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.WaitLayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 基礎Activity，提供標題列、進度框、等待層、日期選擇與定位等共用功能
 */
public class BaseActivity extends FragmentActivity implements WaitLayerInterface,
        AMapLocationListener {

    //Text、Img相關
    protected TextView titleTextView, rightTV;
    /**
     * Back container in the title bar; initTitle gives it a listener that finishes the activity.
     */
    protected LinearLayout leftButton;
    protected ImageView rigthButton, leftImg;

    //其他常數
    static final int BACKLISTENER = 1;

    //StrictMode開發模式
    private boolean DEVELOPER_MODE = false;

    //進度讀條、ProgressDlg、imgWaitLayer
    private ProgressDialog progressDlg;
    private WaitLayer waitLayer;

    //所有activity共通性id
    private String id;

    //日期時間功能
    private DatePickerDialog dlgDate;
    /**
     * Shared by both date pickers. Each picker opens on the date held here and stores the chosen
     * date back, so the next picker starts from the last choice.
     */
    private Calendar c = Calendar.getInstance();

    //定位功能
    protected static AMapLocationClient aMapLocManager = null;
    //使用定位的界面数, 最后一个关闭时停止定位
    private static int locationUsers = 0;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // DEVELOPER_MODE is false, so this block is skipped. When it is turned on, the thread
        // policy only logs disk and network use on this thread, while the VM policy also kills the
        // process on a leaked SQLite or closable object.
        if (DEVELOPER_MODE) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork()   // or .detectAll() for all detectable problems
                    .penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
                    .penaltyLog().penaltyDeath().build());
        }
        super.onCreate(savedInstanceState);
        Log.i("Application_Activity", getClass().getSimpleName());
        // Registers the activity with the application so it can be finished from there.
        BaseApplication.getInstance().addActivity(this);
        // Each instance counts itself as a location user; onDestroy undoes this through
        // stopLocation.
        initAMapLocation();
    }

    public void setTitleContentView(Integer contentLayout) {
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content is added. The title layout is attached after the content, and only
        // then can initTitle find its views.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(contentLayout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.app_title);
        initTitle();
    }

    public void setTitleContentView(View view, ViewGroup.LayoutParams params) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(view, params);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.app_title);
        initTitle();
    }

    /**
     * Unlike the other overloads, this one does not call initTitle, so the title helper methods
     * have no bound views after it. A null titleLayout falls back to R.layout.app_title.
     */
    public void setTitleContentView(Integer titleLayout, Integer contentLayout) {
        if (titleLayout == null) {
            titleLayout = R.layout.app_title;
        }
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(contentLayout);
        getWindow()
                .setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayout);
    }

    /**
     * Looks up views in the title layout. A custom layout that lacks these ids leaves the matching
     * fields null.
     */
    private void initTitle() {
        titleTextView = (TextView) this.findViewById(R.id.titleName);
        leftButton = (LinearLayout) this.findViewById(R.id.backBtn);
        rigthButton = (ImageView) this.findViewById(R.id.rigthBtn);

        rightTV = (TextView) this.findViewById(R.id.rigthTV);
        leftImg = (ImageView) this.findViewById(R.id.backImg);

        this.setLeftBack(true);
    }

    /**
     * 關閉左鍵
     */
    public void hideLeftButton() {
        // Hides only the icon and blocks clicks; the listener set by setLeftBack stays attached.
        leftImg.setVisibility(View.GONE);
        leftButton.setClickable(false);
    }

    /**
     * 關閉左鍵
     */
    public void hideLeftButton(boolean hideStatus) {
        if (hideStatus) {
            leftImg.setVisibility(View.GONE);
            leftButton.setClickable(false);
        } else {
            leftImg.setVisibility(View.VISIBLE);
            leftButton.setClickable(true);
        }
    }

    public void setLeftImage(Integer img) {
        leftImg.setImageResource(img);
    }

    /**
     * 右鍵
     */
    public void hideRightButton() {
        rigthButton.setVisibility(View.GONE);
    }

    /**
     * 右鍵
     */
    public void hideRightButton(boolean hideStatus) {
        if (hideStatus) {
            rigthButton.setVisibility(View.GONE);
        } else {
            rigthButton.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImage(Integer img) {
        rigthButton.setImageResource(img);
    }
    //------------------------------------------

    /**
     *
     * 當前Activity的名字
     */
    public void setTitleText(String titleContent) {
        titleTextView.setText(titleContent);
    }

    /**
     * 當前Activity的名字
     */
    public void setTitleText(Integer stringId) {
        titleTextView.setText(stringId);
    }

    /**
     * 功能設定：預設會關閉於上一個activity
     */
    public void setLeftBack(boolean bool) {
        if (bool) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 功能設定：設置點擊左鍵按鈕事件
     */
    public void setLeftListener(View.OnClickListener onClickListener) {
        leftButton.setOnClickListener(onClickListener);
    }

    /**
     * 功能設定：設置點擊右鍵按鈕事件
     */
    public void setRightListener(View.OnClickListener onClickListener) {
        rigthButton.setOnClickListener(onClickListener);
    }

    /**
     * 功能設定：隱藏右鍵文字
     */
    public void hideRightText() {
        // The right image button and the right text act as alternatives. Hiding the text shows the
        // image again, and the show and set methods below hide the image.
        this.hideRightButton(false);
        rightTV.setVisibility(View.GONE);
    }

    /**
     * 功能設定：顯示右鍵文字
     */
    public void showRightText() {
        this.hideRightButton();
        rightTV.setVisibility(View.VISIBLE);
    }

    public void setRightText(Integer resid) {
        this.hideRightButton();
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setText(resid);
    }

    public void setRightText(String str) {
        this.hideRightButton();
        rightTV.setVisibility(View.VISIBLE);
        rightTV.setText(str);
    }

    /**
     * 功能設定：設置點擊右鍵文字按鈕事件
     */
    public void setRightTextListener(View.OnClickListener onClickListener) {
        // Also makes the text visible and hides the image button, so no separate showRightText
        // call is needed.
        this.showRightText();
        rightTV.setOnClickListener(onClickListener);
    }


    //ProgressDialog功能
    @Deprecated
    public void openProgressDlg() {
        String message = this.getString(R.string.saving);
        openProgressDlg(message);
    }

    @Deprecated
    public void openProgressDlg(int messageResources) {
        String message = this.getString(messageResources);
        openProgressDlg(message);
    }

    @Override
    @Deprecated
    public void openProgressDlg(String msg) {
        // There is one dialog per activity, created on the first call. Later calls only replace
        // the message and show the dialog again if it was dismissed. Touching outside the dialog
        // cancels it.
        if (progressDlg == null) {
            progressDlg = new ProgressDialog(this);
            progressDlg.setIndeterminate(true);
            progressDlg.setCanceledOnTouchOutside(true);
            progressDlg.setMessage(msg);
            progressDlg.show();
        } else {
            progressDlg.setMessage(msg);
            if (!progressDlg.isShowing()) {
                progressDlg.show();
            }
        }
    }

    @Override
    @Deprecated
    public void closeProgressDlg() {
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    //WaitLayer
    public WaitLayer getWaitLayer() {
        if (waitLayer == null) {
            waitLayer = new WaitLayer(this);
        }

        return waitLayer;
    }

    public void showWaitLayer() {
        this.showWaitLayer("");
    }

    public void showWaitLayer(View view) {
        this.showWaitLayer();
        // The view is hidden after the layer is shown; closeWaitLayer(View) makes it visible
        // again.
        view.setVisibility(View.GONE);
    }

    public void showWaitLayer(View view, String msg) {
        this.showWaitLayer(msg);
        view.setVisibility(View.GONE);
    }

    @Override
    public void showWaitLayer(String msg) {
        if (waitLayer == null) {
            waitLayer = new WaitLayer(this);
        }
        waitLayer.show(msg);
    }

    public void closeWaitLayer(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        this.closeWaitLayer();
    }

    @Override
    public void closeWaitLayer() {
        if (waitLayer != null) {
            waitLayer.close();
        }
    }


    //依pattern取得今天日期
    public String getToday(String pattern) {
        // The pattern follows SimpleDateFormat rules with the default locale; an invalid pattern
        // throws IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date());
    }

    public void openDatePicker(TextView v) {
        final TextView dateV = v;
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dlgDate = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Update the view with the selected date
                        c.set(year, monthOfYear, dayOfMonth);
                        // monthOfYear is zero-based, which is what Calendar.set expects, so no
                        // adjustment is needed before formatting.
                        String day = df.format(c.getTime());
                        dateV.setText(day);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dlgDate.show();
    }

    public void openDatePicker(View v) {
        final View dateV = v;
        // Works like the TextView overload, except the view is cast to EditText when a date is
        // set. Any other view type throws ClassCastException at that point.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        dlgDate = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Update edittext with the selected date
                        c.set(year, monthOfYear, dayOfMonth);
                        String day = df.format(c.getTime());
                        ((EditText) dateV).setText(day);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dlgDate.show();
    }

    //快速點擊功能
    private static long lastClickTime;

    /**
     * lastClickTime is static, so the guard spans all activities. A click within 500 ms of the
     * last accepted one returns true and does not move that reference point. For example, with a
     * click accepted at 1000 ms, a click at 1300 (gap 300) returns true, and one at 1600 (gap 600)
     * returns false and becomes the new reference. A gap of 0 or less counts as a normal click.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public int getScreenWidthDp() {
        DisplayMetrics dm = getDisplayMetrics();
        // The value is in pixels, as DisplayMetrics reports it for the default display.
        return dm.widthPixels;
    }

    public int getScreenHeightDp() {
        DisplayMetrics dm = getDisplayMetrics();
        return dm.heightPixels;
    }

    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * @param layoutType 0:LinearLayout 1: RelativeLayout
     * @param scale      倍率
     */
    public void setWidgetHeight(int layoutType, View view, double scale) {
        LinearLayout.LayoutParams pl;
        RelativeLayout.LayoutParams pr;
        // Sets the height to the screen width in pixels times scale, truncated to an int: a screen
        // 1080 pixels wide with scale 0.5 gives 540. The cast must match the parent's LayoutParams
        // type or it throws ClassCastException. A layoutType other than 0 or 1 changes nothing.
        if (layoutType == 0) {
            //LinearLayout
            pl = (LinearLayout.LayoutParams) view.getLayoutParams();
            pl.height = (int) (this.getScreenWidthDp() * scale);
            view.setLayoutParams(pl);
        } else if (layoutType == 1) {
            pr = (RelativeLayout.LayoutParams) view.getLayoutParams();
            pr.height = (int) (this.getScreenWidthDp() * scale);
            view.setLayoutParams(pr);
        }
    }

    public boolean getJudge(String appId) {
        // Returns true only for the four listed app IDs; null, blank or any other ID gives false.
        if (BaseStringUtil.isNotBlank(appId)) {
            if (appId.equals("HMP_001") || appId.equals("HMP_003") || appId.equals("HMP_004") || appId.equals("HMP_008")) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Releases this activity's location use before the framework tears the activity down. The
        // client is stopped only when no other instance still counts as a user.
        this.stopLocation();
        super.onDestroy();
    }

    //執行定位
    public synchronized void initAMapLocation() {
        // Reference-counted: every call raises the user count, but only the first caller, when no
        // client exists yet, builds the client with its own context, options and listener. Later
        // instances share that client and keep their mLocationOption null.
        locationUsers++;
        if (aMapLocManager == null) {
            aMapLocManager = new AMapLocationClient(this);
            ///初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            ///设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            ///设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(false);
            mLocationOption.setOnceLocationLatest(true);
            ///给定位客户端对象设置定位参数
            aMapLocManager.setLocationOption(mLocationOption);
            ///启动定位
            aMapLocManager.startLocation();
            ///设置定位监听
            aMapLocManager.setLocationListener(this);
        }
    }

    //停止定位
    private void stopLocation() {
        // Pre-decrements, so the activity that brings the count to 0 stops and destroys the
        // client. Setting it to null lets the next initAMapLocation create a fresh one.
        if (--locationUsers > 0) {// 还有界面在用定位
            return;
        }
        if (aMapLocManager != null) {
            aMapLocManager.stopLocation();
            aMapLocManager.onDestroy();
        }
        aMapLocManager = null;
    }


    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only the listener registered on the client, which is the instance that created it,
        // receives fixes. Each non-null fix overwrites the keys in the private AMap preferences,
        // storing coordinates as strings and the time via AMapLocationUtil.convertToTime, and
        // commit writes synchronously.
        if (null != location) {
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            //存入SharePreference
            SharedPreferences pref = getSharedPreferences("AMap", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putFloat("Accurary", location.getAccuracy());
            editor.putString("Provider", location.getProvider());
            editor.putString("Time", AMapLocationUtil.convertToTime(location.getTime()));
            editor.putString("Province", location.getProvince());
            editor.putString("City", location.getCity());
            editor.putString("District", location.getDistrict());
            editor.putString("AdCode", location.getAdCode());
            editor.putString("Longitude", String.valueOf(geoLng));
            editor.putString("Latitude", String.valueOf(geoLat));
            editor.putString("Street", location.getStreet());
            editor.commit();
        }
    }

    //模組間傳值功能
    public String getIntentStringValue(String key) {
        Intent intent = this.getIntent();
        String value = "";
        // Returns an empty string when there is no intent or the key is blank. When the extra is
        // simply absent, getStringExtra returns null, so callers can receive null as well.
        if (intent != null && BaseStringUtil.isNotBlank(key)) {
            value = this.getIntent().getStringExtra(key);
        }
        return value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
