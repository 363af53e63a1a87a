/*
 * Dialog click listener that opens the detail-contact screen for a result, passing the contact id,
 * action type, chosen phone type and number as extras.
 */
package com.tordavio.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class DetailContactDialogListener implements DialogInterface.OnClickListener {
    final int abId;
    final int actionType;
    final String[] phoneTypes;
    final String phoneNumber;
    final Context context;

    @Override
    public void onClick(DialogInterface dialogInterface, int action) {
        Intent intent = new Intent("android.intent.action.detailcontact");
        Bundle bundle = new Bundle();
        bundle.putInt("abId", this.abId);
        bundle.putInt("action_type", actionType);
        bundle.putString("phone_type", this.phoneTypes[action]);
        bundle.putString("phoneNumber", this.phoneNumber);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 16);
    }

    DetailContactDialogListener(int abId, int actionType, String[] phoneTypes, String phoneNumber, Context context) {
        this.abId = abId;
        this.actionType = actionType;
        this.phoneTypes = phoneTypes;
        this.phoneNumber = phoneNumber;
        this.context = context;
    }
}
