/*
 * Shows a three-row list for choosing a skin, applying and marking the skin whose index is stored
 * in the settings that MainTabActivity's singleton settings manager holds. On create the stored
 * index is read, applied to the list and layout, and used to build the list. A tap saves the
 * tapped row's position as the new index, flags five pages as changed, saves, and then rebuilds
 * the list and reapplies the skin.
 */
package com.tordavio.android.activity;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.tordavio.android.R;
import com.tordavio.android.data.model.AppSettings;
import com.tordavio.android.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SkinActivity extends ListActivity {

	private Context context;
	private View skinView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflated root is kept because applySkin receives it cast to LinearLayout, so the
		// skin layout's root must be a LinearLayout or the cast throws.
		skinView = LayoutInflater.from(this).inflate(R.layout.skin, null);
		setContentView(skinView);

		context = this;

		AppSettings appSettings = MainTabActivity.getInstance().getSettingsManager().getSettings();
		int skinIndex = appSettings.getSkinIndex();

		com.tordavio.android.application.SkinApplier
				.applySkin(context, getListView(), skinIndex,
						(LinearLayout) skinView);

		loadSkinList(skinIndex);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		com.tordavio.android.data.model.AppSettings appSettings = MainTabActivity
				.getInstance().getSettingsManager().getSettings();
		// The row position is the skin index, so the row order in loadSkinList must match skin
		// numbering: tapping row 1 stores 1, the night skin.
		appSettings.setSkinIndex(position);
		// mark the skin as changed for every page so each one redraws
		appSettings.setFirstPageSkinChanged(true);
		appSettings.setSecondPageSkinChanged(true);
		appSettings.setFourthPageSkinChanged(true);
		appSettings.setFifthPageSkinChanged(true);
		appSettings.setThirdPageSkinChanged(true);
		// Settings are saved before the list is rebuilt, so the stored index and the checked row
		// agree.
		MainTabActivity.getInstance().getSettingsManager().saveSettings(appSettings);

		// The adapter is rebuilt so that the radio mark moves to the tapped row.
		loadSkinList(position);

		com.tordavio.android.application.SkinApplier
				.applySkin(context, getListView(), position,
						(LinearLayout) skinView);

	}

	/**
	 * 加载皮肤列表
	 * 
	 * @param skinIndex
	 *            皮肤序号
	 */
	private void loadSkinList(int skinIndex) {
		TitleBarHelper.setupTitleBar(this, this.findViewById(R.id.skin),
				R.string.skin_setting, R.drawable.common_detail_return,
				R.drawable.common_bg);

		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("thumbnail", R.drawable.skin_classic);
		map.put("title", getString(R.string.classic));
		// Only the row equal to skinIndex gets true, so an index outside 0 to 2 leaves no row
		// checked.
		map.put("select", skinIndex == 0 ? true : false);
		data.add(map);

		map = new HashMap<String, Object>();
		map.put("thumbnail", R.drawable.skin_night);
		map.put("title", getString(R.string.night));
		map.put("select", skinIndex == 1 ? true : false);
		data.add(map);

		map = new HashMap<String, Object>();
		map.put("thumbnail", R.drawable.skin_simple);
		map.put("title", getString(R.string.simple));
		map.put("select", skinIndex == 2 ? true : false);
		data.add(map);

		// Each key binds to the view id at the same array position; the Boolean under select sets
		// the radio button's checked state.
		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.skin_item,
				new String[] { "thumbnail", "title", "select" }, new int[] {
						R.id.thumbnail, R.id.name, R.id.radioButton });
		getListView().setAdapter(adapter);
	}

}
