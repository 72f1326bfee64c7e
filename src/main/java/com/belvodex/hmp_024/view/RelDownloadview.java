/*
 * A download-list row whose content comes from the view_reldownload layout. After inflating, the
 * constructor looks up each child by id and stores it in a public field. Callers fill those fields
 * with the state icon and text, shadow, title, size, progress and local size.
 */
package com.belvodex.hmp_024.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_024.R;

/**
 * 下载列表项：缩略、名称、大小、进度和暂停/继续按钮
 */
public class RelDownloadview extends RelativeLayout {

    public ImageView stateimg;
    public TextView tv_state;
    public View v_shadow;
    public TextView videotitle;
    public TextView filesize;
    public ProgressBar progressbar;
    public TextView tv_localsize;

    public RelDownloadview(Context context) {
        // Rows created in code pass null attributes through the same inflation path.
        this(context, null);
    }

    public RelDownloadview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the inflated views become children of this layout, so the
        // findViewById calls below search them. An id missing from the layout leaves its field
        // null.
        LayoutInflater.from(context).inflate(R.layout.view_reldownload, this, true);
        stateimg = (ImageView) findViewById(R.id.stateimg);
        tv_state = (TextView) findViewById(R.id.tv_state);
        v_shadow = findViewById(R.id.v_shadow);
        videotitle = (TextView) findViewById(R.id.videotitle);
        filesize = (TextView) findViewById(R.id.filesize);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        tv_localsize = (TextView) findViewById(R.id.tv_localsize);
    }
}
