/*
 * Dispatches the four SMS menu entries by position: compose, edit mode for batch delete, settings
 * and the service screen.
 */
package com.tordavio.android.activity.sms;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.activity.ServiceActivity;
import com.tordavio.android.widget.MenuItemClickListener;

/**
 * Handles clicks on the SMS menu items
 */
final class SmsMenuItemListener implements MenuItemClickListener {
    final SmsActivity activity;

    SmsMenuItemListener(SmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick2(AdapterView parent, View view, int position,
                             long id) {
        switch (position) {
            case 0: // Compose new message
                Intent smsIntent = new Intent(
                        activity.context,
                        SmsComposeActivity.class);
                activity.context.startActivity(smsIntent);
                break;
            case 1: // Activate edit
                // Entering edit mode empties any earlier selection and redraws the list, so rows
                // start unselected.
                activity.smsListView.getAdapter().setSelectionMode(true);
                activity.smsListView.getAdapter().getSelection().clear();
                activity.smsListView.getAdapter().notifyDataSetChanged();
                activity.deleteButtonLayout.setVisibility(View.VISIBLE);
                // Tab 8 and the hidden title icon are undone by the cancel and confirm handlers,
                // which select tab 0 and show the icon again.
                MainTabActivity.getInstance().selectTab(8);
                activity.titleIcon.setVisibility(View.GONE);
                // Record the SMS title
                activity.currentKeyword = activity.titleName.getText().toString();
                activity.titleName.setText(R.string.sms_menu_delete);
                break;
            case 2: // Settings
                // The intent carries both an action string and an explicit class, and the explicit
                // class decides which activity starts.
                Intent setting = new Intent("android.intent.action.sms_setting");
                setting.setClass(activity, SmsSettingActivity.class);
                activity.startActivity(setting);
                break;
            case 3: // Service screen
                Intent serviceIntent = new Intent(activity.context, ServiceActivity.class);
                // The service screen's result comes back to the activity under request code 1.
                activity.startActivityForResult(serviceIntent, 1);
                break;
        }
    }
}
