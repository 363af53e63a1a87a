/*
 * Background job for a restore. It sends message 512 with the check-group text so the handler
 * opens a progress dialog. It then runs a LoginRequest refresh that reports to the handler and to
 * the manager set as its callback.
 */
package com.tordavio.android.util;

import com.tordavio.android.R;
import com.tordavio.android.api.LoginRequest;

final class SyncRestoreTask
    implements Runnable
{

    final SyncRestoreStartListener owner;

    SyncRestoreTask(SyncRestoreStartListener syncrestorestartlistener)
    {
        this.owner = syncrestorestartlistener;
    }

    public void run()
    {
        owner.owner.sendSyncMessage(owner.owner.handler, 512, "sync", R.string.frame_sync_processbar_check_group);
        LoginRequest loginrequest = new LoginRequest(owner.owner.context, owner.owner.handler);
        loginrequest.setCallback(owner.owner);
        loginrequest.refresh();
    }
}
