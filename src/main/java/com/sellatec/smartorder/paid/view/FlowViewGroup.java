/*
 * A ViewGroup that places children left to right and starts a new row when the next child would
 * pass the right padding edge. measureFlow and layoutFlow use the same break rule and skip GONE
 * children, so at the measured width the rows laid out match the rows measured; FlowRadioGroup
 * calls both. Rows are top-aligned, and each is as tall as its tallest child, margins included.
 */
package com.sellatec.smartorder.paid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子控件从左到右排列，一行放不下时换到下一行（口味、备注标签）
 */
public class FlowViewGroup extends ViewGroup {

	public FlowViewGroup(Context context) {
		super(context);
	}

	public FlowViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] size = measureFlow(this, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(size[0], size[1]);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutFlow(this, r - l);
	}

	/** 按行测量 group 的子控件（FlowRadioGroup 也用），返回 {宽, 高} */
	static int[] measureFlow(ViewGroup group, int widthMeasureSpec, int heightMeasureSpec) {
		int paddingH = group.getPaddingLeft() + group.getPaddingRight();
		int paddingV = group.getPaddingTop() + group.getPaddingBottom();
		// With no width limit, every child goes on one row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - paddingH;
		int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() == View.GONE) continue;
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			child.measure(getChildMeasureSpec(widthMeasureSpec, paddingH + lp.leftMargin + lp.rightMargin, lp.width),
					getChildMeasureSpec(heightMeasureSpec, paddingV + lp.topMargin + lp.bottomMargin, lp.height));
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 check lets a child wider than the whole row sit alone on its own
			// row, instead of leaving an empty row before it. With maxWidth 300 and children of
			// 120, 120 and 120, the third child starts row two.
			if (lineWidth > 0 && lineWidth + childWidth > maxWidth) {
				// 换行
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		width = Math.max(width, lineWidth) + paddingH;
		height += lineHeight + paddingV;
		// resolveSize takes the exact size when one is imposed, and caps the content size at an
		// AT_MOST limit.
		return new int[] { resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec) };
	}

	/** 按 measureFlow 的分行摆放 group 的子控件 */
	static void layoutFlow(ViewGroup group, int width) {
		int right = width - group.getPaddingRight();
		int x = group.getPaddingLeft(), y = group.getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() == View.GONE) continue;
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// Same break rule as measureFlow: right minus the left padding is never less than the
			// widest measured row, so rows break before the same children.
			if (x > group.getPaddingLeft() && x + childWidth > right) {
				x = group.getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
					y + lp.topMargin + child.getMeasuredHeight());
			x += childWidth;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Gives children inflated from XML MarginLayoutParams, which the casts in measureFlow and
		// layoutFlow rely on. Because of checkLayoutParams, addView converts any other params
		// through generateLayoutParams(p).
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
