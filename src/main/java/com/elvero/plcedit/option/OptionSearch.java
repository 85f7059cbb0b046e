/*
 * Shows a modal search dialog with a text field and an up/down choice, and on OK passes the
 * trimmed text and the direction to native OKeyEvent for the stored handle. The inflated view is
 * reused across dialogs: showView builds a new AlertDialog each time, after detaching the view
 * from the previous one. OK and Cancel dismiss whichever dialog was created last, so showView must
 * run before either button is pressed.
 */
package com.elvero.plcedit.option;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvero.plcedit.R;

public class OptionSearch {
    private Context context;
    private EditText editText;
    private View mView;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private Dialog dialog;
    private Button btnOk;
    private Button btnCancel;
    private long m_pPlcMain;
    public OptionSearch(Context context, long nPtr) {
        this.context = context;
        mView = View.inflate(context, R.layout.option_search, null);
        editText = (EditText) mView.findViewById(R.id.search_et);
        initBtn();
        initRadioGroup();
        m_pPlcMain = nPtr;
    }

    public void showView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The view still sits in the previous dialog after it closed; a view has one parent.
        if (mView.getParent() != null)
            ((ViewGroup) mView.getParent()).removeView(mView);
        builder.setView(mView);
        dialog = builder.create();
        dialog.show();
    }

    private void initBtn() {
        btnOk = (Button) mView.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean boolValue;//  向上查找
                // True when rb1 is checked, which getSelectedItem documents as searching upward;
                // also true when neither button is checked, since its default is 0.
                boolValue= getSelectedItem()== 0 ? true : false;
                OKeyEvent(m_pPlcMain, getEditTextValue(), boolValue);
                dialog.dismiss();
            }
        });
        btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initRadioGroup() {
        rg = (RadioGroup) mView.findViewById(R.id.rg);
        rb1 = (RadioButton) mView.findViewById(R.id.rb1);
        rb2 = (RadioButton) mView.findViewById(R.id.rb2);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb1.getId() == checkedId) {
                }
                if (rb2.getId() == checkedId) {
                }
            }
        });
        // Down (rb2) is checked by default.
        setRadioGroupDefaultSelected(1);
    }

    /**
     * 设置RadioGroup默认选中项
     */
    private void setRadioGroupDefaultSelected(int position) {
        // Positions other than 0 or 1 change nothing.
        if (0 == position) {
            rb1.setChecked(true);
        } else if (1 == position) {
            rb2.setChecked(true);
        }
    }
    /**
     * 获取RadioGroup选中项
     * @return 0：向上查找 1：向下查找
     */
    private int getSelectedItem(){
        int position = 0;
        if(rb1.isChecked()){
            position=0;
        }else if (rb2.isChecked()){
            position=1;
        }
        return position;
    }

    /**
     * 设置EditText
     */
    private void setEditTextValue(String str) {
        editText.setText(str);
    }

    /**
     * 获取EditText字符串
     */
    private String getEditTextValue() {
        // Trimmed, so leading and trailing spaces never reach OKeyEvent.
        return editText.getText().toString().trim();
    }

    public native boolean OKeyEvent(long nPtr, String str, boolean boolValue);
}
