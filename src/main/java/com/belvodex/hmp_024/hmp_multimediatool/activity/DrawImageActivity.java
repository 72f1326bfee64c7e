/*
 * Lets the user draw red strokes with a finger on the image file named by the path extra, then
 * writes the result back over that file. The file is decoded into a mutable copy that DrawView
 * both shows, scaled to fit, and draws into, so strokes land in image pixels. Pressing draw_save
 * writes the image as JPEG to the same path and finishes with RESULT_OK, or RESULT_CANCELED if
 * writing fails; an unreadable image finishes at once with RESULT_CANCELED.
 */
package com.belvodex.hmp_024.hmp_multimediatool.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belvodex.hmp_024.R;

import java.io.FileOutputStream;

/**
 * 在照片上涂画标注，保存回传入的路径(path)
 */
public class DrawImageActivity extends MultimediaBaseActivity {
	private String path;
	private DrawView drawView;
	private Button draw_save;

	@Override
	protected void setLayout() {
		super.setLayout();
		setContentView(R.layout.multimediaactivity_drawimage);
	}

	@Override
	protected void initFindViewById() {
		super.initFindViewById();
		path = getIntentStringValue("path");
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// A Canvas needs a mutable bitmap, so a mutable ARGB_8888 copy is made and the decoded
		// original is freed.
		drawView = new DrawView(this, bitmap.copy(Bitmap.Config.ARGB_8888, true));
		bitmap.recycle();
		((FrameLayout) findViewById(R.id.draw_content)).addView(drawView);
		draw_save = (Button) findViewById(R.id.draw_save);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// draw_save stays null when initFindViewById finished early on an unreadable image, so no
		// listener is set then.
		if (draw_save != null) {
			draw_save.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.draw_save) {
			try {
				FileOutputStream out = new FileOutputStream(path);
				drawView.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				setResult(RESULT_OK);
			} catch (Exception e) {
				e.printStackTrace();
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}

	/**
	 * 画板：手指轨迹直接画在照片上
	 */
	static class DrawView extends View {
		Bitmap bitmap;
		private Canvas canvas;
		private Path path = new Path();
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Matrix matrix = new Matrix();
		private Matrix inverse = new Matrix();

		DrawView(Context context, Bitmap bitmap) {
			super(context);
			this.bitmap = bitmap;
			canvas = new Canvas(bitmap);
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			// Width follows the image with a floor of 4: a 2000-pixel-wide image gives 20, a
			// 300-pixel one gives 4.
			paint.setStrokeWidth(Math.max(4, bitmap.getWidth() / 100f));
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Uniform scale that fits the whole image: a 1080x1920 view and a 2160x2880 image give
			// min(0.5, 0.667) = 0.5. The inverse maps touches back to image coordinates.
			float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.invert(inverse);
		}

		@Override
		protected void onDraw(Canvas c) {
			c.drawBitmap(bitmap, matrix, null);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float[] p = {event.getX(), event.getY()};
			inverse.mapPoints(p);
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					path.reset();
					path.moveTo(p[0], p[1]);
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					path.lineTo(p[0], p[1]);
					canvas.drawPath(path, paint);
					break;
			}
			invalidate();
			return true;
		}
	}
}
