/*
 * Draws one line segment for native code that drives it like a pen. MMoveToEx sets the start
 * point, MSelectObject sets an opaque RGB colour, and MLineTo sets the end point and asks for a
 * redraw. Each onDraw draws only the segment stored last, using the current paint, so a caller
 * sets the start point before each MLineTo. The four native methods each take a long value that is
 * passed to native code.
 */
package com.elvero.plcedit.option;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PidGraph2 extends LinearLayout {
    private Paint mPaint = new Paint();
    public boolean flag = false;
    public Canvas CanvasTemp = null;

    private int startX = 0;
    private int startY = 0;
    private int EndX = 0;
    private int EndY = 0;
    private int Rp = 0;
    private int Gp = 0;
    private int Bp = 0;
    private final Context context;

    public PidGraph2(Context context) {
        super(context);
        this.context = context;
        initPaint();
        // LinearLayout skips onDraw by default, so without this the segment would never be drawn.
        setWillNotDraw(false);
    }

    public PidGraph2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
        setWillNotDraw(false);
    }

    public PidGraph2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
        setWillNotDraw(false);
    }

    private void initPaint() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2.0f);
        mPaint.setTextSize(50.0f);
        mPaint.setColor(Color.WHITE);
        // This later stroke width of 1 replaces the 2 set above, so lines are 1 pixel wide.
        mPaint.setStrokeWidth(1.0f);
    }

    public void MMoveToEx(int X, int Y) {
        this.startX = X;
        this.startY = Y;
    }

    /**
     * Only the redraw is posted to the UI thread, so this can be called from another thread; the
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public void MLineTo(int X, int Y) {
        this.EndX = X;
        this.EndY = Y;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void MSelectObject(int a, int b, int c) {
        // Alpha is fixed at 255, so every colour is opaque, e.g. (255, 0, 0) gives solid red.
        mPaint.setARGB(255, a, b, c);
        Rp = a;
        Gp = b;
        Bp = c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CanvasTemp = canvas;
        CanvasTemp.drawLine(startX, startY, EndX, EndY, mPaint);
    }

    public native boolean ShowWindow(long add);

    public native boolean ShowPidWave(long add);

    public native boolean CloseWindow(long add);

    public native boolean OnBnClickedBtnStop(long add);
}
