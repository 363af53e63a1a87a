/*
 * Lists the speed-dial slots read from SpeedDialDao and lets the user act on a slot or fill it.
 * Tapping a slot that has a number opens an action dialog. Tapping an empty slot starts
 * DialselectContactActivity for a result. When the picker returns RESULT_SPEED_SET,
 * onActivityResult writes the picked name, type and number into the slot whose id is in
 * selectedId, then reloads every slot from the database into the adapter.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SpeedDialContact;
import com.tordavio.android.service.contact.SpeedDialDao;
import com.tordavio.android.util.ThemeHelper;

import java.util.ArrayList;

public class SpeedDialActivity extends Activity implements AdapterView.OnItemClickListener{
	Context context;
	private ListView speedList;
	/**
	 * Id of the last tapped slot; onActivityResult writes to this slot, so it must be set before
	 * pickSpeedDialContact runs.
	 */
	private int selectedId;
	/**
	 * Eight drawables, listed from dial_two through dial_nine.
	 */
	int[] dialIcons;
	SpeedDialAdapter speedAdapter;
	/**
	 * REQUEST_SELECT_CONTACT is checked in onActivityResult; RESULT_SPEED_SET is the result code
	 * whose extras carry speed_name, speed_phone and speed_type.
	 */
	static final int REQUEST_SELECT_CONTACT = 0x100;
	static final int RESULT_SPEED_SET = 0x101;
	
	final void pickSpeedDialContact() {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putString("Type_", "speed_type");
		intent.putExtras(extras);
		intent.setClass(this, DialselectContactActivity.class);
		startActivityForResult(intent, REQUEST_SELECT_CONTACT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null intent, another request code, or any other result code, such as the
		// RESULT_CANCELED a back press gives, leaves the slot unchanged.
		if (intent != null && requestCode == REQUEST_SELECT_CONTACT) {
			switch (resultCode) {
				case RESULT_SPEED_SET: {
					String name = intent.getExtras().getString("speed_name");
					String number = intent.getExtras().getString("speed_phone");
					String type = intent.getExtras().getString("speed_type");
					
					SpeedDialDao speedHelper = new SpeedDialDao(context);
					// The slot is written first, then all slots are read back and the DAO closed,
					// so the refreshed list shows the saved row.
					speedHelper.updateSpeedDial(selectedId, name, type, number);
					
					ArrayList<SpeedDialContact> speedContacts = speedHelper.getAll();
					speedHelper.close();
					
					speedAdapter.setItems(speedContacts);
					speedAdapter.notifyDataSetChanged();
					break;
				}
				default:
					break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = LayoutInflater.from(this).inflate(R.layout.speed_dial, null);
		setContentView(view);
		
		context = this;
		speedList = (ListView)findViewById(R.id.speed_list);
		speedList.setOnItemClickListener(this);
		speedList.setSelector(R.drawable.null_view);
		speedAdapter = new SpeedDialAdapter(this, context);
		
		// The DAO stays open only long enough to read all slots and is closed before the adapter
		// is filled.
		SpeedDialDao speedHelper = new SpeedDialDao(context);
		ArrayList<SpeedDialContact> speedContacts = speedHelper.getAll();
		speedHelper.close();
		
		speedAdapter.setItems(speedContacts);
		speedList.setAdapter(speedAdapter);
		speedAdapter.notifyDataSetChanged();
		
		dialIcons = new int[]{
				R.drawable.dial_two,
				R.drawable.dial_three,
				R.drawable.dial_four,
				R.drawable.dial_five,
				R.drawable.dial_six,
				R.drawable.dial_seven,
				R.drawable.dial_eight,
				R.drawable.dial_nine
			};

		ThemeHelper.setupTitleBar(context, view, R.string.speed_dial, 
				R.drawable.common_detail_return, R.drawable.common_bg);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		SpeedDialContact contact = ((SpeedDialItemView)view).getItem();
		selectedId = contact.getId();
		// A slot counts as filled only when its number is non-null and non-empty. Example: a slot
		// whose number is "" goes straight to the picker.
		if (contact.getNumber() != null && contact.getNumber().length() > 0) {
			new AlertDialog.Builder(context)
			.setTitle(R.string.speed_dial)
			.setItems(R.array.speed_dial, new SpeedDialActionListener(this,contact))
			.setNegativeButton(android.R.string.cancel, new SpeedDialDismissListener(this))
			.show();
		} else {
			//Pick a contact to act a speed-dial item.
			pickSpeedDialContact();
		}
	}
	
}
