/*
 * Registration errors passed to RegistService.onRegistError as ordinals 0 and 1.
 */
package com.tordavio.android.service.account;

public enum RegistResult {
	UsernameRepeat,
    OtherError
}
