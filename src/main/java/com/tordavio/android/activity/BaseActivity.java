/*
 * Base activity that, once created, keeps the shared ContactManager from
 * ContactManager.getInstance in dataManager for subclasses to use.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tordavio.android.contacts.ContactManager;

public class BaseActivity extends Activity {
	protected ContactManager dataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.dataManager = ContactManager.getInstance(this);
	}
}
