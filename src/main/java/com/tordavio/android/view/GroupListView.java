/*
 * A ListView with no drawn divider, 10-pixel gaps between rows, a transparent cache hint, an empty
 * selector and no vertical scroll bar. setGroups wraps a list in a GroupListAdapter and installs
 * it.
 */
package com.tordavio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.tordavio.android.R;

import java.util.List;

public class GroupListView extends ListView {
	private GroupListAdapter adapter;
	int selectedIndex;
	int groupIndex;
	Context context;

	public GroupListView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		setDivider(null);
		// 设置分隔栏高度
		setDividerHeight(10);
		// 设置缓存的颜色
		setCacheColorHint(0x00000000);
		// 设置选择器背景
		setSelector(R.drawable.null_view);
		setVerticalScrollBarEnabled(false);
		setScrollbarFadingEnabled(false);
	}

	@Override
	public GroupListAdapter getAdapter() {
		return adapter;
	}

	public void setGroupIndex(int i) {
		groupIndex = i;
	}

	public void setGroups(List group) {
		if (group != null) {
			adapter = new GroupListAdapter(this, group);
			setAdapter(adapter);
		}
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
}
