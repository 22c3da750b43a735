/*
 * Feeds a list of GroupDetail records into a ListView, one count_info row per record, showing the
 * item name, item code and summed quantity. Rows are recycled through a holder stored in the
 * view's tag, so the views are looked up by id only when a row is first inflated.
 */
package com.example.user.kacccounter.ListAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.user.kacccounter.Models.GroupDetail;
import com.example.user.kacccounter.R;

import java.util.List;

public class CountInfoAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<GroupDetail> listData;
    public CountInfoAdapter(Context aContext, List<GroupDetail> listData) {
        this.listData=listData;
        layoutInflater = LayoutInflater.from(aContext);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names a row index, not a particular
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; otherwise the holder saved in its
        // tag is reused and only the texts are reset below.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.count_info, null);
            holder = new ViewHolder();
            holder.item_name_info = convertView.findViewById(R.id.item_name_info);
            holder.item_code = convertView.findViewById(R.id.item_code);
            holder.item_balance_sum = convertView.findViewById(R.id.item_balance_sum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_balance_sum.setText(listData.get(position).getSum_quantity().toString());
        holder.item_code.setText(listData.get(position).getItemCode().toString());

        try {
            // When getItem_name() returns null, calling toString() throws NullPointerException and
            // the catch shows the item code in the name field instead.
            holder.item_name_info.setText(listData.get(position).getItem_name().toString());
        } catch(NullPointerException n) {
            holder.item_name_info.setText(listData.get(position).getItemCode().toString());
        }
        return convertView;
    }
    /**
     * Caches the three TextViews of one row so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        TextView item_name_info;
        TextView item_code;
        TextView item_balance_sum;
    }

}
