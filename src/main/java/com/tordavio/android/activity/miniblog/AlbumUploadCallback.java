/*
 * Receives the album-list and photo-info replies for the photo upload screen and writes their
 * results into that screen's fields. An album-list reply rebuilds albumNames, with the default
 * album first and then each album's description, and replaces albums. It then posts
 * AlbumPickerRunnable to show the picker. A photo-info reply closes the screen.
 */
package com.tordavio.android.activity.miniblog;

import android.content.Context;
import android.os.Handler;

import com.tordavio.android.R;
import com.tordavio.android.contacts.AccountManager;
import com.tordavio.android.gmip.data.mbip.Metadata;
import com.tordavio.android.gmip.data.mbip.getAlbumListRep;
import com.tordavio.android.gmip.data.mbip.postPhotoInfoRep;

import java.util.Iterator;
import java.util.List;

final class AlbumUploadCallback extends AccountManager {
    final MiniBlogPhotoUploadActivity photoActivity;
    private final Handler handler2 = new Handler();
    private final Runnable refreshTask = new AlbumPickerRunnable(this);

    AlbumUploadCallback(MiniBlogPhotoUploadActivity miniBlogPhotoUploadActivity, Context context) {
        super(context);
        photoActivity = miniBlogPhotoUploadActivity;
    }

    public void onAlbumListResult(getAlbumListRep rep) {
        super.onAlbumListResult(rep);
        // Cleared first so a repeated reply does not append duplicate names. With the default
        // entry at index 0, names sit one place after their albums: with two albums there are
        // three names, and albums.get(0) matches albumNames.get(1).
        photoActivity.albumNames.clear();
        photoActivity.albumNames.add(photoActivity.context.getString(R.string.album_acquiesce_album_text));
        photoActivity.albums = rep.getAlbums();
        if ((photoActivity.albums != null) && (photoActivity.albums.size() > 0)) {
            for (Iterator iterator = photoActivity.albums.iterator(); iterator
                    .hasNext(); ) {
                Metadata metadata = (Metadata) iterator.next();
                photoActivity.albumNames.add(metadata.getDescription());
            }
        }
        // Show the picker on the thread that owns the handler
        handler2.post(refreshTask);
    }

    public void onPhotoInfoResult(postPhotoInfoRep rep) {
        super.onPhotoInfoResult(rep);
        photoActivity.finish();
    }
}
