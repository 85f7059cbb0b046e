/*
 * Shows a modal AlertDialog from any thread and blocks that thread until a button is pressed,
 * returning 0, 1 or 2 for the positive, negative or neutral button. setCurrentActity must be
 * called first; without an activity it returns 0 at once. The dialog is built on the UI thread
 * through runOnUiThread while the caller runs a nested Looper.loop(). A click throws LoopException
 * from a Handler bound to the caller's looper, which ends that loop.
 */
package com.elvero.uiutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public class UIShowMessageBox
{
	private static Activity mMainActity;
	
	public static void setCurrentActity(Activity act) {
		mMainActity = act;
	}
	static {
		System.loadLibrary ("OneSoftUiUtil"); 
	}
	
	public static int ShowMessageBox(final String strMsg, final String strTitle, final String[] btns) {
		final Activity ctx = getActivity();
		// Returns 0, the same value as the positive button.
		if(ctx == null) return 0;

		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		// Must be created after Looper.prepare, because its Handler binds to the current thread's
		// looper when it is constructed.
		final MessageBoxOnClickListener areYouSureListener = new MessageBoxOnClickListener();
		mMainActity.runOnUiThread(new Runnable(){
			public void run() {
                WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);// 创建对话框
				TextView tv = new TextView(ctx);
				tv.setText(strTitle);
				tv.setTextSize(20);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(10, 10, 10, 10);
				builder.setCustomTitle(tv);// 设置标题栏
				
				tv = new TextView(ctx);
				tv.setText(strMsg);
				tv.setTextSize(18);
				tv.setPadding(10, 10, 10, 10);
				tv.setGravity(Gravity.CENTER);
				builder.setView(tv);
				// The first label becomes button 0, the second 1 and the third 2, and any further
				// labels are ignored; a null array gives one default button.
				if(btns != null) {
					if(btns.length >= 1)
						builder.setPositiveButton(btns[0], areYouSureListener);
					if(btns.length >= 2)
						builder.setNegativeButton(btns[1], areYouSureListener);
					if(btns.length >= 3)
						builder.setNeutralButton(btns[2], areYouSureListener);}
				else builder.setPositiveButton("确定", areYouSureListener);	
				// Only a button ends the loop below, so neither back nor a touch outside may close it.
				builder.setCancelable(false);
				AlertDialog alertDialog = builder.create();// 创建对话框
				alertDialog.show();// 显示对话框
				// Sets the width to three quarters of the display, for example 1080 px to 810 px,
				// with the height wrapping the message.
				alertDialog.getWindow().setLayout(width * 3 / 4,ViewGroup.LayoutParams.WRAP_CONTENT);

			}
		});						
		try {
			Looper.loop();
		} catch (LoopException areYouSureException) {
		}
			
		return areYouSureListener.getResult();
	}
	private static Activity getActivity() {
		return mMainActity;
	}
	private static class MessageBoxOnClickListener implements OnClickListener {
		private int mBtn = 0;
		public LoopException pLoopException = new LoopException("");
		
		/**
		 * Built as the listener is constructed on the calling thread, so any message it receives
		 * throws inside that thread's Looper.loop().
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				throw pLoopException;
			}
		};
		
		public int getResult() {
			return mBtn;
		}
		public MessageBoxOnClickListener() {
		}
		/**
		 * Any unknown button id maps to 0, the same as positive.
		 */
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

			if(which == DialogInterface.BUTTON_POSITIVE) {
				mBtn = 0;
			} else if(which == DialogInterface.BUTTON_NEGATIVE) {
				mBtn = 1;
			} else if(which == DialogInterface.BUTTON_NEUTRAL) {
				mBtn = 2;
			} else {
				mBtn = 0;
			}
	
			// Posting the message, rather than throwing here, moves the exit from the UI thread to
			// the blocked caller's loop.
			Message msg = mHandler.obtainMessage();
			mHandler.sendMessage(msg);
		}
	}

}
