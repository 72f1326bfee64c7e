package com.belvodex.hmp_tools.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.interfaces.BaseInterface;
import com.belvodex.hmp_tools.util.AMapLocationUtil;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.WaitLayer;

public abstract class HlmipBaseActivity extends AppCompatActivity implements  BaseInterface,AMapLocationListener{
    private Context mContext;

    private boolean isFirst=true;
    protected static AMapLocationClient aMapLocManager;
    // 使用定位的界面数, 最后一个关闭时停止定位
    private static int locationUsers = 0;
    public AMapLocationClientOption mLocationOption = null;

    private WaitLayer waitLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        mContext=this;
        BaseApplication.getInstance().addActivity(this);
        initAMapLocation();
    }

    private void initActionBar() {
        // 显示返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 隐藏App Icon
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // 为了能点击返回按钮
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public   void initActionBarSp(int list,int normalItem, final ICallBack iCallBack){
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getSupportActionBar().getThemedContext(),
                list, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        ActionBar.OnNavigationListener navigationListener = new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                if (!isFirst) {
                    iCallBack.onNavigationItemSelected(itemPosition);
                    return true;
                } else {
                    isFirst=false;
                    return false;
                }
            }
        };
        getSupportActionBar().setListNavigationCallbacks(adapter, navigationListener);
        getSupportActionBar().setSelectedNavigationItem(normalItem);
    }
    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 高德定位
     */
    public synchronized void initAMapLocation() {
        locationUsers++;
        if (aMapLocManager == null) {
            aMapLocManager = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置高精准定位
            // 设置是否单次定位
            mLocationOption.setOnceLocation(false);
            // 获取一次最新定位
            mLocationOption.setOnceLocationLatest(true);
            aMapLocManager.setLocationOption(mLocationOption);
            aMapLocManager.startLocation();
            aMapLocManager.setLocationListener(this);
        }
    }

    private void stopLocation() {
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
        if (location != null) {
            Double geoLat = location.getLatitude();
            Double geoLng = location.getLongitude();
            SharedPreferences sp = this.getSharedPreferences("AMap",      Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putFloat("Accurary", location.getAccuracy());
            editor.putString("Provider", location.getProvider());
            editor.putString("Time",AMapLocationUtil.convertToTime(location.getTime()));
            editor.putString("Province", location.getProvince());
            editor.putString("City", location.getCity());
            editor.putString("District", location.getDistrict());
            editor.putString("AdCode", location.getAdCode());
            editor.putString("Longitude", String.valueOf(geoLng));
            editor.putString("Latitude", String.valueOf(geoLat));
            editor.putString("Street",location.getStreet());
            editor.commit();
        }
    }

    public void showWaitLayer() {
        showWaitLayer("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
    }

    public void showWaitLayer(View view) {
        showWaitLayer();
        view.setVisibility(View.GONE);
    }

    public void showWaitLayer(View view, String msg) {
        showWaitLayer(msg);
        view.setVisibility(View.GONE);
    }

    public void showWaitLayer(String msg) {
        if (waitLayer == null) {
            waitLayer = new WaitLayer(this);
        }
        waitLayer.show(msg);
    }
    public void closeWaitLayer(View view) {
        if(view!=null){
            view.setVisibility(View.VISIBLE);
        }
        closeWaitLayer();
    }

    public void closeWaitLayer() {

        if (waitLayer != null) {
            waitLayer.close();
        }
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    public interface ICallBack {
         void onNavigationItemSelected(int itemPosition);
    }

}
