/*
 * Loads a contact by id or uploads one. When GmipConfig.username is null, syncById and syncContact
 * record the pending id or contact and a sync mode, then start the task. A true onResult then
 * hands the chosen call to a SyncThread. With a username set, the call is made at once. The empty
 * onStart, onError, onInfoLoaded and onStop are hooks the callbacks invoke, for subclasses to
 * override.
 */
package com.tordavio.android.api;

import android.content.Context;
import android.os.Handler;

import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.ump.ContactDetail;

public class ContactQueryTask extends RequestBase {
  ContactDetail contact;
  private long pendingContactId;
  // 0: upload the contact after login, 1: load it after login
  int syncMode = -1;

  Context context;

  public ContactQueryTask(Context context) {
    super(context);
    this.context = context;
  }

  public ContactQueryTask(Context context, Handler handler) {
    super(context);
    setHandler(handler);
    this.context = context;
  }

  final void uploadContact() {
    new ContactUploadCallback(this).requestSynchronise(
        GmipConfig.username, contact, GmipConfig.loginServer);
  }

  final void loadContact() {
    new ContactLoadCallback(this).requestUserInfo(
        GmipConfig.username, pendingContactId, GmipConfig.loginServer);
  }

  @Override
  protected void onResult(boolean attempt) {
    // Any mode other than 0, including the initial -1, makes SyncThread call loadContact.
    if (attempt) {
      new SyncThread(this).start();
    } else {
      sendMessage(512);
    }
  }

  public void onStart() {
  }

  public void onError(String message) {
  }

  public void onInfoLoaded(ContactBuilder contact) {
  }

  public void onStop() {
  }
  
  public void syncById(long contactId) {
    pendingContactId = contactId;
    
    if (GmipConfig.username == null) {
      syncMode = 1;
      
      startTask();
    } else {
      loadContact();
    }
  }
  
  public void syncContact(ContactDetail contact) {
    this.contact = contact;
    
    if (GmipConfig.username == null) {
      syncMode = 0;
      this.contact = contact;
      
      startTask();
    } else {
      uploadContact();
    }
  }
}
