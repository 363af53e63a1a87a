/*
 * Handles the confirm button of an input dialog shared by two buttons on the IP setting screen,
 * and the id of the button that opened it picks the action. For the IP button it checks the input,
 * stores a new IP dial entry and reloads the screen's list from the database. For the
 * location-code button it updates the button label and stores the code as a property.
 */
package com.tordavio.android.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.service.contact.IpDialDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.contact.model.SoftwareSettings;

final class IpSettingAddClickListener implements DialogInterface.OnClickListener {
	
	final IpSettingActivity activity;
	
	final EditText input;
	
	final View view;
	
	IpSettingAddClickListener(IpSettingActivity activity, View view, EditText input) {
		this.activity = activity;
		this.view = view;
		this.input = input;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (view.getId() == R.id.add_button_ip) {
			// Empty input stores nothing and only shows a toast.
			if (input.getText().toString().equals("")) {
				Toast.makeText(activity.context, R.string.add_ipcall_null, Toast.LENGTH_SHORT).show();
				
			} else {
				IpDialDao dao = new IpDialDao(activity.context);
				// A value already stored is refused, but this check runs only once the screen has
				// loaded its list.
				if(activity.selectedIps != null && dao.countByValue(input.getText().toString()) > 0){
					Toast.makeText(activity.context, activity.getString(R.string.dial_phone_different), Toast.LENGTH_SHORT).show();
					dao.close();
				}else{
					// The new entry is stored as selected only when no entry is selected yet, so
					// the first IP added becomes the selected one.
					if(dao.findSelected(1)!=null){
						dao.insertIpDial(input.getText().toString(), false);
					}else{
						dao.insertIpDial(input.getText().toString(), true);
					}
					activity.selectedIps = null;
					activity.selectedIps = dao.findAll();
					activity.getIpAdapter().setIps(activity.selectedIps);
					activity.getIpAdapter().notifyDataSetChanged();
					dao.close();
				}
			}
		}else if(view.getId() == R.id.add_button_location_code){
			// An empty code turns the location-code setting off, and the property below is still
			// written, as an empty byte array.
			if(input.getText() == null || input.getText().length() == 0){
				activity.addLocationButton.setText(activity.getString(R.string.add_locatin_code));
				SoftwareSettings settings = MainTabActivity.getInstance().getAppState().getSoftwareSettings();
				settings.setLocationCodeEnabled(false);
				MainTabActivity.getInstance().getAppState().setSoftwareSettings(settings);
			}else{
				activity.addLocationButton.setText(activity.getString(R.string.add_locatin_code) + "(" + input.getText() + ")");
			}
			PropertyDao dao = new PropertyDao(activity.context);
			dao.setProperty("location_code", input.getText().toString().getBytes());
			dao.close();
		}
	}
	
}
