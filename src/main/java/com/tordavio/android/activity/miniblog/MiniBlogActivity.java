/*
 * Shows the user's mini-blog feed and the controls around it: a sign-in prompt while no account is
 * logged in, a feed list whose taps and long presses open actions, a bottom panel, a popup menu,
 * and share, album and sync buttons. Feed loading runs in FeedLoadTask through refreshBlogs, only
 * when logged in, and repeats when a result comes back with REFRESH_CODE. Picked or captured
 * images are scaled, turned into JPEG bytes and handed to MiniBlogPhotoUploadActivity. The feed
 * list, its items and both caches are static, and each onCreate replaces them.
 */
package com.tordavio.android.activity.miniblog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordavio.android.R;
import com.tordavio.android.activity.ServiceActivity;
import com.tordavio.android.gmip.GmipConfig;
import com.tordavio.android.gmip.data.mbip.FeedItem;
import com.tordavio.android.interpolator.ElasticInterpolator;
import com.tordavio.android.interpolator.Panel;
import com.tordavio.android.util.BitmapUtils;
import com.tordavio.android.util.ImageSize;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.ItemClickCallback;
import com.tordavio.android.view.ItemSelectCallback;
import com.tordavio.android.view.MiniBlogView;
import com.tordavio.android.widget.MenuDialog;
import com.tordavio.android.widget.MenuItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MiniBlogActivity extends Activity
    implements MenuItemClickListener
{
	/**
	 * Bound to the main looper, so its messages are handled on the UI thread whichever thread
	 * posts them.
	 */
	public static Handler mainHandler = new MiniBlogHandler( Looper.getMainLooper() );

	Context context;
	com.tordavio.android.contacts.AccountManager account;
	public static final int REQUEST_CODE = 4097;
	private Panel bottomPanel;

	/**
	 * Both caches are recreated empty in every onCreate, dropping entries left by an earlier
	 * instance.
	 */
	public static HashMap blogCache;
	public static HashMap commentCache;

	public static final int REFRESH_CODE = 10086;
	
	FeedItem blogData;
	/**
	 * Static so other classes can reach the list and its items. showNotLoggedInView clears
	 * blogItems and redraws through the adapter.
	 */
	static MiniBlogView blogList;
	static List blogItems;
	Map blogMap;
	
	private LinearLayout notLoggedInView;
	private View.OnClickListener notLoginClickListener = new ShowOptionsClickListener(this);
	
	//click list item
	private ItemClickCallback blogListListener = new FeedItemClickListener(this);
	//long click list item
	private ItemSelectCallback blogItemListener = new FeedItemLongClickListener(this);

    /**
     * Created while the activity is constructed on the main thread, so the runnables below, when
     * posted here, run on the UI thread.
     */
    final Handler uiHandler = new Handler();
    final Runnable postRunnable = new FeedAdapterRefreshRunnable(this);
    final Runnable updateRunnable = new FeedListUpdateRunnable(this);
    
    private void hideNotLoggedInView()
    {
    	this.notLoggedInView.setVisibility(View.GONE);
    }

    private void showNotLoggedInView()
    {
    	// Does nothing when logged in. Callers that may see a logged-in user call
    	// hideNotLoggedInView themselves.
    	if(!com.tordavio.android.contacts.AccountManager.isLoggedIn()) {
	    	this.notLoggedInView.setVisibility(View.VISIBLE);
	    	TextView notLogin = (TextView) findViewById(R.id.miniblog_not_log_in_text);
	    	SpannableStringBuilder style = new SpannableStringBuilder(this.context.getString(R.string.miniblog_not_log_in_text));
	    	// Colours the first five characters blue, so the string resource must be at least five
	    	// characters long or setSpan throws.
	    	style.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	notLogin.setText(style);
	    	notLogin.setMovementMethod(LinkMovementMethod.getInstance());
	    	notLogin.setOnClickListener(notLoginClickListener);
	    	//clear old data
	    	if(blogItems != null) {
				blogItems.clear();
				if(blogList!=null && blogList.getAdapter()!=null) {
					blogList.getAdapter().notifyDataSetChanged();
				}
			}
    	}
    }
	
	/**
	 * The positive button goes to ClearFeedsDialogListener and the negative one to
	 * CancelDialogListener. The dialog itself only carries a title.
	 */
	private void showConfirmDialog() {
		new AlertDialog.Builder(this.context)
	        .setTitle(R.string.empty_title)
	        .setPositiveButton(R.string.ok_button, new ClearFeedsDialogListener(this))
	        .setNegativeButton(R.string.cancel_button, new CancelDialogListener(this)).show();
    }
	

	public com.tordavio.android.contacts.AccountManager getAccount()
	{
		return this.account;
	}

	Uri photoUri;
	
	@Override
	public void onItemClick2(AdapterView adapter, View content, int position,
			long id) {
		// Positions follow the menuIcons and blog_menu order set in onCreate. Position 1 uses
		// request code 1, which onActivityResult also handles as an image pick; that branch only
		// acts when a data Uri comes back.
		switch (position) {
			case 0:
				showConfirmDialog();
				break;
	
			case 1:
				startActivityForResult(new Intent(this.context, ServiceActivity.class), 1);
				break;
	
			default:
				break;
		}
	}
	
    public void showItemActionDialog(final String owner, final int feedId, final int commentId) {
        final List menuItems = new ArrayList();
        menuItems.add(context.getString(R.string.miniblog_list_item_long_comment));
        menuItems.add(context.getString(R.string.miniblog_list_item_long_repost));
        // Delete is offered only for the current user's own posts, so the menu has two or three
        // entries. FeedItemActionListener receives indices 0 to 2 in this order.
        if (owner.equals(GmipConfig.username)) {
            menuItems.add(context.getString(R.string.miniblog_list_item_long_delete));
        }
        int index = 0;
        // The list is copied into an array because AlertDialog.Builder.setItems takes an array.
        final String items[] = new String[menuItems.size()];
        final Iterator iterator = menuItems.iterator();
        while (iterator.hasNext()) {
            final String item = (String) iterator.next();
            items[index++] = item;
        }
        new AlertDialog.Builder(context).setItems(items, new FeedItemActionListener(this, feedId, commentId)).show();
    }
  
	public void refreshBlogs()
	{
		// Without a login no task starts, and the list keeps its current contents.
		if(com.tordavio.android.contacts.AccountManager.isLoggedIn()) {
			new FeedLoadTask(this).execute(new Object[0]);
		}
	}

	private String[] menuItems;
	private int[] menuIcons;
	private MenuDialog popupMenu;
	
	public MenuDialog getPopupMenu()
	{
		return this.popupMenu;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		
		Bitmap bitmap = null;
		String title = null;
		
		// Checked on the result code before the request-code branches, so a refresh can happen as
		// well as image handling.
		if(resultCode == REFRESH_CODE) {
			refreshBlogs();
		}
		// Request 1 carries an image Uri in the result data. Request 2 is a camera capture written
		// to photoUri and is used only on RESULT_OK. Any other request code just reloads the feed.
		if (1 == requestCode)
		{
			if ((intent != null) && (intent.getData() != null))
			{
				Uri localUri = intent.getData();
				ImageSize imageSize = BitmapUtils.readImageSize(this.context, localUri);
				// readImageSize measures the image first so that loadScaledBitmap can decode it at
				// a reduced size.
				bitmap = BitmapUtils.loadScaledBitmap(this.context, localUri, imageSize, false);
				ContentResolver contentResolver = getContentResolver();
				Cursor cursor = contentResolver.query(localUri, new String[] { "_display_name" },
						null, null, null);
				// The display name becomes the upload title; when the query returns no row, or no
				// cursor (a file:// uri from a file manager), the title stays null.
				if (cursor != null && cursor.moveToFirst())
				{
					String titles = cursor.getString(cursor.getColumnIndex("_display_name"));
					title = titles;
				}
				// Closed whether or not a row was found.
				if (cursor != null)
					cursor.close();
			}
		}
		else if(2 == requestCode)
		{
			if (resultCode == RESULT_OK)
			{
				// photoUri must have been set before the camera was launched. It survives
				// recreation through onSaveInstanceState.
				ImageSize imageSize = BitmapUtils.readImageSize(this.context, this.photoUri);
				bitmap = BitmapUtils.loadScaledBitmap(this.context, this.photoUri, imageSize, false);
				title = photoUri.getLastPathSegment();
			}
		}
		else
		{
			refreshBlogs();
		}
		
		// No bitmap means nothing was picked or the capture was not accepted, so no upload starts.
		if (bitmap != null)
		{
			// md5 holds the JPEG bytes from BitmapUtils.toJpegBytes. They are passed whole as the
			// "photo" extra, with the title as "imageName" even when it is null.
			byte[] md5 = BitmapUtils.toJpegBytes(bitmap);
			// to upload
			Intent intent2 = new Intent(this.context, MiniBlogPhotoUploadActivity.class);
			intent2.putExtra("imageName", title);
			intent2.putExtra("photo", md5);
			((Activity)this.context).startActivityForResult(intent2, 10086);
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		// Restores the camera target Uri saved in onSaveInstanceState, so a capture that finishes
		// after recreation can still be read in request 2.
		if (paramBundle != null) {
			this.photoUri = paramBundle.getParcelable("photoUri");
		}
		this.context = this;
		setContentView(R.layout.miniblog_list_fram);
		
		// Must be looked up before showNotLoggedInView, which changes its visibility.
		this.notLoggedInView = ((LinearLayout)findViewById(R.id.miniblog_not_log_in));

		// Runs before blogItems is replaced below, so it clears any list left by an earlier
		// instance.
		showNotLoggedInView();
		((TextView)findViewById(R.id.title_top_name)).setText(context.getString(R.string.my_miniblog));
		ImageButton imageButton = (ImageButton)findViewById(R.id.title_top_icon);
		imageButton.setImageResource(R.drawable.miniblog_sync_button);
		imageButton.setOnClickListener(syncClickListener);
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.miniblog_title_top);
		linearLayout.setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
		
		ImageView arrowRight = (ImageView)findViewById(R.id.arrow_right);
		arrowRight.setImageResource(R.drawable.arrow_right_blog_icon);
		arrowRight.setBackgroundResource(R.drawable.tab_button_);
		arrowRight.setOnClickListener(new MiniBlogButtonListener(this));
		
		linearLayout = (LinearLayout)findViewById(R.id.miniblog_share_blog);
		linearLayout.setOnClickListener(shareClickListener);
		linearLayout = (LinearLayout)findViewById(R.id.miniblog_my_album);
		linearLayout.setOnClickListener(albumClickListener);
		
		// Fresh caches and item list on every creation. The list view then gets the tap and
		// long-press callbacks built as fields.
		blogCache = new HashMap();
		commentCache = new HashMap();
		blogItems = new ArrayList();
		blogList = (MiniBlogView)findViewById(R.id.minibloglist);
		blogList.setItemClickHandler(blogListListener);
		blogList.setItemLongClickHandler(blogItemListener);
		
		this.bottomPanel = ((Panel)findViewById(R.id.bottomPanel));
		this.bottomPanel.setInterpolator(new ElasticInterpolator(1, 1.0F, 0.3F));
		
		// The FeedResponseHandler is stored as the account and also listens to the bottom panel.
		// This activity is passed twice to its constructor.
		this.account = new FeedResponseHandler(this,this);
		this.bottomPanel.setListener(this.account);
		
		//refresh blogs
		refreshBlogs();

		// Icons pair by position with the blog_menu strings, giving the order that onItemClick2
		// switches on.
		this.menuIcons = new int[] {
			R.drawable.menu_delete_icon, R.drawable.common_service
		};
		this.menuItems = getResources().getStringArray(R.array.blog_menu);
		this.popupMenu = new MenuDialog(this.context, this.menuIcons, this.menuItems );
		// Item clicks come back to onItemClick2, and key events go to DialogKeyListener.
		this.popupMenu.setItemClickListener(this);
		this.popupMenu.setOnKeyListener(new DialogKeyListener(this));
	}
	
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so these listeners
	 * already exist when onCreate attaches them.
	 */
	private View.OnClickListener shareClickListener = new NewFeedClickListener(this);

	private View.OnClickListener albumClickListener = new MediaSourceClickListener(this);

	private View.OnClickListener syncClickListener = new ReloadClickListener(this);

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// May be null when no capture has been started.
		outState.putParcelable("photoUri", this.photoUri);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu)
	{
		// Gives the options menu an entry so that it can open and reach onMenuOpened, where the
		// custom popup is shown instead.
		paramMenu.add("menu");
		return super.onCreateOptionsMenu(paramMenu);
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
	{
		// The default key handling still runs, but the event is always reported as not consumed.
		super.onKeyDown(paramInt, paramKeyEvent);
		return false;
	}

	@Override
	public boolean onMenuOpened(int paramInt, Menu paramMenu)
	{
		super.onMenuOpened(paramInt, paramMenu);
		
		// A missing popup is rebuilt here without being shown or given a click listener. Returning
		// false keeps the system menu from opening.
		if (this.popupMenu == null)
		{
			this.popupMenu = new MenuDialog(this.context, this.menuIcons, this.menuItems );
		}
		else
		{
			this.popupMenu.showWithTitle((String)null);
		}
		return false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// A popup that is still showing is cancelled so it does not stay over the paused activity.
		if ((getPopupMenu() != null) && (getPopupMenu().isShowing()))
			getPopupMenu().cancel();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();

		// The theme colour may have changed while the activity was stopped, so the title bar
		// background is reapplied.
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.miniblog_title_top);
		linearLayout.setBackgroundResource(ThemeHelper.getCurrentColorDrawable());
		
		if (com.tordavio.android.contacts.AccountManager.isLoggedIn()) {
			hideNotLoggedInView();
		} else {
			showNotLoggedInView();
		}
		
		// Redraws the list in case the shared items changed while the activity was away.
		if(blogList!=null && blogList.getAdapter()!=null) {
			blogList.getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean paramBoolean)
	{
		super.onWindowFocusChanged(paramBoolean);
		// Login state is rechecked each time the window gains focus. Losing focus changes nothing.
		if (paramBoolean) {
			if (com.tordavio.android.contacts.AccountManager.isLoggedIn()) {
				hideNotLoggedInView();
			} else {
				showNotLoggedInView();
			}
		}
	}
}
