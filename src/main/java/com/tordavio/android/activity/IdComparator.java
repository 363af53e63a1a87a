package com.tordavio.android.activity;

import com.tordavio.android.gmip.data.ump.ContactName;

import java.util.Comparator;

public class IdComparator implements Comparator {
    final CardEditActivity activity;

    public IdComparator(CardEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Never returns 0: equal indexes give -1, so ties are never treated as equal.
     */
    public int compareItems(ContactName item1, ContactName item2) {
        return item1.getIndex() > item2.getIndex() ? 1 : -1;
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareItems((ContactName) item1, (ContactName) item2);
    }
}
