/*
 * Pairs a timestamp with a raw byte payload; the array is kept by reference, so later changes by
 * the caller show through getData.
 */
package com.tordavio.android.contact.model;

public class SyncToken {
    private static final long serialVersionUID = 1016066710061827021L;
    private long timestamp;
    private byte data[];

    public void setData(byte[] adata) {
        data = adata;
    }

    public void setTimestamp(long l) {
        timestamp = l;
    }

    public byte[] getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
