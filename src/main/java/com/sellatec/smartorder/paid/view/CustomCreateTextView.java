/*
 * A centered, clickable TextView that draws a stroked circle in its current text color behind the
 * text, sized to the view's smaller side.
 */
package com.sellatec.smartorder.paid.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 加菜、减菜按钮：文字（“+”“-”）居中，外面画一个文字颜色的圆圈
 */
public class CustomCreateTextView extends TextView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomCreateTextView(Context context) {
		super(context);
		init();
	}

	public CustomCreateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomCreateTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		setClickable(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(getCurrentTextColor());
		// The radius is inset by the stroke width so the stroke stays inside the view: a 40 x 30
		// view gets radius 15 - 2 = 13.
		float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
		// The circle is drawn first so the text is painted over it.
		super.onDraw(canvas);
	}
}
