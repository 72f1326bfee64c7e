/*
 * Displays a paged, one-column list of footprint records fetched from CommonServiceImpl, with a
 * footer row that says whether more pages may follow. GetUserFootMarkAsyncTask loads the page
 * numbered by PIndex and appends the details of the first returned group to the list it shares
 * with HistoryFootAdapter. The scroll listener asks for the next page when the footer comes into
 * view, and onRefresh resets the list to page one. StartGet is cleared while a request runs, so
 * scrolling cannot start another one, and the adapter's have flag stops paging once an empty page
 * arrives. The nested entity classes mirror the response: Footlist holds FootMark groups, and each
 * group holds FootMarkDetail rows.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.base.AppBaseEntity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击足迹展示我的足迹的所有信息(我的足迹)
 */
public class MineHistoryFootprintActivity extends AppBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * True when no page request is pending; onPreExecute clears it and onPostExecute sets it
     * again, so the scroll listener does not start a load while another is running.
     */
    private boolean StartGet = true;
    /**
     * 1-based page number sent to the service. It is raised before each scroll-triggered load and
     * lowered again when that load fails, so the same page is retried on the next scroll.
     */
    private int PIndex = 1;
    private RecyclerView recy_history;
    private ArrayList<FootMarkDetail> historyarrayList;
    private HistoryFootAdapter historyadapter;
    private GridLayoutManager manger;
    /**
     * Backing list of the shown rows. The adapter keeps this same list as mDataList, so clearing
     * it in onRefresh also empties the adapter.
     */
    private ArrayList<FootMarkDetail> historyfooterList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView Year, Month;
    /**
     * Kept so that onRefresh can cancel it before starting page one.
     */
    private GetUserFootMarkAsyncTask task;// 正在进行的请求
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loads page one when the screen starts; PIndex is still 1 here.
        task = new GetUserFootMarkAsyncTask(MineHistoryFootprintActivity.this);
        task.execute();

    }
    @Override
    protected void setLayout() {
        setContentView(R.layout.fragment_history);
    }



    @Override
    protected void initFindViewById() {
        recy_history = (RecyclerView) findViewById(R.id.recy_history);
        Month= (TextView) findViewById(R.id.tv_date);
        Year= (TextView) findViewById(R.id.tv_Year);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_local);
        //设置刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);
        /**设置刷新时圆圈出现的颜色**/
        swipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        //数据
        historyfooterList = new ArrayList<FootMarkDetail>();
        // A span count of 1 makes the grid act as a vertical list; the scroll listener casts the
        // layout manager back to GridLayoutManager.
        manger=new GridLayoutManager(this,1);
        recy_history.setLayoutManager(manger);
        // The adapter is given historyfooterList itself, so rows appended through adddatalist land
        // in this same list.
        historyadapter = new HistoryFootAdapter(historyfooterList,this);
        recy_history.setAdapter(historyadapter);
        recy_history.setItemAnimator(new DefaultItemAnimator());
    }



    @Override
    protected void initEvent() {

        recy_history.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /**底部刷新**/
                GridLayoutManager gManager = (GridLayoutManager) recy_history.getLayoutManager();
                int lastVisibleItem = gManager.findLastVisibleItemPosition();
                // The last visible position equals getItemCount() - 1 only when the footer is on
                // screen: with 10 records the count is 11 and the footer sits at position 10. A
                // load also needs no pending request and an adapter that still expects more pages.
                if (lastVisibleItem == (historyadapter.getItemCount() - 1) && StartGet && historyadapter.have) {
                    PIndex++;
                    // A new task is created each time, because an AsyncTask instance can be
                    // executed only once.
                    task = new GetUserFootMarkAsyncTask(MineHistoryFootprintActivity.this);
                    task.execute();

                }
            }

        });

    }
    /**
     * 获取用户足迹的所有信息
     */
    public class GetUserFootMarkAsyncTask extends AsyncTask<ForkliftPkActivity.ProductContrastListentity, Void, Object> {
        private WaitLayer layer;
        private Context context;
        private CommonServiceImpl commonServiceImpl;

        public GetUserFootMarkAsyncTask(Context context) {
            this.context = context;
            layer = new WaitLayer(context);
            this.commonServiceImpl = new CommonServiceImpl(context);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //加载数据
            StartGet = false;
        }
        @Override
        protected Object doInBackground(ForkliftPkActivity.ProductContrastListentity... params) {
            // With no network this returns null, which onPostExecute treats as a failed page, so
            // the PIndex increment is undone.
            if (!TTNetWorkUtil.isNetworkConnected(context)) {
                return null;
            }
            // Reads PIndex when the background work runs, not when the task was created; the
            // params array is not used.
            return commonServiceImpl.GetUserFootMark(PIndex);
        }
        @Override
        protected void onPostExecute(Object result) {
            // Re-enabling StartGet first lets a later scroll start a load even when this one
            // failed.
            StartGet = true;
            // Stops the pull-to-refresh spinner after every finished load, whether the load came
            // from a refresh or from scrolling.
            swipeRefreshLayout.setRefreshing(false);
            super.onPostExecute(result);
            if (result != null) {
                BaseInputEntity<Footlist> model = (BaseInputEntity) result;
                // Only a tag of "1" counts as success; any other tag falls through to the PIndex
                // decrement below.
                if (model.getTag().equals("1")) {
                    // Only the first FootMark group is used. Its Detail rows are appended, and an
                    // empty Detail list ends paging inside adddatalist.
                    historyadapter.adddatalist(model.getResult().getList().get(0).getDetail());
                    return;
                }
            }
            // 该页未取到，下次滚动时重新获取
            PIndex--;
        }


    }

    @Override
    public void onRefresh() {
        // 丢弃还在进行的分页请求，避免旧页追加到刷新后的列表
        task.cancel(false);
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute on the old task, so
        // that task's page is neither appended nor counted back after the reset below.
        historyfooterList.clear();
        PIndex=1;
        // Re-arms paging, so the footer shows the loading text again and scrolling can fetch pages
        // after an earlier empty page.
        historyadapter.have = true;
        historyadapter.notifyDataSetChanged();
        // Set here because the cancelled task never reaches onPostExecute to restore it.
        StartGet = true;
        task = new GetUserFootMarkAsyncTask(MineHistoryFootprintActivity.this);
        task.execute();
    }
    /**
     * 适配器
     **/
    public class HistoryFootAdapter extends AppBaseGridAdapter<FootMarkDetail> {

        Context context;
        /**
         * Turns false once a page returns no rows. That stops the scroll listener from requesting
         * more pages and switches the footer text.
         */
        public boolean have = true;

        public HistoryFootAdapter(ArrayList<FootMarkDetail> mItemDataList, Context context) {
            super();
            this.mDataList = mItemDataList;
            this.context = context;
            have = true;
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer, so an empty list still shows a single footer
            // item.
            return mDataList.size() + 1;
        }

        public void adddatalist(ArrayList<FootMarkDetail> list) {
            // An empty page means no more data. The flag is set before notifying so that the
            // footer rebinds with the finished text.
            if (list.size() == 0) {
                have = false;
            }
            this.mDataList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // The layout resource id doubles as the view type: createView inflates it directly,
            // and ItemViewHolder uses it to decide which child views to look up.
            return position == mDataList.size() ? R.layout.recycleviewfoot : R.layout.historyfootitem;
        }

        @Override
        public void showData(AppBaseViewHolder viewHolder, int i, List<FootMarkDetail> mItemDataList) {
            // The position equal to the list size is the footer; every smaller position is a
            // record.
            if (i == mItemDataList.size()) {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                holder.footertext.setText(have ? context.getString(R.string.Loading) : "已经加载完毕");
            } else {
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                FootMarkDetail  footmark = mItemDataList.get(i);
                holder.tv_content.setText(footmark.getOperateContent());
                holder.tv_eventname.setText(footmark.getMarkName());
                holder.tv_time.setText(footmark.getOperateDate());
            }

        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int i) {
            return new ItemViewHolder(view, i);
        }

        @Override
        public View createView(ViewGroup viewGroup, int i) {
            return LayoutInflater.from(MineHistoryFootprintActivity.this).inflate(i, null);
        }


    }

    /**
     * Binds either the footer text or the three record text views, depending on the layout id
     * passed as viewtype; the fields for the other kind stay null.
     */
    public class ItemViewHolder extends AppBaseViewHolder {


        TextView footertext;
        TextView tv_content,tv_eventname,tv_time;

        public ItemViewHolder(View view, int viewtype) {
            super(view);
            if (viewtype == R.layout.recycleviewfoot) {
                footertext = (TextView) view.findViewById(R.id.footertext);
            } else {
                tv_eventname= (TextView) view.findViewById(R.id.tv_eventname);
                tv_time=(TextView) view.findViewById(R.id.tv_time);
                tv_content=(TextView) view.findViewById(R.id.tv_content);
            }
        }


    }

    /***
     * 获取用户足迹的所有信息的数据
     */
    public class Footlist extends AppBaseEntity {
        /**
         * Response payload: a total as text and the list of FootMark groups, of which the task
         * reads only the first group's details.
         */
        private String Total;
        private ArrayList<FootMark> List;

        public String getTotal() {
            return Total;
        }

        public void setTotal(String total) {
            Total = total;
        }

        public ArrayList<FootMark> getList() {
            return List;
        }

        public void setList(ArrayList<FootMark> list) {
            List = list;
        }
    }

    public class FootMark extends AppBaseEntity {

        /**
         * One group of records: a yearInfo label plus the Detail rows that the task appends to the
         * list.
         */
        private String yearInfo;
        public boolean isChecked=false;
        private ArrayList<FootMarkDetail> Detail;

        public String getYearInfo() {
            return yearInfo;
        }

        public void setYearInfo(String yearInfo) {
            this.yearInfo = yearInfo;
        }

        public ArrayList<FootMarkDetail> getDetail() {
            return Detail;
        }

        public void setDetail(ArrayList<FootMarkDetail> detail) {
            Detail = detail;
        }

    }

    /**
     * One record row. The adapter shows operateContent, markName and operateDate, while dateInfo
     * is only carried along.
     */
    public class FootMarkDetail extends AppBaseEntity {
        /*
        dateInfo:日期详细信息
        markName:仓车和操作信息
        operateContent:操作的详细信息
        operateDate:操作时间
        */
        private String dateInfo, markName, operateDate, operateContent;

        public String getDateInfo() {
            return dateInfo;
        }

        public void setDateInfo(String dateInfo) {
            this.dateInfo = dateInfo;
        }

        public String getMarkName() {
            return markName;
        }

        public void setMarkName(String markName) {
            this.markName = markName;
        }

        public String getOperateDate() {
            return operateDate;
        }

        public void setOperateDate(String operateDate) {
            this.operateDate = operateDate;
        }

        public String getOperateContent() {
            return operateContent;
        }

        public void setOperateContent(String operateContent) {
            this.operateContent = operateContent;
        }
    }



    /**
     * Holder that looks up only the footer text view.
     */
    public class FooterViewHolder extends AppBaseViewHolder {
        TextView footertext;
        public FooterViewHolder(View view) {
            super(view);
            footertext = (TextView) view.findViewById(R.id.footertext);

        } }
    /**
     * Holder that looks up the date and year text views in the given view.
     */
    public class HeaderViewHolder extends AppBaseViewHolder {

        TextView tv_date,tv_Year;

        public HeaderViewHolder(View view) {
            super(view);
            tv_date= (TextView) view.findViewById(R.id.tv_date);
            tv_Year= (TextView) view.findViewById(R.id.tv_Year);
        } }

}
