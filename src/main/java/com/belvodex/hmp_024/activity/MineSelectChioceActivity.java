/*
 * Shows the user's collected forklifts and lets them be removed in a selection mode.
 * GetCollectList empties the list, asks AppProductCollectAsyncTask for all entries, rebuilds the
 * rows from the first returned table and caches them in ForkLiftSharedPreferences; when the task
 * returns null, it shows that cache instead. The ck_delete checkbox switches the static
 * CollectForkliftEntity.isoperation flag that the adapter reads on every bind. In selection mode,
 * taps toggle an item's checked flag and the delete and select-all controls are visible; otherwise
 * a tap opens ForkliftActivity for that product. DeleteCollect drops the checked rows locally,
 * sends their ids for deletion and reloads the list when that request finishes.
 */
package com.belvodex.hmp_024.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.aynsTask.AppProductCollectAsyncTask;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.CollectForkliftEntity;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.rey.material.widget.Button;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MineSelectChioceActivity extends AppBaseActivity {
    private TextView allsellect;
    private RecyclerView recyclerView;
    private Button bt_delete;
    private CheckBox ck_delete;
    private ArrayList<CollectForkliftEntity> productdataList;
    private CollectAdapter productlistAdapter;
    public static AlertDialog dialog;
    private Activity activity;

    @Override
    protected void initData(Bundle savedInstanceState) {
        //加载数据
        GetCollectList();

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fragment_mineselectchioce);
    }

    @Override
    protected void initFindViewById() {
        allsellect = (TextView) findViewById(R.id.allsellect);
        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        ck_delete = ((CheckBox) findViewById(R.id.ck_delete));
        productdataList = new ArrayList<CollectForkliftEntity>();
        // One span, so the items stack as a plain list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        productlistAdapter = new CollectAdapter(productdataList,this);
        recyclerView.setAdapter(productlistAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            /**
             * 设置item偏移量
             *
             * @param outRect  item的左、上、右、下偏移量
             *
             * @param view     view
             * @param parent   recyclerView
             * @param state    recyclerView状态
             */
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 20 px gap above every item except the first, so rows are spaced apart
                // without a gap at the top of the list.
                if(parent.getChildPosition(view)!=0){
                    outRect.top=20;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.bt_delete:
                // Deletion needs the network. When offline, only a toast is shown, and the checked
                // items stay selected and in the list.
                if(!TTNetWorkUtil.isNetworkConnected(this)){
                    TTDialogUtil.showMyToast(this, getString(R.string.Off_line));
                } else {
                    DeleteCollect();
                }

                break;
            case  R.id.allsellect:
                // Marks every loaded item as checked; this control is made visible only while
                // selection mode is on, by the ck_delete listener.
                if(productdataList!=null){
                    for (int i=0;i<productdataList.size();i++){
                        productdataList.get(i).checked=true;
                    }
                    productlistAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void initEvent() {
        // The activity is the click listener for both controls; onClick tells them apart by view
        // id.
        allsellect.setOnClickListener(this);
        bt_delete.setOnClickListener(this);
        //注册事件
        ck_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets the static flag that every CollectAdapter bind reads, so the whole list
                // changes appearance after notifyDataSetChanged.
                CollectForkliftEntity.isoperation=isChecked;
                // Selection mode always starts with nothing checked. Leaving the mode keeps the
                // checked flags; they are cleared the next time the mode is entered.
                if(isChecked&&productdataList!=null){
                    for (int i=0;i<productdataList.size();i++){
                        productdataList.get(i).checked=false;
                    }
                }
                if(isChecked){
                    bt_delete.setVisibility(View.VISIBLE);
                   allsellect.setVisibility(View.VISIBLE);
                }else {
                    bt_delete.setVisibility(View.GONE);
                    allsellect.setVisibility(View.GONE);
                }
                productlistAdapter.notifyDataSetChanged();
            }
        });
    }

    //获取我的收藏
    private void GetCollectList() {
        // Returns to normal mode before loading. If ck_delete was checked, unchecking it also runs
        // its listener, which hides the delete and select-all controls.
        CollectForkliftEntity.isoperation=false;
        ck_delete.setChecked(false);
        // The list is emptied before the request, so a response with a tag other than "1", or
        // without an out table, leaves the list empty and triggers the empty-collection toast
        // below.
        productdataList.clear();
        productlistAdapter.notifyDataSetChanged();
        // GETALL is sent with no id list. This subclass shows the wait layer before the request
        // and handles the answer in MyonPostExecute.
        new AppProductCollectAsyncTask(MineSelectChioceActivity.this, AppProductCollectAsyncTask.SAVECOLLECT.GETALL, null) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                waitLayer.show();
            }

            @Override
            public void MyonPostExecute(ResultEntity result) {
                waitLayer.closeDialog();
                // A null result loads the last cached list instead, and the success branch below
                // is skipped.
                if (result == null) {
                    productdataList.addAll(ForkLiftSharedPreferences.getInstance(MineSelectChioceActivity.this).getMineCollect());
                }
                // Success requires tag "1" and a result with an out table; only the rows of the
                // first table are used.
                if (result != null && result.getTag().equals("1") && result.getResult() != null && result.getResult().getOutTable() != null) {
                    OutputEntity list = result.getResult();
                    List<List<Map<String, String>>> resultlist = list.getOutTable();
                    // An empty table list leaves the screen list empty and the cache unchanged.
                    if (resultlist.size() > 0) {
                        List<Map<String, String>> mdatalist = resultlist.get(0);
                        productdataList.clear();
                        productlistAdapter.notifyDataSetChanged();
                        for (int i = 0; i < mdatalist.size(); i++) {
                            CollectForkliftEntity entity = new CollectForkliftEntity();
                            Map<String, String> map = mdatalist.get(i);
                            // Each row is a map from column name to value, so a missing key leaves
                            // that field null; the order key is read with a lower-case p.
                            entity.setProduct_id(map.get("Product_id"));
                            entity.setProduct_name(map.get("Product_name"));
                            entity.setProduct_type(map.get("Product_type"));
                            entity.setProduct_tonnage(map.get("Product_tonnage"));
                            entity.setProduct_describe(map.get("Product_describe"));
                            entity.setProduct_feverno(map.get("Product_feverno"));
                            entity.setSeries_id(map.get("Series_id"));
                            entity.setProduct_isnew(map.get("Product_isnew"));
                            entity.setPicture_idShow(map.get("Picture_idShow"));
                            entity.setPicture_srcShow(map.get("Picture_srcShow"));
                            entity.setPicture_explainShow(map.get("Picture_explainShow"));
                            entity.setPicture_sizeShow(map.get("Picture_sizeShow"));
                            entity.setRoot_Series_Name(map.get("Root_Series_Name"));
                            entity.setSeries_Name(map.get("Series_Name"));
                            entity.setP_Ordernum(map.get("p_Ordernum"));
                            entity.setIsCollect(map.get("IsCollect"));
                            productdataList.add(entity);
                         }

                        // Stores the newly built list, so a later load that returns null can still
                        // show it.
                        ForkLiftSharedPreferences.getInstance(MineSelectChioceActivity.this).setMineCollect(productdataList);

                    }
                }
                productlistAdapter.notifyDataSetChanged();
                // The list can end up empty through either path, and in that case the user is told
                // that nothing has been collected.
                if(productdataList==null||productdataList.size()==0){
                    Toast.makeText(MineSelectChioceActivity.this,"你还没有收藏任何叉车",Toast.LENGTH_SHORT).show();
                }


            }
        }.execute();


    }
    //删除我的收藏
    private void DeleteCollect() {
        // Gathers the product ids of checked rows and removes those rows through the iterator;
        // removing inside a for-each loop would throw ConcurrentModificationException.
        ArrayList<String> deletelist=new ArrayList<String>();
        if(productdataList!=null&&productdataList.size()>0){
           Iterator<CollectForkliftEntity> it = productdataList.iterator();
           while (it.hasNext()) {
               CollectForkliftEntity tempobj=it.next();
                if(tempobj.checked==true){
                    deletelist.add(tempobj.getProduct_id());
                    it.remove();
                }
            }
        }
        // Leaves selection mode through the ck_delete listener, then redraws without the removed
        // rows before the server has answered.
        ck_delete.setChecked(false);
        productlistAdapter.notifyDataSetChanged();
        // With nothing checked no request is sent, and the list is only redrawn.
        if(deletelist.size()>0) {
            new AppProductCollectAsyncTask(MineSelectChioceActivity.this, AppProductCollectAsyncTask.SAVECOLLECT.DELETEALL, deletelist) {

                @Override
                public void MyonPostExecute(ResultEntity result) {
                    // Reloads the whole list once the delete request returns, whatever its result,
                    // so the screen shows what the server, or failing that the cache, then holds.
                    GetCollectList();
                }
            }.execute();
        }

    }
    /**
     * 适配器
     **/
    class CollectAdapter extends AppBaseGridAdapter<CollectForkliftEntity> {
        private Context context;
        public CollectAdapter(ArrayList<CollectForkliftEntity> mItemDataList,Context context) {
            super();
            this.mDataList = mItemDataList;
            this.context = context;
        }

        @Override
        public void showData(AppBaseViewHolder viewHolder, int i, List<CollectForkliftEntity> mItemDataList) {

            // Rows are read from mDataList, which is the activity's productdataList handed over in
            // the constructor.
            CollectHolder collectholder = (CollectHolder) viewHolder;
            MyTools.ShowDefaultImage(mDataList.get(i).getPicture_srcShow(), context,collectholder.imgv_video);
            // Shows the series name and the product name on two lines.
            collectholder.tv_product_name.setText(mDataList.get(i).getSeries_Name() + "\n" +  mDataList.get(i).getProduct_name());
            // Selection mode shows the checkbox and turns the card grey at 80% opacity; normal
            // mode hides the checkbox and restores white at full opacity. Both branches set every
            // one of these properties, so a recycled view never keeps the other mode's look.
            if(CollectForkliftEntity.isoperation){
                collectholder.checkbox.setVisibility(View.VISIBLE);
                collectholder.view.setBackgroundColor(Color.parseColor("#CDC9C9"));
                collectholder.view.setAlpha(0.8f);

            }else {
                collectholder.view.setBackgroundColor(getResources().getColor(R.color.white));
                collectholder.checkbox.setVisibility(View.GONE);
                collectholder.view.setAlpha(1f);
            }

            // Set on every bind, so a recycled holder always shows this row's checked state.
            collectholder.checkbox.setChecked(mDataList.get(i).checked);
            // The position is stored as the view's tag and read back by the click listener,
            // because the listeners are attached again on each bind.
            collectholder.view.setTag(i);
            collectholder.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on any card toggles ck_delete, whose listener switches the
                    // whole list into or out of selection mode.
                    ck_delete.setChecked(!ck_delete.isChecked());
                    return true;
                }
            });
            collectholder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position=(int)view.getTag();
                    // In selection mode a tap flips the row's checked flag and rebinds only that
                    // row.
                    if(CollectForkliftEntity.isoperation){
                        mDataList.get(position);
                        mDataList.get(position).checked=!mDataList.get(position).checked;
                        //更新
                        notifyItemChanged(position);
                    }else {
                        //跳到产品界面
                        CollectForkliftEntity collect = mDataList.get(position);
                        Intent intent = new Intent();
                        // Copies the collected item's fields into the product entity passed to
                        // ForkliftActivity under the "ForkliftProduct" extra; the order number and
                        // IsCollect are not copied.
                        ForklifiProductSeriesinfoEntity viewModel = new ForklifiProductSeriesinfoEntity();
                        //设置对象属性
                        viewModel.setProduct_id(collect.getProduct_id());
                        viewModel.setProduct_name(collect.getProduct_name());
                        viewModel.setProduct_type(collect.getProduct_type());
                        viewModel.setProduct_tonnage(collect.getProduct_tonnage());
                        viewModel.setProduct_describe(collect.getProduct_describe());
                        viewModel.setProduct_feverno(collect.getProduct_feverno());
                        viewModel.setSeries_id(collect.getSeries_id());
                        viewModel.setProduct_isnew(collect.getProduct_isnew());
                        viewModel.setPicture_idShow(collect.getPicture_idShow());
                        viewModel.setPicture_srcShow(collect.getPicture_srcShow());
                        viewModel.setPicture_explainShow(collect.getPicture_explainShow());
                        viewModel.setPicture_sizeShow(collect.getPicture_sizeShow());
                        viewModel.setRoot_Series_Name(collect.getRoot_Series_Name());
                        viewModel.setSeries_Name(collect.getSeries_Name());
                        intent.setClass(MineSelectChioceActivity.this, ForkliftActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ForkliftProduct", viewModel);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int i) {
            return new CollectHolder(view,context);
        }

        @Override
        public View createView(ViewGroup viewGroup, int i) {
            // Every row uses the same layout, so the view type is ignored.
            return LayoutInflater.from(MineSelectChioceActivity.this).inflate(R.layout.cv_videocollect, null);
        }
    }
    /**
     * Looks up the image, the name text and the selection checkbox; the context argument is not
     * used.
     */
    class CollectHolder extends AppBaseViewHolder {
        public ImageView imgv_video;
        public TextView tv_product_name;
        public CheckBox checkbox;
        public CollectHolder(View view,Context context) {
            super(view);
            imgv_video = (ImageView) view.findViewById(R.id.photo1);
            tv_product_name = (TextView) view.findViewById(R.id.tv_Product_name);
            checkbox=(CheckBox)view.findViewById(R.id.checkbox);
        }

    }

}
