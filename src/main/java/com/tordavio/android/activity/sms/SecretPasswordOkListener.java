/*
 * Checks the password typed into the secret password dialog before composing to the secret group.
 * An empty entry shows an alert whose button re-shows dialog 1. Otherwise the MD5 hex digest of
 * the entry is compared with the stored smssecretpassword property. A match opens compose for the
 * dialog's phone number with group index 2 and closes the dialog. A mismatch shows an error whose
 * button clears the field and re-shows dialog 1.
 */
package com.tordavio.android.activity.sms;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.tordavio.android.R;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.Md5Utils;

/**
 * OK click listener for secret password dialog
 */
final class SecretPasswordOkListener implements DialogInterface.OnClickListener {
    final SmsSecretPasswordDialog dialog;
    final EditText passwordField;

    SecretPasswordOkListener(SmsSecretPasswordDialog dialog,
                             final EditText passwordField) {
        this.dialog = dialog;
        this.passwordField = passwordField;
    }

    /**
     * The parameter named dialog is the clicked DialogInterface and shadows the field, so the
     * owner is reached as this.dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String password = passwordField.getText().toString();
        if (TextUtils.isEmpty(password)) {
            new AlertDialog.Builder(this.dialog.dialogContext).setTitle(
                    this.dialog.dialogContext.getString(
                            R.string.empty_password_unallowed))
                    .setPositiveButton(
                            this.dialog.dialogContext.getString(R.string.ok_button),
                            new SecretPasswordRetryListener(this)).show();
        } else {
            PropertyDao pd = new PropertyDao(
                    SecretPasswordOkListener.this.dialog.dialogContext);
            // The stored value is a digest, so the typed text is hashed with the same Md5Utils
            // call before the comparison.
            String cipher = (String) pd.getProperty("smssecretpassword");
            pd.close();
            if (Md5Utils.md5Hex(password).equals(cipher)) {
                Intent smsIntent = new Intent();
                smsIntent.setClass(this.dialog.dialogContext,
                        SmsComposeActivity.class);
                smsIntent.putExtra("phoneNumber", this.dialog.phoneNumber);
                smsIntent.putExtra("groupIndex", 2);
                this.dialog.dialogContext.startActivity(smsIntent);
                // This dismisses the clicked DialogInterface, and then finish is called on the
                // owner.
                dialog.dismiss();
                this.dialog.finish();
            } else { // Wrong password
                new AlertDialog.Builder(this.dialog.dialogContext).setTitle(
                        this.dialog.dialogContext.getString(
                                R.string.service_login_password_error))
                        .setPositiveButton(
                                this.dialog.dialogContext.getString(
                                        R.string.ok_button),
                                new SecretPasswordResetListener(this)).show();
            }
        }
    }
}
