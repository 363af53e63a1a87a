package com.tordavio.android.activity.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.stubs.GmipServer;
import com.tordavio.android.stubs.Host;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** SMS settings from the SMS tab's menu: ringtone, toggles, and the SMS backup to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class)
public class SmsSettingTest {

    private GmipServer server;

    @Before
    public void setUp() throws Exception {
        server = GmipServer.start();
        Host.setUp();
    }

    @After
    public void tearDown() {
        server.stop();
        GmipConfig.umpClient = null;
        GmipConfig.username = null;
    }

    private static SmsSettingActivity openSettings() {
        SmsActivity sms = SmsListTest.openSmsTab();
        new SmsMenuItemListener(sms).onItemClick2(null, null, 2, 2);
        Intent started = shadowOf(sms).getNextStartedActivity();
        return Robolectric.buildActivity(SmsSettingActivity.class, started).setup().get();
    }

    private static ToggleButton toggle(View view, int[] seen, int which) {
        if (view instanceof ToggleButton && seen[0]++ == which) {
            return (ToggleButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ToggleButton found = toggle(((ViewGroup) view).getChildAt(i), seen, which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ringtoneAndVibrateAreSaved() {
        SmsSettingActivity settings = openSettings();
        settings.onIndexedClick(null, R.string.sms_setting_ringtones);
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/7")));
        ToggleButton vibrate = toggle(settings.getWindow().getDecorView(), new int[1], 1);
        boolean before = vibrate.isChecked();
        settings.onIndexedChange(vibrate, R.string.sms_setting_vibration);
        SettingsManager stored = new SettingsManager(settings);
        assertEquals("content://media/internal/audio/media/7", stored.loadSoftwareSettings().getRingtoneUri());
        assertEquals(!before, stored.loadSoftwareSettings().getVibrate());
    }

    @Test
    public void backupUploadsMessagesToTheServer() {
        SmsListTest.sms(RuntimeEnvironment.getApplication().getContentResolver(), "13800000001", "back me up", 1);
        server.addAccount("smsuser", "secret", "Sms User", "13800000000");
        UserInfo account = new UserInfo();
        account.setUserName("smsuser");
        account.setPassword("secret");
        GmipConfig.umpClient = account;
        SmsSettingActivity settings = openSettings();
        settings.onIndexedClick(null, R.string.service_backup_sms);
        for (int i = 0; i < 20 && ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog; i++) {
            SmsListTest.idle();
        }
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 40 && server.account("smsuser").sms.isEmpty(); i++) {
            SmsListTest.idle();
        }
        assertEquals(1, server.account("smsuser").sms.size());
        assertEquals("13800000001", server.account("smsuser").sms.get(0).getPhone());
    }
}
