/*
 * Lets the user create a customer by typing name, phone, company and position, or by picking a
 * contact in CallLogsActivity, which fills in the name and phone. On submit, the name and phone
 * are checked in order: empty name, then empty phone, then MyTools.ValidateMobileNum. Only the
 * first failing check shows a toast. A valid form is packed into an AddCustomerEntity and sent by
 * AddCustomerTask on a background thread, with the WaitLayer shown while it runs. The screen
 * closes only when the server answers with tag "1".
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.AddCustomerEntity;
import com.belvodex.hmp_tools.activity.CallLogsActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.Customer;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

/**
 * 添加客户：手动输入或从通话记录选择
 */
public class AddCustomerActivity extends AppBaseActivity {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult, so a result
     * is read only for the call-log pick.
     */
    private static final int CALL_LOGS = 1;

    private EditText et_name, et_phone, et_company, et_position;
    private Button bt_calllog, bt_submit;
    private WaitLayer layer;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_addcustomer);
        // Created once here and reused by every AddCustomerTask in onPreExecute and onPostExecute,
        // so setLayout must run before any submit.
        layer = new WaitLayer(this, true, false);
    }

    @Override
    protected void initFindViewById() {
        et_name = (EditText) findViewById(R.id.add_name);
        et_phone = (EditText) findViewById(R.id.add_phone);
        et_company = (EditText) findViewById(R.id.add_company);
        et_position = (EditText) findViewById(R.id.add_position);
        bt_calllog = (Button) findViewById(R.id.add_calllog);
        bt_submit = (Button) findViewById(R.id.add_submit);
    }

    @Override
    protected void initEvent() {
        bt_calllog.setOnClickListener(this);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // The base activity's click handling runs first, before these two buttons are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_calllog:
                startActivityForResult(new Intent(this, CallLogsActivity.class), CALL_LOGS);
                break;
            case R.id.add_submit:
                // Both values are trimmed, so input made only of spaces counts as empty and fails
                // the checks below.
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                if (TTStringUtil.isNullorEmpty(name)) {
                    TTDialogUtil.showMyToast(this, getString(R.string.customer_name_null));
                } else if (TTStringUtil.isNullorEmpty(phone)) {
                    TTDialogUtil.showMyToast(this, getString(R.string.phonenum_null));
                } else if (!MyTools.ValidateMobileNum(phone)) {
                    TTDialogUtil.showMyToast(this, getString(R.string.phonenum_erroe));
                } else {
                    AddCustomerEntity entity = new AddCustomerEntity();
                    entity.setUserRealname(name);
                    entity.setMobileNum(phone);
                    // Company and position are optional: they are sent trimmed, even when empty,
                    // with no check.
                    entity.setCompany(et_company.getText().toString().trim());
                    entity.setPosition(et_position.getText().toString().trim());
                    // Each click that passes validation starts a new task and a new request.
                    new AddCustomerTask(this).execute(entity);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick is read only when the request code matches, the picker returned RESULT_OK and
        // it sent an Intent; otherwise the fields are left untouched.
        if (requestCode == CALL_LOGS && resultCode == RESULT_OK && data != null) {
            Customer customer = (Customer) data.getSerializableExtra("data");
            if (customer != null) {
                // Only name and phone are filled, and company and position keep what the user
                // typed. The filled-in phone is still validated on submit.
                et_name.setText(customer.getLinkMan());
                et_phone.setText(customer.getMobile());
            }
        }
    }

    class AddCustomerTask extends AsyncTask<AddCustomerEntity, Void, Object> {
        private Context context;
        private CommonServiceImpl commonServiceImpl;

        public AddCustomerTask(Context context) {
            this.context = context;
            commonServiceImpl = new CommonServiceImpl(context);
        }

        @Override
        protected void onPreExecute() {
            layer.show();
        }

        @Override
        protected Object doInBackground(AddCustomerEntity... params) {
            // With no network, the task returns null without calling the service, and
            // onPostExecute treats null as the no-network case.
            if (!TTNetWorkUtil.isNetworkAvailable(context)) {
                return null;
            }
            return commonServiceImpl.AddUserCustomerInfo(params[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            layer.closeDialog();
            // If AddUserCustomerInfo itself returns null, the same no-network toast is shown.
            if (result == null) {
                TTDialogUtil.showMyToast(context, getString(R.string.There_is_no_network));
                return;
            }
            // The cast relies on AddUserCustomerInfo returning a BaseInputEntity<String>. The
            // server's message is shown whatever the tag is.
            BaseInputEntity<String> entity = (BaseInputEntity<String>) result;
            TTDialogUtil.showMyToast(context, entity.getMessage());
            // Any tag other than "1" keeps the form open with the typed values, so the user can
            // correct them and resubmit.
            if ("1".equals(entity.getTag())) {
                finish();
            }
        }
    }
}
