/*
 * Static helpers that build AlertDialogs from resource IDs or strings and show them at once, plus
 * a ProgressDialog factory that leaves showing to the caller. The no-op listener classes only give
 * buttons a handler, because AlertDialog dismisses itself on a button click. confirmDelete and
 * ConfirmDeleteListener share the deleteConfirmed flag.
 */
package com.tordavio.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import com.tordavio.android.R;

public class DialogUtils {

	/**
	 * Package-private so ConfirmDeleteListener can set it; confirmDelete resets it to false before
	 * each dialog.
	 */
	static boolean deleteConfirmed = false;

	/**
	 * Indeterminate and cancelable by the user; the caller must call show().
	 */
	public static ProgressDialog createProgressDialog(String message,
			Context context) {
		ProgressDialog dialog = new ProgressDialog(context);

		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	public static void showIconMessageDialog(int title, int message, int icon,
			Context context, int neutralButton) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setIcon(icon).setNeutralButton(neutralButton,
						new IconNeutralClickListener()).show();
	}

	public static void showTwoButtonDialog(int title, int message, int icon,
			Context context, int positiveButton, int negativeButton,
			OnClickListener positiveListener, OnClickListener negativeListener) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title)
				.setMessage(message).setPositiveButton(positiveButton,
						positiveListener).setNegativeButton(negativeButton,
						negativeListener).show();
	}

	/**
	 * setCancelable(false) means the back key cannot dismiss it, so the user has to press the
	 * button.
	 */
	public static void showOneButtonDialog(int title, int message, int icon,
			Context context, int positiveButton, OnClickListener listener) {
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title)
				.setCancelable(false).setMessage(message).setPositiveButton(
						positiveButton, listener).show();
	}

	public static void showMessageDialog(int title, int message, Context context) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, new OkClickListener())
				.show();
	}

	public static void showStringIconDialog(String title, String message,
			int icon, Context context, int neutralButton) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setIcon(icon).setNeutralButton(neutralButton,
						new NeutralClickListener()).show();
	}

	/**
	 * Unlike showTwoButtonDialog, this one is not cancelable, so one of the two buttons must be
	 * pressed.
	 */
	public static void showTwoButtonStringDialog(String title, String Msg,
			int icon, Context mContext, int positiveButton, int negativeButton,
			OnClickListener positiveListener, OnClickListener negativeListener) {
		new AlertDialog.Builder(mContext).setIcon(icon).setTitle(title)
				.setCancelable(false).setMessage(Msg).setPositiveButton(
						positiveButton, positiveListener).setNegativeButton(
						negativeButton, negativeListener).show();
	}

	/**
	 * Clears the flag first so only an OK press on this dialog can set it true again.
	 */
	public static boolean confirmDelete(Context context) {
		deleteConfirmed = false;
		new AlertDialog.Builder(context).setTitle(R.string.delete_title)
				.setPositiveButton(R.string.ok_button,
						new ConfirmDeleteListener()).setNegativeButton(
						R.string.cancel_button, new CancelClickListener())
				.show();

		return deleteConfirmed;
	}

	/**
	 * Shows just a title and an OK button, with no message.
	 */
	public static void showTitleDialog(String title, Context context) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setNeutralButton(android.R.string.ok,
						new TitleOkClickListener()).show();
	}

}
