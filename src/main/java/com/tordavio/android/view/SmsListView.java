/*
 * Conversation list that is its own tap and long-press handler. In selection mode a tap flips the
 * row's checkbox and adds its key to the adapter's selection or removes it; otherwise it opens the
 * compose screen. A long press records whether the row has a contact in isNewContact and builds a
 * menu from that and from mode. The menu is handled by SmsListOptionListener, which reads mode,
 * isNewContact and context back from this view. ensureAdapter has to run before setSelectMode or
 * any click, since those use adapter without a null check.
 */
package com.tordavio.android.view;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.ContactInfo;
import com.tordavio.android.contacts.SmsHelper;
import com.tordavio.android.service.contact.ContactService;

import java.util.ArrayList;
import java.util.List;

public class SmsListView extends ListView implements OnItemClickListener, OnItemLongClickListener
{
    /**
     * 短信内容的Adapter的引用
     */
    private SmsListAdapter adapter;

    List items;

    /**
     * 选择的短信Type
     */
    int mode;


    boolean isNewContact;


    boolean pending = false;

    Context context;

    public SmsListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // A cache color hint of 0 makes the list draw transparently while scrolling.
        setCacheColorHint(0);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }


    /**
     * In mode 0 the system conversation with the item's id is deleted through the content
     * resolver. When isSecret is false, the condition locked = 0 keeps locked messages; when it is
     * true, no locked condition is applied. In other modes, ContactService deletes by the escaped
     * address, passing the dialog button index and isSecret along.
     */
    final void removeSms(ContactInfo item, int whichDialogButton, boolean isSecret)
    {
        if (mode == 0)
        {
            String where = "";

            if (!isSecret)
            {
                where = " locked = 0";
            }
            Uri uri = ContentUris.withAppendedId(SmsHelper.CONVERSATIONS_URI, item.getId());
            context.getContentResolver().delete(uri, where, null);
        }
        else
        {
            ContactService service = new ContactService(context);
            // sqlEscapeString wraps the address in SQL quotes; String.valueOf turns a null address
            // into the text "null".
            service.deleteConversations(DatabaseUtils.sqlEscapeString(String.valueOf(item.getAddress())), whichDialogButton, isSecret);
            service.close();
        }
    }


    /**
     * The entries are ordered call, delete, then one contact entry for a known contact or two for
     * an unknown number, then the mode entries. Example: an unknown number in mode 0 gets six
     * entries, indices 0 to 5, and a known one gets five. SmsListOptionListener depends on this
     * order.
     */
    private String[] buildOptions(boolean hasContact)
    {
        List strings = new ArrayList();
        strings.add(context.getString(R.string.sms_long_click_call));
        strings.add(context.getString(R.string.sms_long_click_delete));
        if (hasContact)
        {
            strings.add(context.getString(R.string.sms_long_click_look_contact));
        }
        else
        {
            strings.add(context.getString(R.string.sms_long_click_new_contact));
            strings.add(context.getString(R.string.sms_long_click_add_contact));
        }

        if (mode == 0)
        {
            strings.add(context.getString(R.string.sms_move_in_secret));
            strings.add(context.getString(R.string.add_to_black_list_title));
        }
        else if (mode == 2)
        {
            strings.add(context.getString(R.string.sms_move_out_secret));
        }
        else if (mode == 4)
        {
            strings.add(context.getString(R.string.sms_move_out_garbage));
        }

        return (String[]) strings.toArray(new String[strings.size()]);
    }


    public void ensureAdapter()
    {
        if (adapter == null)
        {
            // The adapter gets this view, the context and a null third argument; setAdapter then
            // attaches it.
            adapter = new SmsListAdapter(this, context, null);
            setAdapter(adapter);
        }
    }


    public void setMode(int mode)
    {
        this.mode = mode;
    }


    public void setItems3(List items3)
    {
        this.items = items3;
    }

    public void setSelectMode(boolean selectMode)
    {
        adapter.setSelectionMode(selectMode);
    }

    @Override
    public SmsListAdapter getAdapter()
    {
        return adapter;
    }

    public int getMode()
    {
        return mode;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        ContactInfo ep = ((ConversationItemView) view).getConversation();
        if (adapter.isSelectionMode())
        {
            final CheckBox cbox = ((ConversationItemView) view).getCheckBox();
            // The checkbox is flipped, then the key is added to or removed from the adapter's
            // selection to match.
            final boolean checked = cbox.isChecked() ? false : true;
            cbox.setChecked(checked);
            Object key = null;
            // Local folders key the selection by address and other folders by conversation id.
            if (ContactService.isLocalFolder(mode))
            {
                key = ep.getAddress();
            }
            else
            {
                key = ep.getId();
            }

            if (checked == true)
                adapter.getSelection().add(key);
            else
                adapter.getSelection().remove(key);
        }
        else if (position != 0 && view instanceof ConversationItemView && ep != null)
        {
            // Row 0 never opens the compose screen, and rows without a conversation are skipped.
            new SmsHelper(context).startComposeActivity(ep.getId(), mode, ep.getAddress(), null);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        if (adapter.isSelectionMode())
        {
            // Returning false leaves the long press unconsumed while selection mode is on.
            return false;
        }

        if (position != 0)
        {
            if (view instanceof ConversationItemView)
            {
                ContactInfo ep = ((ConversationItemView) view).getConversation();
                if(ep!=null){
                // A contact id of 0 counts as no contact. This flag decides which menu entries
                // appear and how SmsListOptionListener reads their indices.
                if (ep.getContactId() != 0)
                    isNewContact = false;
                else
                    isNewContact = true;
                String[]  options = buildOptions(!isNewContact);
	            AlertDialog dialog2 = new AlertDialog.Builder(context)
	                    .setItems(options, new SmsListOptionListener(this, ep))
	                    .show();
                }
            }
        }

        // The long press is consumed whenever selection mode is off, even on row 0 or when no menu
        // was shown.
        return true;
    }


}
