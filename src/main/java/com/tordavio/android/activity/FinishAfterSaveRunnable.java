/*
 * Posted one second after a successful save: actionType 1 becomes 2 and needsReload is set, then
 * the activity returns result code 18 and finishes.
 */
package com.tordavio.android.activity;

final class FinishAfterSaveRunnable implements Runnable {
    final SaveContactTask owner;

    FinishAfterSaveRunnable(SaveContactTask task) {
        owner = task;
    }

    public void run() {
        if (ContactActivity.actionType == 1) {
            ContactActivity.actionType = 2;
            ContactActivity.needsReload = true;
        }
        owner.activity.setResult(18);
        owner.activity.finish();
    }
}
