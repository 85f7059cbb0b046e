/*
 * Runs a PLC operation panel in its own floating window. init binds the layout's X and Y lamp
 * grids, four lamps with label fields, four push buttons and two switches, then passes the handle
 * m_pPlcMain to every native call. A button tap sends its paired label text to OnLButtonDown, and
 * only a true result flips the button's selected state and picture. MDrawRed and MDrawGray post
 * their lamp changes to the UI thread, so any thread may call them. Label fields take keys from a
 * custom KeyBoard rather than the system keyboard, and pCurrEditText records which field receives
 * them. init must run once, after the layout is inflated into this view and before showView or any
 * lamp update.
 */
package com.elvero.plcedit.option;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvero.plcedit.R;
import com.elvero.plcedit.view.KeyBoard;
import com.elvero.plcedit.view.PlcEditView;
import com.elvero.plcedit.view.WMHelper;

import java.lang.reflect.Method;

public class OperationPanel  extends LinearLayout {
	/**
	 * Handle passed unchanged to each native call; it stays zero until init stores it.
	 */
	private long m_pPlcMain;
    public  native boolean CreateOperationPanel(long m_pPlcMain);
    public  native boolean OnLButtonDown(long m_pPlcMain,String str,int type);
    public  native boolean CloseWindow(long m_pPlcMain);
    public  native boolean ShowWindow(long m_pPlcMain);
    public PlcEditView plcEditView;
	private View mView;
	private final Context context;
	public WMHelper wmHelper;
	public WindowManager wm;
	int width,height;
	public Canvas canvasTemp;
	public ImageView imgClose;
	public KeyBoard pkeyBoard;
	/**
	 * Target of the custom keyboard's keys, set by the label fields' touch listeners; null until a
	 * label field has been touched.
	 */
	private EditText pCurrEditText;
    /**
     * Set after the first onDraw has sized the fonts, so later draws skip that work.
     */
    public boolean isOnDraw=false;
	public OperationPanel(Context context) {
		super(context);
        this.context = context;
	}
	public OperationPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
	}

	public OperationPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.context = context;
	}

	Button runBtn;
	/**
	 * Every findViewById below expects the panel layout to already be inside this view, and the
	 * casts need the context to be an Activity.
	 */
	public void init(long pPlcMain,PlcEditView plcEditView) {
		m_pPlcMain=pPlcMain;
		this.plcEditView=plcEditView;
		runBtn=(Button)this.findViewById(R.id.RUN);
		wmHelper=new WMHelper((Activity) context);
		runBtn.setSelected(false);
		imgClose=(ImageView)this.findViewById(R.id.img_close);
		// Close hides both the panel window and the keyboard window before telling the native
		// side.
		imgClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wmHelper.Hide();
				pkeyBoard.Hide();
				CloseWindow(m_pPlcMain);
			}
		});
		// "window" is the window service name; it is used here only to read the screen size for
		// the panel window.
		wm=(WindowManager)context.getSystemService("window");
		
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		setWillNotDraw(false);
		// Three rows of eight ids each, indexed [x][y] later by MDrawGray and MDrawRed.
		int Xid[][]={
				{R.id.X00,R.id.X01,R.id.X02,R.id.X03,R.id.X04,R.id.X05,R.id.X06,R.id.X07,},
				{R.id.X10,R.id.X11,R.id.X12,R.id.X13,R.id.X14,R.id.X15,R.id.X16,R.id.X17,},
				{R.id.X20,R.id.X21,R.id.X22,R.id.X23,R.id.X24,R.id.X25,R.id.X26,R.id.X27,},};
		int Yid[][]={
				{R.id.Y00,R.id.Y01,R.id.Y02,R.id.Y03,R.id.Y04,R.id.Y05,R.id.Y06,R.id.Y07,},
				{R.id.Y10,R.id.Y11,R.id.Y12,R.id.Y13,R.id.Y14,R.id.Y15,R.id.Y16,R.id.Y17,},
				{R.id.Y20,R.id.Y21,R.id.Y22,R.id.Y23,R.id.Y24,R.id.Y25,R.id.Y26,R.id.Y27,},};
		int Lid[]={R.id.light1,R.id.light2,R.id.light3,R.id.light4};
		int LEid[]={R.id.lightEdit1,R.id.lightEdit2,R.id.lightEdit3,R.id.lightEdit4};
		for(Integer i=0;i<4;i++){
			pLViewList[i]=findViewById(Lid[i]);

			pLEditList[i]=(EditText) findViewById(LEid[i]);
			pLEditList[i].setTransformationMethod(new AllCapTransformationMethod(true));
			// Returning false lets the field still handle the touch itself, for example cursor
			// placement, after the keyboard is shown, the floating window is given focus and the
			// field is recorded.
			pLEditList[i].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					pkeyBoard.showView();
					wmHelper.setWmGetfocus();
					pCurrEditText=(EditText)v;
					if(!pCurrEditText.hasFocus()){
						pCurrEditText.requestFocus();
					}
					return false;
				}
			});
			// On API 10 and lower, TYPE_NULL keeps the system keyboard away. Later versions hide
			// soft input for the whole window and turn off setShowSoftInputOnFocus through
			// reflection, and a failure there is only printed.
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				pLEditList[i].setInputType(InputType.TYPE_NULL);
			} else {
				((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				try {
					Class<EditText> cls = EditText.class;
					Method setSoftInputShownOnFocus;
					setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
					setSoftInputShownOnFocus.setAccessible(true);
					setSoftInputShownOnFocus.invoke(pLEditList[i], false);
					setSoftInputShownOnFocus.invoke(pLEditList[i], false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
        for(Integer i=0;i<3;i++)
        {
        	for(Integer j=0;j<8;j++)
        	{
				pXViewList[i][j]=findViewById(Xid[i][j]);
				pYViewList[i][j]=findViewById(Yid[i][j]);
			}
		}
        // The two arrays are parallel: the button at index i sends the text of field i, so tapping
        // SW0 (index 4) sends SW0Text.
        int id[]={R.id.PB1,R.id.PB2,R.id.PB3,R.id.PB4,R.id.SW0,R.id.SW1};
        int idText[]={R.id.PB1Text,R.id.PB2Text,R.id.PB3Text,R.id.PB4Text,R.id.SW0Text,R.id.SW1Text};
        for(Integer i=0;i<id.length;i++){
        	final Button pButton=(Button)findViewById(id[i]);
        	pButton.setSelected(false);
        	final EditText pEditText=(EditText)findViewById(idText[i]);
        	pEditText.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					wmHelper.setWmGetfocus();
					pCurrEditText=pEditText;
					pkeyBoard.showView();
					return false;
				}
			});
        	pEditText.setTransformationMethod(new AllCapTransformationMethod(true));
			if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
				pEditText.setInputType(InputType.TYPE_NULL);
			} else {
				((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				try {
					Class<EditText> cls = EditText.class;
					Method setSoftInputShownOnFocus;
					setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
					setSoftInputShownOnFocus.setAccessible(true);
					setSoftInputShownOnFocus.invoke(pEditText, false);
					setSoftInputShownOnFocus.invoke(pEditText, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        	pButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Button button=(Button)arg0;
					// The type is 1 when the button is off and 0 when it is on. For example, the
					// first tap on PB1 sends 1, and if native returns true PB1 becomes selected
					// with the buttondown image. SW0 and SW1 use the switch images instead.
					if(OnLButtonDown(m_pPlcMain,pEditText.getText().toString().toUpperCase(),button.isSelected()?0:1)){
						button.setSelected(!button.isSelected());
						if (button.isSelected()) {
							if(button.getId()==R.id.SW1||button.getId()==R.id.SW0){
								button.setBackgroundResource(R.drawable.switchon);
							}else
								button.setBackgroundResource(R.drawable.buttondown);
						} else {
							if(button.getId()==R.id.SW1||button.getId()==R.id.SW0){
								button.setBackgroundResource(R.drawable.switchoff);
							}else
								button.setBackgroundResource(R.drawable.buttonup);
						}						
					}
				}
        	});
        }     
		// The native panel is created only after all views and listeners are wired.
		CreateOperationPanel(pPlcMain);
        setWillNotDraw(false);
        // The window is the screen width and 1.3 times that tall, so 1080 px wide gives 1404 px;
        // it stays hidden until showView.
        wmHelper.initWithFrame(this,width,width*13/10);
        wmHelper.Hide();
        // The keyboard uses the panel helper's window manager.
        pkeyBoard=new KeyBoard((Activity) context,wmHelper.wm);
        pkeyBoard.setOnKeyBoardListener(new KeyBoard.OnKeyBoardListener() {
			public void onClick(Button button) {
				// ABC and Digital swap which key page is visible. Delete drops the last character,
				// while Space and any other key append and upper-case the whole text. Each edit
				// moves the cursor to the end.
				if(button.getId()==R.id.ABC){
					pkeyBoard.pDigitalView.setVisibility(INVISIBLE);
					pkeyBoard.pCharacterView.setVisibility(VISIBLE);
				}else if(button.getId()==R.id.Digital){
					pkeyBoard.pDigitalView.setVisibility(VISIBLE);
					pkeyBoard.pCharacterView.setVisibility(INVISIBLE);
				}else if(button.getId() == R.id.delete||button.getId() == R.id.delete2) {
					String pStr=pCurrEditText.getText().toString();
					// Delete on an empty field leaves it unchanged.
					if (!pStr.equals("")) {
						pStr = pStr.substring(0,pStr.length()-1);
						pCurrEditText.setText(pStr);
						pCurrEditText.setText(pStr);
						pCurrEditText.setSelection(pCurrEditText.getText().length());
					}
				}else if(button.getId() == R.id.Space||button.getId() == R.id.Space2) {
					String pStr=pCurrEditText.getText().toString();
					pStr+=" ";
					pStr=pStr.toUpperCase();
					pCurrEditText.setText(pStr);
					pCurrEditText.setSelection(pCurrEditText.getText().length());
				}
				else{
					String pStr=pCurrEditText.getText().toString();
					pStr+=button.getText().toString();
					pStr=pStr.toUpperCase();
					pCurrEditText.setText(pStr);
					pCurrEditText.setSelection(pCurrEditText.getText().length());
				}
			}
		});
		
	}
    /**
     * Divides by scaledDensity and rounds to the nearest whole number: 60 px at scale 3.0 gives 20
     * sp.
     */
    private int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
      }
    @Override
    protected void onDraw(Canvas canvas) {
    	// Fonts are sized in the first draw pass because layout has set the view sizes by then.
    	if(isOnDraw)
    		return;
    	{
    		int id[]={R.id.PB1,R.id.PB2,R.id.PB3,R.id.PB4};
    		for(Integer i=0;i<id.length;i++){
    			Button pButton=(Button)findViewById(id[i]);
    			// Text size is half of the button's smaller side: a 120x80 px button gets 40 px,
    			// and 40/3.0+0.5 truncates to 13 sp.
    			float fontSize=pButton.getHeight()<pButton.getWidth()?pButton.getHeight():pButton.getWidth();
    			fontSize=fontSize/2;
    			pButton.setTextSize(px2sp(context,fontSize));
    		}
    		id=new int[]{R.id.PB1Text,R.id.PB2Text,R.id.PB3Text,R.id.PB4Text,R.id.SW0Text,R.id.SW1Text,R.id.lightEdit1,R.id.lightEdit2,R.id.lightEdit3,R.id.lightEdit4};
    		for(Integer i=0;i<id.length;i++){
    			EditText pEditText=(EditText)findViewById(id[i]);
    			float fontSize=pEditText.getHeight()<pEditText.getWidth()?pEditText.getHeight():pEditText.getWidth();
    			fontSize=fontSize/2;
    			pEditText.setTextSize(px2sp(context,fontSize));
    		}	
    		isOnDraw=true;	
    	}
    }
	/**
	 * 显示PLC操作面板
	 */
	public void showView() {
		// The window is shown first, then the native side is notified.
		wmHelper.Show();
		ShowWindow(m_pPlcMain);
	}

	View[][] pXViewList = new View[3][8];
	View[][] pYViewList = new View[3][8];
	View[] pLViewList = new View[4];
	EditText[] pLEditList = new EditText[4];
	/**
	 * Index 0 to 3 maps to lightEdit1 to lightEdit4; returns the upper-cased text.
	 */
	public String MvecEditLampGetWindowText(int Index) {
		return pLEditList[Index].getText().toString().toUpperCase();
	}

	/**
	 * 模块绘制灰色
	 * @param x X的型号
	 * @param y Y的型号
	 * @param Type 模块类型
	 */
	public void MDrawGray(final int x, final int y, final int Type)
	{
		((Activity) context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Type 0 greys X lamp [x][y], type 1 greys Y lamp [x][y], type 2 clears the RUN
				// button, and type 3 greys big lamp x. Types 2 and 3 ignore y or both coordinates,
				// and any other Type does nothing.
				if (Type == 0)
				{
					pXViewList[x][y].setBackgroundResource(
							R.drawable.smalllampgrey
					);
				}
				else if (Type == 1)
				{
					pYViewList[x][y].setBackgroundResource(
							R.drawable.smalllampgrey
					);
				}
				else if (Type == 2)
				{
					// The selected flag mirrors the RUN lamp, so repeated grey calls change
					// nothing.
					if (runBtn.isSelected())
					{
						runBtn.setBackgroundResource(0);
						runBtn.setSelected(false);
					}
				}
				else if (Type == 3)
				{
					pLViewList[x].setBackgroundResource(
							R.drawable.lampgrey
					);
				}
			}
		});
	}
	
	public void MDrawRed(final int x,final int y,final int Type)
	{
		((Activity) context).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Mirrors MDrawGray with lit pictures, using the same Type codes and index rules.
				if(Type==0){
					pXViewList[x][y].setBackgroundResource(
							R.drawable.smalllamp
					);
				}
				else if(Type==1){
					pYViewList[x][y].setBackgroundResource(
							R.drawable.smalllamp
					);
				}
				else if(Type==2)
				{
					// RUN is turned red only when not already selected, so repeated calls have no
					// effect.
					if(!runBtn.isSelected())
					{
						runBtn.setBackgroundResource(
								R.drawable.redbackground
						);
						runBtn.setSelected(true);
					}
				}	
				else if(Type==3){
					pLViewList[x].setBackgroundResource(
							R.drawable.lampred
					);
				}
			}
		});
	}
}
