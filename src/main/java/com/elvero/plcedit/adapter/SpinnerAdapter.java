/*
 * Works like CommonSpinnerAdapter over spinner_item rows, plus one selected row. Once
 * setCurrentSelectItem sets an index, getView paints that row with the highlight color and every
 * other row opaque white.
 */
package com.elvero.plcedit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvero.plcedit.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    public static class ViewHolder {
        public TextView tv;
    }

    private List<String> list = new ArrayList<>();
    private Context context;
    /**
     * -1 means no selection; getView then leaves row backgrounds as they are.
     */
    private int currentSelectItem = -1;

    public SpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.spinner_item, null);
            holder.tv = view.findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv.setText(list.get(i));
        // Every row is repainted, not only the selected one, because recycled views keep the
        // background they were last given.
        if(currentSelectItem != -1){
            //选中时高亮背景
            if(i == currentSelectItem){
                holder.tv.setBackgroundColor(0xFF0000FF);
            }
            else{
                holder.tv.setBackgroundColor(0xFFFFFFFF);
            }
        }
        return view;
    }


    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify observers, so visible rows change color only when they are next bound, for
     * example after notifyDataSetChanged or scrolling.
     */
    public void setCurrentSelectItem(int CurrentSelectItem) {
        this.currentSelectItem = CurrentSelectItem;
    }
}
