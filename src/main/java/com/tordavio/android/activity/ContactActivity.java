/*
 * Shows one contact either as a read-only detail screen or as an add/edit form, chosen in onCreate
 * from the launching intent's "action_type" extra (0 add, 1 edit, 2 view). View mode goes through
 * showDetail and buildDetailView, which stack ContactFieldView rows into section layouts made by
 * createFieldLayout. Add and edit modes go through showEditView or showEditExisting and then
 * initEditViews, which register every editable row in the static fieldViews map under an id taken
 * from fieldIdCounter. saveContact hands the work to SaveContactTask, and the static wrapper
 * methods let the listener classes reach private members. The server methods block by polling the
 * loaded flag every 100 ms.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.api.PhoneLocator;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactEntry;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contact.model.SortOrderEntry;
import com.tordavio.android.contacts.ContactDataManager;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.converter.UserInfoConverter;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.DialogUtils;
import com.tordavio.android.util.NetworkHelper;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.ContactFieldView;
import com.tordavio.android.widget.MenuDialog;
import com.tordavio.android.widget.MenuItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 联系人详细信息界面
 * 根据上一个Activity传过来参数显示联系人相应的详细信息。
 */
public class ContactActivity extends BaseActivity implements MenuItemClickListener {
	/**
	 * Edit-mode section containers that initEditViews looks up; collectLayout is instead set by
	 * buildDetailView from the bottom bar.
	 */
	LinearLayout numberLayout, informationLayout, contactWayLayout,
			emailLayout, collectLayout;
	private LinearLayout shareLayout;
	/**
	 * contact is the record on screen: a new Contact in add mode, otherwise reloaded from
	 * ContactDataManager by contactId.
	 */
	Contact contact, backupContact;
	private ImageView avatarView;
	EditText nameInput;
	/**
	 * Comma-joined group names for the detail view, recomputed only when buildDetailView runs with
	 * refresh true; appendGroupText also appends to it.
	 */
	String groupText = "";
	private String linkmanTitle;
	TextView groupNameView;
	/**
	 * Read from the "abId" extra in modes 1 and 2 and left at 0 in add mode; showDetail and
	 * showEditExisting do nothing unless it is greater than 0.
	 */
	private int contactId;//联系人的ID
	/**
	 * Static, so every instance and other classes see one value; onResume restores it from
	 * launchActionType before deciding whether to reload.
	 */
	public static int actionType;//对联系人的操作类型：0 添加，1 修改，2 查看
	private int launchActionType;
	/**
	 * ringtoneUri is null when the contact uses the default ringtone; phoneType comes from the
	 * "phone_type" extra and labels the number passed in the "phoneNumber" extra.
	 */
	private String ringtoneUri, phoneType;
	private TextView ringtoneView;
	private MenuDialog menuView;
	File cameraFile;
	/**
	 * Mutable copies of the label arrays. They are copied into ArrayLists in onCreate because the
	 * list from Arrays.asList is fixed-size, and removeFromList would throw
	 * UnsupportedOperationException on it.
	 */
	public static List infoLabelList, econnectionLabelList, emailLabelList;
	ProgressDialog saveDialog;
	@SuppressWarnings("unchecked")
	public static Map fieldViews;
	String[] phoneLabels, informationLabels, econnectionLabels, emailLabels,
			labels;
	private String[] menuLabels;
	private int[] menuIcons;
	Context context;
	Bitmap avatarBitmap;
	private ContactFieldView fieldView;
	String phoneNumber = "";
	/**
	 * Highest stored index per phone type, filled by countPhoneTypes. mobileIndex starts at 0 and
	 * the others at -1, so for example mobile entries with indexes 0 and 2 leave mobileIndex at 2,
	 * while one home phone at index 0 raises homePhoneIndex from -1 to 0.
	 */
	int mobileIndex = 0;
	int homePhoneIndex = -1;
	int workPhoneIndex = -1;
	int homeFaxIndex = -1;
	int workFaxIndex = -1;
	int otherIndex = -1;
	/**
	 * Label of the row being built. In edit mode an unmatched im or other subtype keeps the label
	 * from the previous entry.
	 */
	private String currentType = "";
	/**
	 * Static source of row ids, incremented once per added row and reset to 0 only after
	 * updateContact succeeds.
	 */
	public static int fieldIdCounter;
	static final File cameraDir = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * photoRequestCode tags the camera intent from takePhoto and its result; a result tagged
	 * cameraRequestCode makes onActivityResult start takePhoto on cameraFile.
	 */
	public final int photoRequestCode = 3021;
	private final int cameraRequestCode = 3022;
	/**
	 * Cleared by showDetail; when it is true on resume in view mode, the detail screen is rebuilt
	 * from storage.
	 */
	public static boolean needsReload;
	/**
	 * Completion flags polled by syncFromServer and uploadContact; updateContact also passes
	 * succeeded on to dataManager.updateContact.
	 */
	boolean loaded = false;
	boolean succeeded = false;

	/**
	 * Each listener takes this activity. They are attached to the avatar in the edit views, and to
	 * the back button, call and SMS rows, ringtone row, group row and the collect and share areas
	 * in the detail view.
	 */
	private View.OnClickListener avatarClickListener = new PhotoPickClickListener(
			this), backClickListener = new FinishClickListener(this),
			callClickListener = new ExportClickListener(this),
			smsClickListener = new ImportClickListener(this),
			ringtoneClickListener = new EditActionClickListener(this),
			groupClickListener = new RefreshClickListener(this),
			collectClickListener = new SaveToggleListener(this);

	/**
	 * Returns the new groupText after appending, so the caller gets the updated value.
	 */
	static String appendGroupText(ContactActivity activity, Object text) {
		return activity.groupText = activity.groupText + text;
	}

	/**
	 * Static wrappers from here down let the listener and task classes call this activity's
	 * private methods.
	 */
	static void syncContactFromServer(ContactActivity activity, Contact contact) {
		activity.syncFromServer(contact);
	}

	static void reloadDetail(ContactActivity activity, boolean refresh) {
		activity.showDetail(refresh);
	}

	static byte[] encodeBitmap(ContactActivity activity, Bitmap bitmap) {
		return activity.bitmapToPng(bitmap);
	}

	static boolean updateContactWrapper(ContactActivity activity,
			Contact contact) {
		return activity.updateContact(contact);
	}

	static void uploadContactToServer(ContactActivity activity, Contact contact) {
		activity.uploadContact(contact);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single item is added only in view mode so there is an options menu to open;
		// onMenuOpened then replaces it with the MenuDialog.
		if (actionType == 2)
			menu.add("menu");
		return (super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		super.onMenuOpened(featureId, menu);
		// showDetail normally builds menuView already. If it is still null, it is only created
		// here and not shown until the next menu press. Returning false keeps the system options
		// menu from opening.
		if (menuView == null) {
			menuView = new MenuDialog(context, menuIcons, menuLabels);
		} else
			menuView.showWithTitle(null);
		return false;
	}

	@Override
	public void onItemClick2(AdapterView parent, View view, int position,
			long id) {
		// Positions follow the order of menuIcons and the contact_view_menu labels built in
		// showDetail: 0 opens the edit screen, 1 asks to confirm deletion, 2 sends the contact
		// card, 3 dials through ContactHelper.ipDial.
		switch (position) {
		case 0:
			openDetail();
			break;
		case 1:
			new AlertDialog.Builder(context)
					.setTitle(R.string.delete_title)
					.setIcon(R.drawable.alert_dialog_icon)
					.setPositiveButton(android.R.string.ok,
							new ConfirmSaveListener(this))
					.setNegativeButton(android.R.string.cancel,
							new CancelNoOpListener(this)).show();
			break;
		case 2:
			ContactHelper.sendContactCard(contact, context);
			break;
		case 3:
			ContactHelper.ipDial(contact, context);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.dataManager = ContactManager.getInstance(getApplicationContext());
		context = this;
		// The window feature must be requested before any setContentView, which happens inside the
		// show methods called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		linkmanTitle = getString(R.string.contact_linkman_title);
		phoneLabels = getResources().getStringArray(R.array.phone_label);
		emailLabels = getResources().getStringArray(R.array.email_label);
		informationLabels = getResources().getStringArray(
				R.array.information_label);
		econnectionLabels = getResources().getStringArray(
				R.array.econnection_label);
		// Each label array is wrapped and then copied so the lists support removal.
		infoLabelList = Arrays.asList(informationLabels);
		infoLabelList = new ArrayList(infoLabelList);
		econnectionLabelList = Arrays.asList(econnectionLabels);
		econnectionLabelList = new ArrayList(econnectionLabelList);
		emailLabelList = Arrays.asList(emailLabels);
		emailLabelList = new ArrayList(emailLabelList);
		// The launching intent must carry extras; "phoneNumber" and "phone_type" may be absent and
		// are then null.
		Bundle startingBundle = getIntent().getExtras();
		actionType = startingBundle.getInt("action_type");
		launchActionType = actionType;
		phoneNumber = startingBundle.getString("phoneNumber");
		phoneType = startingBundle.getString("phone_type");
		// Add mode builds an empty form. A stored contact id is needed only for the edit and view
		// modes.
		if (actionType == 0) {
			showEditView();
		} else {
			contactId = startingBundle.getInt("abId");
			if (actionType == 2) {
				showDetail(true);// 显示详细信息的界面的一些列操作
			} else {
				showEditExisting();
			}
		}
	}
//显示联系人的各项连接、组名、邮箱、铃声
	@SuppressWarnings("null")
	public void buildDetailView(boolean refresh) {
		// Every section layout is created hidden with a background, except bottomLayout. A section
		// becomes visible only when it gets content, so a contact with no organization, position,
		// addresses, birthday or notes shows no information box.
		LinearLayout parentLayout = (LinearLayout) findViewById(R.id.contact_view_content);
		LinearLayout numberLayout = createFieldLayout(false);
		LinearLayout ringtoneLayout = createFieldLayout(false);
		LinearLayout linmanLayout = createFieldLayout(false);
		LinearLayout emailLayout = createFieldLayout(false);
		LinearLayout groupLayout = createFieldLayout(false);
		LinearLayout bottomLayout = createFieldLayout(true);
		LinearLayout callLayout = (LinearLayout) findViewById(R.id.contact_view_calllayout);
		LinearLayout smsLayout = (LinearLayout) findViewById(R.id.contact_view_smslayout);
		callLayout.setOnClickListener(callClickListener);
		smsLayout.setOnClickListener(smsClickListener);
		// Phone Layout
		List<PhoneEntry> numbers = contact.getPhones();
		// Reset before each section; ContactFieldView reads this static counter as rows are added.
		ContactFieldView.fieldCount = 0;
		PhoneLocator pl = ContactHelper.getPhoneLocator(context);
		if (ThemeHelper.isNotEmpty(numbers)) {
			numberLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < numbers.size(); i++) {
				String phoneType = numbers.get(i).getNumberType();
				// Dashes and the "+86" prefix are stripped before lookup. For example
				// "+86138-0000-1111" becomes "13800001111", and after a null lookup it is shown as
				// "13800001111, ".
				String number = numbers.get(i).getNumber().replace("-", "")
						.replace("+86", "");
				try {

					// On IOException the number is shown without the appended city part.
					String city = pl.lookup(number);
					if (city == null)
						city = "";
					number = number + "," + city + " ";
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The phone type only picks the icon: both fax types share one, and any unlisted
				// type, custom included, gets the custom-phone icon.
				if ("mobile".equals(phoneType)) {
					numberLayout.addView(new ContactFieldView(context, null,
							number, 1, R.drawable.contact_view_mobile));
				} else if ("homephone".equals(phoneType)) {
					numberLayout.addView(new ContactFieldView(context, null,
							number, 1, R.drawable.contact_view_homephone));
				} else if ("workphone".equals(phoneType)) {
					numberLayout.addView(new ContactFieldView(context, null,
							number, 1, R.drawable.contact_view_workphone));
				} else if ("workfax".equals(phoneType)) {
					numberLayout.addView(new ContactFieldView(context, null,
							number, 1, R.drawable.contact_view_fax));
				} else if ("homefax".equals(phoneType)) {
					numberLayout.addView(new ContactFieldView(context, null,
							number, 1, R.drawable.contact_view_fax));
				} else if ("other".equals(phoneType)) {
					numberLayout.addView(new ContactFieldView(context, null,
							number, 1, R.drawable.contact_view_otherphone));
				} else {
					numberLayout.addView(new ContactFieldView(context, null,
							number, 1, R.drawable.contact_view_customphone));
				}

			}
		}

		// Ringtone Layout
		ContactFieldView.fieldCount = 0;
		ringtoneLayout.setVisibility(View.VISIBLE);
		String ringtoneTitle = getString(R.string.default_ringtone);
		// The row shows the default ringtone title unless a stored URI resolves to a Ringtone, in
		// which case that ringtone's title is used.
		if (StringUtils.isNotEmpty(contact.getRingtone())) {
			Uri ringUri = Uri.parse(contact.getRingtone());
			// ringtoneUri holds the stored URI string, or null for the default ringtone.
			// pickRingtone starts the picker on it, and setRingtone later replaces it.
			ringtoneUri = contact.getRingtone();
			Ringtone ringtone = RingtoneManager.getRingtone(context, ringUri);
			if (ringtone != null)
				ringtoneTitle = ringtone.getTitle(context);
		} else
			ringtoneUri = null;
		ContactFieldView ringtoneFieldView = new ContactFieldView(context, null,
				ringtoneTitle, 8, R.drawable.contact_view_ringtone);
		ringtoneLayout.setVisibility(View.VISIBLE);
		ringtoneLayout.addView(ringtoneFieldView);
		// ringtoneView is captured from inside the type-8 row so refreshRingtoneTitle can later
		// change the title in place after a new ringtone is picked.
		LinearLayout contextLayout = (LinearLayout) ringtoneLayout
				.findViewById(R.id.contact_view_contextlayout);
		ringtoneView = (TextView) contextLayout
				.findViewById(R.id.contact_view_right);
		contextLayout.setBackgroundResource(R.drawable.call_button);
		contextLayout.setOnClickListener(ringtoneClickListener);

		// linkman Layout
		ContactFieldView.fieldCount = 0;
		// Information rows are added only for non-empty values, each making the section visible.
		if (StringUtils.isNotEmpty(contact.getOrganization())) {
			ContactFieldView organizationView = new ContactFieldView(context,
					null, contact.getOrganization(), 0,
					R.drawable.contact_view_organization);
			linmanLayout.setVisibility(View.VISIBLE);
			linmanLayout.addView(organizationView);
		}
		if (StringUtils.isNotEmpty(contact.getPosition())) {
			ContactFieldView positionView = new ContactFieldView(context, null,
					contact.getPosition(), 0, R.drawable.contact_view_position);
			linmanLayout.setVisibility(View.VISIBLE);
			linmanLayout.addView(positionView);
		}
		if (StringUtils.isNotEmpty(contact.getWorkAddress())) {
			ContactFieldView workAddressView = new ContactFieldView(context,
					null, contact.getWorkAddress(), 0,
					R.drawable.contact_view_workaddress);
			linmanLayout.setVisibility(View.VISIBLE);
			linmanLayout.addView(workAddressView);
		}
		if (StringUtils.isNotEmpty(contact.getBirthday())) {
			ContactFieldView birthdayView = new ContactFieldView(context, null,
					contact.getBirthday(), 0, R.drawable.contact_view_birthday);
			linmanLayout.setVisibility(View.VISIBLE);
			linmanLayout.addView(birthdayView);
		}
		if (StringUtils.isNotEmpty(contact.getHomeAddress())) {
			ContactFieldView homeAddressView = new ContactFieldView(context,
					null, contact.getHomeAddress(), 0,
					R.drawable.contact_view_homeaddress);
			linmanLayout.setVisibility(View.VISIBLE);
			linmanLayout.addView(homeAddressView);
		}
		if (StringUtils.isNotEmpty(contact.getNotes())) {
			ContactFieldView notesView = new ContactFieldView(context, null,
					contact.getNotes(), 0, R.drawable.contact_view_notes);
			linmanLayout.setVisibility(View.VISIBLE);
			linmanLayout.addView(notesView);
		}

		// email Layout
		List<ContactEntry> contactEntries = contact.getEntries();
		if (ThemeHelper.isNotEmpty(contactEntries)) {
			ContactFieldView.fieldCount = 0;
			emailLayout.setVisibility(View.VISIBLE);
			// an unknown im type keeps the previous icon
			int resourceType = 0;
			for (ContactEntry entry : contactEntries) {
				// Entries whose category is not email, im or other are skipped. Emails that are
				// neither home nor work, and other entries with an unlisted subtype, fall back to
				// a generic icon.
				if ("email".equals(entry.getCategory())) {
					if ("home".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_homemail;
					} else if ("work".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_workmail;
					} else
						resourceType = R.drawable.contact_view_othermail;
					emailLayout.addView(new ContactFieldView(context, null,
							entry.getValue(), 0, resourceType));
				} // end email
				else if ("im".equals(entry.getCategory())) {
					if ("qq".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_qq;
					} else if ("msn".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_msn;
					} else if ("gtalk".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_gtalk;
					}
					emailLayout.addView(new ContactFieldView(context,
							currentType, entry.getValue(), 0, resourceType));
				} // end im
				else if ("other".equals(entry.getCategory())) {
					if ("gmail".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_gmail;
					} else if ("kaixin001".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_kaixin;
					} else if ("blog".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_blog;
					} else if ("rss".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_rss;
					} else if ("hi".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_hi;
					} else if ("wangwang".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_wangwang;
					} else if ("website".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_website;
					} else if ("sina_link".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_sina;
					} else if ("qqblog_link".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_qqblog;
					} else if ("qq_link".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_qqzone;
					} else if ("wy163_link".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_wy163;
					} else if ("douban_link".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_douban;
					} else if ("renren_link".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_renren;
					} else if ("flickr_link".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_flickr;
					} else if ("twitter_link".equals(entry.getSubType())) {
						resourceType = R.drawable.contact_view_twitter;
					} else
						resourceType = R.drawable.contact_view_othim;
					emailLayout.addView(new ContactFieldView(context,
							currentType, entry.getValue(), 0, resourceType));
				} // end other
			}
		}

		// Group Layout
		ContactFieldView.fieldCount = 0;
		groupLayout.setVisibility(View.VISIBLE);
		// With refresh false (a configuration change), the previous groupText is reused without
		// querying groups again.
		if (refresh) {
			List<Integer> groups = contact.getGroupIds2();
			if (ThemeHelper.isNotEmpty(groups)) {
				groupText = "";
				for (int i = 0; i < groups.size(); i++) {
					SortOrderEntry groupEntry = dataManager
							.getGroupById(groups.get(i));
					if (ThemeHelper.isNotEmpty(groupEntry)) {
						// Groups named like the contact_linkman_title string are left out of the
						// list.
						if (!groupEntry.getName().equals(linkmanTitle)) {
							groupText += groupEntry.getName() + ",";
						}
					}
				}
				// The trailing comma is dropped and long text is cut. For example
				// "Friends,Colleagues," becomes "Friends,Colleagues" (18 chars), then
				// "Friends,Coll...".
				if (groupText.length() > 0) {
					groupText = groupText
							.substring(0, (groupText.length() - 1));
					if (groupText.length() >= 12) {
						groupText = groupText.substring(0, 12) + "...";
					}
				}
			}
			// On the first build groupText starts empty, so a contact with no listed groups shows
			// the default group text. If the group list is empty, an earlier non-empty groupText
			// is kept.
			if (groupText.length() == 0) {
				groupText = getString(R.string.contact_view_defaultgroup);
			}
		}
		groupLayout.addView(new ContactFieldView(context, "", groupText, 9,
				R.drawable.contact_view_group));
		LinearLayout groupContextLayout = (LinearLayout) groupLayout
				.findViewById(R.id.contact_view_grouplayout);
		groupNameView = (TextView) groupContextLayout
				.findViewById(R.id.contact_view_groupName);
		groupContextLayout.setOnClickListener(groupClickListener);

		// Bottom Layout
		LinearLayout bottom = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.contact_view_bottom, null);
		collectLayout = (LinearLayout) bottom
				.findViewById(R.id.contact_view_collect);
		collectLayout.setOnClickListener(collectClickListener);
		ImageButton collectButton = (ImageButton) bottom
				.findViewById(R.id.contact_view_collectbutton);
		TextView collectText = (TextView) bottom
				.findViewById(R.id.contact_view_sharetext);
		// Share state 1 shows the remove-share icon and text; any other value shows the share
		// option. The collect and share areas use the same listener.
		if (contact.getShareState() == 1) {
			collectButton.setImageResource(R.drawable.common_detail_avatar_label);
			collectText.setText(getString(R.string.contact_view_share_remove));
		} else {
			collectButton.setImageResource(R.drawable.contact_view_collect);
			collectText.setText(getString(R.string.contact_view_share));
		}
		shareLayout = (LinearLayout) bottom
				.findViewById(R.id.contact_view_share);
		shareLayout.setOnClickListener(collectClickListener);
		bottomLayout.addView(bottom);

		// Sections are attached in this order, so ringtone appears after the email and im rows
		// even though it is built second.
		parentLayout.addView(numberLayout);
		parentLayout.addView(linmanLayout);
		parentLayout.addView(emailLayout);
		parentLayout.addView(ringtoneLayout);
		parentLayout.addView(groupLayout);
		parentLayout.addView(bottomLayout);
	}

	@SuppressWarnings("unchecked")
	protected void showGroupDialog() {
		// Builds one checkbox per custom group, checked when its id is among the contact's group
		// ids. selectedItems starts with the indexes of those checked groups and is shared with
		// both the multi-choice listener and the OK listener.
		List<SortOrderEntry> groupList = dataManager.getCustomGroups();
		boolean[] hasSelected = new boolean[groupList.size()];
		CharSequence[] itemList = new CharSequence[groupList.size()];
		List<Integer> contactGroups = contact.getGroupIds2();
		final List selectedItems = new ArrayList();
		for (int i = 0; i < groupList.size(); i++) {
			itemList[i] = groupList.get(i).getName();
			if (ThemeHelper.isNotEmpty(contactGroups)) {
				int mGroupId = groupList.get(i).getId();
				for (int j = 0; j < contactGroups.size(); j++) {
					// A group id that appears twice in the contact's list adds its index twice.
					if (mGroupId == contactGroups.get(j)) {
						selectedItems.add(Integer.valueOf(i));
						hasSelected[i] = true;
					}
				}
			}
		}
		new AlertDialog.Builder(context)
				.setTitle(R.string.add_to_group)
				.setMultiChoiceItems(itemList, hasSelected,
						new ContactMultiChoiceListener(this, selectedItems))
				.setPositiveButton(android.R.string.ok,
						new GroupSelectListener(this, selectedItems, groupList))
				.setNegativeButton(android.R.string.cancel,
						new NoOpDialogListenerB(this)).show();
	}

	public void initEditViews() {
		numberLayout = (LinearLayout) findViewById(R.id.contact_context_number);
		informationLayout = (LinearLayout) findViewById(R.id.contact_context_information);
		contactWayLayout = (LinearLayout) findViewById(R.id.contact_context_contactway);
		emailLayout = (LinearLayout) findViewById(R.id.contact_context_email);
		ImageButton numberAdd = (ImageButton) findViewById(R.id.contact_edit_add_phone);
		ImageButton informationAdd = (ImageButton) findViewById(R.id.contact_edit_add_information);
		ImageButton contactWayAdd = (ImageButton) findViewById(R.id.contact_edit_add_contactway);
		ImageButton emailAdd = (ImageButton) findViewById(R.id.contact_edit_add_email);
		LinearLayout numberTextLayout = (LinearLayout) findViewById(R.id.contact_context_numbertext);
		LinearLayout informationTextLayout = (LinearLayout) findViewById(R.id.contact_context_informationtext);
		LinearLayout contactWayTextLayout = (LinearLayout) findViewById(R.id.contact_context_contactwaytext);
		LinearLayout emailTextLayout = (LinearLayout) findViewById(R.id.contact_context_emailtext);
		// The section title rows and their add buttons get the same picker listeners.
		numberTextLayout.setOnClickListener(new PhonePickerClickListener(this));
		informationTextLayout.setOnClickListener(new InfoPickerClickListener(
				this));
		contactWayTextLayout
				.setOnClickListener(new ContactWayPickerClickListener(this));
		emailTextLayout.setOnClickListener(new EmailPickerClickListener(this));
		numberAdd.setOnClickListener(new PhonePickerClickListener(this));
		informationAdd.setOnClickListener(new InfoPickerClickListener(this));
		contactWayAdd.setOnClickListener(new ContactWayPickerClickListener(this));
		emailAdd.setOnClickListener(new EmailPickerClickListener(this));

		// In add mode the form starts with one phone row (from the extras, labelled with the first
		// phone label when no type was given), an informationLabels[4] row, and the first
		// contact-way and email labels. The last three labels are removed from their lists once
		// used.
		if (actionType == 0) {
			int fieldId;
			fieldId = fieldIdCounter++;
			if (StringUtils.isEmpty(phoneType))
				phoneType = phoneLabels[0];
			fieldView = new ContactFieldView(fieldId, context, phoneType,
					phoneNumber, 7);
			addField(7, phoneType, fieldId);
			numberLayout.addView(fieldView);
			addInfoField(informationLabels[4], "");
			fieldId = fieldIdCounter++;
			currentType = econnectionLabels[0];
			addField(6, currentType, fieldId);
			removeFromList(currentType, econnectionLabelList);
			fieldView = new ContactFieldView(fieldId, context, currentType, "",
					6);
			contactWayLayout.addView(fieldView);
			currentType = emailLabels[0];
			fieldId = fieldIdCounter++;
			addField(3, currentType, fieldId);
			removeFromList(currentType, emailLabelList);
			fieldView = new ContactFieldView(fieldId, context, currentType, "",
					3);
			emailLayout.addView(fieldView);
		}

		// Phone rows keep their stored index through addFieldWithIndex. Known types map to
		// phoneLabels positions 0 to 5; "custom" uses its stored label or the self_define string;
		// any other type keeps its stored label.
		List<PhoneEntry> numbers = contact.getPhones();
		ContactFieldView.fieldCount = 0;
		if (ThemeHelper.isNotEmpty(numbers)) {
			for (int i = 0; i < numbers.size(); i++) {
				String phoneType = numbers.get(i).getNumberType();
				String number = numbers.get(i).getNumber();
				int phoneNumIndex = numbers.get(i).getIndex();
				number = number.replace("-", "").replace("+86", "");
				String numberLabel = numbers.get(i).getLabel();
				if ("mobile".equals(phoneType)) {
					numberLabel = phoneLabels[0];
				} else if ("homephone".equals(phoneType)) {
					numberLabel = phoneLabels[1];
				} else if ("workphone".equals(phoneType)) {
					numberLabel = phoneLabels[2];
				} else if ("workfax".equals(phoneType)) {
					numberLabel = phoneLabels[3];
				} else if ("homefax".equals(phoneType)) {
					numberLabel = phoneLabels[4];
				} else if ("other".equals(phoneType)) {
					numberLabel = phoneLabels[5];
				} else if ("custom".equals(phoneType)) {
					if (numberLabel == null || numberLabel.length() == 0)
						numberLabel = getResources().getString(
								R.string.self_define);
				}
				final int fieldId = fieldIdCounter++;
				addFieldWithIndex(7, numberLabel, fieldId, phoneNumIndex);
				fieldView = new ContactFieldView(fieldId, context, numberLabel,
						number, 7);
				numberLayout.addView(fieldView);
			}
		}
		// In edit mode, a number passed in the extras is added as an extra row below the stored
		// ones after the same dash and "+86" stripping.
		if (StringUtils.isNotEmpty(phoneNumber) && actionType == 1) {
			phoneNumber = phoneNumber.replace("-", "").replace("+86", "");
			addCurrentNumber();
		}
		fieldView = null;

		// Information Layout
		ContactFieldView.fieldCount = 0;

		if (StringUtils.isNotEmpty(contact.getOrganization()))// 公司
			addInfoField(informationLabels[4], contact.getOrganization());

		if (StringUtils.isNotEmpty(contact.getPosition()))// 职位
			addInfoField(informationLabels[5], contact.getPosition());

		if (StringUtils.isNotEmpty(contact.getWorkAddress()))// 公司地址
			addInfoField(informationLabels[0], contact.getWorkAddress());

		if (StringUtils.isNotEmpty(contact.getBirthday()))// 生日
			addInfoField(informationLabels[3], contact.getBirthday());

		if (StringUtils.isNotEmpty(contact.getHomeAddress()))// 住家地址
			addInfoField(informationLabels[1], contact.getHomeAddress());

		if (StringUtils.isNotEmpty(contact.getNotes()))// 备注
			addInfoField(informationLabels[2], contact.getNotes());

		fieldView = null;
		// Email Layout
		ContactFieldView.fieldCount = 0;
		List<ContactEntry> emailEntries = contact.getEntries();
		if (ThemeHelper.isNotEmpty(emailEntries)) {

			// Emails map work, home and anything else to emailLabels 0, 1 and 2 and keep their
			// stored index; im and other entries are keyed without an index. Each used label is
			// removed from its list.
			for (ContactEntry entry : emailEntries) {
				if ("email".equals(entry.getCategory())) {
					if ("work".equals(entry.getSubType())) {
						currentType = emailLabels[0];
					} else if ("home".equals(entry.getSubType())) {
						currentType = emailLabels[1];
					} else
						currentType = emailLabels[2];
					int fieldId = fieldIdCounter++;
					addFieldWithIndex(3, currentType, fieldId, entry.getIndex());
					removeFromList(currentType, emailLabelList);
					fieldView = new ContactFieldView(fieldId, context,
							currentType, entry.getValue(), 3);
					emailLayout.addView(fieldView);
				} else if ("im".equals(entry.getCategory())) {
					if ("qq".equals(entry.getSubType())) {
						currentType = econnectionLabels[0];
					} else if ("msn".equals(entry.getSubType())) {
						currentType = econnectionLabels[1];
					} else if ("gtalk".equals(entry.getSubType())) {
						currentType = econnectionLabels[2];
					}
					int fieldId = fieldIdCounter++;
					addField(6, currentType, fieldId);
					removeFromList(currentType, econnectionLabelList);
					fieldView = new ContactFieldView(fieldId, context,
							currentType, entry.getValue(), 6);
					contactWayLayout.addView(fieldView);
				} else if ("other".equals(entry.getCategory())) {
					if ("gmail".equals(entry.getSubType())) {
						currentType = econnectionLabels[3];
					} else if ("kaixin001".equals(entry.getSubType())) {
						currentType = econnectionLabels[4];
					} else if ("blog".equals(entry.getSubType())) {
						currentType = econnectionLabels[5];
					} else if ("rss".equals(entry.getSubType())) {
						currentType = econnectionLabels[6];
					} else if ("hi".equals(entry.getSubType())) {
						currentType = econnectionLabels[7];
					} else if ("wangwang".equals(entry.getSubType())) {
						currentType = econnectionLabels[8];
					} else if ("website".equals(entry.getSubType())) {
						currentType = econnectionLabels[9];
					} else if ("sina_link".equals(entry.getSubType())) {
						currentType = econnectionLabels[10];
					} else if ("qqblog_link".equals(entry.getSubType())) {
						currentType = econnectionLabels[11];
					} else if ("qq_link".equals(entry.getSubType())) {
						currentType = econnectionLabels[12];
					} else if ("wy163_link".equals(entry.getSubType())) {
						currentType = econnectionLabels[13];
					} else if ("douban_link".equals(entry.getSubType())) {
						currentType = econnectionLabels[14];
					} else if ("renren_link".equals(entry.getSubType())) {
						currentType = econnectionLabels[15];
					} else if ("flickr_link".equals(entry.getSubType())) {
						currentType = econnectionLabels[16];
					} else if ("twitter_link".equals(entry.getSubType())) {
						currentType = econnectionLabels[17];
					}
					final int fieldId = fieldIdCounter++;
					addField(6, currentType, fieldId);
					removeFromList(currentType, econnectionLabelList);
					fieldView = new ContactFieldView(fieldId, context,
							currentType, entry.getValue(), 6);
					contactWayLayout.addView(fieldView);
				}
			}
		}
	}

	protected void addCurrentNumber() {
		// Adds the passed-in number as its own row and map entry, labelled with phoneType.
		final int fieldId = fieldIdCounter++;
		addField(7, phoneType, fieldId);
		numberLayout.addView(new ContactFieldView(fieldId, context, phoneType,
				phoneNumber, 7, true));
	}

	/**
	 * Same as addField, but also records the entry's stored index through setId. Reusing a mapKey
	 * replaces the earlier field.
	 */
	public void addFieldWithIndex(int fieldType, String fieldString,
			final int mapKey, int index) {
		ContactField field = new ContactField(this);

		field.setType(fieldType);
		field.setLabel(fieldString);
		field.setId(index);

		fieldViews.put(mapKey, field);
	}

	@SuppressWarnings("unchecked")
	private void syncFromServer(Contact contact) {
		loaded = false;
		succeeded = false;
		List<SortOrderEntry> sharedGroup = contact.getSharedGroups();
		if (ThemeHelper.isNotEmpty(sharedGroup)) {
			SortOrderEntry sharedEntry = sharedGroup.get(0);
			if (ThemeHelper.isNotEmpty(sharedEntry) && sharedEntry.getType() == 0) {
				GroupDeleteCallback callback = new GroupDeleteCallback(this,
						sharedEntry, contact);
				callback.addGroup(GmipConfig.username, sharedEntry);
				long count = 0;
				while (!loaded) {
					try {
						Thread.sleep(100);
						count = count + 100;
						if (count > 30000)
							return;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (!succeeded)
					return;
			}
		}
		loaded = false;
		succeeded = false;
		ContactUpdateCallback contactCallback = new ContactUpdateCallback(this,
				context, contact);
		contactCallback.queueContactUpdate(contact);
		long count = 0;
		while (!loaded) {
			try {
				Thread.sleep(100);
				count = count + 100;
				if (count > 20000)
					return;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * Converts the contact with UserInfoConverter before handing it to GroupLoadCallback. Unlike
	 * syncFromServer, this wait has no time limit.
	 */
	private void uploadContact(Contact contact) {
		loaded = false;
		new GroupLoadCallback(this, context, contact).syncContact(UserInfoConverter
				.fromInfo(contact));
		// wait until the callback sets loaded
		while (!loaded) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean updateContact(Contact contact) {
		// The local succeeded shadows the field; the field's value from the server sync is passed
		// in. Only a successful update adds the contact to matching groups and restarts row ids at
		// 0.
		boolean succeeded = dataManager.updateContact(contact,
				this.succeeded);
		if (succeeded) {
			dataManager.addToMatchingGroups(contact);
			fieldIdCounter = 0;
		}
		return succeeded;
	}

	private LinearLayout createFieldLayout(boolean addBackground) {
		// Width is the display width minus 30 pixels, with a 10-pixel bottom margin. With
		// addBackground true the layout gets no background and stays visible; with false it gets
		// the body background and starts hidden.
		int layoutWidth = getWindowManager().getDefaultDisplay().getWidth() - 30;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = 10;
		LinearLayout fieldLayout = new LinearLayout(context);
		fieldLayout.setOrientation(LinearLayout.VERTICAL);
		if (!addBackground) {
			fieldLayout.setBackgroundResource(R.drawable.contact_view_body_bg);
			fieldLayout.setVisibility(View.GONE);
		}
		fieldLayout.setLayoutParams(layoutParams);
		return fieldLayout;
	}

	final void saveContact(boolean syncToServer) {
		// When syncing is requested and no network is available, it shows the network error and
		// returns before any dialog or task starts.
		if (syncToServer) {
			NetworkHelper networkHelper = new NetworkHelper(context);
			if (!networkHelper.isNetworkAvailable()) {
				networkHelper.showNetworkError();
				return;
			}
		}
		saveDialog = DialogUtils.createProgressDialog(getResources()
				.getString(R.string.contact_info_save), context);
		saveDialog.show();
		// Marks the contact list as stale before the save runs, then shows the progress dialog and
		// starts SaveContactTask.
		ContactsListActivity.listUpToDate = false;
		new SaveContactTask(this, syncToServer).execute(new Object[0]);
	}

	final void notifyContactsChanged() {
		// Posts message 20001 to the contact list's handler.
		Message message = new Message();
		message.what = 20001;
		ContactsListActivity.getHandler().sendMessage(message);
	}

	private void saveRingtone(int updateObjectId) {
		ContentValues values = new ContentValues();
		// A null ringtoneUri writes null to CUSTOM_RINGTONE, clearing any custom ringtone on that
		// contacts row.
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri);
		getContentResolver().update(ContactsContract.Contacts.CONTENT_URI,
				values, "_id = " + updateObjectId, null);
	}

	@SuppressWarnings("deprecation")
	protected void pickRingtone() {
		Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		// 1 is the value of RingtoneManager.TYPE_RINGTONE, used both for the picker type and for
		// the default URI.
		int TYPE_RINGTONE = 1;
		// Cleared before leaving for the picker; the pick comes back to onActivityResult under
		// request code 10111.
		ContactsListActivity.exitOnPause = false;
		ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT,
				true);
		ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
				TYPE_RINGTONE);
		ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT,
				false);
		Uri defaultUri = RingtoneManager.getDefaultUri(TYPE_RINGTONE);
		// Starts the picker on the system default when no custom ringtone is set; otherwise it
		// starts on the current ringtone URI.
		Uri existingUri = ringtoneUri == null
				|| ringtoneUri.equals(getString(R.string.default_ringtone)) ? defaultUri
				: Uri.parse(ringtoneUri);
		ringtoneIntent.putExtra(
				RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri);
		startActivityForResult(ringtoneIntent, 10111);

	}

	protected void takePhoto(File tmpFile) {
		// Any failure to build or start the camera intent, such as no camera app being present,
		// ends in a toast instead of a crash.
		try {
			Intent cameraIntent = ContactHelper
					.createCameraIntent(Uri.fromFile(tmpFile));
			startActivityForResult(cameraIntent, photoRequestCode);
		} catch (Exception exception) {
			Toast.makeText(context, R.string.photoPickerNotFoundText,
					Toast.LENGTH_LONG).show();
		}
	}

	byte[] bitmapToPng(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	private void setAvatar(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Scales each axis to the avatar view's current size, so the aspect ratio can change. For
		// example a 200x100 photo in a 100x100 view scales by 0.5 and 1.0, giving 100x100.
		float scaleWidth = ((float) avatarView.getWidth() / width);
		float scaleHeight = ((float) avatarView.getHeight() / height);
		matrix.postScale(scaleWidth, scaleHeight);
		avatarBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);
		Bitmap roundImage = BitmapUtils2.toRoundCorner(avatarBitmap, 70f, 70f,
				20);
		if (roundImage != null)
			avatarView.setImageBitmap(roundImage);
	}

	private void setRingtone(Uri uri, int id) {
		// A null or system-default pick stores null, meaning default. The row id passed to
		// saveRingtone comes from ContactDataManager.countRecords(id), not from id itself.
		if (uri != null && !RingtoneManager.isDefault(uri)) {
			ringtoneUri = uri.toString();
		} else
			ringtoneUri = null;
		int dbId = new ContactDataManager(context).countRecords(id);
		saveRingtone(dbId);
		refreshRingtoneTitle();
	}

	private void refreshRingtoneTitle() {
		// If a stored URI no longer resolves to a Ringtone, the title shown stays unchanged.
		if (ringtoneUri == null) {
			ringtoneView.setText(getString(R.string.default_ringtone));
			return;
		} else {
			Ringtone ringtone = RingtoneManager.getRingtone(this,
					Uri.parse(ringtoneUri));
			if (ringtone != null) {
				String title = ringtone.getTitle(this);
				ringtoneView.setText(title);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void addField(int fieldType, String fieldString, final int mapKey) {
		ContactField field = new ContactField(this);
		field.setType(fieldType);
		field.setLabel(fieldString);
		fieldViews.put(mapKey, field);
	}

	public void removeFromList(String addedType, List list) {
		// Removes matches by index while moving forward, so an element that shifts into a removed
		// slot is not checked. For example ["A","A","B"] minus "A" leaves ["A","B"].
		for (int i = 0; i < list.size(); i++) {
			if (addedType.equals(list.get(i))) {
				list.remove(i);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void addInfoField(String fieldString, String fieldValue) {
		final int fieldId = fieldIdCounter++;
		addField(5, fieldString, fieldId);
		fieldView = new ContactFieldView(fieldId, context, fieldString,
				fieldValue, 5);
		removeFromList(fieldString, infoLabelList);
		informationLayout.addView(fieldView);
	}

	@SuppressWarnings("unchecked")
	private void showEditView() {
		// Add mode: an empty Contact and a fresh fieldViews map come first because initEditViews
		// reads both.
		setContentView(R.layout.contact_edit_view);
		contact = new Contact();
		fieldViews = new HashMap();
		ImageButton editOkButton = (ImageButton) findViewById(R.id.contact_edit_ok);
		ImageButton editBackButton = (ImageButton) findViewById(R.id.contact_edit_back);
		editBackButton
				.setOnClickListener(new CancelConfirmClickListener(this));
		editOkButton.setOnClickListener(new ContactSaveListener(this));
		nameInput = (EditText) findViewById(R.id.edit_name);
		LinearLayout linkmanTextLayout = (LinearLayout) findViewById(R.id.detail_layout);
		linkmanTextLayout.setVisibility(View.GONE);
		nameInput.setVisibility(View.VISIBLE);
		avatarView = (ImageView) findViewById(R.id.detail_avatar);
		avatarView.setBackgroundResource(R.drawable.default_avatar_big);
		avatarView.setOnClickListener(avatarClickListener);
		initEditViews();
	}

	private void countPhoneTypes() {
		// Uses getType rather than getNumberType; entries of other types do not change any
		// counter.
		List<PhoneEntry> numbers = contact.getPhones();
		if (numbers != null && numbers.size() > 0) {
			for (PhoneEntry number : numbers) {
				if ("mobile".equals(number.getType())) {
					if (number.getIndex() > mobileIndex)
						mobileIndex = number.getIndex();
				} else if ("homephone".equals(number.getType())) {
					if (number.getIndex() > homePhoneIndex)
						homePhoneIndex = number.getIndex();
				} else if ("workphone".equals(number.getType())) {
					if (number.getIndex() > workPhoneIndex)
						workPhoneIndex = number.getIndex();
				} else if ("homefax".equals(number.getType())) {
					if (number.getIndex() > homeFaxIndex)
						homeFaxIndex = number.getIndex();
				} else if ("workfax".equals(number.getType())) {
					if (number.getIndex() > workFaxIndex)
						workFaxIndex = number.getIndex();
				} else if ("other".equals(number.getType())) {
					if (number.getIndex() > otherIndex)
						otherIndex = number.getIndex();
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void showEditExisting() {
		setContentView(R.layout.contact_edit_view);
		// With no valid id the edit layout is shown but left unpopulated.
		if (contactId > 0) {
			contact = new ContactDataManager(context).getRecordById(contactId);
			countPhoneTypes();
			fieldViews = new HashMap();
			avatarView = (ImageView) findViewById(R.id.detail_avatar);
			nameInput = (EditText) findViewById(R.id.edit_name);
			LinearLayout linkmanTextLayout = (LinearLayout) findViewById(R.id.detail_layout);
			linkmanTextLayout.setVisibility(View.GONE);
			nameInput.setVisibility(View.VISIBLE);
			ImageButton editOkButton = (ImageButton) findViewById(R.id.contact_edit_ok);
			ImageButton editBackButton = (ImageButton) findViewById(R.id.contact_edit_back);
			editBackButton
					.setOnClickListener(new CancelConfirmClickListener(this));
			editOkButton.setOnClickListener(new ContactSaveListener(this));
			avatarView.setOnClickListener(avatarClickListener);
			byte[] imageByteArray = contact.getPhoto();
			// A photo that fails to decode or round falls back to the default avatar background.
			if (ThemeHelper.isNotEmpty(imageByteArray)) {
				avatarBitmap = BitmapFactory.decodeByteArray(imageByteArray, 0,
						imageByteArray.length);
				Bitmap roundImage = BitmapUtils2.toRoundCorner(avatarBitmap,
						70f, 70f, 20);
				if (roundImage != null)
					avatarView.setImageBitmap(roundImage);
				else {
					avatarView
							.setBackgroundResource(R.drawable.default_avatar_big);
				}
			} else {
				avatarView.setBackgroundResource(R.drawable.default_avatar_big);
			}
			nameInput.setText(contact.getName());
			initEditViews();
		}
	}

	private void showDetail(boolean refresh) {
		// Cleared first so onResume does not rebuild a view that is being rebuilt now.
		ContactActivity.needsReload = false;
		if (this.contactId > 0) {
			// Re-reads the contact and resets the content view on every call, so buildDetailView
			// always fills a fresh parent layout and never adds sections twice.
			ContactDataManager dataManager = new ContactDataManager(context);
			contact = dataManager.getRecordById(contactId);
			setContentView(R.layout.contact_detail_view);
			menuLabels = getResources().getStringArray(
					R.array.contact_view_menu);
			menuIcons = new int[] { R.drawable.contact_view_menuedit,
					R.drawable.menu_delete_icon,
					R.drawable.contact_view_sendcard, R.drawable.dial_ip_off, };
			menuView = new MenuDialog(context, menuIcons, menuLabels);
			menuView.setItemClickListener(this);
			menuView.setOnKeyListener(new ContactMenuKeyListener(this));

			ImageView avatarView = (ImageView) findViewById(R.id.detail_avatar);
			TextView nameTextView = (TextView) findViewById(R.id.detail_name);
			TextView infoTextView = (TextView) findViewById(R.id.detail_info);
			ImageButton backButton = (ImageButton) findViewById(R.id.detail_button);
			backButton.setVisibility(View.VISIBLE);
			backButton.setImageResource(R.drawable.common_detail_return);
			backButton.setOnClickListener(backClickListener);
			backButton.setBackgroundResource(R.drawable.common_bg);
			byte[] imageByteArray = contact.getPhoto();
			if (ThemeHelper.isNotEmpty(imageByteArray)) {
				avatarBitmap = BitmapFactory.decodeByteArray(imageByteArray, 0,
						imageByteArray.length);
				Bitmap roundImage = BitmapUtils2.toRoundCorner(avatarBitmap,
						70f, 70f, 20);
				if (roundImage != null)
					avatarView.setImageBitmap(roundImage);
				else {
					avatarView
							.setImageResource(R.drawable.default_avatar_big);
				}
			} else {
				avatarView.setImageResource(R.drawable.default_avatar_big);
			}
			String organization = StringUtils.toStringOrDefault(
					contact.getOrganization(), "");
			String position = StringUtils.toStringOrDefault(
					contact.getPosition(), "");
			// Organization and position are joined and trimmed, so an empty organization with
			// position "Manager" shows just "Manager".
			String info = organization + " " + position;
			nameTextView.setText(contact.getName());
			infoTextView.setText(StringUtils.toStringOrDefault(info.trim(), ""));
			buildDetailView(refresh);

		}
	}

	private void openDetail() {
		// Starts the edit flow for this contact: "abId" carries its id and action_type is 1.
		Intent newActivityIntent = new Intent(
				"android.intent.action.detailcontact");
		Bundle bundle = new Bundle();
		bundle.putInt("abId", contact.getId());
		int DETAIL = 1;
		bundle.putInt("action_type", DETAIL);
		newActivityIntent.putExtras(bundle);
		ContactActivity.this.startActivity(newActivityIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		// The camera result is read from the "data" extra bitmap and scaled into the avatar.
		case photoRequestCode:
			if (resultCode == Activity.RESULT_OK) {
				Bitmap photo = intent.getParcelableExtra("data");
				setAvatar(photo);
			}
			break;
		case 10111:
			// The ringtone result is applied whenever an intent comes back, whatever the result
			// code.
			if (ThemeHelper.isNotEmpty(intent)) {
				Uri uri = intent
						.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				setRingtone(uri, contactId);
			}
			break;
		// A result tagged cameraRequestCode starts the camera on cameraFile, whatever the result
		// code.
		case cameraRequestCode:
			takePhoto(cameraFile);
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In add or edit mode the first back press (repeat count 0) asks before leaving, so
		// holding the key does not stack dialogs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& (actionType == 1 || actionType == 0)) {
			new AlertDialog.Builder(context)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(R.string.contact_edit_attention)
					.setMessage(R.string.contact_edit_cancel)
					.setPositiveButton(R.string.ok_button,
							new ExitDialogListener(this))
					.setNegativeButton(R.string.back_button,
							new NoOpDialogListener(this)).show();
			return true;
		}
		return (super.onKeyDown(keyCode, event));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only view mode is rebuilt, with refresh false so the group text is reused.
		if (actionType == 2)
			showDetail(false);
	}

	@Override
	protected void onResume() {
		// Restores this instance's mode into the shared static, since actionType is public and
		// static and any other code can change it while this activity is paused.
		ContactActivity.actionType = launchActionType;
		if (ContactActivity.needsReload)
			if (ContactActivity.actionType == 2)
				showDetail(true);
		super.onResume();
	}

}
