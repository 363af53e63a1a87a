/*
 * Runs the dialer screen: a number display, a key pad, one list whose rows may be contact,
 * call-log or add-item views, and a popup menu of dialer options. initLayout builds most of the
 * view tree in code around the inflated dial layout and re-parents the static numberView into it.
 * It also starts a call-log load and registers a call-log content observer and a contact-load
 * listener, and onDestroy removes both along with the numberView text watcher. List taps dial,
 * compose SMS or run add-item actions, and long taps open option dialogs. onResume reloads
 * settings and contacts, clears missed-call state and posts refreshTask to the handler.
 */
package com.tordavio.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.activity.sms.SmsComposeActivity;
import com.tordavio.android.adapter.DialAdapter;
import com.tordavio.android.adapter.DialType;
import com.tordavio.android.api.PhoneLocator;
import com.tordavio.android.contact.model.CallLogEntry;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.ContactDraft;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.contacts.CallLogHelper;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.contacts.IntentDispatcher;
import com.tordavio.android.service.contact.PropertyDao;
import com.tordavio.android.util.ContactHelper;
import com.tordavio.android.util.PhoneLabelDialog;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.T9ContactFilter;
import com.tordavio.android.view.DialAddItemView;
import com.tordavio.android.view.DialCallLogItemView;
import com.tordavio.android.view.DialItemView;
import com.tordavio.android.view.DialKeyView;
import com.tordavio.android.widget.MenuDialog;
import com.tordavio.android.widget.MenuItemClickListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DialActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, MenuItemClickListener {
    
	List contacts;//联系人
	
	T9ContactFilter contactHelper;
    Context context;
    //主界面
    ListView listView;
    
    List callLogs;//通话记录
    
    CallLogHelper callLogManager;
    
    /**
     * This view is static and is created with the MainTabActivity instance as its context when
     * the first DialActivity is created. It and its text outlive any single DialActivity.
     */
    public static TextView numberView;//电话号码输入框
    
    LinearLayout dialLayout;//整个布局
    
    LinearLayout numberLayout;//电话号码输入布局
    
    DialKeyView keypad;//键盘放到了 layout里了
    
    DialAdapter contactAdapter;
    Vector callLogVector = null;
    Vector pendingVector = null;
    ArrayList addItems;
    String pendingText = null;
    String lastNumber;
    String phoneNumber;
    /**
     * Both tone flags are reloaded from SoftwareSettings on every onResume and are read by other
     * classes through their getters.
     */
    boolean keyToneEnabled = true;
    boolean keyToneAltEnabled = true;
    
    Object lock = new Object();
    boolean ignoreFlag = false;
    
    /**
     * When false, the call key dials the typed number; when true, it dials lastSelected.
     * onItemSelected sets it, and onResume resets it.
     */
    private boolean userSelected = false;//是否选中元素了
    static boolean flagged = false;
    private String lastSelected = null;//最后选中的
    
    private String[] menuItems;//弹出Menu项目
    private int[] menuIcons;//弹出的图片
    private MenuDialog popupMenu;
    /**
     * Set false whenever handleAddItem opens another screen or dialog, and set back to true on
     * each onResume.
     */
    private boolean callEnabled = true; //是否可打电话
    /**
     * Holds whichever string-array id showCallLogMenu last chose for the long-click menu.
     */
    int longClickMenuRes;
    
    boolean contactChanged = false;//联系人是否有变动
	/**
	 * Static and bound to the main looper, so messages posted to it run on the UI thread whichever
	 * thread posts them.
	 */
	public static Handler uiHandler = new DialHandler(Looper.getMainLooper());
	
    
    /**
     * 通过电话号码查询 归属
     * @param number
     * @return
     */
    String lookupLocation(String number) {
    	String address = null;
    	// A number containing * or # is treated as a code and returns null with no lookup, for
    	// example "*21#".
    	if(number.indexOf("*")!=-1||number.indexOf("#")!=-1){
    		return address;
    	}
    	PhoneLocator phoneLocator = ContactHelper.getPhoneLocator(context);
		try {
			// Numbers shorter than 3 characters also return null. A lookup exception is printed
			// and also gives null.
			if(number.length()>=3){
				address = phoneLocator.lookup(number);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return address;
    }
    
    /**
     * 添加元素的时候 设置方法
     * @param which
     */
    private void handleAddItem(int which) {
    	// which is the row position passed from onItemClick. 0 opens SMS compose with the typed
    	// number, even when it is empty. 1 shows the phone label dialog and 2 opens
    	// DialselectContactActivity, and both only do so when a number has been typed.
    	if(which == 0){
    		Intent intent = new Intent();
			intent.setClass(context, SmsComposeActivity.class);
			intent.putExtra("phoneNumber", numberView.getText().toString());
			startActivity(intent);
			callEnabled = false;
    	}else if(which == 1){
    		if(numberView.getText()!=null&&numberView.getText().toString().length()>0){
    			PhoneLabelDialog.showPhoneLabels(context, 0, 0, numberView.getText().toString());
    			callEnabled = false;
    		}
    	}else if(which == 2){
    		if(numberView.getText().length() == 0){
    			return;
    		}
    		
    		Intent intent = new Intent();
    		Bundle bd = new Bundle();
    		bd.putString("Type_", "dial_type");
    		bd.putString("phoneNumber", numberView.getText().toString());
    		intent.putExtras(bd);
    		
    		intent.setClass(this, DialselectContactActivity.class);
    		startActivity(intent);
    		callEnabled = false;
    	}
    	
    }
    
    /**
     * 打开查看联系人的窗口
     * @param actionType
     * @param view
     */
    final void openContactDetail(int actionType, View view) {
    	// The view must be a DialItemView, because the cast throws otherwise. The contact's
    	// getPosition value is passed on as abId.
    	DialItemView itemView = (DialItemView)view;
		Intent intent = new Intent("android.intent.action.detailcontact");
		Bundle bd = new Bundle();
		bd.putInt("abId", itemView.getContact().getPosition());
		bd.putInt("action_type",actionType);
		intent.putExtras(bd);
		startActivity(intent);
    }
    
    /**
     * 拨打电话
     * @param view
     */
    void callNumber(View view){
    	String num = ((DialItemView) view).getContact().getPhone();
    	String prefix = ContactHelper.getDialPrefix(context);
    	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + prefix + num));
    	context.startActivity(intent);
    }
        
    private void showCallLogMenu(View view, int which, String prefix) {
    	CallLogEntry callLog = ((DialCallLogItemView)view).getRecord();
    	// A nonzero contactId means updateContactInfo matched the number to a contact, so the view
    	// menu is used. 0, meaning unmatched or reset, picks the add menu.
    	if(callLog.getContactId()!=0){
    		longClickMenuRes = R.array.call_log_item_longclick_look;
    	}else{
    		longClickMenuRes = R.array.call_log_item_longclick_add;
    	}
    	String[] menu = this.getResources().getStringArray(longClickMenuRes);
		// The prefix is added to the first entry with no space, for example "Call(9)". The
		// contact-row menu in onItemLongClick adds a space before it.
		menu[0] = menu[0] +"(" +prefix +")";
		
    	new AlertDialog.Builder(context)
		.setItems(menu, new CallLogItemListener(this, prefix,callLog,which))
		.show();
    }
    
    /**
     * 给选中的联系人发短信
     * @param view
     */
    void sendSms(View view){
    	Intent intent = new Intent(context, SmsComposeActivity.class);
    	intent.putExtra("phoneNumber", ((DialItemView) view).getContact().getPhone());
    	startActivity(intent);
    }
    
    /**
     * 添加拨打电话联系人的布局
     */
    private void initLayout(){
        
        /** 设置contactAdapter*/
        this.contactHelper = new T9ContactFilter();
        // Contacts come from the ContactManager singleton and are read again on each onResume.
        contacts = ContactManager.getInstance(getApplicationContext()).getContacts();
        LinearLayout rootLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.dial, null);
        this.setContentView(rootLayout);//设置布局
        
        //添加数字选择器 
        final int dpPaddingLeft = 10;       //添加10个像素的padding
		final int dpPaddingTop = 3;
		final int dpPaddingBottom = 1;
        
        numberLayout = new LinearLayout(context);
        numberLayout.setOrientation(LinearLayout.HORIZONTAL);
        numberLayout.setBackgroundResource(R.drawable.dial_num_layout);//设置图片背景
        
        dialLayout = (LinearLayout)findViewById(R.id.dial_layout);
        keypad = new DialKeyView(context); //添加了键盘
        numberView.setTextSize(30);//设置字体大小
        numberView.setTextColor(Color.WHITE);//设置字体颜色
        // Disabled and unfocusable, so the display only changes through code, such as the key pad
        // and the delete button.
        numberView.setEnabled(false);
        numberView.setFocusable(false);
        numberView.setMaxLines(1);
        numberView.setBackgroundResource(0);
        
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	layoutParams.weight = 1;
    	layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    	 
    	//numberView 与 删除按钮的联系布局
    	LinearLayout horizontalLayout = new LinearLayout(context);
    	horizontalLayout.setOrientation(LinearLayout.VERTICAL);
    	horizontalLayout.removeAllViews();
    	
    	// numberView is static and may still sit in the layout of an earlier DialActivity. addView
    	// throws IllegalStateException for a view that already has a parent, so it is detached
    	// first.
    	if(numberView.getParent() != null) ((LinearLayout)numberView.getParent()).removeView(numberView);
    	horizontalLayout.addView(numberView,layoutParams);
    	//水平layout
    	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	layoutParams.gravity = Gravity.CENTER_VERTICAL;
    	//添加电话号码的布局
    	numberLayout.addView(horizontalLayout, layoutParams);
    	
    	//添加系数字键盘
    	layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	layoutParams.leftMargin = dpPaddingLeft;
    	layoutParams.rightMargin = dpPaddingLeft;
    	layoutParams.topMargin =  dpPaddingTop;
        layoutParams.bottomMargin = dpPaddingBottom;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.weight = 1;
        
        //电话号码和删除按钮的联系布局
        LinearLayout numberLayout1 = new LinearLayout(context);
        numberLayout1.addView(numberLayout, layoutParams);
        
        ImageButton deokeyButton = new ImageButton(context);
        deokeyButton.setBackgroundResource(R.drawable.dial_delete_);
        deokeyButton.setOnClickListener(deleteClickListener);
        // A tap on the delete button goes to BackspaceClickListener, and a long press goes to
        // DialLongClickListener.
        deokeyButton.setOnLongClickListener(new DialLongClickListener(this));
        
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        		LinearLayout.LayoutParams.WRAP_CONTENT);
        
        layoutParams.rightMargin = dpPaddingLeft;
		
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
        numberLayout1.addView(deokeyButton, layoutParams);

        // The number row goes above the key pad, because views are added to dialLayout in this
        // order.
        dialLayout.addView(numberLayout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));//数字选择器绝对布局
        dialLayout.addView(keypad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));//键盘绝对布局
        
        LinearLayout bottomBar = new LinearLayout(context);
        bottomBar.setOnClickListener(new TabSwitchListener(this));
        horizontalLayout.setOrientation(LinearLayout.VERTICAL);
        
        ImageView imView = new ImageView(context);
        imView.setImageResource(R.drawable.dial_contact);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		bottomBar.addView(imView, layoutParams);
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics(); // 获得屏幕模式管理
		int screenWidth = dm.widthPixels;   	// 屏幕宽度
		// Example: a screen 480 px wide gives colWidth 160, so the arrow's left margin is 80 and
		// the text's left margin is 40.
		int colWidth = screenWidth / 3; // 屏幕宽度除以3获得每列宽度
		
        LinearLayout bottomBar1 = new LinearLayout(context);	
        bottomBar1.setOnClickListener(new NoopClickListener(this));
		bottomBar1.setOrientation(LinearLayout.HORIZONTAL);
        
        ImageView imView1 = new ImageView(context);
        imView1.setImageResource(R.drawable.arrow_up);
        layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = colWidth / 2;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		bottomBar1.addView(imView1, layoutParams);
        
        layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = colWidth / 4;
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		
        TextView textView = new TextView(context);
        textView.setText(R.string.click_open_dial);
        bottomBar1.addView(textView, layoutParams);
        
        //历史通话记录 相关  
        this.listView = (ListView)findViewById(R.id.dial_contact_list);
        this.listView.setOnItemSelectedListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnScrollListener(this);
        this.listView.setOnItemLongClickListener(this);
        this.contactAdapter = new DialAdapter(context);//得到contactAdapter
        this.listView.setAdapter(contactAdapter);//添加contactAdapter
        this.contactAdapter.notifyDataSetChanged();//设置更改
        this.listView.setSelection(0);
        // Uses the null_view drawable as the row selector instead of the default one.
        this.listView.setSelector(R.drawable.null_view);

        // callLogs is created before loadCallLogs starts the task, so updateContactInfo loops over
        // an empty list until entries are added.
        this.callLogs = new ArrayList();
        
        this.loadCallLogs();
        
        callLogObserver = new CallLogObserver(this,new Handler());
		// Passing true also reports changes to descendant URIs, so any change to a call-log row
		// notifies the observer. onDestroy unregisters it.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver );
		ContactManager.getInstance(getApplicationContext()).addLoadListener(engineObserver);
       
        menuItems = getResources().getStringArray(R.array.dial_menu);//设置字符串
        
        PropertyDao propertyDao = new PropertyDao(context);
		// A missing or empty location_code forces the IP menu icon to off, whatever the saved
		// auto-call setting is.
		byte[] location_code = (byte[])propertyDao.getProperty("location_code");
		propertyDao.close();
		
		SoftwareSettings settings = MainTabActivity.getInstance().getAppState().getSettings();
		
        // The icon order must match R.array.dial_menu and the case numbers in onItemClick2: clear,
        // IP auto-call, IP settings, key tones, speed dial, service.
        menuIcons = new int[] {R.drawable.menu_delete_icon, location_code==null||location_code.length == 0?R.drawable.dial_ip_off:(settings.isIpAutoCall()?R.drawable.dial_ip_on:R.drawable.dial_ip_off),
        		               R.drawable.dial_ip_setting,R.drawable.dial_key_music,
        		               R.drawable.speed_dial_icon,R.drawable.common_service}; //设置图片
        
        popupMenu = new MenuDialog(context, menuIcons, menuItems);//设置菜单
        popupMenu.setItemClickListener(this);
        popupMenu.setOnKeyListener(new DialDismissKeyListener(this));
        
        // Text left in the static numberView by an earlier instance is filtered right away, so the
        // list matches it on first show. The local contacts here hides the field of the same name.
        // A null result leaves the adapter unchanged.
        if(this.numberView.getText().length() > 0) {
        	List filteredContacts  = new ArrayList();
        	ArrayList  contacts = this.contactHelper.search(this.contacts, filteredContacts, this.numberView.getText().toString());
            if (contacts != null) {
            	this.contactAdapter.setContacts(contacts, DialType.DIALCONTACT.ordinal());
            	this.contactAdapter.notifyDataSetChanged();
            	listView.setSelection(0);
            }
        }
        
        // 给NumberView增加内容监听
        addNumberWatcher();
        
        // List for addItems
        addItems = new ArrayList();
        // addItems is a copy of R.array.dial_add, kept in the array's order.
        String[] items = getResources().getStringArray(R.array.dial_add);
        for (int i = 0; i < items.length; i++) {
        	addItems.add(items[i]);
        }
    }
    
    /**
     * 给号码框添加内容监听
     */
    private void addNumberWatcher() {
    	numberWatcher = new DialTextWatcher(this);
    	numberView.addTextChangedListener(numberWatcher);
    }

    private DialTextWatcher numberWatcher;

    private CallLogObserver callLogObserver;

    private ContactEngineObserver engineObserver = new ContactEngineObserver(this);

    private View.OnClickListener deleteClickListener = new BackspaceClickListener(this);
    
    private void cancelMissedCalls(){
        //清除未接来电通知
		try {
			//开始处理
			CallLogHelper callLogHelper = new CallLogHelper(context);
            // Calls are marked as read only when there are new missed ones.
            if(callLogHelper.hasNewMissedCalls()) {
                callLogHelper.markCallsAsRead();
            }
			// Hidden platform classes are reached by reflection. If any step throws, everything is
			// swallowed.
			Class<?> com_android_internal_telephony_ITelephony$Stub = null;
			Object obj1;
			//调用ServiceManager.getService("phone")方法检索一个IBinder值。 
			obj1 = Class.forName("android.os.ServiceManager")
			         .getMethod("getService", String.class)
			         .invoke(null, Context.TELEPHONY_SERVICE);
			
			//获取ITelephony类
			Class k = Class.forName("com.android.internal.telephony.ITelephony");
			//找到参数类型－android.os.IBinder值对应的ITelephony$Stub类。 
			Class<?>[] classes = k.getDeclaredClasses();//得到 ITelephony 里面所有的类
			//查找STUB的 类
			for (Class<?> c:classes)
			{
				if (c.getSimpleName().equals("Stub"))
				{
					com_android_internal_telephony_ITelephony$Stub  = c;
					break;
				}
			}
			// If no nested class is named Stub, the notification step is skipped, but calls are
			// still marked as read.
			if (com_android_internal_telephony_ITelephony$Stub != null) {
				Method asInterface = com_android_internal_telephony_ITelephony$Stub.getDeclaredMethod("asInterface",
						             Class.forName("android.os.IBinder"));
				
				obj1 = asInterface .invoke(null, new Object [] { obj1 });
				
				if (obj1 != null) {
					obj1.getClass().getMethod("cancelMissedCallsNotification")
					     .invoke(obj1);
				}
			}
		} catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException e1) {
		} catch (Throwable e1) {
			// 所有的其他错误
		}
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which
     * for an activity is the main thread.
     */
    final Handler handler = new Handler();
    
    /**
     * Runnable 线程类
     */
    final Runnable refreshTask = new DialRefreshRunnable(this);
    
    /**
     * 刷新通话记录的联系人信息
     */
    final void refreshCallLogs() {
    	updateContactInfo();
    }
    
    /**
     * 更新通话历史记录的姓名，电话类型，头像，以及设置contactId
     */
    final void updateContactInfo(){
    	// Each entry is reset first: contactId 0, display name set to the number (or null for
    	// "-1"), and photo cleared. The contacts are then scanned in order. The first phone whose
    	// number shares a tail with the entry's number, as StringUtils.sameTail decides, supplies
    	// the contact's revision as id, its name, photo and phone type.
    	for(int i = 0; i < callLogs.size(); i++) {
    		CallLogEntry callLog = (CallLogEntry)callLogs.get(i);
    		callLog.setContactId(0);
    		
    		//"-1" 表示号码已经保密了
    		if("-1".equals(callLog.getPhoneNumber())){
				callLog.setDisplayName((String)null);
			}else{
				callLog.setDisplayName(callLog.getPhoneNumber());
			}
			callLog.setPhoto((byte[])null);
    		
			if(contacts!=null&&contacts.size()>0){
    			for(int j = 0; j < contacts.size(); j++){
        			Contact contact = (Contact)contacts.get(j);
        			if(contact.getPhones()==null){
        				continue;
        			}
        			for (Iterator it = contact.getPhones().iterator();it.hasNext();) {
        				PhoneEntry phone = (PhoneEntry)it.next();
        				if(!StringUtils.sameTail(callLog.getPhoneNumber(), phone.getNumber())){
        					continue;
        				}
        				callLog.setContactId(contact.getRevision());
        				callLog.setDisplayName(contact.getAccountName());
						callLog.setPhoto(contact.getPhoto2());
						callLog.setPhoneType(phone.getPhoneType());
        				break;
        			}
        			// The scan stops only when the stored id is nonzero. A matching contact with
        			// revision 0 therefore lets later contacts be checked, and a later match
        			// overwrites it.
        			if(callLog.getContactId()!=0)
        				break;
        		}
    		}
    	}
    }
	
			
	private void showClearDialog(){
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.empty_title)
				.setPositiveButton(R.string.ok_button, new ClearCallLogListener(this))
				.setNegativeButton(R.string.cancel_button, new DialEmptyClickListener(this)).show();	
	}
	
	private void toggleIpAutoCall(){
		SoftwareSettings settings = MainTabActivity.getInstance().getAppState().getSettings();
		// With null settings nothing happens. Otherwise the flag flips, menu item 1 gets the
		// matching icon, a toast confirms, and the settings are saved.
		if(settings!=null){
			if(settings.isIpAutoCall()){
				this.getPopupMenu().updateItem(1,R.drawable.dial_ip_off, getString(R.string.dial_ip_auto_call));
				settings.setIpAutoCall(false);
				Toast.makeText(context, R.string.dial_ip_auto_cancel, Toast.LENGTH_SHORT).show();
			}else{
				this.getPopupMenu().updateItem(1,R.drawable.dial_ip_on, getString(R.string.dial_ip_auto_call));
				settings.setIpAutoCall(true);
				Toast.makeText(context, R.string.dial_ip_auto, Toast.LENGTH_SHORT).show();
			}
			MainTabActivity.getInstance().getAppState().saveSettings(settings);
		}
	}
	
	final void openIpSettings(){
		Intent intent = new Intent();
		intent.setClass(this, IpSettingActivity.class);
		startActivity(intent);
	}
	
	private void showKeyEffectDialog(){
		SoftwareSettings settings = MainTabActivity.getInstance().getAppState().getSettings();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.dial_key_effect);
		// The initial checked states are key tone first and alternate tone second, in the order of
		// R.array.dial_music.
		boolean[] defaultItems = new boolean[]{settings.isKeyToneOn(),settings.isKeyToneAltOn()};
		builder.setMultiChoiceItems(R.array.dial_music,defaultItems,new ContactOptionCheckListener(this,settings));
		builder.setPositiveButton(android.R.string.ok, new ContactDeleteConfirmListener(this,settings));
		builder.setNegativeButton(android.R.string.cancel, new EmptyDialogClickListener(this));
		builder.show();
	}

	public TextView getNumberView() {
		return numberView;
	}

	/**
	 * 弹出菜单项点击
	 */
	@Override
	public void onItemClick2(AdapterView parent, View view, int position, long id) {
		switch (position) {
		case 0:
			showClearDialog();
			break;
		case 1:
			{
				// location_code is read again on every tap. Auto-call is toggled only when a
				// non-empty code is stored; otherwise a dialog asks for one. The break inside the
				// braces leaves the switch.
				PropertyDao propertyDao = new PropertyDao(context);
				byte[] location_code = (byte[])propertyDao.getProperty("location_code");
				propertyDao.close();
				if(location_code != null && location_code.length != 0){
					toggleIpAutoCall();
					break;
				}
				new AlertDialog.Builder(context).setTitle(R.string.add_locatin_code).setMessage(R.string.locatin_message)
						.setPositiveButton(android.R.string.ok, new DialogOkClickListener(this))
						.setNegativeButton(android.R.string.cancel, new DialIgnoreClickListener(this)).show();
				break;
			}
		case 2:
			openIpSettings();
			break;
		case 3:
			showKeyEffectDialog();
			break;
		case 4:
			startActivity(new Intent(context, SpeedDialActivity.class));
			break;
		case 5:
			// The service screen is started for a result with request code 1.
			startActivityForResult(new Intent(context, ServiceActivity.class), 1);
			break;
		default:
			break;
		}
	}

	public void setCallEnabled(boolean callEnabled) {
		this.callEnabled = callEnabled;
	}

	public void loadCallLogs(){
		// Each call builds a new task and runs it with no arguments.
		ContactLoadTask loaderTask = new ContactLoadTask(this);
        loaderTask.execute(new Object[0]);
	}

	public void setUserSelected(boolean userSelected) {
		this.userSelected = userSelected;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public MenuDialog getPopupMenu() {
		return this.popupMenu;
	}
	
	public boolean isKeyToneEnabled() {
		return keyToneEnabled;
	}

	public boolean isKeyToneAltEnabled() {
		return keyToneAltEnabled;
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		
        super.onConfigurationChanged(newConfig); 
        
    }
	
	@Override
    protected void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
        
        //初始化dial
        context = this;
        // initLayout must run after this line, because it styles numberView and re-parents it.
        if(numberView == null) numberView = new TextView(MainTabActivity.getInstance());

        this.initLayout();
        
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}


	@Override
    protected void onDestroy() {
        // The null checks cover an initLayout that stopped before these were set.
        if(callLogObserver != null) getContentResolver().unregisterContentObserver(callLogObserver);
        // numberView outlives this activity. Without removing the watcher, the destroyed activity
        // would keep getting its text changes and stay referenced.
        if(numberWatcher != null) numberView.removeTextChangedListener(numberWatcher);
        ContactManager.getInstance(getApplicationContext()).removeLoadListener(engineObserver);
        super.onDestroy();
    }

	@Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		
		// The action depends on the row's view class. Contact rows dial through ContactHelper,
		// call-log rows dial the raw number, and add-item rows go to handleAddItem.
		if(view instanceof DialItemView){
			//获取联系人的电话号码
			ContactDraft c = ((DialItemView)view).getContact();
			ContactHelper.dial(context,c.getPhone());
		}else if(view instanceof DialCallLogItemView){//通话记录
			
			CallLogEntry callLog = ((DialCallLogItemView)view).getRecord();
            if(callLog == null) {
                return;
            }
            // A null record or an empty number does nothing. Call-log dialing uses "tel:" with no
            // prefix, unlike callNumber.
            if(callLog.getPhoneNumber().length() == 0) {
                return;
            }
            Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + callLog.getPhoneNumber()));
    		context.startActivity(intent);
                        
		}else if(view instanceof DialAddItemView){
			handleAddItem(position);
		}
	}

	@Override
    public boolean onItemLongClick(final AdapterView parent, final View view, final int which, final long id) {
		String prefix = ContactHelper.getDialPrefix(context);
		
		if(view instanceof DialItemView){
			String[] menu = getResources().getStringArray(R.array.dial_long_menu);
			// A space goes before the parenthesized prefix here, for example "Call (9)".
			menu[0] = menu[0] +" ("+ prefix + ")";
			new AlertDialog.Builder(context)
			.setItems(menu, new DialOptionListener(this,view))
			.show();
		}else if(view instanceof DialCallLogItemView){
			showCallLogMenu(view, which, prefix);
		}				
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}	

    @Override
	public void onItemSelected(final AdapterView parent, final View view, final int position,final  long id) {
    	this.userSelected = true;
		if(view instanceof DialItemView){
			DialItemView itemview = (DialItemView)view;
			// A contact row with a null or empty phone leaves lastSelected as it was. A call-log
			// row always overwrites it, even with an empty number.
			if(itemview.getContact().getPhone() != null && itemview.getContact().getPhone().length() != 0){
				lastSelected = itemview.getContact().getPhone();
			}
		}
		if(view instanceof DialCallLogItemView){
			String phoneNumber = ((DialCallLogItemView)view).getRecord().getPhoneNumber();
			lastSelected = phoneNumber;
		}
	}

    @Override
    public void onNothingSelected(final AdapterView parent) {
        
    }

    //如果按压了 呼叫键 那么打电话
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event){
    	boolean handled = false;
    	// The call key dials the typed number unless a row was selected since the last resume.
    	// BACK clears a non-empty number and consumes the key; otherwise false is returned.
    	if(keyCode == KeyEvent.KEYCODE_CALL){
    		if(this.userSelected == false)
    			lastSelected = numberView.getText().toString();
	    	ContactHelper.dial(context, lastSelected);
	    	handled = true;
    	}else if(keyCode == KeyEvent.KEYCODE_BACK){
    		if(numberView.getText()!=null&&numberView.getText().length()>0){
				
				// Clearing the text notifies numberWatcher, like any other edit.
				numberView.setText(null);
				handled = true;
    		}
    	}
    	return handled;
    }

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		super.onMenuOpened(featureId, menu);
		PropertyDao propertyDao = new PropertyDao(context);
		byte[] location_code = (byte[])propertyDao.getProperty("location_code");
		propertyDao.close();
		// When popupMenu is null it is only built, and nothing is shown this time. Otherwise the
		// IP icon is set to off if no location code is stored, and the popup is shown.
		if(popupMenu == null){
			popupMenu = new MenuDialog(context,menuIcons,menuItems);	
		}else{
			if(location_code==null||location_code.length == 0){
				popupMenu.updateItem(1,R.drawable.dial_ip_off, getString(R.string.dial_ip_auto_call));
			}
			popupMenu.showWithTitle((String) null);			
		}
		// Returning false stops the system options menu from opening, so only the popup appears.
		// onCreateOptionsMenu adds one item so that the menu key still calls this method.
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A popup left open would otherwise remain showing while the activity is paused.
		if(this.getPopupMenu() != null && this.getPopupMenu().isShowing()){
			this.getPopupMenu().cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("----------onResume---------", "onResume");
		MainTabActivity.getInstance().selectTab(8);
		// 音量键控制媒体音量
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		IntentDispatcher.updateMissedCallWidget();
		cancelMissedCalls();//清除未接来电
       	
		SoftwareSettings settings = MainTabActivity.getInstance().getAppState().getSettings();
		this.keyToneEnabled = settings.isKeyToneOn();
		this.keyToneAltEnabled = settings.isKeyToneAltOn();
		this.userSelected  = false; //重新开始选择
		
		this.contactAdapter.notifyDataSetChanged();
		
		numberView.setTextSize(30);
		
		// Calling is allowed again on every return to this screen, after handleAddItem turned it
		// off.
		callEnabled = true;
		
		contactChanged = false;
		
		// contactChanged was set false just above, so this branch runs on every resume, reloading
		// contacts and posting refreshTask.
		if(!contactChanged){
			Log.e("-------------------", "isChangeContact");
			this.contacts = ContactManager.getInstance(getApplicationContext()).getContacts();
			handler.post(refreshTask);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Starting a touch scroll hides the key pad layout if it is not already GONE.
		if(scrollState == SCROLL_STATE_TOUCH_SCROLL&&keypad.getKeypadLayout().getVisibility()!=View.GONE){//滑动开始 自动关闭键盘
			keypad.getKeypadLayout().setVisibility(View.GONE);
		}
	}
	

}
