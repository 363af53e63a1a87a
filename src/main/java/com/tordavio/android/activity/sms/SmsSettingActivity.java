/*
 * Settings screen for message options. onCreate inflates the layout and builds two cards of
 * ServiceView items: ringtone, notification toggle and vibration toggle, then SMS backup. Each
 * item calls back with its string resource id. Plain items go to onIndexedClick, which opens the
 * ringtone picker or starts a backup, and toggles go to onIndexedChange, which flips the switch
 * and saves the shared settings. The picked ringtone comes back in onActivityResult and updates
 * both the static sound of the notification service and the stored settings.
 */
package com.tordavio.android.activity.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tordavio.android.R;
import com.tordavio.android.activity.MainTabActivity;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.MessageNotificationService;
import com.tordavio.android.util.LoginController;
import com.tordavio.android.util.NetworkHelper;
import com.tordavio.android.util.SmsBackup;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.IndexedChangeListener;
import com.tordavio.android.view.IndexedClickListener;
import com.tordavio.android.view.ServiceView;
import com.tordavio.android.widget.ToggleButton;

public class SmsSettingActivity extends Activity implements IndexedClickListener, IndexedChangeListener {
    private Context context;
    private View settingView;
    private LinearLayout settingLayout;
    private SoftwareSettings settings;
    private LoginController loginController;
    private NetworkHelper networkHelper;

    /**
     * Request code for the ringtone picker, checked in onActivityResult.
     */
    private final int RINGTONE_REQUEST_CODE = 153;
    private String ringtoneUri = "";

    /**
     * A true selectFlag makes the item a toggle wired to onIndexedChange; otherwise it is a plain
     * row wired to onIndexedClick.
     */
    private ServiceView createServiceView(int resourceName, int resourceImage, boolean selectFlag, boolean itemSelected) {
        ServiceView serviceView = new ServiceView(context, resourceName, resourceImage, selectFlag, itemSelected);
        if (selectFlag == true) {
            serviceView.setSelectListener(this);
        } else {
            serviceView.setListener(this);
        }
        return serviceView;
    }

    private void initSettingItems() {
        settingLayout = (LinearLayout) findViewById(R.id.setting_layout_id);

        int titleText = R.string.sms_setting;
        int backImage = R.drawable.common_detail_return;
        int bgImage = R.drawable.common_bg;
        ThemeHelper.setupTitleBar(context, settingView, titleText, backImage, bgImage);
        // Reads the shared settings from the MainTabActivity instance, so that instance must exist
        // before this screen opens.
        settings = MainTabActivity.getInstance().getAppState().getSettings();

        LinearLayout.LayoutParams settingViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        settingViewParam.leftMargin = 1;
        settingViewParam.rightMargin = 1;
        settingViewParam.topMargin = 1;
        settingViewParam.bottomMargin = 1;

        LinearLayout layout = createSettingLayout();
        // The static counter on ServiceView is zeroed before each card's items are created.
        ServiceView.itemCount = 0;

        // Only the first row of each card gets the 1-pixel margins; the toggles use default layout
        // params.
        layout.addView(createServiceView(R.string.sms_setting_ringtones, R.drawable.icon, false, false), settingViewParam);
        layout.addView(createServiceView(R.string.service_sms_notify, R.drawable.icon, true, settings.getSmsNotify()));
        layout.addView(createServiceView(R.string.sms_setting_vibration, R.drawable.icon, true, settings.getVibrate()));

        LinearLayout backuplayout = createSettingLayout();
        ServiceView.itemCount = 0;

        backuplayout.addView(createServiceView(R.string.service_backup_sms, R.drawable.icon, false, false), settingViewParam);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.topMargin = 20;
        layoutParam.leftMargin = 25;
        layoutParam.rightMargin = 25;

        // Clears earlier children so a repeated call does not stack duplicate cards.
        settingLayout.removeAllViews();
        settingLayout.addView(layout, layoutParam);
        settingLayout.addView(backuplayout, layoutParam);

        LinearLayout.LayoutParams bottomParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomParam.bottomMargin = 30;
        // An empty view with a 30-pixel bottom margin adds space below the last card.
        settingLayout.addView(new LinearLayout(context), bottomParam);
    }

    private LinearLayout createSettingLayout() {
        LinearLayout settingLayout = new LinearLayout(context);
        settingLayout.setOrientation(LinearLayout.VERTICAL);
        settingLayout.setBackgroundResource(R.drawable.setting_layout);
        return settingLayout;
    }

    /**
     * Asks for login while no client is set. Otherwise the backup runs only when the network is
     * available, and a network error is shown when it is not.
     */
    private void handleBackup() {
        if (GmipConfig.umpClient == null) {
            loginController.showLoginDialog();
        } else if (networkHelper.isNetworkAvailable()) {
            SmsBackup smsBackup = new SmsBackup(context);
            smsBackup.startBackup();
        } else {
            networkHelper.showNetworkError();
        }
    }

/************************************************Handle Click**********************************************/
    private void pickRingtone() {
        // The picker starts on the stored ringtone, or on the default notification sound when none
        // is stored; silent is hidden.
        ringtoneUri = settings.getRingtoneUri();

        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                ringtoneUri != null ? Uri.parse(ringtoneUri) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        startActivityForResult(intent, RINGTONE_REQUEST_CODE);
    }

    @Override
    public void onIndexedClick(View view, int resourceName) {
        // Items are told apart by the string resource id they were built with; any other id is
        // ignored.
        if (resourceName == R.string.sms_setting_ringtones) {
            pickRingtone();
        } else if (resourceName == R.string.service_backup_sms) {
            handleBackup();
        }
    }

    @Override
    public void onIndexedChange(View view, int resourceName) {
        ((ToggleButton) view).setChecked(!((ToggleButton)view).isChecked());
        SoftwareSettings settings = MainTabActivity.getInstance().getAppState().getSettings();
        if (((ToggleButton)view).isChecked()) {
            switch (resourceName) {
                case R.string.service_sms_notify:
                    settings.setSmsNotify(true);
                    break;
                case R.string.sms_setting_vibration:
                    settings.setVibrate(true);
                    break;
            }
        } else {
            switch (resourceName) {
                case R.string.service_sms_notify:
                    settings.setSmsNotify(false);
                    break;
                case R.string.sms_setting_vibration:
                    settings.setVibrate(false);
                    break;
            }
        }

        MainTabActivity.getInstance().getAppState().saveSettings(settings);
    }
/************************************************Handle Click**********************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs whenever data is present, whatever the result code. The picked uri becomes the live
        // notification sound and is also stored in the settings.
        if (requestCode == RINGTONE_REQUEST_CODE && data != null) {
            MessageNotificationService.notificationSound = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            ringtoneUri = MessageNotificationService.notificationSound.toString();
            settings.setRingtoneUri(ringtoneUri);
            MainTabActivity.getInstance().getAppState().saveSettings(settings);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        settingView = LayoutInflater.from(this).inflate(R.layout.setting, null);
        setContentView(settingView);

        context = this;
        loginController = new LoginController(context);
        networkHelper = new NetworkHelper(context);

        initSettingItems();
    }
}
