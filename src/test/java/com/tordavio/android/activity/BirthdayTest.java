package com.tordavio.android.activity;

import static com.tordavio.android.activity.DialActivityTest.dialog;
import static com.tordavio.android.activity.DialActivityTest.ok;
import static com.tordavio.android.activity.DialActivityTest.openDial;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.application.BirthdayRemindReceive;
import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.stubs.ShadowLocalActivityManager;
import com.tordavio.android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The birthday reminder: its settings and alarm, and the reminder itself. The reminder is
 * instrumented, so the clock it reads is Robolectric's, which moves only when the test moves it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLocalActivityManager.class, instrumentedPackages = "com.tordavio.android.application.BirthdayRemindReceive")
public class BirthdayTest {

    private static final String TONE = "content://media/internal/audio/media/7";

    private static ToggleButton toggle(View v) {
        if (v instanceof ToggleButton) {
            return (ToggleButton) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ToggleButton found = toggle(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void settingsAreSavedAndTheDailyAlarmSet() throws Exception {
        DialActivityTest.device();
        openDial();
        SettingBirthday setting = Robolectric.buildActivity(SettingBirthday.class).setup().get();
        setting.onIndexedClick(null, R.string.service_birthday_remind_time);
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(9, 30);
        ok();
        setting.onIndexedClick(null, R.string.service_birthday_remind_type);
        shadowOf(dialog()).clickOnItem(1);
        ok();
        setting.onIndexedClick(null, R.string.service_birthday_remind_music);
        Intent pick = shadowOf(setting).getNextStartedActivityForResult().intent;
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(TONE)));
        toggle(setting.getWindow().getDecorView()).performClick();

        SoftwareSettings saved = MainTabActivity.getInstance().getAppState().loadSoftwareSettings();
        assertEquals("9:30", saved.getRemindTime());
        assertEquals("1", saved.getRemindType());
        assertEquals(TONE, saved.getRingtoneUri());
        assertTrue(saved.isRemindEnabled());
        AlarmManager alarms = (AlarmManager) setting.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(BirthdayRemindReceive.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** Turned on after today's remind time has passed, the daily alarm starts tomorrow, not at once. */
    @Test
    @Config(instrumentedPackages = "com.tordavio.android.activity.SettingBirthday")
    public void reminderTurnedOnAfterItsTimeStartsTomorrow() throws Exception {
        DialActivityTest.device();
        openDial();
        Calendar noon = Calendar.getInstance();
        noon.setTimeInMillis(SystemClock.uptimeMillis()); // what System.currentTimeMillis() gives the screen
        noon.add(Calendar.DAY_OF_MONTH, 1);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        assertTrue(SystemClock.setCurrentTimeMillis(noon.getTimeInMillis()));
        SettingBirthday setting = Robolectric.buildActivity(SettingBirthday.class).setup().get();
        setting.onIndexedClick(null, R.string.service_birthday_remind_time);
        ((TimePickerDialog) dialog()).updateTime(9, 30);
        ok();
        toggle(setting.getWindow().getDecorView()).performClick();

        long at = shadowOf((AlarmManager) setting.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs();
        assertEquals(21 * 60 + 30, (at - noon.getTimeInMillis()) / 60000); // 9:30 tomorrow
    }

    @Test
    public void alarmAtTheRemindTimeShowsTomorrowsBirthdays() throws Exception {
        DialActivityTest.device();
        openDial();
        Context app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(SystemClock.uptimeMillis()); // what System.currentTimeMillis() gives the reminder
        SoftwareSettings settings = MainTabActivity.getInstance().getAppState().getSoftwareSettings();
        settings.setRemindTime(now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE));
        settings.setRemindType("1");
        settings.setRingtoneUri(TONE);
        MainTabActivity.getInstance().getAppState().saveSoftwareSettings(settings);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TONE)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        saveContact("Bea Tan", "1990-" + new SimpleDateFormat("MM-dd").format(tomorrow.getTime()));
        saveContact("Cy Ode", "1990-" + new SimpleDateFormat("MM-dd").format(now.getTime()));

        app.sendBroadcast(new Intent(app, BirthdayRemindReceive.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), shown.getComponent().getClassName());
        String message = shown.getStringExtra("message");
        assertTrue(message, message.contains("Bea Tan") && !message.contains("Cy Ode"));
        assertTrue(BirthdayRemindReceive.player.isPlaying());

        DialogActivity reminder = Robolectric.buildActivity(DialogActivity.class, shown).setup().get();
        assertEquals("Birthday reminder: Bea Tan has a birthday tomorrow", ((TextView) reminder.dialog.findViewById(R.id.remind_text)).getText().toString());
        reminder.dialog.findViewById(R.id.remind_closemusic).performClick();
        assertFalse(BirthdayRemindReceive.player.isPlaying());
    }

    /** A contact with a birthday, saved as the contact screen saves it. */
    private static void saveContact(String name, String birthday) {
        Contact c = new Contact();
        List phones = new ArrayList();
        PhoneEntry phone = new PhoneEntry();
        phone.setNumber("5550199");
        phone.setType("mobile");
        phones.add(phone);
        c.setPhones(phones);
        c.setEntries(new ArrayList());
        c.setPrimaryNumber("5550199");
        c.setEditState(2);
        c.setName(name);
        c.setBirthday(birthday);
        SettingsManager.fillFields(c);
        assertTrue(ContactManager.getInstance(RuntimeEnvironment.getApplication()).toSyncValues(c));
    }
}
