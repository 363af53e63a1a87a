/*
 * Error kinds whose ordinals are passed to ConnectionManager.notifyError during connect, login and
 * registration.
 */
package com.tordavio.android.service.account;

public enum ConnectionErrorType {

	ConnectError,
	
	UsernameError,
	
	PasswordError,
	
	RegistError,
	
	OtherError;
}
