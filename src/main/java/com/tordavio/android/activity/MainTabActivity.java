package com.tordavio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.tordavio.android.R;
import com.tordavio.android.activity.miniblog.MiniBlogActivity;
import com.tordavio.android.activity.sms.SmsActivity;
import com.tordavio.android.application.AppConstants;
import com.tordavio.android.application.SettingsManager;
import com.tordavio.android.contact.model.BlackListEntry;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.contacts.IntentDispatcher;
import com.tordavio.android.contacts.LoadType;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.misc.SmsRecord;
import com.tordavio.android.gmip.data.ump.UserInfo;
import com.tordavio.android.gmip.support.AppPaths;
import com.tordavio.android.service.contact.BlacklistDao;
import com.tordavio.android.service.contact.CallLogDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.NetworkHelper;
import com.tordavio.android.widget.system.TabActivity;
import com.tordavio.android.widget.system.TabHost;
import com.tordavio.android.widget.system.TabItem;
import com.tordavio.android.widget.system.TabSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tab host whose dial, SMS and SNS tabs follow the software settings; the phonebook tab is always
 * present. It also watches the system call log.
 */
public class MainTabActivity extends TabActivity{

    /**
     * Set in onCreate and never cleared.
     */
    private static MainTabActivity instance;
    public static final int REQUEST_LOGIN = 0x1001;
    public static final int RESULT_LOGIN_EXIT = 0x1002;
    private static int screenWidth;
    private static int screenHeight;
    static SettingsManager appState;
    public static final int MAIN_REQUEST_CODE = 0x6F;
    TabHost tabHost;
    Context context;
    private Intent launchIntent;
    private boolean firstResume = true;
    private boolean needRefresh = false;
    String lastNumber,phoneName,mobileNumber;
    static int tabIndex = 0;
    long lastCallTime;
    private final String callsTabName = "calls";
    private final String smsTabName = "mms-sms";
    private final String contactsTabName = "contacts";
    final Handler viewUpdateHandler = new Handler();
    final Runnable updateResults = new MainTabNavigateRunnable(this);
    private final Runnable refreshRunnable = new MainTabLoadContactsRunnable(this);
    
    /**
     * While AppConstants.SHARED_VALUE holds a number, moves the newest matching call-log row that
     * is newer than the blacklist date out of the system log and into CallLogDao.
     */
    void saveLastCallRecord(Context context) {
        final String number = AppConstants.SHARED_VALUE;
        if (number != null) {
            TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int cellState = telMgr.getCallState();
            Log.e("state", cellState + "");
            BlacklistDao blacklistDao = new BlacklistDao(context);
            long lastTime = blacklistDao.getDate(number);
            blacklistDao.close();
            String[] callLogCol = { "_id", "number", "date", "name", "type"};
            String lastCallLogNumber = "";
            // Matches only on the last 11 characters, with a leading % so any prefix matches; a
            // 14-character number keeps its final 11.
            if (number.length() > 11) {
                lastCallLogNumber = number.substring(number.length() - 11);
            }
            else {
                lastCallLogNumber = number;
            }
    
            // Sorted by _id descending, so moveToFirst gives the newest row. Column indexes 0 to 4
            // follow callLogCol.
            Cursor callLogCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, callLogCol, "number like ? and date > ?", new String[] { "%" + lastCallLogNumber, String.valueOf(lastTime) }, "_id desc");
            BlackListEntry callLogEntry = null;
            if (callLogCursor.moveToFirst()) {
                Log.e("type", callLogCursor.getInt(4) + "");
                // Type 2 is CallLog.Calls.OUTGOING_TYPE; outgoing calls stay in the system log.
                if (callLogCursor.getInt(4) != 2) {
                    callLogEntry = new BlackListEntry();
                    callLogEntry.setNumber(callLogCursor.getString(1));
                    callLogEntry.setDate(callLogCursor.getLong(2));
                    callLogEntry.setName(callLogCursor.getString(3));
                    callLogEntry.setType(callLogCursor.getInt(4));
                    // The row is deleted by the _id read before the cursor is closed.
                    context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "_id=?", new String[] { String.valueOf(callLogCursor.getInt(0)) });
                }

            }
            callLogCursor.close();
            if (callLogEntry != null) {
                // SHARED_VALUE is cleared only once a row has been moved, so later call-log
                // changes try again until one is found.
                AppConstants.SHARED_VALUE = null;
                CallLogDao callLogDao = new CallLogDao(context);
                callLogDao.insert(callLogEntry);
                callLogDao.close();
                if (BlackListCallLogDetailActivity.getInstance() != null) {
                    Message msg = BlackListCallLogDetailActivity.getInstance().getHandler().obtainMessage();
                    msg.what = 256;
                    BlackListCallLogDetailActivity.getInstance().getHandler().sendMessage(msg);
                }
            }
        }
    }
    
    private void handleIntentAsync(final Intent intent) {
        new MainTabIntentThread(this, intent).start();
    }
    
    private void addTab(TabHost tabHost, int textId,int iconId ,final Intent intent) {
        TabSpec tabSpec = tabHost.getTabSpec(textId);
        TabItem tabLabel = new TabItem(this,tabHost,textId);
        tabLabel.setIcon(iconId);
        tabSpec.setIndicator(tabLabel);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }
    
    public static MainTabActivity getInstance() {
        return instance;
    }
    
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }
    
    final void checkUpdate() {
        boolean isNetworkAvailable = (new NetworkHelper(context))
                .isNetworkAvailable();
        if (isNetworkAvailable) {
            syncAccount();
        }
    }
    
    private void syncAccount() {
        new MainTabStatusListener(this, this).login(GmipConfig.umpClient);
    }
    
    private void createShortcut() {
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClassName(this, getClass().getName());
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // "duplicate" false asks the launcher not to add a second shortcut.
        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", false);
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.appname));      
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this,R.drawable.icon));
        sendBroadcast(intent);
    }
    
    private void ensureLocationData() {
        final File locateDataFile = new File(AppPaths.getFilePath("phonelocation.dat", this));
        // Copied only when the file is missing, on a separate thread so the UI is not blocked.
        if (!locateDataFile.exists()) {
            new MainTabStartThread(this).start();
        }
    }
    
    public void copyPhoneLocationData() {
        byte[] buffer = new byte[2048];
        try {
            InputStream is = this.getAssets().open("phonelocation.dat");
            File file = new File(AppPaths.getFilePath("phonelocation.dat", this));
            FileOutputStream os = new FileOutputStream(file);
            int count = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((count = is.read(buffer)) > 0) {
                os.write(buffer, 0, count);
            }
            os.close();
            is.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }
    
    public void selectTab( int index) {
        tabHost.setTabBarVisibility(index);
    }
    /**
     * Does nothing unless restart is true. The default tab is the phonebook: index 1 when the dial
     * tab is present, otherwise 0.
     */
    public void setupTabs(SoftwareSettings settings, boolean restart) {
        if (restart) {
            // This local variable hides the static tabIndex field.
            int tabIndex = 0;
            tabHost = getTabHost();
            tabHost.clearAllTabs();
            if (settings.isDialEnabled()) {
                this.addTab(tabHost, R.string.tab_dial, R.drawable.tab_call, new Intent(this, DialActivity.class));
                tabIndex++;
            }
            this.addTab(tabHost, R.string.tab_phonebook, R.drawable.tab_contact, new Intent(this, ContactsListActivity.class));
            tabHost.setDefaultTab(tabIndex);
            if (settings.isSmsEnabled()) {
                this.addTab(tabHost, R.string.tab_sms, R.drawable.tab_message, new Intent(this, SmsActivity.class));
            }
            if (settings.isSnsEnabled()) {
                this.addTab(tabHost, R.string.tab_sns, R.drawable.tab_sns, new Intent(this, MiniBlogActivity.class));
            }
            // On the first build the activity's own intent is used; onRestart resets launchIntent
            // to null, and onNewIntent sets it again.
            if (launchIntent == null) {
                launchIntent = getIntent();
            }
            if (getSelectedTabIndex() == 8) {
                selectTab(0);
            }
            handleIntentAsync(launchIntent);
            // intent action
            IntentDispatcher.handleWidgetIntent(launchIntent);
            // needRefresh is set in onResume when the stored "first" value is 1.
            if (needRefresh) {
                Message msg = new Message();
                msg.what = 20002;
                ContactsListActivity.getMessageHandler().sendMessage(msg);
            }
        }
        
    }
    
    public void uploadDeviceInfo(final SmsRecord smsRecord) {
        new MainTabContactSyncThread(this, smsRecord).start();
    }
    
    public SettingsManager getAppState() {
        return appState;
    }

    public SettingsManager getSettingsManager() {
        return appState;
    }
    
    /**
     * Shows the tab bar (View.VISIBLE is 0) and opens the tab at index.
     */
    public void switchTab(int index) {
        selectTab(0);
        tabHost.setDefaultTab(index);
    }
    
    public int getSelectedTabIndex() {
        return tabHost.getTabBarVisibility();
    }
    
    /**
     * Title is the device id, body the model, and content is APP_KEY + "_" + version.
     */
    public SmsRecord buildDeviceInfo() {
        SmsRecord smsRecord = new SmsRecord();
        smsRecord.setTitle(((TelephonyManager) getSystemService(
                Context.TELEPHONY_SERVICE)).getDeviceId());
        smsRecord.setBody(Build.MODEL);
        smsRecord.setPriority("hiapk");
        smsRecord.setContent(AppConstants.APP_KEY + "_"+ GmipConfig.getVersion());
        return smsRecord;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        // Finishes only when LoginActivity reports that the user left through Back.
        if(requestCode == REQUEST_LOGIN && resultCode ==RESULT_LOGIN_EXIT){
            finish();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(callLogObserver);
        super.onDestroy();
    }
    
    private MainTabContactObserver callLogObserver;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        MainTabContactObserver observer = new MainTabContactObserver(this, new Handler(), this);
        this.getContentResolver().registerContentObserver(
                CallLog.Calls.CONTENT_URI, false, observer);
        callLogObserver = observer;
        
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        instance = this;
        context = this;
        appState = new SettingsManager(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        boolean handle = false;
        // Back sends the user to the home screen instead of finishing, and returns true. Other
        // keys return false even though super has already run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent in = new Intent(Intent.ACTION_MAIN);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            in.addCategory(Intent.CATEGORY_HOME);
            startActivity(in);
            handle = true;
        }
        return handle;
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        launchIntent = intent;
        // A new intent can arrive before setupTabs has set tabHost.
        if (tabHost == null ) {
            tabHost = getTabHost();
        }
        handleIntentAsync(intent);
        IntentDispatcher.handleWidgetIntent(intent);
        super.onNewIntent(intent);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        SoftwareSettings settings = appState.getSoftwareSettings();
        // Settings are reloaded from storage when PropertyDao.enabled is false.
        if(!PropertyDao.enabled){
            settings = appState.loadSoftwareSettings();
        }

        boolean dirty = settings.isDirty();
        // Tabs are rebuilt only when the settings are dirty; the flag is then cleared and saved.
        setupTabs(settings, dirty);
        if (dirty) {
            settings.setDirty(false);
            appState.saveSoftwareSettings(settings);
        }
        launchIntent = null;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // This block runs once per activity instance.
        if(firstResume){
            firstResume = false;
            PropertyDao propertyDao= new PropertyDao(this);
            Integer first = (Integer)propertyDao.getProperty("first");
            // No "first" property means a first run: mark it, open login, then add the shortcut,
            // copy location data and upload device info.
            if (first == null) {
                propertyDao.setProperty("first", true);
                Intent accounts = new Intent();
                accounts.setClass(context, LoginActivity.class);
                startActivityForResult(accounts, REQUEST_LOGIN);           
                createShortcut();
                ensureLocationData();
                uploadDeviceInfo(buildDeviceInfo());
            }else if(first == 1){
                needRefresh =true;
            }
            
            // Contacts and groups are loaded only if ContactManager has none yet.
            if(ContactManager.getInstance(context).getContacts() == null) {
                ContactManager.getInstance(context).loadIfNeeded(LoadType.LOAD_CONTACTS_MAME);
                ContactManager.getInstance(context).clearGroupTable();
                ContactManager.getInstance(context).loadGroupContacts();
            }
            // Tabs are always rebuilt on the first resume.
            setupTabs(appState.loadSoftwareSettings(), true);
            // The stored account is restored only after a first run. Sync runs on its own thread,
            // and only when an account was decoded and the network is available.
            if(first!=null){
                byte[] accountBuf = (byte[])propertyDao.getProperty("account");
                GmipConfig.umpClient = (UserInfo) (new UserInfo()).fromBytes(accountBuf);
                if (GmipConfig.umpClient!=null) {
                    new MainTabLoadThread(this).start();
                }
            }
            // propertyDao stays open across this block because the account is read from it above.
            propertyDao.close();
        }
    }
       
}
