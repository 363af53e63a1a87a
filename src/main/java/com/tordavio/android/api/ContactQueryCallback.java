package com.tordavio.android.api;

import com.tordavio.android.service.account.RegistService;

/**
 * Forwards the registration error code to onProgress and the session id to onFailed.
 */
final class ContactQueryCallback extends RegistService {
  final MmsSendCallback owner;

  ContactQueryCallback(MmsSendCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onRegistError(int code) {
    super.onRegistError(code);
    owner.onProgress(code);
  }

  @Override
  public void setSession(String id) {
    super.setSession(id);
    owner.onFailed(id);
  }
}
