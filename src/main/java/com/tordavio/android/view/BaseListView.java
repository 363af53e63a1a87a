/*
 * A ListView that styles itself on construction and builds its BaseListAdapter from a list handed
 * to setList. getAdapter returns that stored adapter, so it is null until setList has had a
 * non-null list.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tordavio.android.R;

import java.util.List;

public class BaseListView extends ListView {
    private BaseListAdapter adapter;
    private int state;
    Context context;

    public BaseListView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.context = context;
        setCacheColorHint(0);
        setFastScrollEnabled(true);
        setDrawingCacheBackgroundColor(getResources().getColor(R.color.solid_cutline));
        setDividerHeight(1);
    }

    public Context getOwnerContext() {
        return context;
    }

    /**
     * A null list is ignored, and any earlier adapter stays in place.
     */
    public void setList(List list) {
        if (list != null) {
            adapter = new BaseListAdapter(this, list);
            setAdapter(adapter);
        }
    }

    @Override
    public BaseListAdapter getAdapter() {
        return adapter;
    }
}
