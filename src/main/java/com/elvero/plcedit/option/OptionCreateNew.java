/*
 * Shows the option_create layout in an AlertDialog. The view is inflated once and reused, and each
 * showView builds a fresh dialog around it. Cancel dismisses whichever dialog was created last.
 */
package com.elvero.plcedit.option;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elvero.plcedit.R;

public class OptionCreateNew {

	private View mView;
	private Dialog dialog;
	private final Context context;

	private Button btnOk;
	private Button btnCancel;
	
	
	public OptionCreateNew(Context context) {

		this.context = context;
		mView = View.inflate(context, R.layout.option_create, null);
		initBtn();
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

	/**
	 * 初始化 按钮
	 */
	private void initBtn() {

		// 从布局文件中寻找按钮，所以要从mView中来获得
		btnOk = (Button) mView.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog holds the last dialog built by showView, and the button can only be
				// tapped inside that shown dialog.
				dialog.dismiss();
			}
		});
	}

}
