package com.tordavio.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contact.model.SyncMode;
import com.tordavio.android.contact.model.SyncSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screens save through SettingsManager; the next start reads them back from the properties. */
@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    @Test
    public void settingsSavedAndReadBack() {
        SettingsManager manager = new SettingsManager(RuntimeEnvironment.getApplication());
        SoftwareSettings defaults = manager.getSoftwareSettings();
        assertTrue(defaults.isSmsEnabled());
        assertEquals(SyncMode.atTime.ordinal(), manager.getSyncSettings().getSyncMode());

        defaults.setSecondChecked(false);
        defaults.setColor(3);
        defaults.setRingtoneUri("content://media/internal/audio/media/7");
        defaults.setVibrate(false);
        defaults.setRemindEnabled(true);
        defaults.setRemindTime("08:30");
        manager.saveSoftwareSettings(defaults);
        SyncSettings sync = new SyncSettings();
        sync.setSyncMode(SyncMode.never.ordinal());
        manager.updateSyncSetting(sync);

        SettingsManager restarted = new SettingsManager(RuntimeEnvironment.getApplication());
        SoftwareSettings read = restarted.getSoftwareSettings();
        assertFalse(read.isSmsEnabled());
        assertTrue(read.isDialEnabled());
        assertEquals(3, read.getThemeIndex());
        assertEquals("content://media/internal/audio/media/7", read.getRingtoneUri());
        assertFalse(read.isVibrateEnabled());
        assertTrue(read.isRemindEnabled());
        assertEquals("08:30", read.getRemindTime());
        assertEquals(SyncMode.never.ordinal(), restarted.getSyncSettings().getSyncMode());
    }
}
