/*
 * Supplies list rows for a black-list call log detail view. Each row shows an entry's relative
 * time, a fixed interception label and an icon chosen by the entry's type. The adapter keeps no
 * list of its own: the constructor and setItems write into the owner view's items field, and
 * getCount, getItem and getView read that field on every call.
 */
package com.tordavio.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.BlackListEntry;
import com.tordavio.android.util.DateUtil;

import java.util.Date;
import java.util.List;

public class BlackListCallLogDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * The owning view: its context builds the inflater, and its items list is the data source,
     * which RemoveBlackListEntryListener also edits.
     */
    final BlackListCallLogDetailView owner;

    private TextView timeView;

    private ImageView typeView;

    private TextView interceptionView;

    public BlackListCallLogDetailAdapter(final BlackListCallLogDetailView owner,
                                         final List items) {
        super();
        this.owner = owner;
        // Because the list is written through to the owner, later changes to owner.items also
        // change what this adapter shows.
        this.owner.items = items;
        this.inflater = LayoutInflater.from(this.owner.context);
    }

    public void setItems(final List items) {
        this.owner.items = items;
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
        // The id is just the position, so ids shift when an earlier entry is removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlackListEntry entry = (BlackListEntry) this.owner.items.get(position);
        // A new row is inflated with no parent on each call, so the view fields below always refer
        // to the row built last.
        convertView = this.inflater.inflate(R.layout.black_list_call_log_detail_item, null);

        timeView = (TextView) convertView.findViewById(R.id.black_list_detail_item_time);
        // getTime() is passed to Date as epoch milliseconds, and the empty-string concatenation
        // turns the formatted result into a String.
        timeView.setText("" + DateUtil.formatRelative(new Date(entry.getTime())));

        interceptionView = (TextView) convertView.findViewById(R.id.black_list_detail_item_interception);
        interceptionView.setText(R.string.black_list_interception_text);

        typeView = (ImageView) convertView.findViewById(R.id.black_list_detail_item_type);
        // Type 1 selects dail_call_log_tel_in, type 2 selects dail_call_log_tel_out, and any other
        // value falls back to dail_call_log_tel_no.
        if (entry.getType() == 1) {
            typeView.setImageResource(R.drawable.dail_call_log_tel_in);
        } else if (entry.getType() == 2) {
            typeView.setImageResource(R.drawable.dail_call_log_tel_out);
        } else {
            typeView.setImageResource(R.drawable.dail_call_log_tel_no);
        }

        return convertView;
    }
}
