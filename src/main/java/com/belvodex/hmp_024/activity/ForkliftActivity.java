/*
 * Shows the details of one forklift product read from the "ForkliftProduct" intent extra: its
 * picture, four tabbed fragments, and a check box that adds the product to or removes it from the
 * user's collection. The picture loads from a local file when MyTools finds one; otherwise MyTools
 * shows a fallback image and is asked to download the picture. The summary fragment gets a
 * CollectionCallback through which it sets the check box, and ignoreChange decides whether
 * check-box changes send save or delete requests. A successful save may also start the FlakeView
 * animation and update the stored integral value.
 */
package com.belvodex.hmp_024.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.AppBaseTabPagerAdapter;
import com.belvodex.hmp_024.aynsTask.AppProductCollectAsyncTask;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.fragment.ForkLiftParamcomparFragment;
import com.belvodex.hmp_024.fragment.ForkLiftProductsampleFragment;
import com.belvodex.hmp_024.fragment.ForkLiftSummaryFragment;
import com.belvodex.hmp_024.fragment.ForkLiftVideoFragment;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.view.CustomViewPager;
import com.belvodex.hmp_024.view.FlakeView;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.Menu;
import com.rey.material.widget.TabIndicatorView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForkliftActivity extends AppBaseActivity {

    private TabIndicatorView tiv;
    private CustomViewPager vp;
    /**
     * Static, so all instances share these arrays and each initData call overwrites them.
     */
    private static String[] titles;
    private static Fragment[] listFragment;
    private AppBaseTabPagerAdapter mPagerAdapter;
    private ImageView backBtn;
    private ImageView forkliftimg;
    //授勋
    private FlakeView flakeView;
    private RelativeLayout container;
    private CheckBox ck_collect;
    private ForklifiProductSeriesinfoEntity ForkliftProduct;
    /**
     * Starts false, so check-box changes are ignored until the fragment has called collect or
     * ucollect once. After that, each change with a product id triggers a save or delete.
     */
    private boolean ignoreChange = false;
    private ArrayList<String> collectlist = new ArrayList<String>();

    //Collect

    public abstract class CollectionCallback {
        /**
         * Called to show the product as collected; ucollect shows it as not collected.
         */
        public abstract void collect();

        public abstract void ucollect();

    }

    private CollectionCallback Mycollect = new CollectionCallback() {
        @Override
        public void ucollect() {
            // setChecked runs before the flag is set, so on the first callback the change listener
            // still sees false and sends nothing. On later callbacks, a real change of state does
            // send a request.
            ck_collect.setChecked(false);
            ignoreChange = true;
        }

        @Override
        public void collect() {
            ck_collect.setChecked(true);
            ignoreChange = true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a product or a picture source, the image keeps its layout default.
        if(ForkliftProduct!=null&&ForkliftProduct.getPicture_srcShow()!=null){
            if(MyTools.fileexits(ForkliftProduct.getPicture_srcShow())){
                // RGB_565 takes half the memory of the default ARGB_8888 bitmap. The policies make
                // Picasso neither read nor fill its memory or network caches, so the file is
                // decoded fresh each time.
                Picasso.with(this)
                        .load(new File(MyTools.filepath(ForkliftProduct.getPicture_srcShow())))
                        .config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                        .error(R.drawable.img_defult_forklift)
                        .placeholder(R.drawable.imageviewholder)
                        .into(forkliftimg);
            }else{
                MyTools.ShowNoMeoryDefaultImage(ForkliftProduct.getPicture_srcShow(), ForkliftActivity.this, forkliftimg);
                MyTools.Downloadimg(ForkliftProduct.getPicture_srcShow());
            }
            ViewTreeObserver vto = forkliftimg.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the height change below runs after the
                    // first layout pass only.
                    forkliftimg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) forkliftimg.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    forkliftimg.setLayoutParams(params);
                }
            });

        }
        if (ForkliftProduct != null) {


            String[] mytitles = getResources().getStringArray(R.array.forkliftdetail_title_list);
            // Index 2 of the title array is skipped, and the four titles left line up with
            // fragments 0 to 3 below.
            titles = new String[]{mytitles[0], mytitles[1],  mytitles[3], mytitles[4]};
            listFragment = new Fragment[titles.length];
            // Only the summary fragment gets the collection callback.
            listFragment[0] = ForkLiftSummaryFragment.getInstance(ForkliftProduct, Mycollect);
            listFragment[1] = ForkLiftVideoFragment.getInstance(ForkliftProduct);
            listFragment[2] = ForkLiftProductsampleFragment.getInstance(ForkliftProduct);
            listFragment[3] = ForkLiftParamcomparFragment.getInstance(ForkliftProduct);
            mPagerAdapter = new AppBaseTabPagerAdapter(listFragment, getSupportFragmentManager(), titles);
            vp.setAdapter(mPagerAdapter);
            // The tab indicator follows the pager through this factory, so tabs and pages stay in
            // step.
            tiv.setTabIndicatorFactory(new TabIndicatorView.ViewPagerIndicatorFactory(vp));

            vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            vp.setCurrentItem(0);


        }

    }

    //当前用户菜单中是否包含该菜单项
    private boolean HaveinitMenu() {
        boolean havemenuitem = false;
        try {
            //MENUID菜单ID
            List<Menu> myMenus = LoginApplication.getInstance().getUserinfo().get_menulist();
            for (int i = 0; i < myMenus.size(); i++) {
                if (myMenus.get(i).get_menuid().equals("HMP_021_P03_01")) {
                    havemenuitem = true;
                    break;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return havemenuitem;
    }

    @Override
    protected void setLayout() {

        setContentView(R.layout.activity_forklift);
        // initData and the check-box listener use the product read here; when it is null, no
        // picture or tabs are set up.
        ForkliftProduct = (ForklifiProductSeriesinfoEntity) getIntent().getSerializableExtra("ForkliftProduct");

    }

    @Override
    protected void initFindViewById() {
        ck_collect = (CheckBox) findViewById(R.id.ck_collect);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        vp = (CustomViewPager) findViewById(R.id.vp_forklift_active);
        tiv = (TabIndicatorView) findViewById(R.id.tiv_forklift_active);
        container = (RelativeLayout) findViewById(R.id.container);
        forkliftimg= (ImageView) findViewById(R.id.forkliftimg);
        //授勋
        flakeView = new FlakeView(this);
        container.addView(flakeView);
        flakeView.pause();
        initTitleBar();
    }

    @Override
    protected void initEvent() {
        //面包屑按钮事件
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        ck_collect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a product id, no request is sent and a toast reports a parameter error.
                if (TTStringUtil.isNullorEmpty(ForkliftProduct.getProduct_id())) {
                    TTDialogUtil.showMyToast(ForkliftActivity.this, "产品参数错误");
                    TTLogUtil.i("产品参数错误");
                } else {
                    if (ignoreChange) {
                        TTLogUtil.i("ignoreChange");
                        // On each change the request list is rebuilt to hold only this product's
                        // id.
                        collectlist.clear();
                        collectlist.add(ForkliftProduct.getProduct_id());
                        if (isChecked) {
                            SaveProduct();
                        } else {
                            DeleteProduct();

                        }
                    }
                }

            }
        });
    }

    //Save收藏
    protected void SaveProduct() {
        new AppProductCollectAsyncTask(this, AppProductCollectAsyncTask.SAVECOLLECT.SAVE, collectlist) {
            @Override
            public void MyonPostExecute(ResultEntity result) {
                // The save result is used only while the network is connected, unlike the delete
                // result below.
                if (TTNetWorkUtil.isNetworkConnected(ForkliftActivity.this)) {
                    if (result != null && result != null) {
                        if (result.getTag().equals("1")) {
                            TTDialogUtil.showMyToast(ForkliftActivity.this, getString(R.string.submint_select));

                            // Expects the stored integral string to have at least two "==="
                            // separated parts, the second an integer. When that value is 50 or
                            // less, the animation resumes with 4 and the stored value is updated
                            // with 3.
                            if (Integer.parseInt(ForkLiftSharedPreferences.getInstance(ForkliftActivity.this).getUserIntegral().split("===")[1])<=50) {
                                ForkliftActivity.this.getFlakeView().resume(4);
                                ForkLiftSharedPreferences.getInstance(ForkliftActivity.this).setUserIntegral(3);

                            }
                        }

                    }
                }
            }

        }.execute();
    }

    /*
     * 移除收藏
     */
    protected void DeleteProduct() {

        new AppProductCollectAsyncTask(this, AppProductCollectAsyncTask.SAVECOLLECT.DELETE, collectlist) {
            @Override
            public void MyonPostExecute(ResultEntity result) {
                // Only a tag of "1" gives feedback; a failed delete is silent, and the check box
                // keeps its new state.
                if (result != null && result.getTag().equals("1")) {
                    TTDialogUtil.showMyToast(ForkliftActivity.this, getString(R.string.cancle_select));
                }
            }

        }.execute();
    }


    public FlakeView getFlakeView() {
        return flakeView;
    }

    // 整屏幕复写一下方法
    @Override
    public void onAppConnect(TTNetWorkUtil.netType type) {
        // Network-change hooks of AppBaseActivity, overridden here to show a connected or
        // disconnected toast.
        TTDialogUtil.showMyToast(ForkliftActivity.this, getString(R.string.The_network_is_connected));
    }

    @Override
    public void onAppDisConnect() {
        TTDialogUtil.showMyToast(ForkliftActivity.this, getString(R.string.Network_has_been_disconnected));
    }

}
