package com.tordavio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.adapter.ContactAdapter;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.api.ContactIndexer;
import com.tordavio.android.util.ContactPhoneHelper;
import com.tordavio.android.util.T9ContactFilter;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.widget.Ruler;

import java.util.List;

public class DialselectContactActivity extends Activity {

    private int selectedPosition ;
    private ListView contactList;
    private TextView titleText;
    ContactAdapter contactAdapter;
    T9ContactFilter selection = new T9ContactFilter();
    EditText searchEdit;
    String searchKeyword;
    List contacts;
    Context context;
    Ruler ruler;
    LinearLayout deleteLayout;
    String phoneNumber,dialType;
    TextView countText;
    int contactCount = 0;
    
    private void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    
    /**
     * Returns the picked contact to the caller under result code 257, with the type first turned
     * into a label by ContactPhoneHelper, and closes this screen.
     */
    final void returnSpeedDial(String name, String phone, String numberType) {
        ContactPhoneHelper contactPhoneHelper = new ContactPhoneHelper(this.context);
        numberType = contactPhoneHelper.getPhoneLabel(numberType);
        Intent returnIntent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("speed_name", name);
        extras.putString("speed_type", numberType);
        extras.putString("speed_phone", phone);
        returnIntent.putExtras(extras);
        setResult(257, returnIntent);
        finish();
    }
    
    private LinearLayout createSearchHeader() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        LinearLayout headLayout = (LinearLayout) inflater.inflate(R.layout.common_search_top, null);
        LinearLayout headerViewLayout = new LinearLayout(this.context);
        // The same params serve the inflated bar and its wrapper: fill parent, 25 px right margin,
        // 5 px top margin.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        layout.rightMargin = 25;
        layout.topMargin = 5;
        headLayout.setLayoutParams(layout);
        headerViewLayout.addView(headLayout, layout);
        return headerViewLayout;
    }
    
    public void initSearch() {
        searchEdit.requestFocus();
        searchEdit.setText(searchKeyword);
        searchEdit.setFocusable(true);
        // Puts the caret after the restored keyword.
        Selection.setSelection(searchEdit.getText(), searchEdit.getText()
                .length());
        // The watcher is added after setText, so restoring the keyword does not trigger a search.
        searchEdit.addTextChangedListener(new ContactSearchWatcher(this));
    }
    
    private View.OnTouchListener rulerTouchListener = new DialTouchListener(this);
    
    public int getSelectedPosition() {
        return selectedPosition;
    }
    
    private AdapterView.OnItemClickListener itemClickListener = new SelectContactItemListener(this);
    
    private View.OnClickListener deleteClickListener = new DialselectClearInputListener(this);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 16:
            // Only result code 18 on request 16 closes this screen; every other case falls through
            // to default and does nothing.
            switch (resultCode) {
            case 18:
                finish();
                break;
            }
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dial_select_contact, null);
        
        setContentView(view);
        context = this;
        contactList = (ListView)findViewById(R.id.dial_contact_list);
        contacts = ContactManager.getInstance(this.getApplicationContext()).getContacts();
        this.contactAdapter = new ContactAdapter(this, contacts, false);
        // The header goes in before setAdapter, since older ListView versions reject addHeaderView
        // once an adapter is set.
        contactList.addHeaderView(createSearchHeader());
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(this.itemClickListener);
        // search_edit lives in the list header, so it is found only after the header is added.
        // initSearch needs it non-null.
        searchEdit = (EditText)findViewById(R.id.search_edit);
        initSearch();
        
        ruler = (Ruler)findViewById(R.id.ruler);
        ruler.setOnTouchListener(this.rulerTouchListener);
        setSelectedPosition(ThemeHelper.getBackgroundDrawable());
        ruler.setOnLetterSelectedListener(new ContactIndexer(contactAdapter, contactList, context).getListener());
        
        deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
        deleteLayout.setOnClickListener(deleteClickListener);
        
        countText = (TextView) findViewById(R.id.search_text);
        // The contact list from ContactManager must be non-null here.
        contactCount = contacts.size();
        countText.setText(getString(R.string.dial_contact) + ":" + contactCount);
        ThemeHelper.setupTitleBar(context, view, R.string.dial_select_contact, R.drawable.common_detail_return,R.drawable.common_bg);
        // The intent must carry extras. phoneNumber is read only when "Type_" equals "dial_type"
        // and is otherwise left null.
        dialType = this.getIntent().getExtras().getString("Type_");
        if (dialType != null && dialType.equals("dial_type")) {
        	phoneNumber = this.getIntent().getExtras().getString("phoneNumber");
        }
       
    }



}
