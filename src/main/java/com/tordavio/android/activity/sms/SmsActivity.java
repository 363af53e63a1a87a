/*
 * Shows the SMS conversation list under a header bar, with a group strip that switches the list
 * between five modes (indexes 0 to 4). A group switch either starts an asynchronous load through
 * the query handler (index 0) or reloads the list adapter synchronously and shows its count. Index
 * 2 also shows a password panel in place of the list. Search text is filtered by the adapter in
 * local-filter modes and through the query handler otherwise. Listeners registered in onCreate are
 * removed in onDestroy, and two static fields let other code ask for a group to be reselected when
 * the window regains focus.
 */
package com.tordavio.android.activity.sms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.BaseActivity;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.contacts.SmsHelper;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.DialogUtils;
import com.tordavio.android.util.Md5Utils;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.SmsListAdapter;
import com.tordavio.android.view.GroupListView;
import com.tordavio.android.view.SmsListView;
import com.tordavio.android.widget.MenuDialog;
import com.tordavio.android.widget.MenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Most view fields are package-private so the listener and runnable classes built with this
 * activity can reach them directly.
 */
public class SmsActivity extends BaseActivity {

	/**
	 * Token for the conversation query; switchGroup cancels it before changing groups so a late
	 * result cannot fill the list for the group being left.
	 */
	public static final int QUERY_TOKEN = 1701;
	public static final int ALT_TOKEN = 1702;

	/**
	 * Static, so shared by every instance; onWindowFocusChanged reads both fields and clears
	 * restoreSelection, so one request reselects the group only once.
	 */
	public static boolean restoreSelection = false;
	public static int selectedIndex = 0;

	private SmsDataObserver observer;
	private ContactsIndexListener changeListener;
	private SmsLoadedListener loadedListener;

	SmsConversationQueryHandler queryHandler;
	SmsHelper smsController;
	/**
	 * One list instance is reused: queryConversations clears and refills it, so the reference
	 * given to smsListView.setItems3 in onCreate keeps seeing fresh contents.
	 */
	private List conversations;
	private List groups;
	int searchLength;
	String currentKeyword;
	ProgressDialog progressDialog;
	Context context;
	private LinearLayout titleTopLayout;
	private ImageView arrowRight;
	TextView titleName;
	ImageView titleIcon;
	LinearLayout groupLayout;
	GroupListView groupListView;
	ImageView groupDividingLine;
	SmsListView smsListView;
	LinearLayout secretPasswordLayout;
	TableRow oldPasswordRow;
	TableRow secondPasswordRow;
	private Button secretOkButton;
	TextView secretInputText;
	EditText oldPasswordInput;
	EditText passwordInput;
	EditText confirmPasswordInput;
	/**
	 * When searchAllowed is false, a search key press only sets pendingSearch instead of opening
	 * the search field.
	 */
	boolean searchAllowed = true;
	boolean pendingSearch = false;
	/**
	 * One-shot flag: onResume posts refreshRunnable once and then resets it.
	 */
	boolean resumeRefresh = false;
	EditText searchEdit;
	LinearLayout deleteButtonLayout;

	private View.OnClickListener arrowClickListener = new ToggleVisibilityListener(this);
	private View.OnClickListener addGroupClickListener = new ComposeClickListener(this);
	private AdapterView.OnItemClickListener groupItemClickListener = new SmsItemClickListener(this);
	private AdapterView.OnItemLongClickListener groupItemLongClickListener = new SmsItemLongClickListener(this);
	private View.OnClickListener secretOkListener = new SecretPasswordSubmitListener(this);
	private AbsListView.OnScrollListener scrollListener = new SmsScrollListener(this);
	private TextWatcher searchTextWatcher = new searchWatcherAction(this);
	LinearLayout deleteLayout;
	private View.OnClickListener deleteClickListener = new SmsClearClickListener(this);
	/**
	 * Created with no Looper argument, so it posts to the thread that constructs the activity,
	 * which is the main thread.
	 */
	final Handler handler = new Handler();
	final Runnable refreshRunnable = new SmsReloadRunnable(this);
	final Runnable reloadRunnable = new SmsRefreshRunnable(this);

	/**
	 * menuIcons holds four drawables, and menuLabels comes from R.array.sms_menu; both go to
	 * MenuDialog, and onMenuOpened reuses them if the dialog is null.
	 */
	private int menuIcons[];
	private String menuLabels[];
	private MenuDialog menuDialog;
	private MenuItemClickListener menuItemListener = new SmsMenuItemListener(this);
	boolean clearPending = false;
	private View.OnClickListener deleteActionListener = new SmsSelectionActionListener(this);

	/**
	 * Must run after setContentView, since every lookup goes through findViewById, and before
	 * queryConversations, which needs the conversations list created here.
	 */
	private void initViews() {
        context = this;
		smsController = new SmsHelper(context);

		titleTopLayout = (LinearLayout) findViewById(R.id.sms_title_top);
		titleTopLayout.setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
		
		arrowRight = (ImageView) findViewById(R.id.arrow_right);
		arrowRight.setOnClickListener(arrowClickListener);
		arrowRight.setImageResource(R.drawable.arrow_right_sms_icon);
		arrowRight.setBackgroundResource(R.drawable.tab_button_);
		
		titleName = (TextView)findViewById(R.id.title_top_name);
		titleName.setText(context.getString(R.string.my_sms));
		titleIcon = (ImageView)findViewById(R.id.title_top_icon);
		titleIcon.setImageResource(R.drawable.contact_list_add);
		titleIcon.setBackgroundResource(R.drawable.common_bg);
		titleIcon.setOnClickListener(addGroupClickListener);

		groupLayout = (LinearLayout)findViewById(R.id.sms_group_layout);
		groupListView = (GroupListView)findViewById(R.id.group_listview);
		groupListView.setGroupIndex(1);
		groupListView.setGroups(smsController.buildSmsGroups());
		groupListView.setOnItemClickListener(groupItemClickListener);
		groupListView.setOnItemLongClickListener(groupItemLongClickListener);
		
		groupDividingLine = (ImageView)findViewById(R.id.sms_group_dividing_line);
		groupDividingLine.setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
		smsListView = (SmsListView)findViewById(R.id.sms_listview);
		
		LinearLayout listHeader = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.common_search_top, null);
		// The search header is added as a non-selectable first row, so setSelection(0) in
		// showSearchInput scrolls it into view.
		smsListView.addHeaderView(listHeader, null, false);
		smsListView.setSelector(R.drawable.null_view);
		// Later code calls getAdapter() on this list without a null check (switchGroup,
		// verifyAndSetPassword, onRestart), so the adapter has to be set up here.
		smsListView.ensureAdapter();
		smsListView.setOnScrollListener(scrollListener);
		
		secretPasswordLayout = (LinearLayout)findViewById(R.id.sms_secret_input_password);
		oldPasswordRow = (TableRow)findViewById(R.id.sms_secret_old_table);
		secondPasswordRow = (TableRow)findViewById(R.id.sms_secret_second_table);
		secretOkButton = (Button)findViewById(R.id.sms_secret_input_ok);
		secretOkButton.setOnClickListener(secretOkListener);
		secretInputText = (TextView)findViewById(R.id.sms_secret_input_text);
		oldPasswordInput = (EditText)findViewById(R.id.sms_secret_old_password);
		passwordInput = (EditText)findViewById(R.id.sms_secret_password);
		confirmPasswordInput = (EditText)findViewById(R.id.sms_secret_password_second);
		// The search field, count text and delete layout are looked up on the inflated header
		// itself, because that header is attached to the list and not to the content layout.
		searchEdit = (EditText)listHeader.findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(searchTextWatcher);
		searchCountText = (TextView)listHeader.findViewById(R.id.search_text);
		
		deleteLayout = (LinearLayout)listHeader.findViewById(R.id.delete_layout);
		deleteLayout.setOnClickListener(deleteClickListener);
		queryHandler = new SmsConversationQueryHandler(this, getContentResolver());
		conversations = new ArrayList();
		deleteButtonLayout = (LinearLayout)findViewById(R.id.sms_delete_button_layout);
		// All four delete-bar buttons share one listener.
		findViewById(R.id.sms_delete_ok).setOnClickListener(deleteActionListener);
		findViewById(R.id.sms_delete_cancel).setOnClickListener(deleteActionListener);
		findViewById(R.id.sms_delete_selectAll).setOnClickListener(deleteActionListener);
		findViewById(R.id.sms_delete_select_reverse).setOnClickListener(deleteActionListener);
	}
	
	/**
	 * changeListener is registered as a load listener and loadedListener as a change listener;
	 * onDestroy removes each from the same registry it was added to.
	 */
	private void initListeners() {
		observer = new SmsDataObserver(this);
		// The observer registers itself under the key "sms" and is removed again in onDestroy.
		observer.addListener("sms", observer);

		changeListener = new ContactsIndexListener(this);
		dataManager.addLoadListener(changeListener);
		loadedListener = new SmsLoadedListener(this);
		dataManager.addChangeListener(loadedListener);
	}

	TextView searchCountText;

	// Stores the hashed secret password when both entries match
	void verifyAndSetPassword(String password, String confirmation) {
		// Plain string comparison, so password must be non-null. An empty pair matches too and is
		// stored like any other password.
		if (password.equals(confirmation)) {
			PropertyDao propertyDao = new PropertyDao(context);
			// Only the value from Md5Utils.md5Hex is kept; switchGroup checks only whether this
			// key exists to decide which rows to show.
			propertyDao.setProperty("smssecretpassword", Md5Utils.md5Hex(password));
			propertyDao.close();
			passwordInput.setText("");
			smsListView.setVisibility(View.VISIBLE);
			secretPasswordLayout.setVisibility(View.INVISIBLE);
			SmsListAdapter smsAdapter = smsListView.getAdapter();
			// Reloads the adapter in the current mode with no keyword, now that the list is
			// visible again.
			smsAdapter.loadCursor(null, smsListView.getMode(), null); 
			secretInputText.setVisibility(View.GONE);
			DialogUtils.showMessageDialog(R.string.sms_group_setting_new_password_sucess, R.string.sms_group_setting_new_password_sucess_message, context);
			smsController.hideKeyboard();
		} else
			DialogUtils.showTitleDialog(context.getString(R.string.service_register_error_validate), context);
	}
	
	final void clearPasswordInputs() {
		oldPasswordInput.setText("");
		passwordInput.setText("");
		confirmPasswordInput.setText("");
	}
	
	/**
	 * Refills the shared list first so the adapter's notify sees the new contents; the null check
	 * covers a list that has no adapter yet.
	 */
	final void refreshConversations() {
		queryConversations();
		SmsListAdapter smsAdapter = smsListView.getAdapter();
		if (smsAdapter != null)
			smsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Synchronized on the activity, so a concurrent caller cannot interleave between the clear and
	 * the refill. If the manager returns null contacts, the list stays empty.
	 */
	private synchronized List queryConversations() {
		conversations.clear();

		List contacts = ContactManager.getInstance(getApplicationContext()).getContacts();
		if (contacts != null) {
			conversations.addAll(contacts);
		}
		
		return conversations;
	}

	public void showSearchInput() {
		smsListView.setSelection(0);
		searchEdit.requestFocus();
		
		// Focus is requested before the soft keyboard is shown, so the keyboard attaches to the
		// search field.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEdit, 0);
	}

	/**
	 * Does nothing while the adapter is in selection mode or when index already equals the list's
	 * mode, so tapping the current group again is a no-op.
	 */
	public void switchGroup(SortOrderEntry group, int index) {
		SmsListAdapter smsAdapter0 = smsListView.getAdapter();
		if (!smsAdapter0.isSelectionMode() && index != smsListView.getMode()) {
			queryHandler.cancelOperation(QUERY_TOKEN);
			if (searchEdit.getText().length() > 0) {
				// The watcher is detached while the text is cleared, so clearing does not start a
				// filterConversations call for the group being left.
				searchEdit.removeTextChangedListener(searchTextWatcher);
				searchEdit.setText("");
				searchEdit.addTextChangedListener(searchTextWatcher);
			}
			secretPasswordLayout.setVisibility(View.INVISIBLE);

			// Stays 0 for index 0, because that load runs asynchronously. For index 3, if
			// loadCursor returns 12, the counter reads the sms_conversation_count string followed
			// by "12".
			int count = 0;
			if (index == 0) {
				smsController.loadConversations(queryHandler);
			} else {
				smsListView.setVisibility(View.VISIBLE);
				if (index == 1) {
					SmsListAdapter smsAdapter = smsListView.getAdapter();
					count = smsAdapter.loadCursor(null, index, null);
				} else if (index == 2) {
					// The secret group hides the list and the old-password row and shows the
					// password panel. With a stored password, only the single entry row remains;
					// without one, the prompt text asks for a new password.
					oldPasswordRow.setVisibility(View.GONE);
					smsListView.setVisibility(View.INVISIBLE);
					SmsListAdapter smsAdapter = smsListView.getAdapter();
					count = smsAdapter.loadCursor(null, index, null);
					secretPasswordLayout.setVisibility(View.VISIBLE);
					PropertyDao propertyDao = new PropertyDao(context);
					String setting = (String)propertyDao.getProperty("smssecretpassword");
					propertyDao.close();
					if (setting != null) {
						secondPasswordRow.setVisibility(View.GONE);
						secretInputText.setVisibility(View.GONE);
					} else {
						secretInputText.setText(context.getString(R.string.sms_group_setting_secret_password));
						secretInputText.setVisibility(View.VISIBLE);
					}
					// Inputs are cleared each time the group is entered, so no earlier entry stays
					// on screen.
					clearPasswordInputs();
				} else if (index == 3) {
					SmsListAdapter smsAdapter = smsListView.getAdapter();
					count = smsAdapter.loadCursor(null, index, null);
				} else if (index == 4) {
					SmsListAdapter smsAdapter = smsListView.getAdapter();
					count = smsAdapter.loadCursor(null, index, null);
				}
			}
			
			// Index 0 uses the current theme color, while every other group takes its color from
			// its weight.
			if (index == 0) {
				titleTopLayout.setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
				groupDividingLine.setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
			} else {
				titleTopLayout.setBackgroundResource(ThemeHelper.getColorDrawable(group.getWeight()));
				groupDividingLine.setBackgroundResource(ThemeHelper.getColorDrawable(group.getWeight()));
			}
			titleName.setText(group.getNickname());
			groupListView.setSelectedIndex(index);
			groupListView.getAdapter().notifyDataSetChanged();
			searchCountText.setText(context.getString(R.string.sms_conversation_count) + count );
		}
	}
	
	/**
	 * searchLength keeps the keyword length. In local-filter modes the adapter filters and the
	 * count updates at once; otherwise the query handler searches asynchronously and this method
	 * leaves the count unchanged.
	 */
	public void filterConversations(String keyword) {
		searchLength = keyword.length();
		if (ContactService.isLocalFilterMode(smsListView.getMode())) {
			SmsListAdapter smsAdapter = smsListView.getAdapter();
			int count = smsAdapter.loadCursor(null, smsListView.getMode(), keyword);
			searchCountText.setText(context.getString(R.string.sms_conversation_count) + count);
		} else {
			smsController.searchConversations(queryHandler, keyword);
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.sms_list_frame);
		
		initViews();
		initListeners();
		// Runs after initViews, which creates the conversations list, and after initListeners.
		smsListView.setItems3(queryConversations());
		
		Intent intent = getIntent();
		// Defaults to 0. Value 0 sets mode 0 and starts the asynchronous load, and 2 goes through
		// switchGroup. Any other value leaves the list as initViews set it up.
		int groupIndex = intent.getIntExtra("groupIndex", 0);
		// Rebuilds the groups and replaces the list set in initViews, so groups and the strip hold
		// the same entries that switchGroup indexes into.
		groups = smsController.buildSmsGroups();
		groupListView.setGroups(groups);
		if (groupIndex == 0) {
			smsListView.setMode(0);
			smsController.loadConversations(queryHandler);
		} else if (groupIndex == 2) {
			switchGroup((SortOrderEntry) groups.get(groupIndex), groupIndex);
		}
		
		menuIcons = new int[] {R.drawable.sms_menu_new ,R.drawable.menu_delete_icon, 
				R.drawable.common_menu_setting, R.drawable.common_service};
		menuLabels = getResources().getStringArray(R.array.sms_menu);
		menuDialog = new MenuDialog(context, menuIcons, menuLabels);
		menuDialog.setItemClickListener(menuItemListener);
		menuDialog.setOnKeyListener(new MenuKeyDismissListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// One placeholder item makes the system call onMenuOpened, which shows the custom
		// MenuDialog instead.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both registrations from initListeners, each on the same object it was added to.
		observer.removeListener(observer);
		dataManager.removeLoadListener(changeListener);
		dataManager.removeChangeListener(loadedListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case 84: // KEYCODE_SEARCH
			if (searchAllowed) {
				showSearchInput();
			} else {
				pendingSearch = true;
			}
			result = true;
			break;
		case 4: // KEYCODE_BACK
			// 0 is View.VISIBLE; while the group strip is open, back closes it and its divider
			// instead of leaving.
			if (groupLayout.getVisibility() == 0) {
				groupLayout.setVisibility(View.GONE);
				groupDividingLine.setVisibility(View.GONE);
				result = true;
			} else {
				// Back with the strip closed passes to the superclass, but result stays false.
				super.onKeyDown(keyCode, event);
			}
			break;
		default:
			super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onMenuOpened(int keyCode, Menu paramMenu) {
        super.onMenuOpened(keyCode, paramMenu);
        SmsListAdapter smsAdapter = smsListView.getAdapter();
		// 4 is View.INVISIBLE, the state switchGroup gives the list in the secret group, so no
		// menu opens there or during selection mode. Returning false keeps the system menu from
		// opening.
		if ((smsAdapter == null || !smsAdapter.isSelectionMode()) && smsListView.getVisibility() != 4) {
			if (menuDialog == null)
				menuDialog = new MenuDialog(context, menuIcons, menuLabels);
			else
				menuDialog.showWithTitle(null);
		}
        
		return false;
	}
	
	@Override
	protected void onPause() {
		// The dialog is cancelled so it does not stay open over a paused activity.
		if (menuDialog.isShowing())
			menuDialog.cancel();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Outside local-filter modes the header bar and divider take the current theme color again
		// and the group strip redraws; the conversation adapter is refreshed in every case.
		if (smsListView != null && !ContactService.isLocalFilterMode(smsListView.getMode())) {
			groupDividingLine.setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
			titleTopLayout.setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
			groupListView.getAdapter().notifyDataSetChanged();
		}
		
		SmsListAdapter smsAdapter = smsListView.getAdapter();
		smsAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (resumeRefresh) {
			handler.post(refreshRunnable);
			resumeRefresh = false;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        // Groups are rebuilt before the lookup, so selectedIndex must be a valid index in that
        // list. switchGroup still ignores it if it equals the current mode.
        if (hasFocus && restoreSelection) {
        	restoreSelection = false;
			List<SortOrderEntry> groups0 = smsController.buildSmsGroups();
			switchGroup(groups0.get(selectedIndex), selectedIndex);
        }
	}
	

}
