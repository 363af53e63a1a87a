/*
 * Loads the stored feeds and hands them to the feed list. doInBackground reads the feed rows and
 * the repost map for feed id 0 from two DAOs. onPostExecute then replaces blogItems with the
 * result and posts updateRunnable.
 */
package com.tordavio.android.activity.miniblog;

import com.tordavio.android.service.contact.MiniblogDao;
import com.tordavio.android.service.contact.MiniblogRepostDao;
import com.tordavio.android.task.UserTask;

import java.util.List;

// Referenced classes of package com.tordavio.android.activity.miniblog:
//            MiniBlogActivity

final class FeedLoadTask extends UserTask
{

    FeedLoadTask(MiniBlogActivity miniblogactivity)
    {
        activity = miniblogactivity;
    }

    @Override
    public List doInBackground(Object... aobj)
    {
        MiniblogDao miniblogdao = new MiniblogDao(activity.context);
        List list = miniblogdao.listByFeedId(0);
        miniblogdao.close();
        MiniblogRepostDao miniblogrepostdao = new MiniblogRepostDao(activity.context);
        // blogMap is assigned here in doInBackground, while the list is returned and applied only
        // in onPostExecute.
        activity.blogMap = miniblogrepostdao.getMapByFeedId(0);
        miniblogrepostdao.close();
        return list;
    }

    @Override
    public void onPostExecute(Object obj)
    {
        // The untyped override casts its argument and forwards it to the List overload, so the
        // work lives in one method.
        onPostExecute((List)obj);
    }

    public void onPostExecute(List list)
    {
        super.onPostExecute(list);
        MiniBlogActivity.blogItems.clear();
        // A null result leaves blogItems empty instead of failing, and the update is still posted.
        if(list != null)
            MiniBlogActivity.blogItems.addAll(list);
        activity.uiHandler.post(activity.updateRunnable);
    }

    final MiniBlogActivity activity;
}
