/*
 * Builds the sync and backup settings screen from two grouped cards of ServiceView rows. Taps are
 * routed by the row's title string id to backup, restore, sync history or the sync-mode dialog.
 * Backup, restore and the sync-mode dialog need GmipConfig.umpClient to be set and otherwise show
 * the login dialog. Backup and restore also check the network and show an error when it is
 * unavailable. onCreate must find contentLayout and create the three helpers before
 * buildSyncViews, and onPause disables the sync helper.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SyncSettings;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.util.LoginController;
import com.tordavio.android.util.NetworkHelper;
import com.tordavio.android.util.PhonebookSyncManager;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.IndexedClickListener;
import com.tordavio.android.view.ServiceView;

public class SettingSyncBackupActivity extends BaseActivity implements IndexedClickListener {
	private View contentView;
	private LinearLayout contentLayout;
	private Context context;
	/**
	 * Shows the backup and restore confirmations; built in onCreate with the dataManager inherited
	 * from BaseActivity, and disabled in onPause.
	 */
	private PhonebookSyncManager syncHelper;
	/**
	 * Checks network availability and shows the network error for both backup and restore.
	 */
	private NetworkHelper restoreHelper;
	private LoginController loginHelper;
	int syncMode = 0;

	/**
	 * Every row, whatever its toggle flags, reports through setListener to onIndexedClick; the
	 * flags are only handed on to ServiceView.
	 */
	private ServiceView createServiceView(int titleId, int drawableId, boolean hasToggleViews, boolean toggleSate) {
		ServiceView result = new ServiceView(context, titleId, drawableId, hasToggleViews, toggleSate);
		result.setListener(this);
		return result;
	}
	
	private void buildSyncViews() {
		ThemeHelper.setupTitleBar(context, contentView, R.string.service_sync_restore, 
				R.drawable.common_detail_return, R.drawable.common_bg);

		// Rows other than the last in a group get 1 px top and side margins but no bottom margin,
		// and layoutParam1 adds a 1 px bottom margin for the last row. Adjacent rows are therefore
		// separated by a single 1 px gap.
		LinearLayout.LayoutParams layoutParam=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.topMargin = 1;
		layoutParam.leftMargin = 1;
		layoutParam.rightMargin = 1;
		
		LinearLayout.LayoutParams layoutParam1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam1.topMargin = 1;
		layoutParam1.leftMargin = 1;
		layoutParam1.rightMargin = 1;
		layoutParam1.bottomMargin = 1;
		
		LinearLayout group1 = createGroupLayout();
		group1.addView(createServiceView(R.string.frame_sync_phonebook_backupbtn, R.drawable.icon, false, false), layoutParam);
		group1.addView(createServiceView(R.string.service_restore_phonebook, R.drawable.icon, false, false), layoutParam);
		group1.addView(createServiceView(R.string.service_sync_history, R.drawable.icon, false, false), layoutParam1);
		
		LinearLayout group2 = createGroupLayout();
		group2.addView(createServiceView(R.string.service_sync_setting, R.drawable.icon, false, false), layoutParam1);

		// Clears whatever the setting layout already holds before the two groups are added.
		contentLayout.removeAllViews();
		
		LinearLayout.LayoutParams groupLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		groupLayout.topMargin = 20; //设置边框间距
		groupLayout.leftMargin = 25; //设置边框间距
		groupLayout.rightMargin = 25; //设置边框间距
		
		contentLayout.addView(group1, groupLayout);
		contentLayout.addView(group2, groupLayout);
	}
	
	private LinearLayout createGroupLayout() {
		LinearLayout result = new LinearLayout(context);
		result.setOrientation(LinearLayout.VERTICAL);
		result.setBackgroundResource(R.drawable.setting_layout);
		return result;
	}
	
	/**
	 * Checks run in order: login first, then network. Only when both pass is
	 * ContactsListActivity.syncState reset to 0 and the restore confirmation shown.
	 */
	private void restorePhonebook() {
		if (GmipConfig.umpClient == null) {
			loginHelper.showLoginDialog();
		} else {
			if (restoreHelper.isNetworkAvailable()) {
				ContactsListActivity.syncState= 0;
				syncHelper.showRestoreConfirm();
			} else {
				restoreHelper.showNetworkError();
			}
		}
	}
	
	/**
	 * The saved sync mode becomes the checked position in R.array.setting_select_sync. The choice
	 * listener receives this activity, and the OK listener receives the settings object.
	 */
	private void showSyncSettingDialog() {
		if (GmipConfig.umpClient == null) {
			loginHelper.showLoginDialog();
		} else {
			SyncSettings settings = MainTabActivity.getInstance().getSettingsManager().getSyncSettings();
			int selectedItem = settings.getSyncMode();
			new AlertDialog.Builder(context)
			.setTitle(R.string.service_sync_remind)
			.setSingleChoiceItems(R.array.setting_select_sync, selectedItem, new SyncBackupChoiceListener(this))
			.setPositiveButton(android.R.string.ok,new SyncBackupApplyListener(this,settings))
			.setNegativeButton(android.R.string.cancel, new SyncBackupDismissListener(this))
			.show();
		}
	}
	
	private void openSyncHistory() {
		Intent intent = new Intent(this, SyncHistory.class);
		startActivity(intent);
	}
	
	/**
	 * Uses the same login-then-network gate as restorePhonebook but leaves
	 * ContactsListActivity.syncState unchanged.
	 */
	private void backupPhonebook() {
		if (GmipConfig.umpClient == null) {
			loginHelper.showLoginDialog();
		} else {
			if (restoreHelper.isNetworkAvailable()) {
				syncHelper.showSyncConfirm();
			} else {
				restoreHelper.showNetworkError();
			}
		}
	}

	/**
	 * The cases are the title ids given to createServiceView in buildSyncViews; any other id does
	 * nothing.
	 */
	@Override
	public void onIndexedClick(View view, int index) {
		switch (index) {
			case R.string.frame_sync_phonebook_backupbtn: {
				backupPhonebook();
				break;
			}
			case R.string.service_restore_phonebook: {
				restorePhonebook();
				break;
			}
			case R.string.service_sync_setting: {
				showSyncSettingDialog();
				break;
			}
			case R.string.service_sync_history: {
				openSyncHistory();
				break;
			}
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	contentView = LayoutInflater.from(this).inflate(R.layout.setting, null);
        setContentView(contentView);
        context = this;
        
		// buildSyncViews adds its groups to this layout, so this lookup must stay ahead of that
		// call.
		contentLayout = (LinearLayout)findViewById(R.id.setting_layout_id);
		loginHelper = new LoginController(context);
		syncHelper = new PhonebookSyncManager(this, this.dataManager);
		restoreHelper = new NetworkHelper(context);
		buildSyncViews();
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	syncHelper.setEnabled(false);
    }
}
