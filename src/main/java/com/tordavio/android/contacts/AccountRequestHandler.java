/*
 * Routes reply packets to AccountManager by their runtime type, through three superclass
 * callbacks. Feed and repost replies come through onDataLoaded, album and photo replies through
 * onUpdate, and stranger info through onSync. Each manager callback runs only when the reply's
 * result code is 0. For list, reply, add and delete replies, the shared progress dialog is
 * dismissed before the code is checked, so it also closes on failure.
 */
package com.tordavio.android.contacts;

import android.content.Context;

import com.tordavio.android.api.ConnectRequest;
import com.tordavio.android.gmip.data.Packet;
import com.tordavio.android.gmip.data.mbip.addFeedRep;
import com.tordavio.android.gmip.data.mbip.delFeedRep;
import com.tordavio.android.gmip.data.mbip.getAlbumListRep;
import com.tordavio.android.gmip.data.mbip.getFeedInfoRep;
import com.tordavio.android.gmip.data.mbip.getFeedListRep;
import com.tordavio.android.gmip.data.mbip.getRemovedFeedsRep;
import com.tordavio.android.gmip.data.mbip.getReplyFeedsRep;
import com.tordavio.android.gmip.data.mbip.postPhotoInfoRep;
import com.tordavio.android.gmip.data.mbip.repostFeedRep;
import com.tordavio.android.gmip.data.ump.getStrangerInfoRep;

final class AccountRequestHandler extends ConnectRequest {
    final AccountManager accountManager;

    AccountRequestHandler(AccountManager accountManager, Context context) {
        super(context);
        this.accountManager = accountManager;
    }

    @Override
    public void onDataLoaded(Packet packet) {
        // The superclass hook runs first, before any routing.
        super.onDataLoaded(packet);
        // A null packet is ignored without dismissing the dialog.
        if (packet != null) {
            if (packet instanceof getFeedListRep) {
                AccountManager.progressDialog.dismiss();
                // Feed list replies expose their code through getResultHeader, where the other
                // types use getResult.
                if (((getFeedListRep) packet).getResultHeader().getCode() == 0) {
                    this.accountManager.onFeedListResult((getFeedListRep) packet);
                }
            } else if (packet instanceof getRemovedFeedsRep) {
                if (((getRemovedFeedsRep) packet).getResult().getCode() == 0) {
                    this.accountManager.onRemovedFeedsResult((getRemovedFeedsRep) packet);
                }
            } else if (packet instanceof getFeedInfoRep) {
                if (((getFeedInfoRep) packet).getResult().getCode() == 0) {
                    this.accountManager.onFeedInfoResult((getFeedInfoRep) packet);
                }
            } else if (packet instanceof getReplyFeedsRep) {
                AccountManager.progressDialog.dismiss();
                if (((getReplyFeedsRep) packet).getResult().getCode() == 0) {
                    this.accountManager.onReplyFeedsResult((getReplyFeedsRep) packet);
                }
            } else if (packet instanceof addFeedRep) {
                AccountManager.progressDialog.dismiss();
                if (((addFeedRep) packet).getResult().getCode() == 0) {
                    this.accountManager.onAddFeedResult((addFeedRep) packet);
                }
            } else if (packet instanceof delFeedRep) {
                AccountManager.progressDialog.dismiss();
                if (((delFeedRep) packet).getResult().getCode() == 0) {
                    this.accountManager.onDelFeedResult((delFeedRep) packet);
                }
            } else if (packet instanceof repostFeedRep) {
                if (((repostFeedRep) packet).getResult().getCode() == 0) {
                    this.accountManager.onRepostResult((repostFeedRep) packet);
                }
            }
        }
    }

    @Override
    public void onUpdate(Packet packet) {
        super.onUpdate(packet);
        // Album and photo replies reach the manager only on code 0, and there the manager dismisses
        // their dialog. On any other code the dialog is dismissed here.
        if (packet instanceof getAlbumListRep) {
            if (((getAlbumListRep) packet).getResult().getCode() == 0) {
                this.accountManager.onAlbumListResult((getAlbumListRep) packet);
            } else {
                AccountManager.progressDialog.dismiss();
            }
        } else if (packet instanceof postPhotoInfoRep) {
            if (((postPhotoInfoRep) packet).getResult().getCode() == 0) {
                this.accountManager.onPhotoInfoResult((postPhotoInfoRep) packet);
            } else {
                AccountManager.progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onSync(Packet packet) {
        // Only stranger-info packets are routed from this callback. Other packet types are left to
        // the superclass.
        super.onSync(packet);
        if (packet instanceof getStrangerInfoRep) {
            if (((getStrangerInfoRep) packet).getResult().getCode() == 0) {
                this.accountManager.onStrangerInfoResult((getStrangerInfoRep) packet);
            }
        }
    }
}
