/*
 * Static helpers that update the home-screen widget and switch tabs, all through the singleton
 * from MainTabActivity.getInstance(). That instance must exist, because every method uses it at
 * once. Widget changes go out as partial updates to every instance of the HozomWidget provider, so
 * each method changes only the views it sets.
 */
package com.tordavio.android.contacts;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.widget.HozomWidget;
import com.tordavio.android.widget.system.TabHost;

import java.util.Date;

public class IntentDispatcher {


    /**
     * Records the time the missed calls were seen, then clears and hides the count view on each
     * widget instance.
     */
    public static void updateMissedCallWidget() {
        MainTabActivity activity = MainTabActivity.getInstance();
        PropertyDao propertyDao = new PropertyDao(activity);
        propertyDao.setProperty("lastmisscalltimestamp", new Date());
        propertyDao.close();

        RemoteViews views = new RemoteViews(activity.getPackageName(), R.layout.hozom_widget_fram);
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);

        views.setTextViewText(R.id.widget_miss_call_count, "");
        views.setViewVisibility(R.id.widget_miss_call_count, View.GONE);
        ComponentName provider = new ComponentName(activity, HozomWidget.class);
        // partiallyUpdateAppWidget applies only the actions set here to every instance of this
        // provider, so the call and SMS section visibility set by updateWidgetLayouts is kept.
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(provider), views);
    }

    /**
     * Maps widget_type to a tab. A missing or unknown type leaves the tabs unchanged. The contact
     * and SMS types also call selectTab(0), and the call type does not.
     */
    public static void handleWidgetIntent(Intent intent) {
        MainTabActivity activity = MainTabActivity.getInstance();
        TabHost host = activity.getTabHost();
        String widgetType = intent.getStringExtra("widget_type");

        if ("widget_call".equals(widgetType)) {
            host.setCurrentTabByTag(activity.getString(R.string.tab_dial));
        } else if ("widget_contact".equals(widgetType)) {
            host.setCurrentTabByTag(activity.getString(R.string.tab_phonebook));
            activity.selectTab(0);
        } else if ("widget_sms".equals(widgetType)) {
            host.setCurrentTabByTag(activity.getString(R.string.tab_sms));
            activity.selectTab(0);
        }
    }

    /**
     * Shows or hides the call and SMS sections of each widget. Showing the call section also saves
     * the missed-call timestamp, as updateMissedCallWidget does.
     */
    public static void updateWidgetLayouts(boolean shouldShowCall, boolean shouldShowSms) {
        MainTabActivity activity = MainTabActivity.getInstance();
        RemoteViews viewsf = new RemoteViews(activity.getPackageName(), R.layout.hozom_widget_fram);
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        if (shouldShowCall) {
            PropertyDao propertyDao = new PropertyDao(activity);
            propertyDao.setProperty("lastmisscalltimestamp", new Date());
            propertyDao.close();
            viewsf.setViewVisibility(R.id.widget_call_layout, View.VISIBLE);
        } else {
            viewsf.setViewVisibility(R.id.widget_call_layout, View.GONE);
        }
        if (shouldShowSms) {
            viewsf.setViewVisibility(R.id.widget_sms_layout, View.VISIBLE);
        } else {
            viewsf.setViewVisibility(R.id.widget_sms_layout, View.GONE);
        }
        ComponentName provider = new ComponentName(activity, HozomWidget.class);
        manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(provider), viewsf);
    }
}
