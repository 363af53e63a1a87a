/*
 * Runs the owner's upload when syncMode is 0 and its load otherwise, off the calling thread.
 */
package com.tordavio.android.api;

final class SyncThread extends Thread {
  final ContactQueryTask owner;
  
  SyncThread(ContactQueryTask owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.syncMode == 0) {
      owner.uploadContact();
    } else {
      owner.loadContact();
    }
  }
}
