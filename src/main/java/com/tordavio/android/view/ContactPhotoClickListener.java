/*
 * On click, shows the ChooseContactListView's contact photo in a cancelable AlertDialog. The
 * stored photo bytes are decoded into a bitmap inside a plain ImageView, and the dialog closes on
 * back or on a touch outside it.
 */
package com.tordavio.android.view;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

final class ContactPhotoClickListener implements View.OnClickListener {
    final ChooseContactListView listView;

    ContactPhotoClickListener(final ChooseContactListView chooseContactListView) {
        super();
        this.listView = chooseContactListView;
    }

    @Override
    public void onClick(View v) {
        // A null photo ends the click without showing any dialog.
        if (this.listView.contact.getPhoto() == null) return;

        final ImageView imgview = new ImageView(this.listView.context);
        // decodeByteArray reads the whole array, from offset 0 through its full length.
        imgview.setImageBitmap(BitmapFactory.decodeByteArray(this.listView.contact.getPhoto(), 0, this.listView.contact.getPhoto().length));

        final AlertDialog photoDialog = new AlertDialog.Builder(this.listView.context).create();
        WindowManager.LayoutParams params = photoDialog.getWindow().getAttributes();

        params.x = 0;
        params.y = -200;

        photoDialog.setCancelable(true);
        photoDialog.setCanceledOnTouchOutside(true);

        photoDialog.setView(imgview);

        photoDialog.show();
    }
}
