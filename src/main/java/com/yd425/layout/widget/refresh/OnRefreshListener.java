package com.yd425.layout.widget.refresh;

/**
 * PullToRefreshLayout 的回调：下拉刷新、上拉加载更多。
 */
public interface OnRefreshListener {
	/** 下拉刷新；结束后调用 PullToRefreshLayout.refreshFinish */
	void onRefresh(PullToRefreshLayout pullToRefreshLayout);

	/** 上拉加载更多；结束后调用 PullToRefreshLayout.loadmoreFinish */
	void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
