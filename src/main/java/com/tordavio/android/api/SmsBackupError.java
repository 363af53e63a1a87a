package com.tordavio.android.api;

/**
 * SMS backup failures, reported to SmsBackupRequest.onStatus by ordinal.
 */
public enum SmsBackupError {
	NullSmsList,
	OtherError;
}
