package com.tordavio.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

/**
 * Dial codes typed on the dial screen. A secret code "*#*#code#*#*" is broadcast as
 * android.provider.Telephony.SECRET_CODE, for the apps that answer it.
 */
public class DialCodeHandler {

	/**
	 * Returns true when the text is a code it has acted on, so the caller clears the input.
	 */
	public static boolean handle(Context context, String text, TextView numberView) {
		int length = text.length();
		if (length > 8 && text.startsWith("*#*#") && text.endsWith("#*#*")) {
			context.sendBroadcast(new Intent("android.provider.Telephony.SECRET_CODE",
					Uri.parse("android_secret_code://" + text.substring(4, length - 4))));
			return true;
		}
		return false;
	}
}
