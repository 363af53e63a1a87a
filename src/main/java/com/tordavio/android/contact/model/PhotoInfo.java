/*
 * Value holder pairing a display name and lookup key with a photo given as raw bytes or as a Uri;
 * no method relates the two photo fields, and the byte array is stored and returned by reference.
 */
package com.tordavio.android.contact.model;

import android.net.Uri;

public class PhotoInfo {
    private String displayName;
    private byte photoData[];
    private String lookupKey;
    private Uri photoUri;

    public void setDisplayName(String s) {
        displayName = s;
    }

    public void setPhotoData(byte abyte0[]) {
        photoData = abyte0;
    }

    public void setLookupKey(String s) {
        lookupKey = s;
    }

    public void setPhotoUri(Uri uri) {
        photoUri = uri;
    }

    public byte[] getPhotoData() {
        return photoData;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public Uri getPhotoUri() {
        return photoUri;
    }
}
