package com.tordavio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.contact.model.SyncAccount;
import com.tordavio.android.service.contact.IpDialDao;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.IpSettingView;

import java.util.ArrayList;

/**
 * Lists the stored IP dial entries, lets one be chosen, and adds either an IP entry or the
 * location code through one shared dialog.
 */
public class IpSettingActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final int ADD_IP_REQUEST_CODE = 256;
    private Button addIpButton;
    Button addLocationButton;
    private ListView ipList;
    ArrayList selectedIps;
    IpSettingListAdapter ipAdapter;
    Context context;
    
    /**
     * Message 256 (a row deleted) reloads the list; setHandler can replace it.
     */
    private Handler handler = new IpSettingRefreshHandler(this);

    public IpSettingListAdapter getIpAdapter() {
        return ipAdapter;
    }
    
  public void setHandler(Handler handler) {
  this.handler = handler;
  }
    
  public void setIpAdapter(IpSettingListAdapter ipAdapter) {
  this.ipAdapter = ipAdapter;
  }
    
  public Handler getHandler() {
  return handler;
  }
    @Override
    public void onClick(final View view) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View addNameView = inflater.inflate(R.layout.ip_add, null);
        EditText addNameEdit = (EditText) addNameView.findViewById(R.id.add_content);
        
        String title = "";
        int icon = 0;
        byte[] locationCode;
        // Only the add-IP button picks IP mode; any other clicked view is treated as the
        // location-code button.
        if (view.getId() == R.id.add_button_ip) {
            title =  getResources().getString(R.string.add_ipcall);
            icon = R.drawable.ip_add_icon;
        } else  {
            title =  getResources().getString(R.string.add_locatin_code);
            PropertyDao propertyDao = new PropertyDao(context);
            // The stored code is prefilled. It is kept as bytes and decoded with the platform
            // default charset.
            locationCode = (byte[])propertyDao.getProperty("location_code");
            propertyDao.close();
            if (locationCode != null) {
                addNameEdit.setText(new String(locationCode));
            }
            // The location code is limited to 4 characters; the IP field has no length filter.
            addNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            icon = R.drawable.location_code_icon;
        }
            
        // IpSettingAddClickListener receives the clicked view and the edit field, so the OK handler can
        // tell which mode it is in.
        new AlertDialog.Builder(context)
            .setIcon(icon)
            .setTitle(title)
            .setView(addNameView)
            .setPositiveButton(android.R.string.ok,
                new IpSettingAddClickListener(this, view, addNameEdit))
            .setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {

                    // Cancel needs no action; the dialog closes by itself.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
        .show();
    
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.ip_setting, null);
        setContentView(view);
        context = this;
        addIpButton = (Button) findViewById(R.id.add_button_ip);
        addLocationButton = (Button) findViewById(R.id.add_button_location_code);
        addIpButton.setOnClickListener(this);
        addLocationButton.setOnClickListener(this);
        String locationCode = "";
        PropertyDao propertyDao = new PropertyDao(context);
        byte[] propertyByte = (byte[])propertyDao.getProperty("location_code");
        propertyDao.close();
        // An empty stored value is treated like a missing one, and the button shows the plain
        // label. Otherwise it reads "label(code)".
        if (propertyByte != null && propertyByte.length > 0) {
            locationCode = new String(propertyByte);
            addLocationButton.setText(getString(R.string.add_locatin_code) + "(" + locationCode + ")");
        } else {
            addLocationButton.setText(getString(R.string.add_locatin_code));
        }
        
        ipList = (ListView) findViewById(R.id.ip_list);
        this.ipList.setDivider(getResources().getDrawable(R.color.setting_line_color));
        this.ipList.setDividerHeight(1);
        ipList.setSelector(getResources().getDrawable(R.drawable.null_view));
        // A cache color hint of 0 keeps the list background visible while scrolling.
        this.ipList.setCacheColorHint(0);
        IpDialDao ipDialDao = new IpDialDao(context);
        selectedIps = ipDialDao.findAll();
        ipDialDao.close();
        ipAdapter = new IpSettingListAdapter(this, context);
        ipAdapter.setIps(selectedIps);
        ipList.setOnItemClickListener(this);
        ipList.setAdapter(ipAdapter);
        ipAdapter.notifyDataSetChanged();
        
        ThemeHelper.setupTitleBar(context, view, R.string.dial_ip_setting,R.drawable.common_detail_return,R.drawable.common_bg);
        
        
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Only IpSettingView rows react to taps; other views are ignored.
        if (view instanceof IpSettingView ) {
            IpDialDao ipDialDao = new IpDialDao(context);
            if (selectedIps != null) {
                // Every loaded entry is cleared first and then the tapped one is set, keyed by
                // account type, so among these entries only the tapped one stays selected.
                for (int i = 0; i < selectedIps.size(); i++) {
                    ipDialDao.setSelected(((SyncAccount)selectedIps.get(i)).getAccountType(), false);
                }
            }
            SyncAccount account = ((IpSettingView)view).getIpEntry();
            ipDialDao.setSelected(account.getAccountType(), true);
            account.setEnabled(true);
            selectedIps = null;
            // Reloads from the DAO before closing it, so the adapter shows the stored flags.
            selectedIps = ipDialDao.findAll();
            ipDialDao.close();
            getIpAdapter().setIps(selectedIps);
            getIpAdapter().notifyDataSetChanged();
        }
    }

}
