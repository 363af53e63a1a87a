/*
 * Updates the dial list as the number changes. onPreExecute shows a location toast for 3-, 4- or
 * 7-digit input and computes matching contacts under the activity's lock. doInBackground does
 * nothing, since search returns null, and showResult picks what the adapter shows. In normal
 * typing, the activity keeps candidate lists in callLogVector and match results in pendingVector,
 * with pendingText holding the previous query. Each extra digit then searches only the previous
 * candidates, and a deletion pops back.
 */
package com.tordavio.android.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordavio.android.R;
import com.tordavio.android.adapter.DialType;
import com.tordavio.android.contacts.ContactManager;
import com.tordavio.android.task.UserTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class LocationSearchTask extends UserTask {

	final DialTextWatcher parent;

	/**
	 * Result of this task's search, set in onPreExecute and read in showResult; it stays null when
	 * nothing was searched.
	 */
	private ArrayList matches;

	LocationSearchTask(DialTextWatcher dialtextwatcher) {
		parent = dialtextwatcher;
	}

	public Void search(DialActivity... dialactivities) {
		return null;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		String matchPre = parent.activity.phoneNumber;

		String tipText = null;

		// The location is looked up only at lengths 3, 4 or 7.
		if (parent.activity.phoneNumber.length() == 3 || parent.activity.phoneNumber.length() == 4 || parent.activity.phoneNumber.length() == 7) {
			tipText = parent.activity.lookupLocation(parent.activity.phoneNumber);
		}

		if (tipText != null) {


			// lastNumber remembers the last location shown, so more digits with the same location
			// do not repeat the toast.
			if (parent.activity.lastNumber == null || !parent.activity.lastNumber.equals(tipText)) {
				parent.activity.lastNumber = tipText;
				Toast toast = Toast.makeText(parent.activity.context, "", Toast.LENGTH_SHORT);
				// The offset places the toast just above the keypad area, e.g. 1920 - 900 - 2 ×
				// 100 = 820 pixels from the top.
				toast.setGravity(Gravity.TOP, 0, parent.activity.getResources().getDisplayMetrics().heightPixels - parent.activity.dialLayout.getHeight() - parent.activity.numberLayout.getHeight() * 2);
				LayoutInflater inflater = LayoutInflater.from(parent.activity.context);
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dial_location, null);

				TextView textView = (TextView) layout.findViewById(R.id.dial_location_id);
				textView.setText(tipText);
				toast.setView(layout);
				toast.show();
			}
		}
		
		synchronized (parent.activity.lock) {

			// An empty number ends the contact-search mode that DialHandler set.
			if(parent.activity.phoneNumber.length() == 0 ){
				DialActivity.flagged = false;
			}

			// In contact-search mode every keystroke searches all contacts afresh and the two
			// stacks are not touched.
			if (DialActivity.flagged) {
				if (parent.activity.phoneNumber.length() > 0) {
					ArrayList dialmatches = new ArrayList();
					matches = parent.activity.contactHelper.search(ContactManager.getInstance(parent.activity.getApplicationContext()).getContacts(),dialmatches, matchPre);
				}
			} else {
				if (matchPre.length() == 0) {
					if (parent.activity.callLogVector != null) {
						// Index 0 is the list from getContacts and is left intact; only the
						// derived lists above it are cleared before both stacks are dropped.
						for (int index = 0; index < parent.activity.callLogVector.size(); index++) {
							List temp = (List) parent.activity.callLogVector.get(index);
							if (index != 0) {
								temp.clear();
							}
						}
						parent.activity.callLogVector.clear();
						parent.activity.callLogVector = null;
					}
					if (parent.activity.pendingVector != null) {
						for (Iterator pendingVec = parent.activity.pendingVector.iterator(); pendingVec.hasNext();) {
							List temp = (List) pendingVec.next();
						}
						parent.activity.pendingVector.clear();
						parent.activity.pendingVector = null;
					}
					parent.activity.pendingText = matchPre;
				} else if (matchPre == null || matchPre.length() == 0) {
					parent.activity.pendingText = null;
				} else {
					if (parent.activity.callLogVector == null) {
						parent.activity.callLogVector = new Vector();
						parent.activity.callLogVector.add(ContactManager.getInstance(parent.activity.getApplicationContext()).getContacts());

						parent.activity.pendingVector = new Vector();
					}

					List original = null;
					int vsize = 0;
					if (parent.activity.callLogVector != null && parent.activity.callLogVector.size() > 0) {
						vsize = parent.activity.callLogVector.size() - 1;
						original = (List) parent.activity.callLogVector.get(vsize);
					}

					// A query no longer than the previous one is taken as a deletion: both stack
					// tops are popped, and the match list now on top becomes the result. Example:
					// "2" pushes L1 and M1, "23" searches L1 and pushes L2 and M2, and going back
					// to "2" pops those two and shows M1.
					if (parent.activity.pendingText != null && matchPre.length() <= parent.activity.pendingText.length()) {
						if (parent.activity.callLogVector != null && parent.activity.callLogVector.size() > 0) {
							parent.activity.callLogVector.remove(vsize);
						}
						if (original != null) {
							original.clear();
						}

						if (parent.activity.pendingVector != null && parent.activity.pendingVector.size() > 0) {
							parent.activity.pendingVector.remove(parent.activity.pendingVector.size() - 1);
						}

						if (parent.activity.pendingVector != null && parent.activity.pendingVector.size() > 0) {
							matches = (ArrayList) parent.activity.pendingVector.get(parent.activity.pendingVector.size() - 1);
						}

					} else {
						// matchList, handed to search, becomes the pool the next longer query
						// searches, while the returned list is what is shown.
						ArrayList matchList = new ArrayList();
						matches = parent.activity.contactHelper.search(original, matchList, matchPre);
						parent.activity.callLogVector.add(matchList);
						parent.activity.pendingVector.add(matches);
					}

					parent.activity.pendingText = matchPre;
				}
			}
		}

    }

    /* (non-Javadoc)
     * @see com.tordavio.android.task.UserTask#onPostExecute(java.lang.Object)
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object obj) {
        Void result = (Void) obj;
        showResult(result);
    }

    public void showResult(Void result) {

        super.onPostExecute(result);

        // ignoreFlag, set when a dial code was handled, swallows one update and is reset.
        if (parent.activity.ignoreFlag) {
        	parent.activity.ignoreFlag = false;
        	return;
        }

        Log.e("onPostExecute", "onPostExecute");

		// Empty input shows call history, any matches show contacts, and no match shows the
		// add-number items.
		if (DialActivity.numberView == null || DialActivity.numberView.getText().length() == 0) {
			parent.activity.contactAdapter.setCallLogs((ArrayList) (parent.activity.callLogs), DialType.DIALHOSTORY.ordinal());
		} else if (matches != null && matches.size() > 0) {
			parent.activity.contactAdapter.setContacts(matches, DialType.DIALCONTACT.ordinal());
		} else {
			parent.activity.contactAdapter.setAddItems(parent.activity.addItems, DialType.DIALADD.ordinal());
		}

		parent.activity.contactAdapter.notifyDataSetChanged();
        // Each new result scrolls the list back to the top.
        parent.activity.listView.setSelection(0);
	}

	@Override
	public Object doInBackground(Object[] params) {
		return search((DialActivity[])params);
	}
}
