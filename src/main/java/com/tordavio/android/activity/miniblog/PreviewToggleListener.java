/*
 * Toggles the edit screen's enlarged-picture dialog: one tap shows the popup image and the next
 * dismisses it. Nothing happens until a picture has been attached.
 */
package com.tordavio.android.activity.miniblog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

final class PreviewToggleListener implements View.OnClickListener {
    final MiniBlogEditActivity activity;

    PreviewToggleListener(MiniBlogEditActivity miniBlogEditActivity) {
        activity = miniBlogEditActivity;
    }

    public void onClick(View v) {
        if ((activity.popupImage != null)
                && (activity.popupImage.getDrawable() != null)) {
            if ((activity.imageDialog != null)
                    && (activity.imageDialog.isShowing())) {
                activity.imageDialog.dismiss();
            } else {
                if (activity.imageDialog == null) {
                    activity.imageDialog = new AlertDialog.Builder(activity.context).create();
                }

                activity.imageDialog.show();
                // The same dialog is reused across taps. Both -2 values are WRAP_CONTENT.
                activity.imageDialog.setContentView(activity.popupImage,
                        new LinearLayout.LayoutParams(-2, -2));
            }

        }
    }
}
