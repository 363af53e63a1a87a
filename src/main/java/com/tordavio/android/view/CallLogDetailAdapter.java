/*
 * Supplies list rows for a call log detail view, each showing an entry's relative date, its
 * formatted duration and a type icon. The data lives in the owner view's items list.
 * DeleteCallLogListener removes entries from that list and then calls notifyDataSetChanged on the
 * view's adapter.
 */
package com.tordavio.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.CallLogEntry;
import com.tordavio.android.util.DateUtil;

import java.util.List;

public class CallLogDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    final CallLogDetailView owner;

    private TextView timeView;

    private ImageView typeView;

    private TextView durationView;

    public CallLogDetailAdapter(final CallLogDetailView owner,
                                final List items) {
        super();
        this.owner = owner;
        // The list is stored on the owner, not here; getCount, getItem and getView all read
        // owner.items.
        this.owner.items = items;
        this.inflater = LayoutInflater.from(this.owner.context);
    }

    @Override
    public int getCount() {
        return this.owner.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.owner.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CallLogEntry entry = (CallLogEntry) this.owner.items.get(position);
        // Each call inflates a new row, so hiding the duration below affects only this row and
        // never carries over to another one.
        convertView = this.inflater.inflate(R.layout.dial_call_log_detail_item, null);

        timeView = (TextView) convertView.findViewById(R.id.detail_item_time);
        durationView = (TextView) convertView.findViewById(R.id.detail_item_duration);
        typeView = (ImageView) convertView.findViewById(R.id.detail_item_type);

        timeView.setText("" + DateUtil.formatRelative(entry.getDate()));
        durationView.setText("" + DateUtil.formatDuration(entry.getDuration()));

        if (entry.getType() == 1) {
            typeView.setImageResource(R.drawable.dail_call_log_tel_in);
        } else if (entry.getType() == 2) {
            typeView.setImageResource(R.drawable.dail_call_log_tel_out);
        } else {
            typeView.setImageResource(R.drawable.dail_call_log_tel_no);
            // Any type other than 1 or 2 gets the dail_call_log_tel_no icon and also has its
            // duration hidden, so only types 1 and 2 show a duration.
            durationView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
