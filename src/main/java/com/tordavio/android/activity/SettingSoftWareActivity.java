/*
 * Builds the software settings screen as five grouped cards of ServiceView rows and routes taps on
 * those rows. createServiceView wires plain rows to onIndexedClick and toggle rows to
 * onIndexedChange. Both callbacks compare the index they receive with the title string ids used to
 * create the rows. Plain rows open the individuation or theme dialog, the system wireless
 * settings, or the location settings screen. Toggle rows flip their ToggleButton and save the
 * location or auto flag through the settings manager obtained from MainTabActivity.
 */
package com.tordavio.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.adapter.ColorAdapter;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.view.IndexedChangeListener;
import com.tordavio.android.view.IndexedClickListener;
import com.tordavio.android.view.ServiceView;
import com.tordavio.android.widget.ToggleButton;

public class SettingSoftWareActivity extends Activity implements IndexedClickListener, IndexedChangeListener{
	/**
	 * Set to this in onCreate before buildSettingsViews runs; every row, group layout and dialog
	 * is built with it.
	 */
	Context context;
	private View contentView;
	private LinearLayout contentLayout;
	/**
	 * Created when the field is initialised, and attached to a fresh color list each time the
	 * theme dialog opens.
	 */
	AdapterView.OnItemClickListener colorClickListener = new SoftwareColorItemClickListener(this);
	private ListView colorList;
	/**
	 * Loaded from R.array.group_colors in buildSettingsViews; the saved color index is looked up
	 * in this array.
	 */
	CharSequence[] colorNames;
	private int[] colorDrawables;
	/**
	 * Index into colorNames, reseeded from the saved settings each time the theme dialog opens.
	 */
	int selectedColor;
	ColorAdapter colorAdapter;

	
	/**
	 * The hasToggle flag decides which callback handles the row: toggle rows report through
	 * setSelectListener to onIndexedChange, and other rows through setListener to onIndexedClick.
	 */
	private ServiceView createServiceView(int titleId, int drawableId, boolean hasToggle, boolean toggleState) {
		ServiceView result = new ServiceView(context, titleId, drawableId, hasToggle, toggleState);

		if (hasToggle) {
			result.setSelectListener(this);
		} else {
			result.setListener(this);
		}
		
		return result;
	}
	
	final void buildSettingsViews() {
		contentLayout = (LinearLayout)findViewById(R.id.setting_layout_id);
		
		// Passed to ColorAdapter together with colorNames when the theme dialog opens.
		colorDrawables = new int[]{
				R.drawable.orange,
				R.drawable.blue,
				R.drawable.pink,
				R.drawable.green,
				R.drawable.lightblue,
				R.drawable.purple};
		colorNames = getResources().getTextArray(R.array.group_colors);
				
		ThemeHelper.setupTitleBar(context, contentView, R.string.service_software, 
				R.drawable.common_detail_return, R.drawable.common_bg);
		
		
		LinearLayout group1 = createGroupLayout();
		// itemCount is a static field of ServiceView, so without this reset a value would carry
		// over from the previous group; each group gets the reset before its first row.
		ServiceView.itemCount = 0;
		
		// A 1 px margin on every side leaves a thin gap around each row inside its group's
		// background. The same params object is reused for every row added with it.
		LinearLayout.LayoutParams itemLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLayout.leftMargin = 1;
		itemLayout.rightMargin = 1;
		itemLayout.topMargin = 1;
		itemLayout.bottomMargin = 1; //设置边框范围
		
		group1.addView(createServiceView(R.string.service_individuation, R.drawable.icon, false, false), itemLayout);

		
		LinearLayout group2 = createGroupLayout();
		ServiceView.itemCount = 0;
		
		group2.addView(createServiceView(R.string.service_network, R.drawable.icon, false, false), itemLayout);
		
		

		LinearLayout group3 = createGroupLayout();
		ServiceView.itemCount = 0;
		
		group3.addView(createServiceView(R.string.service_theme, R.drawable.icon, false, false), itemLayout);

		LinearLayout group4 = createGroupLayout();
		ServiceView.itemCount = 0;
		
		group4.addView(createServiceView(R.string.service_location_settings, R.drawable.icon, false, false), itemLayout);

		// The saved flags seed the location and auto toggles, so those rows open in their stored
		// state.
		SoftwareSettings settings = MainTabActivity.getInstance().getSettingsManager().getSoftwareSettings();
		
		// This row and the auto row are added without itemLayout, so they get the group's default
		// layout params rather than the 1 px margins.
		group4.addView(createServiceView(R.string.service_location, R.drawable.icon, true, settings.isLocationEnabled()));
		
		LinearLayout group5 = createGroupLayout();
		ServiceView.itemCount = 0;
		
		group5.addView(createServiceView(R.string.service_auto, R.drawable.icon, true, settings.isAutoEnabled()));

		
		// Each group sits 20 px below the one before and 25 px in from each side; one params
		// object is shared by all five groups.
		LinearLayout.LayoutParams groupLayout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		groupLayout.topMargin = 20; //设置边框间距
		groupLayout.leftMargin = 25; //设置边框间距
		groupLayout.rightMargin = 25; //设置边框间距
		
		// Clearing first means a repeat call replaces the groups instead of appending a second
		// set.
		contentLayout.removeAllViews();
		
		contentLayout.addView(group1, groupLayout);
		contentLayout.addView(group2, groupLayout);
		contentLayout.addView(group3, groupLayout);
		contentLayout.addView(group4, groupLayout);
		contentLayout.addView(group5, groupLayout);
		
		// An empty LinearLayout with a 30 px bottom margin adds space below the last group.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.bottomMargin = 30;
		contentLayout.addView(new LinearLayout(context), layoutParam);
	}
	
	private LinearLayout createGroupLayout() {
		LinearLayout result = new LinearLayout(context);
		result.setOrientation(LinearLayout.VERTICAL);
		result.setBackgroundResource(R.drawable.setting_layout);
		return result;
	}
	
	/**
	 * Needs colorNames from buildSettingsViews. The adapter is marked with
	 * colorNames[selectedColor], so a saved index outside that array throws
	 * ArrayIndexOutOfBoundsException. OK passes the settings to SoftwareColorConfirmListener, and
	 * Cancel goes to SoftwareDismissListener.
	 */
	private void showColorDialog() {
		SoftwareSettings settings = MainTabActivity.getInstance().getSettingsManager().getSoftwareSettings();
	    LayoutInflater factory = LayoutInflater.from(context);  
        final View layout = factory.inflate(R.layout.color_dialog, null);  
        
        selectedColor = settings.getColorIndex();
        
        colorList = (ListView) layout.findViewById(R.id.color_list);
		colorAdapter = new ColorAdapter(this, colorNames, colorDrawables, colorNames[selectedColor]);
		colorList.setAdapter(colorAdapter);
		
		colorList.setOnItemClickListener(colorClickListener);
		
		new AlertDialog.Builder(context)
		.setTitle(R.string.service_theme)
		.setView(layout)
		.setPositiveButton(android.R.string.ok, new SoftwareColorConfirmListener(this,settings))
		.setNegativeButton(android.R.string.cancel, new SoftwareDismissListener(this))
		.show();
	}
	
	private void openLocationSettings() {
		Intent intent = new Intent();
		intent.setClass(this, SettingLocation.class);
		startActivity(intent);
	}
	
	/**
	 * The initial check states are the first, second and third individuation flags, in that order,
	 * matching item positions 0 to 2 of R.array.setting_select_off_on. The same settings object
	 * goes to both the multi-choice listener and the OK listener.
	 */
	private void showIndividuationDialog() {
		//先读取指定的参数信息
		SoftwareSettings settings = MainTabActivity.getInstance().getSettingsManager().getSoftwareSettings();
		new AlertDialog.Builder(context)
		.setTitle(R.string.service_individuation)
		.setMultiChoiceItems(R.array.setting_select_off_on,
				new boolean[]{
					settings.isFirstIndividuationEnabled(),
					settings.isSecondIndividuationEnabled(),
					settings.isThirdIndividuationEnabled()},
				new SoftwareMultiChoiceListener(this,settings))
		.setPositiveButton(android.R.string.ok, new SoftwareApplyListener(this,settings))
		.setNegativeButton(android.R.string.cancel, new SoftwareNoopListener(this))
		.show();
	}
	
	private void openWirelessSettings() {
		startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	/**
	 * Toggle rows and any other unlisted id fall through without action.
	 */
	@Override
	public void onIndexedClick(View view, int index) {
		switch (index) {
			case R.string.service_individuation: {
				showIndividuationDialog();
				break;
			}
			case R.string.service_network: {
				openWirelessSettings();
				break;
			}
			case R.string.service_theme: {
				showColorDialog();
				break;
			}
			case R.string.service_location_settings: {
				openLocationSettings();
				break;
			}
		}
	}
	
	/**
	 * The toggle is flipped by hand before its state is read, so isChecked gives the state after
	 * the tap. Example: an unchecked location row becomes checked, and setLocationEnabled(true)
	 * runs. An id matching neither case changes no flag, but the settings are still saved.
	 */
	@Override
	public void onIndexedChange(View view, int index) {
		((ToggleButton)view).setChecked(!((ToggleButton)view).isChecked());
		SoftwareSettings settings = MainTabActivity.getInstance().getSettingsManager().getSoftwareSettings();
		if (((ToggleButton)view).isChecked()) {
			switch (index) {
				case R.string.service_location: {
					settings.setLocationEnabled(true);
					break;
				}
				case R.string.service_auto: {
					settings.setAutoEnabled(true);
					break;
				}
			}
		} else {
			switch (index) {
				case R.string.service_location: {
					settings.setLocationEnabled(false);
					break;
				}
				case R.string.service_auto: {
					settings.setAutoEnabled(false);
					break;
				}
			}
		}
		// Saving after every flip keeps the change at once, with no separate confirm step for
		// toggles.
		MainTabActivity.getInstance().getSettingsManager().saveSoftwareSettings(settings);
	}
    /**
     * contentView is kept because buildSettingsViews passes it to setupTitleBar, and context must
     * be assigned before that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	contentView = LayoutInflater.from(this).inflate(R.layout.setting, null);
    	setContentView(contentView);
    	context = this;
		buildSettingsViews();
    }
}
