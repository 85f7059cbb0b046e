/*
 * Hosts a ladder-program editor whose model and rendering live in native code, reached through the
 * long handle m_pPlcMain that PreCreateWindow creates once and passes to the native calls.
 * Touches, long presses, the on-screen keyboard, an EditText and hardware keys are turned into
 * scaled coordinates or character codes and sent to the native side. This view and its companion
 * OutSideView are then invalidated. Drawing has two modes: onDraw selects this view's own paints
 * and canvas, while OutSideDraw selects OutSideView's. The M-prefixed drawing methods then pick
 * their coordinate scaling by checking which paint is current. MDrawText records the edited text
 * in currentEtValue, which the input paths use for their length limits.
 */
package com.elvero.plcedit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.plcedit.Language;
import com.elvero.plcedit.R;
import com.elvero.plcedit.adapter.CommonSpinnerAdapter;
import com.elvero.uiutil.JniUIParamsBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements DrawCallBack so OutSideView can send its drawing and taps back through this view's
 * native handle.
 */
public class PlcEditView extends RelativeLayout implements OutSideView.DrawCallBack
{
    private IInterFace interFace;
    private OnEditTextCancelFocusListener onEditTextCancelFocusListener;
    private boolean IsKeyBoard=false;
    private Context mContent;
    private Paint LinePaint;
    private Paint LineInsidePaint=new Paint();
    private Paint DrawTextPaint;
    private Paint DrawTextInSidePaint=new Paint();
    /**
     * Horizontal zoom. Touch x is divided by it before being sent to native code, and drawn x is
     * multiplied by it together with transFromScale.
     */
    public float Scale = 1.0f;
    public String Text = new String("");
    private int leftTemp=0;
    private int topTemp=0;
    private int rightTemp=0;
    private int bottomTemp=0;
    private int i=0;
    private int j=0;
    public KeyBoard keyBoard;
    private int FontSize=5;
    /**
     * Extra horizontal factor: onDraw uses it to size the laid-out width and forwards it to native
     * code through putTransfromScale.
     */
    public float transFromScale=0;
    /**
     * Vertical factor. Touch y is divided by Scale*YScale, so it must be set non-zero before the
     * first touch or draw.
     */
    public float YScale=0;
    /**
     * Logical grid width, recomputed in the second constructor as g_nWidth*MAXCOL: 60*15=900 or
     * 30*15=450.
     */
    public int plcWidth=900;
    public int plcHeight=405;
    public int g_nWidth;
    public int initHeight=0;
    public int MAXCOL;
    private String TAG = "Linyu";
    private Lock lock = new ReentrantLock();
    private boolean IsCapital = false;
    /**
     * Last colour selected while drawing this view; MDrawText treats 255,1,0 as the mark of the
     * text being edited.
     */
    private int Ap = 0;
    private int Rp = 0;
    private int Gp = 0;
    private int Bp = 0;
    private View KeyBorardView;
    private int ReleateX = 0;
    private int ReleateY = 0;
    public String TextLimit="";
    /**
     * Bounds of the popup list's anchor cell in view pixels, set by MMCreate and read by
     * MMShowWindow.
     */
    private float left = 0;
    private float top = 0;
    private float right = 0;
    private float bottom = 0;
    private boolean isEdit = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    private Button aButton = null;
    PopupWindow popupWindow;
    List<String> pSpinnerlist = new ArrayList<>();
    public boolean flag = false;
    /**
     * Position picked in the popup list, returned by MMGetCaretIndex and used by MMGetText.
     */
    private int LineNumber;
    private View mainView;
    /**
     * Latest touch position, both screen-relative and view-relative; the long-click handler and
     * MMShowWindow reuse the values recorded by the last onTouch.
     */
    private float myRawX;
    private float myRawY;
    private float myX;
    private float myY;
    /**
     * Edited text as last drawn by MDrawText; the keyboard and EditText paths compare its length
     * with their limits.
     */
    private String currentEtValue = "";
    private EditText editText;
    private boolean isFingerBtn = true;
    Looper looper;
    private Handler handler;
    public View touchedView;
    /**
     * Pen position in logical units, set by MMoveToEx and advanced by each MLineTo.
     */
    public int startX;
    public int startY;
    public int plcType = 1;
    /**
     * Native editor handle. While it is 0, onDraw and PutCommand do nothing.
     */
    public long m_pPlcMain = 0;
    public String[][][] m_pvecmapnOperatorData;
    public String[][][] m_pvecCommandClass;
    public String[][][] m_pvecOpreaterIOArea;
    public long m_pvecOpreaterIOArea0;
    public String m_strDocumentPath= "";
    public String pCurrentFile="";
    public String m_strConfigPath="";
    public String CannotWritePath = null;
    public OutSideView pOutSideView;//the OutSideview instance which will be used in this TopView
    public InputMethodManager imm;
    /**
     * onDraw rewrites the width of these params, so they must be assigned before the handle
     * becomes non-zero.
     */
    public LinearLayout.LayoutParams params;
    /**
     * Used when inflated from XML: registers the context and this container with JniUIParamsBase
     * but creates no native handle, so m_pPlcMain stays 0 and onDraw draws nothing.
     */
    public PlcEditView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContent=context;
        JniUIParamsBase.setmContext(mContent);
        JniUIParamsBase.setMllContainer(this);
        createView("张三");
        initPaint();
    }
    public PlcEditView(final Context context, String OpenFile)
    {
        super(context);
        // pRunnable redraws both views; UpDateUi posts it to the main thread.
        pRunnable = new Runnable() {
            @Override
            public void run() {
                JNIInvalidate();
            }
        };
        // The file name picks the cell width: a name containing .gxw gives 60-pixel cells
        // (plcWidth 900, plcType 1), and anything else gives 30-pixel cells (plcWidth 450, plcType
        // 2).
        if (OpenFile.contains(".gxw"))
        {
            g_nWidth = 60;
            MAXCOL = 15;
            plcWidth = g_nWidth * MAXCOL;
            plcType = 1;
        }
        else
        {
            g_nWidth = 30;
            MAXCOL = 15;
            plcWidth = g_nWidth * MAXCOL;
            plcType = 2;
        }
        // The cast requires the context to be an Activity.
        keyBoard = new KeyBoard((Activity) context);
        keyBoard.setOnKeyBoardListener(new KeyBoard.OnKeyBoardListener()
        {
            @Override
            public void onClick(Button button)
            {
                // keyCode stays 0 for shift and back, so those buttons still reach the native
                // side, with code 0.
                int keyCode = 0;
                // ABC and Digital only swap which keyboard panel is visible, and return without
                // sending a key.
                if (button.getId() == R.id.ABC)
                {
                    keyBoard.pDigitalView.setVisibility(View.INVISIBLE);
                    keyBoard.pCharacterView.setVisibility(View.VISIBLE);
                    return;
                }
                else if (button.getId() == R.id.Digital)
                {
                    keyBoard.pDigitalView.setVisibility(View.VISIBLE);
                    keyBoard.pCharacterView.setVisibility(View.INVISIBLE);
                    return;
                }
                else if (button.getId() == R.id.shift || button.getId() == R.id.delete || button.getId() == R.id.delete2 || button.getId() == R.id.back || button.getId() == R.id.Space || button.getId() == R.id.Space2)
                {
                    // Delete maps to -8 and space to -32.
                    if (button.getId() == R.id.delete || button.getId() == R.id.delete2)
                    {
                        keyCode = -8;
                    }
                    else if (button.getId() == R.id.Space || button.getId() == R.id.Space2)
                    {
                        keyCode = -32;
                    }
                }
                else
                {
                    // Any other button sends the first character of its label; a button labelled X
                    // sends 88.
                    keyCode = button.getText().charAt(0);
                }
                // Input is limited in length, deleting is always allowed
                if (currentEtValue.length() <= 11 || keyCode == -8)
                {
                    // With currentEtValue at 11 characters one more key is still accepted, so up
                    // to 12 can be typed; at 12 only delete gets through. Each input path sends
                    // onKeyDown and then onChar before redrawing.
                    onKeyDown(m_pPlcMain, keyCode);
                    onChar(m_pPlcMain, keyCode);
                    invalidate();
                    pOutSideView.invalidate();
                }
            }
        });
        LineNumber = 0;
        mContent = context;
        handler = new Handler();
        initPaint();
        // Creates and loads the native editor so m_pPlcMain is set before any listener below can
        // fire.
        PreCreateWindow();
        setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // The x sent to native code adds half a column to the unscaled touch x. With
                // plcWidth 900, transFromScale 1 and MAXCOL 15 that is 900/15/2=30, so a touch at
                // myX 150 with Scale 1 sends 180. The y is divided by Scale*YScale.
                LButtonDown(m_pPlcMain, (long) ((double) (plcWidth * transFromScale) / MAXCOL / 2.0) + (long) (myX / Scale),
                        (long) (myY / (Scale * YScale)));
                // isEdit is true only while OnRButtonDown runs with menu id 0; its y, unlike the
                // click's, is multiplied by transFromScale.
                if (isEdit == false)
                {
                    isEdit = true;
                    OnRButtonDown(m_pPlcMain, 0, myX/Scale,
                            myY * transFromScale / (Scale * YScale));
                    isEdit = false;
                }
                invalidate();
                pOutSideView.invalidate();
                return true;
            }
        });
        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // The focus listener is called without a null check, so it must be set before the
                // first touch. Every event also records its coordinates for the long-click and
                // popup code.
                onEditTextCancelFocusListener.clearFocus();
                touchedView = view;
                myRawX = motionEvent.getRawX();
                myRawY = motionEvent.getRawY();
                myX = motionEvent.getX();
                myY = motionEvent.getY();
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // Only lifting the finger sends a click, with the same half-column offset as
                    // the long-click handler.
                    case MotionEvent.ACTION_UP:
                        LButtonDown(m_pPlcMain, (long) (myX / Scale) + (long) ((double) (plcWidth * transFromScale) / MAXCOL / 2.0),
                                (long) (myY / (Scale * YScale)));
                        invalidate();
                        pOutSideView.invalidate();
                        break;
                    default:
                        break;
                }
                // Returning false lets the event go on to the view's own touch handling, which is
                // what detects the long click.
                return false;
            }
        });
        setWillNotDraw(false);
    }
    /**
     * Called by OutSideView: points canvasTemp and the current paints at the outside ones, so the
     * M-prefixed drawing methods take their outside branches, then runs the native OutSideDraw
     * over the given bounds.
     */
    @Override
    public void OutSideDraw(Canvas canvas, long l, long t, long r, long b)
    {
        canvasTemp=canvas;
        LinePaint=pOutSideView.pLineOutSidePaint;
        DrawTextPaint=pOutSideView.pDrawTextOutSidtPaint;
        OutSideDraw(m_pPlcMain,l,t,r,b);
    }
    /**
     * Maps a tap on OutSideView to native coordinates. x is rescaled by transFromScale over the
     * outside view's transFormScale, and the outside scroll offset YOffSet is added to y before
     * the division by Scale*YScale.
     */
    @Override
    public void OutLButtonDown(float myX,float myY)
    {
        LButtonDown(m_pPlcMain, (long) (myX*transFromScale/pOutSideView.transFormScale), (long) (myY / (Scale * YScale) + pOutSideView.hvScrollView.YOffSet / (Scale * YScale)));
        invalidate();
        pOutSideView.invalidate();
    }
    public Runnable pRunnable;
    public boolean OnLongClickListener(View v) {
        return true;
    }
    public void setScale(float scale)
    {
        this.Scale = scale;
    }
    public void setIInterFace(IInterFace iInterFace)
    {
        this.interFace = iInterFace;
    }
    /**
     * Each character typed into the EditText is sent to the native editor and the field is
     * cleared, so the EditText acts only as an input source.
     */
    public void setEditText(EditText editText)
    {
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // Characters are accepted only while the edited value has fewer than 6.
                // currentEtValue changes only when MDrawText runs, so one call sends at most 6
                // minus its length: with 4 existing characters, a paste of XYZ sends X and Y.
                if (currentEtValue.length() < 6)
                {
                    String string = charSequence.toString();
                    for (int j = 0; j < string.length() && j < 6 - currentEtValue.length()&&currentEtValue.length()<6; j++)
                    {
                        char c = string.charAt(j);
                        onKeyDown(m_pPlcMain, c);
                        onChar(m_pPlcMain, c);
                        editText.getText().clear();
                    }
                }
                else
                {
                    // At 6 or more characters the input is discarded.
                    editText.getText().clear();
                }
            }
            @Override
            public void afterTextChanged(Editable editable)
            {
            }
        });
    }
    /**
     * Stores the view's on-screen top-left corner in ReleateX and ReleateY, measures the view with
     * unspecified specs, and registers the context and container with JniUIParamsBase again.
     */
    public void getLocation(View v)
    {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        int[] loc = new int[]{0, 0, 0, 0};
        v.getLocationOnScreen(location);
        loc[0] = location[0];
        loc[1] = location[1];
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        loc[2] = v.getMeasuredWidth();
        loc[3] = v.getMeasuredHeight();
        // 控件在屏幕中的 x 值，其实 loc[0] 即为 x 值
        ReleateX = loc[0];
        // 控件在屏幕中的 y 值，其实 loc[1] 即为 y 值
        ReleateY = loc[1];
        JniUIParamsBase.setmContext(mContent);
        JniUIParamsBase.setMllContainer(this);
    }
    /**
     * Only the inside paints are set up here; the outside paints come from OutSideView.
     */
    private void initPaint()
    {
        DrawTextInSidePaint.setStyle(Paint.Style.FILL);
        DrawTextInSidePaint.setStrokeWidth(2.0f);
        DrawTextInSidePaint.setTextSize(50f);
        LineInsidePaint.setStyle(Paint.Style.FILL);
        LineInsidePaint.setStrokeWidth(2.0f);
        LineInsidePaint.setTextSize(50f);
    }

    /**
     * Redraws this view and OutSideView, so pOutSideView must already be assigned.
     */
    public void JNIInvalidate() {
        invalidate();
        pOutSideView.invalidate();
    }
    private boolean isExitNode(String nodeID)
    {
        interFace.isExitNode(nodeID);
        return true;
    }
    /**
     * Posting to the main looper lets this be called from a non-UI thread; the redraw happens
     * later on the UI thread.
     */
    public void UpDateUi()
    {
        mainHandler.post(pRunnable);
    }
    public interface IInterFace
    {
        void isExitNode(String nodeID);
    }
    private  View createView(String name) {
        LinearLayout linLeft = new LinearLayout(mContent);

        // params is set only when PlcEdit adds this view to its container; a view inflated from a
        // layout has none yet.
        if (params != null)
            linLeft.setLayoutParams(params);
        linLeft.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams textViewParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView text = new TextView(mContent);
        TextView text2 = new TextView(mContent);
        text.setLayoutParams(textViewParams);
        text2.setLayoutParams(params2);
        text.setText("姓名: ");
        text2.setText(name);
        return linLeft;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * Appends an entry to the popup list; MMCreate clears the list first.
     */
    public void MMAddString(String text)
    {
        pSpinnerlist.add(text);
    }
    /**
     * Only flagEdit 5 opens the list. Screen x is the view's screen left plus left, derived from
     * the last touch: with myRawX 500, myX 100 and left 60, x is 460. y is derived the same way so
     * it lands on the anchor's top.
     */
    public void MMShowWindow(int flagEdit)
    {
        if (flagEdit==5)
        {
            float x=myRawX-(myX-left);
            float y=myRawY+(top- myY);
            float width = right - left;
            showListViewPop(mainView,pSpinnerlist,x,y,width);
        }
    }
    /**
     * Converts the anchor cell to view pixels and shifts it left by half its width, using integer
     * division: _x_left 60 and right 120 give 30 and 90 before scaling by Scale*transFromScale.
     * Vertical bounds are only scaled by Scale*YScale.
     */
    public void MMCreate(int _x_left,int _y_top,int right,int bottom,String text)
    {
        pSpinnerlist.clear();

        this.left = (_x_left-(right-_x_left)/2) * (Scale*transFromScale);
        this.top = _y_top * (Scale*YScale);
        this.right = (right-(right-_x_left)/2) * (Scale*transFromScale);
        this.bottom = bottom * (Scale*YScale);
    }
    /**
     * Returns the entry at LineNumber; with an empty list this throws IndexOutOfBoundsException.
     */
    String MMGetText(int Index)
    {
       return  pSpinnerlist.get(LineNumber);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Lays children out left to right and wraps when the next one would pass the measured
        // width, moving down by the wrapping child's height. With width 300 and three 120-wide
        // children, the third would end at 360, so it starts the next row.
        int count = getChildCount();
        int width = getMeasuredWidth();     // 本控件的宽度
        int currentWidth = l;
        int currentHeight = t;

        for (int i = 0; i < count; i++)
        {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();      // 子控件的宽度
            int childHeight = child.getMeasuredHeight();    // 子控件的高度
            // 如果换行
            if (currentWidth + childWidth > width)
            {
                currentWidth = l;   // 当前宽度回到初始位置，作为 left
                currentHeight += childHeight;  // 当前高度增加一个控件的高度
            }
            // 子控件的左顶角坐标（left, top），右底角坐标（right, bottom）
            int left = currentWidth;
            int top = currentHeight;
            int right = currentWidth + childWidth;
            int bottom = currentHeight + childHeight;
            child.layout(left, top, right, bottom);
            // 当前宽度增加控件宽度
            currentWidth += childWidth;
        }
    }
    /**
     * Rounds to the nearest pixel: at density 2.0, 40dp gives 80.5, truncated to 80.
     */
    private int dp2px(float value)
    {
        float scale = mContent.getResources().getDisplayMetrics().density;
        return (int) (scale * value + 0.5f);
    }
    public interface OnEditTextCancelFocusListener
    {
        void clearFocus();
    }
    public void setOnEditTextCancelFocusListener(OnEditTextCancelFocusListener listener)
    {
        onEditTextCancelFocusListener = listener;
    }
    /**
     * Returns the last picked popup position, or 0 before any pick.
     */
    public int MMGetCaretIndex()
    {
        return LineNumber;
    }
    /**
     * Shows a focusable list popup at screen position x,y over touchedView, so a touch must have
     * set touchedView first.
     */
    private void showListViewPop(View view, List<String> list, float x, float y, float width)
    {
        ListView listView = new ListView(mContent);
        CommonSpinnerAdapter arrayAdapter = new CommonSpinnerAdapter(mContent);
        arrayAdapter.setData(list);
        listView.setAdapter(arrayAdapter);
        listView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // At most four rows are visible at once
        if(pSpinnerlist.size()<4)
        {
            // Each row is 40dp: two entries give an 80dp popup, and seven give 160dp.
            popupWindow = new PopupWindow(listView, (int) width, dp2px(40) * pSpinnerlist.size(), true);
        }
        else
        {
            popupWindow = new PopupWindow(listView, (int) width, dp2px(40) * 4, true);
        }
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_pop_bg));
        LayoutInflater.from(mContent).inflate(R.layout.plc_edit, null);
        popupWindow.showAtLocation(touchedView, Gravity.NO_GRAVITY, (int) x, (int) y);
        getWindowToken();
        listView.getHeight();

        // Picking an entry stores its position, closes the popup and reports to native code
        // through DisMiss.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LineNumber = position;
                popupWindow.dismiss();
                popupWindow = null;
                DisMiss();
            }
        });
        // Whenever the popup closes, the on-screen keyboard is shown again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                popupWindow = null;
                keyBoard.showView();
            }
        });
    }
    public void DisMiss()
    {
        // Reports the popup state to native code with true, then redraws both views.
        PopupWindowState(m_pPlcMain, true);
        invalidate();
        pOutSideView.invalidate();
    }
    /**
     * Canvas for the current draw pass, set by onDraw or OutSideDraw; the M-prefixed methods draw
     * onto it.
     */
    public Canvas canvasTemp;
    /**
     * Font size is FontSize*Scale*YScale. The branch is chosen by comparing DrawTextPaint by
     * identity with the inside and outside paints, and a paint that is neither draws nothing.
     */
    public void MDrawText(int left, int top, int right, int bottom, String text)
    {
        DrawTextPaint.setTextSize(FontSize*Scale*YScale);
        DrawTextPaint.setFakeBoldText(true);
        if(DrawTextPaint==DrawTextInSidePaint)
        {
            // The text being edited is drawn left aligned with a trailing cursor
            if(Rp==255&&Gp==1&&Bp==0)
            {
                DrawTextPaint.setTextAlign(Paint.Align.LEFT);
                // Edited text is stored in currentEtValue for the length limits and drawn with a
                // trailing underscore as a cursor. Its baseline is the cell's vertical middle plus
                // FontSize/4, which is 1 with integer division: top 0 and bottom 40 give 21 before
                // scaling.
                currentEtValue = text;
                text = text+"_";
                canvasTemp.drawText(text, left*Scale*transFromScale, (top + (bottom - top) - (bottom - top) / 2 + FontSize / 4 )*Scale*YScale, DrawTextPaint);
            }
            else
            {
                // Other text is centred at the cell's midpoint with its baseline three quarters
                // down: top 0 and bottom 40 give 30.
                DrawTextPaint.setTextAlign(Paint.Align.CENTER);
                canvasTemp.drawText(text, (left + (right - left) / 2 )*Scale*transFromScale, (top + (bottom - top) - (bottom - top) / 4 )*Scale*YScale, DrawTextPaint);
            }
        }
        else if(DrawTextPaint==pOutSideView.pDrawTextOutSidtPaint)
        {
            // Same layout for OutSideView, except that x uses only its transFormScale and the
            // colour test reads its Rp, Gp and Bp.
            if(pOutSideView.Rp==255&&pOutSideView.Gp==1&&pOutSideView.Bp==0)
            {
                DrawTextPaint.setTextAlign(Paint.Align.LEFT);
                currentEtValue = text;
                text = text+"_";
                canvasTemp.drawText(text, left*pOutSideView.transFormScale, (top + (bottom - top) - (bottom - top) / 2 + FontSize / 4 )*Scale*YScale, DrawTextPaint);
            }
            else
            {
                DrawTextPaint.setTextAlign(Paint.Align.CENTER);
                canvasTemp.drawText(text, (left + (right - left) / 2 )*pOutSideView.transFormScale, (top + (bottom - top) - (bottom - top) / 4 )*Scale*YScale, DrawTextPaint);
            }
        }
    }
    public native boolean PopupWindowState(long pPlcMain, boolean bIsCancel);
    /**
     * Moves the pen without drawing.
     */
    public void MMoveToEx(int x, int y)
    {
        startX=x;
        startY=y;
    }
    /**
     * Draws from the pen position to x,y and moves the pen there, so consecutive calls form a
     * polyline. Stroke width is 3*Scale*transFromScale inside and 2*transFormScale on OutSideView.
     */
    public void MLineTo(int x, int y)
    {
        if(LinePaint==LineInsidePaint)
        {
            LinePaint.setStrokeWidth(3.0f*Scale*transFromScale);
            canvasTemp.drawLine((int) (startX * Scale*transFromScale), (int) (startY * Scale*YScale), (int) (x * Scale*transFromScale), (int) (y * Scale*YScale), LinePaint);
            startX = x;
            startY = y;
        }
        else if(LinePaint == pOutSideView.pLineOutSidePaint)
        {
            LinePaint.setStrokeWidth(2.0f*pOutSideView.transFormScale);
            canvasTemp.drawLine((int) (startX * pOutSideView.transFormScale), (int) (startY * Scale*YScale), (int) (x * pOutSideView.transFormScale), (int) (y * Scale*YScale), LinePaint);
            startX = x;
            startY = y;
        }
    }
    public void MCreatePen(int Style, int Width, int Color)
    {
    }
    /**
     * Sets the line colour fully opaque and records the RGB on whichever side DrawTextPaint points
     * to; MDrawText tests those values for the edit colour.
     */
    public void MSelectObject(int red, int green, int blue)
    {
        LinePaint.setARGB(255, red, green, blue);
        if(DrawTextPaint==DrawTextInSidePaint)
        {
            Rp=red;
            Gp=green;
            Bp=blue;
        }
        else
        {
            pOutSideView.Rp=red;
            pOutSideView.Gp=green;
            pOutSideView.Bp=blue;
        }
    }
    /**
     * Same colour bookkeeping as MSelectObject, applied to the text paint.
     */
    public void MSetTextColor(int red, int green, int blue)
    {
        DrawTextPaint.setARGB(255, red, green, blue);
        if(DrawTextPaint==DrawTextInSidePaint)
        {
            Rp=red;
            Gp=green;
            Bp=blue;
        }
        else
        {
            pOutSideView.Rp=red;
            pOutSideView.Gp=green;
            pOutSideView.Bp=blue;
        }
    }
    /**
     * Selects the inside paints and canvas before native drawing. With a handle, it sets the width
     * to plcWidth*Scale*transFromScale (900*1*1.5=1350), sends transFromScale to native code, and
     * draws with right in unscaled units and bottom in raw pixels.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        LinePaint = LineInsidePaint;
        DrawTextPaint = DrawTextInSidePaint;
        canvasTemp=canvas;

        if (m_pPlcMain != 0) {
            params.width = (int) (plcWidth * Scale * transFromScale);
            setLayoutParams(params);
            putTransfromScale(m_pPlcMain, transFromScale);
            Draw(m_pPlcMain, 0, 0, (long) ((getWidth())/Scale),getHeight());
        }
    }
    void MPopUpKeyboard()
    {
        keyBoard.showView();
    }
    /**
     * Maps Android key codes to character codes. KEYCODE_A (29) becomes 65 without the shift flag
     * and 97 with it, KEYCODE_0 (7) becomes 48, period becomes 46 and delete becomes 8. Left shift
     * sets the flag and returns 0, each other mapped key clears the flag, and unmapped keys return
     * 0 and leave the flag as it is.
     */
    public int KeyCodetoAscii(int keyCode)
    {
        int Ascii = 0;
        if(KeyEvent.KEYCODE_A<=keyCode&&keyCode<=KeyEvent.KEYCODE_Z)
        {
            if(IsCapital==false)
            {
                Ascii= keyCode + 36;
            }
            else
            {
                Ascii= keyCode + 32 + 36;
            }
            IsCapital=false;
            return Ascii;
        }
        else if(KeyEvent.KEYCODE_SHIFT_LEFT==keyCode)
        {
            IsCapital = true;
            return Ascii;
        }
        else if(KeyEvent.KEYCODE_0<=keyCode&&keyCode<=KeyEvent.KEYCODE_9)
        {
            IsCapital = false;
            Ascii= keyCode + 41;
            return Ascii;
        }
        else if(KeyEvent.KEYCODE_PERIOD==keyCode)
        {
            IsCapital = false;
            Ascii= 46;
            return Ascii;
        }
        else if(KeyEvent.KEYCODE_DEL==keyCode)
        {
            IsCapital = false;
            Ascii= 8;
            return Ascii;
        }
        else
        {
            return Ascii;
        }
    }
    /**
     * A shift press comes back as 0 with IsCapital set, so nothing is sent. Other keys are sent
     * while the value has fewer than 6 characters, delete (8) is sent at any length, and unmapped
     * keys arrive as 0 and are sent under the limit. The event is reported as handled in every
     * case.
     */
    public boolean onKeyDown2(int keyCode,KeyEvent event)
    {
        keyCode = KeyCodetoAscii(keyCode);
        if((IsCapital==false&&currentEtValue.length() < 6)||(IsCapital==false&&keyCode==8))
        {
            onKeyDown(m_pPlcMain, keyCode);
            onChar(m_pPlcMain, keyCode);
            invalidate();
        }
        return true;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs each key event and passes it on unchanged.
        Log.i("zhang san", "afsadf");
        return super.dispatchKeyEvent(event);
    }
    void MHideKeyBoard()
    {
        if (keyBoard != null) {
            keyBoard.Hide();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes volume-down presses and starts tracking them so that a long press can be
        // reported; every other key goes to the default handling.
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    event.startTracking();
                    event.getRepeatCount();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Uses the app's external files folder when external storage is mounted, and the internal
     * files folder otherwise; CannotWritePath records the folder chosen.
     */
    public void PreCreateWindow()
    {
        File externalFileDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            externalFileDir = mContent.getExternalFilesDir(null);
            CannotWritePath = externalFileDir.getPath();
            if(!externalFileDir.exists())
            {
                externalFileDir.mkdir();
            }
        }
        else
        {
            // Without external storage the files live in the internal files folder, as in
            // MainActivity.
            externalFileDir = mContent.getFilesDir();
            CannotWritePath = externalFileDir.getPath();
        }
        Log.i(TAG, "externalFileDir = "+externalFileDir);
        String strCopyPath=externalFileDir.getPath()+File.separator+"PanasonicPlc.rc";
        // The asset copy runs only while the marker file is missing, normally on the first start.
        if(!checkExist(strCopyPath))
        {
            copyFiles(mContent, "Resource",externalFileDir.getPath());
        }
        m_strDocumentPath=externalFileDir.getPath()+"/Example.gxw";
        m_strConfigPath=externalFileDir.getPath()+"/PlcEdit.rc";
        // The handle is created only once, so a repeated call sets up the same instance again.
        if(m_pPlcMain==0)
        {
            m_pPlcMain = CoCreateInstancePlc();
        }
        // The native setup follows a fixed order: language, Init with the config path, data
        // pointers, Prepare, then opening the example document.
        SetLanguage(m_pPlcMain, Language.pLanguage);
        // The language flag also picks the name of the sample file.
        if(Language.pLanguage == true)
        {
            pCurrentFile = "信号交通灯.gxw";
        }
        else
        {
            pCurrentFile = "Traffic-Light.gxw";
        }
        Init(m_pPlcMain, 0l, 0l, m_strConfigPath);
        GetDataInfoPtr(m_pPlcMain);
        Prepare(m_pPlcMain);
        if(m_strDocumentPath!="")
        {
            FileOpen(m_pPlcMain, m_strDocumentPath);
        }
    }
    public boolean checkExist(String fileName)
    {
        File file = new File(fileName);
        if(file.exists()) {
            return true;
        }
        return false;
    }
    /**
     * Copies an asset path to savePath recursively; an IOException while listing returns false.
     */
    public static boolean copyFiles(Context mContext, String ASSETS_NAME, String savePath)
    {
        String filename = ASSETS_NAME;
        String newPath = savePath;
        String[] filenames;
        try {
            filenames = mContext.getAssets().list(filename);
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }
        // A non-empty listing is a directory, copied recursively
        if (filenames.length > 0) {
            File file = new File(newPath);
            // A plain file occupying the directory's path is deleted first.
            if (file.isFile()) {
                file.delete();
            }
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    return false;
                }
            }
            for (String name : filenames) {
                // An empty asset name stands for the root, whose children are addressed by their
                // bare names.
                copyFiles(mContext, filename.equals("") ? name : filename + File.separator + name,
                        newPath + File.separator + name);
            }
            return true;
        }
        try {
            // Any existing file is replaced, and the content is copied in 1024-byte chunks until
            // read returns no more data.
            File outFile = new File(newPath);
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();
            // The streams are closed on every path, a failed read or write included.
            try (FileOutputStream oos = new FileOutputStream(outFile);
                 InputStream is = mContext.getAssets().open(filename)) {
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = is.read(buffer)) > 0) {
                    oos.write(buffer, 0, length);
                }
                oos.flush();
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
    public void PutCommand(int command)
    {
        // Forwards a command id only when a native handle exists.
        if(m_pPlcMain!=0)
        {
            PutCommand(m_pPlcMain, command);
        }
    }
    /**
     * Native entry points; each one that takes pPlcMain expects the handle returned by
     * CoCreateInstancePlc.
     */
    public  native boolean isRun(long pPlcMain, boolean bStop);
    public native void Prepare(long pPlcMain);
    public native boolean Init(long pPlcMain, long pLadderLogicMainData, long pLadderWnd, String strConfigPath);
    public native boolean Draw(long pPlcMain, long left, long top, long right, long bottom);
    public native boolean FileNew(long pPlcMain);
    public native boolean FileOpen(long pPlcMain, String strNewFileName);
    public native boolean FileSave(long pPlcMain, String strNewFileName);
    public native boolean EditCommand(long pPlcMain, int iCommandID);
    public native boolean GetDataInfoPtr(long pPlcMain);
    public native boolean GetCommandClass();
    public native long GetCommandIndex(long pPlcMain, String string);
    public native String[][][] GetpvecmapnOperatorData(long pPlcMain);
    public native String[][][] GetpvecCommandClass(long pPlcMain);
    public native String[][][] GetpvecOpreaterIOArea(long pPlcMain);
    public native boolean PutCommand(long pPlcMain, int iCommandID);
    public native boolean LButtonDown(long pPlcMain,long x,long y);
    public native boolean OnRButtonDown(long pPlcMain, int iMenuId, float x,float y);
    public native boolean onKeyDown(long pPlcMain, int keyCode);
    public native boolean onChar(long pPlcMain, int keyCode);
    public native long CoCreateInstancePlc();
    public native boolean StartCompute(long pPlcMain);
    public native boolean StopCompute(long pPlcMain);
    public native boolean SetLanguage(long pPlcMain, boolean Flag);
    public native boolean putTransfromScale(long pPlcMain, float Scale);
    public native boolean OutSideDraw(long pPlcMain,long l,long t,long r,long b);
    static {
        // Both libraries load when the class is initialised; if either fails, an
        // UnsatisfiedLinkError stops the class from initialising.
        System.loadLibrary("OneSoftMobileBase");
        System.loadLibrary("MitsubishiPlc");
    }
}
