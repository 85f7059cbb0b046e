/*
 * Floats a view in its own window through the activity's WindowManager and lets the user drag it
 * by touch. showDragView wraps the view in the wmhelper layout and adds that window once; while
 * contentView is set, later calls do nothing. destoryView removes the window and clears
 * contentView, so a new one can be shown. The touch listener and the focus methods share wmParams,
 * whose x and y hold the drag offset from the centre.
 */
package ralvonex.activities;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class WMHelper{

    private Activity activity;
    private WindowManager wm;
    private WindowManager.LayoutParams wmParams;
    private View contentView=null;
    private float lastY,lastX;
    private float nowX,nowY;
    private float tranX,tranY;


    public WMHelper(Activity activity){
        this.activity=activity;
        wm=activity.getWindowManager();
        wmParams=new WindowManager.LayoutParams();
    }

    public void showDragView(View view,int dx,int dy){
        if(contentView==null){
            contentView= View.inflate(activity,R.layout.wmhelper,null);
            LinearLayout container = (LinearLayout) contentView
                    .findViewById(R.id.container);

            // Only the view leaves its old parent; its siblings stay.
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            // A view can have only one parent, and addView throws if the old parent still holds
            // it.
            container.addView(view);
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean flag=false;
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            lastX=event.getRawX();
                            lastY=event.getRawY();
                            // Consuming ACTION_DOWN is what makes the later MOVE events arrive;
                            // MOVE and OUTSIDE return false.
                            flag=true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            nowX=event.getRawX();
                            nowY=event.getRawY();
                            tranX=(int)(nowX-lastX);
                            tranY=(int)(nowY-lastY);
                            // The window moves in whole pixels: a step of 3.7 moves it 3, and the
                            // 0.7 left in lastX/lastY counts in the next move.
                            wmParams.x+=tranX;
                            wmParams.y+=tranY;
                            wm.updateViewLayout(contentView,wmParams);
                            lastX+=tranX;
                            lastY+=tranY;
                            break;
                        // Delivered only when the window is set to watch outside touches; the
                        // layout is then re-applied.
                        case MotionEvent.ACTION_OUTSIDE:
                            Log.e("zxc","onTouch ACTION_OUTSIDE");
                            if(contentView.getParent()!=null){
                                //在窗口外面的click事件
                                setWmLosefocus();
                            }
                    }
                    return flag;
                }
            });
            wmParams.gravity = Gravity.CENTER;
            wmParams.width = dx;
            wmParams.height = dy;
           wm.addView(contentView,wmParams);
        }
    }

    /**
     * Re-applies the current wmParams and needs the window that showDragView added, since
     * updateViewLayout throws for a view that is not attached.
     */
    public void setWmGetfocus(){
        Log.e("zxc","setWmGetfocus");
        wm.updateViewLayout(contentView,wmParams);
    }
    public void setWmLosefocus(){
        Log.e("zxc","setWmLosefocus");
        wm.updateViewLayout(contentView,wmParams);
    }
    public void destoryView(){
        // A second call does nothing, because contentView is cleared.
        if(wm!=null&&contentView!=null){
            wm.removeView(contentView);
            contentView=null;
        }
    }
}
