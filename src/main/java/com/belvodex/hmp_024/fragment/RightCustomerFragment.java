/*
 * Lists customers awaiting contact in a paged, pull-to-refresh list, filtered by search text,
 * province and organization, and lets the user link a customer to themselves. The filters live in
 * fields (name, province, orgid) that GetDataAsyncTask reads when it runs. Every filter change
 * therefore goes through refush or onRefresh, which reset the page to 1, clear the rows and call
 * initData. Scrolling to the last item loads the next page, with StartGet and adapter.have
 * deciding whether a request may start. The organization tree comes from shared preferences, or
 * from a background fetch that fills list and sets haveorg before the tree picker may open.
 */
package com.belvodex.hmp_024.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.RightCustomerAdapter;
import com.belvodex.hmp_024.adapter.SimpleTreeAdapter;
import com.belvodex.hmp_024.base.APPBasePageFragment;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.pick.entity.CityBean;
import com.belvodex.hmp_024.pick.entity.CityData;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.vo.entity.CustomerToMine;
import com.belvodex.hmp_024.vo.entity.RightCustomer;
import com.belvodex.hmp_024.vo.entity.RightCustomerListInfo;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.OrgEntitry;
import com.belvodex.hmp_tools.util.AMapLocationUtil;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class RightCustomerFragment extends APPBasePageFragment implements SwipeRefreshLayout.OnRefreshListener {
    private TextView tv_location;
    private EditText et_search;
    private ImageView iv_search;
    private TextView customNum;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RightCustomerAdapter adapter;
    private WaitLayer layer;
    private String province;
    /**
     * Province and city data parsed from CityData's JSON. It is static, so it is parsed once and
     * shared by later instances unless its data or note is null.
     */
    public static CityBean bean;
    private ArrayList<RightCustomer> dataList;
    private AlertDialog dialog;

    private static volatile RightCustomerFragment instance;

    /**
     * Creates the fragment on the first call and returns that same object afterwards.
     */
    public static RightCustomerFragment getInstance() {
        if (instance == null) {
            instance = new RightCustomerFragment();
        }
        return instance;
    }

    /**
     * Organizations for the tree picker, filled from preferences in initView or later by the
     * background fetch.
     */
    private List<OrgEntitry> list = new ArrayList<>();
    private String name = "";
    /**
     * Page number sent with each customer request, starting at 1. It goes up on scroll-to-bottom
     * and goes back down by one when a later page fails.
     */
    private int PIndex = 1;
    private EditText et_orgname;
    private ImageView img_orgname_delete;
    /**
     * False only while the background organization fetch is running; the organization field's
     * touch handler will not open the picker until it is true.
     */
    private boolean haveorg = true;//判断组织本地是否存在


    @Override
    public View initView(LayoutInflater inflater) {
        // When preferences hold no organizations, fetches them off the main thread. onPostExecute
        // adds them to this fragment's list and saves them to preferences, so the next start skips
        // the request.
        list.addAll(ForkLiftSharedPreferences.getInstance(getActivity()).getUserOrglist());
        if (list.size() == 0) {
            haveorg = false;
            new AsyncTask<Void, Void, Object>() {
                @Override
                protected Object doInBackground(Void... params) {
                    return new CommonServiceImpl(getActivity()).getOrgList(); // 获取组织
                }

                @Override
                protected void onPostExecute(Object o) {
                    haveorg = true;
                    // The inner list shadows the field, so the field is updated through
                    // RightCustomerFragment.this.
                    BaseInputEntity<List<OrgEntitry>> input = (BaseInputEntity<List<OrgEntitry>>) o;
                    ArrayList<OrgEntitry> list = new ArrayList<>();
                    list.addAll(input.getResult());
                    RightCustomerFragment.this.list.addAll(list);
                    ForkLiftSharedPreferences.getInstance(getActivity()).setUserOrglist(list);
                }
            }.execute();


        } else {
            haveorg = true;
        }
        TTLogUtil.i("userorglist" + list.toString());
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_right_customer, null);
    }

    /**
     * False while a GetDataAsyncTask is in flight (cleared in onPreExecute, set again in
     * onPostExecute), so scrolling cannot start overlapping page loads.
     */
    private boolean StartGet = true;

    @Override
    protected void initFindViewById(View view) {
        img_orgname_delete = (ImageView) view.findViewById(R.id.img_search_delete);
        et_orgname = (EditText) view.findViewById(R.id.et_orgname);
        et_search = (EditText) view.findViewById(R.id.et_right_search);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        iv_search = (ImageView) view.findViewById(R.id.iv_right_search);
        customNum = (TextView) view.findViewById(R.id.customnum);
        recyclerview = (RecyclerView) view.findViewById(R.id.right_recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.right_swipe);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        dataList = new ArrayList<>();
        layer = new WaitLayer(getActivity(), true, false);
        // The located province name has that suffix character removed. The result becomes the
        // default filter, and it is the string chooseProvince compares with the picker's names to
        // preselect one.
        String current_province = AMapLocationUtil.getInstance().getAMapLocationInfo().getProvince().replace("省", "");
        tv_location.setText(current_province);
        province = current_province;
        // Parses the city JSON only when the shared bean is missing or incomplete.
        if (bean == null || bean.getData() == null || bean.getNote() == null) {
            Gson gson = new Gson();
            bean = gson.fromJson(CityData.getJson(getActivity()), new TypeToken<CityBean>() {
            }.getType());
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RightCustomerAdapter(getActivity(), dataList);
        recyclerview.setAdapter(adapter);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The fragment itself handles clicks for the search icon, the location label and the
        // province dialog buttons; see onClick.
        iv_search.setOnClickListener(this);
        // Tapping a row's action links that customer to the logged-in user.
        adapter.setClickListener(new RightCustomerAdapter.MyListener() {

            @Override
            public void onClick(String userName) {
                addCustomerToMySelf(userName);
            }
        });
        tv_location.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // OK: the picker has already written province, so the label is updated and the list is
            // reloaded with the new filter.
            case R.id.province_ok:
                dialog.dismiss();
                tv_location.setText(province);
                refush();
                break;
            case R.id.province_cancel:
                // cancel() rather than dismiss() fires the cancel listener set in chooseProvince,
                // which restores province from the label.
                dialog.cancel();
                break;
            case R.id.iv_right_search:
                // initData only fetches into an empty list, so the rows are cleared first. The
                // search then starts again from the page stored in PIndex with the current search
                // text.
                dataList.clear();
                adapter.notifyDataSetChanged();
                initData();
                break;

            case R.id.tv_location:
                chooseProvince();
                break;
        }
    }

    private void chooseProvince() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_province, null);
        NumberPicker nPicker = (NumberPicker) view.findViewById(R.id.province_np);
        TextView ok = (TextView) view.findViewById(R.id.province_ok);
        TextView cancel = (TextView) view.findViewById(R.id.province_cancel);
        builder.setView(view);
        // The picker value i is the index into provinceArray, in the range 0 to length-1. For
        // example, 34 names give values 0 to 33.
        final String[] provinceArray = new String[bean.getData().size()];
        for (int i = 0; i < provinceArray.length; i++) {
            provinceArray[i] = bean.getData().get(i).getName();
        }
        nPicker.setDisplayedValues(provinceArray);
        nPicker.setMinValue(0);
        nPicker.setMaxValue(provinceArray.length - 1);
        // Preselects the entry equal to the current province; if none matches, the picker keeps
        // its initial value.
        for (int i = 0; i < provinceArray.length; i++) {
            if (provinceArray[i].equals(province)) {
                nPicker.setValue(i);
            }
        }
        nPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // province changes as the wheel turns, before OK is pressed, which is why
                // cancelling must restore it.
                province = provinceArray[newVal];
            }
        });
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                province = tv_location.getText().toString();// 取消时恢复已选的省份
            }
        });
        dialog.show();
    }

    @Override
    public void initData() {
        // Reads the search box on each call, so the filter in effect is whatever text is there
        // when the load starts.
        name = et_search.getText().toString().trim();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        customNum.setVisibility(View.VISIBLE);
        // Resets to page 1 and loads only when the list is empty; with rows present this call does
        // nothing.
        if (dataList.size() == 0) {
            PIndex = 1;
            GetDataAsyncTask task = new GetDataAsyncTask(getActivity());
            task.execute();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh performs the same reset as refush and re-enables paging through
        // adapter.have and StartGet.
        PIndex = 1;
        StartGet = true;
        adapter.have = true;
        dataList.clear();
        adapter.notifyDataSetChanged();
        initData();

    }

    /**
     * Fetches one page for the current name, province, PIndex and orgid. orgid is null until an
     * organization is chosen and empty after the choice is cleared.
     */
    class GetDataAsyncTask extends AsyncTask<Void, Void, Object> {

        private CommonServiceImpl commonServiceImpl;

        public GetDataAsyncTask(Context context) {
            commonServiceImpl = new CommonServiceImpl(context);
        }

        @Override
        protected void onPreExecute() {
            StartGet = false;
            // A failure while showing the wait layer is logged, and the load continues.
            try {
                layer.show();
            } catch (Exception e) {
                Log.e("LL", "AlertDialog  Exception:" + e.getMessage());
            }
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            Object result = null;
            // Without a network the task returns null, which onPostExecute handles like a failed
            // request.
            if (!TTNetWorkUtil.isNetworkAvailable(getActivity())) {
                return result;
            }
            result = commonServiceImpl.GetCustomBizList(name, province, PIndex, orgid);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Re-enables paging and stops both the wait layer and the refresh spinner before
            // looking at the result.
            StartGet = true;
            layer.closeDialog();
            swipeRefreshLayout.setRefreshing(false);
            if (result != null) {
                BaseInputEntity<RightCustomerListInfo> entity = (BaseInputEntity<RightCustomerListInfo>) result;
                // Only tag "1" counts as success. The total goes into the header, and the page's
                // rows are appended through the adapter.
                if (entity.getTag().equals("1")) {
                    RightCustomerListInfo customerListInfo = entity.getResult();
                    String total = customerListInfo.getTotal();
                    customNum.setText("  待接洽客户: " + total + "人");
                    ArrayList<RightCustomer> list = customerListInfo.getList();
                    adapter.adddatalist(list);

                }
            } else if (PIndex > 1) {
                PIndex--;// 加载更多失败, 保留已有数据, 下次重新加载这一页
            } else {
                // A failure on page 1 hides the list and header and shows the no-data view.
                swipeRefreshLayout.setVisibility(View.GONE);
                customNum.setVisibility(View.GONE);
                showNodataView();
            }
            // The code treats an adapter count of exactly one as empty and shows the no-data view;
            // any other count shows the list.
            if (adapter.getItemCount() == 1) {
                swipeRefreshLayout.setVisibility(View.GONE);
                customNum.setVisibility(View.GONE);
                showNodataView();
            } else {
                hidenNodataView();
            }
        }
    }

    /**
     * Sends a CustomerToMine link request. On tag "1" it shows a success toast and calls initData;
     * otherwise it shows the server's message. A null result, as when there is no network, shows
     * nothing.
     */
    class JieqiaTask extends AsyncTask<CustomerToMine, Void, Object> {
        private CommonServiceImpl commonServiceImpl;

        public JieqiaTask(Context context) {
            commonServiceImpl = new CommonServiceImpl(context);
        }

        @Override
        protected Object doInBackground(CustomerToMine... customerToMines) {
            Object o = null;
            if (!TTNetWorkUtil.isNetworkAvailable(getActivity())) {
                return o;
            }
            // Only the first argument is used.
            CustomerToMine toMine = customerToMines[0];
            o = commonServiceImpl.SetUserCustomerBizFlag(toMine);
            return o;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (o != null) {
                BaseInputEntity<String> input = (BaseInputEntity<String>) o;
                if (input != null) {
                    String tag = input.getTag();
                    if (tag.equals("1")) {
                        TTDialogUtil.showMyToast(getActivity(), "关联客户成功");
                        initData();  // 刷新
                    } else {
                        TTDialogUtil.showMyToast(getActivity(), input.getMessage());
                    }
                }
            }
        }
    }

    private void addCustomerToMySelf(String userName) { // 以当前用户为邀请人关联客户
        // The customer is identified by userName, and the inviter is the logged-in user's name.
        CustomerToMine customer = new CustomerToMine();
        customer.setUserName(userName);
        customer.setInviter(LoginApplication.getInstance().getUserinfo().get_user().getUserName());
        JieqiaTask task = new JieqiaTask(getActivity());
        task.execute(customer);
    }

    @Override
    protected void initEvent() {
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page when the last visible position is the adapter's last, no
                // load is in flight and adapter.have is true. For example, with 20 items, reaching
                // position 19 on page 1 requests page 2.
                LinearLayoutManager gManager = (LinearLayoutManager) recyclerview.getLayoutManager();
                int lastItem = gManager.findLastVisibleItemPosition();
                if (lastItem == adapter.getItemCount() - 1 && StartGet && adapter.have) {
                    //滑动到底部，加载下一页
                    PIndex++;
                    GetDataAsyncTask task = new GetDataAsyncTask(getActivity());
                    task.execute();
                }

            }
        });
        et_orgname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the organization tree on touch-down. Returning false lets the EditText
                // handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (haveorg) {
                        showWdzzTreeListView(v);
                    } else {
                        TTDialogUtil.showMyToast(getActivity(), "正在获取组织数据");
                    }
                }
                return false;
            }
        });
        img_orgname_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the organization empties orgid and orgname, so the next request sends
                // an empty orgid, and then reloads from page 1.
                et_orgname.setText("");
                orgid = "";
                orgname = "";
                refush();
            }
        });
    }

    /**
     * Resets paging (page 1, with StartGet and adapter.have true), clears the rows and reloads.
     * Each filter change calls this because initData only fetches into an empty list.
     */
    private void refush() {
        PIndex = 1;
        StartGet = true;
        adapter.have = true;
        dataList.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    private void showWdzzTreeListView(View v) {
        PopupWindow popupWindow = initPopupWindow();
        popupWindow.showAsDropDown(v);
    }

    private String orgid;
    private String orgname;

    /**
     * Builds the organization tree popup over list. If SimpleTreeAdapter throws
     * IllegalAccessException, the list gets no adapter and no selection listener, so the popup
     * opens empty.
     */
    private PopupWindow initPopupWindow() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.tree_list_container, null);
        ListView mTree = ((ListView) popView.findViewById(R.id.id_tree));

        SimpleTreeAdapter mAdapter = null;
        try {
            mAdapter = new SimpleTreeAdapter<OrgEntitry>(mTree, getActivity(),
                    list, 0);
            mTree.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        final PopupWindow popupWindow = createPopupWindow(popView);

        if (mAdapter != null)
            mAdapter.setOnTreeNodeIsCheckedClickListener(new SimpleTreeAdapter.OnTreeNodeIsCheckedClickListener() { // 选择组织
                @Override
                public void isChecked(String itemname, String orgid) {
                    popupWindow.dismiss();
                    et_orgname.setText(itemname);
                    RightCustomerFragment.this.orgid = orgid;
                    RightCustomerFragment.this.orgname = itemname;
                    RightCustomerFragment.this.refush();

                }
            });
        return popupWindow;

    }

    private PopupWindow createPopupWindow(View popView) {
        // The popup is full-size and focusable. A background drawable together with outside touch
        // lets touches outside its content close it.
        PopupWindow popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x0009);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }


}
