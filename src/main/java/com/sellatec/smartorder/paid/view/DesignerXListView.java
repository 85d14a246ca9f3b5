/*
 * A ListView with a pull-down header and a pull-up footer that report to an IXListViewListener.
 * onTouchEvent grows the header's height, or the footer's bottom margin, by half the finger
 * movement. On release it either starts a refresh or a load, or collapses. The listener must call
 * stopRefresh or stopLoadMore when done; until then, mPullRefreshing or mPullLoading blocks
 * further pulls of that kind. Both thresholds come from mHeaderHeight.
 */
package com.sellatec.smartorder.paid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。头部是列表的第 0 行，所以条目的 position 比数据下标大 1。
 */
public class DesignerXListView extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/** 拉动距离按手指移动距离的一半计算 */
	private static final float OFFSET_RATIO = 2f;

	private IXListViewListener mListener;
	private LinearLayout mHeaderContent, mFooterContent;
	private TextView mHeaderHint, mFooterHint;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private int mHeaderHeight;
	/**
	 * -1 means no gesture is in progress; onTouchEvent seeds it from the first event it sees.
	 */
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true, mPullRefreshing = false;
	private boolean mEnablePullLoad = false, mPullLoading = false;

	public DesignerXListView(Context context) {
		super(context);
		init(context);
	}

	public DesignerXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 60 dp in pixels, for example 120 at density 2. A header pulled past this starts a
		// refresh, and a footer margin past half of it loads more.
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// 头部：外层随内容高度包裹，内层高度从 0 随下拉变化
		LinearLayout header = new LinearLayout(context);
		mHeaderContent = createHintRow(context);
		mHeaderContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderProgress = (ProgressBar) mHeaderContent.getChildAt(0);
		mHeaderHint = (TextView) mHeaderContent.getChildAt(1);
		header.addView(mHeaderContent);
		addHeaderView(header, null, false);
		setHeaderState(STATE_NORMAL);

		// 底部：上拉时增大下边距，点击也可加载更多
		LinearLayout footer = new LinearLayout(context);
		mFooterContent = createHintRow(context);
		// Unlike the header, the footer keeps its full height; pulling it only grows its bottom
		// margin.
		mFooterContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeaderHeight));
		mFooterProgress = (ProgressBar) mFooterContent.getChildAt(0);
		mFooterHint = (TextView) mFooterContent.getChildAt(1);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterContent);
		addFooterView(footer, null, false);
		// Loading starts disabled, so the footer stays hidden until setPullLoadEnable(true) is
		// called.
		setPullLoadEnable(mEnablePullLoad);
	}

	private LinearLayout createHintRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		row.addView(progress);
		TextView hint = new TextView(context);
		hint.setPadding(10, 0, 10, 0);
		row.addView(hint);
		return row;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) setHeaderHeight(0);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// This also clears mPullLoading, so enabling or disabling ends any load in progress as far
		// as the view is concerned.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(STATE_NORMAL);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderState(STATE_NORMAL);
		setHeaderHeight(0);
	}

	/** 加载结束，底部恢复 */
	public void stopLoadMore() {
		mPullLoading = false;
		setFooterState(STATE_NORMAL);
		setFooterMargin(0);
	}

	private void startLoadMore() {
		// Clicks and releases are ignored while loading is disabled or already running, so
		// onLoadMore fires once until stopLoadMore is called.
		if (!mEnablePullLoad || mPullLoading) return;
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) mListener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped at 0 so an upward drag never gives a negative height.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void setFooterMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		mFooterContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(state == STATE_LOADING ? "正在刷新..." : state == STATE_READY ? "松开刷新数据" : "下拉刷新");
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setText(state == STATE_LOADING ? "正在加载..." : state == STATE_READY ? "松开载入更多" : "查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) mLastY = ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Half the finger movement: a 200 px drag down gives deltaY 100. Positive means down.
			float deltaY = (ev.getRawY() - mLastY) / OFFSET_RATIO;
			mLastY = ev.getRawY();
			int headerHeight = mHeaderContent.getLayoutParams().height;
			// Applies only at the top and with no refresh running. Once the header is open (height
			// > 0), an upward move may also shrink it.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// 在顶部下拉：展开头部
				setHeaderHeight((int) (headerHeight + deltaY));
				// At density 2 the threshold is 120 px, so a header of 100 px plus 30 more reads
				// as ready.
				setHeaderState(headerHeight + deltaY > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				setSelection(0);
				break; // 列表也要看到这次移动，抬手时才不会被当成点击某一行
			}
			int footerMargin = ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
			// getCount includes the header and footer, so this needs the footer row itself to be
			// visible.
			if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (footerMargin > 0 || deltaY < 0)) {
				// 在底部上拉：拉高底部
				setFooterMargin((int) (footerMargin - deltaY));
				setFooterState(footerMargin - deltaY > mHeaderHeight / 2 ? STATE_READY : STATE_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mHeaderContent.getLayoutParams().height > 0 && !mPullRefreshing) {
				// Past the threshold, the header is held at exactly mHeaderHeight while refreshing
				// and the listener is notified once; otherwise the header collapses.
				if (mEnablePullRefresh && mHeaderContent.getLayoutParams().height > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					setHeaderHeight(mHeaderHeight);
					if (mListener != null) mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			int margin = ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
			if (margin > 0) {
				setFooterMargin(0);
				// A margin past half of mHeaderHeight loads more; a smaller one just springs back.
				if (margin > mHeaderHeight / 2) startLoadMore();
			}
			break;
		}
		// The list still gets every event, so it can scroll and handle clicks.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新与上拉加载的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called once per release past the header threshold; stopRefresh must follow.
		 */
		public void onRefresh();

		/**
		 * Called from a footer click or from a release past half the threshold; stopLoadMore must
		 * follow.
		 */
		public void onLoadMore();
	}
}
