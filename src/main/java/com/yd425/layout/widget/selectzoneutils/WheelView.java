package com.yd425.layout.widget.selectzoneutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.yd425.layout.resource.ProxyContextImpl;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示 visibleItems 行，中间一行为当前项；拖动、快速滑动后停在最近的一项。
 * <p>
 * The changing listeners are told every time the current item changes, also while the wheel is
 * being dragged. After setViewAdapter the next setCurrentItem tells them even when the index is
 * the same, because the item at that index now comes from the new adapter (the address dialog
 * rebuilds the next wheel from this call).
 */
public class WheelView extends View {
	private static final int SCROLL_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private boolean adapterChanged;
	private int currentItem = 0;
	private int visibleItems = 5;
	/** 条目相对于静止位置的偏移，正数表示向下 */
	private int scrollingOffset;
	private int lastScrollY;
	private boolean justifying;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xffcccccc);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		adapterChanged = true;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；没有数据或下标越界时不变。
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
			return;
		}
		scroller.forceFinished(true);
		removeCallbacks(animation);
		scrollingOffset = 0;
		if (index != currentItem || adapterChanged) {
			changeItem(index);
		}
		invalidate();
	}

	private void changeItem(int index) {
		int old = currentItem;
		currentItem = index;
		adapterChanged = false;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private float getTextSize() {
		return viewAdapter == null
				? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics())
				: viewAdapter.getTextSizePx();
	}

	private int getItemHeight() {
		return Math.max(1, (int) (getTextSize() * 2.2f));
	}

	/**
	 * Moves the items by delta pixels; every whole item passed changes the current item.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		int steps = scrollingOffset / itemHeight;
		int pos = Math.max(0, Math.min(count - 1, currentItem - steps));
		scrollingOffset -= (currentItem - pos) * itemHeight;
		// Past the first or last item the wheel moves at most one item height further.
		if (pos == 0) {
			scrollingOffset = Math.min(scrollingOffset, itemHeight);
		}
		if (pos == count - 1) {
			scrollingOffset = Math.max(scrollingOffset, -itemHeight);
		}
		if (pos != currentItem) {
			changeItem(pos);
		}
		invalidate();
	}

	/** Scrolls to the nearest item so it rests in the middle. */
	private void justify() {
		int itemHeight = getItemHeight();
		int delta = -scrollingOffset;
		if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
			delta = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2 && currentItem < getItemsCount() - 1) {
			delta = -itemHeight - scrollingOffset;
		}
		if (delta == 0) {
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, SCROLL_DURATION);
		post(animation);
	}

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (!justifying) {
				justify();
			} else {
				justifying = false;
			}
		}
	};

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			removeCallbacks(animation);
			justifying = false;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int range = getItemsCount() * getItemHeight();
			lastScrollY = 0;
			justifying = false;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
			post(animation);
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(getTextSize());
		float maxWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			maxWidth = Math.max(maxWidth, textPaint.measureText(viewAdapter.getItemText(i).toString()));
		}
		int width = (int) maxWidth + getPaddingLeft() + getPaddingRight() + getItemHeight();
		int height = visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		textPaint.setTextSize(getTextSize());
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;
		int half = getHeight() / itemHeight / 2 + 2;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count) {
				continue;
			}
			float y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
			boolean centered = Math.abs(y - centerY) < itemHeight / 2f;
			textPaint.setColor(centered ? 0xff333333 : 0xff999999);
			canvas.drawText(viewAdapter.getItemText(i).toString(), centerX, y + baseline, textPaint);
		}
	}
}
