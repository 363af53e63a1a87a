/*
 * Background thread for one login attempt. It starts the login on this thread, then polls the
 * controller's finished flag every second. After 30 seconds it cancels the progress dialog and, if
 * the attempt is still unfinished, sends MSG_TIMEOUT. Afterwards, whatever the outcome, it
 * compares the user in the stored oldaccount property with the current credentials. If they
 * differ, it calls the contact and group cleanup methods.
 */
package com.tordavio.android.util;

import android.os.Message;

import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.service.contact.GroupDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.gmip.data.ump.UserInfo;

final class LoginWatchdog extends Thread{
	final LoginController controller;
	
	LoginWatchdog(LoginController controller) {
		this.controller=controller;
	}
	
	public void run() {
		super.run();
		controller.loginFinished = false;
		controller.loginTask.login(controller.credentials);
		int timerCount = 0;
		while (!controller.isFinished()) {
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
		}
		// Example: after 30 one-second sleeps timerCount reaches 30000 and the loop ends; an
		// interrupted sleep still counts as a full second.
		timerCount += 1000;
		if (timerCount >= 30000) {
			controller.progressDialog.cancel();
			if (!controller.isFinished()) {
				Message msg2 = new Message();
				msg2.what = 0x115; // MSG_TIMEOUT
				controller.handler.sendMessage(msg2);
			}
			break;
		}
	}

	PropertyDao propObj = new PropertyDao(controller.context);
	byte[] bytes = (byte[]) propObj.getProperty("oldaccount");
	propObj.close();

	UserInfo oldUser = (UserInfo) new UserInfo().fromBytes(bytes);

	if ((oldUser != null)
			&& (!oldUser.getUserName().equals(
			controller.credentials.getUserName()))) {
		ContactDao contactObj = new ContactDao(
				controller.context);
		contactObj.purgeDeleted();
		contactObj.markAllUnsynced();
		contactObj.close();

		GroupDao groupObj = new GroupDao(controller.context);
		groupObj.clearDeletedGroups();
		groupObj.resetStatus();
		groupObj.close();
	}
}
	
}
