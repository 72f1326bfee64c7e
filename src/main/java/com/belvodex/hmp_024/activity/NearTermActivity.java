/*
 * Lists sales promotions in a single-column RecyclerView and opens a tapped one in NewsActivity. A
 * GetNewsListaynsTask in promotion-list mode returns rows as string maps in the first output
 * table. Each row is copied into an AppSalesPromotionEntity and appended to newslist, the same
 * list the adapter holds, so notifyDataSetChanged is enough to show them. The no-data view is
 * shown whenever the list ends up empty. initFindViewById must create newslist before initData
 * runs, because the fetch starts by clearing it.
 */
package com.belvodex.hmp_024.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.aynsTask.GetNewsListaynsTask;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.vo.entity.AppNewsEntity;
import com.belvodex.hmp_024.vo.entity.AppSalesPromotionEntity;
import com.rey.material.widget.LinearLayout;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NearTermActivity extends AppBaseActivity {

    /**
     * Shared with the adapter as its data and filled only by the fetch callback.
     */
    private ArrayList<AppSalesPromotionEntity> newslist;
    private NewsRecyclerViewAdapter newsRecyclerViewAdapter;
    private RecyclerView recyclerview;

    @Override
    protected void initData(Bundle savedInstanceState) {
        startgetsalespromotionlist();
    }

    /**
     * 开始加载促销活动
     */
    private void startgetsalespromotionlist() {
        // Cleared first so the list holds only this fetch's rows. This needs newslist to have been
        // created in initFindViewById.
        newslist.clear();
        // An anonymous subclass of the task supplies MyonPostExecute, which handles the result.
        // The task is started with the single argument "4".
        new GetNewsListaynsTask(this, GetNewsListaynsTask.NEWS.GETSALESPROMOTIONLIST) {

            @Override
            public void MyonPostExecute(ResultEntity result) {
                // Only tag "1" counts as success, and only the first table of getOutTable is read.
                if (result != null && result.getTag().equals("1")) {
                    OutputEntity reEntity = result.getResult();
                    List<List<Map<String, String>>> listone = reEntity.getOutTable();
                    List<Map<String, String>> resultlist = listone.get(0);


                    if (resultlist != null) {
                        if (resultlist.size() > 0) {
                            // Each map key is copied into the matching setter. Two keys differ
                            // from their setters: "SalesPromotion_date" goes to
                            // setSalespromotion_time and "Salespromotion_author" goes to
                            // setAuthor. A key missing from a row gives null from Map.get.
                            for (Map<String, String> itemnews : resultlist) {
                                AppSalesPromotionEntity itemappnews = new AppSalesPromotionEntity();
                                itemappnews.setPicture_src(itemnews.get("Picture_src"));
                                itemappnews.setSalesPromotion_title(itemnews.get("SalesPromotion_title"));
                                itemappnews.setSalesPromotion_type(itemnews.get("SalesPromotion_type"));
                                itemappnews.setSalesPromotion_begin(itemnews.get("SalesPromotion_begin"));
                                itemappnews.setSalesPromotion_id(itemnews.get("SalesPromotion_id"));
                                itemappnews.setSalesPromotion_url(itemnews.get("SalesPromotion_url"));
                                itemappnews.setSalesPromotion_end(itemnews.get("SalesPromotion_end"));
                                itemappnews.setSalespromotion_content(itemnews.get("Salespromotion_content"));
                                itemappnews.setSalespromotion_site(itemnews.get("Salespromotion_site"));
                                itemappnews.setAuthor(itemnews.get("Salespromotion_author"));
                                itemappnews.setSalespromotion_time(itemnews.get("SalesPromotion_date"));
                                newslist.add(itemappnews);
                            }
                            // One notify after the loop redraws every row added.
                            newsRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // Runs on every outcome, so a failed request, a null table or an empty table all
                // show the no-data view.
                if (newslist == null || newslist.size() == 0) {
                    NodataView.setVisibility(android.view.View.VISIBLE);
                } else {
                    NodataView.setVisibility(View.GONE);
                }
            }
        }.execute("4");

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_near_term);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (titlebar != null) {
            // The left image, the right image and the centre title are shown, and the search bars
            // hidden. Next the title text, the back and search icons and their click handlers are
            // set.
            titlebar.hidenSearbarall().showLImageone().showRImageone().showCenterText();
            titlebar.getCenterText().setText(getString(R.string.recent_activity));
            titlebar.getLImageone().setImageResource(R.drawable.img_toobar_back);
            titlebar.getRImageone().setImageResource(R.drawable.ico_search);
            // Tapping the right icon opens SearchActivity.
            titlebar.getRImageone().setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    android.content.Intent intent = new android.content.Intent();
                    intent.setClass(NearTermActivity.this, SearchActivity.class);
                    startActivity(intent);
                }
            });
            // Tapping the left icon closes this screen.
            titlebar.getLImageone().setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    finish();
                }
            });

            titlebar.hidenRImageone();
        }
    }

    @Override
    protected void initFindViewById() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        initTitleBar();

        newslist = new ArrayList<>();
        // Supplies the tap action. It builds an AppNewsEntity from the tapped promotion by copying
        // its url, title, picture, dates, site, type, content, author and date, sets its type to
        // 1, and passes it as a Serializable under the key "News" to NewsActivity. Any exception,
        // such as an index beyond newslist, is logged and nothing opens.
        newsRecyclerViewAdapter = new NewsRecyclerViewAdapter(newslist, NearTermActivity.this) {
            @Override
            public void itemclick(int i) {
                try {
                    Intent intent = new android.content.Intent();
                    intent.setClass(NearTermActivity.this, NewsActivity.class);
                    Bundle bundle = new Bundle();
                    AppNewsEntity appNewsEntity = new AppNewsEntity();
                    appNewsEntity.setNews_url(newslist.get(i).getSalesPromotion_url());
                    appNewsEntity.setNews_title(newslist.get(i).getSalesPromotion_title());
                    appNewsEntity.setPicture_src(newslist.get(i).getPicture_src());
                    appNewsEntity.setSalesPromotion_begin(newslist.get(i).getSalesPromotion_begin());
                    appNewsEntity.setSalesPromotion_end(newslist.get(i).getSalesPromotion_end());
                    appNewsEntity.setSalespromotion_site(newslist.get(i).getSalespromotion_site());
                    appNewsEntity.setSalesPromotion_type(newslist.get(i).getSalesPromotion_type());
                    appNewsEntity.setNews_content(newslist.get(i).getSalespromotion_content());
                    appNewsEntity.setAuthor(newslist.get(i).getAuthor());
                    appNewsEntity.setNews_date(newslist.get(i).getSalespromotion_time());
                    appNewsEntity.type = 1;
                    bundle.putSerializable("News", appNewsEntity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // A grid with one column works as a plain vertical list.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerview.setAdapter(newsRecyclerViewAdapter);
    }

    @Override
    protected void initEvent() {

    }


    /**
     * Abstract so that the owning screen decides what a tap does. The adapter itself binds the
     * title, the type and the picture for each promotion.
     */
    public abstract class NewsRecyclerViewAdapter extends AppBaseGridAdapter<AppSalesPromotionEntity> {

        private Context context;

        public NewsRecyclerViewAdapter(ArrayList<AppSalesPromotionEntity> arrayList, Context context) {
            mDataList = arrayList;
            this.context = context;
        }

        public abstract void itemclick(int i);


        @Override
        public void showData(AppBaseViewHolder viewHolder, int position, List<AppSalesPromotionEntity> mItemDataList) {
            AppSalesPromotionViewHolder holder = (AppSalesPromotionViewHolder) viewHolder;
            AppSalesPromotionEntity item = mItemDataList.get(position);
            holder.SalesPromotion_title.setText(item.getSalesPromotion_title());
            holder.SalesPromotion_type.setText(item.getSalesPromotion_type());
            MyTools.ShowDefaultImage(item.getPicture_src(), context, holder.Picture_src);
            // The position is stored as the view's tag and read back in the listener, so a tap
            // reports the row last bound to that view. A view rebound to position 7 reports 7.
            holder.itemview.setTag(position);
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = (int) v.getTag();
                    itemclick(id);
                }
            });


        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int viewType) {
            return new AppSalesPromotionViewHolder(view, context);
        }

        @Override
        public View createView(ViewGroup parent, int layoutId) {
            // Inflating with the parent and attachToRoot false gives the row the parent's layout
            // params without adding it; the RecyclerView adds it itself.
            return LayoutInflater.from(NearTermActivity.this).inflate(R.layout.listitem_helipromotion, parent, false);
        }

        /**
         * Holds the views that showData binds: title, type, picture and the clickable container
         * that carries the position tag.
         */
        public class AppSalesPromotionViewHolder extends AppBaseViewHolder {
            private TextView SalesPromotion_title;
            private TextView SalesPromotion_type;
            private TextView SalesPromotion_begin;
            private TextView SalesPromotion_end;
            private ImageView Picture_src;
            private com.rey.material.widget.LinearLayout itemview;

            public AppSalesPromotionViewHolder(View itemView, Context context) {
                super(itemView);
                SalesPromotion_title = itemView.findViewById(R.id.SalesPromotion_title);
                SalesPromotion_type = itemView.findViewById(R.id.SalesPromotion_type);
                Picture_src = itemView.findViewById(R.id.Picture_src);
                itemview = itemView.findViewById(R.id.itemview);
            }
        }
    }
}
