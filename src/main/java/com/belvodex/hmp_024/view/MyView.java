/*
 * Draws a level marker: a filled circle in the upper part and a text label centred along the
 * bottom, both in the single paint colour that setColor changes.
 */
package com.belvodex.hmp_024.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 积分等级刻度：圆点加分值
 */
public class MyView extends View {

    private String text = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
        // The text size is in raw pixels and is not scaled by density.
        paint.setTextSize(14);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // For example, a 60×80 view draws the circle at (30, 20) with radius 10 and puts the text
        // baseline at y = 76.
        canvas.drawCircle(cx, getHeight() / 4f, Math.min(getWidth(), getHeight()) / 6f, paint);
        canvas.drawText(text, cx, getHeight() - 4, paint);
    }
}
