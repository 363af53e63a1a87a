package com.tordavio.android.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Stands in for the device's media provider (authority "media") in the one call the platform makes
 * for the app: for an app of targetSdk below 30, starting the camera (IMAGE_CAPTURE) with a
 * file:// "output" makes Android ask the media scanner (MediaStore.scanFile) for a content uri.
 * This scanner keeps no media rows: it hands back the file's own uri, so the camera writes to the
 * file the app chose. Register it with
 * Robolectric.setupContentProvider(MediaScannerStandIn.class, "media").
 */
public class MediaScannerStandIn extends ContentProvider {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
