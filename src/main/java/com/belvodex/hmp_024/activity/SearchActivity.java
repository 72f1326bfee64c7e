/*
 * Drives a product search screen: a text box, filled by typing or by cloud voice dictation, sends
 * a query to the product service, and the matches fill a two-column grid whose items open
 * ForkliftActivity. While the box is empty, a panel of hot products and past queries is shown.
 * Submitting a query slides the panel out, and clearing the box slides it back in and empties the
 * results. Past queries are kept as one star-separated string in private SharedPreferences,
 * rewritten on each new search and read back into the history grid. Both chip grids size each cell
 * to 1–4 of their 4 columns from the measured pixel width of its label.
 */
package com.belvodex.hmp_024.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.adapter.ForkliftProductlistAdapter;
import com.belvodex.hmp_024.aynsTask.AppProductBaseAsyncTask;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.util.JsonParser;
import com.belvodex.hmp_024.view.FlakeView;
import com.belvodex.hmp_024.view.NodataView;
import com.belvodex.hmp_024.vo.entity.ForkVideoEntity;
import com.belvodex.hmp_024.vo.entity.ForklifiProductSeriesinfoEntity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.TextView;
import com.tt.android.json.OutputEntity;
import com.tt.android.json.ResultEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppBaseActivity {
    @Override
    public void onClick(View v) {
        // Clicks reach this method because initFindViewById and initEvent register the activity as
        // the listener on these views.
        switch (v.getId()) {
            case R.id.button_search:
                // An empty box only shows a toast: no request is made, no history is written and
                // the panel stays.
                if (!TTStringUtil.isNullorEmpty(edt_search.getText().toString())) {
                    // StartSearch and StartSetHistoryRecode both read the current box text, so
                    // both run before anything can change it; the panel slide-out comes last.
                    StartSearch();
                    StartSetHistoryRecode();
                    hidensearch();
                } else {
                    TTDialogUtil.showMyToast(SearchActivity.this, getString(R.string.input_search_contenct));
                }
                break;
            case R.id.img_search_voice:
                // Clears the fragments kept from the last dictation so printResult does not join
                // them onto the new one.
                mIatResults.clear();
                // 设置参数
                setParam();
                mIatDialog.setListener(recognizerDialogListener);
                mIatDialog.show();
                break;
            case R.id.img_search_delete:
                edt_search.setText("");
                break;
            case R.id.delete_history:
                // The dialog fragment is built once in initFindViewById; only its positive action
                // erases the history.
                fragment.show(getSupportFragmentManager(), null);
                break;
        }
    }

    private void hidensearch() {
        // Animates only while the flag says shown; the flag turns false and the panel turns GONE
        // only when the slide-out ends.
        if (r_serachinfoisshow) {
            r_serachinfo.startAnimation(animout);
        }

    }

    private void showsearch() {

        // Bringing the panel back also empties the result grid, so old matches do not remain under
        // the hot and history chips.
        if (!r_serachinfoisshow) {
            r_serachinfo.startAnimation(animin);
            productdataList.clear();
            productlistAdapter.notifyDataSetChanged();
        }

    }

    private void StartSearch() {
        // The box text is the single argument of the task; matches come back in
        // GetProductSearchListAsyncTask.MyonPostExecute.
        new GetProductSearchListAsyncTask(this).execute(edt_search.getText().toString());
    }

    /**
     * History chip item: a product entity subclass that carries the query text; this code only
     * fills searchcontent, in StartGetHistoryRecode.
     */
    public class SearchRecode extends ForklifiProductSeriesinfoEntity {
        private String searchcontent;

        public String getSearchcontent() {
            return searchcontent;
        }

        public void setSearchcontent(String searchcontent) {
            this.searchcontent = searchcontent;
        }

        public String getSearchtype() {
            return searchtype;
        }

        public void setSearchtype(String searchtype) {
            this.searchtype = searchtype;
        }

        private String searchtype;


    }

    /**
     * Search request task: it shows waitLayer before running and rebuilds productdataList from the
     * reply.
     */
    public class GetProductSearchListAsyncTask extends AppProductBaseAsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitLayer.show();
        }

        public GetProductSearchListAsyncTask(Context context) {
            // PRODUCFUNCNAME.GetProductSearchList is passed to the base task as the service
            // function to call.
            super(context, PRODUCFUNCNAME.GetProductSearchList);
        }

        @Override
        public void MyonPostExecute(ResultEntity result) {
            // Closes the wait layer first, so it closes on null and failed replies as well.
            waitLayer.closeDialog();

            if (result != null) {
                // Only a tag of "1" is processed; any other reply leaves productdataList as it
                // was.
                if (result.getTag().equals("1")) {

                    if (result.getResult() != null && result.getResult().getOutTable() != null) {
                        OutputEntity list = result.getResult();
                        List<List<Map<String, String>>> resultlist = list.getOutTable();

                        // Only the first table of OutTable is read; an empty outer list also
                        // leaves the current results untouched.
                        if (resultlist.size() > 0) {
                            List<Map<String, String>> mdatalist = resultlist.get(0);
                            // Empties the shared list and notifies before the refill, so the
                            // adapter never indexes entries that are gone.
                            productdataList.clear();
                            productlistAdapter.notifyDataSetChanged();

                            // Each row map becomes one entity; a key missing from the row gives a
                            // null field, because Map.get returns null.
                            for (int i = 0; i < mdatalist.size(); i++) {
                                ForklifiProductSeriesinfoEntity entity = new ForklifiProductSeriesinfoEntity();
                                Map<String, String> map = mdatalist.get(i);
                                entity.setProduct_id(map.get("Product_id"));
                                entity.setProduct_name(map.get("Product_name"));
                                entity.setProduct_type(map.get("Product_type"));
                                entity.setProduct_tonnage(map.get("Product_tonnage"));
                                entity.setProduct_describe(map.get("Product_describe"));
                                entity.setProduct_feverno(map.get("Product_feverno"));
                                entity.setSeries_id(map.get("Series_id"));
                                entity.setProduct_isnew(map.get("Product_isnew"));

                                entity.setPicture_idShow(map.get("Picture_idShow"));
                                entity.setPicture_srcShow( map.get("Picture_srcShow"));
                                entity.setPicture_explainShow(map.get("Picture_explainShow"));
                                entity.setPicture_sizeShow(map.get("Picture_sizeShow"));

                                entity.setRoot_Series_Name(map.get("Root_Series_Name"));
                                entity.setSeries_Name(map.get("Series_Name"));
                                entity.setP_Ordernum(map.get("p_Ordernum"));
                                entity.setIsCollect(map.get("IsCollect"));
                                productdataList.add(entity);
                            }
                            // A single notify after the loop redraws the whole grid.
                            productlistAdapter.notifyDataSetChanged();
                            if (productdataList.size() > 0) {
                                // The flake view, paused when it is created, is resumed only when
                                // the search returns at least one match.
                                flakeView.resume(2);
                            }
                        }
                    }
                }

            }
            // The no-data view follows the final list content, so a failed reply after showsearch
            // has cleared the list shows it.
            if (productdataList == null || productdataList.size() == 0) {
                NodataView.setVisibility(View.VISIBLE);
            } else {
                NodataView.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    protected NodataView NodataView;
    private RelativeLayout r_serachinfo;
    private RecyclerView history_search;
    private RecyclerView hot_search;
    /**
     * True once the slide-in ends, false once the slide-out ends; onResume resyncs it from the
     * real visibility.
     */
    private boolean r_serachinfoisshow;
    private ArrayList<ForklifiProductSeriesinfoEntity> hotitemlist;

    /**
     * These lists are the same instances the adapters hold, since the adapter constructors assign
     * them to mDataList; edit them and then call notifyDataSetChanged.
     */
    private ArrayList<SearchRecode> historyitemlist;
    private HotAppBaseGridAdapter hotadapter;
    private HistoryAppBaseGridAdapter historyadapter;
    private ArrayList<ForklifiProductSeriesinfoEntity> productdataList;
    private ForkliftProductlistAdapter productlistAdapter;
    Animation animin;
    Animation animout;

    /**
     * Hot product task: it maps rows exactly like the search task, into hotitemlist, but shows no
     * wait layer.
     */
    public class GetProductHotListAsyncTask extends AppProductBaseAsyncTask {

        public GetProductHotListAsyncTask(Context context) {
            super(context, PRODUCFUNCNAME.GetProductHotList);
        }

        @Override
        public void MyonPostExecute(ResultEntity result) {

            if (result != null) {
                if (result.getTag().equals("1")) {

                    if (result.getResult() != null && result.getResult().getOutTable() != null) {
                        OutputEntity list = result.getResult();
                        List<List<Map<String, String>>> resultlist = list.getOutTable();

                        if (resultlist.size() > 0) {
                            List<Map<String, String>> mdatalist = resultlist.get(0);
                            // Clears and notifies before the refill; a reply other than "1" keeps
                            // the previous hot chips.
                            hotitemlist.clear();
                            hotadapter.notifyDataSetChanged();
                            for (int i = 0; i < mdatalist.size(); i++) {
                                ForklifiProductSeriesinfoEntity entity = new ForklifiProductSeriesinfoEntity();
                                Map<String, String> map = mdatalist.get(i);
                                entity.setProduct_id(map.get("Product_id"));
                                entity.setProduct_name(map.get("Product_name"));
                                entity.setProduct_type(map.get("Product_type"));
                                entity.setProduct_tonnage(map.get("Product_tonnage"));
                                entity.setProduct_describe(map.get("Product_describe"));
                                entity.setProduct_feverno(map.get("Product_feverno"));
                                entity.setSeries_id(map.get("Series_id"));
                                entity.setProduct_isnew(map.get("Product_isnew"));

                                entity.setPicture_idShow(map.get("Picture_idShow"));
                                entity.setPicture_srcShow( map.get("Picture_srcShow"));
                                entity.setPicture_explainShow(map.get("Picture_explainShow"));
                                entity.setPicture_sizeShow(map.get("Picture_sizeShow"));

                                entity.setRoot_Series_Name(map.get("Root_Series_Name"));
                                entity.setSeries_Name(map.get("Series_Name"));
                                entity.setP_Ordernum(map.get("p_Ordernum"));
                                entity.setIsCollect(map.get("IsCollect"));
                                hotitemlist.add(entity);
                            }

                            hotadapter.notifyDataSetChanged();
                        }
                    }
                }

            }
            if (hotitemlist!=null)
                if (hotitemlist.size() == 0) {

                }

        }

    }

    private void initHotHistory() {
        // The hot list arrives asynchronously, while history is read synchronously from
        // preferences, so the history chips can appear first.
        new GetProductHotListAsyncTask(this).execute();
        StartGetHistoryRecode();

    }

    /**
     * Preferences are opened and the editor obtained once in setLayout; every history read and
     * write uses them.
     */
    private SharedPreferences MySearchRecode;
    private SharedPreferences.Editor MySearchRecodeEditor;

    private void StartSetHistoryRecode() {
        // History is written only for at least one character, which onClick already guarantees.
        if (edt_search.getText().toString().length() >= 1) {
            String history = MySearchRecode.getString("SearchHistoryRecode", "");
            // Skips saving whenever the text occurs anywhere in the stored string, including
            // inside a longer entry: with "forklift" stored, typing "fork" saves nothing.
            if (history.indexOf(edt_search.getText().toString()) < 0) {
                // An empty history splits into one empty item, which leaves a trailing separator
                // after the new entry; String.split drops that trailing empty item when the
                // history is read back.
                String[] historyItems = history.split("★★★");
                String savestring = edt_search.getText().toString();
                if (historyItems.length>0) {
                    // The newest query goes first, followed by at most 9 older ones, so at most 10
                    // are kept. With "a★★★b" stored, typing "c" gives "c★★★a★★★b"; with 10 stored,
                    // the oldest is dropped.
                    for (int i = 0; i < 9; i++) {
                        if (i == historyItems.length) break;
                        savestring = savestring + "★★★" + historyItems[i];
                    }
                }
                MySearchRecodeEditor.putString("SearchHistoryRecode", savestring);
                // commit writes synchronously, so the reread just below sees the new value.
                MySearchRecodeEditor.commit();
            }

        }
        // Refreshes the history grid even when nothing was saved.
        StartGetHistoryRecode();
    }

    private void StartGetHistoryRecode() {
        // An empty stored string neither clears nor rebuilds the list, so whoever erases history
        // must clear historyitemlist first.
        String history = MySearchRecode.getString("SearchHistoryRecode", "");
        if (!history.equals("")) {
            String[] historyItems = history.split("★★★");
            historyitemlist.clear();
            // Entries keep their stored order, newest first.
            for (int i = 0; i < historyItems.length; i++) {
                SearchRecode recode = new SearchRecode();
                recode.setSearchcontent(historyItems[i]);
                historyitemlist.add(recode);
            }
        }
        historyadapter.notifyDataSetChanged();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        ArrayList<ForkVideoEntity> mDataList = new ArrayList<>();
        ForkVideoEntity ne;
        for (int i = 0; i < 7; i++) {
            ne = new ForkVideoEntity();
            ne.setUrl("http://img.example/UserDocument/demo/Picture/20117910332.jpg");
            mDataList.add(ne);
        }


        productdataList = new ArrayList<>();
        // Results are shown in two columns over productdataList, the same list the search task
        // fills.
        recyclerView.setLayoutManager(new GridLayoutManager(SearchActivity.this, 2));
        productlistAdapter = new ForkliftProductlistAdapter(productdataList, SearchActivity.this) {
            @Override
            public void showData(AppBaseViewHolder viewHolder, int i, List<ForklifiProductSeriesinfoEntity> mItemDataList) {
                super.showData(viewHolder, i, mItemDataList);
                if (i == productdataList.size()) {
                    TTNetWorkUtil.isNetworkConnected(SearchActivity.this);
                }
            }

            @Override
            public void MineItemClick(int position) {
                TTLogUtil.i(position + "");
                Intent intent2 = new Intent();
                intent2.putExtra("tag", "search");
                intent2.setClass(SearchActivity.this, ForkliftActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ForkliftProduct", productdataList.get(position));
                intent2.putExtras(bundle);
                SearchActivity.this.startActivity(intent2);

            }


        };
        recyclerView.setAdapter(productlistAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        hotitemlist = new ArrayList<>();
        historyitemlist = new ArrayList<>();
        // Both chip grids have 4 spans; each chip's span count comes from its adapter's
        // getItemViewType.
        GridLayoutManager layoutManagerhistory = new GridLayoutManager(this,4);
        GridLayoutManager layoutManagerhot = new GridLayoutManager(this, 4);
        history_search.setLayoutManager(layoutManagerhistory);
        hot_search.setLayoutManager(layoutManagerhot);

        historyadapter = new HistoryAppBaseGridAdapter(historyitemlist) {
            @Override
            public void itemclick(int position) {
                // Tapping a history chip only fills the box; afterTextChanged swaps the icons, but
                // no search starts until the search button is pressed.
                edt_search.setText(historyitemlist.get(position).getSearchcontent());
            }
        };

        layoutManagerhistory.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // The value called view type here is used as the span size, 1 to 4.
                return historyadapter.getItemViewType(position);
            }
        });


        hotadapter = new HotAppBaseGridAdapter(hotitemlist) {
            @Override
            public void itemclick(int position) {
                // Tapping a hot chip skips the search and opens the detail screen with the same
                // extras as a result tap.
                Intent intent = new Intent();
                intent.setClass(SearchActivity.this, ForkliftActivity.class);
                intent.putExtra("tag", "search");
                Bundle bundle = new Bundle();
                bundle.putSerializable("ForkliftProduct", hotitemlist.get(position));
                intent.putExtras(bundle);
                SearchActivity.this.startActivity(intent);
            }
        };
        layoutManagerhot.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                return hotadapter.getItemViewType(position);
            }
        });

        hot_search.setAdapter(hotadapter);
        history_search.setAdapter(historyadapter);
        hot_search.setItemAnimator(new DefaultItemAnimator());
        history_search.setItemAnimator(new DefaultItemAnimator());
        // Adapters and layout managers are attached before the fetch, so the first notify has a
        // grid to draw into.
        initHotHistory();


    }


    private RecyclerView recyclerView;
    private ImageView delete_history;
    private ImageView button_search;
    private EditText edt_search;
    private ImageView img_search_voice;
    private ImageView img_search_delete;
    private SpeechSynthesizer mIat;
    // 语音听写UI
    private RecognizerDialog mIatDialog;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_search);
        // Opened here so that the history reads in initData and the click handlers have
        // preferences to use.
        MySearchRecode = this.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        MySearchRecodeEditor = MySearchRecode.edit();

    }
@Override
    protected void onResume() {
        super.onResume();
        // Resyncs the flag from real visibility, so hidensearch and showsearch choose their
        // animation from the panel's current state.
        if (r_serachinfo.getVisibility()==View.VISIBLE) r_serachinfoisshow=true;
        else r_serachinfoisshow=false;
    }
    private TextView tvcontent;

    @Override
    protected void initFindViewById() {
        // The activity's own text view; both chip adapters borrow its TextPaint to measure labels
        // in getItemViewType.
        tvcontent= (TextView) findViewById(R.id.tvcontent);
        container = (RelativeLayout) findViewById(R.id.container);
        // The flake view is added to the container in code and kept paused until a search returns
        // matches.
        flakeView = new FlakeView(this);
        container.addView(flakeView);
        flakeView.pause();
        delete_history = (ImageView) findViewById(R.id.delete_history);
        delete_history.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.id_searchlist);
        img_search_voice = (ImageView) findViewById(R.id.img_search_voice);
        img_search_delete = (ImageView) findViewById(R.id.img_search_delete);
        edt_search = (EditText) findViewById(R.id.edt_search_search);
        button_search = (ImageView) findViewById(R.id.button_search);
        r_serachinfo = (RelativeLayout) findViewById(R.id.r_serachinfo);
        NodataView = (NodataView) findViewById(R.id.nodataview);
        hot_search = (RecyclerView) findViewById(R.id.hot_search);
        history_search = (RecyclerView) findViewById(R.id.history_search);
        // Both animations are loaded once; their listeners below set the panel visibility and the
        // shown flag.
        animout = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
        animin = AnimationUtils.loadAnimation(this, R.anim.slide_up_in);

        animout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only after the slide-out, so the motion stays visible.
                r_serachinfo.setVisibility(View.GONE);
                r_serachinfoisshow = false;
            }
        });
        animin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
               // VISIBLE is set at the start, so the slide-in can be seen.
               r_serachinfo.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                 r_serachinfoisshow = true;
            }
        });
        // Theme id 0 selects the light dialog style; any other id selects the default style.
        boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
        builder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog){
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                // Erases the stored history and clears the in-memory list; StartGetHistoryRecode
                // would not clear it for an empty string.
                MySearchRecodeEditor.putString("SearchHistoryRecode", "");
                MySearchRecodeEditor.commit();
                historyitemlist.clear();
                historyadapter.notifyDataSetChanged();
                StartGetHistoryRecode();

            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        ((SimpleDialog.Builder)builder).title(getString(R.string.sure_delete_search))
                .positiveAction(getString(R.string.ok))
                .negativeAction(getString(R.string.cancel));

        // Built once and reused on every press of delete_history.
        fragment = DialogFragment.newInstance(builder);


    }

    DialogFragment fragment;
    private RelativeLayout container;
    private FlakeView flakeView;
    private Dialog.Builder builder = null;

    @Override
    protected void initEvent() {
        // The speech utility is created with the app id from Config before the synthesizer and
        // dialog that depend on it.
        SpeechUtility.createUtility(SearchActivity.this, Config.Speechappidkey);
        mIat = SpeechSynthesizer.createSynthesizer(SearchActivity.this, null);
        // The dialog's init listener ignores the returned code.
        mIatDialog = new RecognizerDialog(SearchActivity.this, mInitListener);

        img_search_voice.setOnClickListener(this);
        img_search_delete.setOnClickListener(this);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the voice icon and a non-empty one shows the clear icon, so
                // only one is visible at a time.
                String str_temp = edt_search.getText().toString();
                if (str_temp.isEmpty()) {
                    img_search_voice.setVisibility(View.VISIBLE);
                    img_search_delete.setVisibility(View.GONE);
                } else {
                    img_search_voice.setVisibility(View.GONE);
                    img_search_delete.setVisibility(View.VISIBLE);
                }
                // Any path that empties the box, such as the clear icon or empty dictation, brings
                // the panel back through showsearch.
                if (edt_search.getText().toString().equals("")) {
                    showsearch();
                }
            }
        });
        button_search.setOnClickListener(this);

    }

    /**
     * Hot chip adapter over product entities; the instance in initData supplies itemclick.
     */
    public abstract class HotAppBaseGridAdapter extends AppBaseGridAdapter<ForklifiProductSeriesinfoEntity> {

        public HotAppBaseGridAdapter(ArrayList<ForklifiProductSeriesinfoEntity> list) {
            mDataList = list;
        }

        public abstract void itemclick(int position);


        @Override
        public void showData(AppBaseViewHolder viewHolder, int i, List<ForklifiProductSeriesinfoEntity> mItemDataList) {
            HotViewhoder viewhoder = (HotViewhoder) viewHolder;
            viewhoder.tvcontent.setText(mItemDataList.get(i).getProduct_name());
            // The position is stored in the view tag and read back on click; showData rebinds it,
            // so recycled views report their new position.
            viewhoder.tvcontent.setTag(i);
            viewhoder.tvcontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    itemclick(position);
                }
            });
        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int i) {
            return new HotViewhoder(view);
        }

        @Override
        public View createView(ViewGroup viewGroup, int i) {
            // Hot chips reuse the history chip layout; the view type argument is not used when
            // inflating.
            return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemhistory, viewGroup, false);
        }

        @Override
        public int getItemViewType(int position) {
            // Loads the label into the shared measuring view before reading its paint.
            tvcontent.setText(mDataList.get(position).getProduct_name());

            // A quarter of the history grid width in pixels, with integer division before the
            // cast. For a width of 803 the quarter is 200: a 350-pixel label gets 2 spans, one
            // over 600 gets 4. Before layout the width is 0, so every non-empty label gets 4.
            float screenwidth = (float) (history_search.getWidth() / 4);
            TextPaint paint = tvcontent.getPaint();
            float text_width = paint.measureText(mDataList.get(position).getProduct_name());
            if (text_width <= screenwidth) {
                return 1;
            } else if (text_width > screenwidth && text_width <= 2 * screenwidth) {
                return 2;
            } else if (text_width > 2 * screenwidth && text_width <= 3 * screenwidth) {
                return 3;
            } else {
                return 4;
            }
        }
    }

    public class HotViewhoder extends AppBaseViewHolder {


        private android.widget.TextView tvcontent;

        public HotViewhoder(View view) {
            super(view);
            tvcontent = (android.widget.TextView) view.findViewById(R.id.tvcontent);
        }
    }

    /**
     * History chip adapter, the same as the hot one but over SearchRecode, with labels from
     * getSearchcontent.
     */
    public abstract class HistoryAppBaseGridAdapter extends AppBaseGridAdapter<SearchRecode> {

        public HistoryAppBaseGridAdapter(ArrayList<SearchRecode> list) {
            mDataList = list;
        }

        public abstract void itemclick(int position);


        @Override
        public void showData(AppBaseViewHolder viewHolder, int i, List<SearchRecode> mItemDataList) {
            HistoryViewhoder viewhoder = (HistoryViewhoder) viewHolder;
            viewhoder.tvcontent.setText(mItemDataList.get(i).getSearchcontent());
            viewhoder.tvcontent.setTag(i);
            viewhoder.tvcontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    itemclick(position);
                }
            });
        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int i) {
            return new HistoryViewhoder(view);
        }

        @Override
        public View createView(ViewGroup viewGroup, int i) {
            return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemhistory, viewGroup, false);
        }

        @Override
        public int getItemViewType(int position) {
            tvcontent.setText(mDataList.get(position).getSearchcontent());

            // Same span rule as the hot adapter: label width compared with one, two and three
            // quarters of the history grid width.
            float screenwidth = (float) (history_search.getWidth() / 4);
            TextPaint paint = tvcontent.getPaint();
            float text_width = paint.measureText(mDataList.get(position).getSearchcontent());
            if (text_width <= screenwidth) {
                return 1;
            } else if (text_width > screenwidth && text_width <= 2 * screenwidth) {
                return 2;
            } else if (text_width > 2 * screenwidth && text_width <= 3 * screenwidth) {
                return 3;
            } else {
                return 4;
            }
        }
    }

    public class HistoryViewhoder extends AppBaseViewHolder {


        private android.widget.TextView tvcontent;

        public HistoryViewhoder(View view) {
            super(view);
            tvcontent = (android.widget.TextView) view.findViewById(R.id.tvcontent);
        }
    }


    /**
     * 听写监听器。
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every callback, partial or last, passes through printResult, so the box fills in as
            // dictation proceeds.
            printResult(results);
        }

        /**
         * 识别回调错误.
         */
        @Override
        public void onError(SpeechError error) {
        }

    };
    /**
     * Insertion order is kept, so fragments join in arrival order; a repeated sn replaces its
     * earlier text in place.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    private void printResult(RecognizerResult results) {
        // Plain text of this fragment, extracted by JsonParser from the result JSON.
        String text = JsonParser.parseIatResult(results.getResultString());

        TTLogUtil.i("text:" + text);
        // Stays null when the JSON does not parse; the map then stores the fragment under a null
        // key.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            TTLogUtil.i("resultJson:" + resultJson);
            sn = resultJson.optString("sn");
            TTLogUtil.i("sn:" + sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // Rebuilds the full sentence from all fragments received since the voice button was
        // pressed.
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        String str_search_voice = resultBuffer.toString();
        // Removes every full-width 。 before writing the text, which fires the TextWatcher and
        // swaps the icons.
        str_search_voice = str_search_voice.replace("。", "");
        edt_search.setText(str_search_voice);
    }

    /**
     * 初始化Listener。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
        }
    };

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
    }

}
