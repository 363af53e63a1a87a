/*
 * Shows the call history for one number, with the name, number and avatar header taken from intent
 * extras. Rows are loaded asynchronously by CallLogQueryTask, on create and again on every
 * restart. A CallLogObserver2 watches the system call log from onCreate until onDestroy. The
 * visible flag is false only between onStop and the next onRestart.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.view.CallLogDetailView;

public class CallLogDetailActivity extends Activity
{
	Context context;
	private String name;
	String phoneNumber;
	private byte[] avatar;
	CallLogDetailView listView;
	private TextView nameView;
	private TextView infoView;
	private ImageView avatarView;
	private CallLogObserver2 callLogObserver;
	/**
	 * Starts true, is cleared in onStop and is set again in onRestart; this class never reads it.
	 */
	boolean visible = true;

	/**
	 * Each call starts a new CallLogQueryTask, so the loads from onCreate and from onRestart run
	 * as separate tasks.
	 */
	final void loadData()
	{
		new CallLogQueryTask(this).execute(new Object[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.dial_call_log_detail);
		name = getIntent().getStringExtra("name");
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		avatar = getIntent().getByteArrayExtra("avatar");
		nameView = (TextView) findViewById(R.id.detail_name);
		infoView = (TextView) findViewById(R.id.detail_info);
		avatarView = (ImageView) findViewById(R.id.detail_avatar);
		listView = (CallLogDetailView) findViewById(R.id.calllog_detail_listview);

		if (this.name != null)
		{
			nameView.setText(name);
		} else
		{
			nameView.setText(context.getResources().getString(
					R.string.unknown));
		}

		// An empty or malformed number fails isGlobalPhoneNumber and is shown as the unknown
		// label.
		if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber))
		{
			infoView.setText(phoneNumber);
		} else
		{
			infoView.setText(context.getString(R.string.unknown));
		}
		if (avatar != null)
		{
			Bitmap bitmap = BitmapFactory.decodeByteArray(avatar, 0,
					avatar.length);
			// A null bitmap from either decoding or scaling falls back to the default big avatar.
			bitmap = BitmapUtils2.scaleBitmap(bitmap, 70, 70, 20);
			if (bitmap != null)
			{
				avatarView.setImageBitmap(bitmap);
			} else
			{
				avatarView.setImageResource(R.drawable.default_avatar_big);
			}
		} else
		{
			avatarView.setImageResource(R.drawable.default_avatar_big);
		}
		loadData();
		// The observer watches CallLog.Calls.CONTENT_URI and its descendants, with a Handler
		// created on the thread that runs onCreate.
		CallLogObserver2 observer = new CallLogObserver2(this, new Handler());  
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,observer);
		// Kept in a field so onDestroy can unregister the same observer instance.
		callLogObserver = observer;
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		visible = true;
		loadData();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		visible = false;
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters before super.onDestroy and nulls the field, so the resolver stops calling
		// back into a destroyed activity.
		if (callLogObserver != null)
		{
			getContentResolver().unregisterContentObserver(callLogObserver);
			callLogObserver = null;
		}
		super.onDestroy();
	}
}
