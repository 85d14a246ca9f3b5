/*
 * Draws a 3x3 dot grid, tracks a finger stroke across it and reports the visited dot order to
 * OnCompleteListener when the finger lifts. Touches feed selectAt, which fills the ordered
 * selected list, and onDraw renders that list plus a trailing line to the finger. The saved
 * password is the AppUtil md5 of the pattern, and verifyPassword compares against that hash, so
 * callers must hash the drawn string first.
 */
package com.sellatec.smartorder.paid.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码。点按顺序记为下标串（0-8，左上到右下），密码以其 md5 保存在 "offline_password"。
 */
public class LocusPassWordView extends View {

	/** 至少连接的点数 */
	private static final int MIN_LENGTH = 4;
	private static final int COLOR_NORMAL = Color.WHITE;
	private static final int COLOR_SELECTED = Color.rgb(0x33, 0xb5, 0xe5);
	private static final int COLOR_ERROR = Color.RED;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot indices in the order visited; each index appears at most once, since selectAt skips dots
	 * already selected.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private OnCompleteListener mCompleteListener;
	/**
	 * Stays true, painting the stroke red, until the next touch-down or reset.
	 */
	private boolean isError = false;
	private boolean isTouching = false;
	/**
	 * Last touch position, used for the line from the last dot to the finger.
	 */
	private float moveX, moveY;

	public LocusPassWordView(Context context) {
		super(context);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	/** 保存的密码（md5），没有时为空串 */
	public String getPassword() {
		String password = SharedPrefsUtil.getDecodedString(getContext(), "offline_password");
		return password == null ? "" : password;
	}

	/** 还没有保存密码时为设置密码状态 */
	public boolean isSettingPassword() {
		return getPassword().length() == 0;
	}

	/** 保存手势的 md5 */
	public void setPassword(String password) {
		SharedPrefsUtil.saveEncodedString(getContext(), "offline_password", AppUtil.md5(password));
	}

	/** 与保存的 md5 比较，不一致时通知 onInputWrong */
	public boolean verifyPassword(String md5Password) {
		boolean right = getPassword().equals(md5Password);
		if (!right && mCompleteListener != null) mCompleteListener.onInputWrong();
		return right;
	}

	/** 清除已画的手势 */
	public void reset() {
		selected.clear();
		isError = false;
		isTouching = false;
		invalidate();
	}

	/** 重绘 */
	public void refresh() {
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a 300dp square; resolveSize lets an exact or smaller parent size win.
		int size = (int) (300 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	private float cell() {
		// The grid is square, sized by the shorter side.
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int index) {
		// Centers the grid in the leftover space. Example: width 600 and height 900 give cell 200;
		// dot 4 sits at x 0+200*1.5=300 and y 150+300=450.
		return (getWidth() - cell() * 3) / 2 + cell() * (index % 3 + 0.5f);
	}

	private float centerY(int index) {
		return (getHeight() - cell() * 3) / 2 + cell() * (index / 3 + 0.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = cell() / 4;
		int color = isError ? COLOR_ERROR : COLOR_SELECTED;
		paint.setStrokeWidth(radius / 5);
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(on ? color : COLOR_NORMAL);
			canvas.drawCircle(centerX(i), centerY(i), radius, paint);
			if (on) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(centerX(i), centerY(i), radius / 3, paint);
			}
		}
		paint.setColor(color);
		// Joins consecutive selected dots, so the drawn path follows the visit order.
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), paint);
		}
		if (isTouching && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), moveX, moveY, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			reset();
			isTouching = true;
			selectAt(moveX, moveY);
			break;
		case MotionEvent.ACTION_MOVE:
			selectAt(moveX, moveY);
			break;
		case MotionEvent.ACTION_UP:
			isTouching = false;
			// A tap that hit no dot reports nothing.
			if (selected.isEmpty()) break;
			if (selected.size() < MIN_LENGTH) {
				isError = true;
				if (mCompleteListener != null) mCompleteListener.onLengthWrong();
			} else if (mCompleteListener != null) {
				StringBuilder password = new StringBuilder();
				// Example: dots 0, 4, 8, 5 give the string "0485".
				for (int index : selected) password.append(index);
				mCompleteListener.onComplete(password.toString());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			reset();
			break;
		}
		invalidate();
		// Consuming every event, including the down, keeps the MOVE and UP events of the same
		// stroke coming to this view.
		return true;
	}

	/** 手指落在某点的圆内时选中它；跨过的中间点一并选中 */
	private void selectAt(float x, float y) {
		float radius = cell() / 4;
		for (int i = 0; i < 9; i++) {
			if (selected.contains(i) || Math.hypot(x - centerX(i), y - centerY(i)) > radius) continue;
			if (!selected.isEmpty()) {
				int last = selected.get(selected.size() - 1);
				// The row and column sums are both even only when a dot lies halfway between the
				// two. Example: last 0 and i 8 give row 2, col 2, middle 4; last 0 and i 5 give
				// odd row 1, so no middle.
				int row = last / 3 + i / 3, col = last % 3 + i % 3;
				int middle = row / 2 * 3 + col / 2;
				if (row % 2 == 0 && col % 2 == 0 && !selected.contains(middle)) selected.add(middle);
			}
			selected.add(i);
		}
	}

	public interface OnCompleteListener {
		/** 画完手势（不少于 MIN_LENGTH 个点），password 为点的下标串 */
		public void onComplete(String password);

		/** 连接的点太少 */
		public void onLengthWrong();

		/** 输入的手势与保存的不一致 */
		public void onInputWrong();
	}
}
