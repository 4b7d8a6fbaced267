/*
 * ImageView that strokes a fixed translucent red rectangle outline over its image, drawn after the
 * image itself at hard-coded pixel coordinates.
 */
package com.melvenia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DrawImageView extends ImageView{
	Paint paint = new Paint();
	public DrawImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2.5f);
		// Comes after setColor, which would otherwise reset alpha to fully opaque.
		paint.setAlpha(100);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        canvas.drawRect(80, 500, 500, 60, paint);
	}
}
