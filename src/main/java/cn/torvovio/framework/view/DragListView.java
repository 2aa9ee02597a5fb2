/*
 * ListView with a pull-to-refresh header and a load-more footer. The header is hidden by a
 * negative top padding of its own height. onTouchEvent reveals it as the finger pulls down from
 * the top and moves it through PULL, RELEASE and REFRESHING. The footer shows one of three
 * load-more states; a tap on it, or a scroll that stops at the end with autoFetchMore on, calls
 * onLoadMore. The caller ends each cycle with onRefreshComplete or onLoadMoreComplete, which puts
 * the header or footer back into a state that allows the next request.
 */
package cn.torvovio.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.torvovio.application.youxing.R;

/**
 * 支持下拉刷新（头部）和加载更多（底部）的 ListView
 */
public class DragListView extends ListView implements AbsListView.OnScrollListener {

	public enum DListViewLoadingMore {
		/**
		 * NORMAL allows loading, LOADING blocks repeats while a page is fetched, and OVER means no
		 * more data; loads start only from NORMAL.
		 */
		LV_NORMAL, LV_LOADING, LV_OVER
	}

	public interface OnRefreshLoadingMoreListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * 手指移动距离与头部露出距离的比例
	 */
	private static final int RATIO = 2;

	private enum HeadState {
		/**
		 * DONE is hidden, PULL is partly shown, RELEASE is pulled past full height, and REFRESHING
		 * is shown at full height while the listener works.
		 */
		DONE, PULL, RELEASE, REFRESHING
	}

	private View headView;
	private TextView tvHeadTips;
	private ProgressBar headProgress;
	private int headHeight;
	private HeadState headState = HeadState.DONE;
	/**
	 * -1 means no pull is being tracked; it becomes the Y of the first touch seen while the list
	 * is at the top.
	 */
	private float startY = -1;

	private View footView;
	private TextView tvLoadMore;
	private View loadingLayout;
	private DListViewLoadingMore loadMoreState = DListViewLoadingMore.LV_NORMAL;

	private boolean autoFetchMore = false;
	private boolean autoPullRefresh = false;
	private OnRefreshLoadingMoreListener onRefreshLoadingMoreListener;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.head, this, false);
		tvHeadTips = (TextView) headView.findViewById(R.id.head_tipsTextView);
		headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		// measure(0,0) uses UNSPECIFIED specs, so the header reports its natural height before any
		// layout pass.
		headView.measure(0, 0);
		// A height of at least 1 keeps the RELEASE check in onTouchEvent from passing on the first
		// pixel if the header measures 0.
		headHeight = Math.max(headView.getMeasuredHeight(), 1);
		setHeadPadding(-headHeight);
		// Passing false makes the header unselectable, so list clicks never land on it.
		addHeaderView(headView, null, false);

		footView = inflater.inflate(R.layout.footer, this, false);
		tvLoadMore = (TextView) footView.findViewById(R.id.load_more_tv);
		loadingLayout = footView.findViewById(R.id.loading_layout);
		footView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored while a load is running or after LV_OVER, which prevents
				// duplicate loads.
				if (loadMoreState == DListViewLoadingMore.LV_NORMAL) {
					loadMore();
				}
			}
		});
		addFooterView(footView, null, false);
		updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
		setOnScrollListener(this);
	}

	public void enableAutoFetchMore(boolean enable) {
		autoFetchMore = enable;
	}

	public void enableAutoPullRefresh(boolean enable) {
		autoPullRefresh = enable;
	}

	public void setOnRefreshListener(OnRefreshLoadingMoreListener listener) {
		onRefreshLoadingMoreListener = listener;
	}

	private void setHeadPadding(int top) {
		headView.setPadding(0, top, 0, 0);
	}

	private void setHeadState(HeadState state) {
		headState = state;
		switch (state) {
		case DONE:
			// Only DONE and REFRESHING set the padding; during PULL and RELEASE onTouchEvent has
			// already set it from the finger position.
			setHeadPadding(-headHeight);
			break;
		case REFRESHING:
			setHeadPadding(0);
			break;
		default:
			break;
		}
		// 刷新时用进度条代替提示文字
		headProgress.setVisibility(state == HeadState.REFRESHING ? View.VISIBLE : View.GONE);
		tvHeadTips.setVisibility(state == HeadState.REFRESHING ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches pass through untouched while refreshing or when pull-to-refresh is off.
		if (autoPullRefresh && headState != HeadState.REFRESHING) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startY = -1;
				// 继续执行：列表在顶部时开始记录下拉
			case MotionEvent.ACTION_MOVE:
				// Tracking starts at the first event where the list is at the top, so a drag that
				// began mid-list can still turn into a pull once it reaches the top.
				if (startY < 0 && isAtTop()) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// With headHeight 60, a drag of 150px gives pulled 75, padding 15 and RELEASE;
					// a drag of 100px gives pulled 50, padding -10 and PULL.
					int pulled = (int) ((ev.getY() - startY) / RATIO);
					// Drags upward leave the padding and state at their last values.
					if (pulled > 0) {
						setHeadPadding(pulled - headHeight);
						setHeadState(pulled >= headHeight ? HeadState.RELEASE : HeadState.PULL);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a pull past full height starts a refresh; a short pull collapses back to
				// DONE.
				if (headState == HeadState.RELEASE) {
					setHeadState(HeadState.REFRESHING);
					if (onRefreshLoadingMoreListener != null) {
						onRefreshLoadingMoreListener.onRefresh();
					}
				} else if (headState == HeadState.PULL) {
					setHeadState(HeadState.DONE);
				}
				startY = -1;
				break;
			default:
				break;
			}
		}
		// super still receives every event, so the list keeps scrolling normally during a pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * 列表是否已在顶部（隐藏的头部高度为 0，可能不算作可见的第一项）
	 */
	private boolean isAtTop() {
		// With no children the list counts as at top; otherwise the first visible position must be
		// within the header count and the first child's top not above the list edge.
		return getChildCount() == 0 || (getFirstVisiblePosition() <= getHeaderViewsCount() && getChildAt(0).getTop() >= 0);
	}

	/**
	 * 下拉刷新（或重新加载）结束
	 */
	public void onRefreshComplete() {
		setHeadState(HeadState.DONE);
		// 重新加载也结束进行中的加载更多
		if (loadMoreState == DListViewLoadingMore.LV_LOADING) {
			// Otherwise a footer stuck in LOADING would block every later load-more.
			updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
		}
	}

	/**
	 * 加载更多结束
	 *
	 * @param noMore 没有更多数据
	 */
	public void onLoadMoreComplete(boolean noMore) {
		// Passing true sets LV_OVER, which blocks further tap and auto loads until the state is
		// set back to LV_NORMAL.
		updateLoadMoreViewState(noMore ? DListViewLoadingMore.LV_OVER : DListViewLoadingMore.LV_NORMAL);
	}

	public void updateLoadMoreViewState(DListViewLoadingMore state) {
		loadMoreState = state;
		// The spinner is shown only in LV_LOADING.
		loadingLayout.setVisibility(state == DListViewLoadingMore.LV_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case LV_NORMAL:
			tvLoadMore.setText(R.string.menu_more);
			break;
		case LV_LOADING:
			tvLoadMore.setText(R.string.loading);
			break;
		case LV_OVER:
			tvLoadMore.setText(R.string.no_data);
			break;
		}
	}

	private void loadMore() {
		// The state is set before the callback, so a reentrant scroll or tap cannot start a second
		// load.
		updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
		if (onRefreshLoadingMoreListener != null) {
			onRefreshLoadingMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停止在列表末尾时自动加载下一页
		if (scrollState == SCROLL_STATE_IDLE && autoFetchMore
				&& loadMoreState == DListViewLoadingMore.LV_NORMAL
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
