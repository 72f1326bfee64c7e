/*
 * Builds a title bar in code: a left icon, a right-aligned row of two icons, and a centre slot
 * that holds both a text and an image. All five start GONE. Callers turn parts on or off with the
 * show and hiden methods, which return this so calls can chain, and use the getters to set content
 * and click handlers. Each icon is a 48 dp square.
 */
package com.belvodex.hmp_024.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左图标、中间文字/图片、右侧两个图标
 */
public class TitleBarView extends RelativeLayout {

    private ImageView LImageone;
    private ImageView RImageone;
    private ImageView RImagetwo;
    private ImageView CentetImage;
    private TextView CenterText;

    public TitleBarView(Context context) {
        super(context);
        init(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 48 dp converted to pixels; for example, density 2.0 gives 96.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LImageone = new ImageView(context);
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(LImageone, lp);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(LinearLayout.HORIZONTAL);
        // The row's width wraps its icons, so a GONE icon takes no space and the visible one sits
        // against the right edge.
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(right, lp);
        RImageone = new ImageView(context);
        right.addView(RImageone, new LinearLayout.LayoutParams(size, size));
        RImagetwo = new ImageView(context);
        right.addView(RImagetwo, new LinearLayout.LayoutParams(size, size));

        CenterText = new TextView(context);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CenterText and CentetImage share the parent's centre. The image is added later, so it
        // draws on top when both are visible.
        lp.addRule(CENTER_IN_PARENT);
        addView(CenterText, lp);

        CentetImage = new ImageView(context);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size);
        lp.addRule(CENTER_IN_PARENT);
        addView(CentetImage, lp);

        // Nothing shows until a show method is called.
        LImageone.setVisibility(GONE);
        RImageone.setVisibility(GONE);
        RImagetwo.setVisibility(GONE);
        CentetImage.setVisibility(GONE);
        CenterText.setVisibility(GONE);
    }

    /**
     * 隐藏搜索栏（此标题栏不含搜索栏）
     */
    public TitleBarView hidenSearbarall() {
        // The bar has no search field, so this only returns this, keeping chains that call it
        // working.
        return this;
    }

    public TitleBarView showLImageone() {
        LImageone.setVisibility(VISIBLE);
        return this;
    }

    public TitleBarView showRImageone() {
        RImageone.setVisibility(VISIBLE);
        return this;
    }

    public TitleBarView hidenRImageone() {
        RImageone.setVisibility(GONE);
        return this;
    }

    public TitleBarView showRImagetwo() {
        RImagetwo.setVisibility(VISIBLE);
        return this;
    }

    public TitleBarView showCenterText() {
        CenterText.setVisibility(VISIBLE);
        return this;
    }

    public TitleBarView hidenCenterText() {
        CenterText.setVisibility(GONE);
        return this;
    }

    public TitleBarView showCentetImage() {
        CentetImage.setVisibility(VISIBLE);
        return this;
    }

    public TitleBarView hidenCentetImage() {
        CentetImage.setVisibility(GONE);
        return this;
    }

    public ImageView getLImageone() {
        return LImageone;
    }

    public ImageView getRImageone() {
        return RImageone;
    }

    public ImageView getRImagetwo() {
        return RImagetwo;
    }

    public ImageView getCentetImage() {
        return CentetImage;
    }

    public TextView getCenterText() {
        return CenterText;
    }
}
