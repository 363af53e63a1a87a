/*
 * A contact row used for picking a contact. setContact shows the name cut to about 200 pixels, a
 * detail line built from the name parts plus a second display name, and the photo when bytes are
 * stored. A tap on the photo goes to ContactPhotoClickListener. getContactId, getName and
 * getContact read the stored contact, so setContact must run first.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.util.StringUtils;

public class ChooseContactListView extends FrameLayout {
    Context context;
    Contact contact;
    private TextView nameView;
    private TextView detailView;
    private ImageView photoView;
    private View photoFrame;

    public ChooseContactListView(Context context1) {
        super(context1);
        initView(context1);
    }

    public ChooseContactListView(Context context1, AttributeSet attributeset) {
        super(context1, attributeset);
        initView(context1);
    }

    private void initView(Context context1) {
        context = context1;
        View view = LayoutInflater.from(context).inflate(R.layout.choose_contact_item, null);
        nameView = (TextView) view.findViewById(R.id.choose_contact_item_name);
        detailView = (TextView) view.findViewById(R.id.choose_contact_item_detail);
        photoFrame = view.findViewById(R.id.choose_contact_item_photo_frame);
        photoView = (ImageView) view.findViewById(R.id.choose_contact_item_photo);
        photoView.setOnClickListener(new ContactPhotoClickListener(this));
        addView(view, new android.widget.FrameLayout.LayoutParams(-1, -2));
    }

    /**
     * Joins the first part and the search key with a space, skipping null parts, e.g. Li and Ming
     * give "Li Ming". When both are empty it falls back to the primary phone, which may itself be
     * null.
     */
    private String buildDisplayName(Contact contact1) {
        String s = contact1.getFirstPart();
        String s1 = contact1.getSearchKey();
        String s2 = "";
        if (StringUtils.isEmpty(s) && StringUtils.isEmpty(s1)) {
            s2 = contact1.getPrimaryPhone();
        } else {
            if (s != null) {
                s2 = "" + s;
            }
            if (s1 != null) {
                if (s2.length() == 0) {
                    s2 = s1;
                } else {
                    s2 = s2 + " " + s1;
                }
            }
        }
        return s2;
    }

    public int getContactId() {
        return contact.getRevision();
    }

    public void setContact(Contact contact1) {
        contact = contact1;
        String s = getName();
        String s1 = buildDisplayName(contact1);
        if (s == null) {
            s = "";
        }
        // Characters that fit in 200 pixels, minus two, then "..." are kept. getName is read again
        // here; it cannot be null at this point, because a null name became an empty string, which
        // never exceeds the fit.
        int i = nameView.getPaint().breakText(s, true, 200F, null);
        String s2 = s;
        if (s.length() > i) {
            s2 = getName().substring(0, i - 2) + "...";
        }
        nameView.setText(s2);
        String s3 = s1;
        // A second display name is appended in parentheses, e.g. "Li Ming(Work)". It stands alone
        // only when the built name is null, which happens when the fallback primary phone is null.
        if (contact1.getDisplayName2() != null) {
            if (s1 != null) {
                s3 = s1 + "(" + contact1.getDisplayName2() + ")";
            } else {
                s3 = contact1.getDisplayName2();
            }
        }
        detailView.setText(s3);
        // With photo bytes, the frame gets the default avatar as background and the decoded bitmap
        // is drawn over it. Without them both are cleared, so a reused row does not keep the
        // previous contact's photo.
        if (contact1.getPhoto2() != null) {
            photoFrame.setBackgroundResource(R.drawable.default_avatar);
            photoView.setImageBitmap(BitmapFactory.decodeByteArray(contact1.getPhoto2(), 0, contact1.getPhoto2().length));
        } else {
            photoFrame.setBackgroundDrawable(null);
            photoView.setImageBitmap(null);
        }
    }

    public String getName() {
        return contact.getName();
    }

    public Contact getContact() {
        return contact;
    }
}
