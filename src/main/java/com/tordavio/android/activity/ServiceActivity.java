/*
 * Builds a settings screen of grouped rows and routes each row tap to a dialog, another activity
 * or a background task. rebuildViews clears the container and rebuilds four sections, choosing the
 * login-dependent rows by whether GmipConfig.umpClient is null. It runs on create, on every start
 * and after logout, so the rows follow the current login state. Each row reports taps to
 * onIndexedClick, which switches on the string resource id the row was built with. Account actions
 * check for a client first and then for network before opening anything. Logout wipes cached
 * miniblog data and stored account properties, nulls the client and rebuilds the screen.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.activity.miniblog.MiniBlogActivity;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.service.contact.BlacklistDao;
import com.tordavio.android.service.contact.MiniblogAvatarDao;
import com.tordavio.android.service.contact.MiniblogDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.DialogUtils;
import com.tordavio.android.util.LoginController;
import com.tordavio.android.util.NetworkHelper;
import com.tordavio.android.util.PhonebookSyncManager;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.IndexedClickListener;
import com.tordavio.android.view.ServiceView;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivity extends BaseActivity implements IndexedClickListener {
    public static final int MODE_DEFAULT = 0x01;
    private final int ACTION_CARD_TITLE = 0x100;                    // 名片夹主标题
    private final int ACTION_USER_LOGIN = 0x101;                    // 用户注册登陆
    private final int ACTION_SOFTWARE = 0x102;                      // 软件设置
    private final int ACTION_BLACK_LIST = 0x114;                    // 黑名单
    private final int ACTION_SYNC_RESTORE = 0x115;                  // 同步与还原
    private final int ACTION_PASSWORD = 0x116;                      // 修改密码
    private final int ACTION_LOGOUT = 0x117;                        // 注销
    private final int ACTION_SHARE = 0x118;                         // 分享
    private final int ACTION_ABOUT = 0x119;                         // 关于
    private final int ACTION_UPDATE = 0x120;                        // 检查更新
    private final int ACTION_FEEDBACK = 0x121;                      // 反馈
    public Context context;
    private View rootView;
    ProgressDialog progressDialog;
    private LayoutInflater inflater;
    private LoginController loginGuard;
    private PhonebookSyncManager tabHelper;
    private LinearLayout layoutContainer;
    private NetworkHelper permissionChecker;
    /**
     * Registers this activity as the row's listener, so every tap arrives in onIndexedClick; the
     * switch there matches the same title ids passed here.
     */
    private ServiceView createItem(int title, int icon, boolean arrow, boolean state) {
        ServiceView view = new ServiceView(context, title, icon, arrow, state);
        view.setListener(this);
        return view;
    }

    /**
     * A null URL or a zero file size counts as a failed update check and only shows a toast;
     * otherwise both values go to ServiceUpdateStartThread.
     */
    void startUpdate(String exeUrl, int filesize) {
        if (exeUrl == null || filesize == 0) {
            Toast.makeText(context, getText(R.string.service_update_failure),
                    Toast.LENGTH_SHORT).show();
        } else {
            new ServiceUpdateStartThread(this, exeUrl, filesize).start();
        }
    }

    /**
     * Each section in rebuildViews gets one of these vertical groups with the shared settings
     * background.
     */
    private LinearLayout createSectionLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.setting_layout);
        return layout;
    }

    public static final int MAX_SIZE = 512;

    /**
     * Checks in a fixed order: with no client it shows the login dialog, with no network it shows
     * the network error, and only then does it inflate the form. FeedbackCountWatcher updates the
     * count view as the info text changes, and the OK button hands both fields to
     * ServiceFeedbackListener.
     */
    private void showFeedbackDialog() {
        if (GmipConfig.umpClient == null) {
            loginGuard.showLoginDialog();
        } else {
            if (!permissionChecker.isNetworkAvailable()) {
                permissionChecker.showNetworkError();
            } else {
                View view = inflater.inflate(R.layout.setting_feedback, null);
                TextView countView = (TextView) view.findViewById(R.id.service_feedback_count);
                EditText infoEdit = (EditText) view.findViewById(R.id.service_feedback_info);
                infoEdit.addTextChangedListener(new FeedbackCountWatcher(this, countView));
                EditText addressEdit = (EditText) view.findViewById(R.id.service_feedback_address);
                new AlertDialog.Builder(this).setTitle(R.string.service_feedback).setView(view)
                        .setPositiveButton(R.string.service_feedback_ok,
                                new ServiceFeedbackListener(this, infoEdit, addressEdit))
                        .show();
            }
        }
    }

    private void showAboutDialog() {
        // The about text is a format pattern whose placeholder receives the version from
        // GmipConfig.
        String aboutMsg = getResources().getText(R.string.about).toString();
        new AlertDialog.Builder(this).setTitle(R.string.service_about)
                .setMessage(String.format(aboutMsg, GmipConfig.getVersion())).show();
    }

    /**
     * Uses the same login-then-network gate as the feedback dialog; the old, new and confirm
     * fields all go to ServicePasswordListener on the OK button.
     */
    private void showPasswordDialog() {
        if (GmipConfig.umpClient == null) {
            loginGuard.showLoginDialog();
        } else {
            if (!permissionChecker.isNetworkAvailable()) {
                permissionChecker.showNetworkError();
            } else {
                View view2 = inflater.inflate(R.layout.setting_password, null);
                EditText oldPassText = (EditText) view2.findViewById(R.id.first_password_value);
                EditText newPassText = (EditText) view2.findViewById(R.id.password_new_value);
                EditText confirmText = (EditText) view2.findViewById(R.id.password_second_value);
                new AlertDialog.Builder(this).setTitle(R.string.service_password)
                        .setView(view2).setPositiveButton(R.string.service_password_ok,
                                new ServicePasswordListener(this, oldPassText, newPassText,
                                        confirmText))
                        .show();
            }
        }
    }

    private void shareApp() {
        // Opens the SMS composer with the share text prefilled under the extra key "content".
        Intent intent = new Intent(context, SmsComposeActivity.class);
        intent.putExtra("content", getString(R.string.share_message));
        startActivity(intent);
    }

    private void openSoftwareSettings() {
        Intent intent = new Intent();
        intent.setClass(this, SettingSoftWareActivity.class);
        startActivity(intent);
    }

    /**
     * Fills in a display name for each stored blacklist number before showing the list. Each entry
     * is checked against every contact phone, by exact string equality or by
     * PhoneNumberUtils.compare, which also accepts numbers that differ only in formatting. For
     * example, a stored "+8613800000000" can match a contact number "13800000000". The first
     * matching contact's display name is used.
     */
    private void openBlackList() {
        BlacklistDao dao = new BlacklistDao(this);
        ArrayList<BlackListEntry2> blackList = (ArrayList<BlackListEntry2>) dao.findAll();
        for (BlackListEntry2 blackListEntry : blackList) {
            // The labelled break leaves both the phone loop and the contact loop, so the first
            // matching contact wins and later contacts are not checked.
            contactLoop:
            for (Contact contact : (List<Contact>) ContactManager.getInstance(getApplicationContext())
                    .getContacts()) {
                if (contact.getPhones() != null) {
                    for (PhoneEntry phone : contact.getPhones()) {
                        if (blackListEntry.getPhoneNumber().equals(phone.getPhoneNumber())
                                || PhoneNumberUtils.compare(blackListEntry.getPhoneNumber(),
                                        phone.getPhoneNumber())) {
                            blackListEntry.setName(contact.getDisplayName());
                            break contactLoop;
                        }
                    }
                }
            }
            // If no contact matched and the entry still has no name, the number itself is shown in
            // its place.
            if (blackListEntry.getName() == null) {
                blackListEntry.setName(blackListEntry.getPhoneNumber());
            }
        }
        // The DAO is closed before the list is used. An empty list only shows a toast; otherwise
        // the named list goes to BlackListActivity under "blackList", with type "black".
        dao.close();
        if (blackList.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.no_black_list_content),
                    Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, BlackListActivity.class);
            intent.putExtra("blackList", blackList);
            intent.putExtra("type", "black");
            startActivity(intent);
        }
    }

    private void promptLogin() {
        loginGuard.showLoginDialog();
    }

    /**
     * Clears the avatar and miniblog caches and the stored account properties, then drops the
     * in-memory client. If MiniBlogActivity's static handler exists, it is sent a message with
     * what 0x1001. The final rebuild shows the register/login row again and hides the system
     * section.
     */
    final void logout() {
        MiniblogAvatarDao avatarDao = new MiniblogAvatarDao(context);
        avatarDao.clearAll();
        avatarDao.close();
        MiniblogDao miniblogDao = new MiniblogDao(context);
        miniblogDao.clearWasEmpty();
        miniblogDao.close();
        PropertyDao propertyDao = new PropertyDao(context);
        // This must run before umpClient is set to null below, because it calls toBytes on the
        // client.
        propertyDao.setProperty("oldaccount", GmipConfig.umpClient.toBytes());
        propertyDao.deleteProperty("profile");
        propertyDao.deleteProperty("lastbackuptimestamp");
        propertyDao.deleteProperty("account");
        propertyDao.deleteProperty("phonebookversion");
        propertyDao.deleteProperty("signatorversion");
        propertyDao.deleteProperty("syncsetting");
        propertyDao.deleteProperty("logintime");
        propertyDao.close();
        GmipConfig.umpClient = null;
        if (MiniBlogActivity.mainHandler != null) {
            Message message = MiniBlogActivity.mainHandler.obtainMessage();
            message.what = 0x1001;
            MiniBlogActivity.mainHandler.sendMessage(message);
        }
        rebuildViews();
    }

    /**
     * Only asks for confirmation: OK is handled by ServiceRetryClickListener and cancel by
     * ServiceNoOpClickListener.
     */
    private void confirmLogout() {
        new AlertDialog.Builder(context).setTitle(R.string.service_logout)
                .setMessage(R.string.service_logout_confirm)
                .setPositiveButton(android.R.string.ok, new ServiceRetryClickListener(this))
                .setNegativeButton(android.R.string.cancel, new ServiceNoOpClickListener(this))
                .show();
    }

    /**
     * Card details need both a logged-in client and a network, checked in that order.
     */
    private void openCardDetail() {
        if (GmipConfig.umpClient == null) {
            loginGuard.showLoginDialog();
        } else {
            if (!permissionChecker.isNetworkAvailable()) {
                permissionChecker.showNetworkError();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, CardDetailActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Needs a network but not a login. The progress dialog is kept in the package-visible field
     * rather than a local, so it stays reachable after this method returns while ServiceTaskThread
     * runs with ServiceUpdateCallback.
     */
    private void checkUpdate() {
        if (!permissionChecker.isNetworkAvailable()) {
            permissionChecker.showNetworkError();
        } else {
            progressDialog = null;
            progressDialog = DialogUtils.createProgressDialog(
                    getString(R.string.service_updateclient_waiting), context);
            progressDialog.show();
            ServiceUpdateCallback updateCallback = new ServiceUpdateCallback(this);
            new ServiceTaskThread(this, updateCallback).start();
        }
    }

    private void openSyncBackup() {
        Intent intent = new Intent(this, SettingSyncBackupActivity.class);
        startActivity(intent);
    }

    private void openBirthdaySettings() {
        Intent settingBirthday = new Intent();
        settingBirthday.setClass(this, SettingBirthday.class);
        startActivity(settingBirthday);
    }

    /**
     * Safe to call repeatedly, because the container is emptied before the sections are added.
     * ServiceView.itemCount is a static counter shared by all rows and is reset to 0 before each
     * section, so whatever ServiceView derives from it starts over per section. params1 differs
     * from params0 only by a 1-pixel bottom margin.
     */
    public void rebuildViews() {
        ThemeHelper.setupTitleBar(context,
                rootView,
                R.string.service_title_service,
                R.drawable.common_detail_return,
                R.drawable.common_bg);

        // 名片夹布局
        LinearLayout card_layout = null;
        card_layout = createSectionLayout();
        ServiceView.itemCount = 0;
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params0.leftMargin = 1;
        params0.rightMargin = 1;
        params0.topMargin = 1;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = 1;
        params1.rightMargin = 1;
        params1.topMargin = 1;
        params1.bottomMargin = 1;
        card_layout.addView(createItem(R.string.service_card_title, R.drawable.icon, false,
                false), params0);
        card_layout.addView(createItem(R.string.service_sync_restore, R.drawable.icon, false,
                false), params0);
        // The register/login row appears only while no client is logged in.
        if (GmipConfig.umpClient == null) {
            card_layout
                    .addView(createItem(R.string.service_user_register_login, R.drawable.icon,
                            false, false), params1);
        }
        // 软件设置布局
        LinearLayout software_layout = null;
        software_layout = createSectionLayout();
        ServiceView.itemCount = 0;
        software_layout.addView(createItem(R.string.service_software, R.drawable.icon, false,
                false), params0);
        software_layout.addView(createItem(R.string.service_black_list, R.drawable.icon, false,
                false), params1);
        software_layout.addView(createItem(R.string.service_birthday, R.drawable.icon, false,
                false), params1);
        // 意见建议布局
        LinearLayout feedback_layout = null;
        feedback_layout = createSectionLayout();
        ServiceView.itemCount = 0;
        feedback_layout.addView(createItem(R.string.service_feedback, R.drawable.icon, false,
                false), params0);
        feedback_layout.addView(createItem(R.string.service_share, R.drawable.icon, false, false),
                params0);
        feedback_layout.addView(createItem(R.string.service_about, R.drawable.icon, false, false),
                params0);
        feedback_layout.addView(createItem(R.string.service_update, R.drawable.icon, false, false),
                params1);
        // 系统设置布局
        LinearLayout system_layout = null;
        // The system section starts GONE and becomes VISIBLE, with password and logout rows, only
        // when logged in. It is added to the container either way.
        system_layout = createSectionLayout();
        system_layout.setVisibility(View.GONE);
        ServiceView.itemCount = 0;
        if (GmipConfig.umpClient != null) {
            system_layout.setVisibility(View.VISIBLE);
            system_layout.addView(createItem(R.string.service_password, R.drawable.icon, false,
                    false), params0);
            system_layout.addView(createItem(R.string.service_logout, R.drawable.icon, false, false),
                    params1);
        }
        ServiceView.itemCount = 0;
        // Every section uses 20 pixels of top margin and 25 pixels on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 20;
        params.leftMargin = 25;
        params.rightMargin = 25;
        layoutContainer.removeAllViews();
        layoutContainer.addView(card_layout, params);
        layoutContainer.addView(software_layout, params);
        layoutContainer.addView(feedback_layout, params);
        layoutContainer.addView(system_layout, params);
        LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params7.bottomMargin = 30;
        // An empty layout with a 30-pixel bottom margin is added last as trailing space below the
        // final section.
        LinearLayout bottom_layout = new LinearLayout(context);
        layoutContainer.addView(bottom_layout, params7);
    }

    @Override
    public void onIndexedClick(View view, int item) {
        // item is the title resource id given to createItem, so each case is one row; ids without
        // a case are ignored.
        switch (item) {
            case R.string.service_card_title:
                openCardDetail();
                break;
            case R.string.service_user_register_login:
                promptLogin();
                break;
            case R.string.service_software:
                openSoftwareSettings();
                break;
            case R.string.service_black_list:
                openBlackList();
                break;
            case R.string.service_sync_restore:
                openSyncBackup();
                break;
            case R.string.service_password:
                showPasswordDialog();
                break;
            case R.string.service_logout:
                confirmLogout();
                break;
            case R.string.service_share:
                shareApp();
                break;
            case R.string.service_about:
                showAboutDialog();
                break;
            case R.string.service_update:
                checkUpdate();
                break;
            case R.string.service_feedback:
                showFeedbackDialog();
                break;
            case R.string.service_birthday:
                openBirthdaySettings();
                break;
            default:
                break;
        }
    }

    /**
     * Created when the activity is constructed and bound to it; package-visible so other classes
     * in the package can post to it.
     */
    Handler handler = new ServiceMessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rootView is kept because rebuildViews passes it to ThemeHelper to set up the title bar.
        rootView = LayoutInflater.from(this).inflate(R.layout.setting, null);
        setContentView(rootView);
        inflater = LayoutInflater.from(this);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // context, loginGuard, layoutContainer and permissionChecker must all be set before
        // rebuildViews, which uses them through createItem and the click handlers.
        context = this;
        // dataManager is an inherited field from BaseActivity.
        tabHelper = new PhonebookSyncManager(this, dataManager);
        loginGuard = new LoginController(context);
        layoutContainer = (LinearLayout) findViewById(R.id.setting_layout_id);
        permissionChecker = new NetworkHelper(context);
        rebuildViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("onDestroy===========", "settingActivity onDestroy=====");
        // A static call on PhonebookSyncManager made during teardown, not tied to the tabHelper
        // instance.
        PhonebookSyncManager.dismissProgress();
    }

    @Override
    protected void onStart() {
        // Rebuilds before super.onStart, so coming back from the login screen or other screens
        // shows the current login state; on first launch the rows are therefore built twice, once
        // in onCreate and once here.
        rebuildViews();
        super.onStart();
    }
}
