/*
 * Shows a short toast with the manager's current toastMessage, read when it runs.
 */
package com.tordavio.android.contacts;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final AccountManager manager;

    ToastRunnable(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Toast.makeText(this.manager.context, this.manager.toastMessage, Toast.LENGTH_SHORT).show();
    }
}
