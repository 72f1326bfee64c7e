/*
 * Shows a fixed grid of video entries: initView inflates the layout and keeps the host activity,
 * initFindViewById finds the RecyclerView in that layout, and initData fills it with seven
 * placeholder entities through ForkLiftVideoListAdapter. initData depends on both earlier steps,
 * because it uses recyclerView and activity.
 */
package com.belvodex.hmp_024.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.ForkLiftVideoListAdapter;
import com.belvodex.hmp_024.base.APPBaseFragment;
import com.belvodex.hmp_024.vo.entity.ForkVideoEntity;

import java.util.ArrayList;

public class TestOneFragment extends APPBaseFragment {

    private View mMainView;
    private RecyclerView recyclerView;
    public static TestOneFragment instance;
    public static android.app.AlertDialog dialog;
    private Activity activity;

    /**
     * Each call builds a new fragment and overwrites the static instance, so instance points to
     * the most recently created one.
     */
    public static TestOneFragment getInstance(){
        instance=new TestOneFragment();
        return instance;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View initView(LayoutInflater inflater) {
        activity=getActivity();
        // The layout is inflated with no parent, so it is not attached here; it is returned and
        // kept in mMainView for later lookups.
        mMainView=inflater.inflate(R.layout.fragment_item,null);
        return mMainView;
    }

    @Override
    protected void initFindViewById(View view) {
        // The lookup goes through mMainView rather than the view parameter, so initView must
        // already have run.
        recyclerView=(RecyclerView)mMainView.findViewById(R.id.id_recyclerview) ;
    }
    @Override
    public void initData(){
        ArrayList<ForkVideoEntity> mDataList=new ArrayList<>();
        // Seven entries in a four-column grid give one full row of four and a second row of three.
        for(int i=0;i<7;i++){
            ForkVideoEntity ne=new ForkVideoEntity();
            ne.setUrl("http://img.jdzj.com/UserDocument/demouser/Picture/20117910332.jpg");
            mDataList.add(ne);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        ForkLiftVideoListAdapter adp=new ForkLiftVideoListAdapter(mDataList);
        recyclerView.setAdapter(adp);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

}
