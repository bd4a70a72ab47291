/*
 * Stand-in for the support library's android.support.v4.widget.SwipeRefreshLayout, which is in
 * no served artifact (support-v4 r7 predates it). Only the members the code calls: the two
 * constructors, setOnRefreshListener, setRefreshing and the OnRefreshListener interface.
 * It holds one child; pulling down while the child cannot scroll further up and releasing past
 * 64dp shows the spinning indicator and calls the listener, as the real widget does.
 * setRefreshing(boolean) only shows or hides the indicator, without calling the listener.
 */
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mDownY;
    private float mPull;
    private float mAngle;
    private final int mTouchSlop;
    private final float mTrigger;
    private final float mRadius;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 64 * density;
        mRadius = 16 * density;
        mCirclePaint.setColor(0xfffafafa);
        mArcPaint.setColor(0xff33b5e5);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(3 * density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (mRefreshing != refreshing) {
            mRefreshing = refreshing;
            mPull = 0;
            invalidate();
        }
    }

    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canChildScrollUp() {
        View child = getChild();
        return child != null && child.canScrollVertically(-1);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child at its top (e.g. a WebView) cannot keep the pull-down gesture from this layout.
        super.requestDisallowInterceptTouchEvent(disallowIntercept && canChildScrollUp());
    }

    /**
     * Unlike the support library widget, which intercepts nothing while disabled, this stub never
     * checks isEnabled(), so setEnabled(false) does not stop a pull.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && !mBeingDragged && ev.getY() - mDownY > mTouchSlop && !canChildScrollUp()) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    /**
     * This stub answers true for every event. The support library widget returns false while
     * disabled or while the child can still scroll up.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged && !mRefreshing && ev.getY() - mDownY > mTouchSlop && !canChildScrollUp()) {
                    mBeingDragged = true;
                }
                if (mBeingDragged) {
                    mPull = Math.max(0, (ev.getY() - mDownY - mTouchSlop) / 2);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP && mPull >= mTrigger;
                    mPull = 0;
                    if (trigger) {
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View child = getChild();
        if (child != null) {
            child.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChild();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mRefreshing && mPull <= 0) {
            return;
        }
        float progress = mRefreshing ? 1f : Math.min(1f, mPull / mTrigger);
        float cx = getWidth() / 2f;
        float cy = mRefreshing ? mTrigger / 2 + mRadius : Math.min(mPull, mTrigger) - mRadius;
        canvas.drawCircle(cx, cy, mRadius, mCirclePaint);
        float r = mRadius * 0.6f;
        mArcRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(mArcRect, mAngle, mRefreshing ? 270 : 300 * progress, false, mArcPaint);
        if (mRefreshing) {
            mAngle = (mAngle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }
}
