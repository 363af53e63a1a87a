/*
 * A contact list row with an optional checkbox, a name, a detail line and a rounded photo. bind
 * refreshes the theme background and shows the name cut to 200 pixels. It then builds the detail
 * line from the name parts, nickname or primary phone, adds a second display name and a location
 * from a PhoneLocator, and draws the photo or a default avatar. The checkbox exists only when the
 * row was built selectable: otherwise setChecked does nothing and getCheckBox returns null.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.api.PhoneLocator;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;

import java.io.IOException;

public class ContactItemView extends FrameLayout {

	private CheckBox checkBox;
	private TextView nameView;
	private TextView detailView;
	private ImageView photoView;
	private PhoneLocator locator;
	private Contact contact;
	private Context context;
	private boolean selectable;
	/**
	 * When true, bind shows the primary phone as the detail line instead of the built name.
	 */
	private boolean useNameOnly = false;

	public ContactItemView(Context context, boolean selectable) {
		super(context);
		this.selectable = selectable;
		initView(context);
	}

	public ContactItemView(Context context, boolean selectable,
			boolean useNameOnly) {
		super(context);
		this.selectable = selectable;
		this.useNameOnly = useNameOnly;
		initView(context);
	}

	private  void initView(Context context) {
		this.context = context;
		View content = LayoutInflater.from(this.context).inflate(
				R.layout.contact_list_item_view, null);
		if (selectable) {
			checkBox = (CheckBox) content.findViewById(R.id.contact_checkBox);
			checkBox.setVisibility(View.VISIBLE);
		}
		nameView = (TextView) content.findViewById(R.id.contact_item_name);
		detailView = (TextView) content.findViewById(R.id.contact_item_dsp);
		photoView = (ImageView) content.findViewById(R.id.contact_item_photo);
		locator = ContactHelper.getPhoneLocator(context);
		addView(content, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));



	}

	/**
	 * Joins the first part and the search key with a space, e.g. Li and Ming give "Li Ming". When
	 * both are empty it falls back to the nickname, and then to the primary phone.
	 */
	private String buildName(Contact contact) {
		String name = "";
		String firstPart = contact.getFirstPart();
		String searchKey = contact.getSearchKey();
		if (StringUtils.isEmpty(firstPart) && StringUtils.isEmpty(searchKey)) {
			if (StringUtils.isNotEmpty(contact.getNickname())) {
				name = contact.getNickname();
			} else {
				name = contact.getPrimaryPhone();
			}
		} else {
			if (firstPart != null) {
				name = name + firstPart;
			}
			if (searchKey != null) {
				if (name.length() == 0) {
					name = searchKey;
				} else {
					name = name + " " + searchKey;
				}
			}
		}
		return name;
	}

	public int getContactId() {
		return contact.getRevision();
	}

	public void bind(Contact contact) {
		setBackgroundResource(ThemeHelper.refreshThemeDrawable());
		this.contact = contact;
		String contactName = getName();
		String detailName = StringUtils.toStringOrDefault(buildName(contact), "");

		if (contactName == null) {
			contactName = "";
		}
		int length = nameView.getPaint().breakText(contactName, true, 200f,
				null);
		// A name longer than the characters that fit in 200 pixels keeps that count minus two,
		// plus "...".
		if (contactName.length() > length) {
			contactName = this.getName().substring(0, length - 2) + "...";
		}
		nameView.setText(contactName);

		if (useNameOnly) {
			detailName = contact.getPrimaryPhone();
		} else {
			if (contact.getDisplayName2() != null) {
				if (detailName != null) {
					detailName = detailName + "(" + contact.getDisplayName2()
							+ ")";
				} else {
					detailName = contact.getDisplayName2();
				}
			}
		}

		// append the number's location
		try {
			// The locator is asked with the whole detail line, which may hold name text and a
			// second display name rather than just a number. A non-empty answer is appended in
			// parentheses. An IOException only prints a stack trace and leaves the line unchanged.
			String cityArea = locator.lookup(detailName);
			if (StringUtils.isNotEmpty(cityArea)) {
				detailName = detailName + " (" + cityArea + ") ";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		detailView.setText(detailName);

		byte rawImage[] = contact.getPhoto2();
		// Photo bytes are decoded and passed to roundBitmap with 45, 45 and 15. If that returns
		// null, the large default avatar is used, as it is when there are no bytes.
		if (ThemeHelper.isNotEmpty(rawImage)) {
			//如果对应联系人有头像
			Bitmap photo = BitmapUtils2.roundBitmap(BitmapFactory.
					decodeByteArray(rawImage, 0, rawImage.length), 45.0F, 45.0F, 15);
			if (photo != null) {
				photoView.setImageBitmap(photo);
			}else {
				photoView.setImageResource(R.drawable.default_avatar_big);
			}
		} else {
			photoView.setImageResource(R.drawable.default_avatar_big);
		}


	}

	/**
	 * set check box state
	 */
	public void setChecked(boolean i) {
		// checkBox is set only for selectable rows, so this call does nothing otherwise.
		if (checkBox != null) {
			checkBox.setChecked(i);
		}
	}

	public String getName() {
		return contact.getName();
	}

	public Contact getContact() {
		return contact;
	}

	/**
	 * get the checkBox
	 */
	public CheckBox getCheckBox() {
		return checkBox;
	}

}
