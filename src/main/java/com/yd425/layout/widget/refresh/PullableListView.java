package com.yd425.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * ListView for PullToRefreshLayout: it can be pulled down when scrolled to the top, and pulled up
 * (load more) when scrolled to the bottom and load-more is on. No header or footer views are added,
 * so getAdapter() returns the adapter that was set.
 */
public class PullableListView extends ListView {
	/** 每页条数 */
	public static int PAGE_SIZE = 10;

	private boolean canLoadMore = true;

	public PullableListView(Context context) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/** 是否允许上拉加载更多 */
	public void setCanLoadMore(boolean canLoadMore) {
		// Checked at the start of each pull, so a change applies to the next pull.
		this.canLoadMore = canLoadMore;
	}

	/** 列表在顶部（或为空）时可以下拉 */
	boolean canPullDown() {
		// -1 checks upward scrolling; an empty list cannot scroll, so it can always be pulled
		// down.
		return !canScrollList(-1);
	}

	/** 允许加载更多、有数据且已滚到底部时可以上拉 */
	boolean canPullUp() {
		// An empty list cannot load more, even though it cannot scroll either.
		return canLoadMore && getCount() > 0 && !canScrollList(1);
	}
}
