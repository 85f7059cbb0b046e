/*
 * Builds an on-screen keyboard from R.layout.keyboard and attaches it either to a window manager
 * as a bottom panel or inside a given LinearLayout, hidden until showView. Letter, digit and edit
 * keys all pass the clicked Button to the OnKeyBoardListener, so a listener must be set before any
 * of them is tapped. Shift switches the case of the letter labels, and the back keys hide the
 * panel. showView, destoryView and Hide only change the visibility of the panel and of the
 * optional pBlankView, so the panel stays attached and can be shown again.
 */
package com.elvero.plcedit.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvero.plcedit.R;

public class KeyBoard implements View.OnClickListener {

    private Activity activity;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private View keyBoardView;
    private OnKeyBoardListener onKeyBoardListener;
    public boolean isShow = false;
    public View pBlankView = null;
    public LinearLayout pDigitalView;
    public LinearLayout pCharacterView;

    /**
     * Adds the panel to the activity's own window manager. It spans the full width, takes one
     * third of the screen height and sits at the bottom. FLAG_NOT_FOCUSABLE keeps input focus with
     * the window behind it.
     */
    public KeyBoard(Activity activity) {
        this.activity = activity;
        wm = activity.getWindowManager();
        wmParams = new WindowManager.LayoutParams();
        // keyBoardView is still null at this point in every constructor, so the layout is always
        // inflated and wired here.
        if(keyBoardView==null){
            keyBoardView  = View.inflate(activity, R.layout.keyboard, null);
            doKeyEvent();
        }
        // Hides the panel when the event's point lies outside the rectangle from
        // getGlobalVisibleRect. Returning false leaves the event to other handlers.
        keyBoardView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        final int x = (int) event.getX();
                        final int y = (int) event.getY();

                        Rect rect = new Rect();
                        keyBoardView.getGlobalVisibleRect(rect);
                        if (!rect.contains(x, y)) {
                            destoryView();
                        }
                        return false;
                    }
                }
        );
        wmParams.gravity = Gravity.BOTTOM;
        // -1 is MATCH_PARENT, so the panel spans the full width; on an 1800-pixel-high screen its
        // height is 600.
        wmParams.width = -1;
        wmParams.height = 1 * DeviceUtil.getScreenHeight(activity) / 3;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wm.addView(keyBoardView, wmParams);
        keyBoardView.setVisibility(View.INVISIBLE);

        pDigitalView = (LinearLayout)keyBoardView.findViewById(R.id.DigitalView);
        pCharacterView = (LinearLayout)keyBoardView.findViewById(R.id.CharacterView);
    }

    /**
     * Adds the panel through the given window manager instead of the activity's. In this
     * constructor wm stays null and no outside-touch listener is set.
     */
    public KeyBoard(Activity activity,WindowManager pWM) {
        this.activity = activity;
        wmParams = new WindowManager.LayoutParams();
        if(keyBoardView==null){
            keyBoardView  = View.inflate(activity, R.layout.keyboard, null);
            doKeyEvent();
        }
        wmParams.gravity = Gravity.BOTTOM;
        wmParams.width = -1;
        wmParams.height = 1 * DeviceUtil.getScreenHeight(activity) / 3;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        pWM.addView(keyBoardView, wmParams);
        keyBoardView.setVisibility(View.INVISIBLE);

        pDigitalView = (LinearLayout)keyBoardView.findViewById(R.id.DigitalView);
        pCharacterView = (LinearLayout)keyBoardView.findViewById(R.id.CharacterView);

        // Replaces wmParams with top-anchored params two thirds of the screen high, e.g. 1200 on
        // an 1800-pixel screen, after the panel was added with the bottom-third params.
        wmParams = new WindowManager.LayoutParams();
        wmParams.gravity = Gravity.TOP;
        wmParams.width = -1;
        wmParams.height = 2 * DeviceUtil.getScreenHeight(activity) / 3;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    /**
     * Puts the panel inside the given layout with width and height -1 (MATCH_PARENT), without any
     * window manager.
     */
    public KeyBoard(Activity activity, LinearLayout pLinearLayout){
        this.activity = activity;
        wmParams = new WindowManager.LayoutParams();
        if(keyBoardView==null){
            keyBoardView  = View.inflate(activity, R.layout.keyboard, null);
            doKeyEvent();
        }
        wmParams.gravity = Gravity.BOTTOM;
        wmParams.width = -1;
        wmParams.height = -1;
        pLinearLayout.addView(keyBoardView, wmParams);
        keyBoardView.setVisibility(View.INVISIBLE);

        pDigitalView = (LinearLayout) keyBoardView.findViewById(R.id.DigitalView);
        pCharacterView = (LinearLayout) keyBoardView.findViewById(R.id.CharacterView);
    }

    /**
     * The panel is already attached, so this only makes it and pBlankView, if set, visible.
     */
    public void showView(){
        if(pBlankView!=null)
        {
            pBlankView.setVisibility(View.VISIBLE);
        }
        show();
    }

    private void doKeyEvent() {
        // Every key listed here gets a listener in the loop below: shift gets the case toggle and
        // each other key forwards to onClick.
        final int[] KeyBoardBtn = {
                R.id.a1, R.id.a2, R.id.a3, R.id.a4, R.id.a5, R.id.a6, R.id.a7, R.id.a8, R.id.a9, R.id.a0,
                R.id.q, R.id.w, R.id.e, R.id.r, R.id.t, R.id.y, R.id.u, R.id.i, R.id.o, R.id.p,
                R.id.a, R.id.s, R.id.d, R.id.f, R.id.g, R.id.h, R.id.j, R.id.k, R.id.l,
                R.id.shift, R.id.z, R.id.x, R.id.c, R.id.v, R.id.b, R.id.n, R.id.m, R.id.delete,
                R.id.Digital, R.id.Space, R.id.dot, R.id.comma, R.id.back,
                R.id.delete2, R.id.ABC, R.id.Space2
        };
        // The 26 letter keys whose labels shift rewrites.
        final int[] LetterBtn = new int[]{
                R.id.q, R.id.w, R.id.e, R.id.r, R.id.t, R.id.y, R.id.u, R.id.i, R.id.o, R.id.p,
                R.id.a, R.id.s, R.id.d, R.id.f, R.id.g, R.id.h, R.id.j, R.id.k, R.id.l,
                R.id.z, R.id.x, R.id.c, R.id.v, R.id.b, R.id.n, R.id.m
        };
        for (int i = 0; i < KeyBoardBtn.length; i++) {
            // Each id must exist in the keyboard layout as a Button, or the cast or
            // setOnClickListener fails.
            Button key = (Button) keyBoardView.findViewById(KeyBoardBtn[i]);
            if (KeyBoardBtn[i] == R.id.shift) {
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < LetterBtn.length; i++) {
                            Button lowercase = (Button) keyBoardView.findViewById(LetterBtn[i]);
                            // The selected state of shift marks upper case. A selected shift turns
                            // the labels to lower case, and the state flips afterwards, so taps
                            // alternate; e.g. the first tap turns q into Q.
                            if (v.isSelected()) {
                                lowercase.setText(lowercase.getText().toString().toLowerCase());
                            } else {
                                lowercase.setText(lowercase.getText().toString().toUpperCase());
                            }
                        }
                        v.setSelected(!v.isSelected());
                    }
                });
            } else {
                key.setOnClickListener(this);
            }
        }
        // A view holds one click listener, so this replaces the forwarding listener the loop gave
        // back, and back only hides the panel. back2 is not in the list and has only this handler.
        Button key = (Button) keyBoardView.findViewById(R.id.back);
        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destoryView();
            }
        });
        Button key2 = (Button) keyBoardView.findViewById(R.id.back2);
        key2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destoryView();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Passes the tapped Button itself, so the listener tells keys apart by label or id; if no
        // listener is set, this throws NullPointerException.
        Button btn = (Button) v;
        onKeyBoardListener.onClick(btn);
    }

    public interface OnKeyBoardListener {
        void onClick(Button btn);
    }

    public void setOnKeyBoardListener(OnKeyBoardListener onKeyBoardListener) {
        this.onKeyBoardListener = onKeyBoardListener;
    }

    private void show() {
        keyBoardView.setVisibility(View.VISIBLE);
        if (pBlankView != null) {
            pBlankView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the panel without removing it from its window or parent, so showView can bring it
     * back; Hide does the same.
     */
    public void destoryView() {
        keyBoardView.setVisibility(View.INVISIBLE);
        if (pBlankView != null) {
            pBlankView.setVisibility(View.INVISIBLE);
        }
    }

    public void Hide() {
        keyBoardView.setVisibility(View.INVISIBLE);
        if (pBlankView != null) {
            pBlankView.setVisibility(View.INVISIBLE);
        }
    }
}
