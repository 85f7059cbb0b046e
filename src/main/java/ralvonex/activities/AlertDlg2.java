/*
 * Follows the same dialog pattern as AlertDlg, but the alertdlg2 layout holds seven buttons for
 * callers to wire: copy, move, delete, rename, compress, decompress and attribute. init() must run
 * before showView() or hide(), and it needs an Activity context. isShow follows the last
 * showView() or hide() call, so callers can tell whether the dialog is up; it is false after
 * init().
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
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AlertDlg2 extends LinearLayout{
    public Button pCopy, pMove, pDelete, pRename, pCompress, pDecompress,pAttribute;
    public AlertDialog pDlg;
    public  ImageView imgClose;
    private View mView;
    private Context context;
    private WindowManager.LayoutParams wmParams;
    public AlertDialog.Builder builder;
    LinearLayout builderLayout;
    public WMHelper wmHelper;
    public WindowManager wm=null;
    int width,height;
    public boolean isShow;
    public AlertDlg2(Context context) {
        super(context);
        this.context=context;
        builder = new AlertDialog.Builder(context);
        builderLayout=new LinearLayout(context);
    }
    public AlertDlg2(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context=context;
        builder = new AlertDialog.Builder(context);
        builderLayout=new LinearLayout(context);
    }

    public AlertDlg2(Context context, AttributeSet attrs, int defStyle) {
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
        // Window size kept for showView(): half the screen width and three fifths of its height,
        // so 1080 x 1920 gives 540 x 1152.
        wmParams.width=width*1/2;
        wmParams.height=height*3/5;
        mView = LayoutInflater.from(context).inflate(R.layout.alertdlg2, null);
        pCopy = (Button) mView.findViewById(R.id.copy);
        pMove = (Button) mView.findViewById(R.id.move);
        pDelete = (Button) mView.findViewById(R.id.delete);
        pRename = (Button) mView.findViewById(R.id.rename);
        pCompress = (Button) mView.findViewById(R.id.compress);
        pDecompress = (Button) mView.findViewById(R.id.decompress);
        pAttribute = (Button) mView.findViewById(R.id.attribute);

        builder.setView(mView);
        pDlg=builder.create();
        // Reset here because each run of init() builds a new dialog that starts hidden.
        isShow=false;

    }


    public void showView(){
        pDlg.show();
        // Both dimensions are applied after show(), on the dialog's live window attributes.
        WindowManager.LayoutParams params =pDlg.getWindow().getAttributes();
        params.height=wmParams.height;
        params.width = wmParams.width;
        pDlg.getWindow().setAttributes(params);
        isShow=true;
    }
    public void hide(){
        pDlg.hide();
        // hide() keeps the dialog object, so showView() can show it again without another init().
        isShow=false;
    }
}
