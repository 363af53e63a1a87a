/*
 * Drives the login flow for an Activity context: it collects a user name and password from a
 * screen or a dialog and stores them in credentials. attemptLogin checks the network, posts
 * MSG_CONNECTING to handler, creates a LoginTaskCallback and starts a LoginWatchdog thread that
 * runs the login and waits up to about 30 seconds. Results return as message codes to the same
 * handler. credentials, loginFinished and logoutAfterLogin are shared with those helpers through
 * package-private fields.
 */
package com.tordavio.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.api.AuthSession;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.misc.SmsRecord;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.service.contact.PropertyDao;

public class LoginController {
	/**
	 * Message codes for handler. LoginTaskCallback and LoginWatchdog send the same values as
	 * literals, so a change here needs the matching literal changed there.
	 */
	final private int MSG_LOGIN_START = 0x101;
	final private int MSG_REGISTER_START = 0x102;
	final private int MSG_REGISTER_DONE = 0x103;
	final private int MSG_LOGIN_DONE = 0x104;
	final private int MSG_CONNECTING = 0x105;
	final private int MSG_CONNECT_ERROR = 0x106;
	final private int MSG_USERNAME_ERROR = 0x107;
	final private int MSG_PASSWORD_ERROR = 0x108;
	final private int MSG_REGIST_ERROR = 0x109;
	final private int MSG_UNKNOWN_ERROR = 0x110;
	final private int MSG_SUCCESS = 0x111;
	final private int MSG_SAVE_SETTINGS = 0x112;
	final private int MSG_ACCOUNT_SAVED = 0x113;
	final private int MSG_ACCOUNT_CLEARED = 0x114;
	final private int MSG_TIMEOUT = 0x115;

	AuthSession loginTask;
	/**
	 * Set by onLoginClicked or LoginClickListener before attemptLogin; the watchdog passes it to
	 * login and compares its user name with the stored old account.
	 */
	UserInfo credentials = null;
	boolean logoutAfterLogin = false;
	/**
	 * Polled once a second by LoginWatchdog; cancelLogin sets it to end the wait.
	 */
	boolean loginFinished = false;
	ProgressDialog progressDialog;
	Context context;
	Handler handler = new RegisterHandler(this);
	ContentValues savedLogin;
	ContentValues savedRegister;

	
	public LoginController(Context context) {
		this.context = context;
	}

	/**
	 * Whitespace-only strings count as non-empty; only null and the empty string fail.
	 */
	final boolean isNotEmpty(String str) {

		if ((str == null) || (str.length() == 0))
			return false;

		return true;
	}

	/**
	 * Order matters: loginTask is assigned before the watchdog starts, because the thread's run
	 * calls loginTask.login first. Without a network only the error is shown, and no task or
	 * thread is created.
	 */
	final void attemptLogin() {
		NetworkHelper netHelper = new NetworkHelper(context);
		if (!netHelper.isNetworkAvailable()) {
			netHelper.showNetworkError();
		} else {
			Message msg = handler.obtainMessage();
			msg.what = MSG_CONNECTING;
			handler.sendMessage(msg);

			loginTask = new LoginTaskCallback(this, context);
			new LoginWatchdog(this).start();
		}

	}

	final boolean isFinished() {
		return loginFinished;
	}

	/**
	 * Drops the shared client in GmipConfig and deletes the stored account property, opening and
	 * closing its own PropertyDao.
	 */
	final void logout() {
		GmipConfig.umpClient = null;
		PropertyDao propObj = new PropertyDao(context);
		propObj.deleteProperty("account");
		propObj.close();
	}

	/**
	 * Builds the device record from the MainTabActivity instance, sets its title to the last login
	 * time as text, and uploads it; the login callbacks call it when logoutAfterLogin is set.
	 */
	final void storeSettings() {
		SmsRecord record = MainTabActivity.getInstance().buildDeviceInfo();
		record.setTitle(String.valueOf(GmipConfig.lastLoginTime));
		MainTabActivity.getInstance().uploadDeviceInfo(record);
	}

	/**
	 * Reads the fields from the Activity's own layout, so context must be an Activity showing
	 * login_user and login_password; unlike the dialog path, it does not fill savedLogin.
	 */
	public void onLoginClicked() {

		EditText userEditText = (EditText) ((Activity) context)
				.findViewById(R.id.login_user);
		EditText passEditText = (EditText) ((Activity) context)
				.findViewById(R.id.login_password);

		if (isNotEmpty(userEditText.getText().toString())
				&& isNotEmpty(passEditText.getText().toString())) {

			if (credentials == null) {
				credentials = new UserInfo();
			}

			credentials.setUserName(userEditText.getText().toString());
			credentials.setPassword(passEditText.getText().toString());

			attemptLogin();
		} else {
			Toast.makeText(context, R.string.service_login_, Toast.LENGTH_SHORT).show();
		}
	}

	public void showLoginDialog() {
		final View loginDialog = LayoutInflater.from(context).inflate(
				R.layout.setting_login, null);
		final EditText userEditText = (EditText) loginDialog
				.findViewById(R.id.service_login_username_value);
		final EditText passEditText = (EditText) loginDialog
				.findViewById(R.id.service_login_password_value);

		// Keys user_name and password must both be present whenever savedLogin is set; clearing it
		// makes the prefill happen only once.
		if (savedLogin != null) {
			userEditText.setText(savedLogin.get("user_name").toString());
			passEditText.setText(savedLogin.get("password").toString());
			savedLogin = null;
		}

		// The negative button opens the registration dialog instead of cancelling.
		new AlertDialog.Builder(context).setTitle(
				R.string.service_login).setView(loginDialog)
				.setPositiveButton(R.string.service_login_ok,
						new LoginClickListener(this, userEditText, passEditText))
				.setNegativeButton(R.string.service_register_ok,
						new RegisterClickListener(this)).show();

	}

	public void showRegisterDialog() {
		final View registerDialog = LayoutInflater.from(context).inflate(
				R.layout.setting_register, null);
		final EditText userEditText = (EditText) registerDialog
				.findViewById(R.id.service_register_username_value);
		final EditText passEditText = (EditText) registerDialog
				.findViewById(R.id.service_register_password_value);

		final EditText passEditText2 = (EditText) registerDialog
				.findViewById(R.id.service_register_password_second_value);
		final EditText realnameEditText = (EditText) registerDialog
				.findViewById(R.id.service_register_fullname_value);
		final EditText phoneEditText = (EditText) registerDialog
				.findViewById(R.id.service_register_phonenumber_value);
		
		// Prefills from savedRegister, which must then hold user_name, password, password_second,
		// name and phone; clearing it limits the prefill to one showing.
		if (savedRegister != null) {
			userEditText.setText(savedRegister.get("user_name").toString());
			passEditText.setText(savedRegister.get("password").toString());
			passEditText2.setText(savedRegister.get("password_second")
					.toString());
			realnameEditText.setText(savedRegister.get("name").toString());
			phoneEditText.setText(savedRegister.get("phone")
					.toString());
			savedRegister = null;
		}

		new AlertDialog.Builder(context).setTitle(
				R.string.service_register).setView(registerDialog)
				.setPositiveButton(
						R.string.service_register_ok,
						new RegisterClickListener2(this, userEditText,
								passEditText, passEditText2, realnameEditText, phoneEditText))
				.show();

	}


	/**
	 * Setting loginFinished lets a running LoginWatchdog leave its wait loop at its next
	 * one-second check without sending the timeout message.
	 */
	public void cancelLogin() {

		if (loginTask != null)
			loginTask.cancel();

		loginFinished = true;
	}
}
