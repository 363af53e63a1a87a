/*
 * Posted with a delay by SaveToggleListener; calls ContactActivity.reloadDetail for the listener's
 * activity with false.
 */
package com.tordavio.android.activity;

final class DelayedStateReset implements Runnable {
    final SaveToggleListener outer;

    DelayedStateReset(SaveToggleListener outer) {
        this.outer = outer;
    }

    public void run() {
        ContactActivity.reloadDetail(outer.activity, false);
    }
}
