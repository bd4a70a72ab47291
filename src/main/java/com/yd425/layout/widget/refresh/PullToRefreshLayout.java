package com.yd425.layout.widget.refresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 下拉刷新、上拉加载更多的容器。布局里只放一个内容控件（通常是 PullableListView），
 * 头部和底部的提示文字由本类自己创建。
 * <p>
 * States: 0 init, 1 release to refresh, 2 refreshing, 3 release to load, 4 loading, 5 done (the
 * result text stays for a second, then the layout returns to 0).
 */
public class PullToRefreshLayout extends ViewGroup {
	public static final int INIT = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int RELEASE_TO_LOAD = 3;
	public static final int LOADING = 4;
	public static final int DONE = 5;

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private int state = INIT;
	private OnRefreshListener mListener;
	private final TextView headView;
	private final TextView loadmoreView;
	private final int tipHeight;
	/** 头部已拉出的高度 */
	private float pullDownY;
	/** 底部已拉出的高度 */
	private float pullUpY;
	private float lastY;
	private boolean pulling;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// 50dp in pixels, rounded; for example 150 at density 3.
		tipHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
		headView = createTipView();
		loadmoreView = createTipView();
		// Head and foot are added before any XML child, so the content is found by skipping these
		// two, not by index.
		addView(headView);
		addView(loadmoreView);
		changeState(INIT);
	}

	private TextView createTipView() {
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14);
		tv.setTextColor(0xff808080);
		return tv;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public int getState() {
		return state;
	}

	/**
	 * 自动刷新：显示头部并立即调用 onRefresh（可在布局完成前调用）。
	 */
	public void autoRefresh() {
		// Pending slides or resets are cancelled so they cannot pull the head back after this.
		handler.removeCallbacks(mover);
		handler.removeCallbacks(resetter);
		pullUpY = 0;
		// The head is shown fully at once; requestLayout places it on the next pass, so this works
		// before first layout.
		pullDownY = tipHeight;
		changeState(REFRESHING);
		requestLayout();
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	/**
	 * 刷新结束
	 * @param refreshResult 0 成功，1 失败
	 */
	public void refreshFinish(int refreshResult) {
		refreshFinish(refreshResult, null);
	}

	/**
	 * 刷新结束，msg 不为空时显示 msg
	 */
	public void refreshFinish(int refreshResult, String msg) {
		// A non-empty msg replaces the default result text.
		if (!TextUtils.isEmpty(msg)) {
			headView.setText(msg);
		} else {
			headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		}
		finish();
	}

	/**
	 * 加载更多结束
	 * @param refreshResult 0 成功，1 失败
	 */
	public void loadmoreFinish(int refreshResult) {
		// 0 shows success; any other value shows failure.
		loadmoreView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		finish();
	}

	private void finish() {
		// A running slide stops here, so head and foot hold their position while the result shows.
		handler.removeCallbacks(mover);
		// State is set directly, not through changeState, so the result text stays. DONE blocks
		// both touch pulls and the mover.
		state = DONE;
		// After one second resetter returns to INIT and slides head and foot away.
		handler.postDelayed(resetter, 1000);
	}

	private void changeState(int to) {
		// Only state and tip text change here; positions are moved by touch and by mover.
		state = to;
		switch (to) {
		case INIT:
			headView.setText("下拉刷新");
			loadmoreView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			headView.setText("释放立即刷新");
			break;
		case REFRESHING:
			headView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			loadmoreView.setText("释放立即加载");
			break;
		case LOADING:
			loadmoreView.setText("正在加载...");
			break;
		// DONE leaves the result text set by the finish methods.
		default:
			break;
		}
	}

	/** After the result text was shown: back to the initial state and hide head and foot. */
	private final Runnable resetter = new Runnable() {
		@Override
		public void run() {
			changeState(INIT);
			// INIT is set first, so mover's targets are 0 for both.
			handler.post(mover);
		}
	};

	/**
	 * Moves head and foot step by step to their rest height: the tip height while refreshing or
	 * loading, otherwise 0.
	 */
	private final Runnable mover = new Runnable() {
		@Override
		public void run() {
			// Does nothing while the finger holds a pull or a result is shown. A later post, from
			// touch-up or resetter, starts it again.
			if (state == DONE || pulling) {
				return;
			}
			float downTarget = state == REFRESHING ? tipHeight : 0;
			float upTarget = state == LOADING ? tipHeight : 0;
			pullDownY = approach(pullDownY, downTarget);
			pullUpY = approach(pullUpY, upTarget);
			requestLayout();
			// This reposts about every 16 ms until both heights reach their targets exactly.
			if (pullDownY != downTarget || pullUpY != upTarget) {
				handler.postDelayed(this, 16);
			}
		}
	};

	private static float approach(float value, float target) {
		// The step is a quarter of the remaining distance, at least 4 px. For example 150 to 0
		// goes 112.5, 84.4, 63.3 and so on. Clamping lands exactly on target, so the equality
		// check in mover stops the loop.
		float step = Math.max(4, Math.abs(value - target) / 4);
		if (value > target) {
			return Math.max(target, value - step);
		}
		return Math.min(target, value + step);
	}

	private View getContentView() {
		// The first child that is neither head nor foot; any further children are ignored.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headView && child != loadmoreView) {
				return child;
			}
		}
		return null;
	}

	private boolean canPullDown() {
		View content = getContentView();
		if (content instanceof PullableListView) {
			return ((PullableListView) content).canPullDown();
		}
		// Other content can be pulled down when it cannot scroll further up; no content means no
		// pull.
		return content != null && !content.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		View content = getContentView();
		// Pull-up works only with a PullableListView.
		return content instanceof PullableListView && ((PullableListView) content).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Half of the finger's movement, so the pull feels resistant.
			float dy = (ev.getY() - lastY) / 2;
			// lastY is updated before the state check, so movement during refresh is not added to
			// a later pull.
			lastY = ev.getY();
			// No new pull while refreshing, loading or showing a result; the event goes to the
			// content.
			if (state == REFRESHING || state == LOADING || state == DONE) {
				break;
			}
			boolean wasPulling = pulling;
			// The head pull goes first. Starting it needs the foot hidden, the finger moving down
			// and the content at its top. Once started, both directions adjust pullDownY until it
			// is back to 0.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
				// Clamped at 0 so pushing back past the start cannot go negative.
				pullDownY = Math.max(0, pullDownY + dy);
				pulling = pullDownY > 0;
				// Released at or beyond tipHeight it refreshes; below that it springs back.
				changeState(pullDownY >= tipHeight ? RELEASE_TO_REFRESH : INIT);
			} else if (pullUpY > 0 || (dy < 0 && canPullUp())) {
				// dy is negative when moving up, so subtracting it grows pullUpY.
				pullUpY = Math.max(0, pullUpY - dy);
				pulling = pullUpY > 0;
				changeState(pullUpY >= tipHeight ? RELEASE_TO_LOAD : INIT);
			}
			if (pulling) {
				// The slide is stopped so it does not fight the finger.
				handler.removeCallbacks(mover);
				if (!wasPulling) {
					// The content stops its own scroll or press once the layout takes the pull.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				requestLayout();
				// Consumed so the content does not scroll along with the pull.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release below the threshold leaves INIT, so mover slides back to 0; otherwise
			// mover settles at tipHeight.
			if (pulling) {
				pulling = false;
				if (state == RELEASE_TO_REFRESH) {
					changeState(REFRESHING);
					if (mListener != null) {
						// Called synchronously. If the listener finishes at once, state is already
						// DONE when mover runs, so it returns and resetter takes over.
						mListener.onRefresh(this);
					}
				} else if (state == RELEASE_TO_LOAD) {
					changeState(LOADING);
					if (mListener != null) {
						mListener.onLoadMore(this);
					}
				}
				handler.post(mover);
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With EXACTLY or AT_MOST the layout takes the full spec size.
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int tipSpec = MeasureSpec.makeMeasureSpec(tipHeight, MeasureSpec.EXACTLY);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		headView.measure(widthSpec, tipSpec);
		loadmoreView.measure(widthSpec, tipSpec);
		View content = getContentView();
		if (content != null) {
			// The content gets exactly the layout's size; head and foot are full width and
			// tipHeight tall.
			content.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// A positive offset shows the head and pushes the content down; a negative one lifts the
		// content and shows the foot. With pullDownY 150, the head spans 0..150 and the content
		// starts at 150.
		int offset = (int) (pullDownY - pullUpY);
		// At rest the head sits at -tipHeight..0, above the visible area.
		headView.layout(0, offset - tipHeight, width, offset);
		View content = getContentView();
		if (content != null) {
			content.layout(0, offset, width, offset + height);
		}
		// The foot always sits right below the content, off-screen at rest.
		loadmoreView.layout(0, offset + height, width, offset + height + tipHeight);
	}
}
