/*
 * Password-change errors passed to PasswordService.onError as ordinals 0 and 1.
 */
package com.tordavio.android.service.account;

public enum PasswordResult {
	OldPasswordEroor,
    OtherError
}
