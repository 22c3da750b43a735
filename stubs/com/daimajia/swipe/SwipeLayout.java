/*
 * Stand-in for SwipeLayout of AndroidSwipeLayout (com.daimajia.swipe), which no registry serves:
 * only the members the app calls. The last child is the surface; a horizontal drag moves it and
 * reveals the view added for that edge, and a release opens or closes it.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown, PullOut }

    /**
     * This stub has only the left and right edges, while AndroidSwipeLayout's DragEdge also has
     * Top and Bottom.
     */
    public enum DragEdge { Left, Right }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge openEdge;
    private float offset, startOffset, downX, downY;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        apply();
    }

    public void addDrag(DragEdge edge, View child) {
        ((LayoutParams) child.getLayoutParams()).gravity = edge == DragEdge.Left ? Gravity.START : Gravity.END;
        dragViews.put(edge, child);
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    /** The edge whose view is open, or null when the surface covers them all. */
    public DragEdge getOpenEdge() {
        return openEdge;
    }

    /**
     * The stub opens at once with no animation, whereas the library's open() slides the surface
     * into place by default.
     */
    public void open(DragEdge edge) {
        openEdge = edge;
        offset = openOffset(edge);
        apply();
        for (SwipeListener listener : listeners) listener.onOpen(this);
    }

    public void close() {
        openEdge = null;
        offset = 0;
        apply();
        for (SwipeListener listener : listeners) listener.onClose(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!dragging) offset = openOffset(openEdge);
        apply();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private void track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = offset;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    for (SwipeListener listener : listeners) {
                        if (openEdge == null) listener.onStartOpen(this); else listener.onStartClose(this);
                    }
                }
                if (dragging) {
                    // A drag from an open edge can only close it.
                    float min = startOffset > 0 ? 0 : openOffset(DragEdge.Right);
                    float max = startOffset < 0 ? 0 : openOffset(DragEdge.Left);
                    offset = Math.max(min, Math.min(max, startOffset + dx));
                    apply();
                    for (SwipeListener listener : listeners) listener.onUpdate(this, (int) offset, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) break;
                dragging = false;
                // The release velocities are always 0 in this stub, unlike AndroidSwipeLayout,
                // which reports the drag's measured x and y velocity.
                for (SwipeListener listener : listeners) listener.onHandRelease(this, 0, 0);
                DragEdge edge = offset > 0 ? DragEdge.Left : DragEdge.Right;
                if (Math.abs(offset) * 2 > Math.abs(openOffset(edge))) open(edge); else close();
                break;
        }
    }

    /** How far the surface moves to show the edge's view: right for Left, left for Right. */
    private float openOffset(DragEdge edge) {
        View view = edge == null ? null : dragViews.get(edge);
        if (view == null) return 0;
        return edge == DragEdge.Left ? view.getWidth() : -view.getWidth();
    }

    private void apply() {
        View surface = getSurfaceView();
        if (surface == null) return;
        surface.setTranslationX(offset);
        for (Map.Entry<DragEdge, View> drag : dragViews.entrySet()) {
            View view = drag.getValue();
            boolean left = drag.getKey() == DragEdge.Left;
            view.setVisibility((left ? offset > 0 : offset < 0) ? VISIBLE : INVISIBLE);
            view.setTranslationX(showMode == ShowMode.PullOut ? offset - openOffset(drag.getKey()) : 0);
        }
    }
}
