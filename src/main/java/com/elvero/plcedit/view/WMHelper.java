/*
 * Puts a caller's view inside the inflated wmhelper frame and adds that frame to the activity's
 * WindowManager as a separate window, centered and sized as asked. A touch listener on the frame
 * lets the user drag the window: each move adds the raw pointer delta to wmParams.x/y and pushes
 * the params back with updateViewLayout, while lastX/lastY carry the pointer position between
 * events. The four-argument constructor shows the window at once. The one-argument constructor
 * leaves that to initWithFrame, which adds the window hidden so that Show and Hide can toggle it.
 */
package com.elvero.plcedit.view;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.elvero.plcedit.R;

/*
* 
* 普通对话框
* 外部的控件构造参数传递给这个类就可以了
* 
* 
* 例：
* 
* wmh = new WMHelper(MainActivity.this, tv, width, height);
* 第2个参数代表tv,其意义参考WMHelper构造的定义
*/
public class WMHelper {
	
	/**
	 * Shared by the drag listeners and the focus methods; x and y start at 0, so they act as
	 * offsets from the centered position.
	 */
	private WindowManager.LayoutParams wmParams;// 窗口的布局参数
	public WindowManager wm;// 窗口管理者
	public View contentView = null;// 显示的内容view
	private float tranX; // 每次移动的距离
	private float tranY;
	private float nowX, nowY;// 这次移动的坐标
	private float lastX, lastY;// 上次移动后的坐标
	private Activity activity;
	public LinearLayout container;
	

	/**
	 * 
	 * @param view
	 *            在窗口显示的view
	 * @param width
	 *            窗口的宽度
	 * @param height
	 *            窗口的高度
	 */
	@SuppressWarnings("deprecation")
	public WMHelper(Activity activity, View view, int width, int height) {
		
		this.activity = activity;
		wm = activity.getWindowManager();
		wmParams = new LayoutParams();

		// contentView is still null when a constructor runs, so this block always builds the
		// window.
		if (contentView == null) {
			contentView = View.inflate(activity, R.layout.wmhelper, null);
			LinearLayout layout = (LinearLayout)contentView.findViewById(R.id.container);
			// A view can have only one parent. Only the view leaves its old parent; its siblings
			// stay.
			if(view.getParent()!=null){
				((ViewGroup) view.getParent()).removeView(view);
			}else{}
			layout.addView(view);
			contentView.setOnTouchListener(new OnTouchListener(){
				//将整个窗体作为拖放区域的触摸事件处理
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					//移动监听，只有点击到显示的视图内容才允许移动
					switch (event.getAction()) {
					// Returning true is what lets the frame get the MOVE events of the same
					// gesture; the pointer start recorded here is the base for the first delta.
					case MotionEvent.ACTION_DOWN: {
						lastX = event.getRawX();
						lastY = event.getRawY();
						return true;
					}
					case MotionEvent.ACTION_UP: {
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						// 获取现在的坐标
						nowX = event.getRawX();
						nowY = event.getRawY();
						// 求出这次移动的距离
						tranX = (int) (nowX - lastX);
						tranY = (int) (nowY - lastY);
						// 把移动的距离加上参数中
						wmParams.x += tranX;
						// The window moves in whole pixels: a step of 12.7 moves it 12 px, and the
						// 0.7 left in lastX/lastY counts in the next step.
						wmParams.y += tranY;
						// 调用中wm的更新位置方法
						wm.updateViewLayout(contentView, wmParams);
						// 跟新坐标
						lastX += tranX;
						lastY += tranY;
						
						break;

					}
					// setWmLosefocus is called only while the frame is still attached to a window.
					case MotionEvent.ACTION_OUTSIDE: {
						Log.e("zxc", "onTouch ACTION_OUTSIDE");
						if (contentView.getParent() != null) {
							setWmLosefocus();
						}

						break;
					}
					default:
						break;
					}

					return false;
				}
				
			});
			
			//设置WindowManager窗口的宽度
			wmParams.gravity = Gravity.CENTER;
			wmParams.width = width;
			wmParams.height = height;
			// From here the frame belongs to the WindowManager; any later move must call
			// updateViewLayout with this same view and params object.
			wm.addView(contentView, wmParams); // 添加一个Window
		}
	}

	/**
	 * 构造
	 * 
	 * @param activity
	 *            窗口所属的Activity
	 */
	public WMHelper(Activity activity) {

		// Only binds the window manager and creates fresh params; nothing is shown until
		// initWithFrame runs.
		this.activity = activity;
		wm = activity.getWindowManager();
		wmParams = new LayoutParams();

	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	public void initWithFrame(View view, int width, int height) {
		// A second call does nothing, so the frame and its window are created at most once per
		// helper.
		if (contentView == null) {
			contentView = View.inflate(activity, R.layout.wmhelper, null);
			// Kept in the public container field so callers can reach the frame's inner layout
			// later.
			container = (LinearLayout)contentView.findViewById(R.id.container);
			if(view.getParent()!=null){
				((ViewGroup) view.getParent()).removeView(view);
			}else{}
			container.addView(view);
			// Same drag handling as in the four-argument constructor.
			contentView.setOnTouchListener(new OnTouchListener(){
				//将整个窗体作为拖放区域的触摸事件处理
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					//移动监听，只有点击到显示的视图内容才允许移动
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						lastX = event.getRawX();
						lastY = event.getRawY();
						return true;
					}
					case MotionEvent.ACTION_UP: {
						break;
					}
					case MotionEvent.ACTION_MOVE: {
						// 获取现在的坐标
						nowX = event.getRawX();
						nowY = event.getRawY();
						// 求出这次移动的距离
						tranX = (int) (nowX - lastX);
						tranY = (int) (nowY - lastY);
						// 把移动的距离加上参数中
						wmParams.x += tranX;
						wmParams.y += tranY;
						// 调用中wm的更新位置方法
						wm.updateViewLayout(contentView, wmParams);
						// 跟新坐标
						lastX += tranX;
						lastY += tranY;
						break;
					}
					case MotionEvent.ACTION_OUTSIDE: {
						Log.e("zxc", "onTouch ACTION_OUTSIDE");
						if (contentView.getParent() != null) {
							setWmLosefocus();
						}

						break;
					}
					default:
						break;
					}

					return false;
				}
				
			});
	
			//设置WindowManager窗口的宽度
			wmParams.gravity = Gravity.CENTER;
			wmParams.width = width;
			wmParams.height = height;
			wm.addView(contentView, wmParams); // 添加一个Window
			// The window is added and takes its size, but stays invisible until Show.
			contentView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Pushes the current wmParams to the window again; setWmLosefocus does the same update.
	 */
	public void setWmGetfocus() {
		Log.e("zxc", "setWmGetfocus");
		wm.updateViewLayout(contentView, wmParams);
	}

	public void setWmLosefocus() {
		Log.e("zxc", "setWmLosefocus");
		wm.updateViewLayout(contentView, wmParams);
	}
	
	/**
	 * contentView must first come from initWithFrame or the four-argument constructor, or this
	 * throws NullPointerException.
	 */
	public void Show(){
		contentView.setVisibility(View.VISIBLE);

	}
	/**
	 * INVISIBLE keeps the window in place at its size; Show brings it back without adding it
	 * again.
	 */
	public void Hide(){
		contentView.setVisibility(View.INVISIBLE);

	}

	

}
