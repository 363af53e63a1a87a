/*
 * Shows a titled list of phone entries, with each entry tagged with a location looked up for its
 * number. The intent's "type" extra chooses the source: "black" takes a ready-made list from the
 * "blackList" serializable extra, and any other value reads the secret list from ContactService.
 * For the secret list, each entry is named after the first contact whose phone matches it. The
 * entries then go to BlackListAdapter along with the type, and item clicks are routed to
 * BlackListItemClickListener. A BlackListHandler bound to this activity is exposed through
 * getHandler.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.adapter.BlackListAdapter;
import com.tordavio.android.api.PhoneLocator;
import com.tordavio.android.contact.model.BlackListEntry2;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.ThemeHelper;

import java.io.IOException;
import java.util.List;

public class BlackListActivity extends Activity {
	public static final int REQUEST_CODE = 0x100;

	private Handler handler = new BlackListHandler(this);
	/**
	 * Holds the "type" extra; only the exact string "black" picks the blacklist, and any other
	 * value, null included, picks the secret list.
	 */
	String type;
	Context appContext;
	private LinearLayout titleLayout;
	private TextView titleView;
	List contactList;
	private ListView listView;
	BlackListAdapter adapter;

	/**
	 * 初始化界面
	 */
	private void initView() {
		setContentView(R.layout.black_list);
		titleLayout = (LinearLayout) findViewById(R.id.black_title_top);
		titleLayout.setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
		titleView = (TextView) findViewById(R.id.title_top_name);
		listView = (ListView) findViewById(R.id.black_list);

		type = getIntent().getStringExtra("type");
		String title = "";
		if ("black".equals(type)) {
			title = appContext.getString(R.string.service_black_list);
			contactList = (List) getIntent().getSerializableExtra("blackList");
		} else {
			title = appContext
					.getString(R.string.sms_group_service_secret_list);
			contactList = loadContacts();
		}
		titleView.setText(title);
		// 获取联系人归属地
		PhoneLocator locator = ContactHelper.getPhoneLocator(this);
		// Every element is cast to BlackListEntry2, so both sources must hold only that type; a
		// lookup that throws IOException is logged and that entry simply gets no location set.
		for (int i = 0; i < contactList.size(); i++) {
			try {
				((BlackListEntry2) contactList.get(i))
						.setLocation(locator
								.lookup(((BlackListEntry2) contactList.get(i))
										.getPhoneNumber()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		adapter = new BlackListAdapter(this, contactList, type);
		listView.setAdapter(adapter);
		// 为列表绑定监听事件
		listView.setOnItemClickListener(new BlackListItemClickListener(this));
	}

	/**
	 * The service is closed right after reading, before the contact scan. Each entry then walks
	 * all contacts' phones and takes the display name of the first contact whose number equals it
	 * exactly or matches under PhoneNumberUtils.compare.
	 */
	private List loadContacts() {
		ContactService localContactService = new ContactService(appContext);
		List<BlackListEntry2> list = localContactService.getSecretList();
		localContactService.close();
		for (BlackListEntry2 entry : list) {
			boolean flag = false;
			
			for (Contact contact : (List<Contact>) ContactManager.getInstance(
					getApplicationContext()).getContacts()) {
				// Contacts with a null phone list are skipped so the inner loop never iterates
				// null.
				if(contact.getPhones() ==null){
					continue;
				}
				for (PhoneEntry localPhoneEntry : contact.getPhones()) {
					String ncmPhone = entry.getPhoneNumber();
					String phone = localPhoneEntry.getNumber();
					if (ncmPhone.equals(phone)||PhoneNumberUtils.compare(ncmPhone, phone)) {
						flag = true;
						entry.setName(contact.getDisplayName());
						break;
					}
				}
				// Stops scanning once a contact matched, so the earliest match in the contact
				// manager's order wins.
				if (flag) {
					break;
				}
			}
			// Entries still without a name after the scan, including those the service returned
			// with a name already unset, show their phone number as the name.
			if (entry.getName() == null) {
				entry.setName(entry.getPhoneNumber());
			}
		}
		return list;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// appContext must be set before initView, which reads strings and builds ContactService
		// through it.
		appContext = this;
		initView();
	}
}
