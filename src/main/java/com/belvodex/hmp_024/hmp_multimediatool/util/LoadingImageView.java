/*
 * A layout that fills itself with a center-cropped image and can overlay a spinning progress image
 * with a centered number. showProgress creates the spinner and label once and adds them,
 * setProgress writes the number, and closeProgress stops the spin and removes both. onLayout
 * resizes the overlays to a third of the view's shorter side whenever that size changes.
 */
package com.belvodex.hmp_024.hmp_multimediatool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingImageView extends RelativeLayout {

    ImageView showImageView = null;
    ImageView progressImageView;
    RelativeLayout.LayoutParams progressImageViewLayoutParams;
    TextView progressTextView;
    /**
     * Holds the size last applied to the overlays. It starts at 200 to match the fixed size used
     * by initProgressImageView, so onLayout replaces the layout params only when its computed size
     * differs.
     */
    int progressSize = 200;
    Context context;

    public LoadingImageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * All three constructors call this method. The picture is added first, so overlays added later
     * draw above it.
     */
    private void initView() {
        showImageView = new ImageView(context);
        showImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams showImageViewLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(showImageView, showImageViewLayoutParams);
    }

    /**
     * 显示进度
     *
     * @param progressRes
     */
    public void showProgress(int progressRes) {
        initProgressImageView(progressRes);
    }

    /**
     * 去除进度显示
     */
    public void closeProgress() {
        // The null checks let this run before showProgress. The views stay in their fields and are
        // reused by the next showProgress.
        if (progressImageView != null) {
            progressImageView.clearAnimation();
            this.removeView(progressImageView);
        }
        if (progressTextView != null) {
            this.removeView(progressTextView);
        }
    }

    /**
     * 初始化旋转图片
     *
     * @param progressRes
     */

    private void initProgressImageView(int progressRes) {
        // The spinner and label are created only once; later calls reuse the same instances.
        if (progressImageView == null) {
            progressImageView = new ImageView(context);
        }
        if (progressTextView == null) {
            progressTextView = new TextView(context);
            progressTextView.setGravity(Gravity.CENTER);
        }
        // The animation rotates the image 0 to 360 degrees about its own centre every 2000 ms and
        // repeats without end.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(2000);
        // Both overlays share one centered 200 by 200 params object; onLayout later swaps in
        // separate params sized from the view.
        progressImageViewLayoutParams = new LayoutParams(
                200, 200);
        progressImageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressImageView.setImageResource(progressRes);
        progressImageView.setAnimation(animation);

        addView(progressImageView, progressImageViewLayoutParams);
        // The label is added after the spinner, so the number draws on top of the spinner's
        // centre.
        addView(progressTextView, progressImageViewLayoutParams);
        animation.startNow();

    }

    /**
     * 设置进度
     *
     * @param progressNumber
     */
    public void setProgress(int progressNumber) {
        // This method may be called only after showProgress has created the label; before that,
        // progressTextView is null.
        progressTextView.setText(progressNumber + "");
    }

    /**
     * 设置显示的图片
     *
     * @param bm
     */
    public void setImageBitmap(Bitmap bm) {
        if (showImageView != null) {
            showImageView.setImageBitmap(bm);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int _tmpprogressSize = 200;
        // The overlay size is a third of the shorter side. For example, a 600 by 900 view gives
        // 200, a 900 by 600 view gives 200, and a 300 by 300 view gives 100.
        if (getWidth() <= getHeight()) {
            _tmpprogressSize = getWidth() / 3;
        } else {
            _tmpprogressSize = getHeight() / 3;
        }
        // the progress views exist only after showProgress
        if (_tmpprogressSize != progressSize && progressImageView != null && progressTextView != null) {
            // Updating only on change avoids calling setLayoutParams again on every layout pass
            // with the same size.
            progressSize = _tmpprogressSize;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    progressSize, progressSize);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressImageView.setLayoutParams(layoutParams);
            progressTextView.setLayoutParams(layoutParams);
        }
    }

}
