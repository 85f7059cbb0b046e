/*
 * Lets a child larger than the frame be dragged in both axes and pinch-zoomed.
 * onInterceptTouchEvent leaves taps to the child but takes the gesture once a finger passes the
 * touch slop or a second finger lands. onTouchEvent then scrolls by the finger's movement, or only
 * feeds the scale detector while more than one finger is down. scrollTo clamps every offset to the
 * child's size, and onScrollChanged passes the vertical offset on to the rail.
 */
package com.elvero.plcedit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.elvero.plcedit.view.PlcEditView;

/**
 * Holds the ladder editor and scrolls it both ways with one finger. Two fingers zoom the editor
 * through PlcEditView.setScale. The row-number rail beside it (the editor's pOutSideView) is
 * scrolled vertically in step, and YOffSet keeps the vertical scroll for the rail's taps.
 */
public class HVScrollView extends FrameLayout {

    public int YOffSet = 0;
    private PlcEditView textView;
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    /**
     * lastX and lastY are where the last scroll step left off. downX and downY are where the
     * finger landed, used only for the slop test.
     */
    private float lastX, lastY, downX, downY;
    private boolean dragging = false;

    public HVScrollView(Context context) {
        this(context, null);
    }

    public HVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (textView != null) {
                    // Clamps the zoom to 0.5–3.0: at Scale 2.8, a pinch factor of 1.2 would give
                    // 3.36 and is held at 3.0.
                    float scale = Math.max(0.5f, Math.min(3.0f, textView.Scale * detector.getScaleFactor()));
                    textView.setScale(scale);
                    textView.invalidate();
                    if (textView.pOutSideView != null) {
                        textView.pOutSideView.invalidate();
                    }
                }
                return true;
            }
        });
    }

    public void setTextView(PlcEditView view) {
        textView = view;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // UNSPECIFIED in both axes lets the child take its full size rather than the frame's,
        // which is what leaves room to scroll.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // FrameLayout measures its children through this method, so routing it to measureChild
        // means margins and used space play no part.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector is fed here as well, because events the child takes never reach
        // onTouchEvent until the gesture is stolen.
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger takes the gesture from the child at once, so the pinch reaches
                // this view's detector.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    // Moving the start point here makes the first scroll step the movement after
                    // the slop, rather than a jump by the slop itself.
                    lastX = ev.getX();
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        if (ev.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Scrolls whole pixels and keeps the rest of the step for the next move.
                int dx = (int) (lastX - ev.getX()), dy = (int) (lastY - ev.getY());
                scrollBy(dx, dy);
                // For example, lastX 100 and a finger at 98.6 give dx 1. lastX becomes 99, so the
                // 0.4 left over counts on the next move.
                lastX -= dx;
                lastY -= dy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // With a 2000 px child in an 800 px frame, x may run from 0 to 1200. With no child, or a
        // smaller one, the only offset is 0. scrollBy goes through here, so drags are clamped too.
        int maxX = child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
        int maxY = child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        YOffSet = t;
        if (textView != null && textView.pOutSideView != null) {
            // Only the vertical offset is passed on; the rail's x stays at 0.
            textView.pOutSideView.scrollTo(0, t);
        }
    }
}
