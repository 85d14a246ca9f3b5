/*
 * A RadioGroup that lays out its buttons in wrapping rows, using FlowViewGroup's shared
 * measureFlow and layoutFlow so both groups wrap the same way.
 */
package com.sellatec.smartorder.paid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 单选按钮从左到右排列，一行放不下时换到下一行（支付方式、台位区域）
 */
public class FlowRadioGroup extends RadioGroup {

	public FlowRadioGroup(Context context) {
		super(context);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// RadioGroup's layout params extend MarginLayoutParams, so the cast inside measureFlow
		// holds here.
		int[] size = FlowViewGroup.measureFlow(this, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		FlowViewGroup.layoutFlow(this, r - l);
	}
}
