package com.belvodex.hmp_tools.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

/**
 * 占位图上的文字: 只靠图片显示的按钮在占位形状上写一个词。
 * 在 drawable-v24 的 layer-list 中以 &lt;drawable class="..." word="@string/..."/&gt; 叠在形状上
 */
public class WordDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word = "";

    public WordDrawable() {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme) {
        // "word" must name a string resource. Without the attribute the id is 0, and getString
        // throws Resources.NotFoundException.
        word = r.getString(attrs.getAttributeResourceValue(null, "word", 0));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The size is 40% of the height, capped so the whole word fits in 80% of the width. With
        // 100x60 bounds and 4 characters this is min(24, 20) = 20. For an empty word the width
        // term is infinite, so the height term wins.
        paint.setTextSize(Math.min(b.height() * 0.4f, b.width() * 0.8f / word.length()));
        // ascent is negative, so subtracting (ascent + descent) / 2 moves the baseline down until
        // the glyphs are centred vertically.
        canvas.drawText(word, b.exactCenterX(), b.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because only the text pixels are painted.
        return PixelFormat.TRANSLUCENT;
    }
}
