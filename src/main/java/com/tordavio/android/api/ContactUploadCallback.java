package com.tordavio.android.api;

import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.gmip.support.ProfileStore;
import com.tordavio.android.service.account.UserInfoService;

/**
 * Result of uploadContact. A reply without an id is the own card's: the uploaded card is then saved
 * locally. A contact's reply carries the contact's id.
 */
final class ContactUploadCallback extends UserInfoService {
  final ContactQueryTask owner;

  ContactUploadCallback(ContactQueryTask owner) {
    this.owner = owner;
  }
  
  @Override
  public void onUserInfo(String serverTabs) {
    super.onUserInfo(serverTabs);

    if (serverTabs == null) {
      ContactBuilder local = ProfileStore.loadProfile(owner.context);

      // Long.MAX_VALUE marks an unset created time. In that case the earlier local time is kept if
      // it is positive.
      if (owner.contact.getCreatedTime() == Long.MAX_VALUE && local != null && local.getCreatedTime() > 0) {
        owner.contact.setCreatedTime(local.getCreatedTime());
      }

      ProfileStore.saveProfile(owner.context, owner.contact);
    }
    
    // This is called whether or not serverTabs is null.
    owner.onError(serverTabs);
  }

  @Override
  public void onNoData() {
    super.onNoData();
    owner.onStop();
  }
}
