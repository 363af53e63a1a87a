/*
 * Holds the tag strings used as keys with PropertyDao's setProperty and getProperty, so code that
 * writes a setting and code that reads it agree on one name. An instance only keeps the
 * PropertyDao passed to its constructor.
 */
package com.tordavio.android.service.contact;

public class PropertyKeys {

	/**
	 * These values are what lands in the property table's tag column, so changing one leaves rows
	 * saved under the old string unreachable.
	 */
	public static final String FIRST_RUN = "first";


	public static final String ACCOUNT = "account";

	public static final String OLD_ACCOUNT = "oldaccount";

	public static final String PROFILE = "profile";

	public static final String PHONEBOOK_VERSION = "phonebookversion";
	public static final String SIGNATOR_VERSION = "signatorversion";
	public static final String CLIENT_VERSION = "clientversion";
	public static final String LAST_BACKUP_TIMESTAMP = "lastbackuptimestamp";
	public static final String LAST_BACKUP_SMS_TIMESTAMP = "lastbackupsmstimestamp";
	public static final String LAST_BACKUP_SOFTWARE_TIMESTAMP = "lastbackupsoftwaretimestamp";
	public static final String LAST_MISS_CALL_TIMESTAMP = "lastmisscalltimestamp";
	public static final String LAST_REFRESH_MINIBLOG_TIMESTAMP = "lastrefreshminiblogtimestamp";
	public static final String SOFTWARE_SETTING = "softwaresetting";

	public static final String SYNC_SETTING = "syncsetting";

	public static final String SMS_SECRET_PASSWORD = "smssecretpassword";

	public static final String GROUP_ID = "groupid";

	public static final String LOGIN_TIME = "logintime";

	public static final String TAG_SYNC_TIME = "tag_sync_time";

	public static final String LOCATION_CODE = "location_code";

	public static final String UPDATE_VERSION_CODE = "update_version_code";

	/**
	 * Package-private and final, set once by the constructor.
	 */
	final PropertyDao propertyDao;

	public PropertyKeys(PropertyDao propertyDao) {
		this.propertyDao = propertyDao;
	}

}
