/*
 * Loads the call-log rows for the activity's phone number and binds them to its list view.
 * doInBackground queries CallLogDao and closes it. onPostExecute then hands the list to
 * showBlackList, which refills the activity's list in place and refreshes the adapter.
 */
package com.tordavio.android.activity;

import android.util.Log;

import com.tordavio.android.service.contact.CallLogDao;
import com.tordavio.android.task.UserTask;

import java.util.List;

final class BlackListLoadTask extends UserTask {

	final BlackListCallLogDetailActivity activity;

	BlackListLoadTask(BlackListCallLogDetailActivity blacklistcalllogdetailactivity) {
		activity = blacklistcalllogdetailactivity;
	}

	@Override
    public List doInBackground(Object p[]) {

		Log.e("initialize_1","initialize_1");

		// Without a context no query runs and null is returned, which leaves the shown list
		// untouched.
		if (activity.context != null) {
			
			CallLogDao callLogDao = new CallLogDao(activity.context);
			List result = callLogDao.findByNumber(activity.phoneNumber);
			callLogDao.close();

			Log.e("initialize_size", result.size()+"");
			return result;

        } else {
        	return null;
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        List result = (List) obj;
        showBlackList(result);
    }

    public void showBlackList(final List result) {
    	
    	// The base task's post-execute step runs first, with the same result.
    	super.onPostExecute(result);
    	
    	Log.e("initialize_2","initialize_2");
    	
    	// The list is refilled in place, and that same list object is what setItems binds below.
    	if (result != null) {
    		activity.list.clear();
    		activity.list.addAll(result);
    	}
    	
    	if (result != null && activity.listView != null) {
    		// Every load binds its result, so rows added since the last load show.
    		activity.listView.setItems(activity.list);
    		
    		Log.e("size", result.size()+"");
    		
    		activity.listView.getAdapter().notifyDataSetChanged();
    	}
    }
}
