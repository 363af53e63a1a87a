/*
 * Posted task that opens the album picker on the photo upload screen.
 */
package com.tordavio.android.activity.miniblog;

final class AlbumPickerRunnable implements Runnable {
    final AlbumUploadCallback owner;

    AlbumPickerRunnable(AlbumUploadCallback albumUploadMediaCallback) {
        owner = albumUploadMediaCallback;
    }

    public void run() {
        // Skips the dialog once the screen is closing, so no dialog is built for an activity on
        // its way out.
        if (!owner.photoActivity.isFinishing()) {
            owner.photoActivity.showAlbumPicker();
        }
    }
}
