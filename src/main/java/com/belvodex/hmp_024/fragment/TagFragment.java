/*
 * Shows video tags as buttons in a two-column grid and opens ForkliftVideoListActivity for the
 * tapped tag. The grid starts from tags cached in preferences; initData then requests the tag list
 * from the server once. The parsed rows are cached, and they replace the shown list only when the
 * two differ. When the request fails or the device is offline, the cached tags are used, but only
 * if the list is still empty. mdatalist is shared by reference with the adapter, so changing it
 * and calling notifyDataSetChanged updates the grid.
 */
package com.belvodex.hmp_024.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.ForkliftVideoListActivity;
import com.belvodex.hmp_024.aynsTask.AppProductBaseAsyncTask;
import com.belvodex.hmp_024.base.APPBaseFragment;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.vo.entity.ForkLiftTagEntity;
import com.rey.material.widget.Button;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TagFragment extends APPBaseFragment {

    public static TagFragment instance = null;
    private View mMainView;
    private Activity activity;
    private ArrayList<ForkLiftTagEntity> mdatalist;
    private RecyclerView recyclerView;
    /**
     * Set to false when a tag request is created. Nothing here sets it back to true, so initData
     * starts at most one request per fragment object.
     */
    private boolean unlocaked = true;
    private ForkLiftTagAdapter adapter;
    public static AlertDialog dialog;
    /**
     * Returns one shared fragment, created on the first call.
     */
    public static TagFragment getInstance() {
        if (instance == null) {
            instance = new TagFragment();
        }
        return instance;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base class's lazy-init flag.
        mIsLazyInitData=true;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        activity = getActivity();
        mMainView = inflater.inflate(R.layout.fragment_tag, null);

        return mMainView;
    }
    @Override
    protected void initFindViewById(View view) {
        activity = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recy_tag);
        mdatalist = new ArrayList<>();
        // Fills the grid from the cached tags before any network response arrives.
        mdatalist.addAll(ForkLiftSharedPreferences.getInstance(getActivity()).getForkLiftTag());
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new ForkLiftTagAdapter(mdatalist) {
            @Override
            public void itemclick(int position) {
                // The tapped tag is passed whole as the serializable extra "ForkliftTag".
                // Exceptions while starting the activity are printed, and the tap is ignored.
                try {
                    if (mdatalist.get(position) != null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ForkliftVideoListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ForkliftTag", mdatalist.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void initData() {
        if (unlocaked) {
            new getAppProductBaseAsyncTask(getActivity()).execute();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * A grid adapter that leaves tap handling to itemclick, which the fragment implements. The
     * constructor makes the given list the adapter's data.
     */
    public abstract class ForkLiftTagAdapter extends AppBaseGridAdapter<ForkLiftTagEntity> {
        private Context context;

        public ForkLiftTagAdapter(ArrayList<ForkLiftTagEntity> arrayList) {
            mDataList = arrayList;
        }

        @Override
        public View createView(ViewGroup viewGroup, int viewType) {
            return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_tagitem, viewGroup, false);
        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int viewType) {
            return new TagViewHolder(view);
        }

        @Override
        public void showData(AppBaseViewHolder holder, final int position, List<ForkLiftTagEntity> mItemDataList) {
            ForkLiftTagEntity item = mItemDataList.get(position);
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            tagViewHolder.btn_c.setText(item.getTag_name());
            // The position is stored on the button and read back on click, so each listener
            // reports its own row.
            tagViewHolder.btn_c.setTag(position);
            tagViewHolder.btn_c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    itemclick(i);
                }
            });
        }


        public abstract void itemclick(int positon);

        public class TagViewHolder extends AppBaseViewHolder {
            private Button btn_c;

            public TagViewHolder(View view) {
                super(view);
                btn_c = (Button) view.findViewById(R.id.btn_c);
            }
        }

    }

    public class getAppProductBaseAsyncTask extends AppProductBaseAsyncTask {

        public getAppProductBaseAsyncTask(Context context) {
            // Targets the GetVideoTagList function of the product service.
            super(context, PRODUCFUNCNAME.GetVideoTagList);
            unlocaked = false;
        }

        @Override
        public void MyonPostExecute(ResultEntity resultEntity) {
            unlocaked = false;
            // With no result or no connection, falls back to the cache only if nothing is shown,
            // keeping any tags already on screen.
            if ((resultEntity == null || !TTNetWorkUtil.isNetworkConnected(activity))) {
                if (mdatalist.size() == 0) {
                    mdatalist.addAll(ForkLiftSharedPreferences.getInstance(activity).getForkLiftTag());
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (resultEntity != null) {
                    if (resultEntity.getTag().equals("1")) {
                        ArrayList<ForkLiftTagEntity> networklist = new ArrayList<>();
                        OutputEntity outputentity = resultEntity.getResult();
                        if (outputentity == null) {
                            return;
                        }
                        if (outputentity != null && outputentity.getOutTable() != null) {
                            // Only the first returned table is read; each row's Tag_id and
                            // Tag_name become one tag.
                            List<List<Map<String, String>>> list = outputentity.getOutTable();
                            if (list != null && list.size() > 0) // 为表格第一个
                            {
                                List<Map<String, String>> maps = list.get(0);
                                for (int i = 0; i < maps.size(); i++) {
                                    ForkLiftTagEntity tagitem = new ForkLiftTagEntity();
                                    tagitem.setTag_id(maps.get(i).get("Tag_id"));
                                    tagitem.setTag_name(maps.get(i).get("Tag_name"));
                                    networklist.add(tagitem);
                                }
                                // The fresh list is cached even when unchanged. The grid is
                                // rebuilt only when the string forms of the old and new lists
                                // differ.
                                ForkLiftSharedPreferences.getInstance(activity).setForkLiftTag(networklist);
                                if (!mdatalist.toString().equals(networklist.toString())) {
                                    mdatalist.clear();  // 清除集合中的数据
                                    mdatalist.addAll(networklist);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
