/*
 * Lists CallLogEntry items through a CallLogDetailAdapter built in setItems. A long press opens a
 * dialog whose confirm button passes the pressed entry to DeleteCallLogListener and whose cancel
 * button goes to NoOpCallLogDetailListener. getAdapter returns null until setItems has received a
 * non-null list, and a later null list keeps the old adapter.
 */
package com.tordavio.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.CallLogEntry;

import java.util.List;

public class CallLogDetailView extends ListView implements android.widget.AdapterView.OnItemLongClickListener {
    private CallLogDetailAdapter adapter;
    List items;
    Context context;

    public CallLogDetailView(Context context1, AttributeSet attributeset) {
        super(context1, attributeset);
        context = context1;
        setCacheColorHint(0);
        setFastScrollEnabled(true);
        setOnItemLongClickListener(this);
    }

    @Override
    public CallLogDetailAdapter getAdapter() {
        return adapter;
    }

    public void setItems(List list) {
        if (list != null) {
            adapter = new CallLogDetailAdapter(this, list);
            setAdapter(adapter);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // Every item in the adapter must be a CallLogEntry, or this cast fails.
        CallLogEntry calllogentry = (CallLogEntry)adapterview.getAdapter().getItem(i);
        (new AlertDialog.Builder(context)).setTitle(R.string.delete_title).setPositiveButton(R.string.ok_button, new DeleteCallLogListener(this, calllogentry)).setNegativeButton(R.string.cancel_button, new NoOpCallLogDetailListener(this)).show();
        // Returning false tells the framework the long press was not consumed.
        return false;
    }
}
