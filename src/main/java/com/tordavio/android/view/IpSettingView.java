/*
 * Shows one IP dialing entry as a list row and lets the user delete it. The constructor inflates
 * the row layout and keeps its selection icon, text and delete icon. bindEntry fills those views
 * from a SyncAccount. Touches on the delete icon remove the entry through IpDialDao and then post
 * a message to the handler of the hosting IpSettingActivity, so the context passed in must be that
 * activity.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.IpSettingActivity;
import com.tordavio.android.contact.model.SyncAccount;
import com.tordavio.android.service.contact.IpDialDao;
import com.tordavio.android.util.ThemeHelper;

public class IpSettingView extends LinearLayout implements View.OnTouchListener {
	private SyncAccount ipEntry;
	private Context context;
	private ImageView selectedIcon;
	private TextView ipContent;
	private ImageView deleteIcon;
	
	public IpSettingView (Context context) {
		super(context);
		this.context=context;
		// The layout is inflated without a parent, so it is attached below with explicit
		// full-width, wrap-height parameters.
		View ipView = LayoutInflater.from(context).inflate(R.layout.ip_setting_item, null);
		// 刷新主题
		ipView.findViewById(R.id.setting_item_id).setBackgroundResource(ThemeHelper.refreshThemeDrawable());
		selectedIcon = (ImageView) ipView.findViewById(R.id.ip_selected);
		ipContent = (TextView) ipView.findViewById(R.id.ip_content);
		deleteIcon = (ImageView) ipView.findViewById(R.id.ip_delete);
		deleteIcon.setOnTouchListener(this);
		addView(ipView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	
	public SyncAccount getIpEntry() {
		return ipEntry;
	}
	
	/**
	 * A null entry is ignored and leaves the previous entry and views as they were. A null or
	 * empty name clears the text.
	 */
	public void bindEntry(SyncAccount info) {
		if (info != null) {
			ipEntry = info;
			if(info.isEnabled()){
			 selectedIcon.setImageResource(R.drawable.ipcall_select_bg);	
			}else{				
			 selectedIcon.setImageResource(R.drawable.ipcall_select);
			}
			if(info.getAccountName()!=null && info.getAccountName().length()>0){
				ipContent.setText(info.getAccountName());
			}else{
				ipContent.setText(null);
			}
		}
	}
	
	public void setIpEntry(SyncAccount ipEntry) {
		this.ipEntry = ipEntry;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// A fresh DAO is opened for every touch event on the row, whatever its action, and closed
		// before the message is sent.
		IpDialDao dialDao = new IpDialDao(context);
		Message message = ((IpSettingActivity) context).getHandler().obtainMessage();
		switch (view.getId()) {
			case R.id.ip_delete:
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					deleteIcon.setBackgroundResource(R.drawable.ip_delete);
					// Deletion runs only on ACTION_UP and is keyed by the entry's account type
					// value. Other actions just swap the delete icon to its pressed background.
					// The message is sent either way, with what set to 256 only after a deletion.
					dialDao.deleteById(ipEntry.getAccountType());
					message.what=256;
				}else{
					deleteIcon.setBackgroundResource(R.drawable.ip_delete_bg);
				}
				break;
			default:
				break;
		
		}
		dialDao.close();
		((IpSettingActivity) context).getHandler().sendMessage(message);
		return true;
	}
	
}
