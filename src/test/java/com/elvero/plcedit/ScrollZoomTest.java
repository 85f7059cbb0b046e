/*
 * Feeds synthetic touch events straight into the editor's HVScrollView and checks scrolling and
 * pinch zoom. send builds one event from an array of points, giving each pointer its array index
 * as id, dispatches it and idles the looper; drag makes a full one-finger gesture out of a down,
 * five moves and an up.
 */
package com.elvero.plcedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;

public class ScrollZoomTest extends EditorTestBase {

    private HVScrollView scroller() {
        return activity.findViewById(R.id.hvScrollView);
    }

    private void send(int action, float[][] points) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // The remaining arguments are zero meta and button state, x and y precision of 1, and zero
        // device id, edge flags, source and flags.
        scroller().dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        idle();
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        send(MotionEvent.ACTION_DOWN, new float[][]{{fromX, fromY}});
        for (int step = 1; step <= 5; step++) {
            // The moves are spaced evenly over five steps; dragging from y 200 to y 50 sends 170,
            // 140, 110, 80 and 50.
            send(MotionEvent.ACTION_MOVE, new float[][]{{fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5}});
        }
        send(MotionEvent.ACTION_UP, new float[][]{{toX, toY}});
    }

    @Test
    public void oneFingerScrollsWithTheRailInStepAndTwoFingersZoom() {
        // Dragging the finger up by 150 pixels should scroll the content down, and the rail view
        // pOutSideView must hold the same scrollY as the scroller and its YOffSet.
        drag(50, 200, 50, 50);
        int y = scroller().getScrollY();
        assertTrue(y > 0);
        assertEquals(y, scroller().YOffSet);
        assertEquals(y, edit.pOutSideView.getScrollY());

        send(MotionEvent.ACTION_DOWN, new float[][]{{100, 100}});
        // The pointer index 1, placed above ACTION_POINTER_INDEX_SHIFT, marks the second finger as
        // the one coming down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        send(pointerDown, new float[][]{{100, 100}, {300, 100}});
        for (int step = 1; step <= 5; step++) {
            // The fingers start 200 pixels apart and end 400 apart, from x 0 to x 400, yet the
            // test only demands a scale above 1.3.
            send(MotionEvent.ACTION_MOVE, new float[][]{{100 - step * 20, 100}, {300 + step * 20, 100}});
        }
        assertTrue(view.Scale > 1.3f);

        // The zoomed editor is drawn and laid out again before the horizontal drag, so that drag
        // is checked against the layout after the zoom.
        drawn();
        scroller().requestLayout();
        idle();
        drag(200, 100, 50, 100);
        assertTrue(scroller().getScrollX() > 0);
    }
}
