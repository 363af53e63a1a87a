/*
 * Handles the submit button of the secret-space password panel, which serves three purposes told
 * apart by which rows are visible. With the old-password row shown it changes the password. With
 * only the second row shown it sets a first password. With neither it checks the entry before
 * revealing the secret group's list. Stored passwords are compared as MD5 hex digests against the
 * smssecretpassword property, and each failure is reported in a dialog.
 */
package com.tordavio.android.activity.sms;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.tordavio.android.R;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.DialogUtils;
import com.tordavio.android.util.Md5Utils;

/**
 * Submit button listener for secret password input
 */
final class SecretPasswordSubmitListener implements View.OnClickListener {
    final SmsActivity activity;

    SecretPasswordSubmitListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The builder is only used for the wrong-password alert at the end of the unlock branch.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity.context);
        String oldPasswordStr = activity.oldPasswordInput.getText().toString();
        String passwordStr = activity.passwordInput.getText().toString();
        String confirmPasswordStr = activity.confirmPasswordInput.getText().toString();
        // The old-password row is made visible by the change-password menu item in
        // GroupActionClickListener.
        if (activity.oldPasswordRow.getVisibility() == View.VISIBLE) {
            // Checks run in order, so only the first problem is reported: missing old password,
            // then missing new password, then an empty or mismatched confirmation.
            if (TextUtils.isEmpty(oldPasswordStr)) {
                DialogUtils.showTitleDialog(activity.context.getString(
                                R.string.service_first_password_null),
                        activity.context);
            } else if (TextUtils.isEmpty(passwordStr)) {
                DialogUtils.showTitleDialog(activity.context.getString(
                                R.string.service_new_password_null),
                        activity.context);
            } else if (TextUtils.isEmpty(confirmPasswordStr)
                    || !passwordStr.equals(confirmPasswordStr)) {
                DialogUtils.showTitleDialog(activity.context.getString(
                                R.string.service_first_second_password),
                        activity.context);
            } else {
                // Verify old password and set new
                PropertyDao pd = new PropertyDao(activity.context);
                String cipher = (String) pd.getProperty("smssecretpassword");
                pd.close();
                if (Md5Utils.md5Hex(oldPasswordStr).equals(cipher)) {
                    activity.verifyAndSetPassword(passwordStr, confirmPasswordStr);
                    // Hiding the row takes the panel out of change mode, so the next submit is
                    // handled by the else branch.
                    activity.oldPasswordRow.setVisibility(View.GONE);
                    activity.clearPasswordInputs();
                } else {
                    DialogUtils.showTitleDialog(activity.context.getString(
                                    R.string.service_first_password_error),
                            activity.context);
                }
            }
        } else {
            // State: initial setup or enter secret space
            if (TextUtils.isEmpty(passwordStr)) {
                DialogUtils.showTitleDialog(activity.context.getString(
                                R.string.empty_password_unallowed),
                        activity.context);
            } else if (activity.secondPasswordRow.getVisibility() == View.VISIBLE) {
                // A visible second row without the old row means initial setup, so both entries go
                // to verifyAndSetPassword.
                activity.verifyAndSetPassword(passwordStr, confirmPasswordStr);
            } else {
                PropertyDao pd = new PropertyDao(activity.context);
                String cipher = (String) pd.getProperty("smssecretpassword");
                pd.close();
                if (Md5Utils.md5Hex(passwordStr).equals(cipher)) {
                    activity.smsListView.setVisibility(View.VISIBLE);
                    // A match reveals the message list and hides the password panel with
                    // INVISIBLE, which keeps its layout space.
                    activity.secretPasswordLayout.setVisibility(View.INVISIBLE);
                    activity.clearPasswordInputs();
                } else {
                    builder.setTitle(activity.context.getString(
                            R.string.service_login_password_error))
                            .setPositiveButton(
                                    activity.context.getString(R.string.ok_button),
                                    new SecretPasswordClearListener(this)).show();
                }

            }
        }
    }
}
