/*
 * Shows the user's credit score and level, a row of level markers with a progress bar, a table of
 * credit levels, and a paged list of credit records. Every fetch goes through MyAccountAsyncTask,
 * which asks the service for page Jifenpage on a background thread. A successful result replaces
 * the level list, saves it to preferences and redraws the markers, then appends the records to the
 * detail list. StartGet is cleared when a task is built and set again when it finishes, so
 * scrolling and refresh start nothing while a fetch is running. Levels cached in preferences are
 * shown before the first response arrives.
 */
package com.belvodex.hmp_024.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseActivity;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.service.impl.CommonServiceImpl;
import com.belvodex.hmp_024.tool.ForkLiftSharedPreferences;
import com.belvodex.hmp_024.view.MyView;
import com.belvodex.hmp_024.vo.entity.AccountMesage;
import com.belvodex.hmp_024.vo.entity.JifengEntity;
import com.belvodex.hmp_024.vo.entity.JifengType;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;

public class Mine_AccountActivity extends AppBaseActivity {

    /**
     * Page of credit records to request. It starts at 1, goes up by one before each
     * scroll-triggered fetch, is reset to 1 by refresh, and is stepped back in onPostExecute when
     * the page is not obtained.
     */
    private int Jifenpage = 1;

    private RecyclerView recyclerViewjifen, recyclerViewjifentype;

    private ArrayList<JifengType> arrayListtype;
    private ArrayList<JifengEntity> arrayListvalue;
    private JifenTypeAdapter typeAdapter;
    private JifenValueAdapter valueAdapter;

    /**
     * Hex colours without the leading '#', which is added before Color.parseColor. They are picked
     * by level position: JifenTypeAdapter uses row position - 1 and initScroll uses the level
     * index.
     */
    private String[] pointcolor = {"D00025", "4656EC", "05ADE5", "FE6C03", "55C065", "959595",
            "00FF00", "00FF00", "00FF00", "00FF00", "00FF00", "00FF00", "00FF00"};
    public static AlertDialog dialog;
    private LinearLayout Ponit_space;
    private TextView integra, userlevel;
    private ImageView refresh;
    private ProgressBar userleverprogress;
    private Animation circle_anim;
    private Activity activity;

    /**
     * Holds the latest successful response. Before the first response it is a freshly built
     * AccountMesage.
     */
    private AccountMesage mesage = new AccountMesage();

    /**
     * False from the moment a MyAccountAsyncTask is constructed until its onPostExecute runs. The
     * scroll and refresh listeners start a fetch only while it is true.
     */
    private boolean StartGet = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // First request uses the initial page value of 1.
        new Mine_AccountActivity.MyAccountAsyncTask(this).execute();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fragment_mineaccount);
    }

    @Override
    protected void initFindViewById() {

        refresh = (ImageView) findViewById(R.id.refresh);
        circle_anim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);//动画
        LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
        circle_anim.setInterpolator(interpolator);

        integra = (TextView) findViewById(R.id.integra);
        userlevel = (TextView) findViewById(R.id.userlevel);
        Ponit_space = (LinearLayout) findViewById(R.id.Ponit_space);
        userleverprogress = (ProgressBar) findViewById(R.id.userleverprogress);

        recyclerViewjifen = (RecyclerView) findViewById(R.id.recyclerview1);
        recyclerViewjifentype = (RecyclerView) findViewById(R.id.recyclerview2);


        arrayListvalue = new ArrayList<>();
        arrayListtype = new ArrayList<>();

        // Cached levels from preferences fill the level table straight away, before the network
        // answers.
        arrayListtype.addAll(ForkLiftSharedPreferences.getInstance(this).getJifengType());

        // initScroll reads the first level for the progress maximum, so it is only called when at
        // least one level exists.
        if (arrayListtype.size() > 0) {
            initScroll();
        }

        // A grid with one column works as a plain vertical list.
        recyclerViewjifen.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerViewjifentype.setLayoutManager(new GridLayoutManager(this, 1));

        // The adapter keeps this very list as its data, so clearing arrayListvalue on refresh also
        // empties the adapter.
        valueAdapter = new JifenValueAdapter(arrayListvalue, this);
        typeAdapter = new JifenTypeAdapter(arrayListtype, this);

        recyclerViewjifen.setAdapter(valueAdapter);
        recyclerViewjifentype.setAdapter(typeAdapter);

        recyclerViewjifen.setItemAnimator(new DefaultItemAnimator());
        recyclerViewjifentype.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initEvent() {
        recyclerViewjifen.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                GridLayoutManager gManager = (GridLayoutManager) recyclerViewjifen.getLayoutManager();//在onScrolled回调中使用是安全的。
                int lastVisibleItem = gManager.findLastVisibleItemPosition();
                // getItemCount adds a footer row, so the last position is the footer. Reaching it
                // means every record has been scrolled past. With 10 records the count is 11, and
                // position 10 triggers the fetch.
                if (lastVisibleItem == valueAdapter.getItemCount() - 1) { //滑动到最后一个条目，请求新数据。
                    if (StartGet) {
                        // The page moves forward before the task starts. If page 3 fails,
                        // onPostExecute drops the counter back to 2, and the next scroll to the
                        // end asks for page 3 again.
                        Jifenpage++;
                        new Mine_AccountActivity.MyAccountAsyncTask(Mine_AccountActivity.this).execute();
                    }

                }

            }
        });
        refresh.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StartGet) {
                    if (circle_anim != null) {
                        refresh.startAnimation(circle_anim);
                    }
                    // Refresh starts again from page 1. Setting have to true brings back the
                    // loading text in the footer, and clearing the records before the fetch stops
                    // the old pages from staying on screen.
                    Jifenpage = 1;
                    valueAdapter.have = true;

                    arrayListvalue.clear();
                    valueAdapter.notifyDataSetChanged();
                    new Mine_AccountActivity.MyAccountAsyncTask(Mine_AccountActivity.this).execute();
                }

            }
        });
    }


    /**
     * Credit record list with one extra footer row at the end. The footer text shows whether more
     * pages may still come.
     */
    public class JifenValueAdapter extends AppBaseGridAdapter<JifengEntity> {

        Context context;
        /**
         * Set to false once a page arrives null or empty. Only refresh sets it back to true.
         */
        boolean have = true;

        /**
         * Appends one page of records. It notifies in every case, so the footer text updates even
         * when nothing was added.
         */
        public void adddatalist(ArrayList<JifengEntity> list) {
            if (list == null || list.size() == 0) {
                have = false;
            }
            if (list != null) {
                mDataList.addAll(list);
            }
            notifyDataSetChanged();
        }


        public JifenValueAdapter(ArrayList<JifengEntity> mItemDataList, Context context) {
            mDataList = mItemDataList;
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the footer row at position mDataList.size().
            return mDataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The layout resource id doubles as the view type. createView inflates it, and the
            // holder constructor checks it to decide which views to look up.
            return position == mDataList.size() ? R.layout.recycleviewfoot : R.layout.mineaccountitem1;
        }

        @Override
        public void showData(AppBaseViewHolder viewHolder, int position, List<JifengEntity> mItemDataList) {
            JifengViewholder holder = (JifengViewholder) viewHolder;
            if (position == mDataList.size()) {
                // Footer row: it shows the loading string while have is true, otherwise the
                // finished text.
                holder.footertext.setText(have ? context.getString(R.string.Loading) : "已经加载完毕");
            } else {
                JifengEntity entity = mItemDataList.get(position);
                holder.integral.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
                // The score is shown with a leading plus sign, so a value of 5 reads "+5".
                holder.integral.setText("+" + entity.getCreditAddScore());
                holder.time.setText(entity.getOperateDate());
                holder.event.setText(entity.getCreditDesc());
            }

        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int viewType) {
            return new JifengViewholder(view, viewType);
        }


        @Override
        public View createView(ViewGroup parent, int layoutId) {
            context = parent.getContext();
            return LayoutInflater.from(context).inflate(layoutId, null);
        }

        /**
         * Looks up only the views of its own layout: time, event and integral for record rows,
         * footertext for the footer. The rest stay null.
         */
        class JifengViewholder extends AppBaseViewHolder {

            TextView time, event, integral;
            TextView footertext;

            public JifengViewholder(View itemView, int viewType) {
                super(itemView);
                if (viewType == R.layout.mineaccountitem1) {
                    time = (TextView) itemView.findViewById(R.id.time);
                    event = (TextView) itemView.findViewById(R.id.event);
                    integral = (TextView) itemView.findViewById(R.id.integral);
                } else {
                    footertext = (TextView) itemView.findViewById(R.id.footertext);
                }
            }
        }
    }


    /**
     * Level table. Position 0 is a header row showing the Levertype string, and each later
     * position shows the level at position - 1 in arrayListtype.
     */
    public class JifenTypeAdapter extends AppBaseGridAdapter<JifengType> {


        private Context context;

        public JifenTypeAdapter(ArrayList<JifengType> mItemDataList, Context context1) {
            mDataList = mItemDataList;
        }

        @Override
        public int getItemCount() {
            // The extra 1 is the header row at position 0.
            return mDataList.size() + 1;
        }

        @Override
        public void showData(AppBaseViewHolder viewHolder, int position, List<JifengType> mItemDataList) {
            JifenTypeViewholder holder = (JifenTypeViewholder) viewHolder;
            if (position == 0) {
                holder.title.setText(getString(R.string.Levertype));
                holder.content.setVisibility(View.GONE);
                holder.type.setVisibility(View.GONE);
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
                holder.content.setVisibility(View.VISIBLE);
                // Subtracting 1 skips the header. Row 1 shows the first level, coloured with
                // pointcolor[0].
                JifengType entity = mItemDataList.get(position - 1);
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setText(entity.getLevelName());
                holder.integral.setText(entity.getLevelScore());
                if (pointcolor[position - 1] != null) {
                    // One colour is used twice: as the background of the level name and as the
                    // text colour of its score.
                    holder.type.setBackgroundColor(Color.parseColor("#" + pointcolor[position - 1]));
                    holder.integral.setTextColor(Color.parseColor("#" + pointcolor[position - 1]));
                }
            }
        }

        @Override
        public AppBaseViewHolder createViewHolder(View view, int viewType) {
            return new JifenTypeViewholder(view);
        }

        @Override
        public View createView(ViewGroup parent, int layoutId) {
            context = parent.getContext();
            // layoutId is ignored. Every row, the header included, uses mineaccountitem2, and
            // showData switches between the title view and the content views.
            return LayoutInflater.from(context).inflate(R.layout.mineaccountitem2, null);

        }

        class JifenTypeViewholder extends AppBaseViewHolder {
            TextView integral, unit, event, type, title;
            LinearLayout content;

            public JifenTypeViewholder(View itemView) {
                super(itemView);
                event = (TextView) itemView.findViewById(R.id.event);
                integral = (TextView) itemView.findViewById(R.id.integral);
                type = (TextView) itemView.findViewById(R.id.type);
                unit = (TextView) itemView.findViewById(R.id.unit);
                title = (TextView) itemView.findViewById(R.id.title);
                content = (LinearLayout) itemView.findViewById(R.id.content);
            }
        }
    }

    /**
     * Writes the score and level text, then rebuilds the marker row from scratch. It walks the
     * levels from the last index to the first, adding one MyView per level that is labelled with
     * its score and coloured by pointcolor[i]. Last comes the progress bar.
     */
    public void initScroll() {

        integra.setText(mesage.getUserCreditScore());
        userlevel.setText(mesage.getUserCreditLevel());
        Ponit_space.removeAllViews();

        // True until the walk meets the first level whose score is at least the user's score. With
        // level scores [1000, 500, 100] and a user score of 300, index 2 fails (300 > 100) and
        // index 1 matches (300 <= 500), so the level label gets pointcolor[2]. After a match no
        // more levels are checked.
        boolean now = true;


        ArrayList<JifengType> arrayList = new ArrayList<>();
        arrayList.addAll(arrayListtype);
        for (int i = arrayList.size() - 1; i >= 0; i--) {
            MyView myView = new MyView(this);
            myView.setText(arrayList.get(i).getLevelScore());
            myView.setColor(Color.parseColor("#" + pointcolor[i]));
            myView.setLayoutParams(new LinearLayout.LayoutParams(40, 60));
            if (now) {
                try {
                    // A non-numeric score throws here. It is caught and logged, now stays true,
                    // and the next level is tried.
                    int userlever = Integer.parseInt(mesage.getUserCreditScore());
                    int prelever = Integer.parseInt(arrayList.get(i).getLevelScore());
                    if (userlever <= prelever) {
                        now = false;
                        // Keeps i + 1 inside the bounds of pointcolor.
                        if (i + 1 > 0 && i + 1 < pointcolor.length) {
                            userlevel.setBackgroundColor(Color.parseColor("#" + pointcolor[i + 1]));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each level except index 0 is wrapped in a zero-width RelativeLayout with a
            // horizontal weight of 1 for the last index, which is added first, and 2 for the rest.
            // This spreads the markers across the row. Index 0 goes in bare, at its fixed 40 by 60
            // size, at the end of the row.
            if (i != 0) {
                RelativeLayout view = new RelativeLayout(this);
                if (i == arrayList.size() - 1) {
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, 60, 1));
                } else {
                    view.setLayoutParams(new LinearLayout.LayoutParams(0, 60, 2));
                }
                view.addView(myView);
                Ponit_space.addView(view);
            } else {
                Ponit_space.addView(myView);
            }
        }


        try {
            // The bar's maximum is the first level's score and its progress is the user's score. A
            // first level of 1000 and a score of 300 fill the bar to 30%. A non-numeric value is
            // logged, and the bar keeps any setting made before the exception.
            userleverprogress.setMax(Integer.parseInt(arrayListtype.get(0).getLevelScore()));
            userleverprogress.setProgress(Integer.parseInt(mesage.getUserCreditScore()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One fetch of page Jifenpage. The constructor runs on the UI thread and blocks further
     * fetches, doInBackground calls the service, and onPostExecute applies the result back on the
     * UI thread.
     */
    public class MyAccountAsyncTask extends AsyncTask<Object, Void, Object> {
        private Context context;
        private CommonServiceImpl commonServiceImpl;

        public MyAccountAsyncTask(Context context) {
            this.context = context;
            // Cleared here, before execute is called, so a second scroll event can't start another
            // task before this one begins.
            StartGet = false;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The service object is built on the UI thread before the background work starts.
            commonServiceImpl = new CommonServiceImpl(context);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Without a network connection it returns null, which onPostExecute treats as a
            // failure and answers by stepping the page back.
            if (!TTNetWorkUtil.isNetworkAvailable(context)) {
                return null;
            }

            return commonServiceImpl.GetUserCreditList(Jifenpage);
        }

        @Override
        protected void onPostExecute(Object object) {
            // Runs first so that a failed or empty result also re-enables fetching and stops the
            // refresh spin.
            StartGet = true;
            if (circle_anim != null) {
                refresh.clearAnimation();
            }
            super.onPostExecute(object);
            if (object != null) {
                BaseInputEntity<AccountMesage> baseInputEntity = (BaseInputEntity<AccountMesage>) object;
                // Tag "1" marks success. Any other tag, or a null result, falls through to the
                // page decrement.
                if (baseInputEntity.getTag().equals("1")) {
                    mesage = baseInputEntity.getResult();
                    if(mesage.getCreditLevelList().toString()!= ForkLiftSharedPreferences.getInstance(Mine_AccountActivity.this).getJifengType().toString()){
                        // Replaces the level table with the server's list and saves it to
                        // preferences, where the next launch reads it. The markers are redrawn
                        // only when there is at least one level.
                        arrayListtype.clear();
                        arrayListtype.addAll(mesage.getCreditLevelList());
                        ForkLiftSharedPreferences.getInstance(Mine_AccountActivity.this).setJifengType(arrayListtype);
                        typeAdapter.notifyDataSetChanged();
                        if (arrayListtype.size() > 0) {
                            initScroll();
                        }
                    }
                    // Appends this page's records. A null or empty page sets have to false, which
                    // switches the footer to the finished text.
                    valueAdapter.adddatalist(mesage.getUserCreditDetailList().getList());
                    return;
                }
            }
            // 该页未取到，下次滚动时重新获取
            Jifenpage--;
        }
    }

}
