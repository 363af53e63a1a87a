/*
 * Adapts a list of Contact items into rows that show a name, the primary phone and that phone's
 * label. The constructor stores the list in the parent NewSmsAutoCompleteListView's items field
 * rather than in the adapter, and getCount, getItem and getView all read it back through listView.
 * Adapter and view therefore share one list, so replacing the view's items changes what this
 * adapter reports.
 */
package com.tordavio.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.util.ContactPhoneHelper;

import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter
{

    final NewSmsAutoCompleteListView listView;

    private LayoutInflater inflater;

    private ContactPhoneHelper labelFormatter;

    public AutoCompleteAdapter(NewSmsAutoCompleteListView parent, List items)
    {
        super();
        listView = parent;
        // The list is written into the parent view; this adapter keeps no list of its own.
        listView.items = items;
        
        inflater = LayoutInflater.from(listView.context);
        
        // One label helper is built here and reused for every row.
        labelFormatter = new ContactPhoneHelper(listView.context);
    }

    @Override
    public int getCount()
    {
        return listView.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listView.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Contact item = (Contact)listView.items.get(position);
        // A new row is inflated on every call, and convertView is ignored.
        View view = inflater.inflate(R.layout.new_sms_auto_complete_list_item, null);
        
        TextView contactName = (TextView)view.findViewById(R.id.auto_name);
        TextView number = (TextView)view.findViewById(R.id.auto_phoneNumber);
        TextView numberType = (TextView)view.findViewById(R.id.auto_numberType);

         contactName.setText(item.getDisplayName());
         number.setText(item.getPrimaryPhone());
         // The label comes from the phone entry whose number equals the primary phone, and if
         // several match, the last one wins. If phones is null or nothing matches, the type text
         // keeps the layout's default.
         if (item.getPhones() != null)
         {
             for (PhoneEntry phone : item.getPhones())
                if(phone.getNumber().equals(item.getPrimaryPhone()))
                 numberType.setText(labelFormatter.getPhoneLabel(phone.getNumberType()));
         }
         
        return view;

    }
}
