/*
 * Acts on the target that MainTabIntentThread stores in mobileNumber. It opens the dial tab, the
 * SMS tab with a compose or password screen, or a contact's detail screen. Any other target value
 * does nothing.
 */
package com.tordavio.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tordavio.android.R;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.activity.sms.SmsSecretPasswordDialog;

final class MainTabNavigateRunnable implements Runnable {

	final MainTabActivity activity;

	MainTabNavigateRunnable(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
        if ("calls".equals(activity.mobileNumber)) {
            // the dial screen has its own bar; without a dial tab the tab bar stays
            if (activity.getAppState().getSoftwareSettings().isDialEnabled()) {
                activity.tabHost.showTab(activity.context.getString(R.string.tab_dial));
                activity.selectTab(8);
            }
        } else if ("mms-sms".equals(activity.mobileNumber)) {
            activity.tabHost.showTab(activity.context.getString(R.string.tab_sms));
            activity.selectTab(0);
            Intent intent = null;
            // A known sender is checked before a thread id, and lastNumber picks the screen; only
            // 'sms' and 'secret' build an intent here.
            if (activity.phoneName != null) {
                if ("sms".equals(activity.lastNumber)) {
                    intent = new Intent(activity.context, SmsComposeActivity.class);
                } else if ("secret".equals(activity.lastNumber)) {
                    intent = new Intent(activity.context, SmsSecretPasswordDialog.class);
                }
                intent.putExtra("phoneNumber", activity.phoneName);
                activity.startActivity(intent);
            } else if (activity.lastCallTime > 0) {
                intent = new Intent(activity.context, SmsComposeActivity.class);
                // The thread id is the URI id, kept as a long and cast to int, so 42L gives 42.
                intent.putExtra("threadId", (int)activity.lastCallTime);
                activity.startActivity(intent);
            }
        } else if ("contacts".equals(activity.mobileNumber)) {
            Intent intent = new Intent("android.intent.action.detailcontact");
            Bundle bundle = new Bundle();
            // The contact detail screen gets tabIndex as abId and action type 2.
            bundle.putInt("abId", MainTabActivity.tabIndex);
            bundle.putInt("action_type", 2);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
	}
}
