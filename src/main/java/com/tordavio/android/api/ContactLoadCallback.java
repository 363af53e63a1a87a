/*
 * Handles the result of ContactQueryTask.loadContact. A fetched contact without a photo takes the
 * photo and created time of the locally stored profile when that profile has non-empty data. Any
 * fetched contact is then saved locally and mapped to a ContactBuilder for owner.onInfoLoaded. A
 * null contact passes null, and a failure calls owner.onStart.
 */
package com.tordavio.android.api;

import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.gmip.converter.UserInfoMapper;
import com.tordavio.android.gmip.data.ump.ContactDetail;
import com.tordavio.android.gmip.support.ProfileStore;
import com.tordavio.android.service.account.UserInfoService;

final class ContactLoadCallback extends UserInfoService {
  final ContactQueryTask owner;
  
  ContactLoadCallback(ContactQueryTask owner) {
    this.owner = owner;
  }

  @Override
  public void onSynchronised(ContactDetail contact) {
    super.onSynchronised(contact);
    
    ContactBuilder result = null;
    
    if (null != contact) {
      if (contact.getPhoto() == null) {
        ContactBuilder local = ProfileStore.loadProfile(owner.context);
        
        if (local != null && local.getData() != null && local.getData().length > 0) {
          contact.setPhoto(local.getData());
          contact.setCreatedTime(local.getCreatedTime());
        }

        ProfileStore.saveProfile(owner.context, contact);
        result = UserInfoMapper.toWrapper(contact);
      } else {
        ProfileStore.saveProfile(owner.context, contact);
        result = UserInfoMapper.toWrapper(contact);
      }
    }

    owner.onInfoLoaded(result);
  }
  
  @Override
  public void onFailed() {
    super.onFailed();
    owner.onStart();
  }
}
