/*
 * Supplies a list of strings to an adapter view, one common_spinner_item row per entry, reusing
 * recycled rows through a ViewHolder stored in each row's tag.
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

public class CommonSpinnerAdapter extends BaseAdapter {

    private List<String> list = new ArrayList<>();
    private Context context;

    public CommonSpinnerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // After setData(null) the count is zero, so the view requests no rows and the list-reading
        // methods are not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not survive a setData call.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.common_spinner_item, null);
            holder.tv = view.findViewById(R.id.tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv.setText(list.get(i));
        return view;
    }


    public void setData(List<String> list) {
        // The caller's list is kept by reference, not copied.
        this.list = list;
        notifyDataSetChanged();
    }


    public class ViewHolder {
        public TextView tv;
    }
}
