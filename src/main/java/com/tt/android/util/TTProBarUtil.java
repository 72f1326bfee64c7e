/*
 * Creates a horizontal, determinate ProgressBar with a range of 0 to 100. Its fill is a rounded
 * rectangle clipped from the left, so the visible width grows with progress.
 */
package com.tt.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * 进度条工具类
 * 类型：TT
 * 
 */
public class TTProBarUtil {

	/**
	 * 获取进度条,仿iphone
	 * 如果要操作进度条进度请使用:
	 * setMax()设置该进度条的最大值。
	 * getMax()获取进度条的最大值
	 * setProgress(int progress)为进度条设置当前进度
	 * incrementProgressBy(int diff)来更新当前的进度，设置diff的值即可，
	 * setVisibility(View.GONE)设置进度条的消失
	 * @param context 上下文
	 * @return ProgressBar 进度条
	 */
	public static ProgressBar getProgressBar(Context context)
	{

		// The eight values give every corner a radius of 5 on both axes, and the two nulls mean a
		// solid shape with no inner cutout.
		ShapeDrawable sDrawable = new ShapeDrawable(new RoundRectShape(
				new float[] { 5, 5, 5, 5, 5, 5, 5, 5 }, null, null));
		sDrawable.getPaint().setColor(Color.parseColor("#FF881A"));

		// ClipDrawable shows a part of the shape in proportion to its level, which ProgressBar
		// sets from progress; for example, progress 40 of 100 reveals the left 40 percent.
		ClipDrawable pgDrawable = new ClipDrawable(sDrawable, Gravity.LEFT,
				ClipDrawable.HORIZONTAL);

		ProgressBar myBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		myBar.setIndeterminate(false);
		myBar.setMax(100);
		myBar.setProgressDrawable(pgDrawable);
		// The platform's standard horizontal progress drawable serves as the track behind the
		// clipped fill.
		myBar.setBackgroundDrawable(context.getResources().getDrawable(
				android.R.drawable.progress_horizontal));
		return myBar;
	}
}
