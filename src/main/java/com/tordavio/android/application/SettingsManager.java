/*
 * Saves sync and software settings as byte blobs through PropertyDao under "syncsetting" and
 * "softwaresetting", and caches the last loaded or saved object in each instance. It also splits a
 * contact's display name with AddressSplitter. The context sits in a static field set by each
 * constructor, so the static fillFields works only after an instance exists, and a newer instance
 * replaces the context for all of them. Several getters and savers just delegate to
 * getSoftwareSettings or saveSoftwareSettings.
 */
package com.tordavio.android.application;

import android.content.Context;

import com.tordavio.android.api.AddressSplitter;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contact.model.SyncSettings;
import com.tordavio.android.service.contact.PropertyDao;

public class SettingsManager {
    private static final long serialVersionUID = -4802885477898061500L;

    /**
     * Shared by all instances and the static methods; the latest constructor call wins.
     */
    private static Context appContext;

    public SettingsManager(Context ctx){
        setContext(ctx);
    }

    public static void fillFields(Contact contact) {
        AddressSplitter as = new AddressSplitter(appContext);
        // The dictionary is reloaded on every call, so bulk callers can build one splitter and
        // call splitInto for each contact.
        as.loadDictionary();
        splitInto(as, contact);
    }

    public static void splitInto(AddressSplitter as, Contact contact) {
        String address = contact.getDisplayName();
        // convert must return at least three elements: index 0 becomes organization2, index 1 the
        // given name and index 2 the family name.
        String[] parts = as.convert(address);
        contact.setOrganization2(parts[0]);
        contact.setGivenName(parts[1]);
        contact.setFamilyName(parts[2]);
    }

    public SyncSettings loadSyncSettings() {
        SyncSettings syncSettings = null;
        PropertyDao dao = new PropertyDao(appContext);
        // A missing or empty blob, or a fromBytes that returns null, yields a default
        // SyncSettings.
        byte[] syncSettingsBytes = (byte[]) dao.getProperty("syncsetting");
        if (syncSettingsBytes != null && syncSettingsBytes.length > 0) {
            syncSettings = (SyncSettings) new SyncSettings()
                    .fromBytes(syncSettingsBytes);
        }
        if (syncSettings == null)
            syncSettings = new SyncSettings();
        dao.close();

        return syncSettings;
    }

    /**
     * Writes only to storage and leaves the syncSettings cache unchanged; updateSyncSetting writes
     * and refreshes the cache.
     */
    public void saveSyncSettings(SyncSettings syncSettings) {
        PropertyDao dao = new PropertyDao(appContext);
        dao.setProperty("syncsetting", syncSettings.toBytes());
        dao.close();
    }

    private SoftwareSettings softwareSettings;

    public void saveSoftwareSettings(SoftwareSettings softwareSettings) {
        PropertyDao dao = new PropertyDao(appContext);
        dao.setProperty("softwaresetting", softwareSettings.toBytes());
        dao.close();
        // The cache is updated only after the write call returns.
        this.softwareSettings = softwareSettings;
    }

    public SoftwareSettings loadSoftwareSettings() {
        SoftwareSettings softwareSettings = null;
        PropertyDao dao = new PropertyDao(appContext);
        byte[] softwareSettingsByte = (byte[]) dao.getProperty("softwaresetting");
        if (softwareSettingsByte != null && softwareSettingsByte.length > 0) {
            softwareSettings = (SoftwareSettings) new SoftwareSettings().fromBytes(softwareSettingsByte);
        }
        if (softwareSettings == null)
            softwareSettings = new SoftwareSettings();

        dao.close();
        // Every load rereads storage and replaces the cached object.
        this.softwareSettings = softwareSettings;
        return softwareSettings;
    }

    public SoftwareSettings getSoftwareSettings() {
        // The return value is ignored because loadSoftwareSettings stores its result in the field.
        if (softwareSettings == null)
            loadSoftwareSettings();
        return softwareSettings;
    }

    public SoftwareSettings getSettings() {
        return getSoftwareSettings();
    }

    public SoftwareSettings getCurrentSettings() {
        return getSoftwareSettings();
    }

    public void saveSettings(SoftwareSettings softwareSettings) {
        saveSoftwareSettings(softwareSettings);
    }

    public void setSoftwareSettings(SoftwareSettings softwareSettings) {
        saveSoftwareSettings(softwareSettings);
    }

    public void updateSoftwareSetting(SoftwareSettings softwareSettings) {
        saveSoftwareSettings(softwareSettings);
    }

    public void updateBirthdaySetting(SoftwareSettings softwareSettings) {
        saveSoftwareSettings(softwareSettings);
    }

    private SyncSettings syncSettings;

    /**
     * Unlike loadSyncSettings, this getter fills the cache, so later calls skip storage.
     */
    public SyncSettings getSyncSettings() {
        if (syncSettings == null)
            syncSettings = loadSyncSettings();
        return syncSettings;
    }

    public void updateSyncSetting(SyncSettings syncSettings) {
        saveSyncSettings(syncSettings);
        this.syncSettings = syncSettings;
    }

    private void setContext(Context ctx){
        SettingsManager.appContext = ctx;
    }
}
