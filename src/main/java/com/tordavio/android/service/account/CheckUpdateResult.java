/*
 * Update-check errors passed to CheckUpdateService.onError as ordinals 0 and 1.
 */
package com.tordavio.android.service.account;

public enum CheckUpdateResult {
	InvalidVesion,
    OtherError
}
