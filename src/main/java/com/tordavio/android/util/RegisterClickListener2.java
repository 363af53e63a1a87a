/*
 * Handles a click on the registration dialog: it records the five inputs, checks them, and then
 * either starts registration on a background thread or warns and reopens the dialog. The inputs
 * always go into a new controller.savedRegister first, even when the checks fail. On success it
 * fills controller.credentials, posts message 257 so that RegisterHandler shows a progress dialog,
 * and starts a RegisterRunnable that carries a RegisterCallback. The callback later posts 258, 259
 * or 260. The clicked button index is not checked.
 */
package com.tordavio.android.util;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.gmip.data.ump.UserInfo;

final class RegisterClickListener2 implements DialogInterface.OnClickListener {
    final EditText userNameInput;
    final EditText passwordInput;
    final EditText passwordConfirmInput;
    final EditText nameInput;
    final EditText phoneInput;

    RegisterClickListener2(LoginController controller, EditText u, EditText p, EditText pw, EditText n, EditText ph) {
        this.controller = controller;
        userNameInput = u;
        passwordInput = p;
        passwordConfirmInput = pw;
        nameInput = n;
        phoneInput = ph;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        controller.savedRegister = new ContentValues();
        controller.savedRegister.put("user_name", this.userNameInput.getText().toString());
        controller.savedRegister.put("password", this.passwordInput.getText().toString());
        controller.savedRegister.put("password_second", this.passwordConfirmInput.getText().toString());
        controller.savedRegister.put("name", this.nameInput.getText().toString());
        controller.savedRegister.put("phone", this.phoneInput.getText().toString());
        // All five fields must pass isNotEmpty. Otherwise a long toast asks for the missing
        // information and the dialog is shown again.
        if (controller.isNotEmpty(this.nameInput.getText().toString())
                && controller.isNotEmpty(this.userNameInput.getText().toString())
                && controller.isNotEmpty(this.passwordInput.getText().toString())
                && controller.isNotEmpty(this.passwordConfirmInput.getText().toString())
                && controller.isNotEmpty(this.phoneInput.getText().toString())) {
            // Password and confirmation must match exactly, as String.equals is case-sensitive. A
            // mismatch shows a short toast and reopens the dialog.
            if (this.passwordInput.getText().toString().equals(this.passwordConfirmInput.getText().toString())) {
                // An existing UserInfo is reused and overwritten, and the name input is stored
                // with setFlag.
                if (controller.credentials == null) {
                    controller.credentials = new UserInfo();
                }
                controller.credentials.setUserName(this.userNameInput.getText().toString());
                controller.credentials.setPassword(this.passwordInput.getText().toString());
                controller.credentials.setFlag(this.nameInput.getText().toString());
                controller.credentials.setPhone(this.phoneInput.getText().toString());
                // This is posted before the thread starts, so the progress dialog's message is
                // queued ahead of any result the callback sends to the same handler.
                // RegisterHandler's cases 258 to 260 cancel that dialog.
                Message message = controller.handler.obtainMessage();
                message.what = 257;
                controller.handler.sendMessage(message);
                RegisterCallback callback = new RegisterCallback(this);
                new Thread(new RegisterRunnable(this, callback)).start();
                return;
            }
            Toast.makeText(controller.context, R.string.service_register_error_validate, Toast.LENGTH_SHORT).show();
            controller.showRegisterDialog();
            return;
        }
        Toast.makeText(controller.context, R.string.service_register_completed_information_required, Toast.LENGTH_LONG).show();
        controller.showRegisterDialog();
    }

    final LoginController controller;
}
