/*
 * Plays a one-shot falling-circles animation. resume scatters twelve circles above the top edge,
 * then a three-second ValueAnimator moves each one down at its own speed on every update and
 * redraws. When the animator ends, the view hides itself. pause cancels the run, clears the
 * circles and hides the view at once. The flakes list holds the circle positions, which the update
 * callback changes and onDraw reads.
 */
package com.belvodex.hmp_024.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * 授勋动画：勋章从上方飘落，播放一次后隐藏
 * resume(type)：1 每日首次登录，2 搜索，3 看视频，4 收藏
 */
public class FlakeView extends View {

    private static final long DURATION = 3000;

    /**
     * Each entry is {x, y, speed in px per second, radius}; only y changes while the animation
     * runs.
     */
    private final ArrayList<float[]> flakes = new ArrayList<float[]>(); // x, y, 速度, 半径
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private ValueAnimator animator;
    /**
     * Play time at the previous update; it turns the gap between frames into seconds.
     */
    private long lastTime;

    public FlakeView(Context context) {
        super(context);
        paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = animation.getCurrentPlayTime();
                // For example, updates at 16 ms and 32 ms give secs = 0.016, so a circle falling
                // at 300 px/s moves 4.8 px.
                float secs = (now - lastTime) / 1000f;
                lastTime = now;
                for (float[] flake : flakes) {
                    flake[1] += flake[2] * secs;
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel also fires onAnimationEnd, so pause hides the view through this listener
                // as well.
                setVisibility(GONE);
            }
        });
    }

    /**
     * 停止并隐藏
     */
    public void pause() {
        animator.cancel();
        flakes.clear();
        setVisibility(GONE);
    }

    /**
     * 播放授勋动画
     */
    public void resume(int type) {
        flakes.clear();
        // getWidth is 0 before layout, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < 12; i++) {
            // Radius is 8 to 15 dp, converted to pixels.
            float radius = (8 + random.nextInt(8)) * density;
            // x falls anywhere across the width. y starts above the top by the radius plus up to
            // 199 px, so the circles enter at staggered times. Speed is 150 to 399 dp per second.
            flakes.add(new float[]{random.nextInt(width), -radius - random.nextInt(200),
                    (150 + random.nextInt(250)) * density, radius});
        }
        // Reset to zero because the animator restarts its play time from zero.
        lastTime = 0;
        setVisibility(VISIBLE);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] flake : flakes) {
            canvas.drawCircle(flake[0], flake[1], flake[3], paint);
        }
    }
}
