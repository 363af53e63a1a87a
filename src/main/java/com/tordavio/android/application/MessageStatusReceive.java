/*
 * Handles two broadcasts. For the app's own sent-status action, it writes a status type for the
 * sent SMS, either through ContactService or through the SMS provider via SmsHelper. For
 * airplane-mode changes, it records the mode in a static flag and, once the mode is off, resends
 * every message in the queued SMS box.
 */
package com.tordavio.android.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.tordavio.android.contact.model.MessageInfo;
import com.tordavio.android.contacts.SmsHelper;
import com.tordavio.android.service.contact.ContactService;
import com.tordavio.android.util.NetworkHelper;

public class MessageStatusReceive extends BroadcastReceiver {
    public static boolean airplaneMode = false;

    private void resendQueued( Context context )
    {
        ContentResolver resolver = context.getContentResolver();
        Uri queued = Uri.parse( "content://sms/queued" );
        // Columns are read by position: 0 is _id, 2 is address and 3 is body; thread_id at 1 is
        // fetched but not read.
        Cursor cursor = resolver.query( queued, new String[] {
                "_id", "thread_id", "address", "body"
        }, null, null, null );

        int index = 0;
        while ( cursor.moveToNext() )
        {
            MessageInfo message = new MessageInfo();
            // The _id is stored as priority, the address as sender and the body as recipient, and
            // each message is passed with a running index starting at 0.
            message.setPriority( cursor.getInt( 0 ) );
            message.setSender( cursor.getString( 2 ) );
            message.setRecipient( cursor.getString( 3 ) );

            SmsHelper helper = new SmsHelper( context );
            helper.resendSms( message, index ++ );
        }
        cursor.close();
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        if ( "com.tordavio.android.application.messagestatusreceive".equals( intent.getAction() ) )
        {
            int smsId = intent.getIntExtra( "smsId", 0 );
            String phoneNumber = intent.getStringExtra( "phoneNumber" );
            int groupIndex = intent.getIntExtra( "groupIndex", 0 );

            ContentValues values = new ContentValues();
            // The result code comes from whoever sent this broadcast. RESULT_OK maps to type 2,
            // radio off to 6, and any other code to 5.
            switch ( getResultCode() )
            {
                case Activity.RESULT_OK:
                    values.put( "type", 2 );
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    values.put( "type", 6 );
                    break;
                default:
                    // Any other error: failed.
                    values.put( "type", 5 );
                    break;
            }

            // 保存短信状态
            if ( values.size() > 0 )
            {
                // Groups 2 and 4 are the contact and blacklist groups that SmsReceiver and
                // MmsReceiver assign. Those messages are updated through ContactService by number
                // and group, and all others by id in the SMS provider.
                if ( groupIndex == 2 || groupIndex == 4 )
                {
                    ContactService bll = new ContactService( context );
                    bll.updateSmsStatus( values, smsId, phoneNumber, groupIndex );
                    bll.close();
                }
                else
                {
                    SmsHelper helper = new SmsHelper( context );
                    helper.updateSms( values, smsId );
                }
            }
        }
        else if ( "android.intent.action.AIRPLANE_MODE".equals( intent.getAction() ) )
        {
            NetworkHelper helper = new NetworkHelper( context );
            // The static flag is refreshed on every airplane-mode broadcast; queued messages are
            // resent only when the mode has just turned off.
            airplaneMode = helper.isAirplaneModeOn();

            if ( airplaneMode == false )
            {
                this.resendQueued( context );
            }
        }
    }

}
