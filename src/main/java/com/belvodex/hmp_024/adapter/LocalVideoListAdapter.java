/*
 * Shows downloaded videos with a thumbnail, name, formatted file size and a checkbox. The checkbox
 * writes straight into each DownloadInfo's checked flag. Because the adapter keeps the caller's
 * list by reference as its data, the caller reads the selection from the same list it passed in.
 */
package com.belvodex.hmp_024.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.belvodex.hmp_024.base.AppBaseGridAdapter;
import com.belvodex.hmp_024.base.AppBaseViewHolder;
import com.belvodex.hmp_024.download.DownloadInfo;
import com.belvodex.hmp_024.tool.MyTools;
import com.belvodex.hmp_024.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的本地视频列表，勾选后可删除
 */
public class LocalVideoListAdapter extends AppBaseGridAdapter<DownloadInfo> {

    public LocalVideoListAdapter(ArrayList<DownloadInfo> dataList) {
        // Stores the caller's list itself, not a copy, so checked flags set here are visible to
        // the caller.
        mDataList = dataList;
    }

    @Override
    public View createView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_localvideo, parent, false);
    }

    @Override
    public AppBaseViewHolder createViewHolder(View view, int viewType) {
        return new LocalVideoHolder(view);
    }

    @Override
    public void showData(AppBaseViewHolder viewHolder, int position, List<DownloadInfo> mItemDataList) {
        LocalVideoHolder holder = (LocalVideoHolder) viewHolder;
        final DownloadInfo info = mItemDataList.get(position);
        MyTools.ShowDefaultImage(info.getImgUrl(), holder.view.getContext(), holder.img_video);
        holder.tv_name.setText(info.getVideoName());
        holder.tv_size.setText(FileUtils.getFileSize(info.getFileLength()));
        // The listener is cleared before setChecked because holders are recycled. Without this,
        // setChecked would fire the listener from the previous bind and overwrite another
        // DownloadInfo's flag.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(info.isChecked());
        // Captures this row's info, so a tap updates only the item currently bound to the holder.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                info.setChecked(isChecked);
            }
        });
    }

    class LocalVideoHolder extends AppBaseViewHolder {
        ImageView img_video;
        TextView tv_name;
        TextView tv_size;
        CheckBox checkbox;

        public LocalVideoHolder(View view) {
            super(view);
            img_video = (ImageView) view.findViewById(R.id.photo1);
            tv_name = (TextView) view.findViewById(R.id.tv_Product_name);
            tv_size = (TextView) view.findViewById(R.id.filesize);
            checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }
}
