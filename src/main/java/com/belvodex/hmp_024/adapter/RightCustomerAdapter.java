/*
 * Lists customers awaiting contact, followed by one footer row that reads loading or all-loaded.
 * getItemCount adds one for the footer. getItemViewType returns a layout id, which createView
 * inflates and the holder uses to choose which views to look up. adddatalist appends a page of
 * results, or clears have on an empty or null page so the footer switches to its finished text.
 * Each customer row's button passes that customer's user name to the listener set by
 * setClickListener.
 */
package com.belvodex.hmp_024.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.vo.entity.RightCustomer;

import java.util.ArrayList;
import java.util.List;

/**
 * 待接洽客户列表
 *
 */
public class RightCustomerAdapter extends AppBaseGridAdapter<RightCustomer> {
    /**
     * Read by the footer: true means more pages may come, false once an empty or null page has
     * been added. Nothing here sets it back to true.
     */
    public boolean have = true;

    /**
     * 接洽客户
     */
    public interface MyListener {
        void onClick(String userName);
    }

    class RightCustomerHolder extends AppBaseViewHolder {
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_company;
        private TextView tv_state;
        private TextView footertext;
        private Button jieqia;

        /**
         * i is the view type, which is a layout id. Footer holders look up only footertext, and
         * customer holders only the customer views, so the other fields stay null.
         */
        public RightCustomerHolder(View convertView, int i) {
            super(convertView);
            if (i == R.layout.recycleviewfoot) {
                footertext = (TextView) convertView.findViewById(R.id.footertext);
            } else {
                tv_name = (TextView) convertView.findViewById(R.id.right_name);
                tv_phone = (TextView) convertView.findViewById(R.id.right_phone);
                tv_company = (TextView) convertView.findViewById(R.id.right_company);
                tv_state = (TextView) convertView.findViewById(R.id.right_state);
                jieqia = (Button) convertView.findViewById(R.id.jieqia);
            }
        }
    }

    private Context context;
    private MyListener listener;

    public RightCustomerAdapter(Context context, ArrayList<RightCustomer> datalist) {
        this.mDataList = datalist;
        this.context = context;
    }

    public void setClickListener(MyListener listener) {
        this.listener = listener;
    }

    /**
     * 刷新数据
     * @param data
     */
    public void adddatalist(ArrayList<RightCustomer> data) {
        // An empty page marks the end instead of appending: the footer text changes and the list
        // is kept.
        if (data == null || data.size() == 0) {
            have = false;
            notifyDataSetChanged();
        } else {
            mDataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void showData(AppBaseViewHolder viewHolder, final int i,
                         final List<RightCustomer> mItemDataList) {
        RightCustomerHolder holder = (RightCustomerHolder) viewHolder;

        // The row at index mDataList.size() is the footer; for example, with 5 customers,
        // positions 0 to 4 are customers and 5 is the footer.
        if (i == mDataList.size()) {
            holder.footertext.setText(have ? context.getString(R.string.Loading) : "已经加载完毕");
        } else {
            final RightCustomer customer = mItemDataList.get(i);
            holder.tv_name.setText(customer.getUserRealname());
            String phone = customer.getMobileNum();
            if (phone != null && !phone.equals("")) {
                // Keeps the first 3 and last 4 of an 11-digit run and masks the middle 4, so
                // 12345678901 becomes 123****8901. A phone with no 11 consecutive digits is shown
                // unchanged.
                holder.tv_phone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            } else {
                holder.tv_phone.setText("无");
            }
            holder.tv_company.setText(customer.getCompany());
            holder.tv_state.setText(customer.getState());
            holder.jieqia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional; with none set, the button does nothing.
                    if (listener != null) {
                        listener.onClick(customer.getUserName());
                    }
                }
            });
        }
    }

    @Override
    public AppBaseViewHolder createViewHolder(View view, int viewType) {
        return new RightCustomerHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so createView can inflate it directly.
        return position == mDataList.size() ? R.layout.recycleviewfoot : R.layout.right_customer_item;
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + 1;
    }

    @Override
    public View createView(ViewGroup viewGroup, int viewType) {
        // context is replaced by the parent's context on each inflate, and the footer's text
        // lookup then uses that context.
        context = viewGroup.getContext();
        return LayoutInflater.from(context).inflate(viewType, viewGroup, false);
    }
}
