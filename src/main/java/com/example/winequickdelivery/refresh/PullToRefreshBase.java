/*
 * Wraps a scrolling child between a header and a footer, both starting at zero height.
 * onInterceptTouchEvent watches each gesture and claims it once the finger passes the touch slop
 * while the child is at its top (or bottom) and that side's listener is set. onTouchEvent then
 * opens the chosen view to half the finger's travel. On release, a view opened to refreshHeight or
 * more stays open at that height and its listener runs; no new pull starts until onRefreshComplete
 * clears refreshing and closes both.
 */
package com.example.winequickdelivery.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.winequickdelivery.R;

/**
 * Holds a scrolling view that, pulled down at its top, refreshes, and pulled up at its bottom,
 * loads more. A header (or footer) opens as far as it is pulled and tells whether letting go runs
 * the listener; it stays open while the work runs, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final String[] HEADER_LABELS = { "下拉刷新", "松开刷新", "正在刷新..." };
	private static final String[] FOOTER_LABELS = { "上拉加载更多", "松开加载更多", "正在加载..." };

	private T refreshableView;
	private View header, footer;
	// 正在拉的头部或底部, 没有拉时为null
	private View pulling;
	private OnRefreshListener refreshListener, loadMoreListener;
	private boolean refreshing = false;
	private float startY;
	private int touchSlop;
	// 拉过这个距离松开就刷新
	private int refreshHeight;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60 dp in pixels: at density 2 it is 120 px, so a finger travel of 240 px or more opens
		// the view far enough, since onTouchEvent halves the travel.
		refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		footer = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		// Called from within this constructor, so a subclass's own fields are still unset when it
		// runs.
		refreshableView = createRefreshableView(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context);

	public T getRefreshableView() {
		return refreshableView;
	}

	/** 下拉刷新和上拉加载更多的监听 */
	public void setMyRefrsh(OnRefreshListener refreshListener, OnRefreshListener loadMoreListener) {
		this.refreshListener = refreshListener;
		this.loadMoreListener = loadMoreListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		show(header, 0);
		show(footer, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pulling = null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && pulling == null) {
			float dy = ev.getY() - startY;
			// canScrollVertically(-1) false means the child is at its top; the pull is chosen once
			// per gesture and holds until the finger lifts.
			if (dy > touchSlop && refreshListener != null && !refreshableView.canScrollVertically(-1)) {
				pulling = header;
			} else if (dy < -touchSlop && loadMoreListener != null
					&& !refreshableView.canScrollVertically(1)) {
				pulling = footer;
			}
		}
		// True takes the rest of the gesture from the child, so the following events reach
		// onTouchEvent.
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pulling == null) {
			return super.onTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			show(pulling, (int) Math.abs(ev.getY() - startY) / 2);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (pulling.getLayoutParams().height >= refreshHeight) {
				// Set before show so the label reads the working text and the progress shows; it
				// also blocks any new pull.
				refreshing = true;
				show(pulling, refreshHeight);
				(pulling == header ? refreshListener : loadMoreListener).onRefresh();
			} else {
				show(pulling, 0);
			}
			pulling = null;
		}
		return true;
	}

	// 头部或底部打开到height, 并显示它的状态
	private void show(View loading, int height) {
		loading.getLayoutParams().height = height;
		loading.requestLayout();
		String[] labels = loading == header ? HEADER_LABELS : FOOTER_LABELS;
		((TextView) loading.findViewById(R.id.pull_to_refresh_text)).setText(
				labels[refreshing ? 2 : height >= refreshHeight ? 1 : 0]);
		loading.findViewById(R.id.pull_to_refresh_progress).setVisibility(refreshing ? VISIBLE : GONE);
	}
}
