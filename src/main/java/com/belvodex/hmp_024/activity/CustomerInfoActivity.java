/*
 * Shows and edits one customer's detail record. The customer arrives as the "Customer" intent
 * extra; when it is present, a GET task loads that customer's details into the shared info object,
 * and ResetInfo copies them into the fields. A separate task fetches the organisation list. Until
 * that task returns, touching the organisation field only shows a toast; after that it opens a
 * popup tree, and a pick there sets orgid and orgname. On submit, UpdataInfo copies the fields and
 * the chosen organisation back into info, and a POST task saves it, closing the screen when the
 * reply tag is "1".
 */
package com.belvodex.hmp_024.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.SimpleTreeAdapter;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.pick.entity.ChooseCityInterface;
import com.belvodex.hmp_024.pick.entity.ChooseCityUtil;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.vo.entity.CustomerDetailinfo;
import com.belvodex.hmp_024.vo.entity.MineCustomer;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.OrgEntitry;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;
import com.rey.material.widget.Button;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.List;

/**
 * Implements OnTouchListener only for the organisation field, which reacts to touch rather than to
 * click.
 */
public class CustomerInfoActivity extends AppBaseActivity implements View.OnTouchListener {
    private Button submit;// 提交按钮
    private MineCustomer mineCustomer;// 传递过来的客户
    private WaitLayer layer;// 等待对话框
    private EditText address, usertrade;// 省市区、行业
    private EditText userrealname, usersex, mobilenum, qqnum, wechatnum, position, company, mailbox;
    private EditText ed_orgname;
    /**
     * Id and name of the chosen organisation, held apart from info until UpdataInfo copies them
     * in. ResetInfo overwrites them from a loaded record.
     */
    private String orgid = "";
    private String orgname = "";
    /**
     * Set only when the organisation task returns; onTouch checks it before building the tree
     * popup.
     */
    private boolean haveorg = false;// 组织数据是否已获取
    private List<OrgEntitry> list;
    /**
     * Static, so every instance shares one array; setLayout reloads it from resources each time.
     */
    private static String[] industry;// 行业列表

    /**
     * The record both sent to and received from the service. A successful GET replaces this object
     * entirely, so other code must not keep references to it.
     */
    private CustomerDetailinfo info = new CustomerDetailinfo();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a customer extra no details are loaded, but the organisation list is still
        // fetched.
        if (mineCustomer != null) {
            info.setUserName(mineCustomer.getUserName());
            new UserInfoAsyncTask(this, TYPE.GET).execute(info);
        }
        new OrgListTask().executeTask();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_customerinfo);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Read here so that initData can use it; it stays null when the extra is missing.
        mineCustomer = (MineCustomer) getIntent().getSerializableExtra("Customer");
        layer = new WaitLayer(this, true, false);
        industry = getResources().getStringArray(R.array.industry_list);
    }

    @Override
    protected void initFindViewById() {
        submit = (Button) findViewById(R.id.submit);
        address = (EditText) findViewById(R.id.address);
        usertrade = (EditText) findViewById(R.id.usertrade);
        userrealname = (EditText) findViewById(R.id.userrealname);
        usersex = (EditText) findViewById(R.id.usersex);
        mobilenum = (EditText) findViewById(R.id.mobilenum);
        qqnum = (EditText) findViewById(R.id.qqnum);
        wechatnum = (EditText) findViewById(R.id.wechatnum);
        position = (EditText) findViewById(R.id.position);
        company = (EditText) findViewById(R.id.company);
        mailbox = (EditText) findViewById(R.id.mailbox);
        ed_orgname = (EditText) findViewById(R.id.orgname);
    }

    @Override
    protected void initEvent() {
        address.setOnClickListener(this);
        usertrade.setOnClickListener(this);
        submit.setOnClickListener(this);
        usersex.setOnClickListener(this);
        // Uses a touch listener so that onTouch can react on ACTION_DOWN.
        ed_orgname.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.address:
                chooseCityDialog();
                break;
            case R.id.usertrade:
                chooseHangYeDialog();
                break;
            case R.id.usersex:
                // Preselects index 1 only when the field already reads 女; any other text,
                // including empty, preselects 男.
                int s = 0;
                if (usersex.getText().toString().equals("女")) {
                    s = 1;
                }
                final String[] sex = {"男", "女"};
                new AlertDialog.Builder(CustomerInfoActivity.this).setTitle("选择性别")
                        .setSingleChoiceItems(sex, s, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                usersex.setText(sex[which]);
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.submit:
                // The fields must be copied into info first, because the task sends info exactly
                // as it stands.
                UpdataInfo();
                new UserInfoAsyncTask(this, TYPE.POST).execute(info);
                break;
        }
    }

    private void ResetInfo() {
        // Shown only when both parts exist. City normally holds city-district, which gives the
        // three-part form that UpdataInfo and chooseCityDialog split on.
        if (!TTStringUtil.isNullorEmpty(info.getState()) && !TTStringUtil.isNullorEmpty(info.getCity())) {
            address.setText(info.getState() + "-" + info.getCity());
        }
        if (TTStringUtil.isNullorEmpty(address.getText().toString())) {
            address.setText("");
        }

        usertrade.setText(info.getUserTrade());
        userrealname.setText(info.getUserRealname());
        usersex.setText(info.getUserSex());
        mobilenum.setText(info.getMobileNum());
        qqnum.setText(info.getQQNum());
        wechatnum.setText(info.getWechatNum());
        position.setText(info.getPosition());
        company.setText(info.getCompany());
        mailbox.setText(info.getMailBox());

        ed_orgname.setText(info.getOrgName());
        orgid = info.getOrgId();
        orgname = info.getOrgName();
    }

    /**
     * Copies every field and the chosen organisation back into info. The address is applied only
     * when it splits into exactly three parts: 北京-北京-昌平 sets state 北京 and city 北京-昌平. Any other
     * shape leaves the previous state and city untouched.
     */
    private void UpdataInfo() {
        info.setOrgId(orgid);
        info.setOrgName(orgname);

        info.setMailBox(mailbox.getText().toString());
        info.setCompany(company.getText().toString());
        info.setPosition(position.getText().toString());
        info.setWechatNum(wechatnum.getText().toString());
        info.setQQNum(qqnum.getText().toString());
        info.setMobileNum(mobilenum.getText().toString());
        info.setUserSex(usersex.getText().toString());
        info.setUserRealname(userrealname.getText().toString());
        info.setUserTrade(usertrade.getText().toString());
        if (!TTStringUtil.isNullorEmpty(address.getText().toString())) {
            String[] uaddres = address.getText().toString().split("-");
            if (uaddres.length == 3) {
                info.setState(uaddres[0]);
                info.setCity(uaddres[1] + "-" + uaddres[2]);
            }
        }
    }

    private void chooseHangYeDialog() {
        new AlertDialog.Builder(CustomerInfoActivity.this).setTitle("选择行业")
                .setItems(industry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing the first entry leaves the field unchanged.
                        if (which != 0) {
                            usertrade.setText(industry[which]);
                        }
                    }
                }).show();
    }

    /**
     * 以当前地址作为初始值弹出城市选择框，选择后回填到地址栏
     */
    private void chooseCityDialog() {
        ChooseCityUtil cityUtil = new ChooseCityUtil();

        String[] TEXTCityArray = address.getText().toString().split("-");
        String oldCityArray[] = null;
        // An empty field splits into one element, so the dialog falls back to the default; a
        // three-part address is reused as the initial selection.
        if (TEXTCityArray.length < 3) {
            oldCityArray = new String[]{"北京", "北京", "昌平"};
        } else {
            oldCityArray = TEXTCityArray;
        }

        cityUtil.createDialog(this, oldCityArray, new ChooseCityInterface() {

            @Override
            public void sure(String[] newCityArray) {
                // Written back in the state-city-district form that UpdataInfo splits on.
                address.setText(newCityArray[0] + "-" + newCityArray[1] + "-" + newCityArray[2]);
            }

        });
    }

    private void movetolast(EditText ed) {
        ed.setSelection(ed.getText().toString().length());
    }

    private class OrgListTask extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return new CommonServiceImpl(getApplicationContext()).getAllOrgList();
        }

        @Override
        public void onProcessingResult(Object obj) {
            super.onProcessingResult(obj);
            // Stores the list that initPopupWindow feeds to the tree adapter; from this point
            // onTouch opens the popup instead of the toast.
            haveorg = true;
            BaseInputEntity<List<OrgEntitry>> et = (BaseInputEntity<List<OrgEntitry>>) obj;

            list = et.getResult();
            ed_orgname.setFocusable(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only the press opens the popup; returning false lets the field also handle the touch as
        // usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.orgname:
                    if (haveorg) {
                        showWdzzTreeListView(v);
                    } else {
                        TTDialogUtil.showMyToast(this, "正在获取组织数据");
                    }
                    break;
            }
        }

        return false;
    }

    private void showWdzzTreeListView(View rv) {
        PopupWindow popupWindow = initPopupWindow();
        popupWindow.showAsDropDown(rv);

    }

    /**
     * Builds a fresh popup on each call. If the adapter constructor throws IllegalAccessException,
     * the list gets no adapter and no pick listener, but the empty popup is still returned and
     * shown.
     */
    private PopupWindow initPopupWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.tree_list_container, null);
        ListView mTree = (ListView) popView.findViewById(R.id.id_tree);

        SimpleTreeAdapter mAdapter = null;
        try {
            mAdapter = new SimpleTreeAdapter<OrgEntitry>(mTree, this, list, 0);
            mTree.setAdapter(mAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        final PopupWindow popupWindow = createPopupWindow(popView);

        if (mAdapter != null) {
            // A pick closes the popup and updates both the shown name and orgid/orgname. These
            // values reach info only on submit.
            mAdapter.setOnTreeNodeIsCheckedClickListener(new SimpleTreeAdapter.OnTreeNodeIsCheckedClickListener() {
                @Override
                public void isChecked(String itemName, String id) {
                    popupWindow.dismiss();

                    ed_orgname.setText(itemName);

                    orgid = id;
                    orgname = itemName;
                }
            });
        }
        return popupWindow;
    }

    private PopupWindow createPopupWindow(View popView) {
        // The popup fills the whole window. It is focusable and touchable outside its content,
        // with a background drawable set.
        PopupWindow popupInstance = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupInstance.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(9);
        popupInstance.setBackgroundDrawable(colorDrawable);
        popupInstance.setOutsideTouchable(true);
        return popupInstance;
    }

    // 用户信息请求类型：获取 / 保存
    public enum TYPE {
        GET, POST
    }

    /**
     * Non-static inner task, so it reads and writes the activity's layer, info and mineCustomer
     * directly. The TYPE given at construction selects both the service call and how the reply is
     * handled.
     */
    public class UserInfoAsyncTask extends AsyncTask<CustomerDetailinfo, Void, Object> {
        private Context context;
        private TYPE type;
        // 服务层对象
        private CommonServiceImpl commonServiceImpl;

        public UserInfoAsyncTask(Context context, TYPE type) {
            this.context = context;
            this.type = type;
            commonServiceImpl = new CommonServiceImpl(this.context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wait layer is shown before the request; onPostExecute closes it whatever the
            // result.
            layer.show();

        }

        @Override
        protected Object doInBackground(CustomerDetailinfo... params) {
            Object object = null;
            switch (type) {
                case GET:
                    // params[0] is the info object passed to execute.
                    object = commonServiceImpl.GetUserCustomerInfo(params[0]);
                    break;
                case POST:
                    object = commonServiceImpl.SaveUserCustomerInfo(params[0]);
                    break;

            }
            return object;

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // 消失
            layer.closeDialog();
            // A null reply only closes the wait layer and changes nothing else.
            if (result != null)
                switch (type) {
                    case GET:
                        BaseInputEntity<CustomerDetailinfo> bie = (BaseInputEntity<CustomerDetailinfo>) result;
                        // Tag 1 marks success; any other tag keeps the current fields.
                        if (bie != null && bie.getTag().equals("1")) {
                            CustomerDetailinfo customerinfo = bie.getResult();
                            if (customerinfo != null) {
                                info = customerinfo;
                                // The loaded record replaces info, so the user name is restored
                                // from the passed customer. mineCustomer is non-null here because
                                // GET is only started when it exists.
                                info.setUserName(mineCustomer.getUserName());
                                ResetInfo();

                            }
                        }
                        break;
                    case POST:
                        BaseInputEntity<String> bieee = (BaseInputEntity<String>) result;
                        // The server message is shown either way; only tag 1 closes the screen.
                        TTDialogUtil.showMyToast(context, bieee.getMessage());
                        if (bieee.getTag().equals("1")) {
                            finish();
                        }

                        break;
                }
        }
    }
}
