/*
 * Wraps an AlertDialog whose content is the alertdlg layout: a text field, OK and Cancel buttons
 * and a title, exposed as public fields for callers to fill and wire. Each constructor only
 * creates the builder. init() inflates the layout and creates pDlg, so it must run before
 * showView() or hide(). init() casts the context to Activity, so the context has to be one.
 * showView() shows the dialog, then sizes its window to half the screen width and 250 dp tall.
 */
package ralvonex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertDlg extends LinearLayout{
    public EditText pEditText;
    public Button pOk, pCancel;
    public AlertDialog pDlg;
    public TextView pTitle;
    private View mView;
    public  ImageView imgClose;
    private Context context;
    private WindowManager.LayoutParams wmParams;
    public AlertDialog.Builder builder;
    LinearLayout builderLayout;
    public WMHelper wmHelper;
    public WindowManager wm=null;
    int width,height;
    public AlertDlg(Context context) {
        super(context);
        this.context=context;
        builder = new AlertDialog.Builder(context);
        builderLayout=new LinearLayout(context);
    }
    public AlertDlg(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context=context;
        builder = new AlertDialog.Builder(context);
        builderLayout=new LinearLayout(context);
    }

    public AlertDlg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        builder = new AlertDialog.Builder(context);
        builderLayout=new LinearLayout(context);
    }

    public void init(){
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics pDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(pDisplayMetrics);
        width = pDisplayMetrics.widthPixels;
        height = pDisplayMetrics.heightPixels;
        wmHelper=new WMHelper((Activity) context);
        wmParams = new WindowManager.LayoutParams();
        // Half the screen width in pixels by integer division: 1080 gives 540, and 1081 also gives
        // 540.
        wmParams.width=width*1/2;
        mView = LayoutInflater.from(context).inflate(R.layout.alertdlg, null);
        pEditText = (EditText) mView.findViewById(R.id.pEditText);
        pCancel = (Button) mView.findViewById(R.id.pCancel);
        pOk = (Button) mView.findViewById(R.id.pOk);
        pTitle = (TextView) mView.findViewById(R.id.tv_title);
        builder.setView(mView);
        pDlg=builder.create();
    }
    /**
     * Divides by xdpi/160 rather than by density: with xdpi 320, 500 px gives 250.
     */
    public int pxToDp(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(pxValue / (scale / 160));
    }

    /**
     * Inverse of pxToDp, rounded to the nearest whole pixel: with xdpi 320, 250 gives 500 px.
     */
    public int dpToPx(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(pxValue * (scale / 160));
    }

    public void showView(){
        pDlg.show();
        // The size is set after show(), on the window that show() has just set up.
        WindowManager.LayoutParams params =pDlg.getWindow().getAttributes();
        params.height=dpToPx(context,250);
        params.width = wmParams.width;
        pDlg.getWindow().setAttributes(params);
    }
    public void hide(){
        pDlg.hide();
    }
}
