/*
 * Displays one customer's name and a list of their recorded actions, each with type, content, time
 * and site. setLayout reads the MineCustomer from the "Customer" Intent extra. initData shows its
 * name and starts GetActionAsyncTask, which appends the server's list to dataList and then shows
 * or hides the no-data view. ActionAdapter uses dataList itself as its data, so the task and the
 * adapter share one list object, and it must not be replaced.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.vo.entity.CustomerActionEntity;
import com.belvodex.hmp_024.vo.entity.MineCustomer;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户动态(轨迹)
 */
public class CustomerDetailsActivity extends AppBaseActivity {
    private MineCustomer mineCustomer;
    private TextView tv_name;
    private RecyclerView recyclerview;
    private ActionAdapter adapter;
    /**
     * Created with the field, before the adapter's constructor takes it. Results are added into it
     * rather than replacing it, so the adapter sees them after notifyDataSetChanged.
     */
    private ArrayList<CustomerActionEntity> dataList = new ArrayList<CustomerActionEntity>();
    private WaitLayer layer;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_customerdetails);
        // Read in setLayout so it is set before initData uses it. initData calls a method on it,
        // so the extra must be present.
        mineCustomer = (MineCustomer) getIntent().getSerializableExtra("Customer");
        layer = new WaitLayer(this, true, false);
    }

    @Override
    protected void initFindViewById() {
        tv_name = (TextView) findViewById(R.id.details_name);
        recyclerview = (RecyclerView) findViewById(R.id.details_recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Built after dataList is initialized, because its constructor takes that list by
        // reference.
        adapter = new ActionAdapter();
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tv_name.setText(mineCustomer.getUserRealname());
        new GetActionAsyncTask(this).execute(mineCustomer);
    }

    class GetActionAsyncTask extends AsyncTask<MineCustomer, Void, Object> {
        private Context context;
        private CommonServiceImpl commonServiceImpl;

        public GetActionAsyncTask(Context context) {
            this.context = context;
            commonServiceImpl = new CommonServiceImpl(context);
        }

        @Override
        protected void onPreExecute() {
            layer.show();
        }

        @Override
        protected Object doInBackground(MineCustomer... params) {
            // With no network, the task returns null without calling the service, and
            // onPostExecute falls through to the empty-list check.
            if (!TTNetWorkUtil.isNetworkAvailable(context)) {
                return null;
            }
            return commonServiceImpl.GetUserActionList(params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            layer.closeDialog();
            // A null result, a tag other than "1" or a null result list all leave dataList
            // unchanged.
            if (result != null) {
                BaseInputEntity<ArrayList<CustomerActionEntity>> entity = (BaseInputEntity<ArrayList<CustomerActionEntity>>) result;
                if ("1".equals(entity.getTag()) && entity.getResult() != null) {
                    // addAll appends, so each run of the task adds to what earlier runs loaded.
                    // Here it runs once, from initData.
                    dataList.addAll(entity.getResult());
                    adapter.notifyDataSetChanged();
                }
            }
            // The choice depends on dataList, not on this result alone. For example, an empty
            // server list on first load leaves the size at 0 and shows the no-data view.
            if (dataList.size() == 0) {
                showNodataView();
            } else {
                hidenNodataView();
            }
        }
    }

    class ActionHolder extends AppBaseViewHolder {
        private TextView tv_type, tv_content, tv_time, tv_site;

        public ActionHolder(View view) {
            super(view);
            tv_type = (TextView) view.findViewById(R.id.action_type);
            tv_content = (TextView) view.findViewById(R.id.action_content);
            tv_time = (TextView) view.findViewById(R.id.action_time);
            tv_site = (TextView) view.findViewById(R.id.action_site);
        }
    }

    class ActionAdapter extends AppBaseGridAdapter<CustomerActionEntity> {
        ActionAdapter() {
            // Points the base adapter at the activity's own list, so items added by
            // GetActionAsyncTask appear here without a copy.
            mDataList = dataList;
        }

        @Override
        public View createView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_action_item, parent, false);
        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int viewType) {
            return new ActionHolder(view);
        }

        @Override
        public void showData(AppBaseViewHolder viewHolder, int position, List<CustomerActionEntity> mItemDataList) {
            // The cast holds because createViewHolder here only returns ActionHolder.
            ActionHolder holder = (ActionHolder) viewHolder;
            CustomerActionEntity action = mItemDataList.get(position);
            holder.tv_type.setText(action.getActionType());
            holder.tv_content.setText(action.getActionContent());
            holder.tv_time.setText(action.getOperateDate());
            holder.tv_site.setText(action.getActionSite());
        }
    }
}
