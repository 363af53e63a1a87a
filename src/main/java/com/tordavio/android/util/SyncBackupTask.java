/*
 * Background job for a backup. It first sends message 512 with the service_sync_intra text, which
 * makes the handler open a progress dialog. It then runs a LoginRequest sync that reports through
 * the same handler.
 */
package com.tordavio.android.util;

import com.tordavio.android.R;
import com.tordavio.android.api.LoginRequest;

final class SyncBackupTask
    implements Runnable
{

    final SyncBackupStartListener owner;

    SyncBackupTask(SyncBackupStartListener syncbackupstartlistener)
    {
        this.owner = syncbackupstartlistener;
    }

    public void run()
    {
        owner.owner.sendSyncMessage(owner.owner.handler, 512, "sync", R.string.service_sync_intra);
        LoginRequest loginrequest = new LoginRequest(owner.owner.context, owner.owner.handler);
        loginrequest.sync();
    }
}
