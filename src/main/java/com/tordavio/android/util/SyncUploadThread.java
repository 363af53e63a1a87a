/*
 * Thread that runs the sync task's upload for the manager reached through the listener chain, off
 * the main thread.
 */
package com.tordavio.android.util;

final class SyncUploadThread extends Thread
{

    final SyncUploadListener owner;

    SyncUploadThread(SyncUploadListener syncuploadlistener)
    {
        this.owner = syncuploadlistener;
    }

    public void run()
    {
        owner.owner.owner.mSyncTask.upload();
    }
}
