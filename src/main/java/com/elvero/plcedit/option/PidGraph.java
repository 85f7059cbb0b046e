/*
 * Lays out a PID wave panel and shows it as a floating window sized to two thirds of the screen
 * width and four fifths of its height, e.g. 1080 by 1920 pixels gives 720 by 1536. init must run
 * after the children exist, because it looks up the drawing view, the close image and the Start
 * button among them. init also asks the drawing view to show the wave for the native handle.
 * showView then shows the window and the drawing view's native window.
 */
package com.elvero.plcedit.option;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvero.plcedit.R;
import com.elvero.plcedit.view.PlcEditView;
import com.elvero.plcedit.view.WMHelper;

public class PidGraph extends LinearLayout {
    private Context context;
    public PlcEditView plcEditView;
    private boolean flag = false;
    private long m_pPlcMain;
    public WindowManager wm;
    int width;
    int height;
    public PidGraph2 pidGraph2;
    public ImageView imgClose;
    public WMHelper wmHelper;
    public Button pStartBtn;

    public Canvas canvasTemp;

    public PidGraph(Context context) {
        super(context);
        this.context = context;
    }

    public PidGraph(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }


    public PidGraph(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet,i);
        this.context = context;
    }


    public void init(long nPtr, PlcEditView plcEditView) {

        m_pPlcMain = nPtr;
        this.plcEditView = plcEditView;

        wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        wmHelper = new WMHelper((Activity) context, this, width * 2 / 3, height * 4 / 5);

        pidGraph2 = (PidGraph2) findViewById(R.id.draw);

        imgClose = (ImageView) findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wmHelper.Hide();
            }
        });

        pStartBtn = (Button) findViewById(R.id.Start);
        pStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Start only sets the drawing view's flag; the close image hides the window.
                pidGraph2.flag = true;
            }
        });

        pidGraph2.ShowPidWave(m_pPlcMain);

        // A LinearLayout skips its own drawing by default; this turns it back on.
        this.setWillNotDraw(false);//  启用自身绘制
    }

    public void showView() {
        wmHelper.Show();
        pidGraph2.ShowWindow(m_pPlcMain);
    }
}
