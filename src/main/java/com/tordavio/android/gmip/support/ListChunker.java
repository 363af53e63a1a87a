/*
 * Moves the first size elements of source into a new list, removing them from source. If size is
 * larger than the list, remove(0) throws IndexOutOfBoundsException once the list is empty.
 */
package com.tordavio.android.gmip.support;

import java.util.ArrayList;
import java.util.List;

public class ListChunker {
    public static List takeFirst(List source, int size) {
        List ret = new ArrayList();
        for (int i = 0; i < size; i++) {
            ret.add(source.remove(0));
        }
        return ret;
    }
}
