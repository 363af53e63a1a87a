package com.tordavio.android.widget.system;

import android.app.ActivityGroup;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab content above a bottom tab bar. Each tab's activity is started, and kept, by the
 * hosting ActivityGroup's LocalActivityManager under the tab's tag.
 */
public class TabHost extends LinearLayout {

	private final ActivityGroup activityGroup;
	private final FrameLayout content;
	private final LinearLayout tabBar;
	private final List<TabSpec> tabs = new ArrayList<TabSpec>();
	private int currentTab = -1;

	public TabHost(Context context) {
		super(context);
		activityGroup = (ActivityGroup) context;
		setOrientation(VERTICAL);
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		tabBar = new LinearLayout(context);
		addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** A new tab whose tag is the label text. */
	public TabSpec getTabSpec(int labelResId) {
		return new TabSpec(getContext().getString(labelResId));
	}

	public void addTab(TabSpec spec) {
		tabs.add(spec);
		tabBar.addView(spec.getIndicator(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if (currentTab == -1) {
			setCurrentTab(0);
		}
	}

	public void clearAllTabs() {
		tabBar.removeAllViews();
		content.removeAllViews();
		tabs.clear();
		currentTab = -1;
	}

	/** Makes the tab at index the current one. */
	public void setDefaultTab(int index) {
		setCurrentTab(index);
	}

	public void setCurrentTab(int index) {
		if (index < 0 || index >= tabs.size() || index == currentTab) {
			return;
		}
		currentTab = index;
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).getIndicator().setSelected(i == index);
		}
		TabSpec spec = tabs.get(index);
		Window window = activityGroup.getLocalActivityManager().startActivity(spec.getTag(), spec.getIntent());
		View view = window.getDecorView();
		content.removeAllViews();
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		content.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Unknown tags are ignored. */
	public void setCurrentTabByTag(String tag) {
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).getTag().equals(tag)) {
				setCurrentTab(i);
				return;
			}
		}
	}

	public void showTab(String tag) {
		setCurrentTabByTag(tag);
	}

	/** View.VISIBLE or View.GONE for the tab bar. */
	public void setTabBarVisibility(int visibility) {
		tabBar.setVisibility(visibility);
	}

	public int getTabBarVisibility() {
		return tabBar.getVisibility();
	}
}
