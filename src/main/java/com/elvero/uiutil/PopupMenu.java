/*
 * Shows a cascading menu described by a JSON array and blocks the calling thread until a leaf item
 * is picked or the top menu is dismissed. show() parses the JSON, opens the first PopupWindow
 * through showPop and spins Looper.loop(); a message 1 on mHandler throws the static
 * LoopException, which show() catches before returning nRet. Each submenu opens as another
 * PopupWindow, one step further right, and popList holds every open window so that a pick can
 * close them all. setAppParams must already have stored an Activity context.
 */
package com.elvero.uiutil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

class PopupMenu extends JniUIParamsBase {

	private String json;
	RightClickBean rightClickBean;
	private List<PopupWindow> popList = new ArrayList<PopupWindow>();
	/**
	 * Static, so the latest constructed menu's instance is the one every handler throws.
	 */
	private static LoopException pLoopException;
	protected Handler mHandler;
	/**
	 * Starts at -1 and changes only when a leaf item is picked.
	 */
	private int nRet = -1;
	private boolean mbManual = false;//是否是手动选择某项，否则是按back退出菜单
	public PopupMenu(String json) {
		this.json = json;
		pLoopException = new LoopException("exit loop");
	}

	protected int show() {

		// Lets a thread without a looper, not only the UI thread, run the nested loop below.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		final List<RightClickBean> rightClickBeanList = getBeanList(json);
		// A pick in an earlier show() must not keep this one's dismiss from ending the loop.
		mbManual = false;

		// Clears windows from an earlier show() so that a pick here dismisses only this menu's
		// windows.
		if (popList != null)
			popList.clear();

		// Created after Looper.prepare, so it is bound to this thread's looper, and its throw ends
		// the Looper.loop() below.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.what == 1) {
					if (pLoopException != null) {
						throw pLoopException;
					}
				}
			}
		};

		if (rightClickBeanList != null) {
			showPop(rightClickBeanList, -1);
		}
		try {

			// Blocks here, still dispatching this thread's messages and popup events, until the
			// handler throws.
			Looper.loop();
		} catch (LoopException loopException) {
		}

		return nRet;
	}

	private void showPop(final List<RightClickBean> rightClickBeanList,
			final int finalCount) {

		// Depth of the new popup: the top menu gets 0 and its first submenu 1.
		final int fc = finalCount + 1;

		ListView stvpop = new ListView(getmContext());

		RightClickAdapter rightClickAdapter = new RightClickAdapter(getmContext());
		stvpop.setAdapter(rightClickAdapter);

		rightClickAdapter.setData(rightClickBeanList);

		stvpop.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				rightClickBean = rightClickBeanList.get(position);

				// Bit 0x2 of uState marks a greyed item: uState 3 gives 3 & 2 = 2, so the tap is
				// ignored, while uState 1 gives 0 and the item is enabled.
				if ((rightClickBean.uState & 0x2) > 0) { // 点击的是置灰菜单
					return;
				}

				List<RightClickBean> SubMenuList = null;
				SubMenuList = rightClickBean.SubMenu;
				if (SubMenuList != null) {
					// Opens another popup beside this one; popups already open stay until a leaf
					// pick.
					showPop(SubMenuList, fc);
				} else {
					// uID must be a decimal integer string, or parseInt throws
					// NumberFormatException.
					nRet = Integer.parseInt(rightClickBean.uID);
					// Set before the dismiss calls so that the top popup's dismiss listener skips
					// its own message, and only one message 1 is sent.
					mbManual = true;
					for (PopupWindow popupWindow : popList) {
						popupWindow.dismiss();
					}
					mHandler.sendEmptyMessage(1);
				}
			}
		});

		PopupWindow pop = new PopupWindow(stvpop, dip2px(200),
				LayoutParams.WRAP_CONTENT, true);

		pop.setFocusable(false);
		pop.setOutsideTouchable(true);
		pop.setBackgroundDrawable(getmContext().getResources().getDrawable(R.drawable.itemtitle));

		popList.add(pop);

		// Each level is shifted right by one popup width from the center: at density 1.5,
		// dip2px(200) is 300 px, so depth 2 sits 600 px right.
		pop.showAtLocation((View) ((Activity)getmContext()).findViewById(android.R.id.content), Gravity.CENTER, dip2px(200)
				* fc, 0);

		// 最上层检测
		if (0 == fc) {
			// Only the top popup ends the loop on dismiss, for example by back or an outside
			// touch, leaving nRet unchanged; closing a submenu does not.
			pop.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					if (!mbManual) {
						// Marked so that a later dismiss cannot post a second message.
						mbManual = true;
						mHandler.sendEmptyMessage(1);
					}
				}
			});
		}

	}

	/**
	 * The root must be a JSON array; Gson also fills nested SubMenu lists, but only top-level
	 * entries with an empty name are dropped.
	 */
	private List<RightClickBean> getBeanList(String json) {
		List<RightClickBean> list = new ArrayList<RightClickBean>();

		Gson gson = new Gson();
		JsonElement root = new JsonParser().parse(json);
		JsonArray array = root.isJsonArray() ? root.getAsJsonArray() : null;
		for (final JsonElement elem : array) {
			RightClickBean bean = gson.fromJson(elem, RightClickBean.class);
			if (!bean.name.equals(""))
				list.add(bean);
		}

		return list;
	}

	/**
	 * Rounds to the nearest pixel: 200 dp at density 1.5 gives 300 + 0.5 = 300.5, cut to 300.
	 */
	protected static int dip2px(float dpValue) {
		final float scale = getDisPlayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	protected static DisplayMetrics getDisPlayMetrics() {
		return getmContext().getResources().getDisplayMetrics();
	}

	/**
	 * Renders one menu level; setData stores the given list reference and refreshes the rows.
	 */
	protected static class RightClickAdapter extends BaseAdapter {

		private Context context;
		private List<RightClickBean> list = new ArrayList<RightClickBean>();

		public RightClickAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflated rows are reused, and the ViewHolder in the row tag saves repeated findViewById
		 * calls.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.rightclick_listview_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tv);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The arrow image marks items with a submenu; INVISIBLE keeps its space so all rows
			// line up.
			if (list.get(position).SubMenu == null) {
				holder.imageView.setVisibility(View.INVISIBLE);
			} else {
				holder.imageView.setVisibility(View.VISIBLE);
			}

			if ((list.get(position).uState & 0x2) > 0) {// 置灰
				holder.textView.setTextColor(getmContext().getResources().getColor(R.color.uiutil_grade));
			} else {// 非置灰
				holder.textView.setTextColor(getmContext().getResources().getColor(R.color.uiutil_menu));
			}

			holder.textView.setText(list.get(position).name);

			return convertView;
		}

		public void setData(List<RightClickBean> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		private static class ViewHolder {

			public TextView textView;
			public ImageView imageView;
		}

	}

	/**
	 * Gson fills these fields from JSON keys of the same names.
	 */
	protected static class RightClickBean {

		public String name;
		public int uState;
		public String uID;
		public List<RightClickBean> SubMenu;
	}
}
