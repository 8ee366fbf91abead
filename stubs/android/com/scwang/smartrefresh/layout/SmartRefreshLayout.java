/*
 * Small stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which no package
 * registry serves at that version: only the members this app calls.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Hosts one content view (the first child). A vertical drag that starts while the content cannot
 * scroll further that way follows the finger at half speed; let go past the threshold (an eighth
 * of the height, at least the touch slop), a downward drag calls onRefresh when refresh is enabled
 * and an upward one calls onLoadmore when load-more is enabled. Each stays busy, and is not
 * started again, until its finish method runs.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = false;
    private boolean manualLoadmore;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;

    private float downY;
    private int drag = NONE;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                drag = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                drag = startDrag(event.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag = NONE;
                break;
        }
        return drag != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the rest of the gesture.
                downY = event.getY();
                drag = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == NONE) {
                    drag = startDrag(dy);
                }
                View content = getContent();
                if (content != null && drag != NONE) {
                    content.setTranslationY(drag == PULL_DOWN ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                release(dy);
                return true;
            case MotionEvent.ACTION_CANCEL:
                release(0);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Which pull a move of dy pixels from the touch-down starts, NONE if any.
     */
    private int startDrag(float dy) {
        View content = getContent();
        if (content == null || Math.abs(dy) <= touchSlop) {
            return NONE;
        }
        if (dy > 0 && enableRefresh && !refreshing && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < 0 && enableLoadmore && !loading && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return NONE;
    }

    private void release(float dy) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0);
        }
        int threshold = Math.max(touchSlop, getHeight() / 8);
        if (drag == PULL_DOWN && dy >= threshold) {
            refreshing = true;
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (drag == PULL_UP && -dy >= threshold) {
            loading = true;
            if (loadmoreListener != null) {
                loadmoreListener.onLoadmore(this);
            }
        }
        drag = NONE;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        manualLoadmore = true;
        return this;
    }

    /**
     * Accepted for the API; this stand-in loads more only on a pull.
     */
    @Override
    public RefreshLayout setEnableAutoLoadmore(boolean enable) {
        return this;
    }

    /**
     * Accepted for the API; this stand-in never drags past the content's edge except to refresh
     * or load more.
     */
    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enable) {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * Sets both listeners, and enables load-more unless setEnableLoadmore already decided.
     */
    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        if (!manualLoadmore) {
            enableLoadmore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        return this;
    }

    /**
     * This stand-in has no "no more data" state, so there is nothing to reset.
     */
    @Override
    public RefreshLayout resetNoMoreData() {
        return this;
    }
}
