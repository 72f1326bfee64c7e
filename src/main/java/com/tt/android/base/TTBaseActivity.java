/*
 * Base activity whose onCreate runs a fixed sequence: register with the app manager, run the
 * before hook, call the framework onCreate, register again through the application, and then set
 * up the activity. Setup derives the module and layout names, injects resources, loads the layout
 * by name, injects views and then runs the after hook. The layout name defaults to one derived
 * from the class name, so subclasses that follow that naming need no setContentView of their own.
 * onDestroy unregisters the activity. Network helpers check the active connection and can offer a
 * dialog that opens the system wireless settings.
 */
package com.tt.android.base;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * 基础activity类，主要完成以下工作：<br>
 * 1 将当前activity压入activity栈 <br>
 * 2 根据命名规则和布局中id装载activity <br>
 * 3 新建属性使用InjectResource注解 <br>
 * 4 添加对网络状态的检测方法 <br>
 */
public abstract class TTBaseActivity extends SherlockActivity implements android.view.View.OnClickListener {
    private String moduleName = "";
    private String layouName = "";

    protected void onCreate(Bundle savedInstanceState) {
        notifyAppActivityCreated();
        onBeforeOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        getBaseApplication().getAppManager().addActivity(this);
        initActivity();
        onAfterOnCreate(savedInstanceState);
    }

    public TTBaseApplication getBaseApplication() {
        return (TTBaseApplication) getApplication();
    }

    /**
     * Runs before the framework onCreate and before the names are derived, so a subclass can call
     * setModuleName or setLayouName here to override the defaults.
     */
    protected void onBeforeOnCreate(Bundle savedInstanceState) {

    }

    private void initActivity() {
        // Module name must come first because the layout name falls back to it; resources are
        // injected before the layout, and views only after setContentView.
        getModuleName();
        getLayouName();
        initInjector();
        loadDefautLayout();
    }

    /**
     * 将activity添加到堆栈
     */
    private void notifyAppActivityCreated() {
        TTBaseAppManager.getAppManager().addActivity(this);
    }

    /**
     * 根据命名规则获取模块命名,当模块命名为空或者为"",获取默认规则命名
     * 
     * @return String
     */
    public String getModuleName() {
        // Computed only when unset, so a name set earlier wins.
        if (moduleName == null || moduleName.equalsIgnoreCase("")) {
            // Drops the last eight characters and keeps the last dotted segment, e.g.
            // com.app.LoginActivity becomes com.app.Login, so the name is activity_login; class
            // names shorter than eight characters would throw here.
            String[] arrays = getClass().getName().substring(0, getClass().getName().length() - 8).split("\\.");
            moduleName = "activity_" + arrays[arrays.length - 1].toLowerCase();
        }
        return moduleName;
    }

    /**
     * 初始化module名字的接口
     * 
     * @param moduleName
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getLayouName() {
        if (layouName == null || layouName.equalsIgnoreCase("")) {
            // Falls back to moduleName, so getModuleName must run first, as initActivity ensures.
            layouName = moduleName;
        }
        return layouName;
    }

    protected void setLayouName(String layouName) {
        this.layouName = layouName;
    }

    /**
     * 将加载布局旳流程封装，子类按照命名规则新建布局即可简化代码，
     * 加载过程中的异常在此处捕获并打印，不向上抛出
     */
    private void loadDefautLayout() {
        try {
            // Any failure here is only printed, leaving the activity without content and skipping
            // view injection and onAfterSetContentView.
            int layoutResID = getBaseApplication().getLayoutLoader().getLayoutID(layouName);
            setContentView(layoutResID);
            getBaseApplication().getInjector().injectView(this);
            onAfterSetContentView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化注入工具类
     */
    private void initInjector() {
        getBaseApplication().getInjector().injectResource(this);
    }

    protected void onAfterSetContentView() {

    }

    protected void onAfterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        // 将activity移出堆栈
        TTBaseAppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 检查网络连接，网络不可用时弹窗提示是否进入网络设置
     */
    public void checkNetworkAndSetting() {
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        // False when there is no active network or it reports itself unavailable.
        if (info != null && info.isAvailable()) {
            netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
        }

        if (!netSataus) {
            AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("没有可用的网络").setMessage("是否对网络进行设置?");
            b.setPositiveButton("是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // 跳转到系统的网络设置界面
                    Intent mIntent = new Intent("/");
                    // The explicit component and ACTION_VIEW together decide the target screen,
                    // and 0 is the request code used when starting it.
                    ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    mIntent.setComponent(comp);
                    mIntent.setAction(Intent.ACTION_VIEW);
                    startActivityForResult(mIntent, 0);
                }
            }).setNeutralButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            }).show();

        }
    }

    /**
     * 判断网络连接是否已开 true 已打开 false 未打开
     * 
     * @return boolean
     */
    public boolean getNetworkState() {
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
        }
        return netSataus;
    }

    /**
     * Empty default, so subclasses override only if they register this activity as a click
     * listener.
     */
    @Override
    public void onClick(View v) {

    }
}
