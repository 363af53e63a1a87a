package com.tordavio.android.view;

/**
 * Redraws the feed list after a page was added.
 */
final class MiniBlogRefreshRunnable implements Runnable {

	final MiniBlogView view;

	MiniBlogRefreshRunnable(MiniBlogView view) {
		this.view = view;
	}

	public void run() {
		if (view.adapter != null)
			view.adapter.notifyDataSetChanged();
	}
}
