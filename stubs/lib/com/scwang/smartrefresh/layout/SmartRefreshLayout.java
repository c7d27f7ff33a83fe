// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout),
// which no registry here serves. Written from this app's calls.
//
// A FrameLayout around one scrolling child (its first child, declared in XML).
// Gestures, as touch events reach this layout (dispatchTouchEvent): ACTION_DOWN, an
// ACTION_MOVE past the touch slop, then ACTION_UP at least 60dp from the DOWN point:
//   lower, while the child cannot scroll up (canScrollVertically(-1) is false)
//   -> a refresh starts: listener.onRefresh(this);
//   higher, while the child cannot scroll down (canScrollVertically(1) is false)
//   -> a load-more starts: listener.onLoadMore(this).
// The child follows the finger by half the drag distance and springs back on release.
// Only one refresh or load-more runs at a time; no gesture starts one before a
// listener is set. autoRefresh() marks a refresh as running and tells the listener on
// the main looper, so a listener set right after the call still gets onRefresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private static final int TRIGGER_DP = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshLoadMoreListener listener;
    private int state = IDLE;
    private boolean noMoreData;
    private boolean dragging;
    private float downY;

    private final Runnable notifyAutoRefresh = new Runnable() {
        @Override
        public void run() {
            if (state != REFRESHING) {
                return;
            }
            if (listener != null) {
                listener.onRefresh(SmartRefreshLayout.this);
            } else {
                finishRefresh();
            }
        }
    };

    private final Runnable delayedFinishRefresh = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        state = REFRESHING;
        handler.removeCallbacks(delayedFinishRefresh);
        handler.removeCallbacks(notifyAutoRefresh);
        handler.post(notifyAutoRefresh);
        return true;
    }

    @Override
    public void finishRefresh() {
        handler.removeCallbacks(delayedFinishRefresh);
        if (state == REFRESHING) {
            state = IDLE;
            noMoreData = false;
        }
    }

    @Override
    public void finishRefresh(int delayed) {
        handler.removeCallbacks(delayedFinishRefresh);
        handler.postDelayed(delayedFinishRefresh, delayed);
    }

    @Override
    public void finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = canPull(ev.getY() - downY);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = canPull(dy);
                }
                if (dragging && getChildCount() > 0) {
                    getChildAt(0).setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                release(dy);
                break;
            case MotionEvent.ACTION_CANCEL:
                release(0);
                break;
            default:
                break;
        }
        return true;
    }

    /** Whether a drag by dy pixels (positive: down) may pull this layout now. */
    private boolean canPull(float dy) {
        if (state != IDLE || listener == null || Math.abs(dy) < touchSlop) {
            return false;
        }
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > 0) {
            return content == null || !content.canScrollVertically(-1);
        }
        return !noMoreData && (content == null || !content.canScrollVertically(1));
    }

    private void release(float dy) {
        if (dragging) {
            if (getChildCount() > 0) {
                getChildAt(0).setTranslationY(0);
            }
            if (Math.abs(dy) >= triggerDistance && canPull(dy)) {
                if (dy > 0) {
                    state = REFRESHING;
                    handler.removeCallbacks(delayedFinishRefresh);
                    listener.onRefresh(this);
                } else {
                    state = LOADING;
                    listener.onLoadMore(this);
                }
            }
        }
        dragging = false;
    }
}
