/*
 * Edits the birthday reminder settings: time, ringtone, reminder type and an on/off toggle, all
 * stored in the SoftwareSettings held by MainTabActivity's app state. onCreate parses the stored
 * strings into fields, builds a broadcast PendingIntent for BirthdayRemindReceive and gets the
 * AlarmManager. rebuildViews then builds four one-row sections. Row taps go to onIndexedClick and
 * the toggle to onIndexedChange. scheduleReminder cancels the old alarm, copies the current values
 * into BirthdayRemindReceive's static fields, and sets a daily repeating alarm at the next
 * occurrence of the chosen time.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tordavio.android.R;
import com.tordavio.android.application.BirthdayRemindReceive;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.IndexedChangeListener;
import com.tordavio.android.view.IndexedClickListener;
import com.tordavio.android.view.ServiceView;
import com.tordavio.android.widget.ToggleButton;

import java.util.Calendar;

/**
 * 设置生日
 */
public class SettingBirthday extends Activity implements IndexedClickListener,
        IndexedChangeListener {
    // 组建
    private View rootView;
    private LinearLayout container;
    private Context context;
    private AlarmManager alarmManager;
    /**
     * The same PendingIntent is used to set and to cancel, so a cancel matches the alarm set
     * earlier.
     */
    private PendingIntent alarmIntent;
    // 成员变量
    private String ringtoneUri = "";
    private String remindTime = "";
    private boolean remindEnabled;
    SoftwareSettings settings;
    /**
     * These defaults (12:00, type index 2) remain when settings hold no usable value; remindType
     * is also the checked index in the type dialog.
     */
    int remindHour = 12;
    int remindMinute = 00;
    int remindType = 2;

    private ServiceView createItem(int title, int icon, boolean arrow, boolean state) {
        ServiceView view = new ServiceView(context, title, icon, arrow, state);
        // Only rows built without the arrow flag get the click listener; the toggle row is built
        // with the flag and gets setSelectListener instead.
        if (!arrow) {
            view.setListener((IndexedClickListener) this);
        }
        return view;
    }

    private void rebuildViews() {
        // 提醒时间布局
        LinearLayout remindLayout = null;
        // Each of the four sections holds a single row, and itemCount is reset before each one.
        remindLayout = createSectionLayout();
        ServiceView.itemCount = 0;
        // ViewGroup.LayoutParams參數
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params0.leftMargin = 1;
        params0.rightMargin = 1;
        params0.topMargin = 1;
        params0.bottomMargin = 1;
        remindLayout.addView(createItem(R.string.service_birthday_remind_time, R.drawable.icon,
                false, false), params0);
        // 铃声布局
        LinearLayout musicLayout = null;
        musicLayout = createSectionLayout();
        ServiceView.itemCount = 0;
        musicLayout.addView(createItem(R.string.service_birthday_remind_music, R.drawable.icon,
                false, false), params0);
        // 提醒类型布局
        LinearLayout remindtypeLayout = null;
        remindtypeLayout = createSectionLayout();
        ServiceView.itemCount = 0;
        remindtypeLayout.addView(createItem(R.string.service_birthday_remind_type, R.drawable.icon,
                false, false), params0);
        // 是否提醒布局
        LinearLayout isRemindLayout = null;
        isRemindLayout = createSectionLayout();
        ServiceView.itemCount = 0;
        ServiceView isRemindView = null;
        // The toggle's starting state is the remindEnabled value read in onCreate.
        isRemindView = createItem(R.string.service_birthday_isremind,
                R.drawable.icon, true, remindEnabled);
        isRemindView.setSelectListener(this);
        isRemindLayout.addView(isRemindView);
        // 主布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 20;
        params.leftMargin = 25;
        params.rightMargin = 25;
        // The container is emptied first so that calling this again does not add the sections
        // twice.
        container.removeAllViews();
        container.addView(remindLayout, params);
        container.addView(musicLayout, params);
        container.addView(remindtypeLayout, params);
        container.addView(isRemindLayout, params);
    }

    private LinearLayout createSectionLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.setting_layout);
        return layout;
    }

    /**
     * 设置生日提醒
     */
    final void scheduleReminder() {
        // The previous alarm is cancelled before a new one is set.
        if (ThemeHelper.isNotEmpty(alarmManager)) {
            alarmManager.cancel(alarmIntent);
        }
        // The Calendar starts at the current moment, then the hour and minute are replaced and the
        // seconds cleared; milliseconds keep their current value.
        Calendar remindTime = Calendar.getInstance();
        remindTime.setTimeInMillis(System.currentTimeMillis());
        remindTime.add(Calendar.DAY_OF_MONTH, 0);// 设置了加0天
        remindTime.set(Calendar.HOUR_OF_DAY, remindHour);// 提醒的小时
        remindTime.set(Calendar.MINUTE, remindMinute);// 提醒的分钟
        remindTime.set(Calendar.SECOND, 0); // 设置秒为0
        // Pushes the alarm to tomorrow if the time has passed. At 14:30 with a 12:00 setting,
        // today's 12:00:00 has passed, so the trigger becomes tomorrow 12:00. An 18:00 setting
        // stays today. A time equal to now also moves to tomorrow.
        if (remindTime.getTimeInMillis() <= System.currentTimeMillis()) {
            remindTime.add(Calendar.DAY_OF_MONTH, 1);
        }
        // 把真实参数传递给生日提醒广播
        BirthdayRemindReceive.ringtoneUri = ringtoneUri;
        BirthdayRemindReceive.remindType = remindType;
        BirthdayRemindReceive.hour = remindHour;
        BirthdayRemindReceive.minute = remindMinute;
        long triggerTime = remindTime.getTimeInMillis();
        // 若正在播放提醒铃声则重置播放器
        if (ThemeHelper.isNotEmpty(BirthdayRemindReceive.player)
                && BirthdayRemindReceive.player.isPlaying()) {
            BirthdayRemindReceive.player.reset();
        }
        // 设置定时执行的任务，AlarmManager.RTC表示，在指定的时间触发， AlarmManager.INTERVAL_DAY表示每天执行一次
        alarmManager.setRepeating(AlarmManager.RTC, triggerTime, AlarmManager.INTERVAL_DAY,
                alarmIntent);
    }

    private void showTimePicker() {
        // A 24-hour picker opened at the current hour and minute; the chosen time is handled by
        // BirthdayTimeSetListener.
        new TimePickerDialog(context, new BirthdayTimeSetListener(this), remindHour, remindMinute,
                true).show();
    }

    private void pickRingtone() {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        // Preselects the stored ringtone, or the system default ringtone when none is stored;
        // silent is not offered. The request code 10111 is matched in onActivityResult.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
                StringUtils.isNotEmpty(ringtoneUri) ? Uri.parse(ringtoneUri)
                        : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        startActivityForResult(intent, 10111);
    }

    private void showRemindTypeDialog() {
        // The options come from R.array.remindtypes, with remindType as the preselected index;
        // choice, OK and cancel each go to their own listener class.
        new AlertDialog.Builder(context)
                .setTitle(getString(R.string.service_birthday_selectetype))
                .setSingleChoiceItems(R.array.remindtypes, remindType,
                        new BirthdayChoiceListener(this))
                .setPositiveButton(android.R.string.ok, new BirthdayConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, new BirthdayDismissListener(this))
                .show();
    }

    // 组件点击监听事件
    @Override
    public void onIndexedClick(View view, int item) {
        // There is no default case, so ids other than these three do nothing.
        switch (item) {
            case R.string.service_birthday_remind_time:
                showTimePicker();
                break;
            case R.string.service_birthday_remind_music:
                pickRingtone();
                break;
            case R.string.service_birthday_remind_type:
                showRemindTypeDialog();
                break;
        }
    }

    /**
     * The toggle is flipped here first, and the branch then reads the new state: checked schedules
     * the alarm, unchecked cancels it. Settings are re-read from the app state before the change
     * and written back afterwards for any item, even ones outside the switch.
     */
    @Override
    public void onIndexedChange(View view, int item) {
        ((ToggleButton) view).setChecked(!((ToggleButton) view).isChecked());
        settings = MainTabActivity.getInstance().getAppState().getSoftwareSettings();
        switch (item) {
            case R.string.service_birthday_isremind:
                boolean enabled = false;
                if (((ToggleButton) view).isChecked()) {
                    scheduleReminder();
                    enabled = true;
                } else {
                    if (ThemeHelper.isNotEmpty(alarmManager)) {
                        alarmManager.cancel(alarmIntent);
                    }
                    enabled = false;
                }
                settings.setRemindEnabled(enabled);
                break;
            default:
                break;
        }
        MainTabActivity.getInstance().getAppState().setSoftwareSettings(settings);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10111 with non-null data is handled; the result code is not checked.
        // The ringtoneUri field is updated before scheduleReminder runs, so the receiver's static
        // ringtone gets the new value.
        if (ThemeHelper.isNotEmpty(data)) {
            switch (requestCode) {
                case 10111:
                    Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    settings = MainTabActivity.getInstance().getAppState().getSoftwareSettings();
                    // Picking a ringtone stores it and calls scheduleReminder when the
                    // reminder is enabled.
                    ringtoneUri = uri.toString();
                    settings.setRingtoneUri(uri.toString());
                    MainTabActivity.getInstance().getAppState().setSoftwareSettings(settings);
                    if (settings.isRemindEnabled()) {
                        scheduleReminder();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.setting, null);
        setContentView(rootView);
        context = this;
        container = (LinearLayout) findViewById(R.id.setting_layout_id);
        settings = MainTabActivity.getInstance().getAppState().getSoftwareSettings();
        // 初始化定时
        Intent birthdayRemindintent = new Intent(this, BirthdayRemindReceive.class);
        // Request code 0 with FLAG_IMMUTABLE; scheduleReminder and the toggle both use this one
        // intent.
        alarmIntent = PendingIntent.getBroadcast(context, 0, birthdayRemindintent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 初始化配置
        if (StringUtils.isNotEmpty(settings.getRemindTime())
                && !"null".equals(settings.getRemindTime())) {
            remindTime = settings.getRemindTime();
            // 时间格式01:00,10:07类型
            String[] times = remindTime.split(":");
            if (times.length == 2) {
                if (times[0].equals("00")) {
                    remindHour = 0;
                } else {
                    remindHour = Integer.parseInt(times[0]);
                }
                if (times[1].equals("00")) {
                    remindMinute = 0;
                } else {
                    remindMinute = Integer.parseInt(times[1]);
                }
            }
        }
        if (StringUtils.isNotEmpty(settings.getRingtoneUri())) {
            ringtoneUri = settings.getRingtoneUri();
        }
        if (StringUtils.isNotEmpty(settings.getRemindType())
                && !"null".equals(settings.getRemindType())) {
            // The stored type is a decimal string parsed into the dialog's item index.
            remindType = Integer.parseInt(settings.getRemindType());
        }
        remindEnabled = settings.isRemindEnabled();
        ThemeHelper
                .setupTitleBar(context, rootView, R.string.service_birthday,
                        R.drawable.common_detail_return, R.drawable.common_bg);
        rebuildViews();
    }

}
