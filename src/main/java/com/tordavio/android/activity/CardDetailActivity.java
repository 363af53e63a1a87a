/*
 * Displays the user's own card, loaded from ProfileStore: the avatar, name and info line, plus
 * four sections of CardView rows for phones, the birthday, organization, addresses and notes, and
 * typed labels. The four section containers are created once in onCreate. loadCard then empties
 * and refills them, and reattaches only the ones that received rows. The edit button shows a
 * progress dialog and runs CardDetailTask on a CardDetailLoadThread that reports to
 * CardDetailHandler, and the send button opens SmsComposeActivity with the card text. An activity
 * result with the private edit request and result codes reloads the card.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.contact.model.ContactBuilder;
import com.tordavio.android.contact.model.ContactEntry;
import com.tordavio.android.gmip.data.ump.ContactLabel;
import com.tordavio.android.gmip.data.ump.ContactName;
import com.tordavio.android.gmip.support.ProfileStore;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.DialogUtils;
import com.tordavio.android.view.CardView;

import java.util.List;

public class CardDetailActivity extends Activity implements View.OnClickListener {
	Context context;
	private ImageView avatarView;
	private TextView nameView;
	private TextView infoView;
	private Button editButton;
	private Button sendButton;
	private LinearLayout contentLayout;
	private LinearLayout phoneLayout;
	private LinearLayout birthdayLayout;
	private LinearLayout emailLayout;
	private LinearLayout infoLayout;
	ProgressDialog progressDialog;
	Handler handler = new CardDetailHandler(this);
	/**
	 * Holds the last profile read by loadCard; when it is null, the sections are emptied but the
	 * header and contentLayout are left unchanged.
	 */
	private ContactBuilder card;
	/**
	 * This private pair has the same values as REQUEST_PICK and RESULT_EDITED; onActivityResult
	 * compares against the private pair.
	 */
	private static final int REQUEST_CODE_EDIT = 0x103;
	private static final int RESULT_CODE_EDITED = 0x102;
	public static final int RESULT_NONE = 0x100;
	public static final int REQUEST_EDIT = 0x101;
	public static final int RESULT_EDITED = 0x102;
	public static final int REQUEST_PICK = 0x103;
	public static final int RESULT_SAVED = 0x200;
	/**
	 * Rebuilds the card from the stored profile on every call. The sections are emptied first, so
	 * a reload after an edit does not stack duplicate rows.
	 */
	private void loadCard() {
		phoneLayout.removeAllViews();
		birthdayLayout.removeAllViews();
		infoLayout.removeAllViews();
		emailLayout.removeAllViews();

		card = ProfileStore.loadProfile(context);

		// These params are used when the birthday, info and label sections are added to
		// contentLayout: full width, centered, 20 side margins and a top margin of 10.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.leftMargin = 20;
		params.rightMargin = 20;
		params.topMargin = 10;

		// The static CardView.cardCount is set back to 0 here, and again before the birthday, info
		// and label sections are built.
		CardView.cardCount = 0;

		if (card != null) {
			// Avatar bytes are decoded only when present and non-empty; a null bitmap from
			// decoding or scaling, or missing data, shows the default big avatar.
			if ((card.getData() != null) && (card.getData().length > 0)) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(card.getData(),
						0, card.getData().length);
				bitmap = BitmapUtils2.scaleBitmap(bitmap, 70, 70, 20);
				if (bitmap != null) {
					this.avatarView.setImageBitmap(bitmap);
				} else {
					this.avatarView
							.setImageResource(R.drawable.default_avatar_big);
				}
			} else {
				this.avatarView.setImageResource(R.drawable.default_avatar_big);
			}
			// A null or empty name or info writes an empty string, so a reload clears any previous
			// value.
			if ((card.getDisplayName() != null) && (card.getDisplayName().length() > 0)) {
				this.nameView.setText(card.getDisplayName());
			} else {
				this.nameView.setText("");
			}
			if ((card.getInfo() != null) && (card.getInfo().length() > 0)) {
				this.infoView.setText(card.getInfo());
			} else {
				this.infoView.setText("");
			}

			List<ContactName> phones = card.getPhones();
			// This row layout is shared by the phone, info and label sections: full width, with
			// margins of 1 on the left, right and top.
			LinearLayout.LayoutParams itemHeight = new LinearLayout.LayoutParams(
					   ViewGroup.LayoutParams.FILL_PARENT,
					   ViewGroup.LayoutParams.WRAP_CONTENT);
			itemHeight.leftMargin  = 1;
			itemHeight.rightMargin = 1;
			itemHeight.topMargin =1;
			if (phones != null) {
				// imgRs is reassigned for every phone, so this first value only acts as a
				// declaration default.
				int imgRs = R.drawable.contact_view_otherphone;
				for (ContactName phone : phones) {
					// Null entries and empty numbers are skipped; phone.getNumber() is expected to
					// be non-null here.
					if ((phone == null) || (phone.getNumber().length() <= 0)) {
						continue;
					}
					// The icon is picked from the number type string; for example, "homefax" and
					// "workfax" both get the fax icon, and any unlisted type, null included, gets
					// the other-phone icon.
					if ("mobile".equals(phone.getNumberType()))
						imgRs = R.drawable.contact_view_mobile;
					else if ("workphone".equals(phone.getNumberType()))
						imgRs = R.drawable.contact_view_workphone;
					else if ("homephone".equals(phone.getNumberType()))
						imgRs = R.drawable.contact_view_homephone;
					else if (("workfax".equals(phone.getNumberType()))
							|| ("homefax".equals(phone.getNumberType())))
						imgRs = R.drawable.contact_view_fax;
					else if ("custom".equals(phone.getNumberType()))
						imgRs = R.drawable.contact_view_customphone;
					else {
						imgRs = R.drawable.contact_view_otherphone;
					}
					CardView cardItemView = new CardView(context, 0, imgRs,
							phone.getNumber());
					phoneLayout.addView(cardItemView, itemHeight);
				}
			}

			CardView.cardCount = 0;
			// The same as itemHeight plus a bottom margin of 1, and used only for the birthday
			// row.
			LinearLayout.LayoutParams itemHeight2 = new LinearLayout.LayoutParams(
					   ViewGroup.LayoutParams.FILL_PARENT,
					   ViewGroup.LayoutParams.WRAP_CONTENT);
			itemHeight2.leftMargin  = 1;
			itemHeight2.rightMargin = 1;
			itemHeight2.topMargin =1;
			itemHeight2.bottomMargin =1;
			if ((card.getBirthday() != null) && (card.getBirthday().length() > 0)) {
				CardView cardItemView = new CardView(context, 0,
						R.drawable.contact_view_birthday, card.getBirthday());
				birthdayLayout.addView(cardItemView, itemHeight2);
			}

			CardView.cardCount = 0;
			// Organization, work address, home address and notes each add one row to infoLayout,
			// in that order, only when non-empty.
			if ((card.getOrganization() != null) && (card.getOrganization().length() > 0)) {
				CardView cardItemView = new CardView(context, 0,
						R.drawable.contact_view_organization, card.getOrganization());
				infoLayout.addView(cardItemView, itemHeight);
			}

			if ((card.getWorkAddress() != null) && (card.getWorkAddress().length() > 0)) {
				CardView cardItemView = new CardView(context, 0,
						R.drawable.contact_view_workaddress, card.getWorkAddress());
				infoLayout.addView(cardItemView, itemHeight);
			}

			if ((card.getHomeAddress() != null) && (card.getHomeAddress().length() > 0)) {
				CardView cardItemView = new CardView(context, 0,
						R.drawable.contact_view_homeaddress, card.getHomeAddress());
				infoLayout.addView(cardItemView, itemHeight);
			}
			if ((card.getNotes() != null) && (card.getNotes().length() > 0)) {
				CardView cardItemView = new CardView(context, 0,
						R.drawable.contact_view_notes, card.getNotes());
				infoLayout.addView(cardItemView, itemHeight);
			}

			CardView.cardCount = 0;
			List<ContactLabel> labels = card.getLabels();
			// ContactEntry.codeFromName maps each label's type name to a code, and the code picks
			// the icon; a code with no branch keeps contact_view_othim. label.getValue() is
			// expected to be non-null.
			if ((labels != null) && (labels.size() > 0)) {
				int typeCode=0;
				int imgRs=0;
				for (ContactLabel label : labels) {
					if (label.getValue().length() <= 0) {
						 continue;
					}
					typeCode = ContactEntry.codeFromName(label
							.getType());
					imgRs = R.drawable.contact_view_othim;

					if (typeCode == ContactEntry.TYPE_WORK)
						imgRs = R.drawable.contact_view_workmail;
					else if (typeCode == ContactEntry.TYPE_HOME)
						imgRs = R.drawable.contact_view_homemail;
					else if (typeCode == ContactEntry.TYPE_OTHER)
						imgRs = R.drawable.contact_view_othermail;
					else if (typeCode == ContactEntry.TYPE_QQ)
						imgRs = R.drawable.contact_view_qq;
					else if (typeCode == ContactEntry.TYPE_MSN)
						imgRs = R.drawable.contact_view_msn;
					else if (typeCode == ContactEntry.TYPE_GTALK)
						imgRs = R.drawable.contact_view_gtalk;
					else if (typeCode == ContactEntry.TYPE_GMAIL)
						imgRs = R.drawable.contact_view_gmail;
					else if (typeCode == ContactEntry.TYPE_KAIXIN001)
						imgRs = R.drawable.contact_view_kaixin;
					else if (typeCode == ContactEntry.TYPE_BLOG)
						imgRs = R.drawable.contact_view_blog;
					else if (typeCode == ContactEntry.TYPE_RSS)
						imgRs = R.drawable.contact_view_rss;
					else if (typeCode == ContactEntry.TYPE_HI)
						imgRs = R.drawable.contact_view_hi;
					else if (typeCode == ContactEntry.TYPE_WANGWANG)
						imgRs = R.drawable.contact_view_wangwang;
					else if (typeCode == ContactEntry.TYPE_WEBSITE)
						imgRs = R.drawable.contact_view_website;
					else if (typeCode == ContactEntry.TYPE_SINA_LINK)
						imgRs = R.drawable.contact_view_sina;
					else if (typeCode == ContactEntry.TYPE_QQBLOG_LINK)
						imgRs = R.drawable.contact_view_qqblog;
					else if (typeCode == ContactEntry.TYPE_QQ_LINK)
						imgRs = R.drawable.contact_view_qqzone;
					else if (typeCode == ContactEntry.TYPE_WY163_LINK)
						imgRs = R.drawable.contact_view_wy163;
					else if (typeCode == ContactEntry.TYPE_DOUBAN_LINK)
						imgRs = R.drawable.contact_view_douban;
					else if (typeCode == ContactEntry.TYPE_RENREN_LINK)
						imgRs = R.drawable.contact_view_renren;
					else if (typeCode == ContactEntry.TYPE_FLICKR_LINK)
						imgRs = R.drawable.contact_view_flickr;
					else if (typeCode == ContactEntry.TYPE_TWITTER_LINK)
						imgRs = R.drawable.contact_view_twitter;

					CardView cardItemView = new CardView(context, 0, imgRs,
							label.getValue());
					emailLayout.addView(cardItemView, itemHeight);
				}
			}

			// contentLayout is cleared before the sections are re-added, because adding a view
			// that still has a parent throws. Sections are then added in the fixed order phones,
			// birthday, info, labels, skipping any that got no rows. The phone section uses a top
			// margin of 30, while the others use params with a top margin of 10.
			this.contentLayout.removeAllViews();
			LinearLayout.LayoutParams phoneParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			phoneParams.gravity = Gravity.CENTER_HORIZONTAL;
			phoneParams.leftMargin = 20;
			phoneParams.rightMargin = 20;
			phoneParams.topMargin = 30;
			if (this.phoneLayout.getChildCount() != 0) {
				contentLayout.addView(phoneLayout, phoneParams);
			}
			if (this.birthdayLayout.getChildCount() != 0) {
				contentLayout.addView(birthdayLayout, params);
			}
			if (this.infoLayout.getChildCount() != 0) {
				contentLayout.addView(infoLayout, params);
			}
			if (this.emailLayout.getChildCount() != 0) {
				contentLayout.addView(emailLayout, params);
			}
		}
	}

	/**
	 * Builds a vertical container with the setting_layout background, 30 pixels narrower than the
	 * display, with a top margin of 8. These params are replaced by the params given when loadCard
	 * adds the section to contentLayout.
	 */
	private LinearLayout createSectionLayout() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				((this.getWindowManager().getDefaultDisplay().getWidth() - 30)),
				(ViewGroup.LayoutParams.WRAP_CONTENT));
		params.topMargin = 8;

		LinearLayout contentChildLayout = new LinearLayout(this);
		contentChildLayout.setOrientation(LinearLayout.VERTICAL);
		contentChildLayout.setBackgroundResource(R.drawable.setting_layout);

		contentChildLayout.setLayoutParams(params);
		return contentChildLayout;
	}

	/**
	 * Shows a progress dialog, kept in the package-visible progressDialog field, and then starts a
	 * CardDetailLoadThread that wraps a CardDetailTask built with this activity's handler.
	 */
	private void downloadProfile() {
		progressDialog = null;
		progressDialog = DialogUtils.createProgressDialog(
				getString(R.string.service_card_down_profile), context);
		progressDialog.show();
		CardDetailLoadThread task = new CardDetailLoadThread(this,
				new CardDetailTask(this, context, this.handler));
		task.start();
	}

	/**
	 * Reloads only when requestCode is 0x103 and resultCode is 0x102; every result is still passed
	 * on to the superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_CODE_EDITED) {
			this.loadCard();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		// card_edit starts the profile download rather than an editor, and card_send opens the SMS
		// composer with ContactHelper.getCardText as the "content" extra.
		switch (v.getId()) {
		case R.id.card_edit:
			this.downloadProfile();
			break;
		case R.id.card_send:
			Intent intent2 = new Intent(context, SmsComposeActivity.class);
			intent2.putExtra("content", ContactHelper.getCardText(context));
			context.startActivity(intent2);
			break;
		}

	}

	/**
	 * 方向改变
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the superclass handling runs on a configuration change.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below.
		this.setContentView(R.layout.card_detail);
		context = this;
		this.editButton = (Button) this.findViewById(R.id.card_edit);
		editButton.setOnClickListener(this);
		this.sendButton = (Button) this.findViewById(R.id.card_send);
		sendButton.setOnClickListener(this);
		this.avatarView = (ImageView) this.findViewById(R.id.detail_avatar);

		this.contentLayout = (LinearLayout) this
				.findViewById(R.id.card_detail_layout);

		// The four sections are built in code, not in the layout, and must exist before loadCard
		// empties and fills them.
		this.phoneLayout = this.createSectionLayout();
		this.birthdayLayout = this.createSectionLayout();
		this.infoLayout = this.createSectionLayout();
		this.emailLayout = this.createSectionLayout();
		this.nameView = (TextView) this.findViewById(R.id.detail_name);
		this.infoView = (TextView) this.findViewById(R.id.detail_info);

		this.loadCard();
	}
}
