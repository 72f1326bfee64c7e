/*
 * Shows menu buttons in a RecyclerView, each row an icon and a label taken from one
 * AppTitlebuttonEntity. The list given to the constructor is kept as is and read by position, so
 * its size sets the row count. Clicks are not handled here: each bound row passes its position to
 * onitemclick, which a subclass supplies.
 */
package com.belvodex.hmp_024.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.vo.entity.AppTitlebuttonEntity;

import java.util.List;

/**
 * 我的页面菜单按钮列表
 */
public abstract class TitlebuttonListAdapter extends RecyclerView.Adapter<TitlebuttonListAdapter.TitleButtonHolder> {

    /**
     * Backing list read by getItemCount and onBindViewHolder; the constructor stores the caller's
     * list itself, not a copy.
     */
    private List<AppTitlebuttonEntity> mDataList;
    private Context context;

    public TitlebuttonListAdapter(List<AppTitlebuttonEntity> mDataList, Context context) {
        this.mDataList = mDataList;
        this.context = context;
    }

    /**
     * 点击菜单项
     */
    public abstract void onitemclick(int position);

    @Override
    public TitleButtonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the item layout's own layout
        // params apply, while RecyclerView does the attaching.
        return new TitleButtonHolder(LayoutInflater.from(context).inflate(R.layout.item_titlebutton, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleButtonHolder holder, final int position) {
        AppTitlebuttonEntity entity = mDataList.get(position);
        holder.img.setImageResource(entity.getImg());
        holder.name.setText(entity.getButtonname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onitemclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class TitleButtonHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView name;

        TitleButtonHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.titlebutton_img);
            name = (TextView) view.findViewById(R.id.titlebutton_name);
        }
    }
}
