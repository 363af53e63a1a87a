/*
 * register packs three GmipConfig numbers and a zero budget into a RetryPolicy, wraps it with
 * AppConstants.APP_KEY in a ProfileRecord, and sends it through ContactQueryCallback, which
 * reports back to the two empty hooks below.
 */
package com.tordavio.android.api;

import com.tordavio.android.application.AppConstants;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.ProfileRecord;
import com.tordavio.android.gmip.data.RetryPolicy;
import com.tordavio.android.gmip.data.ump.UserInfo;

public class MmsSendCallback {

  public void register(UserInfo contact) {
    RetryPolicy policy = new RetryPolicy();
    policy.setMaxRetries(GmipConfig.majorVersion);
    policy.setMinInterval(GmipConfig.minorVersion);
    policy.setCount(GmipConfig.patchVersion);
    policy.setBudget(0);

    ProfileRecord record = new ProfileRecord();
    record.setPairMode(AppConstants.APP_KEY);
    record.setVersion(policy);

    new ContactQueryCallback(this).regist(
        contact, record,
        GmipConfig.serverHost,
        GmipConfig.serverPort);
  }

  /**
   * Receives the registration error code passed on by ContactQueryCallback.onRegistError.
   */
  public void onFailure(int progress) {

  }

  /**
   * Receives the session id passed on by ContactQueryCallback.setSession.
   */
  public void onSuccess(String errorText) {

  }
}
