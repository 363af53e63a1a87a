/*
 * Shows the messages of one conversation and drives the actions on them. A tap on a multimedia
 * message opens it full screen in a dialog built from SmsAttachmentLayout. A long press stores the
 * item in selectedItem and shows a menu from buildMenuItems, whose entries vary with folder type,
 * lock state, message kind and send status. performAction and performLongClickAction then act on
 * selectedItem by menu position, so a tap or long press must have set it first. For folder 0, lock
 * changes and multimedia favouriting go through the system Telephony providers; other folders go
 * through ContactService.
 */
package com.tordavio.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.contact.model.ContactCard;
import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.contacts.SmsHelper;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.PduPersister;
import android.provider.Telephony;
import com.tordavio.android.net.session.DownloadListener;
import com.tordavio.android.service.contact.ContactService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SmsDetailListView extends ListView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private SmsDetailAdapter adapter;

	Context context;

	private boolean editable;

	/**
	 * Replaced by every tap and long press, and read by every action method.
	 */
	MessageInfo selectedItem;

	/**
	 * Folder 0 uses the system message providers, folder 1 loads the draft menu, and folder 3
	 * leaves out favouriting.
	 */
	int folderType;

	DownloadListener callback;

	public SmsDetailListView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		this.context = context;
		// editable 默认是非编辑状态
		editable = false;
		setDivider(null);
		setCacheColorHint(0x00000000);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	/**
	 * index is a menu position that shifts with the menu contents, so later cases re-test index
	 * and status to find the real action. Index 2 with status 1 fails the resend test and falls
	 * into case 3, where index == 2 copies the text. Index 3 with status 1 falls to case 4 and
	 * saves a favourite when folderType is not 3. With isSecret set, index 1 skips compose, resend
	 * and copy and lands on the favourite test. Anything that fails every test ends in the delete
	 * dialog.
	 */
	void performAction(int index, boolean isSecret) {
		// 条件不满足时继续执行下一个分支
		switch (index) {
			case 0:
				// A non-zero mode means locked, so this flips the lock.
				updateLock(selectedItem.getMode() != 0, selectedItem.isMms());
				return;
			case 1:
				if (!isSecret) {
					Intent intent = new Intent(context, SmsComposeActivity.class);
					intent.putExtra("content",
							selectedItem.getRecipient());
					context.startActivity(intent);
					return;
				}
			case 2:
				// Resends the text to the original sender through the group send path.
				if (selectedItem.getStatus() != 1 && !isSecret) {
					SmsHelper smsHelper = new SmsHelper(context);
					ContactCard contactCard = new ContactCard(context);
					contactCard.addContact(selectedItem.getSender());
					contactCard.setDisplayName(selectedItem
							.getRecipient());
					smsHelper.sendGroupMessages(contactCard, folderType);
					return;
				}
			case 3:
				if ((index == 2
						|| (index == 3 && selectedItem.getStatus() != 1)) && !isSecret) {
					ClipboardManager clipboardmanager = (ClipboardManager)context.getSystemService("clipboard");
					clipboardmanager.setText(selectedItem.getRecipient());
					return;
				}
			case 4:
				if (folderType != 3
						&& ((isSecret && index == 1)
								|| index == 3
								|| (index == 4 && selectedItem.getStatus() != 1))) {
					// Plain SMS is copied with saveMessage. MMS is loaded as a PDU, from the
					// system provider for folder 0 or from ContactService otherwise, and saved
					// again with folder value 3. A load or save failure returns before the toast,
					// so the toast appears only after a save, and the finally blocks close the
					// service on every path.
					if ("sms".equals(selectedItem.getType())) {
						ContactService contactService = new ContactService(context);
						contactService.saveMessage(selectedItem,selectedItem.getSender(), 3);
						contactService.close();
					} else if (folderType == 0) {
						Uri uri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI,selectedItem.getPriority());
						PduPersister mmsPersister = PduPersister.getPduPersister(context);
						ContactService contactService = null;
						try {
							GenericPdu myGenericPdu = mmsPersister.load(uri);
							contactService = new ContactService(context);
							contactService.savePdu(myGenericPdu, selectedItem.getRetries(), 3, null, false, false, 0L);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							return;
						} catch (MmsException e) {
							e.printStackTrace();
							return;
						} finally {
							if (contactService != null) {
								contactService.close();
							}
						}
					} else {
						ContactService service = new ContactService(context);
						try {
							service.savePdu(service.loadPdu(selectedItem.getPriority()), selectedItem.getRetries(), 3,null, false, false, 0L);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							return;
						} catch (MmsException e) {
							e.printStackTrace();
							return;
						} finally {
							service.close();
						}
					}
					Toast.makeText(context, R.string.sms_favorite_sucess,
							Toast.LENGTH_SHORT).show();
					return;
				}
			case 5:
				(new AlertDialog.Builder(context))
						.setTitle(R.string.delete_title)
						.setPositiveButton(
								R.string.ok_button,
								new DeleteSmsClickListener(this))
						.setNegativeButton(
								R.string.cancel_button,
								new DetailNoOpListener(this)).show();
		}
	}
	
	/**
	 * 更新短信锁定部分
	 * @param lockStatus
	 */
	private void updateLock(boolean lockStatus, boolean isMms) {
		ContentValues values = new ContentValues();
		// lockStatus is the current state, so true writes locked 0 and false writes 1.
		if(lockStatus){
			values.put("locked", String.valueOf(0));
		}else{
			values.put("locked", String.valueOf(1));
		}
		
		// The item's priority value serves as the row _id. Folder 0 updates the system SMS or MMS
		// table directly, and other folders update ContactService's copy by the same id.
		String where = " _id = " + selectedItem.getPriority();
		Uri uri = null;
		if(isMms){
			uri = Telephony.Mms.CONTENT_URI;
		}else{
			uri = Telephony.Sms.CONTENT_URI;
		}
		
		if(folderType == 0){
			context.getContentResolver().update(uri, values, where, null);
		}else{
			ContactService contactService = new ContactService(context);
			contactService.updateMessage(values, selectedItem.getPriority(), null, folderType);
			contactService.close();
		}
	}

	/**
	 * An MMS menu holds only lock, favourite and delete. An unlocked SMS in folder 0 with status
	 * other than 1 reads lock, repost, resend, copy, favourite, delete at positions 0 to 5,
	 * matching performAction's cases. With status 1 resend drops out and copy moves to position 2.
	 */
	private String[] buildMenuItems(boolean status, boolean isMms) {
		// 存放菜单的链表
		List itemList = new ArrayList();
		if(folderType == 1){
			String[] items = context.getResources().getStringArray(R.array.sms_group_draft_long_click);
			for(String item : items){
				itemList.add(item);
			}
		}else{
			// lock(解锁) 或unlock（锁定）
			if (status) {
				itemList.add(context.getString(R.string.sms_long_click_unlock));
			} else {
				itemList.add(context.getString(R.string.sms_long_click_lock));
			}
			
			// 编辑短信
			if(!isMms){
				itemList.add(context.getString(R.string.sms_long_click_repost));
				if(selectedItem.getStatus() != 1){
					// 重发短信
					itemList.add(context.getString(R.string.sms_long_click_again));
				}
				// 复制短信
				itemList.add(context.getString(R.string.sms_long_click_copy));
			}
			
			if(folderType != 3){
				// 加入收藏夹
				itemList.add(context.getString(R.string.sms_long_click_favorite));
			}
			// Locked messages get no delete entry.
			if(!status){
				// 删除短信
				itemList.add(context.getString(R.string.sms_long_click_delete_sms));
			}
		}

		String[] menuItems = (String[]) itemList.toArray(new String[itemList.size()]);
		return menuItems;
	}

	/**
	 * 获取当前文件夹类型值
	 */
	public int getFolderType() {
		return folderType;
	}

	/**
	 * 设置所要显示文件夹的类型
	 * @param folder
	 */
	public void setFolderType(int folder) {
		this.folderType = folder;
	}

	public void setItems2(List list) {
		adapter = new SmsDetailAdapter(this, list);
		setAdapter(adapter);
	}

	/**
	 * 设置为可编辑模式
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * 获取adapter
	 */
	public SmsDetailAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Runs the action at the given position on selectedItem. Position 0 group-sends to the sender,
	 * opens compose on the resulting thread and finishes the host activity. Position 1 removes the
	 * message and puts its text back in the compose box with the cursor at the end, so the context
	 * must be an SmsComposeActivity. Position 3 asks for confirmation before MoveToSecretListener
	 * runs.
	 */
	protected void performLongClickAction(int index) {
		switch (index) {
			case 0: //群发
				SmsHelper smsHelper = new SmsHelper(context);
				ContactCard contactCard = new ContactCard(context);
				contactCard.addContact(selectedItem.getSender());
				contactCard.setDisplayName(selectedItem.getRecipient());
				smsHelper.startComposeActivity(smsHelper.getThreadIdBySmsId(smsHelper.sendGroupMessages(contactCard,	folderType)), 0, selectedItem.getSender(), null);
				((Activity) context).finish();
				break;
			case 1: //编辑重发
				ContactService contactService = new ContactService(this.context);
				contactService.removeMessage(selectedItem.getPriority());
				contactService.close();
				((SmsComposeActivity) context).getDetailEdit().setText(selectedItem.getRecipient());
				((SmsComposeActivity) context).getDetailEdit().setSelection(selectedItem.getRecipient().length());
				break;
			case 2: //复制
				ClipboardManager clipboardmanager = (ClipboardManager)context.getSystemService("clipboard");
				clipboardmanager.setText(selectedItem.getRecipient());
				break;
			case 3: //删除
				(new AlertDialog.Builder(context))
						.setTitle(R.string.delete_title)
						.setPositiveButton(
								R.string.ok_button,
								new MoveToSecretListener(this))
						.setNegativeButton(
								R.string.cancel_button,
								new ListNoOpListener(this)).show();
				break;
			default:
				break;
		}
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Does nothing until callback has been assigned.
	 */
	public void notifyCallback() {
		if (callback != null) {
			callback.call();
		}
	}

	public void onItemClick(AdapterView adapterview, View view, int position,
			long id) {
		// Taps on plain SMS items still replace selectedItem.
		selectedItem = (MessageInfo) adapterview.getAdapter().getItem(position);
		// Only MMS items open a view; the folder type decides whether the attachments are shown in
		// group mode.
		if (selectedItem.isMms()) {
			SmsAttachmentLayout smsAttachmentLayout = new SmsAttachmentLayout(
					context, selectedItem, ContactService
							.isGroupFolder(folderType));
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			ScrollView scrollView = new ScrollView(context);
			scrollView.setBackgroundColor(Color.WHITE);
			scrollView.addView(smsAttachmentLayout);
			Dialog dialog = new Dialog(context,
					R.style.Dialog_Fullscreen);
			dialog.addContentView(scrollView,
					linearLayoutParams);
			dialog.show();
		}
	}

	public boolean onItemLongClick(AdapterView adapterview, View view,
			int position, long id) {
		selectedItem = (MessageInfo) adapterview
				.getAdapter().getItem(position);
		if (selectedItem != null) {
			// A null item shows no menu, and the long press is consumed either way.
			String menuItems[] = buildMenuItems(selectedItem.getMode()!= 0, selectedItem.isMms());
			(new AlertDialog.Builder(context)).setItems(menuItems,
					new DetailItemClickListener(this)).show();
		}
		return true;
	}

}
