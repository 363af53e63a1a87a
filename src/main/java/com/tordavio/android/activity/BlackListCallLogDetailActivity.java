/*
 * Shows the call-log detail for one number, with the name, number and avatar header filled from
 * intent extras. The rows are loaded by BlackListLoadTask on create, on every restart and whenever
 * refresh is called. A static instance points at this activity from create or restart until stop,
 * so outside code can reach it and its BlackListCallLogRefreshHandler. Opening the menu shows a
 * MenuDialog built from a string-array resource. Clicking position 0 in that dialog deletes every
 * call-log record for this number through CallLogDao and closes the screen.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.service.contact.CallLogDao;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.view.BlackListCallLogDetailView;
import com.tordavio.android.widget.MenuDialog;
import com.tordavio.android.widget.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class BlackListCallLogDetailActivity extends Activity implements
		MenuItemClickListener
{
	Context context;
	private String name;
	String phoneNumber;
	private byte[] avatar;
	BlackListCallLogDetailView listView;
	private TextView nameView;
	private TextView infoView;
	private ImageView avatarView;
	private MenuDialog menu;
	public static final int REQUEST_CODE = 0x100;
	private String[] menuItems;
	private int[] menuIcons;
	List list;
	private Handler handler = new BlackListCallLogRefreshHandler(this);
	/**
	 * Set in onCreate and onRestart and cleared in onStop, so getInstance returns null while the
	 * activity is stopped.
	 */
	public static BlackListCallLogDetailActivity instance;

	public static BlackListCallLogDetailActivity getInstance()
	{
		return instance;
	}

	public Handler getHandler()
	{
		return handler;
	}

	/**
	 * Logs at error level, then reloads by starting a fresh BlackListLoadTask; each call runs its
	 * own task.
	 */
	final void refresh()
	{
		Log.e("refresh", "refresh");
		loadData();
	}

	private void loadData()
	{
		new BlackListLoadTask(BlackListCallLogDetailActivity.this).execute(new Object[0]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// Created empty here so it exists before the first load task starts in loadData.
		list = new ArrayList();
		context = this;
		this.setContentView(R.layout.black_list_call_log_detail);
		name = getIntent().getStringExtra("name");
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		avatar = getIntent().getByteArrayExtra("avatar");
		nameView = (TextView) findViewById(R.id.detail_name);
		infoView = (TextView) findViewById(R.id.detail_info);
		avatarView = (ImageView) findViewById(R.id.detail_avatar);
		listView = (BlackListCallLogDetailView) findViewById(R.id.black_list_calllog_detail_listview);

		// A missing "name" extra shows the unknown label instead.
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
			// The decoded avatar is scaled to a 70 by 70 target; if decoding or scaling yields
			// null, the default big avatar is used, as it is when no avatar extra was given.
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
		menuItems = getResources().getStringArray(
				R.array.black_list_call_log_detail_menu);
		// A single icon is supplied, and its position 0 is the one onItemClick2 treats as delete.
		menuIcons = new int[] { R.drawable.menu_delete_icon };
		menu = new MenuDialog(this, menuIcons, menuItems);
		menu.setItemClickListener(this);
		menu.setOnKeyListener(new BlackListMenuKeyListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// A placeholder item gives the options menu content, so onMenuOpened runs when the menu is
		// opened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu)
	{
		super.onMenuOpened(featureId, menu);
		// If menu is null, the dialog is only recreated and is not shown on this open; otherwise
		// it is shown without a title. Returning false keeps the system menu panel from appearing.
		if (this.menu == null)
		{
			this.menu = new MenuDialog(this, menuIcons, menuItems);
		}else
		{
			this.menu.showWithTitle(null);
		}
		return false;
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		instance = this;
		loadData();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		instance = null;
	}

	@Override
	public void onItemClick2(AdapterView parent, View view, int position,
			long id)
	{
		switch (position)
		{
		// Removes all call-log rows for phoneNumber, closes the DAO, then finishes the activity;
		// any other position does nothing.
		case 0:
			CallLogDao dao = new CallLogDao(this);
			dao.deleteByNumber(phoneNumber);
			dao.close();
			finish();
			break;
		default:
			break;

		}
	}
}
