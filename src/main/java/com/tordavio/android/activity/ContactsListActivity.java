package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.adapter.ColorAdapter;
import com.tordavio.android.adapter.ContactAdapter;
import com.tordavio.android.api.ContactIndexer;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.contacts.LoadListener;
import com.tordavio.android.contacts.LoadType;
import com.tordavio.android.util.AttributionToast;
import com.tordavio.android.util.T9ContactFilter;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.GroupListView;
import com.tordavio.android.widget.MenuDialog;
import com.tordavio.android.widget.MenuItemClickListener;
import com.tordavio.android.widget.PopupTip;
import com.tordavio.android.widget.Ruler;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录标签页: 分组面板, 按字母分段的联系人列表, 搜索框与字母索引.
 */
public class ContactsListActivity extends BaseActivity implements LoadListener, MenuItemClickListener {

	/** -1 空闲, 3 正在删除 */
	static int deleteState = -1;
	static int listMode;
	static int scrollState;
	public static int sortMode;
	public static int syncState;
	static boolean idle = true;
	static boolean reloading;
	static boolean listUpToDate = true;
	public static boolean groupsUpToDate = true;
	public static boolean filtered;
	static boolean exitOnPause = true;
	static boolean touchScrolling;

	private static Handler messageHandler;

	Context context;
	ProgressDialog progressDialog;
	Handler handler = new ContactsListHandler(this);
	int deleteProgress;
	int batchProgress;
	ContactAdapter contactAdapter;
	private ContactsListLoadListener changeListener;
	GroupListView groupListView;
	View groupPanel;
	View colorBar;
	View headerView;
	View listContainer;
	View overlayView;
	TextView groupNameText;
	EditText searchEdit;
	String searchText = "";
	ColorAdapter colorAdapter;
	CharSequence[] colorNames;
	int colorIndex;
	String newGroupName;
	int groupColor;
	int selectedGroupId;
	int selectedGroupIndex;
	Contact selectedContact;
	List currentList;
	String exportPath;
	AttributionToast promptToast;
	PopupTip letterPopup;
	PopupTip indexBar;
	boolean refreshPending;
	boolean scrollIdle = true;
	final ContactsListActivity contactRefresher = this;
	T9ContactFilter contactSearcher = new T9ContactFilter();
	List searchScope;
	String searchKeyword;
	View clearSearchButton;
	int resultCount;
	TextView searchResultText;
	private ListView contactList;
	private MenuDialog menuDialog;
	private final Runnable loadedRunnable = new Runnable() {
		public void run() {
			loadContacts();
		}
	};

	public static Handler getHandler() {
		if (messageHandler == null) {
			messageHandler = new Handler(Looper.getMainLooper());
		}
		return messageHandler;
	}

	public static Handler getMessageHandler() {
		return getHandler();
	}

	public static boolean isIndexEnabled() {
		return idle;
	}

	public int getIndicatorBackground() {
		return ThemeHelper.getBackgroundDrawable();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_frame);
		context = this;
		messageHandler = new ContactsListHandler2(this);
		colorNames = getResources().getTextArray(R.array.group_colors);
		exportPath = getExternalFilesDir(null) + "/contacts.vcf";

		headerView = findViewById(R.id.contact_title_top);
		findViewById(R.id.arrow_right).setOnClickListener(new ToggleViewClickListener(this));
		groupNameText = (TextView) findViewById(R.id.title_top_name);
		ImageView titleIcon = (ImageView) findViewById(R.id.title_top_icon);
		titleIcon.setOnClickListener(new RefreshClickListener2(this));
		groupPanel = findViewById(R.id.contact_group_layout);
		colorBar = findViewById(R.id.contact_group_dividing_line);
		groupListView = (GroupListView) findViewById(R.id.group_listview);
		groupListView.setOnItemClickListener(new ContactItemClickListener(this));
		groupListView.setOnItemLongClickListener(new ContactItemLongClickListener(this));

		listContainer = findViewById(R.id.contact_list_layout);
		contactList = (ListView) findViewById(R.id.contact_listview);
		View searchHeader = LayoutInflater.from(this).inflate(R.layout.common_search_top, null);
		contactList.addHeaderView(searchHeader, null, false);
		searchEdit = (EditText) searchHeader.findViewById(R.id.search_edit);
		searchResultText = (TextView) searchHeader.findViewById(R.id.search_text);
		clearSearchButton = searchHeader.findViewById(R.id.delete_layout);
		clearSearchButton.setOnClickListener(new ClearSearchListener(this));
		searchEdit.addTextChangedListener(new ContactSearchLoader(this));

		contactAdapter = new ContactAdapter(this, null, false);
		contactList.setAdapter(contactAdapter);
		contactList.setOnItemClickListener(new ContactItemClickListener2(this));
		contactList.setOnItemLongClickListener(new ContactItemLongClickListener2(this));
		contactList.setOnScrollListener(new LetterOverlayScrollListener(this));
		contactList.setOnTouchListener(new ListTouchMoveListener(this));
		overlayView = LayoutInflater.from(this).inflate(R.layout.alphabet_indicator, null);
		((Ruler) findViewById(R.id.ruler)).setOnLetterSelectedListener(
				new ContactIndexer(contactAdapter, contactList, this).getListener());

		menuDialog = new MenuDialog(this, new int[] { R.drawable.contact_menu_new,
				R.drawable.contact_menu_group, R.drawable.contact_menu_export },
				getResources().getStringArray(R.array.contact_list_menu));
		menuDialog.setItemClickListener(this);
		menuDialog.setOnKeyListener(new MenuKeyDismissListener(this));

		changeListener = new ContactsListLoadListener(this);
		dataManager.addChangeListener(changeListener);
		dataManager.addLoadListener(this);
		if (dataManager.getContacts() != null) {
			loadContacts();
		} else {
			dataManager.loadIfNeeded(LoadType.LOAD_CONTACTS_INDEX);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!groupsUpToDate || !listUpToDate) {
			groupsUpToDate = true;
			listUpToDate = true;
			loadContacts();
		}
	}

	@Override
	protected void onPause() {
		if (menuDialog.isShowing()) {
			menuDialog.cancel();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		dataManager.removeChangeListener(changeListener);
		dataManager.removeLoadListener(this);
		super.onDestroy();
	}

	/**
	 * 联系人加载完成后在界面线程刷新.
	 */
	public void onLoadRequest(ContactManager loader, LoadType type, int status) {
		if (status == LoadListener.STATE_DONE && type != LoadType.LOAD_PHOTO) {
			handler.post(loadedRunnable);
		}
	}

	void loadContacts() {
		if (dataManager.getContacts() == null) {
			return;
		}
		List groups = dataManager.getGroups();
		groupListView.setGroups(groups);
		SortOrderEntry group = dataManager.getGroupById(dataManager.getCurrentGroupId());
		if (group == null && ThemeHelper.isNotEmpty(groups)) {
			group = (SortOrderEntry) groups.get(0);
		}
		if (group != null) {
			reloadGroupList(group);
		}
	}

	void refresh() {
		dataManager.reload();
	}

	void refreshContacts() {
		reloadGroupList(dataManager.getCurrentGroupContacts());
	}

	void refreshList() {
		if (!scrollIdle) {
			refreshPending = true;
			return;
		}
		contactAdapter.notifyDataSetChanged();
		if (groupListView.getAdapter() != null) {
			groupListView.getAdapter().notifyDataSetChanged();
		}
	}

	void reloadGroupList(SortOrderEntry group) {
		dataManager.setCurrentGroupId(group.getOrder());
		dataManager.saveSelectedGroupId(group.getOrder());
		List groups = dataManager.getGroups();
		groupListView.setSelectedIndex(groups == null ? 0 : groups.indexOf(group));
		groupNameText.setText(group.getName());
		int background = ThemeHelper.getColorDrawable(group.getWeight());
		headerView.setBackgroundResource(background);
		colorBar.setBackgroundResource(background);
		reloadGroupList(dataManager.getCurrentGroupContacts());
	}

	void reloadGroupList(List contacts) {
		currentList = contacts;
		searchScope = contacts;
		resultCount = contacts == null ? 0 : contacts.size();
		searchResultText.setText(getString(R.string.contact_list_searchtag) + ", " + resultCount);
		contactAdapter.setData(contacts, false);
		refreshList();
	}

	/**
	 * 标记由本界面发起的数据修改.
	 */
	void markDataChanged() {
		reloading = true;
	}

	void prepareSelection() {
		markDataChanged();
	}

	/**
	 * 把联系人移入 selectedGroupId 分组.
	 */
	boolean updateGroup(Uri uri, int contactId) {
		return dataManager.moveContact(contactId, selectedGroupId);
	}

	void deleteContact() {
		new AlertDialog.Builder(this).setTitle(R.string.contact_delete)
				.setIcon(R.drawable.alert_dialog_icon)
				.setMessage(selectedContact.getName())
				.setPositiveButton(android.R.string.ok,
						new BatchDeleteListener(this, new int[] { selectedContact.getRevision() }))
				.setNegativeButton(android.R.string.cancel, new ContactsListCancelListener(this)).show();
	}

	/**
	 * 在全部联系人中设置所属分组(多选), 在分组中转移到另一个分组(单选).
	 */
	void moveContactToGroup(int currentGroup) {
		List<SortOrderEntry> groups = dataManager.getCustomGroups();
		CharSequence[] names = groupNames(groups);
		if (currentGroup == dataManager.getAllGroupId()) {
			List<Integer> selected = new ArrayList<Integer>();
			boolean[] checked = new boolean[groups.size()];
			List ids = selectedContact.getGroupIds2();
			for (int i = 0; i < groups.size(); i++) {
				checked[i] = ids != null && ids.contains(Integer.valueOf(groups.get(i).getOrder()));
				if (checked[i]) {
					selected.add(i);
				}
			}
			new AlertDialog.Builder(this).setTitle(R.string.add_to_group)
					.setMultiChoiceItems(names, checked, new MultiChoiceSelectListener(this, selected))
					.setPositiveButton(android.R.string.ok,
							new ContactsMoveConfirmListener(this, selectedContact, selected, groups))
					.setNegativeButton(android.R.string.cancel, new EmptyClickListenerOne(this)).show();
		} else {
			selectedGroupIndex = 0;
			new AlertDialog.Builder(this).setTitle(R.string.add_to_group)
					.setSingleChoiceItems(names, 0, new SelectGroupIndexListener(this))
					.setPositiveButton(android.R.string.ok,
							new TransferContactListener(this, groups, selectedContact))
					.setNegativeButton(android.R.string.cancel, new EmptyClickListenerTwo(this)).show();
		}
	}

	/**
	 * 全部联系人中批量删除, 分组中批量转移到另一个分组.
	 */
	void batchSelect(int currentGroup, int allGroup) {
		if (currentGroup == allGroup) {
			Intent intent = new Intent(this, ChooseContactActivity.class);
			intent.putExtra("type", 10003);
			startActivityForResult(intent, 10003);
		} else {
			List<SortOrderEntry> groups = dataManager.getCustomGroups();
			selectedGroupIndex = 0;
			new AlertDialog.Builder(this).setTitle(R.string.add_to_group)
					.setSingleChoiceItems(groupNames(groups), 0, new SelectGroupIndexSecondListener(this))
					.setPositiveButton(android.R.string.ok, new AddContactsToGroupListener(this, groups))
					.setNegativeButton(android.R.string.cancel, new EmptyClickListenerThree(this)).show();
		}
	}

	/**
	 * 把联系人的号码加入黑名单.
	 */
	void showBlacklistDialog() {
		List phones = selectedContact.getPhones();
		if (ThemeHelper.isEmpty2(phones)) {
			return;
		}
		CharSequence[] numbers = new CharSequence[phones.size()];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = ((PhoneEntry) phones.get(i)).getNumber();
		}
		List selected = new ArrayList();
		new AlertDialog.Builder(this).setTitle(R.string.add_to_blacklist)
				.setMultiChoiceItems(numbers, null, new ContactsListMultiChoiceListener(this, selected))
				.setPositiveButton(android.R.string.ok,
						new ContactGroupSelectListener(this, selected, new ArrayList(), phones))
				.setNegativeButton(android.R.string.cancel, new ContactsListNoopListener(this)).show();
	}

	void deleteGroup(SortOrderEntry group) {
		new AlertDialog.Builder(this).setTitle(R.string.group_delete)
				.setIcon(R.drawable.alert_dialog_icon).setMessage(group.getName())
				.setPositiveButton(android.R.string.ok, new MoveContactToGroupListener(this, group))
				.setNegativeButton(android.R.string.cancel, new ContactsListDismissListener(this)).show();
	}

	/**
	 * 特殊分组(全部, 收藏)菜单的唯一项: 新建分组.
	 */
	void showNewGroupDialog(int groupId) {
		View view = LayoutInflater.from(this).inflate(R.layout.contact_group_new, null);
		ArrayAdapter<CharSequence> colors = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, colorNames);
		colors.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) view.findViewById(R.id.group_color_spinner)).setAdapter(colors);
		new AlertDialog.Builder(this).setTitle(R.string.group_new).setView(view)
				.setPositiveButton(android.R.string.ok, new GroupNameConfirmListener(this, view))
				.setNegativeButton(android.R.string.cancel, new ContactsListNeutralListener(this)).show();
	}

	void renameGroup() {
		SortOrderEntry group = dataManager.getGroupById(selectedGroupId);
		EditText edit = new EditText(this);
		edit.setText(group.getName());
		new AlertDialog.Builder(this).setTitle(R.string.group_rename).setView(edit)
				.setPositiveButton(android.R.string.ok, new RenameGroupListener(this, edit, group))
				.setNegativeButton(android.R.string.cancel, new ContactsListIgnoreListener(this)).show();
	}

	/**
	 * 分组颜色对话框.
	 */
	void showGroupColorDialog(SortOrderEntry group) {
		colorIndex = group.getWeight();
		int[] backgrounds = new int[colorNames.length];
		for (int i = 0; i < backgrounds.length; i++) {
			backgrounds[i] = ThemeHelper.getColorDrawable(i);
		}
		colorAdapter = new ColorAdapter(this, colorNames, backgrounds,
				colorIndex >= 0 && colorIndex < colorNames.length ? colorNames[colorIndex] : null);
		View view = LayoutInflater.from(this).inflate(R.layout.color_dialog, null);
		ListView colorList = (ListView) view.findViewById(R.id.color_list);
		colorList.setAdapter(colorAdapter);
		colorList.setOnItemClickListener(new ColorItemClickListener(this));
		new AlertDialog.Builder(this).setTitle(R.string.group_color).setView(view)
				.setPositiveButton(android.R.string.ok, new ColorPickListener(this, group))
				.setNegativeButton(android.R.string.cancel, new EmptyClickListenerFour(this)).show();
	}

	/**
	 * 向分组添加联系人.
	 */
	void showAddToGroupDialog(SortOrderEntry group) {
		List<SortOrderEntry> groups = dataManager.getCustomGroups();
		selectedGroupIndex = Math.max(0, groups.indexOf(group));
		new AlertDialog.Builder(this).setTitle(R.string.add_to_group)
				.setSingleChoiceItems(groupNames(groups), selectedGroupIndex, new SelectGroupIndexThirdListener(this))
				.setPositiveButton(android.R.string.ok, new OpenChooseContactListener(this, groups))
				.setNegativeButton(android.R.string.cancel, new NoOpClickListener(this)).show();
	}

	private CharSequence[] groupNames(List<SortOrderEntry> groups) {
		CharSequence[] names = new CharSequence[groups.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = groups.get(i).getName();
		}
		return names;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null || data.getBooleanExtra("canceled", false)) {
			return;
		}
		int[] ids = data.getIntArrayExtra("selectedIds");
		if (ids == null) {
			ids = new int[0];
		}
		switch (requestCode) {
		case 10004:
			dataManager.createGroup(newGroupName, groupColor, ids);
			loadContacts();
			break;
		case 10001:
			dataManager.addContactsToGroup(selectedGroupId, ids);
			dataManager.updateMembershipFlags(ids, 1);
			dataManager.attachContactsToGroup(ids, dataManager.getGroupById(selectedGroupId));
			loadContacts();
			break;
		case 10008:
			markDataChanged();
			List selected = new ArrayList();
			for (int i = 0; i < ids.length; i++) {
				selected.add(dataManager.findContact(ids[i]));
			}
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(R.string.add_to_group);
			if (ids.length > 20) {
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(ids.length);
				progressDialog.setCancelable(false);
				progressDialog.show();
				new Thread(new BatchUpdateRunnable(this, ids.length,
						ContactsContract.Groups.CONTENT_URI, selected)).start();
			} else {
				progressDialog.show();
				new BatchUpdateTask(this, ids.length, ContactsContract.Groups.CONTENT_URI, selected)
						.execute(new Object[0]);
			}
			break;
		case 10003:
			if (ids.length > 0) {
				new AlertDialog.Builder(this).setTitle(R.string.contact_batch_delete)
						.setIcon(R.drawable.alert_dialog_icon)
						.setPositiveButton(android.R.string.ok, new BatchDeleteListener(this, ids))
						.setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).show();
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		menuDialog.showWithTitle(null);
		return false;
	}

	public void onItemClick2(AdapterView parent, View view, int position, long id) {
		switch (position) {
		case 0:
			Intent intent = new Intent("android.intent.action.detailcontact");
			intent.putExtra("action_type", 0);
			startActivity(intent);
			break;
		case 1:
			showNewGroupDialog(dataManager.getAllGroupId());
			break;
		case 2:
			new AlertDialog.Builder(this).setTitle(R.string.contact_export)
					.setMessage(exportPath)
					.setPositiveButton(android.R.string.ok, new ContactsListExportListener(this))
					.setNegativeButton(android.R.string.cancel, new ContactsListCancelListener(this)).show();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && groupPanel.getVisibility() == View.VISIBLE) {
			groupPanel.setVisibility(View.GONE);
			colorBar.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
