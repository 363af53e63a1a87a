package com.tordavio.android.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.view.View;
import android.widget.RemoteViews;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contacts.SmsHelper;
import com.tordavio.android.service.contact.PropertyDao;

import java.util.Date;

/**
 * Home-screen widget: call, phonebook and SMS sections that open MainTabActivity on the matching
 * tab, with the missed calls since the dial screen was last shown and the unread SMS count.
 */
public class HozomWidget extends AppWidgetProvider {

	private static boolean observing;
	private Context context;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		this.context = context.getApplicationContext();
		// The observers keep this instance, so they are registered once per process.
		if (!observing) {
			observing = true;
			Handler handler = new Handler();
			this.context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true,
					new WidgetContentObserver(this, handler));
			this.context.getContentResolver().registerContentObserver(Uri.parse("content://mms-sms"), true,
					new WidgetSettingsObserver(this, handler));
			WidgetServiceListener listener = new WidgetServiceListener(this);
			listener.addListener("property", listener);
		}
		refreshWidget();
	}

	public void refreshWidget() {
		new WidgetRefreshThread(this).start();
	}

	/**
	 * Sets every view of the widget, as updateAppWidget replaces them all.
	 */
	public void refreshCounts() {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.hozom_widget_fram);

		PropertyDao propertyDao = new PropertyDao(context);
		Date last = (Date) propertyDao.getProperty("lastmisscalltimestamp");
		propertyDao.close();
		int missed = 0;
		Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "_id" },
				"type=? and date>?", new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE),
						String.valueOf(last == null ? 0 : last.getTime()) }, null);
		if (cursor != null) {
			missed = cursor.getCount();
			cursor.close();
		}
		views.setTextViewText(R.id.widget_miss_call_count, missed > 0 ? String.valueOf(missed) : "");
		views.setViewVisibility(R.id.widget_miss_call_count, missed > 0 ? View.VISIBLE : View.GONE);

		int unread = new SmsHelper(context).getUnreadSmsCount();
		views.setTextViewText(R.id.widget_sms_count, unread > 0 ? String.valueOf(unread) : "");
		views.setViewVisibility(R.id.widget_sms_count, unread > 0 ? View.VISIBLE : View.GONE);

		SoftwareSettings settings = new SettingsManager(context).loadSoftwareSettings();
		views.setViewVisibility(R.id.widget_call_layout, settings.getLayoutId() ? View.VISIBLE : View.GONE);
		views.setViewVisibility(R.id.widget_sms_layout, settings.getLayoutPosition() ? View.VISIBLE : View.GONE);

		views.setOnClickPendingIntent(R.id.widget_call_layout, tabIntent(WidgetKeys.CALL_KEY, 1));
		views.setOnClickPendingIntent(R.id.widget_contact_layout, tabIntent(WidgetKeys.CONTACT_KEY, 2));
		views.setOnClickPendingIntent(R.id.widget_sms_layout, tabIntent(WidgetKeys.SMS_KEY, 3));

		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, HozomWidget.class)), views);
	}

	private PendingIntent tabIntent(String widgetType, int requestCode) {
		Intent intent = new Intent(context, MainTabActivity.class);
		intent.putExtra("widget_type", widgetType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
