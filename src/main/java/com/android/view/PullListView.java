/*
 * Adds a hidden header row for pull-to-refresh and a footer row for paging to a ListView. It keeps
 * two state machines, headState and footState, which gate each other. A downward drag from the
 * top, handled in onTouchEvent, reveals the header by half the finger's distance; releasing past
 * the header height calls onRefreshStart and then the refresh listener. Loading more fires on
 * scrolling to the end or tapping the footer, but only when the footer allows more and no refresh
 * is running. The caller hands each fetched page to setFootViewContent, which merges it, advances
 * index on a full page and resets both rows.
 */
package com.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的列表。
 * 第0行是下拉刷新的头，所以数据项的位置要减1。index是下一次要请求的页码（从1开始），
 * 由setFootViewContent在收到满页数据时加1，刷新时回到1
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int HEAD_NONE = 0, HEAD_PULL = 1, HEAD_RELEASE = 2, HEAD_REFRESHING = 3;
	private static final int FOOT_MORE = 0, FOOT_LOADING = 1, FOOT_END = 2;

	/** 下一次请求的页码 */
	public int index = 1;

	private LinearLayout header;
	private TextView headerText;
	private int headerHeight;
	private int headState = HEAD_NONE;
	private TextView footer;
	/**
	 * Starts as loading, so neither scrolling nor a footer tap can start a load until a page
	 * arrives or onRefreshComplete switches it to more.
	 */
	private int footState = FOOT_LOADING;
	private OnRefreshListener onRefreshListener;
	private OnLoadMoreListener onLoadMoreListener;
	private float startY;
	private boolean tracking;
	private boolean pulling;
	private int touchSlop;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		// 48 dp; it is both the header height and the pull distance, after halving, needed to arm
		// a refresh.
		headerHeight = pad * 4;
		header = new LinearLayout(context);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setTextColor(Color.GRAY);
		header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
		// A negative top padding equal to its height hides the header above the list; pulling
		// reduces that offset.
		header.setPadding(0, -headerHeight, 0, 0);
		// Added as a non-selectable header, so taps on it are not reported as item clicks.
		addHeaderView(header, null, false);
		// 底部在设置了加载更多监听后才显示
		LinearLayout foot = new LinearLayout(context);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(Color.GRAY);
		footer.setPadding(pad, pad, pad, pad);
		footer.setText("正在加载...");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		foot.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The footer's wrapper stays in the list even while its text is hidden, and it is not
		// selectable.
		addFooterView(foot, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
		footer.setVisibility(View.VISIBLE);
	}

	/** 回到第一页 */
	public void setRefreshIndex() {
		index = 1;
	}

	/** 显示"正在刷新"，下一次请求第一页，收到的数据会替换原有数据 */
	public void onRefreshStart() {
		index = 1;
		setHeadState(HEAD_REFRESHING);
		setFootState(FOOT_LOADING, null);
	}

	/** 收起刷新头 */
	public void onRefreshComplete() {
		setHeadState(HEAD_NONE);
		// Only a footer still showing loading is reset; a footer showing the end or the empty text
		// keeps it.
		if (footState == FOOT_LOADING) {
			setFootState(FOOT_MORE, null);
		}
	}

	/**
	 * 把一页数据放进列表（第一页时先清空），并设置底部状态：
	 * 满页可继续加载；不满页为已全部加载；newItems为null表示没取到数据
	 */
	public void setFootViewContent(List target, List newItems, int pageSize, String emptyText) {
		if (newItems != null) {
			// index 1 means this is the first page, so the old rows are dropped before the new
			// ones are added.
			if (index == 1) {
				target.clear();
			}
			target.addAll(newItems);
		}
		// With pageSize 20: a page of 20 raises index from 1 to 2 and allows more; a page of 7
		// marks the end; a null page on a non-empty list shows more so a retry is possible; a null
		// page on an empty list shows emptyText.
		if (newItems != null && newItems.size() >= pageSize) {
			index++;
			setFootState(FOOT_MORE, null);
		} else if (target.isEmpty()) {
			setFootState(FOOT_END, emptyText);
		} else {
			setFootState(newItems == null ? FOOT_MORE : FOOT_END, null);
		}
		// The header is collapsed here too, so callers need not also call onRefreshComplete after
		// a page.
		setHeadState(HEAD_NONE);
	}

	private void setHeadState(int state) {
		headState = state;
		// Only NONE and REFRESHING change the padding; during a pull, onTouchEvent sets the
		// padding itself before calling here.
		switch (state) {
		case HEAD_NONE:
			header.setPadding(0, -headerHeight, 0, 0);
			break;
		case HEAD_PULL:
			headerText.setText("下拉刷新");
			break;
		case HEAD_RELEASE:
			headerText.setText("松开刷新");
			break;
		case HEAD_REFRESHING:
			headerText.setText("正在刷新...");
			header.setPadding(0, 0, 0, 0);
			break;
		}
	}

	private void setFootState(int state, String text) {
		footState = state;
		// text only replaces the end message; when it is null the default end text is used.
		footer.setText(state == FOOT_MORE ? "加载更多" : state == FOOT_LOADING ? "正在加载..."
				: text != null ? text : "已全部加载");
	}

	private void loadMore() {
		// Prevents duplicate loads: a second scroll or tap while loading is ignored, as is any
		// load during a refresh.
		if (footState == FOOT_MORE && headState != HEAD_REFRESHING && onLoadMoreListener != null) {
			setFootState(FOOT_LOADING, null);
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so this fires when scrolling stops with the
		// footer row visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no refresh listener, or while a refresh runs, touches go straight to the list.
		if (headState == HEAD_REFRESHING || onRefreshListener == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pulling = false;
			tracking = getFirstVisiblePosition() == 0;
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				boolean atTop = getFirstVisiblePosition() == 0;
				// If the list only reaches the top in the middle of a gesture, the pull is
				// measured from that point and not from the original touch-down.
				if (atTop && !tracking) {
					startY = ev.getY();
				}
				tracking = atTop;
				// Only a downward move larger than touchSlop starts a pull; sideways and upward
				// moves are left to the list.
				if (!tracking || ev.getY() - startY <= touchSlop) {
					break;
				}
				// 开始下拉：取消列表自己的按下状态，避免松手时触发点击
				pulling = true;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			// Halving adds resistance. With a 48 px header, a 60 px drag gives d = 30 and padding
			// -18 in the pull state; a 100 px drag gives d = 50, padding 2 and the release state.
			float d = (ev.getY() - startY) / 2;
			header.setPadding(0, (int) Math.max(d, 0) - headerHeight, 0, 0);
			setHeadState(d >= headerHeight ? HEAD_RELEASE : d > 0 ? HEAD_PULL : HEAD_NONE);
			// Consumed, so the list does not scroll while the header is being pulled.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				if (headState == HEAD_RELEASE) {
					// onRefreshStart pins the header open at full height and resets index to 1
					// before the listener runs, so the listener's request is for page 1.
					onRefreshStart();
					onRefreshListener.onRefresh();
				} else {
					// Released short of the threshold: HEAD_NONE restores the hiding padding.
					setHeadState(HEAD_NONE);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
