/*
 * Result kinds NotFriend and OtherError, with ordinals 0 and 1.
 */
package com.tordavio.android.service.account;

public enum FriendResult {
	NotFriend,
    OtherError
}
