/*
 * Shows a side-by-side comparison grid of forklifts passed in as JSON in the launch intent. A
 * background task sends that list to the service, and the returned products replace mdatalist.
 * initTable then sorts the products, builds the parameter rows in arrayListTile, works out each
 * numeric row's max and min, pads empty columns and refreshes the grid. The adapter and span
 * lookup hold mdatalist and arrayListTile by reference, so both lists are changed in place and
 * never reassigned. The grid is laid out row by row: a header row of products, one full-width
 * separator, then one row per parameter with its name in the first column.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.base.AppBaseEntity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.dialog.WaitLayer;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.view.TitleBarView;
import com.belvodex.hmp_024.vo.entity.ForkLiftInfo;
import com.belvodex.hmp_024.vo.entity.ForkLiftInfoparameter;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForkliftPkActivity extends AppBaseActivity {
    private TitleBarView titlebar;
    private RecyclerView recyclerView;
    /**
     * Products shown as columns; trailing null entries are empty placeholder columns. The adapter
     * reads this same list object.
     */
    private ArrayList<ForkLiftInfo> mdatalist;
    /**
     * Products parsed from the launch intent; null when the extra is absent or cannot be parsed.
     */
    private ArrayList<ForkLiftInfo> searchdatalist;
    private ProductContrastListentity searchinfo;
    /**
     * Parameter rows built by initline, one per distinct configuration id, each carrying the max
     * and min used for highlighting.
     */
    private ArrayList<ForkLiftInfoparameter> arrayListTile;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private ForkLiftPkAdapter adapter;
    /**
     * View types: HEAD for header cells, SING for the full-width separator, ITEM for parameter-row
     * cells.
     */
    private final int HEAD = 1;
    private final int SING = 2;
    GridLayoutManager gridlayoutmanager;
    GridLayoutManager gridlayoutmanagertitle;
    private final int ITEM = 3;
    /**
     * Only all-digit strings count as numeric, so decimals, signs or values with units are never
     * compared or highlighted.
     */
    private String reg = "^\\d+$";
    /**
     * True when more than one real product is compared; max/min coloring is off otherwise.
     */
    private boolean mdatalistsizebig2 = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        searchinfo = new ProductContrastListentity();
        searchinfo.setProductContrastList(searchdatalist);
        // Queries the service only when at least one product was passed in; this relies on
        // setLayout having filled searchdatalist first.
        if (searchinfo.getProductContrastList() != null && searchinfo.getProductContrastList().size() > 0) {
            new GetProductContrastListAsyncTask(ForkliftPkActivity.this).execute(searchinfo);
        } else {
            TTDialogUtil.showMyToast(ForkliftPkActivity.this, getString(R.string.Haven_not_choose_forklift));
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_forkliftpk);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // The TypeToken keeps the generic element type so Gson builds ForkLiftInfo objects
                // rather than maps.
                Type type = new TypeToken<ArrayList<ForkLiftInfo>>() {
                }.getType();
                // Any parse failure is swallowed, leaving searchdatalist null, which leads to the
                // toast in initData.
                searchdatalist = new Gson().fromJson(intent.getStringExtra("MyPkCheckedlist"), type);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void initFindViewById() {
        recyclerView = (RecyclerView) findViewById(R.id.id_checklist);
        titlebar = (TitleBarView) findViewById(R.id.titlebar);
        initTitleBar();
        mdatalist = new ArrayList<>();

        if (mdatalist.size() < 5) {
            // The bound 7 - size is re-read each pass while both i and size rise, so from an empty
            // list the loop runs four times (i=0..3), leaving four null placeholder columns.
            for (int i = 0; i < 7 - mdatalist.size(); i++) {
                mdatalist.add(null);
            }
        }
        arrayListTile = new ArrayList<>();

        //第一列为参数名称，其余每列对应一个产品
        gridlayoutmanager = new GridLayoutManager(this, this.mdatalist.size() == 0 ? 1 : this.mdatalist.size() + 1);

        recyclerView.setLayoutManager(gridlayoutmanager);

        adapter = new ForkLiftPkAdapter(mdatalist, arrayListTile) {
            @Override
            public void deleteItemclick(int position) {
                // Placeholders go first, iterating backwards so removals don't shift indices still
                // to be visited; nulls are only ever appended after the real products, so the
                // tagged index still names the same product.
                for (int i = mdatalist.size() - 1; i >= 0; i--) {
                    if (mdatalist.get(i) == null) {
                        mdatalist.remove(i);
                    }
                }
                if (position < mdatalist.size()) {
                    mdatalist.remove(position);
                }


                // Re-sorts, rebuilds the parameter rows and pads the columns again for the
                // shortened list.
                initTable();
            }
        };
        spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int VIEW_TYPESPANCE = 1;
                TTLogUtil.i("VIEW_TYPESPANCE = " + adapter.getItemViewType(position));
                // The separator cell spans the whole row; every other cell takes one column.
                switch (adapter.getItemViewType(position)) {
                    case SING:
                        VIEW_TYPESPANCE = gridlayoutmanager.getSpanCount();
                        break;

                }
                return VIEW_TYPESPANCE;
            }
        };
        gridlayoutmanager.setSpanSizeLookup(spanSizeLookup);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Chained calls on the title bar configure which parts are visible before their content is
        // set below.
        titlebar.hidenSearbarall().showLImageone().showCenterText();
        titlebar.getCenterText().setText(getString(R.string.Forklift_contrast));
        titlebar.getLImageone().setImageResource(R.drawable.img_toobar_back);
        titlebar.getRImageone().setImageResource(R.drawable.ico_share);
        titlebar.getRImagetwo().setImageResource(R.drawable.mineico_mine_choice);
        titlebar.getLImageone().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps flat grid positions to products and parameter rows. The concrete subclass decides what
     * deleting a column does.
     */
    public abstract class ForkLiftPkAdapter extends AppBaseGridAdapter<ForkLiftInfo> {

        private ArrayList<ForkLiftInfoparameter> arrayList;
        private Context context;

        public ForkLiftPkAdapter(ArrayList<ForkLiftInfo> mItemDataList, ArrayList<ForkLiftInfoparameter> arrayList) {
            this.mDataList = mItemDataList;
            this.arrayList = arrayList;
        }

        @Override
        public int getItemCount() {
            // Header row (n+1 cells), one separator, then n+1 cells per parameter. E.g. 3 columns
            // and 2 parameters: (2+1)*(3+1)+1 = 13 = 4 + 1 + 2*4.
            return (arrayList.size() + 1) * (mDataList.size() + 1) + 1;
        }

        private boolean istitle(int postion) {
            // True for header positions 0..n, but false when there are no columns at all.
            if (postion < (mDataList.size() + 1)) {
                if ((mDataList.size() != 0)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        private boolean issing(int postion) {
            // The separator sits right after the header row, or at position 1 when there are no
            // columns.
            if (postion == mDataList.size() + 1 && mDataList.size() != 0) {
                return true;
            } else if (mDataList.size() == 0 && postion == 1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public int getItemViewType(int position) {
            int type = ITEM;
            // Every position after the separator is shifted by one, which is why the index math in
            // showData uses position - 1.
            if (position < mDataList.size() + 1) {
                return HEAD;

            } else if (mDataList.size() != 0 && position == mDataList.size() + 1) {
                return SING;
            } else if (mDataList.size() != 0 && (position > mDataList.size() + 1)) {
                type = ITEM;
            } else if (mDataList.size() == 0 && position == 1) {
                return SING;
            }
            return type;
        }

        public abstract void deleteItemclick(int position);

        @Override
        public void showData(AppBaseViewHolder viewHolder, int position, List<ForkLiftInfo> mItemDataList) {

            // Cast is valid because createViewHolder only builds FpkViewHolder.
            FpkViewHolder holder = (FpkViewHolder) viewHolder;
            // Reset on every bind because holders are recycled; only HEAD holders have an image
            // view, hence the null check.
            if (holder.image != null) {
                holder.image.setVisibility(View.GONE);
            }
            switch (adapter.getItemViewType(position)) {

                case HEAD:
                    //头部显示产品信息
                    if (position == 0) {
                        holder.MytitleName.setText(getString(R.string.Name_of_forklift));
                        holder.bt_delete.setVisibility(View.GONE);
                        break;
                    }
                    // Header cell k (1..n) maps to product k-1; since position < n+1 here, the
                    // modulo leaves it unchanged. That index is stored as the delete button's tag
                    // and read back on click.
                    if (istitle(position) && mItemDataList.get(position % (mItemDataList.size() + 1) - 1) != null) {
                        holder.image.setVisibility(View.VISIBLE);
                        MyTools.ShowDefaultImage(mItemDataList.get(position % (mItemDataList.size() + 1) - 1).getProductSrc(), context
                                , holder.image);
                        holder.MytitleName.setText(mItemDataList.get(position % (mItemDataList.size() + 1) - 1).getProductTonnageName());
                        holder.bt_delete.setTag(position % (mItemDataList.size() + 1) - 1);
                        holder.bt_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = (int) v.getTag();
                                deleteItemclick(position);
                            }
                        });

                        break;
                    }
                    // Placeholder columns get a blank title and no delete handler.
                    if (istitle(position) && mItemDataList.get(position % (mItemDataList.size() + 1) - 1) == null) {
                        holder.MytitleName.setText("");
                        break;
                    }

                    break;
                case ITEM:
                    //详细显示产品参数
                    holder.value.setTextColor(getResources().getColor(R.color.main_textcolor));
                    // With n columns, position p after the separator is in arrayList row
                    // (p-1)/(n+1)-1 and grid column (p-1)%(n+1), where column 0 is the parameter
                    // name. E.g. n=4: p=6 is row 0's name and p=7 is product 0's value.
                    if (isparam(position) && !istitle(position) && !issing(position)) {

                        holder.value.setText(arrayList.get((position - 1) / (mDataList.size() + 1) - 1).getConfiguration_name());
                        break;
                    }
                    if (!istitle(position)
                            && !isparam(position)
                            && !issing(position)
                            && mItemDataList.get((position - 1) % (mItemDataList.size() + 1) - 1) == null) {
                        holder.value.setText("");
                        break;
                    }
                    if (!istitle(position)
                            && !isparam(position)
                            && !issing(position)
                            && mItemDataList.get((position - 1) % (mItemDataList.size() + 1) - 1) != null) {
                        int value_position = (position - 1) % (mItemDataList.size() + 1) - 1;
                        ForkLiftInfo forkLiftInfo = mItemDataList.get(value_position);
                        int title_value_position = (position - 1) / (mItemDataList.size() + 1) - 1;
                        // "--" stays when this product has no entry with the row's configuration
                        // id.
                        holder.value.setText("--");

                        for (int i = 0; i < forkLiftInfo.getParamList().size(); i++) {
                            if (arrayList.get(title_value_position).getConfiguration_id()
                                    .equals(forkLiftInfo.getParamList().get(i).getConfiguration_id())) {
                                holder.value.setText(forkLiftInfo.getParamList().get(i).getParam_value());
                                //比较参数最大最小值并设置颜色 当为最大值 变色 当为最小值变色
                                if (!TTStringUtil.isNullorEmpty(arrayList.get(title_value_position).getMinvalue())
                                        && !TTStringUtil.isNullorEmpty(arrayList.get(title_value_position).getMaxvalue())
                                        && !arrayList.get(title_value_position).getMaxvalue().equals(arrayList.get(title_value_position).getMinvalue())
                                        && mdatalistsizebig2) {

                                    // Coloring needs a real range (max differs from min) and more
                                    // than one real product. The value is compared as a string
                                    // with the stored max/min: red for the max, green for the min.
                                    if (forkLiftInfo.getParamList().get(i).getParam_value().matches(reg)
                                            && forkLiftInfo.getParamList().get(i).getParam_value().equals(arrayList.get(title_value_position).getMaxvalue())) {
                                        holder.value.setTextColor(getResources().getColor(R.color.red_main));
                                        // Leaves the parameter search loop, as the break below
                                        // does.
                                        break;
                                    } else if (forkLiftInfo.getParamList().get(i).getParam_value().matches(reg)
                                            && forkLiftInfo.getParamList().get(i).getParam_value().equals(arrayList.get(title_value_position).getMinvalue())) {
                                        holder.value.setTextColor(Color.parseColor("#00FF00"));
                                    }
                                }


                                break;
                            }
                        }
                    }
                    break;
                case SING:
                    break;

            }

        }

        private boolean isparam(int postion) {
            // Matches the first column of each parameter row; e.g. with n=4, positions 6, 11 and
            // 16.
            if (postion > (mDataList.size() + 1) && (postion - 1) % (mDataList.size() + 1) == 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int viewType) {
            return new FpkViewHolder(view, viewType);
        }

        @Override
        public View createView(ViewGroup viewGroup, int viewType) {
            // Cached so showData can pass a context to image loading.
            context = viewGroup.getContext();
            View view = null;
            switch (viewType) {
                case HEAD:

                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.cv_forkliftparamhead, viewGroup, false);

                    break;
                case SING:
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.cv_forkliftparamtag, viewGroup, false);
                    break;
                case ITEM:
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.cv_forkliftparamitem, viewGroup, false);

                    break;
            }
            return view;

        }
    }

    public class FpkViewHolder extends AppBaseViewHolder {
        TextView MytitleName;
        RelativeLayout Mytitle;
        Button bt_delete;
        ImageView image;
        TextView value;
        View view;

        public FpkViewHolder(View itemView, int viewtype) {
            super(itemView);
            // Only the views of the given type are looked up; the others stay null, and the
            // separator binds nothing.
            switch (viewtype) {
                case HEAD:
                    MytitleName = (TextView) itemView.findViewById(R.id.my_titlename);
                    bt_delete = (Button) itemView.findViewById(R.id.bt_delete);
                    image = (ImageView) itemView.findViewById(R.id.image);

                    break;
                case ITEM:
                    value = (TextView) itemView.findViewById(R.id.value);
                    break;
            }

            view = itemView;

        }

    }

    /**
     * Order matters: products are sorted and rows rebuilt while the list holds no null
     * placeholders, then padding is added, then the grid is refreshed.
     */
    public void initTable() {
        initcloum();
        initline();
        // Computed before padding so placeholders do not count as products.
        mdatalistsizebig2 = false;
        if (mdatalist.size() > 1) {
            mdatalistsizebig2 = true;
        }
        for (int i = 0; i < arrayListTile.size(); i++) {
            String confid = arrayListTile.get(i).getConfiguration_id();
            // Rows whose seed in initline was not numeric have no max and are skipped.
            if (mdatalist.size() > 1 && !TTStringUtil.isNullorEmpty(arrayListTile.get(i).getMaxvalue())) {
                for (int l = 0; l < mdatalist.size(); l++) {
                    ForkLiftInfo productinfo = mdatalist.get(l);
                    for (int j = 0; j < productinfo.getParamList().size(); j++) {

                        if (confid.equals(productinfo.getParamList().get(j).getConfiguration_id())
                                && productinfo.getParamList().get(j).getParam_value().matches(reg)) {
                            ForkLiftInfoparameter cfparam = productinfo.getParamList().get(j);
                            String maxvalue = arrayListTile.get(i).getMaxvalue();
                            String minvalue = arrayListTile.get(i).getMinvalue();

                            // The value matched all digits, so parseLong succeeds unless it
                            // exceeds the long range. Results are stored back as plain decimal
                            // strings.
                            arrayListTile.get(i).setMaxvalue(Math.max(Long.parseLong(maxvalue), Long.parseLong(productinfo.getParamList().get(j).getParam_value())) + "");
                            arrayListTile.get(i).setMinvalue(Math.min(Long.parseLong(minvalue), Long.parseLong(productinfo.getParamList().get(j).getParam_value())) + "");

                            break;
                        }


                    }
                }
            }
        }
        if (mdatalist.size() < 4) {
            // The bound is re-read as the list grows: one or two products are padded to three
            // entries, three products to four, and four or more are left as is.
            for (int i = 0; i < 4 - mdatalist.size(); i++) {
                mdatalist.add(null);
            }
        }
        // The span count must follow the new column count, and the lookup is reapplied with it.
        gridlayoutmanager.setSpanCount(this.mdatalist.size() == 0 ? 1 : this.mdatalist.size() + 1);
        gridlayoutmanager.setSpanSizeLookup(spanSizeLookup);
        adapter.notifyDataSetChanged();
        TTLogUtil.i("arrayListTile=" + arrayListTile.size());
    }

    private void initline() {
        // Does nothing for an empty list, so the previous rows remain.
        if (mdatalist.size() >= 1) {
            arrayListTile.clear();
            // addAll copies references, so each row object is also an entry in a product's own
            // param list, and max/min written to a row shows up there too.
            arrayListTile.addAll(mdatalist.get(0).getParamList());
            if (mdatalist.size() > 1) {
                for (int i = 1; i < mdatalist.size(); i++) {
                    for (int j = 0; j < mdatalist.get(i).getParamList().size(); j++) {

                        int issame = 0;
                        // Adds a parameter only if no existing row has its configuration id; the
                        // first product's parameters keep their order and new ones follow.
                        for (int k = 0; k < arrayListTile.size(); k++) {
                            if (arrayListTile.get(k).getConfiguration_id()
                                    .equals(mdatalist.get(i).getParamList().get(j).getConfiguration_id())) {

                                issame = 1;
                            }


                        }
                        if (issame == 0) {
                            arrayListTile.add(mdatalist.get(i).getParamList().get(j));
                        }


                    }
                }
            }

            // Each row's max and min are seeded from the first product, in list order, that has
            // that configuration id. If that value is not numeric, the row keeps whatever max/min
            // it already had.
            for (int i = 0; i < arrayListTile.size(); i++) {

                for (int g = 0; g < mdatalist.size(); g++) {
                    boolean contune = false;
                    for (int j = 0; j < mdatalist.get(g).getParamList().size(); j++) {
                        if (arrayListTile.get(i).getConfiguration_id().equals(mdatalist.get(g).getParamList().get(j).getConfiguration_id())) {
                            contune = true;
                            if (mdatalist.get(g).getParamList().get(j).getParam_value().matches(reg)) {
                                arrayListTile.get(i).setMaxvalue(mdatalist.get(g).getParamList().get(j).getParam_value());
                                arrayListTile.get(i).setMinvalue(mdatalist.get(g).getParamList().get(j).getParam_value());
                            }

                            break;
                        }

                    }if(contune){
                        break;
                    }
                }
            }
            // Sorting uses ForkLiftInfoparameter's own compareTo, which Collections.sort requires.
            Collections.sort(arrayListTile);

        }


    }

    private void initcloum() {
        if (mdatalist.size() >= 2) {

            // Sorting uses ForkLiftInfo's own compareTo; a null element would make it throw, so it
            // must run before padding.
            Collections.sort(mdatalist);
        }
    }

    /**
     * Shows a wait layer while the service call runs off the main thread, then fills the grid from
     * the result.
     */
    public class GetProductContrastListAsyncTask extends AsyncTask<ProductContrastListentity, Void, Object> {
        private Context context;
        private WaitLayer layer;
        private CommonServiceImpl commonServiceImpl;

        public GetProductContrastListAsyncTask(Context context) {
            this.context = context;
            commonServiceImpl = new CommonServiceImpl(context);

            layer = new WaitLayer(context, true, false);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            layer.show();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Object doInBackground(ProductContrastListentity... params) {
            // No network or no request yields null, which onPostExecute ignores silently.
            if (!TTNetWorkUtil.isNetworkConnected(context) || params == null || params.length < 1) {
                return null;
            }

            return commonServiceImpl.GetProductContrastList(params[0]);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {

            // Closed before any early return so the wait layer never stays up.
            layer.closeDialog();
            super.onPostExecute(result);
            if (result == null) {
                return;
            }

            BaseInputEntity<ArrayList<ForkLiftInfo>> entity = (BaseInputEntity<ArrayList<ForkLiftInfo>>) result;
            // Only tag "1" is treated as success; otherwise the grid keeps its current contents.
            if (entity.getTag().equals("1")) {
                // Clearing also drops the placeholder nulls before the real products are added.
                mdatalist.clear();
                mdatalist.addAll(entity.getResult());
                if (mdatalist.size() > 0) {
                    initTable();
                }

            }
        }
    }


    /**
     * Request body carrying the products to compare.
     */
    public class ProductContrastListentity extends AppBaseEntity {
        ArrayList<ForkLiftInfo> ProductContrastList;

        public ArrayList<ForkLiftInfo> getProductContrastList() {
            return ProductContrastList;
        }

        public void setProductContrastList(ArrayList<ForkLiftInfo> productContrastList) {
            ProductContrastList = productContrastList;
        }
    }

}
