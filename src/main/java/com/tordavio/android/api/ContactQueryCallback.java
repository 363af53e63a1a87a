package com.tordavio.android.api;

import com.tordavio.android.service.account.RegistService;

/**
 * Forwards the registration error code to onFailure and the session id to onSuccess.
 */
final class ContactQueryCallback extends RegistService {
  final MmsSendCallback owner;

  ContactQueryCallback(MmsSendCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onRegistError(int code) {
    super.onRegistError(code);
    owner.onFailure(code);
  }

  @Override
  public void setSession(String id) {
    super.setSession(id);
    owner.onSuccess(id);
  }
}
