/*
 * Scroll listener for the contact list. While the user drags with a finger, it shows a popup with
 * the first pinyin letter of the top visible contact, centered on the screen over listContainer.
 * When scrolling stops, it runs any deferred refresh and clears the touch flag.
 * ListTouchMoveListener sets the static touchScrolling flag that gates the popup.
 */
package com.tordavio.android.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.tordavio.android.contact.model.Contact;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;
import com.tordavio.android.widget.PopupTip;

final class LetterOverlayScrollListener implements OnScrollListener {
	final ContactsListActivity activity;
	/**
	 * Holds the last first-visible position seen, so the popup work runs only when the top row
	 * changes, not on every scroll callback.
	 */
	private int firstVisibleItem;

	LetterOverlayScrollListener(ContactsListActivity activity) {
		this.activity = activity;
		firstVisibleItem = 0;
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Contact person = new Contact();
		if (this.firstVisibleItem != firstVisibleItem) {
			this.firstVisibleItem = firstVisibleItem;
			if (ThemeHelper.isNotEmpty(activity.contactAdapter.getRows())) {
				if (ContactsListActivity.touchScrolling
						&& firstVisibleItem < activity.contactAdapter.getRows().size() - 1) {
					Object entry = activity.contactAdapter.getRows().get(
							firstVisibleItem);
					// A String row is not a contact, so the row below it is used instead. For
					// example, rows ["A", Alice, ...] at position 0 give Alice's letter.
					if (entry instanceof String) {
						// The cast assumes the row after a String row is a Contact.
						person = (Contact) activity.contactAdapter.getRows()
								.get(firstVisibleItem + 1);
					} else {
						person = (Contact) entry;
					}
					if (ThemeHelper.isNotEmpty(person)) {
						String first = person.getPinyin();
						if (StringUtils
								.isNotEmpty(first)) {
							String firstPinyin = first.substring(0, 1);
							// The letter popup is suppressed while the index bar is showing.
							boolean show = (activity.indexBar != null && activity.indexBar
									.isShowing()) ? true : false;
							if (activity.overlayView != null && !show) {
								// The popup is created once, on first use, and reused for later
								// scrolls.
								if (activity.letterPopup == null) {
									activity.letterPopup = new PopupTip(
											activity.context, null, true);
								}
								// The offsets center the overlay on the screen. For example, a
								// screen 480 wide and an overlay 100 wide give x = (480 - 100) / 2
								// = 190.
								activity.letterPopup.show(firstPinyin,
										activity.listContainer, activity.overlayView,
										(MainTabActivity.getScreenWidth() - activity.overlayView
												.getWidth()) / 2,
										(MainTabActivity.getScreenHeight() - activity.overlayView
												.getHeight()) / 2, null);
							}
						}
					}
				}
			} 
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		ContactsListActivity.scrollState = scrollState;

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			activity.scrollIdle = true;
			// Refreshes requested mid-scroll are applied here, once the list is idle, and the
			// pending flag is cleared.
			if (activity.refreshPending) {
				activity.refreshList();
				activity.refreshPending = false;
			}

			ContactsListActivity.touchScrolling = false;
		} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			// Only a fling marks the list as not idle. A touch scroll leaves scrollIdle unchanged.
			activity.scrollIdle = false;
		}
	}

}
