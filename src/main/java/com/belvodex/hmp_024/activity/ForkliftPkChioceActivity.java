/*
 * Shows the forklift models saved in local shared-preference storage as a checkbox list, so the
 * user can pick some to compare or to delete. Each ForkLiftInfo entry's checked flag holds the
 * selection. The row checkboxes write that flag and call resetcheckboxall, which syncs the
 * select-all box and the compare button colour. The compare button gathers the checked entries,
 * accepts one to four, serializes them with Gson and opens ForkliftPkActivity. The title bar's
 * right icon deletes checked entries from storage and rebuilds the list.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.vo.entity.ForkLiftInfo;
import com.rey.material.widget.CheckBox;
import com.tt.android.util.TTDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: ForkliftPkChioceActivity
* @Description: PK页面选择移动的车型
*/
public class ForkliftPkChioceActivity extends AppBaseActivity {
    private RecyclerView recyclerView;
    /**
     * The adapter gets this same ArrayList instance, so the checked flags set here and in the
     * adapter are the same objects.
     */
    private ArrayList<ForkLiftInfo> mdatalist;//所有车型
    /**
     * Rebuilt from mdatalist on every compare or delete click, so it only reflects the ticks at
     * that moment.
     */
    private ArrayList<ForkLiftInfo> mdatalistchecked;//选中的车型
    private ForkLiftChioceAdapter adapter;
    private CheckBox checkboxall;
    private Button bt_pk;
    /**
     * Starts at "0", but initTitleBar sets it to "1", and nothing else in this class assigns it
     * afterwards.
     */
    private String Flagoperation  = "0";//判断是删除还是对比0是对比车，1是删除操作

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_forkliftchioce);
    }

    @Override
    protected void initFindViewById() {
        recyclerView = (RecyclerView) findViewById(R.id.id_checklist);
        initTitleBar();
        checkboxall = (CheckBox) findViewById(R.id.checkbox);
        bt_pk = (Button) findViewById(R.id.bt_pk);
        mdatalist = new ArrayList<ForkLiftInfo>();
        mdatalistchecked = new ArrayList<ForkLiftInfo>();
        //初始化数据
        mdatalist.addAll(ForkLiftSharedPreferences.getInstance(this).getLocalSharepForkLiftInfolist());
        // A grid with one column lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // Clears any checked flag kept from storage, so the screen always opens with nothing
        // selected.
        for (int i = 0; i < mdatalist.size(); i++) {
            mdatalist.get(i).setChecked(false);
        }
        adapter = new ForkLiftChioceAdapter(mdatalist);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//添加动画
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEvent() {
        bt_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so repeated taps do not add the same entries again.
                mdatalistchecked.clear();
                for (int i = 0; i < mdatalist.size(); i++) {
                    if (mdatalist.get(i).isChecked()) {
                        mdatalistchecked.add(mdatalist.get(i));
                    }
                }
                // Example: five ticked gives the size-limit toast, none ticked gives the
                // not-chosen toast, and two ticked opens the compare screen.
                if (mdatalistchecked.size() > 4) {
                    TTDialogUtil.showMyToast(ForkliftPkChioceActivity.this,getString(R.string.sizesmallfour));
                } else if (mdatalistchecked.size()==0) {
                    TTDialogUtil.showMyToast(ForkliftPkChioceActivity.this, getString(R.string.Haven_not_choose_forklift));
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setClass(ForkliftPkChioceActivity.this, ForkliftPkActivity.class);
                        Gson gson = new Gson();
                        // The receiving screen reads the selection back from this JSON string
                        // under the key "MyPkCheckedlist".
                        String ForkliftString = gson.toJson(mdatalistchecked);
                        intent.putExtra("MyPkCheckedlist", ForkliftString);
                        startActivity(intent);
                    } catch (Exception ex) {
                    }
                }
            }
        });
        checkboxall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {  ///全选或取消全选所有车型
                // The label names the next action: "取消" while all are ticked, "全选" otherwise.
                checkboxall.setText(ischecked?"取消":"全选");
                // This writes every entry's flag directly, and notifyDataSetChanged then rebinds
                // the rows to show it.
                for (int i = 0; i < mdatalist.size(); i++) {
                    mdatalist.get(i).setChecked(ischecked);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (titlebar != null) {
            // initFindViewById calls this method, so the handlers below are attached while the
            // views are being looked up.
            titlebar.hidenSearbarall().showLImageone().showCenterText().showRImagetwo();
            titlebar.getCenterText().setText(getString(R.string.select_forklift));
            titlebar.getLImageone().setImageResource(R.drawable.img_toobar_back);
            titlebar.getRImageone().setImageResource(R.drawable.ico_share);
            titlebar.getRImagetwo().setImageResource(R.drawable.mineico_mine_choice);
            // These calls replace the images set two lines above, so the right icons end as
            // ico_operation and delete_bg.
            titlebar.getRImageone().setImageResource(R.drawable.ico_operation);
            titlebar.getRImagetwo().setImageResource(R.drawable.delete_bg);
            // With the flag at "1", a click on the right icon takes the delete branch of the
            // switch below.
            Flagoperation = "1";
            titlebar.getRImagetwo().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //先取出checkbox选中的车型
                    mdatalistchecked.clear();
                    for (int i = 0; i < mdatalist.size(); i++) {
                        if (mdatalist.get(i).isChecked()) {
                            mdatalistchecked.add(mdatalist.get(i));
                        }
                    }
                    // With nothing ticked, no branch runs and only the reminder toast is shown.
                    if (mdatalistchecked.size()>0) {
                        switch (Flagoperation) {
                            case "0":
                                if (mdatalistchecked.size() > 4) {
                                    TTDialogUtil.showMyToast(ForkliftPkChioceActivity.this, getString(R.string.sizesmallfour));
                                } else {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setClass(ForkliftPkChioceActivity.this, ForkliftPkActivity.class);
                                        Gson gson = new Gson();
                                        String ForkliftString = gson.toJson(mdatalistchecked);
                                        intent.putExtra("MyPkCheckedlist", ForkliftString);
                                        startActivity(intent);
                                    } catch (Exception ex) {
                                    }
                                }
                                break;
                            case "1":
                                //执行删除操作 删除之前要先check一下有没有选中项，没有直接不删
                                ForkLiftSharedPreferences.getInstance(ForkliftPkChioceActivity.this).deleteForkLiftInfo(mdatalistchecked);
                                //删除完执行刷新操作
                                mdatalist.clear();
                                // After the delete, the list is reloaded from storage rather than
                                // edited in place, so it matches what was actually stored.
                                mdatalist.addAll(ForkLiftSharedPreferences.getInstance(ForkliftPkChioceActivity.this).getLocalSharepForkLiftInfolist());
                                for(int i=0;i<mdatalist.size();i++){
                                    mdatalist.get(i).setChecked(false);
                                }
                                // A new adapter on the refreshed list replaces the old one, so
                                // every row is rebound with unticked boxes.
                                adapter = new ForkLiftChioceAdapter(mdatalist);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());//添加动画
                                // Once the list is empty, select-all is unticked, loses its
                                // listener and stops responding to taps.
                                if(adapter.getmItemDataList().size()==0){//全选按钮，删除全部车型后，取消全选按钮的点击
                                    checkboxall.setChecked(false);
                                    checkboxall.setOnCheckedChangeListener(null);
                                    checkboxall.setClickable(false);
                                }
                                // The label follows the box's state after the delete.
                                checkboxall.setText(checkboxall.isChecked()?"取消":"全选");
                                // Every remaining entry is unticked after a delete, so the compare
                                // button goes back to its grey look.
                                bt_pk.setBackgroundColor(Color.parseColor("#D8D8D8"));
                                break;
                        }
                    }else{
                        TTDialogUtil.showMyToast(ForkliftPkChioceActivity.this,getString(R.string.select_pk_forklift));
                    }
                }
            });
            titlebar.getLImageone().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * @Description 当经过选择以后再判断一下当前的全选按钮选中状态，控制全选按钮的点击监听事件
     */
    private void resetcheckboxall(){
        //如果当前都选中，则改变全选按钮的状态，否者不改变,计算当前已经选中条目数，然后与总条目数比较，如果相同==全选中
        int checkcount=0;
        // Counts the ticked rows so the count can be compared with the total below.
        for(int i=0;i<adapter.getmItemDataList().size();i++){
            if(adapter.getmItemDataList().get(i).isChecked()){
                checkcount++;
            }
        }
        // The listener is detached so the setChecked calls below do not fire it. Firing it would
        // overwrite every row's flag with the select-all state.
        checkboxall.setOnCheckedChangeListener(null);
        if(checkcount>0){
            // Red while at least one row is ticked, grey while none is.
            bt_pk.setBackgroundColor(getResources().getColor(R.color.red_main));
        }else{
            bt_pk.setBackgroundColor(Color.parseColor("#D8D8D8"));
        }
        // Example: with 3 of 3 ticked the select-all box is ticked, and with 2 of 3 it is not.
        if(checkcount ==adapter.getmItemDataList().size()){
            checkboxall.setChecked(true);
        }else{
            checkboxall.setChecked(false);
        }
        checkboxall.setText(checkboxall.isChecked()?"取消":"全选");
        // Re-attaches the same select-all behaviour as in initEvent once the box state is settled.
        checkboxall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {  ///全选或取消全选所有车型
                checkboxall.setText(ischecked?"取消":"全选");
                for (int i = 0; i < mdatalist.size(); i++) {
                    mdatalist.get(i).setChecked(ischecked);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * @ClassName: ForkLiftChioceAdapter
     * @Description:车型选择
     */
    public  class ForkLiftChioceAdapter extends AppBaseGridAdapter<ForkLiftInfo> {
        private Context context;
        /**
         * Keeps a reference to the caller's list rather than a copy, so changes to mdatalist show
         * up here.
         */
        public ForkLiftChioceAdapter(ArrayList<ForkLiftInfo> mItemDataList) {
            mDataList = mItemDataList;
        }
        public ArrayList<ForkLiftInfo> getmItemDataList(){
            return mDataList;
        }


        @Override
        public void showData(AppBaseViewHolder holder1, final int position, List<ForkLiftInfo> mItemDataList) {
            final FchioceViewHolder holder = (FchioceViewHolder) holder1;
            // Reads the entry straight from mDataList by position, not from the mItemDataList
            // parameter.
            final ForkLiftInfo forkLiftInfo = mDataList.get(position);
             holder.checkbox.setText(forkLiftInfo.getProductTonnageName());//ChecBox内容
            // The tag is true while setChecked applies the model state, so the listener does not
            // write the value back during binding.
            holder.checkbox.setTag(true);
            holder.checkbox.setChecked(forkLiftInfo.isChecked());
            holder.checkbox.setTag(false);
            // Each bind replaces the previous listener, so a recycled row only updates the entry
            // at its current position.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The cast expects a Boolean tag, and showData always sets one before
                    // attaching this listener.
                    boolean ignoreChange = (boolean) buttonView.getTag();
                    if (!ignoreChange) {
                        mDataList.get(position).setChecked(isChecked);
                    }
                    // Runs even for ignored changes, so the select-all box and button colour are
                    // re-synced on every bind.
                    resetcheckboxall();
                }
            });
        }

        class FchioceViewHolder extends AppBaseViewHolder{
            CheckBox checkbox;
            public FchioceViewHolder(View view) {
                super(view);
                checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            }
        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int viewType) {
            return new FchioceViewHolder(view);
        }

        @Override
        public View createView(ViewGroup parent, int viewType) {
            // Keeps the parent's context from the most recent inflation.
            context = parent.getContext();
            return LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cv_forkchoiceitem, parent, false);
        }
    }

}
