/*
 * Holds a start index, end index and length tied to the SortOrderEntry passed at construction; the
 * three values are set independently, and nothing here keeps length equal to end minus start.
 */
package com.tordavio.android.contact.model;

public class IndexRange {

    private int startIndex;
    private int endIndex;
    private int length;
    /**
     * Set once in the constructor.
     */
    final SortOrderEntry owner;

    public IndexRange(SortOrderEntry sortorderentry) {
        owner = sortorderentry;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getLength() {
        return length;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setEndIndex(int i) {
        endIndex = i;
    }

    public void setLength(int i) {
        length = i;
    }

    public void setStartIndex(int i) {
        startIndex = i;
    }
}
