/*
 * Handles the dialer's backspace key. The number view shows only the tail of a long number, behind
 * a "..." marker. The hidden leading digits sit in the keypad's dialed-number buffer, and each
 * press removes one visible digit and pulls one hidden digit back into view.
 */
package com.tordavio.android.activity;

import android.view.View;

final class BackspaceClickListener implements View.OnClickListener {

	final DialActivity activity;

	BackspaceClickListener(DialActivity dialActivity) {
		activity = dialActivity;
	}

	@Override
	public void onClick(View view) {
        String text = DialActivity.numberView.getText().toString();
        // On an empty view the press forgets the last shown location and empties the hidden
        // buffer, deleting from the end so each index stays valid.
        if (text.length() == 0) {
            activity.lastNumber = null;

			for (int i = activity.keypad.getDialedNumber().length() - 1; i >= 0; i--) {
				activity.keypad.getDialedNumber().deleteCharAt(i);
			}
        } else {
        	text = text.substring(0, text.length() - 1);
        }
        // Example: "...123456789012" loses a digit and becomes "...12345678901", which is 14
        // characters; stripping "..." leaves 11 digits, and with "98" hidden, '8' is popped,
        // giving "...812345678901".
        if (text.length() > 12) {
        	text = text.replace("...", "");

			if (activity.keypad.getDialedNumber() != null && activity.keypad.getDialedNumber().length() != 0) {
				int length = activity.keypad.getDialedNumber().length();
				char c = activity.keypad.getDialedNumber().charAt(length - 1);
				activity.keypad.getDialedNumber().deleteCharAt(length - 1);

				text = "..." + c + text;
			}

        }

//		动态设置字体大小
		String plainText = text.replace("...", "");
		// Visible digits set the size: 12 digits use 26, 13 use 22, fewer than 12 use 30, and more
		// than 13 keep the current size.
		if (plainText.length() >= 12) {
			if (plainText.length() == 12) {
				DialActivity.numberView.setTextSize(26f);
			} else if (plainText.length() == 13) {
				DialActivity.numberView.setTextSize(22f);
			}

		} else if (plainText.length() < 12) {
			DialActivity.numberView.setTextSize(30f);
		}

        // 显示文字
		DialActivity.numberView.setText(text);
	}
}
