/*
 * A ListView whose header grows as the user drags down at the top, and whose footer's bottom
 * margin grows as they drag up at the end. onTouchEvent turns each move into a height or margin
 * change divided by OFFSET_RATIO. On release it starts a refresh if the header is taller than its
 * content, or a load if the footer margin passes 50 dp, and then snaps both back. mPullRefreshing
 * and mPullLoading stay true until the owner calls stopRefresh or stopLoadMore, and while set they
 * block a second request.
 */
package com.belretra.streetuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belretra.streetuser.car.R;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 头部(view_pulltopush_header)被拉过其内容高度后松开即进入刷新状态并回调 onRefresh；
 * 在列表底部上拉超过一定距离松开，或点击底部(view_pulltopush_footer)，回调 onLoadMore。
 */
public class PullRefreshListView extends ListView {

	/** 拉动的距离与头部/底部伸展距离之比 */
	private final static float OFFSET_RATIO = 1.8f;
	/** 底部上拉超过这个距离(dp)松开即加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;

	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_LOADING = 2;

	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// 头部
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * The header's visible height must exceed this number of pixels before a release starts a
	 * refresh.
	 */
	private int mHeaderHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// 底部
	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	public PullRefreshListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.view_pulltopush_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// 头部内容的高度在布局中固定，它也是松开刷新的临界值
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		// Height 0 hides the header; its layout height is the visible height that the drag code
		// reads and changes.
		mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.view_pulltopush_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		setFooterVisible(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，并且放在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/** 下拉刷新是否可用 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Disabling hides the header content, but dragging still stretches the header; it just
		// never reaches ready or loading.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** 上拉加载更多是否可用：不可用时隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			setFooterVisible(false);
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			setFooterVisible(true);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			// Cleared before collapsing so that setHeaderVisibleHeight(0) also resets the header
			// to its normal state.
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
		}
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** 头部显示的最后更新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the down event never reached this view, the first event seeds the last position so
		// the first delta is zero.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header is checked first: at the top, pulling down opens it, and once it is open,
			// any move resizes it, up or down.
			if (getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：拉出底部
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			// Any action other than down or move counts as a release: up, cancel and the rest.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Only a header pulled past its content height starts a refresh: with
				// mHeaderHeight 60, a release at 75 refreshes and one at 50 does not.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Always called, so a short pull collapses and a refreshing header settles at its
				// content height.
				resetHeaderHeight();
			}
			if (getFooterBottomMargin() > 0) {
				if (mEnablePullLoad
						&& getFooterBottomMargin() > PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density) {
					startLoadMore();
				}
				// The footer margin always snaps back to 0, whether or not a load started.
				setFooterBottomMargin(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		// The cast drops fractions, so a 1 px move (0.55 after the ratio) changes nothing.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list pinned to its first row while the header grows above it.
		setSelection(0);
	}

	/** 松开后：刷新中停在头部内容的高度，否则收起 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		// With mHeaderHeight 60: refreshing and released at 90 settles at 60, refreshing at 40
		// stays at 40, and not refreshing goes to 0.
		if (mPullRefreshing && height <= mHeaderHeight) {
			return;
		}
		setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Upward drags stop at zero: height 10 with a delta of -15 gives 0.
		if (height < 0) {
			height = 0;
		}
		android.view.ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
		// A collapsed header goes back to normal unless a refresh is still running.
		if (height == 0 && !mPullRefreshing) {
			setHeaderState(STATE_NORMAL);
		}
	}

	private void setHeaderState(int state) {
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_LOADING) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderHint.setText("正在刷新...");
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.INVISIBLE);
			mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
			mHeaderHint.setText(state == STATE_READY ? R.string.release_to_refresh
					: R.string.pull_to_refresh);
		}
		mHeaderState = state;
	}

	private void updateFooterHeight(float delta) {
		int margin = getFooterBottomMargin() + (int) delta;
		if (!mPullLoading) {
			setFooterState(margin > PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density
					? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(margin);
	}

	private int getFooterBottomMargin() {
		// The footer's stretch is stored as the bottom margin of its content view, not as a
		// height.
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void setFooterVisible(boolean visible) {
		mFooterContent.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setFooterState(int state) {
		if (state == STATE_LOADING) {
			mFooterHint.setVisibility(View.INVISIBLE);
			mFooterProgressBar.setVisibility(View.VISIBLE);
		} else {
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterProgressBar.setVisibility(View.INVISIBLE);
			mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
