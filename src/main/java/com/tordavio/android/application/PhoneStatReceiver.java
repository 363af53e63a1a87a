/*
 * Reacts to outgoing-call and phone-state broadcasts while airplane mode is off and the network
 * type is known. With alerts enabled, it looks up the number's location through PhoneLocator,
 * appends a carrier name taken from the number prefix, shows the text in an AttributionToast
 * placed by the stored alert pattern, and updates matching contacts through recordIncomingCall. A
 * ringing call from a blacklisted number is ended through reflection with the ringer muted. The
 * toast, locator and settings are static, so a later idle-state broadcast, handled by a new
 * receiver instance, can still stop the same toast.
 */
package com.tordavio.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;

import com.tordavio.android.activity.ContactActivity;
import com.tordavio.android.activity.ContactsListActivity;
import com.tordavio.android.api.PhoneLocator;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.service.contact.BaseDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.AttributionToast;
import com.tordavio.android.util.BlackListDialogs;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.DateUtil;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

public class PhoneStatReceiver extends BroadcastReceiver {
	private static String lastLocation = null;
	private static PhoneLocator phoneLocator;
	private static AttributionToast alertPlayer;
	private static SoftwareSettings settings;
	/**
	 * Starts at -1 for each instance and is set to 2 only while handling an outgoing call, which
	 * recordIncomingCall reads later in the same onReceive.
	 */
	private int pendingCallType = -1;

	/**
	 * The pattern has the form "left;top;width;height". An empty value or the text "null" pins the
	 * toast at the top with a 20-pixel offset, and so does "0;0;0;0". A value like
	 * "15;200;480;800" puts the toast's top-left corner at x 15, y 200.
	 */
	private void applyAlertSettings(Context context) {
		String pattern = settings.getAlertPattern();

		if (!StringUtils.isNotEmpty(pattern) || pattern.equals("null")) {
			alertPlayer.setGravity(Gravity.TOP, 0, 20);
		} else {
			int left = 0;
			int top = 0;

			String[] values = pattern.split(";");

			// A pattern with no ';' keeps left and top at 0, placing the toast at the top-left
			// corner. A pattern with two or more parts must have at least four.
			if (values.length > 1) {
				left = Integer.parseInt(values[0]);
				top = Integer.parseInt(values[1]);
				int screenWidth = Integer.parseInt(values[2]);
				int screenHeight = Integer.parseInt(values[3]);

				if (top == 0 && left == 0 && screenWidth == 0 && screenHeight == 0) {
					alertPlayer.setGravity(Gravity.TOP, 0, 20);
					return;
				}
			}

			alertPlayer.setGravity(Gravity.TOP | Gravity.LEFT, left, top);
		}
	}

	/**
	 * Reads the same "softwaresetting" bytes as AutoStartReceiver, using defaults when they are
	 * missing, empty or undecodable, and closes the DAO before returning.
	 */
	public SoftwareSettings loadSettings(Context context) {
		SoftwareSettings settings = null;
		PropertyDao dao = new PropertyDao(context);
		byte[] data = (byte[]) dao.getProperty("softwaresetting");

		if (data != null && data.length > 0) {
			settings = (SoftwareSettings) new SoftwareSettings().fromBytes(data);
		}

		if (settings == null) {
			settings = new SoftwareSettings();
		}

		dao.close();

		return settings;
	}

	/**
	 * Returns null for a null number or one shorter than 8 characters. It returns "" when the
	 * first three digits match no list, and otherwise one of the three AppConstants.CARRIER_NAMES.
	 * For example, "13912345678" has prefix 139 from the first list and gets CARRIER_NAMES[0]. The
	 * lists share no prefix, so at most one loop sets a name.
	 */
	public String getCarrierName(String phoneNumber) {
		String carrier = null;
		if (phoneNumber != null && phoneNumber.length() >= 8) {
			String prefix = phoneNumber.substring(0, 3);
			String[] movePrefixNumbers = "139,138,137,136,135,134,159,158,157,151,150,182,188,187,147".split(",");
			carrier = "";

			for (int i = 0; i < movePrefixNumbers.length; i++) {
				if (prefix.equals(movePrefixNumbers[i])) {
					carrier = AppConstants.CARRIER_NAMES[0];
				}
			}

			String[] unicomPrefixNumbers = "130,131,132,156,186,185".split(",");
			for (int i = 0; i < unicomPrefixNumbers.length; i++) {
				if (prefix.equals(unicomPrefixNumbers[i])) {
					carrier = AppConstants.CARRIER_NAMES[1];
				}
			}

			String[] telecomPrefixNumbers = "133,153,189,180".split(",");
			for (int i = 0; i < telecomPrefixNumbers.length; i++) {
				if (prefix.equals(telecomPrefixNumbers[i])) {
					carrier = AppConstants.CARRIER_NAMES[2];
				}
			}
		}

		return carrier;

	}

	// Ends the current call through the hidden ITelephony interface.
	public void endCall() {
		try {
			Method getITelephonyMethod = null;
			Object ITelephonyStub = null;
			Method getServiceMethod = null;

			Object IServiceManagerObject = null;

			// Gets the "phone" binder from ServiceManager.getService and finds ITelephony's nested
			// Stub class. Stub.asInterface turns the binder into a proxy, and endCall is invoked
			// on it. Every reflective failure is swallowed, so the call simply goes on if any step
			// is unavailable.
			Class serviceManager = Class.forName("android.os.ServiceManager");
			getServiceMethod = serviceManager.getMethod("getService", String.class);
			IServiceManagerObject = getServiceMethod.invoke(null, "phone");

			Class iTelephony = Class.forName("com.android.internal.telephony.ITelephony");
			Class iTelephonyClasses[] = iTelephony.getDeclaredClasses();

			Class mIServiceManagerStubClass = null;
			for (Class temp : iTelephonyClasses) {
				if (temp.getSimpleName().equals("Stub")) {
					mIServiceManagerStubClass = temp;
					break;
				}
			}

			if (mIServiceManagerStubClass != null) {
				Method asInterfaceMethod = mIServiceManagerStubClass.getDeclaredMethod("asInterface",
						Class.forName("android.os.IBinder"));
				ITelephonyStub = asInterfaceMethod.invoke(null, IServiceManagerObject);
			}

			if (ITelephonyStub != null) {
				getITelephonyMethod = ITelephonyStub.getClass().getMethod("endCall");
				getITelephonyMethod.invoke(ITelephonyStub);
			}
		} catch (ClassNotFoundException e) {

		} catch (InvocationTargetException e) {
			// Do nothing

		} catch (NoSuchMethodException e) {

		} catch (Throwable e) {
		}
	}

	/**
	 * For each contact having a phone number exactly equal to number, it adds 1 to the photo-id
	 * value and stores today's relative date in the postal-address field, then writes the list
	 * back through ContactManager. It also sets the list to sort mode 1, unfiltered, and flags
	 * ContactActivity for reload when the pending call type is 2. A null number changes nothing.
	 */
	public void recordIncomingCall(Context context, String number) {
		if (number != null) {
			if (pendingCallType == 2) {
				ContactActivity.actionType = 2;
				ContactActivity.needsReload = true;
			}

			ContactManager contactManager = ContactManager.getInstance(context);
			ContactsListActivity.sortMode = 1;
			ContactsListActivity.filtered = false;

			List<Contact> contacts = contactManager.getContacts();
			if (ThemeHelper.isNotEmpty(contacts)) {
				for (int j = 0; j < contacts.size(); j++) {
					Contact contact = contacts.get(j);
					List<PhoneEntry> phones = contact.getPhones();
					if (ThemeHelper.isNotEmpty(phones)) {
						for (int k = 0; k < phones.size(); k++) {
							if (number.equals(phones.get(k).getNumber())) {
								contact.setPhotoId(contact.getPhotoId() + 1);
								contact.setPostalAddress(DateUtil.formatRelativeDate(context,
										new Date(System.currentTimeMillis())));
							}
						}
					}
				}
			}

			contactManager.setContacts(contacts);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			Log.e("PhoneStatReceiver", "is null");
		} else {
			Log.e("PhoneStatReceiver", action);
			if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
				// EXTRA_STATE is read only for phone-state broadcasts, the action that carries it.
				Log.e("hozom state", intent.getStringExtra(TelephonyManager.EXTRA_STATE));
			}
		}

		// AIRPLANE_MODE_ON is read with a default of 0, so a missing setting counts as airplane
		// mode off.
		boolean isAirplane = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;

		if (isAirplane == false) {
			TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			// An unknown network type, such as when no network is registered, or BaseDao.enabled
			// stops all handling.
			if (telephoneManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN || BaseDao.enabled)
				return;

			// Settings are reloaded on every broadcast, so a changed alert pattern or switch
			// applies to the next call.
			settings = loadSettings(context);

			if (settings.isAlertEnabled()) {
				// The toast and locator are created once and then reused through their static
				// fields.
				if (ThemeHelper.isEmpty2(alertPlayer)) {
					alertPlayer = new AttributionToast(context);
					phoneLocator = ContactHelper.getPhoneLocator(context);
				}

				// Outgoing calls carry the number in EXTRA_PHONE_NUMBER; every other action is
				// handled by the current call state.
				if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
					// 呼出状态
					if (ContactActivity.actionType == 2) {
						pendingCallType = 2;
					}

					String number = intent.getStringExtra(android.content.Intent.EXTRA_PHONE_NUMBER);
					if (StringUtils.isEmpty(number))
						return;

					String carrierName = getCarrierName(number);

					try {
						lastLocation = phoneLocator.lookup(number);
					} catch (IOException e) {
						lastLocation = null;
						e.printStackTrace();
					}

					if (StringUtils.isNotEmpty(lastLocation)) {
						if (StringUtils.isNotEmpty(carrierName)) {
							// A location L with carrier C shows as "L(C)". With no location, no
							// toast is shown, but the contact update below still runs.
							lastLocation = lastLocation + "(" + carrierName + ")";
						}

						alertPlayer.setLocationText(lastLocation);
						applyAlertSettings(context);
						alertPlayer.start();
					}

					// Outgoing numbers go through the same contact update as incoming ones.
					recordIncomingCall(context, number);
				} else {
					// 来电
					switch (telephoneManager.getCallState()) {
					// Idle covers both unanswered and finished calls, and stops the toast if it is
					// running.
					case TelephonyManager.CALL_STATE_IDLE:
						// 不响应或者通话结束
						if (alertPlayer.isRunning()) {
							alertPlayer.stop();
						}
						break;

					case TelephonyManager.CALL_STATE_RINGING:
						// 响铃
						String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
						String carrierName = getCarrierName(number);

						// 如果电话号码在黑名单电
						if (BlackListDialogs.isInBlackList(context, number)) {
							// The number is kept in AppConstants.SHARED_VALUE, the ringer is
							// silenced while the call is ended and then restored to its previous
							// mode, and the method returns with no toast or contact update.
							AppConstants.SHARED_VALUE = number;
							int current = audio.getRingerMode();
							audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
							endCall();
							audio.setRingerMode(current);
							return;
						}

						try {
							lastLocation = phoneLocator.lookup(number);
						} catch (IOException e) {
							lastLocation = null;
							e.printStackTrace();
						}

						if (StringUtils.isNotEmpty(lastLocation)) {
							if (StringUtils.isNotEmpty(carrierName)) {
								lastLocation = lastLocation + "(" + carrierName + ")";
							}
							alertPlayer.setLocationText(lastLocation);
							applyAlertSettings(context);
							alertPlayer.start();
						}

						recordIncomingCall(context, number);
						break;

					default:
						break;
					}
				}
			}
		}
	}
}
