package com.tordavio.android.util;

import android.content.Context;

import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.account.ContactSyncController;

/**
 * Both delete outcomes set ContactHelper.deleteCompleted and disconnect GmipConfig.
 * deleteCompleted becomes true whether the delete succeeded or failed.
 */
final class AccountCallback extends ContactSyncController {

  AccountCallback(final Context context) {
    super(context);
  }

  @Override
  public void onContactDeleted(final String lookupKey) {

	ContactHelper.deleteCompleted = true;
    GmipConfig.disconnect();

  }

  @Override
  public void onContactDeleteFailed(final String lookupKey) {
    ContactHelper.deleteCompleted = true;
    GmipConfig.disconnect();

  }
}
