/*
 * Lists the user's customers with one extra footer row that reports whether more are loading. Each
 * row's view type is the layout resource id itself; createView inflates it directly and the holder
 * checks it to decide which views to look up. adddatalist appends a page, or on an empty page sets
 * have to false so the footer shows the finished text. Customer rows open the edit or details
 * screen, dial the number, or send a product recommendation through an AsyncTask that shows the
 * service's result as a toast.
 */
package com.belvodex.hmp_024.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.activity.CustomerDetailsActivity;
import com.belvodex.hmp_024.activity.CustomerInfoActivity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.vo.entity.MineCustomer;
import com.belvodex.hmp_024.vo.entity.MsgToCustomer;
import com.belvodex.hmp_024.vo.entity.UserZxing;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表
 *
 */
public class LeftCustomerAdapter extends AppBaseGridAdapter<MineCustomer>{
    /**
     * True while more pages may come; adddatalist sets it to false on a null or empty page, and
     * nothing here sets it back to true.
     */
    public boolean have = true;

    class LeftCustomerHolder extends AppBaseViewHolder{
        private ImageView iv_edit;
        private ImageView iv_call;
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_company;
        private TextView tv_position;
        private TextView footertext;
        private Button dongtai;
        private Button tuijian;
        private ImageView iv_sex;
        public LeftCustomerHolder(View convertView, int i) {
            super(convertView);
            // Footer holders look up only the footer text, so every other field stays null;
            // customer holders leave footertext null.
            if (i == R.layout.recycleviewfoot) {
                footertext = (TextView) convertView
                        .findViewById(R.id.footertext);
            }else {
                tv_name=(TextView) convertView.findViewById(R.id.left_name);
                tv_phone=(TextView) convertView.findViewById(R.id.left_phone);
                tv_company=(TextView) convertView.findViewById(R.id.left_company);
                tv_position=(TextView) convertView.findViewById(R.id.left_position);
                iv_edit = (ImageView) convertView.findViewById(R.id.left_edit);
                iv_call=(ImageView) convertView.findViewById(R.id.left_phone_call);
                iv_sex = (ImageView)convertView.findViewById(R.id.iv_sex);
                dongtai = (Button) convertView.findViewById(R.id.dongtai);
                tuijian = (Button) convertView.findViewById(R.id.tuijian);
            }
        }
    }

    private Context context;

    public LeftCustomerAdapter(Context context, ArrayList<MineCustomer> datalist) {
        this.mDataList = datalist;
        this.context = context;

    }

    /**
     * 刷新数据
     * @param data
     */
    public void adddatalist(ArrayList<MineCustomer> data) {
        // A null or empty page keeps the current list and only refreshes so the footer text
        // changes; a non-empty page is appended to the end.
        if (data == null || data.size() == 0) {
            have = false;
            notifyDataSetChanged();
        }else {
            mDataList.addAll(data);
            notifyDataSetChanged();
        }

    }


    @Override
    public void showData(AppBaseViewHolder viewHolder, final int i,
                         final List<MineCustomer> mItemDataList) {
        LeftCustomerHolder holder = (LeftCustomerHolder) viewHolder;

        // The position equal to the list size is the footer slot added by getItemCount; for
        // example, with 10 customers, position 10 is the footer.
        if (i == mDataList.size()) {
            holder.footertext.setText(have ? context.getString(R.string.Loading) : "已经加载完毕");
        }else {
            // A sex value of "男" gets the men icon and any other non-empty value gets the female
            // icon; a null or empty value leaves whatever icon the recycled holder already had.
            String sex = mItemDataList.get(i).getUserSex();
            if(!TTStringUtil.isNullorEmpty(sex)){
                if(mItemDataList.get(i).getUserSex().equals("男")){
                    holder.iv_sex.setImageResource(R.drawable.ico_men);
                }else{
                    holder.iv_sex.setImageResource(R.drawable.ico_female);
                }
            }

            holder.tv_name.setText(mItemDataList.get(i).getUserRealname());
            final String phone = mItemDataList.get(i).getMobileNum();
            final String userName = mItemDataList.get(i).getUserName();
            if(phone != null && !phone.equals("")){
                // Masks the middle four digits of an eleven-digit run, so 13812345678 becomes
                // 138****5678, and a number without such a run is shown unchanged. A row with no
                // number shows fixed text and hides the call button.
                holder.tv_phone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                holder.iv_call.setVisibility(View.VISIBLE);
            }else{
                holder.tv_phone.setText("无");
                holder.iv_call.setVisibility(View.GONE);
            }
            holder.tv_company.setText(mItemDataList.get(i).getCompany());
            holder.tv_position.setText(mItemDataList.get(i).getPosition());
            // The edit, details and call views store their row's position at bind time and their
            // listeners read it back, so a recycled view acts on the row it currently shows.
            holder.iv_edit.setTag(i);
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) holder.iv_edit.getTag();
                    Intent mv_intent = new Intent();
                    mv_intent.setClass(context, CustomerInfoActivity.class);
                    //用Bundle携带数据
                    Bundle mv_bundle = new Bundle();
                    // The whole customer is passed under the key "Customer", the same key the
                    // details screen below receives.
                    mv_bundle.putSerializable("Customer", mItemDataList.get(i));
                    mv_intent.putExtras(mv_bundle);
                    context.startActivity(mv_intent);
                }
            });

            holder.dongtai.setTag(i);
            holder.dongtai.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    int i = (int) holder.dongtai.getTag();
                    Intent mv_intent = new Intent();
                    mv_intent.setClass(context, CustomerDetailsActivity.class);
                    //用Bundle携带数据
                    Bundle mv_bundle = new Bundle();
                    mv_bundle.putSerializable("Customer", mItemDataList.get(i));
                    mv_intent.putExtras(mv_bundle);
                    context.startActivity(mv_intent);
                }
            });

            holder.tuijian.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the name and unmasked number captured at bind time rather than a stored
                    // position.
                    SendMsgToCustomer(userName, phone);
                }
            });

            holder.iv_call.setTag(i);
            holder.iv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) holder.iv_call.getTag();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // Dials the stored number, not the masked text shown on screen.
                    Uri data = Uri.parse("tel:" + mItemDataList.get(i).getMobileNum());
                    intent.setData(data);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public AppBaseViewHolder createViewHolder(View view, int viewType) {
        return new LeftCustomerHolder(view, viewType);

    }

    @Override
    public int getItemViewType(int position) {
        // Returns layout ids as view types so createView can inflate them without a mapping.
        return position == mDataList.size() ? R.layout.recycleviewfoot :R.layout.left_customer_item;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the list shows a footer even when it has no customers.
        return mDataList.size() + 1;
    }

    @Override
    public View createView(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();
        return LayoutInflater.from(context).inflate(viewType, viewGroup, false);
    }


    /************************************************
     **************** 产品推荐service ********************
     ************************************************/
    private void SendMsgToCustomer(String userName, String phonenum){
        // Only the mobile number and user name are sent; the task does the request off the main
        // thread and reports back in onPostExecute.
        final MsgToCustomer customer = new MsgToCustomer();
        customer.setMobileNum(phonenum);
        customer.setUserName(userName);
        new TuijianTask(context).execute(customer);
    }

    class TuijianTask extends AsyncTask<MsgToCustomer, Void, Object> {
        private CommonServiceImpl commonServiceImpl;

        public TuijianTask(Context context) {
            this.commonServiceImpl = new CommonServiceImpl(context);
        }

        @Override
        protected Object doInBackground(MsgToCustomer... params) {
            Object result = null;
            // Without a network the task returns null, and onPostExecute then shows nothing.
            if (!TTNetWorkUtil.isNetworkAvailable(context)) {
                return result;
            }

            result = commonServiceImpl.SendMsgToCustomer(params[0]);
            return result;
        }

        @Override
        protected void onPostExecute(Object params) {
            if(params != null){
                BaseInputEntity<UserZxing> baseInputEntity = (BaseInputEntity<UserZxing>) params;

                // A tag of "1" means the message was sent; any other tag shows the message text
                // returned with the result.
                if(null != baseInputEntity && baseInputEntity.getTag().equals("1")){
                    TTDialogUtil.showMyToast(context, "发送成功");
                }else {
                    //失败
                    TTDialogUtil.showMyToast(context, baseInputEntity.getMessage());
                }
            }

        }
    }
}
