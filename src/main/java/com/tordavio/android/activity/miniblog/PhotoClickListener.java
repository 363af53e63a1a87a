package com.tordavio.android.activity.miniblog;

import android.content.Intent;
import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
    final MiniBlogEditActivity activity;

    PhotoClickListener(MiniBlogEditActivity miniBlogEditActivity) {
        activity = miniBlogEditActivity;
    }

    /**
     * Picks an existing image; onActivityResult reads its URI under request 1.
     */
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        activity.startActivityForResult(intent, 1);
    }
}
