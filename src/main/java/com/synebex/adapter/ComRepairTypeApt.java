/*
 * Shows the values of a string-to-string map as list rows, one row per map entry. Each row
 * displays only the entry's value, in the tv_value text view of an inflated row layout, and rows
 * are recycled through a holder kept in the view tag.
 */
package com.synebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synebex.R;

import java.util.Iterator;
import java.util.Map;

public class ComRepairTypeApt extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Held by reference, not copied. The row count and the row text both read this map on each
     * call, so the map's iteration order decides which value appears at which position.
     */
    private Map<String,String> mRepairTypes;
    public ComRepairTypeApt(Context mContext, Map<String,String> repairTypest) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.mRepairTypes = repairTypest;
    }
    @Override
    public int getCount() {
        return mRepairTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.comrepairtypeapt, null);
            //初始化控件

            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int i = 0;
        // Walks the entries in the map's iteration order, counting until the counter equals
        // position. For position 2, the third entry's value is shown. Each call costs up to
        // position+1 steps.
        for (Iterator<Map.Entry<String,String>> iter = mRepairTypes.entrySet().iterator(); iter.hasNext();) {
            Map.Entry<String, String> entry = iter.next();
            if (i == position){
                holder.tv_value.setText(entry.getValue());
                break;
            }
            i++;
        }
        return convertView;
    }
    public class ViewHolder {
        public TextView tv_value;
    }
}
