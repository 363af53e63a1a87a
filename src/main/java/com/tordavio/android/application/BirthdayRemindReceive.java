/*
 * Checks whether the current hour and minute equal the stored remind time. On a match, it finds
 * contacts whose birthday falls on the date picked by the remind type, plays the stored ringtone,
 * vibrates when the ringer mode calls for it, and opens DialogActivity with an HTML-tagged
 * message. The remind values, player and vibrator sit in static fields, which outlive this
 * receiver instance.
 */
package com.tordavio.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import com.tordavio.android.R;
import com.tordavio.android.activity.DialogActivity;
import com.tordavio.android.contact.model.SoftwareSettings;
import com.tordavio.android.service.contact.ContactDao;
import com.tordavio.android.util.StringUtils;
import com.tordavio.android.util.ThemeHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class BirthdayRemindReceive extends BroadcastReceiver {
	public static int remindType;
    public static int hour;
    public static int minute;
    public static Vibrator vibrator;
    public static MediaPlayer player;
    public static String ringtoneUri;
    public static boolean isPlaying;
    
    private String dateText;
    private String message ;
	private String names = "";

	@Override
	public void onReceive( Context context, Intent arg1 ) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis( System.currentTimeMillis() );
		// The reminder settings are read back from storage, as the process may have restarted
		// since SettingBirthday set them.
		SoftwareSettings settings = new SettingsManager( context ).loadSoftwareSettings();
		// The remind time is expected as "H:M", so "08:30" gives hour 8 and minute 30. Any other
		// shape leaves hour and minute at their previous values, or 0 in a fresh process.
		String[] time = String.valueOf( settings.getRemindTime() ).split( ":" );
		if(time.length == 2){
			hour = Integer.parseInt( time[0] );
			minute = Integer.parseInt( time[1] );
		}
		// When the stored type is empty or the text "null", remindType keeps its previous value.
		if(StringUtils.isNotEmpty( settings.getRemindType() ) && !"null".equals( settings.getRemindType() ))
			remindType = Integer.parseInt( settings.getRemindType() );
		ringtoneUri = settings.getRingtoneUri();
		
		// The match is exact to the minute: a broadcast at 08:31 for a remind time of 08:30 does
		// nothing.
		if(calendar.get(Calendar.HOUR_OF_DAY) == hour && calendar.get(Calendar.MINUTE) == minute){
			ContactDao dao = new ContactDao( context );
			SimpleDateFormat format = new SimpleDateFormat( "MM-dd" );
			// Type 0 looks at today, and types 1, 2 and 3 move the calendar 1, 3 and 7 days ahead.
			// Any other type leaves message unset and the date at today.
			switch(remindType){
				case 0:
			    	message = context.getString( R.string.service_birthday_today );
			    	break;
			    case 1:
			    	message = context.getString( R.string.service_birthday_one );
			    	calendar.add( Calendar.DAY_OF_MONTH, 1 );
			    	break;
			    case 2:
			    	message = context.getString( R.string.service_birthday_three );
			    	calendar.add( Calendar.DAY_OF_MONTH, 3 );
			    	break;
			    case 3:
			    	message = context.getString( R.string.service_birthday_week );
			    	calendar.add( Calendar.DAY_OF_MONTH, 7 );
			    	break;
			    default:
			    break;
			    	
			}
			// "MM-dd" drops the year, so a birthday matches in every year. At 12-30 with type 1,
			// the date searched is 12-31.
			dateText = format.format( calendar.getTime() );
			
			List<String> names = dao.findNamesByBirthday( remindType, dateText );
			
	
			// Nothing plays or shows unless a ringtone URI is stored, even when names were found.
			if(ThemeHelper.isNotEmpty( names ) && StringUtils.isNotEmpty( ringtoneUri )){
				for(int i = 0; i < names.size(); i++){
					this.names += names.get( i ) + ",";
				}
				
				// The trailing comma is cut and the names wrapped in a yellow font tag, so
				// "Ann,Bo," becomes <font color="yellow">Ann,Bo</font>.
				if(this.names.indexOf( "," ) != -1)
					this.names = "<font color=\"yellow\">" + this.names.substring( 0, this.names.length() - 1 ) + "</font>";
				
				message = this.names + message;
	
				// MediaPlayer.create returns null when the URI cannot be prepared; each later use
				// of player checks for that.
				player = MediaPlayer.create( context, Uri.parse( ringtoneUri ) );
	            if(player != null)
	            	player.start();
	            //震动
	            AudioManager mgr =  (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);     
	            int type = mgr.getRingerMode();     
	            boolean shake = false;    
	            // In silent or vibrate mode, it vibrates only in vibrate mode; in normal mode it
	            // follows the ringer's vibrate setting.
	            if ( type != AudioManager.RINGER_MODE_NORMAL ){
	                shake = type == AudioManager.RINGER_MODE_VIBRATE;
	            } else {
	                shake = mgr.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER)      
	                == AudioManager.VIBRATE_SETTING_ON;
	            }
				  if(shake){
		            	vibrator = (Vibrator)context.getSystemService( Context.VIBRATOR_SERVICE );
		            	// The pattern waits 1200 ms, vibrates for 500 ms, and repeats from index 0
		            	// until cancelled.
		            	vibrator.vibrate( new long[]{
		            				1200, 500
		            	}, 0 );
		           }
				  // The "%" in the birthday_message resource is replaced by the names-plus-message
				  // text.
				  message = context.getString( R.string.birthday_message ).replace( "%", message );
		            if(player != null)
		            	player.setOnCompletionListener( new CompletionListener(this) );
				
		            Intent dialog = new Intent( context, DialogActivity.class );
		            Bundle param = new Bundle();
		            param.putString( "message", message );
		            dialog.putExtras( param );
		            // NEW_TASK is required because a receiver's context has no activity task to
		            // launch into.
		            dialog.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		            context.startActivity( dialog );
	            
				
		           
			}
			dao.close();
		}
	}
}
