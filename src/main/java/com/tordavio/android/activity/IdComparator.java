/*
 * Sorts ContactName items by ascending getIndex(). Because the Comparator is raw, it casts both
 * arguments, and any other element type throws ClassCastException.
 */
package com.tordavio.android.activity;

import com.tordavio.android.gmip.data.ump.ContactName;

import java.util.Comparator;

public class IdComparator implements Comparator {
    final CardEditActivity activity;

    public IdComparator(CardEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Orders by index; equal indexes give 0.
     */
    public int compareItems(ContactName item1, ContactName item2) {
        // Uses comparisons rather than subtracting the indexes, so extreme values cannot overflow
        // into a wrong sign.
        return item1.getIndex() > item2.getIndex() ? 1 : (item1.getIndex() < item2.getIndex() ? -1 : 0);
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareItems((ContactName) item1, (ContactName) item2);
    }
}
