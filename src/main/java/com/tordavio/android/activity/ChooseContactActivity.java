/*
 * Shows a list of contacts for picking, with a search box, a letter ruler and four buttons whose
 * click handling lives in separate listener classes given this activity. onCreate reads the
 * integer type extra, and that value decides which contacts are loaded from dataManager and, for
 * codes 30001 and 30002, whether each phone number becomes its own one-number row. Wiring follows
 * a fixed order: the adapter is built from the loaded list, then set on the list view, then handed
 * to a ContactIndexer that links the ruler's letter choice to that adapter and list view. A back
 * press returns RESULT_OK with a canceled flag, not RESULT_CANCELED.
 */
package com.tordavio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.adapter.ContactAdapter;
import com.tordavio.android.api.ContactIndexer;
import com.tordavio.android.application.Application;
import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.contact.model.PhoneEntry;
import com.tordavio.android.util.T9ContactFilter;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.widget.Ruler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 选择联系人
 *
 */
public class ChooseContactActivity extends BaseActivity {
	
	/** 常量 */
	public static final int MODE_PICK 		= 1;
	public static final int MODE_MULTI_PICK = 2;
	public static final int MODE_MANAGE 	= 3;
	
	public static final String EXTRA_TYPE   = "type"; 	//类型
	/** 控件 */
	private ListView 		contactListView; 	//联系人列表
	private Button			cancelButton; 		//取消按钮
	private Button			okButton; 			//确定添加按钮
	private Button			selectAllButton; 	//全选按钮
	private Button			reverseButton; 		//反选按钮
	EditText 			searchEdit; 				//搜索框
	LinearLayout 			deleteLayout; 		//删除搜索框布局
	Ruler 			ruler; 				//索引字母
	/** 实例 */
	List contacts; 									//联系人数据
	
	ContactAdapter 		contactAdapter; 	//联系人适配器
	
	private int 			groupId; 				//群组ID
	
	int 					type; 					//类型
	
	private int position; 							//背景
	
	T9ContactFilter 		contactHelper; 		//T9过滤查询
	
	String searchText; 								//搜索框文字
	
	/** 监听器 */
	/**
	 * 完成添加按钮监听
	 */
	private View.OnClickListener okClickListener 		= new ConfirmClickListener(this);
	/**
	 * 全选按钮监听
	 */
	private View.OnClickListener selectAllClickListener 	= new ChooseContactCheckAllListener(this);	
	/**
	 * 反选按钮监听
	 */
	private View.OnClickListener reverseClickListener 	= new ChooseContactUncheckAllListener(this);
	/**
	 * 取消按钮监听
	 */
	private View.OnClickListener cancelClickListener 	= new ChooseContactCancelListener(this);
	/**
	 * 删除搜索按钮监听
	 */
	private View.OnClickListener deleteClickListener 	= new ChooseContactClearSearchListener(this);
	/**
	 * 触屏监听
	 */
	private View.OnTouchListener rulerTouchListener 		= new ChooseContactTouchListener(this);
	
	/**
	 * 设置背景
	 * @param position
	 */
	private void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * 初始化搜索框
	 */
	public void initSearchBox() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);
        // Focus is requested before the saved searchText is put back, so the box is ready for
        // input as soon as the screen shows.
        searchEdit.requestFocus();
        searchEdit.setText(searchText);
        searchEdit.setFocusable(true);
        // The T9 filter is created here, before the change listener below is added, so it already
        // exists when the first text change arrives.
        contactHelper = new T9ContactFilter();
        // Moves the cursor to the end of the restored text, so new input is appended rather than
        // inserted at the start.
        Selection.setSelection(searchEdit.getText(), searchEdit.getText().length());
        searchEdit.addTextChangedListener(new ChooseContactLoader(this));
        
    }
	
	/**
	 * @return 返回背景
	 */
	public int getPosition() {
		return position;
	}
	
	@Override
    public void onBackPressed() { //返回时标记为已取消
		
		// The caller gets RESULT_OK in both cases, so it must read the canceled extra to tell a
		// back press from a confirmed choice. The result has to be set before super.onBackPressed
		// finishes the activity.
		Intent intent = new Intent();
		intent.putExtra("canceled", true);
		setResult(RESULT_OK, intent);

		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.choose_contact_list);
		
		// A missing extra gives 0, which matches none of the codes below, so contacts then come
		// from getContactsExcludingGroup and no per-number split is done.
		type = getIntent().getIntExtra(EXTRA_TYPE, 0);
		setPosition(ThemeHelper.getBackgroundDrawable());
		initSearchBox();
		// groupId starts as the current group; only codes 10001 and 10008 replace it with the
		// sysGroupId extra, which falls back to 0 when absent.
		groupId = dataManager.getCurrentGroupId();
		if(type == 10001
				||type == 10008){
			groupId = getIntent().getIntExtra("sysGroupId", 0);
		}

		contactListView = (ListView) findViewById(R.id.choose_contact_list);
		contactListView.setSelector(R.drawable.setting_item);
		
		deleteLayout = (LinearLayout)findViewById(R.id.delete_layout);
		deleteLayout.setOnClickListener(deleteClickListener);
		
		ruler = (Ruler) findViewById(R.id.choose_ruler);
		  
		// Codes 10005 and 10007 load the current group, 10003 and 10004 load all contacts, and any
		// other code loads contacts outside groupId.
		if(	type == 10005
				|| type == 10007){
			contacts = dataManager.getCurrentGroupContacts();
		}else if(type == 10003 
				|| type == 10004 ){
			contacts = dataManager.getContacts();
		}else{
			contacts = dataManager.getContactsExcludingGroup(groupId);
        }
		// With a null list no adapter is built here, and contactAdapter stays null unless the
		// 30001/30002 branch below builds one.
		if(contacts!=null){
			contactAdapter = new ContactAdapter(this, contacts, true);
		}
		
		// For codes 30001 and 30002 the list loaded above is replaced. The application's shared
		// list is cleared first.
		if(type == 30001
				||type == 30002){
			
			//释放之前模式用到联系人的内存
	    	if(((Application)getApplication()).getList()!=null){
	    		((Application)getApplication()).getList().clear();
	    	}
			List contacts1 = null;
			if(type == 30002){
				contacts1 = dataManager.getCurrentGroupContacts();
			}else{
				contacts1 = dataManager.getContacts();
			}
			contacts = new ArrayList();
			// A contact with phones A and B becomes two new Contacts. Each copies revision, name,
			// photo and organization and holds a one-entry phone list, with that number as
			// primary. A contact whose phone list is null adds no rows.
			for(Iterator it = contacts1.iterator();it.hasNext();){
				Contact contact = (Contact)it.next();
				if(contact.getPhones()==null){
					continue;
				}
				// 每个号码单独生成一条联系人记录
				for(Iterator it1 = contact.getPhones().iterator();it1.hasNext();){
					PhoneEntry phone = (PhoneEntry)it1.next();
					Contact contact1 = new Contact();
					contact1.setRevision(contact.getRevision());
					contact1.setAccountName(contact.getAccountName());
					contact1.setPrimaryPhone(phone.getNumber());
					List phones = new ArrayList();
					phones.add(phone);
					contact1.setPhones2(phones);
					contact1.setPhoto2(contact.getPhoto2());
					contact1.setOrganization2(contact.getOrganization2());
					contacts.add(contact1);
				}
			}
			// The four-argument adapter is used only for this per-number list.
			contactAdapter = new ContactAdapter(this, contacts, true, true);
		}
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(new ContactItemClickListener3(this));
		
		// The indexer must get the final adapter, which is why it is built after the branch above
		// may have replaced contactAdapter.
		ContactIndexer contactIndexer = new ContactIndexer(contactAdapter, contactListView, this);
		ruler.setOnLetterSelectedListener(contactIndexer.getListener());
		ruler.setOnTouchListener(rulerTouchListener);
		
		okButton = (Button) findViewById(R.id.choose_contact_ok);
		selectAllButton = (Button) findViewById(R.id.choose_contact_all);
		reverseButton = (Button) findViewById(R.id.choose_contact_reverse);
		cancelButton = (Button) findViewById(R.id.choose_contact_cancel);
		
		okButton.setOnClickListener(okClickListener);
		selectAllButton.setOnClickListener(selectAllClickListener);
		reverseButton.setOnClickListener(reverseClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
	}

	
	//触发系统搜索框
	@Override
	public void startSearch(String searchText,
            boolean globalSearch,
            Bundle appSearchData,
            boolean selectInitialQuery) {
		
		searchEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchEdit, 0);

	}

}
