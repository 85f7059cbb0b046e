/*
 * Builds a floating register-monitor panel for a native PLC object addressed by a long handle,
 * whose rows each pair three text fields with a data-type spinner and a hidden N/Y spinner. The
 * constructor inflates the layout, wires the buttons, runs the native setup, sizes the window from
 * the screen width, adds ten rows and creates an on-screen KeyBoard that types into whichever
 * field was last touched, with the system soft keyboard suppressed. Each new row's widgets are
 * handed to native code through NewShowMemRecords. The Object-typed getters and setters read and
 * write such widgets, and the setters post their writes to the UI thread under a shared lock.
 * Set-value runs a one-time native initialisation first, which is redone after each close.
 */
package com.elvero.plcedit.option;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.elvero.plcedit.R;
import com.elvero.plcedit.adapter.SpinnerAdapter;
import com.elvero.plcedit.view.KeyBoard;
import com.elvero.plcedit.view.PlcEditView;
import com.elvero.plcedit.view.WMHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the click listener for the add, delete and set-value buttons, which initBtn wires to
 * this.
 */
public class OptionMonitorRunning implements View.OnClickListener {


    /*
    container内装载数行LinearLayout,
    每行创建3个EditText和两个Spinner,第二个Spinner不加入布局。
    */
    private List<LinearLayout> lineList = new ArrayList<>();

    /**
     * Parallel per-row lists: index i in each of the five widget lists and in lineList belongs to
     * the same row, so addLine and deleteLine must add and remove at the same index in all six.
     */
    private List<EditText> et1List = new ArrayList<>();
    private List<EditText> et2List = new ArrayList<>();
    private List<EditText> et3List = new ArrayList<>();
    private List<Spinner> sp1List = new ArrayList<>();
    /**
     * Holds the N/Y spinners, which are created and registered with native code but never placed
     * in a row's layout.
     */
    private List<Spinner> sp2List = new ArrayList<>();
    private Context context;
    public PlcEditView plcEditView;
    private View mView;
    private LinearLayout container;
    private WMHelper wmHelper;
    private ImageView imgClose;
    public KeyBoard pkeyBoard;
    /**
     * Field that the custom keyboard writes to; it is set only by the touch listeners that also
     * show the keyboard.
     */
    private EditText pCurrEditText;
    public android.app.AlertDialog.Builder customizeDialog;
    private Dialog dialog;

    /**
     * Native handle passed to every native call; it must be set before addLine runs, because each
     * new row registers itself with it through NewShowMemRecords.
     */
    private long m_pPlcMain;
    /**
     * True until set-value runs the one-time native initialisation; the close button sets it back
     * so that the next set-value repeats it.
     */
    private boolean m_First = true;
    /**
     * Holds what ShowMemRecordInit returns for the handle.
     */
    public long pShowMemRecords = 0;
    private String text = new String("");
    /**
     * Taken around each widget write that the Object-typed setters post to the UI thread.
     */
    private Lock lock = new ReentrantLock();//  线程互斥锁


    /**
     * 1.初始化布局
     */
    public OptionMonitorRunning(Context context, long nPtr, PlcEditView plcEditView) {
        super();
        this.context = context;
        this.plcEditView = plcEditView;
        //更新布局
        mView = View.inflate(context, R.layout.option_monitor_register, null);
        container = (LinearLayout) mView.findViewById(R.id.container);
        /*
        *  更新按钮,包括添加行,删除行按钮
        * */
        initBtn();
        // CreateRegListenDlg and ShowMemRecordInit take nPtr directly; m_pPlcMain is assigned
        // between them and must hold the handle before addLine below.
        CreateRegListenDlg(nPtr);
        m_pPlcMain = nPtr;
        pShowMemRecords = ShowMemRecordInit(m_pPlcMain);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Window height is 13/10 of the screen width in integer arithmetic, e.g. a width of 1080
        // gives 1080 * 13 / 10 = 1404.
        int length = width * 13 / 10;//设置length跟随宽变化而变化
        wmHelper = new WMHelper((Activity) context, mView, width, length);

        imgClose = (ImageView) mView.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //  这消息窗口界面消失
                wmHelper.Hide();
                // Closes the native side too, using the same handle.
                CloseWindow();
                //  关闭键盘
                pkeyBoard.Hide();
                //  Let us to update the list when click show value
                m_First = true;

            }
        });

        // Starts with ten rows; deleteLine never goes below this count.
        addLine(10);
        // For the first ten rows, the first and third fields get a second touch listener here,
        // which replaces the one addLine installed; it returns false so the touch still reaches
        // the EditText, whereas rows added later keep addLine's et1 listener, which returns true.
        List<EditText> Pharedit = new ArrayList<>();
        Pharedit.addAll(et1List);
        Pharedit.addAll(et3List);

        for (int i = 0; i < Pharedit.size(); i++) {
            Pharedit.get(i).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    EditText pEdit = (EditText) view;
                    pCurrEditText = pEdit;
                    pkeyBoard.showView();
                    return false;
                }
            });
        }
        // The panel starts invisible until it is shown.
        wmHelper.contentView.setVisibility(View.INVISIBLE);
        // The keyboard is created after the touch listeners are set; those listeners dereference
        // pkeyBoard only when a field is touched, which happens after the constructor returns.
        pkeyBoard = new KeyBoard((Activity) context, wmHelper.wm);

        //  键盘点击事件
        pkeyBoard.setOnKeyBoardListener(new KeyBoard.OnKeyBoardListener() {
            @Override
            public void onClick(Button btn) {
                //  数字键盘和字符键盘之间的选择
                if (btn.getId() == R.id.ABC) {
                    pkeyBoard.pDigitalView.setVisibility(View.INVISIBLE);
                    pkeyBoard.pCharacterView.setVisibility(View.VISIBLE);
                } else if (btn.getId() == R.id.Digital) {
                    pkeyBoard.pDigitalView.setVisibility(View.VISIBLE);
                    pkeyBoard.pCharacterView.setVisibility(View.INVISIBLE);
                } else if (btn.getId() == R.id.delete || btn.getId() == R.id.delete2) {
                    // Delete drops the last character; on an empty field nothing changes.
                    String str = pCurrEditText.getText().toString();//  获取字符串内容
                    if (!str.equals("")) {
                        str = str.substring(0, str.length() - 1);
                        pCurrEditText.setText(str);
                        pCurrEditText.setText(str);
                        pCurrEditText.setSelection(pCurrEditText.getText().length());//  设置焦点为最后一个字符
                    }
                } else if (btn.getId() == R.id.Space2 || btn.getId() == R.id.Space) {
                    // Space and the other keys append to the current text and upper-case the whole
                    // string, so "d1" followed by "0" becomes "D10".
                    String pAddr = pCurrEditText.getText().toString() + " ";
                    pAddr = pAddr.toUpperCase();
                    pCurrEditText.setText(pAddr);
                    pCurrEditText.setSelection(pCurrEditText.getText().length());//  设置焦点为最后一个字符
                } else {
                    String pAddr = pCurrEditText.getText().toString() + btn.getText().toString();
                    pAddr = pAddr.toUpperCase();
                    pCurrEditText.setText(pAddr);
                    pCurrEditText.setSelection(pCurrEditText.getText().length());//  设置焦点为最后一个字符
                }

            }
        });
    }

    /**
     * Forwards to the native overload with the stored handle.
     */
    public void CloseWindow() {
        CloseWindow(m_pPlcMain);
    }

    /**
     * Shows the Java window, then asks the native side to show its window.
     */
    public void showView() {
        wmHelper.Show();
        ShowWindow(m_pPlcMain);
    }

    private void initBtn() {
        int nRemoteHmi = plcEditView.plcType;

        View BtnOk = mView.findViewById(R.id.set_value);//  更新数据
        BtnOk.setOnClickListener(this);

        View BtnAdd = mView.findViewById(R.id.add_record);//  添加记录
        BtnAdd.setOnClickListener(this);

        View BtnDel = mView.findViewById(R.id.delete_record);//  删除记录
        BtnDel.setOnClickListener(this);

    }

    /**
     * On the first call, UpdataDynamic runs before OnInitDialog; OnBnClickedBtnSetvalue then runs
     * on every call, including the first.
     */
    public void setValueEvent() {
        if (m_First) {//  初始化只执行一次
            UpdataDynamic(m_pPlcMain);//  更新数据的动态变量
            OnInitDialog(m_pPlcMain);//  给组合框添加成员
            m_First = false;
        }
        //  是否更新数据
        OnBnClickedBtnSetvalue(m_pPlcMain);
    }

    public void ResetEvent() {
        OnBnClickedBtnReset(m_pPlcMain);
    }

    public void StepRun() {
        StepRun(m_pPlcMain);
    }

    @Override
    public void onClick(View view) {
        // Button ids map to adding one row, deleting the last row, or setting the value; other ids
        // are ignored.
        switch (view.getId()) {
            case R.id.add_record:
                addLine(1);
                break;
            case R.id.delete_record:
                deleteLine();
                break;
            case R.id.set_value:
                setValueEvent();
                break;
        }
    }


    //  获取内存地址内容
    private String getEditTextValue(int clum, int position) {
        // Column 0, 1 or 2 picks et1, et2 or et3, and any other column gives an empty string;
        // position must be a valid row index, or get throws IndexOutOfBoundsException.
        if (clum == 0)
            return et1List.get(position).getText().toString().trim();
        else if (clum == 1)
            return et2List.get(position).getText().toString().trim();
        else if (clum == 2)
            return et3List.get(position).getText().toString().trim();
        return "";
    }

    //  地址监控的第0、1、2列设置字符串
    private String setEditTextValue(int clum, int position, String str) {
        // Uses the same column mapping; an unknown column writes nothing but still returns str.
        if (clum == 0)
            et1List.get(position).setText(str);
        else if (clum == 1)
            et2List.get(position).setText(str);
        else if (clum == 2)
            et3List.get(position).setText(str);
        return str;
    }

    //  获得spinner选择位置
    private int getSpSelectedPos(int clum, int position) {
        // Column 0 is the type spinner and column 1 the hidden N/Y spinner; any other column gives
        // -1.
        if (clum == 0)
            return sp1List.get(position).getSelectedItemPosition();
        else if (clum == 1)
            return sp2List.get(position).getSelectedItemPosition();
        return -1;
    }

    //  spinner选择位置
    private void setSpSelectedPos(int clum, int position, int pos) {
        // An unknown column changes nothing.
        if (clum == 0)
            sp1List.get(position).setSelection(pos);
        else if (clum == 1)
            sp2List.get(position).setSelection(pos);
    }

    private void setEditTextEnable(boolean boolValue) {
        // Toggles only the second field of each row, which addLine creates disabled.
        for (int i = 0; i < et2List.size(); i++)
            et2List.get(i).setEnabled(boolValue);
    }

    //  删除监控内存地址(一次只能删除一行)
    private void deleteLine() {
        // Only rows beyond the first ten can be removed, the last one first; with ten or fewer
        // rows this does nothing. The same index is removed from all six lists.
        if (lineList.size() > 10) {
            int paPos = lineList.size() - 1;
            et1List.remove(paPos);
            et2List.remove(paPos);
            et3List.remove(paPos);
            sp1List.remove(paPos);
            sp2List.remove(paPos);
            lineList.remove(paPos);
            // After the removal, lineList.size() equals the removed row's old index (e.g. with 12
            // rows it is 11), so this takes the container's last row when its children are exactly
            // the rows in order.
            container.removeView(container.getChildAt(lineList.size()));
            Log.e("zxc", "lineList size " + lineList.size());
        }
    }

    private void addLine(int num) {
        // Passed as false through reflection to stop the system keyboard opening on focus.
        Boolean boolValue = false;
        for (int i = 0; i < num; i++) {
            LinearLayout liLay = new LinearLayout(context);
            liLay.setFocusable(true);
            liLay.setFocusableInTouchMode(true);

            // Each row is 30 dp tall, with 5 dp of margin above and below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, dp2px(30));
            params.topMargin = dp2px(5);
            params.bottomMargin = dp2px(5);
            liLay.setLayoutParams(params);

            final EditText et1 = new EditText(context);
            et1.setBackground(context.getResources().getDrawable(R.drawable.selector_et_bg));
            et1.setPadding(dp2px(3), 0, 0, 0);
            et1.setTextSize(13);
            et1.setSingleLine(true);
            LinearLayout.LayoutParams et1Params = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT);
            // et1, et2, et3 and sp1 each have width 0 and weight 1, so they split the row into
            // four equal parts, less their margins.
            et1Params.weight = 1;
            et1Params.rightMargin = dp2px(5);
            et1Params.leftMargin = dp2px(5);
            et1.setLayoutParams(et1Params);
            et1.setFocusable(true);

            // Returning true consumes the touch; the constructor replaces this listener for the
            // first ten rows.
            et1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    EditText pEdit = (EditText) view;
                    pCurrEditText = pEdit;
                    pkeyBoard.showView();
                    return true;
                }
            });

            // Up to API 10 the field gets no input type, so no soft keyboard opens. Later versions
            // hide the soft keyboard for the window and call setShowSoftInputOnFocus(false) by
            // reflection, printing any failure and carrying on.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                et1.setInputType(InputType.TYPE_NULL);
            } else {
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Class<EditText> cls = EditText.class;
                    Method setSoftInputShownOnFocus;
                    setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setSoftInputShownOnFocus.setAccessible(true);
                    setSoftInputShownOnFocus.invoke(et1, boolValue);
                    setSoftInputShownOnFocus.invoke(et1, boolValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            et1List.add(et1);


            TransformationMethod transformationMethod = new AllCapTransformationMethod(true);
            et1.setTransformationMethod(transformationMethod);

            EditText et2 = new EditText(context);
            et2.setBackground(context.getResources().getDrawable(R.drawable.selector_et_bg));
            et2.setPadding(dp2px(3), 0, 0, 0);
            // The second field starts disabled; setEditTextEnable changes that.
            et2.setEnabled(false);
            et2.setSingleLine(true);
            et2.setTextSize(13);
            LinearLayout.LayoutParams et2Params = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT);
            et2Params.rightMargin = dp2px(5);
            et2Params.leftMargin = dp2px(5);
            et2Params.weight = 1;
            et2.setLayoutParams(et2Params);
            et2List.add(et2);

            final EditText et3 = new EditText(context);
            et3.setBackground(context.getResources().getDrawable(R.drawable.selector_et_bg));
            et3.setPadding(dp2px(3), 0, 0, 0);
            et3.setTextSize(13);
            et3.setSingleLine(true);
            LinearLayout.LayoutParams et3Params = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT);
            et3Params.weight = 1;
            et3Params.rightMargin = dp2px(5);
            et3Params.leftMargin = dp2px(5);
            et3.setLayoutParams(et3Params);
            et3List.add(et3);

            // Unlike et1's listener, this one returns false, so the touch also reaches the field.
            et3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    EditText pEdit = (EditText) view;
                    pCurrEditText = pEdit;
                    pkeyBoard.showView();

                    return false;
                }
            });

            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                et3.setInputType(InputType.TYPE_NULL);
            } else {
                ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Class<EditText> cls = EditText.class;
                    Method setSoftInputShownOnFocus;
                    setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setSoftInputShownOnFocus.setAccessible(true);
                    setSoftInputShownOnFocus.invoke(et3, boolValue);
                    setSoftInputShownOnFocus.invoke(et3, boolValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            Spinner sp1 = new Spinner(context);
            sp1.setPadding(0, 0, dp2px(5), 0);

            LinearLayout.LayoutParams sp1Params = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT);
            sp1Params.weight = 1;
            sp1Params.rightMargin = dp2px(5);
            sp1Params.leftMargin = dp2px(5);
            sp1.setLayoutParams(sp1Params);

            SpinnerAdapter sp1Adp = new SpinnerAdapter(context);

            // This local list shadows the field of the same name, so the field is reached as
            // this.sp1List.
            List<String> sp1List = new ArrayList<>();
            // The insertion order fixes the positions Word 0, Double 1, Float 2 and Bit 3, which
            // getSpSelectedPos and ComboBoxGetCurSel return.
            sp1List.add("Word");
            sp1List.add("Double");
            sp1List.add("Float");
            sp1List.add("Bit");
            sp1Adp.setData(sp1List);
            sp1.setAdapter(sp1Adp);

            this.sp1List.add(sp1);//  保存IDC_CBODATATYPE控件句柄
            // The listeners do nothing; the selection is read on demand instead.
            sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


            Spinner sp2 = new Spinner(context);
            sp2.setPadding(0, 0, dp2px(5), 0);
            LinearLayout.LayoutParams sp2Params = new LinearLayout.LayoutParams
                    (0, LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 0.5 has no effect while sp2 stays out of the layout.
            sp2Params.weight = (float) 0.5;
            sp2Params.rightMargin = dp2px(5);
            sp2Params.leftMargin = dp2px(5);
            sp2.setLayoutParams(sp2Params);
            SpinnerAdapter sp2Adp = new SpinnerAdapter(context);
            List<String> sp2List = new ArrayList<>();
            // Positions are N 0 and Y 1.
            sp2List.add("N");
            sp2List.add("Y");
            sp2Adp.setData(sp2List);
            sp2.setAdapter(sp2Adp);
            sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            this.sp2List.add(sp2);

            //  sp2不加入布局
            liLay.addView(et1);
            liLay.addView(et2);
            liLay.addView(et3);
            liLay.addView(sp1);
            container.addView(liLay);
            lineList.add(liLay);

            // Hands the row's five widgets to native code in the parameter order EMemId, EDefita,
            // EValue, Combo, Combo1, using the handle set in the constructor.
            NewShowMemRecords(m_pPlcMain, et1, et2, et3, sp1, sp2);
        }

    }

    public void test(Object pEdit) {
        EditText pkeputEdit = (EditText) pEdit;
    }

    /**
     * The getters run on the caller's thread without the lock; the argument must be an EditText,
     * or the cast throws ClassCastException. This one returns the text upper-cased.
     */
    public String ChooseMemGetWindowText(Object pEdit) {
        EditText pkeputEdit = (EditText) pEdit;
        String[] pValue = {pkeputEdit.getText().toString()};
        pValue[0] = pValue[0].toUpperCase();
        return pValue[0];
    }

    /**
     * The setters post the write through runOnUiThread, which runs it at once on the UI thread and
     * queues it otherwise, so a caller on another thread returns before the write happens.
     */
    public void ChooseMemSetWindowText(Object pEdit_ChooseMem, String strText) {
        final String Text = strText;
        final Object pEdit_Choosemem = pEdit_ChooseMem;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    EditText pkeputEdit = (EditText) pEdit_Choosemem;
                    pkeputEdit.setText(Text);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public void ValueSetWindowText(Object pEditValue, String strText) {
        final String Text = strText;
        final Object pEdit_Value = pEditValue;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    EditText pkeputEdit = (EditText) pEdit_Value;
                    pkeputEdit.setText(Text);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public String ValueGetWindowText(Object pEdit) {
        EditText pkeputEdit = (EditText) pEdit;
        String[] pValue = {pkeputEdit.getText().toString()};
        return pValue[0];
    }

    public String SetValueGetWindowText(Object pEdit) {
        EditText pkeputEdit = (EditText) pEdit;
        String[] pValue = {pkeputEdit.getText().toString()};
        return pValue[0];

    }

    /**
     * Returns the selected adapter item cast to String.
     */
    public String ComboBoxGetWindowText(Object pSpinner) {
        Spinner spinner = (Spinner) pSpinner;
        String[] pValue = {(String) spinner.getSelectedItem()};
        return pValue[0];
    }

    public String ComboBoxFloatGetWindowText(Object pSpinner) {
        Spinner spinner = (Spinner) pSpinner;
        String pstr = (String) spinner.getSelectedItem();
        String[] pValue = {pstr};
        return pValue[0];
    }

    public void SetValueSetWindowText(Object pEdit_SetValue, String strText) {
        final String Text = strText;
        final Object pEdit_SetValue1 = pEdit_SetValue;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    EditText pkeputEdit = (EditText) pEdit_SetValue1;
                    pkeputEdit.setText(Text);
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    /**
     * Returns the selected position index rather than its text.
     */
    int ComboBoxFloatGetCurSel(Object pSpinner) {
        Spinner spinner = (Spinner) pSpinner;
        int[] pValue = {spinner.getSelectedItemPosition()};
        return pValue[0];
    }

    int ComboBoxGetCurSel(Object pSpinner) {
        Spinner spinner = (Spinner) pSpinner;
        int[] pValue = {spinner.getSelectedItemPosition()};
        return pValue[0];
    }

    /**
     * Uses the same posting and locking as the text setters; nIndex is passed to
     * Spinner.setSelection unchecked.
     */
    void ComboBoxSetCurSel(Object pComboBox, int nIndex) {
        final int Index = nIndex;
        final Object pComboBox_SetValue1 = pComboBox;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    Spinner spinner = (Spinner) pComboBox_SetValue1;
                    spinner.setSelection(Index);
                } finally {
                    lock.unlock();
                }
            }
        });

    }

    void ComboBoxFloatSetCurSel(Object pComboBoxFloat, int nIndex) {
        final int Index = nIndex;
        final Object pComboBoxFloat1 = pComboBoxFloat;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lock.lock();
                try {
                    Spinner spinner = (Spinner) pComboBoxFloat1;
                    spinner.setSelection(Index);
                } finally {
                    lock.unlock();
                }
            }
        });

    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 30 dp gives 30 * 2 + 0.5 = 60.5, truncated to
     * 60; at density 1.5, 5 dp gives 8.
     */
    private int dp2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //   底层函数

    public native boolean CreateRegListenDlg(long nPtr);//  创建监控窗口

    public native boolean CloseWindow(long nPtr);//  关闭窗口

    public native boolean ShowWindow(long nPtr);//  显示窗口

    public native boolean OnInitDialog(long Ptr);//  给组合框添加数据

    public native boolean UpdataDynamic(long Ptr);//  更新数据的动态变量数据

    public native boolean OnBnClickedBtnSetvalue(long Ptr);//  数据设置按钮

    public native boolean OnBnClickedBtnReset(long Ptr);//  重选变量按钮

    public native long ShowMemRecordInit(long Ptr);//  变量数据初始化

    /**
     * Registers one row's widgets; addLine calls it once per row it adds.
     */
    public native boolean NewShowMemRecords(long Ptr, Object EMemId, Object EDefita, Object EValue, Object Combo, Object Combo1);

    public native boolean StepRun(long Ptr);//  单步执行

}
