package com.tordavio.android.stubs;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for the device's media provider (authority "media") in what the platform asks of it
 * for the app:
 * - starting the camera (IMAGE_CAPTURE) with a file:// "output" makes Android, for an app of
 *   targetSdk below 30, ask the media scanner (MediaStore.scanFile) for a content uri. This scanner
 *   hands back the file's own uri, so the camera writes to the file the app chose.
 * - the device's sounds, content://media/internal/audio/media/N, which the ringtone picker returns:
 *   rows of _id and title, as the device's scan of its sound files inserts them. RingtoneManager
 *   plays a row (through Robolectric's media player, which is told of each row inserted) and
 *   Ringtone.getTitle reads its title.
 * Register it with Robolectric.setupContentProvider(MediaScannerStandIn.class, "media").
 */
public class MediaScannerStandIn extends SqliteStandIn {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    protected String[] schema() {
        return new String[] { "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)" };
    }

    @Override
    protected String table(Uri uri, boolean forQuery) {
        return uri.getPath().startsWith("/internal/audio/media") ? "audio" : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri row = super.insert(uri, values);
        if (row != null) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getContext(), row), new ShadowMediaPlayer.MediaInfo());
        }
        return row;
    }
}
