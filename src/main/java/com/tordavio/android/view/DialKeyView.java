/*
 * Builds a dial pad in code and turns key presses into dialing actions. Each key's drawable id
 * serves as both its image and its value in keyValues. onClick and onLongClick look up that id,
 * and pressKey maps digit ids to characters, with optional vibration and DTMF tone. The result is
 * appended to the hosting DialActivity's number view. Digits that no longer fit are moved into
 * dialedNumber, which the call key puts back in front before dialing. The context must be a
 * DialActivity, because the handlers cast it.
 */
package com.tordavio.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.DialActivity;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.contact.model.SpeedDialContact;
import com.tordavio.android.service.contact.SpeedDialDao;
import com.tordavio.android.util.ContactHelper;

import java.util.HashMap;
import java.util.Map;

public class DialKeyView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

	private final int lightColor = 0xff434343;
	private final int darkColor = 0xff000000;
	Context context;
	/**
	 * Maps each key ImageView to the drawable id it was created with. The handlers use this map to
	 * tell which key was pressed.
	 */
	private Map keyValues;
	private LinearLayout keypadLayout;
	/**
	 * Holds the leading digits that no longer fit in the number view.
	 */
	private StringBuffer dialedNumber = new StringBuffer();
	private ToneGenerator toneGenerator;

	/**
	 * Column of the next key created in the current row. createRow resets it to 0 and createKey
	 * advances it, so it picks both the key from the array and whether separators follow.
	 */
	private int columnIndex = 0;
	public DialKeyView(Context context) {
		super(context);

		this.context = context;
		setOrientation(VERTICAL);
		keyValues = new HashMap();
		buildKeypad();
	}

	private LinearLayout createKey(int resId, int key) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		
		ImageView button = new ImageView(context);
		button.setScaleType(ImageView.ScaleType.CENTER);
		button.setImageResource(key);
		button.setBackgroundResource(resId);
		keyValues.put(button, key);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		
		TextView leftGap = new TextView(context);
		leftGap.setBackgroundColor(lightColor);
		
		TextView rightGap = new TextView(context);
		rightGap.setBackgroundColor(darkColor);
		
		LinearLayout.LayoutParams leftLayout = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.FILL_PARENT);
		leftLayout.weight = 1;
		
		
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Three keys share the screen width minus 4 pixels for the two pairs of 1-pixel strips. A
		// 480-pixel screen gives 158 pixels per key.
		int width = (screenWidth - 4 )/3;
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int screenHeight = displayMetrics.heightPixels;
		// Key height scales from 76 per 800 pixels of screen height in integer math, plus 5. An
		// 800-pixel screen gives 81, and an 854-pixel screen gives 86.
		float height = (screenHeight * 76 / 800) + 5;
		
		row.addView(button, new LinearLayout.LayoutParams(width, (int) height));
		// 每行最后一个按键右侧不加分隔线
		if(!(columnIndex == 2)) {
			row.addView(leftGap, leftLayout);
			row.addView(rightGap, leftLayout);
		}
		columnIndex++;
		
		return row;
	}

	private LinearLayout createRow(int keys[], int location) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);

		LinearLayout.LayoutParams rowLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
        rowLayout.weight = 1;
        columnIndex = 0;
		
		
		int left = R.drawable.dial_mid_;
		int right = R.drawable.dial_mid_;
		int mid = R.drawable.dial_mid_;
		
		// Row 1 uses top corner backgrounds. Row 5 uses bottom corners with the call background in
		// the middle. Rows 2 to 4 keep the plain middle background on all three keys.
		if(location == 1) {
			left  = R.drawable.dial_left_up;
			right = R.drawable.dial_right_up;
			mid = R.drawable.dial_mid_;
		}else if(location == 5) {
			left  = R.drawable.dial_left_;
			right = R.drawable.dial_right_;
			mid = R.drawable.dial_default_call_button;
		}
		
		// createKey 每次调用后 columnIndex 加一
		row.addView(createKey(left, keys[columnIndex]));
		// Each index is read before createKey runs, so the three calls take keys[0], keys[1] and
		// keys[2] in order.
		row.addView(createKey(mid, keys[columnIndex]));
		row.addView(createKey(right, keys[columnIndex]));

		return row;
	}

	private String pressKey(int key, boolean longClick) {
		int numKey = -1;
		String numValue = null;

		switch (key) {
		case R.drawable.dial_one:
			numKey = 1;
			numValue = "1";
			break;

		case R.drawable.dial_two:
			numKey = 2;
			numValue = "2";
			break;

		case R.drawable.dial_three:
			numKey = 3;
			numValue = "3";
			break;

		case R.drawable.dial_four:
			numKey = 4;
			numValue = "4";
			break;

		case R.drawable.dial_five:
			numKey = 5;
			numValue = "5";
			break;

		case R.drawable.dial_six:
			numKey = 6;
			numValue = "6";
			break;

		case R.drawable.dial_seven:
			numKey = 7;
			numValue = "7";
			break;

		case R.drawable.dial_eight:
			numKey = 8;
			numValue = "8";
			break;

		case R.drawable.dial_nine:
			numKey = 9;
			numValue = "9";
			break;

		case R.drawable.dial_zero:
			numKey = 0;
			numValue = "0";
			break;

		case R.drawable.dial_star:
			numKey = 10;
			numValue = "*";
			break;

		case R.drawable.dial_sharp:
			numKey = 11;
			numValue = "#";
			break;

		default:
			break;
		}

		// Vibration happens only on short presses with the alternate key-tone setting on. The tone
		// below plays for both kinds of press when it is enabled.
		if (!longClick && ((DialActivity) context).isKeyToneAltEnabled()) {
			Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(24);
		}

		if (((DialActivity) context).isKeyToneEnabled()) {
            playTone(numKey);
        }

		// Long presses act specially only while the number view is empty. Key 1 calls voicemail,
		// keys 2 to 9 run speed dial and return null so nothing is appended, key 0 gives "+", and
		// the rest return their normal character.
		if (((DialActivity) context).getNumberView().length() == 0 && longClick) {
			switch (numKey) {
			case 1:
				Uri uri = Uri.fromParts("voicemail", "", null);
				Intent it = new Intent(Intent.ACTION_CALL, uri);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				return null;

			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				speedDial(numKey);
				return null;

			case 0:
				return "+";

			default:
				return numValue;
			}
		}

		return numValue;
	}

	private void speedDial(int number) {
		SpeedDialDao dao = new SpeedDialDao(context);
		// The DAO is closed right after the lookup, before the result is used.
		SpeedDialContact contact = dao.getById(number);
		dao.close();
		
		// If the slot has no stored number, a dialog offers to set one. Otherwise that number is
		// dialed at once.
		if (contact == null || contact.getPhone() == null || contact.getPhone().length() == 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.speed_dial);
            builder.setMessage(R.string.speed_dial_message);
            builder.setPositiveButton(android.R.string.ok, new DialKeySpeedDialListener(this));
            builder.setNegativeButton(android.R.string.cancel, new DialKeyCancelListener(this));
            builder.show();
        }
		else
			ContactHelper.dial(context, contact.getPhone());
	}

	private void buildKeypad() {
		int row1[] = { R.drawable.dial_one, R.drawable.dial_two, R.drawable.dial_three };
		int row2[] = { R.drawable.dial_four, R.drawable.dial_five, R.drawable.dial_six };
		int row3[] = { R.drawable.dial_seven, R.drawable.dial_eight, R.drawable.dial_nine };
		int row4[] = { R.drawable.dial_star, R.drawable.dial_zero, R.drawable.dial_sharp };
		int row5[] = { R.drawable.dial_contact, R.drawable.dial_call, R.drawable.dial_key };


		keypadLayout = new LinearLayout(context);
		keypadLayout.setOrientation(VERTICAL);
		keypadLayout.setBackgroundResource(R.drawable.dial_key_layout_1);
		LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		fl.leftMargin = 15;
		fl.rightMargin = 15;
		TextView lineView = new TextView(context);
		lineView.setBackgroundResource(R.drawable.dial_line);
		keypadLayout.addView(lineView, fl);
		
		// Rows 1 to 4 and their dividers go inside keypadLayout so the toggle key can hide them
		// together. Row 5 is added directly to this view and stays visible.
		keypadLayout.addView(createRow(row1, 1), new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		keypadLayout.addView(createDivider());
		keypadLayout.addView(createRow(row2, 2),new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		keypadLayout.addView(createDivider());
		keypadLayout.addView(createRow(row3, 3), new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		keypadLayout.addView(createDivider());
		keypadLayout.addView(createRow(row4, 4), new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		keypadLayout.addView(createDivider());
		
		this.addView(keypadLayout);
		
		
		LinearLayout key5Layout = createRow(row5, 5);
		key5Layout.setBackgroundResource(R.drawable.dial_key_layout_2);
		this.addView(key5Layout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	private LinearLayout createDivider() {
		LinearLayout dividerLayout = new LinearLayout(context);
		dividerLayout.setOrientation(VERTICAL);
		TextView darkRow = new TextView(context);
		darkRow.setBackgroundColor(darkColor);
		TextView lightRow = new TextView(context);
		lightRow.setBackgroundColor(lightColor);
		LinearLayout.LayoutParams splitterLayout = new LinearLayout.LayoutParams(-1, 1);
		// Two full-width 1-pixel lines, dark above light, separate the digit rows.
		dividerLayout.addView(darkRow, splitterLayout);
		dividerLayout.addView(lightRow, splitterLayout);
		return dividerLayout;
	}
	
	public LinearLayout getKeypadLayout() {
		return keypadLayout;
	}
	
	void playTone(int tone) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The generator is created on the first tone, with volume set as a percentage of the music
        // stream's current to maximum volume; for example, 7 of 15 gives 46. That level holds
        // until the generator is released on detach.
        if (toneGenerator == null)
        {
            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, (streamVolume * 100) / streamMaxVolume);
        }

        int ringerMode = audioManager.getRingerMode();
        // A tone plays only in normal ringer mode and when the system DTMF setting is 1, which is
        // assumed if the setting is missing. TONE_DTMF_0 plus the key value gives the tones for 0
        // to 9, and 10 and 11 give the star and pound tones.
        if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE
                && Settings.System.getInt(getContext().getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1)
            toneGenerator.startTone(ToneGenerator.TONE_DTMF_0 + tone, 250);
    }
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The next playTone after reattaching creates a fresh generator.
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
	}

	public void setDialedNumber(StringBuffer dialedNumber) {
		this.dialedNumber = dialedNumber;
	}
	
	public StringBuffer getDialedNumber() {
		return dialedNumber;
	}

	@Override
	public void onClick(View view) {

		TextView numberView = ((DialActivity) context).getNumberView();
		int key = ((Integer) keyValues.get((ImageView) view)).intValue();

		switch (key) {
		case R.drawable.dial_contact:
			MainTabActivity.getInstance().switchTab(1);
			break;

		case R.drawable.dial_call:
			String digits = numberView.getText().toString();
			// The "..." marker for hidden digits is stripped, and the hidden digits in
			// dialedNumber are put back in front.
			digits = digits.replace("...", "");
			String number = dialedNumber+digits;
			ContactHelper.dial(context, number);
			break;
		case R.drawable.dial_key:
			if (keypadLayout.getVisibility() == VISIBLE)
				keypadLayout.setVisibility(GONE);
			else {
				keypadLayout.setVisibility(VISIBLE);
			}
			break;

		default:
			String numberValue = pressKey(key, false);

			if (numberValue != null) {
				String displayString = numberView.getText() + numberValue;
	          int length = displayString.length();  
	          // 超长时只显示最后13位，前面的号码存入dialedNumber
	          if(length > 12) {
	        	  String viewString = displayString.replace("...", ""); 
	        	  int lengthRealNumber = viewString.length();
	        	  dialedNumber.append(viewString.subSequence(0, (lengthRealNumber - 13)));
	        	  displayString = "..." + viewString.subSequence(lengthRealNumber - 13, lengthRealNumber);
	          }

				numberView.setText(displayString);
				// Size follows the length before truncation: 26 at 12 characters and 22 at 13.
				// After that the size stays as it was last set.
				if (length == 12)
					numberView.setTextSize(26);
				else if (length == 13)
					numberView.setTextSize(22);
			}
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning true consumes the long press, so no click follows it. The value is appended
		// directly, without moving digits into dialedNumber.
		int key = ((Integer) keyValues.get((ImageView) view)).intValue();
		TextView numberView = ((DialActivity) context).getNumberView();
		String numberValue = pressKey(key, true);

		if (numberValue != null) {
			String displayString = numberView.getText() + numberValue;
			numberView.setText(displayString);
		}

		return true;
	}
}
