package com.tordavio.android.stubs;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Stands in for the phone's SMS service, which Robolectric lacks: SmsManager asks it for the
 * subscription before it divides a text. The sending itself is recorded by Robolectric's
 * ShadowSmsManager, which this extends.
 */
@Implements(SmsManager.class)
public class ShadowPhoneSmsManager extends ShadowSmsManager {

    @Implementation
    protected int getSubscriptionId() {
        return 1;
    }
}
