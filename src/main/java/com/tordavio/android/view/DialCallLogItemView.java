/*
 * Shows one call log entry. The constructor inflates the row and keeps references to its child
 * views and to a phone locator. bind fills those views from a CallLogEntry: phone type label,
 * avatar, displayed name, repeat count, relative time, weekday, number location, status text and
 * direction icon. The bound entry is kept for getRecord. createPhoneLocator builds a separate
 * locator from a data file, and bind does not call it.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.api.PhoneLocator;
import com.tordavio.android.contact.model.CallLogEntry;
import com.tordavio.android.gmip.support.AppPaths;
import com.tordavio.android.util.BitmapUtils2;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.ContactPhoneHelper;
import com.tordavio.android.util.DateUtil;
import com.tordavio.android.util.ThemeHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DialCallLogItemView extends LinearLayout {
	
	//CallLog
	private CallLogEntry record;
	private Context context;
	private PhoneLocator phoneLocator;
	private ImageView avatarView;
	private TextView nameView;
	private TextView countView;
	private TextView timeView;
	private TextView weekView;
	private TextView locationView;
	private TextView statusView;
	private ImageView iconView;
	private TextView phoneTypeView;
	

    public DialCallLogItemView(Context context) {
        super(context);
        
        this.context = context;
        
        // The shared locator: it is opened once, and is never null.
        phoneLocator = ContactHelper.getPhoneLocator(context);


        View view = LayoutInflater.from(this.context).inflate(R.layout.dial_call_logl_item_view, null);
        
        avatarView = (ImageView) view.findViewById(R.id.call_log_avatar);
        nameView = (TextView) view.findViewById(R.id.call_log_name);
        countView = (TextView) view.findViewById(R.id.call_log_count);
        timeView = (TextView) view.findViewById(R.id.call_log_time);
        weekView = (TextView) view.findViewById(R.id.call_log_week);
        locationView = (TextView) view.findViewById(R.id.call_log_location);
        statusView = (TextView) view.findViewById(R.id.call_log_status);
        
        iconView = (ImageView) view.findViewById(R.id.call_log_icon);	
        phoneTypeView = (TextView) view.findViewById(R.id.call_log_phone_type);	
        
        // The layout was inflated without a parent, so it gets explicit params here to fill the
        // width and wrap its height.
        this.addView(view, new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    
    public CallLogEntry getRecord() {
        return record;
    }
    
    /**
     * Every child view except the status text for an unknown status is set on each call, so a
     * recycled row doesn't show the previous entry's values.
     */
    public void bind(CallLogEntry record) {
    	int bgResId = ThemeHelper.refreshThemeDrawable();
    	setBackgroundResource(bgResId);
    	
    	// 更新CallLog的Record
        this.record = record;
        
        // 更新号码类型
        if(null != record.getLabel() && record.getLabel().length() != 0) {
        	// A resolved label shows in parentheses after two spaces; for example, "Work" shows "
        	// (Work)". A null label, an empty label, or one equal to the mobile string clears the
        	// view.
        	ContactPhoneHelper api = new ContactPhoneHelper(context);
        	String type = api.getPhoneLabel(record.getLabel()); 
    		String Mobile = getResources().getString(R.string.dial_mobile);
        	if(type != null && !type.equals(Mobile)){
    			phoneTypeView.setText("  (" + type + ")");
    		}else {
    			phoneTypeView.setText(null);
    		}
        }else {
        	phoneTypeView.setText(null);
        }
        
        // 更新用户头像
        if (record.getPhoto() != null) {
            Bitmap bMap = BitmapFactory.decodeByteArray(record.getPhoto(), 0, record.getPhoto().length);
            // Photos are scaled toward 45 by 45. If scaling yields null, the default avatar is
            // shown.
            Bitmap bMapScaled = BitmapUtils2.scaleBitmap(bMap, 45.0F, 45.0F, 15);
            if (bMapScaled != null)
                avatarView.setImageBitmap(bMapScaled);
            else
                avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            avatarView.setImageResource(R.drawable.default_avatar);
        }
        
        //更新用户名字
        if (record.getName() != null) {
            // Without a name, the number is shown only if it passes the global phone number check.
            // Otherwise the unknown string is shown.
            nameView.setText(record.getName());
        } else if (PhoneNumberUtils.isGlobalPhoneNumber(record.getNumber()))
            nameView.setText(record.getNumber());
        else
            nameView.setText(context.getString(R.string.unknown));
        
        //更新CallLog记录条数
        int count = record.getCount();
        // The count appears only for repeated calls: 3 shows "(3)", while 1 or 0 clears the text.
        if (count > 1)
            countView.setText("(" + count + ")");
        else
            countView.setText("");
        
        //更新TimeStamp
        timeView.setText(DateUtil.formatRelative(record.getDate()));
        
        // 更新星期
        weekView.setText(DateUtil.getWeekdayName(record.getDate()));

        //更新归属地
        try {
            // The location is looked up only for global phone numbers. On an IOException the
            // location text is cleared.
            if (PhoneNumberUtils.isGlobalPhoneNumber(record.getNumber()))
                locationView.setText(phoneLocator.lookup(record.getNumber()));
            else
                locationView.setText("");
        } catch (IOException e) {
			// Clearing the text on failure keeps the row from showing the previous entry's
			// location.
			e.printStackTrace();
			locationView.setText("");
		}
        
        // 更新type
        if (record.getStatus() == 1)
            statusView.setText(context.getResources().getString(R.string.call_log_status_in));
        else if (record.getStatus() == 2)
            statusView.setText(context.getResources().getString(R.string.call_log_status_out));
        else if (record.getStatus() == 3)
            statusView.setText(context.getResources().getString(R.string.call_log_status_no));
       
        // Status 1 picks the incoming icon and status 2 the outgoing icon. Every other status, not
        // only 3, gets the third icon.
        if (record.getStatus() == 1)
            iconView.setImageResource(R.drawable.dail_call_log_tel_in);
        else if (record.getStatus() == 2) 
            iconView.setImageResource(R.drawable.dail_call_log_tel_out);
        else
            iconView.setImageResource(R.drawable.dail_call_log_tel_no);
    }

    public PhoneLocator createPhoneLocator() {
        // The file is resolved by name through AppPaths and opened read-only. On
        // FileNotFoundException or IOException the trace is printed and null is returned, so
        // callers must check the result.
        File file = new File(AppPaths.getFilePath("phonelocation.dat", context));
        PhoneLocator phoneLocator = null;

        RandomAccessFile raf;
		try {
			raf = new RandomAccessFile(file, "r");
			phoneLocator = new PhoneLocator(context, raf);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

        return phoneLocator;
    }
}
