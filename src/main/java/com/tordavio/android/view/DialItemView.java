/*
 * Displays one contact row for the dialer. The constructor inflates the row and keeps its views.
 * bind writes a ContactDraft's title, phone, phone type and photo into those views, coloring some
 * characters red. isStarred decides what gets highlighted: when false, each index in getEntries
 * colors one title character; when true, a range of the phone is colored.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.ContactDraft;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.util.ContactPhoneHelper;
import com.tordavio.android.util.ThemeHelper;

public class DialItemView extends LinearLayout {

	private Context context;
	private TextView nameView;
	private TextView numberView;
	private TextView phoneTypeView;
	private ImageView photoView;
	private TextView locationView;
	
	private ContactDraft contact;

	public DialItemView(Context context) {
		super(context);

		this.context = context;

		View view = LayoutInflater.from(this.context).inflate(R.layout.dial_item_view, null);

		nameView = (TextView) view.findViewById(R.id.dail_name);
		numberView = (TextView) view.findViewById(R.id.dail_num);
		phoneTypeView = (TextView) view.findViewById(R.id.dail_phone_type);
		locationView = (TextView) view.findViewById(R.id.dail_phone_location);
		
		photoView = (ImageView) view.findViewById(R.id.dail_photo);

		this.addView(view, new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	
	public ContactDraft getContact() {
		return contact;
	}
	
	public void bind(ContactDraft c) {
		int bgResId = ThemeHelper.refreshThemeDrawable();
		setBackgroundResource(bgResId);
		
		// For a null draft only the background is refreshed, and the previous contact and texts
		// stay in place.
		if(c != null) {
			contact = c;
			
			if (contact.getTitle() != null && contact.getTitle().length() > 0) {
					
					if (!contact.isStarred()) {
						if(contact.getEntries() != null && contact.getEntries().size() != 0){
							SpannableString spannable = new SpannableString(contact.getTitle());
							for(int i = 0; i< contact.getEntries().size(); i++) {
								// Each entry is a character index. Entries 0 and 2 on the title
								// "Anna" color the "A" and the second "n". Indices must lie inside
								// the title, because setSpan rejects spans past its end.
								spannable.setSpan(new ForegroundColorSpan(Color.RED), 
                                        (Integer) contact.getEntries().get(i), ((Integer) contact.getEntries().get(i)) +
                                        1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							nameView.setText(spannable);
						}else {
							nameView.setText(contact.getTitle());
						}
					}
					else {
						nameView.setText(contact.getTitle());
					}
				} 
				else
					nameView.setText(null);
				
				if (contact.getPhone() != null && contact.getPhone().length() > 0) {
					if (contact.isStarred()) {
						SpannableString spannable = new SpannableString(contact.getPhone());
						// The red range starts at getPendingCount and spans getFailedCount
						// characters. With 3 and 4 on "13800138000", characters 3 through 6 turn
						// red. Both values must keep the range inside the phone string.
						spannable.setSpan(new ForegroundColorSpan(Color.RED), contact.getPendingCount(),
                                (contact.getFailedCount() + contact.getPendingCount()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						numberView.setText(spannable);
					}
					else {
						numberView.setText(contact.getPhone());
					}
				}
				else
					numberView.setText(null);
				
				if (contact.getLabel() != null && contact.getLabel().length() > 0) {
					ContactPhoneHelper api = new ContactPhoneHelper(context);
					String type = api.getPhoneLabel(contact.getLabel()); 
					String Mobile = getResources().getString(R.string.dial_mobile);
					// The type is hidden when it is null or equal to the mobile string, so only
					// other types appear, shown as "  (Home)".
					if(type != null){
						if(!Mobile.equals(type)){
							phoneTypeView.setText("  (" + type + ")");
						}else {
							phoneTypeView.setText(null);
						}
					}else {
						phoneTypeView.setText(null);
					}
				}else {
					phoneTypeView.setText(null);
				}
				
				// An empty photo array is treated like a missing one and shows the default avatar.
				if (contact.getPhoto() != null && contact.getPhoto().length > 0) {
					Bitmap bMap = BitmapFactory.decodeByteArray(contact.getPhoto(), 0, contact.getPhoto().length);
					Bitmap bMapScaled = BitmapUtils2.scaleBitmap(bMap, 45.0F, 45.0F, 15);
					if (bMapScaled != null)
						photoView.setImageBitmap(bMapScaled);
					else
						photoView.setImageResource(R.drawable.default_avatar);
				}
				else
					photoView.setImageResource(R.drawable.default_avatar);
		}
	}
	

	public void setContact(ContactDraft contact) {
		this.contact = contact;
	}
}
