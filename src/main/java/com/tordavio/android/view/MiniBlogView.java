/*
 * A list that pages its items in as the user scrolls. setItems wraps the list in a
 * MiniBlogAdapter. Reaching the bottom raises the adapter's displayCount by 20 and starts a
 * MiniBlogLoadThread behind a progress dialog. Item clicks and long clicks go to the registered
 * callbacks unless suppressClick is set.
 */
package com.tordavio.android.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordavio.android.R;
import com.tordavio.android.util.DialogUtils;

import java.util.List;
import java.util.Map;

public class MiniBlogView extends ListView implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	MiniBlogAdapter adapter;

	Map paramMap;

	Context context;

	final Handler handler = new Handler();

	final Runnable updateRunnable = new MiniBlogRefreshRunnable(this);

	private ItemClickCallback itemClickHandler;

	private ItemSelectCallback itemLongClickHandler;

	// 为true时忽略条目点击,点击后复位
	private boolean suppressClick = false;

	private ProgressDialog loadingDialog;

	public MiniBlogView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		this.context = context;
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
		setOnScrollListener(this);
		setCacheColorHint(0);
		setFastScrollEnabled(true);
		setSelector(R.drawable.null_view);
	}

	private void loadNextPage() {
		ProgressDialog progressdialog = DialogUtils.createProgressDialog(
				getResources().getString(R.string.string_loading_progress),
				context);
		progressdialog.show();
		loadingDialog = progressdialog;
		// The target count is raised before the load thread is started, and the dialog is stored
		// first so onScroll sees it showing.
		adapter.displayCount += 20;
		new MiniBlogLoadThread(this, progressdialog).start();
	}

	public MiniBlogAdapter getAdapter() {
		return adapter;
	}

	public void setItemClickHandler(ItemClickCallback itemclickcallback) {
		itemClickHandler = itemclickcallback;
	}

	public void setItemLongClickHandler(ItemSelectCallback itemlongclickcallback) {
		itemLongClickHandler = itemlongclickcallback;
	}

	/**
	 * An empty list sets the field to null without calling setAdapter. getAdapter then returns
	 * null and onScroll stops paging, while the ListView keeps whatever adapter it already had.
	 */
	public void setItems(List list) {
		if (list.size() > 0) {
			adapter = new MiniBlogAdapter(this, list);
			setAdapter(adapter);
		} else {
			adapter = null;
		}
	}

	public void setParams(Map map) {
		paramMap = map;
	}

	public void setSuppressClick(boolean flag) {
		suppressClick = flag;
	}

	/**
	 * The flag is cleared after every click, so one setSuppressClick(true) swallows at most one
	 * click.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (!suppressClick) {
			itemClickHandler.onItemClick(parent, view, position, id);
		}
		suppressClick = false;
	}

	public boolean onItemLongClick(AdapterView adapterview, View view, int i,
			long l) {
		if (!suppressClick) {
			itemLongClickHandler.onItemClick(adapterview, view, i, l);
		}
		// Returning true consumes the long press, so the list does not also deliver an item click
		// for it. The suppress flag is left unchanged here.
		return true;
	}

	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires once the last row is visible, for example 15 first plus 5 visible equals 20 total.
		// Paging runs only when no loading dialog is showing and fewer items are displayed than
		// held. With displayCount 40 and 50 items, one more page raises it to 60, and then 60 < 50
		// fails and paging stops.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 0) {
			if (adapter != null
					&& (loadingDialog == null || !loadingDialog.isShowing())
					&& adapter.displayCount < adapter.items.size())
				loadNextPage();
		}
	}

	public void onScrollStateChanged(AbsListView absListView, int i) {
	}
}
