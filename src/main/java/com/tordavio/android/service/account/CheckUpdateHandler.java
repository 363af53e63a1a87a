/*
 * Asks the update server whether appVersion needs an upgrade and turns the reply into a
 * SoftwareRecord or an error code for CheckUpdateService. Connecting requests a key, the key
 * exchange sends the version query, and the reply handler closes the connection after it reports.
 * The update type string is taken from the service's mandatory array by reply code, and errors are
 * reported as CheckUpdateResult ordinals.
 */
package com.tordavio.android.service.account;

import android.util.Log;

import com.tordavio.android.contact.model.SoftwareRecord;
import com.tordavio.android.gmip.Credentials;
import com.tordavio.android.gmip.GimpClient;
import com.tordavio.android.gmip.data.afsp.PageInfo;
import com.tordavio.android.gmip.data.afsp.checkUpdateInfoRep;
import com.tordavio.android.gmip.handler.UpgradeHandler;

final class CheckUpdateHandler extends UpgradeHandler {
    final CheckUpdateService service;
    final String appVersion;

    CheckUpdateHandler(CheckUpdateService service, GimpClient client, String appVersion) {
        super(client);
        this.service = service;
        this.appVersion = appVersion;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        this.requestKey();
    }

    @Override
    public void setConnected(boolean flag) {
        // Called only when the connection could not be made.
        service.onError(CheckUpdateResult.OtherError.ordinal());
    }

    @Override
    public void onKeyExchanged(Credentials cred) {
        super.onKeyExchanged(cred);
        this.exchangeKeys();
        queryUpgrades(appVersion);
    }

    @Override
    public void onCheckUpdateInfoRep(checkUpdateInfoRep notify) {
        Log.e("onGetSvrAddrListExRep_resultNo", "" + notify.getResult().getCode());
        if (notify.getResult().getCode() == 0) {

            // Code 0 yields a record with only the update type set, to mandatory[0], "NEGLECTING";
            // no name or sequence is filled in.
            SoftwareRecord softwareInfo = new SoftwareRecord();
            softwareInfo.setUpdateType(service.mandatory[0]);
            service.onUpdateInfo(softwareInfo);
        } else if (notify.getResult().getCode() == 10007) {

            // Codes 10007 and 10008 read the name and sequence from the first page, so the reply
            // must carry at least one page. 10007 maps to "OPTIONAL" and 10008 to "MANDATORY".
            SoftwareRecord softwareInfo = new SoftwareRecord();
            softwareInfo.setName(((PageInfo) notify.getPages().get(0)).getName());
            softwareInfo.setSequence(((PageInfo) notify.getPages().get(0)).getSequence());
            softwareInfo.setUpdateType(service.mandatory[1]);
            service.onUpdateInfo(softwareInfo);

        } else if (notify.getResult().getCode() == 10008) {

            SoftwareRecord softwareInfo = new SoftwareRecord();
            softwareInfo.setName(((PageInfo) notify.getPages().get(0)).getName());
            softwareInfo.setSequence(((PageInfo) notify.getPages().get(0)).getSequence());
            softwareInfo.setUpdateType(service.mandatory[2]);
            service.onUpdateInfo(softwareInfo);

        } else if (notify.getResult().getCode() == 10006) {

            // Code 10006 reports InvalidVesion.ordinal(), which is 0; every other code reports
            // OtherError.ordinal(), which is 1.
            service.onError(CheckUpdateResult.InvalidVesion.ordinal());

        } else {
            service.onError(CheckUpdateResult.OtherError.ordinal());
        }
        // Reached after every branch, so each reply closes the connection once its callback has
        // run.
        this.disconnect();
    }
}
