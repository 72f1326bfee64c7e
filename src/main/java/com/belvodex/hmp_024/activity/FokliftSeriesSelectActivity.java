/*
 * Shows product series as a sectioned two-column grid, with a pinned header bar that shows the
 * name and child count of the section at the top of the list. The list starts from the series
 * cached in ForkLiftSharedPreferences. GetSeriesListAsyncTask then fetches both levels from the
 * server, links children to parents and caches the tree, and swaps it into the list only when its
 * string form differs. sectionOf and getnexttitleposition map flat adapter positions to sections,
 * and both assume each section is one header row followed by its children. Tapping a child opens
 * ForkliftListActivity for a result, and an OK result with a "result" entity is passed straight
 * back to this screen's caller.
 */
package com.belvodex.hmp_024.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.MyForkliftSeriesAdapter;
import com.belvodex.hmp_024.adapter.SectionedRecyclerViewAdapter;
import com.belvodex.hmp_024.adapter.SectionedSpanSizeLookup;
import com.belvodex.hmp_024.aynsTask.AppProductBaseAsyncTask;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.belvodex.hmp_024.vo.entity.ProductSeriesEntity;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FokliftSeriesSelectActivity extends AppBaseActivity {
    private TextView procount;
    private Activity activity;
    private boolean inittagend = false;
    // 左侧导航首页数据
    public static ArrayList<ProductSeriesEntity> Forkliftleftbuttonlist;
    private MyForkliftSeriesAdapter adapter;
    private GridLayoutManager manager;
    private RecyclerView recyclerView;
    private RelativeLayout RlTopBar;
    private TextView tvTopBar;
    /**
     * Height of the pinned header bar. It stays 0 until the first scroll-state change reads it, so
     * until then the bar only shifts once the next header reaches the very top of the list.
     */
    private int mTopBarHeight = 0;
    ViewPager mViewPager;
    /**
     * Flat adapter position of the first visible row, refreshed on every scroll event.
     */
    private int mCurrentPosition = 0;
    public static AlertDialog dialog;
    @Override
    protected  void setLayout(){
        setContentView(R.layout.fragment_truck);

    }
    @Override
    protected void initFindViewById() {
        tvTopBar = (TextView) findViewById(R.id.tvTop);
        RlTopBar = (RelativeLayout) findViewById(R.id.RlTop);
        procount= (TextView) findViewById(R.id.procount);
        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        // Each call creates a new list and points the shared static field at it. The adapter below
        // gets this same instance, which later updates clear and refill rather than replace.
        Forkliftleftbuttonlist = new ArrayList<ProductSeriesEntity>();

        Forkliftleftbuttonlist.addAll(ForkLiftSharedPreferences.getInstance(FokliftSeriesSelectActivity.this).getProductSeries());
        // section indexes the top-level list and positon indexes that section's child list, so the
        // child entity itself is sent to the list screen under "SERIESENTITY".
        adapter = new MyForkliftSeriesAdapter(Forkliftleftbuttonlist, FokliftSeriesSelectActivity.this) {
            @Override
            public void Itemclick(int section, int positon) {
                Intent intent = new Intent(FokliftSeriesSelectActivity.this, ForkliftListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SERIESENTITY", Forkliftleftbuttonlist.get(section).getChild_serieslist().get(positon));
                intent.putExtras(bundle);
                intent.putExtra("back", true);
                // The request code routes the returned product to onActivityResult.
                startActivityForResult(intent, GETFORKLIFTID);
            }
        };


        // Two columns; the span lookup built from the adapter decides how many columns each row
        // takes.
        manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, manager));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        //注册滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mTopBarHeight = RlTopBar.getHeight();
                TTLogUtil.i(manager.findFirstVisibleItemPosition() + "changed");

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mCurrentPosition = manager.findFirstVisibleItemPosition();
                TTLogUtil.i(mCurrentPosition + "scrolled" + adapter.getItemViewType(mCurrentPosition) + "RlTopBar" + RlTopBar.getY() + "NEXT" + getnexttitleposition(sectionOf(mCurrentPosition)));
                TTLogUtil.i(sectionOf(mCurrentPosition) + "---" + getnexttitleposition(sectionOf(mCurrentPosition)));
                // Finds the on-screen view of the header after the current section. It is null
                // when that header is not laid out, and then the bar is left as it was.
                View itemViews = manager.findViewByPosition(getnexttitleposition(sectionOf(mCurrentPosition)));
                if (itemViews != null) {
                    Boolean noscored = true;
                    // Once the next header rises to the bar's bottom edge, the bar moves up by the
                    // overlap so the incoming header pushes it off; with bar height 60 and header
                    // top 45, y becomes -15.
                    if (itemViews.getTop() <= mTopBarHeight) {

                        RlTopBar.setY(-(mTopBarHeight - itemViews.getTop()));
                        noscored = false;
                    } else {
                        // The next header is still below the bar, so the bar stays fully shown and
                        // is labelled with the current section's name and its number of children.
                        RlTopBar.setY(0);
                        tvTopBar.setText(Forkliftleftbuttonlist.get(sectionOf(mCurrentPosition)).getSeries_name());
                        procount.setText(Forkliftleftbuttonlist.get(sectionOf(mCurrentPosition)).getChild_serieslist().size()+"");

                    }
                    // noscored is true only when the bar was not pushed, so a push offset set
                    // above is never reset here.
                    if (adapter.getItemViewType(mCurrentPosition) == SectionedRecyclerViewAdapter.TYPE_ITEM&&noscored) {
                        RlTopBar.setY(0);
                        tvTopBar.setText(Forkliftleftbuttonlist.get(sectionOf(mCurrentPosition)).getSeries_name());
                        procount.setText(Forkliftleftbuttonlist.get(sectionOf(mCurrentPosition)).getChild_serieslist().size()+"");
                    }

                }
            }
        });
    }

    //当前列表项属于第几项
    private int sectionOf(int pposition) {
        // Walks the sections, adding each one's header plus its children to a running end
        // position, and returns the first section whose end exceeds pposition. With child counts 3
        // and 2, positions 0-3 are section 0 and 4-6 are section 1; for position 5 the totals are
        // 4 then 7, giving 1. A position past the end, or an empty list, yields 0.
        int in = 0;
        int consition = 0;


        for (int i = 0; i < Forkliftleftbuttonlist.size(); i++) {
            consition += Forkliftleftbuttonlist.get(i).getChild_serieslist().size();

            consition += 1;

            if (pposition < consition) {
                in = i;
                break;
            }
        }
        return in;


    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the server fetch, passing three empty strings as the execute arguments.
        new GetSeriesListAsyncTask(this).execute("", "", "");
    }
    /**
     * 拿到当前项的下一个标题位置
     *
     * @param positon
     */
    private int getnexttitleposition(int positon) {
        // Sums header-plus-children counts through the given section, which gives the flat
        // position of the next section's header. With child counts 3 and 2, section 0 gives 4 and
        // section 1 gives 7, one past the last row. An index outside the list returns -1.
        int conditon = 0;
        if (positon < Forkliftleftbuttonlist.size()) {

            for (int i = 0; i <= positon; i++) {
                conditon += Forkliftleftbuttonlist.get(i).getChild_serieslist().size() + 1;
            }
            return conditon;
        } else
            return -1;


    }

    /**
     * Loads the series tree from the server under the GetSeriesList function name; the response is
     * handled in MyonPostExecute.
     */
    class GetSeriesListAsyncTask extends AppProductBaseAsyncTask {
        public GetSeriesListAsyncTask(Context context) {
            super(context, PRODUCFUNCNAME.GetSeriesList);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void MyonPostExecute(ResultEntity result) {
            // A network result is used only when one came back and the device is still connected;
            // otherwise the cache fallback in the else branch runs.
            if (result != null && TTNetWorkUtil.isNetworkConnected(FokliftSeriesSelectActivity.this)) {
                ArrayList<ProductSeriesEntity> networkbuttonlist = new ArrayList<ProductSeriesEntity>();
                // A tag of "1" marks success; any other tag leaves the list and the cache
                // untouched.
                if (
                        result != null & result.getTag().equals("1")) {
                    OutputEntity resultentity = result.getResult();
                    if (resultentity != null) {
                        List<ProductSeriesEntity> listproductchild = new ArrayList<ProductSeriesEntity>();
                        // Table 0 holds the top-level series and table 1 their children; each row
                        // is a map from column name to value.
                        List<List<Map<String, String>>> rootandseries = resultentity.getOutTable();
                        // ROOTBUTTON
                        if (rootandseries != null && rootandseries.size() > 0) {
                            List<Map<String, String>> ROOTBUTTON = rootandseries.get(0);
                            for (int ic = 0; ic < ROOTBUTTON.size(); ic++) {
                                ProductSeriesEntity item = new ProductSeriesEntity();
                                item.setSeries_id(ROOTBUTTON.get(ic).get("Series_id"));
                                item.setS_Ordernum(ROOTBUTTON.get(ic).get("S_Ordernum"));
                                item.setSeries_name(ROOTBUTTON.get(ic).get("Series_name"));
                                item.setSeries_parentid(ROOTBUTTON.get(ic).get("Series_parentid"));
                                item.setSeries_pic(ROOTBUTTON.get(ic).get("Series_pic"));
                                item.setSeries_type(ROOTBUTTON.get(ic).get("Series_type"));
                                item.setSeries_src(ROOTBUTTON.get(ic).get("Series_src"));
                                networkbuttonlist.add(item);
                            }

                        }
                        //SERIESTITLE
                        if (rootandseries != null && rootandseries.size() > 1) {
                            List<Map<String, String>> SERIESTITLE = rootandseries.get(1);
                            for (int j = 0; j < SERIESTITLE.size(); j++) {
                                ProductSeriesEntity item = new ProductSeriesEntity();
                                item.setSeries_id(SERIESTITLE.get(j).get("Series_id"));
                                item.setS_Ordernum(SERIESTITLE.get(j).get("S_Ordernum"));
                                item.setSeries_name(SERIESTITLE.get(j).get("Series_name"));
                                item.setSeries_parentid(SERIESTITLE.get(j).get("Series_parentid"));
                                item.setSeries_pic(SERIESTITLE.get(j).get("Series_pic"));
                                item.setSeries_type(SERIESTITLE.get(j).get("Series_type"));
                                item.setSeries_src(SERIESTITLE.get(j).get("Series_src"));
                                listproductchild.add(item);
                            }

                        }


                        // Both levels must be non-empty, otherwise nothing from this response is
                        // linked, cached or shown.
                        if (networkbuttonlist.size() > 0 && listproductchild.size() > 0) {


                            for (int m = 0; m < networkbuttonlist.size(); m++) {
                                for (int n = 0; n < listproductchild.size(); n++) {
                                    // Every parent is compared with every child, and a child is
                                    // attached to each top-level series whose Series_id equals its
                                    // Series_parentid. A child with no matching parent is dropped.
                                    if (networkbuttonlist.get(m).getSeries_id().equals(listproductchild.get(n).getSeries_parentid())) {
                                        networkbuttonlist.get(m).getChild_serieslist().add(listproductchild.get(n));
                                    }
                                }

                            }

                            // The tree is cached before the comparison, so the next launch starts
                            // from it even when this screen is not refreshed.
                            ForkLiftSharedPreferences.getInstance(FokliftSeriesSelectActivity.this).setProductSeries(networkbuttonlist);

                            // The string forms of the current and fetched lists decide whether to
                            // refresh, so the grid is not redrawn when the data is unchanged.
                            String local = Forkliftleftbuttonlist.toString();
                            String network = networkbuttonlist.toString();
                            if (!local.equals(network)) {
                                // Changing the list in place keeps the instance the adapter was
                                // built with; notifyDataSetChanged then redraws the grid.
                                Forkliftleftbuttonlist.clear();
                                Forkliftleftbuttonlist.addAll(networkbuttonlist);
                                adapter.notifyDataSetChanged();

                            }


                        }


                    }
                }

            } else {
                // Without a usable network result, the cache is reloaded only when the list is
                // empty, so rows already shown are kept.
                if (Forkliftleftbuttonlist.size() == 0) {
                    Forkliftleftbuttonlist.addAll(ForkLiftSharedPreferences.getInstance(FokliftSeriesSelectActivity.this).getProductSeries());
                    adapter.notifyDataSetChanged();
                }


            }


        }
    }


    public static final int GETFORKLIFTID = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GETFORKLIFTID:
                if (resultCode == RESULT_OK) {
                    // The child screen must return its entity under the "result" key; a null
                    // entity leaves this screen open.
                    ForklifiProductSeriesinfoEntity result = (ForklifiProductSeriesinfoEntity) data.getExtras().getSerializable("result");
                    if (result != null) {

                        setForkliftseries(result);

                    }
                }
        }
    }

    private void setForkliftseries(ForklifiProductSeriesinfoEntity result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        intent.putExtras(bundle);
        // Passes the chosen entity on to whoever started this screen and closes it, so the
        // selection made on the child screen completes in one step.
        setResult(RESULT_OK, intent);
        FokliftSeriesSelectActivity.this.finish();
    }

}
