/*
 * Hands a view's drawing and tap handling to a DrawCallBack. onDraw passes the canvas and the
 * bounds (0, 0, width, height) to OutSideDraw. After SetEvent, a touch down passes its coordinates
 * to OutLButtonDown and then asks for a redraw. setIInterFace must run before the first draw,
 * because it sets the callback and gives both paints their style, stroke width and text size.
 */
package com.elvero.plcedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elvero.plcedit.HVScrollView;

public class OutSideView extends View {

    public Canvas pcanvasOutSide;
    public Paint pLineOutSidePaint = new Paint();
    public Paint pDrawTextOutSidtPaint = new Paint();

    public int Rp = 0;
    public int Gp = 0;
    public int Bp = 0;

    public float myX = 0;
    public float myY = 0;

    public ViewGroup.LayoutParams params;
    public HVScrollView hvScrollView;
    public float transFormScale = 0.0f;

    public DrawCallBack pDrawCallBack;

    public interface DrawCallBack
    {
        public void OutLButtonDown(float pointX, float pointY);
        public void OutSideDraw(Canvas canvas,long Left, long Top, long Right, long Bottom);
    }

    public OutSideView(Context context){
        super(context);
    }

    public OutSideView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public OutSideView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    public void setIInterFace(DrawCallBack pInterFace){
        pLineOutSidePaint.setStyle(Paint.Style.FILL);
        pLineOutSidePaint.setStrokeWidth(2.0f);
        pLineOutSidePaint.setTextSize(50.0f);

        pDrawTextOutSidtPaint.setStyle(Paint.Style.FILL);
        pDrawTextOutSidtPaint.setStrokeWidth(2.0f);
        pDrawTextOutSidtPaint.setTextSize(50.0f);

        pDrawCallBack = pInterFace;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If no callback is set, this throws NullPointerException, so setIInterFace must be called
        // before the view is first drawn.
        pcanvasOutSide = canvas;
        pDrawCallBack.OutSideDraw(pcanvasOutSide, 0, 0, getWidth(), getHeight());
    }

    public boolean SetEvent(){
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The coordinates are relative to this view and stay in myX and myY after the
                    // callback.
                    myX = event.getX();
                    myY = event.getY();
                    pDrawCallBack.OutLButtonDown(myX,myY);

                    // Redraws after the callback so that OutSideDraw can show any state the tap
                    // changed.
                    invalidate();

                }
                // Returning false lets the view's own onTouchEvent run, and the rest of the
                // gesture may not reach this listener; only ACTION_DOWN is used here.
                return false;
            }
        });
        return true;
    }

    public void sethvScrollView(HVScrollView mhvScrollView) {
        hvScrollView = mhvScrollView;
    }
}
