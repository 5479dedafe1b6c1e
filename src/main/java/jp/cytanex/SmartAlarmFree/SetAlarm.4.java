package jp.cytanex.SmartAlarmFree;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SetAlarm extends PreferenceActivity implements
		TimePickerDialog.OnTimeSetListener, Preference.OnPreferenceChangeListener {
	/**
	 * Static, so the value is shared by every SetAlarm instance and survives activity recreation
	 * within the process.
	 */
	private static int salarmsoundid;
	private Uri salarm;
	private Uri ssnoozealarmsound1;
	private Uri ssnoozealarmsound2;
	private Uri ssnoozealarmsound3;
	private int ssnoozesoundid1;
	private int ssnoozesoundid2;
	private int ssnoozesoundid3;
    private String msummary;
	
    private Ringtone ringtone;
	
	private Preference mAlarmSoundPref;
	private Preference mSnoozeAlarmSoundPref1;
	private Preference mSnoozeAlarmSoundPref2;
	private Preference mSnoozeAlarmSoundPref3;

	
	private ListPreference mMannermodePref;
	
	private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
	private boolean mDeleteafterdismiss;
	private boolean mSpecifyeveryyearday;
	private long mSpecifyday;
	private long mEveryNdays;
    private int mEveryNdaysrepeat;  
    private int mNthdaysrepeat;
    private int mNthweekdayrepeat;
    private boolean onlySpecifieddays;
    private boolean onlySpecifieddays2;
    private boolean onlySpecifieddays3;
    private boolean onlySpecifieddays4;
    private boolean onlySpecifieddays5;
    private boolean onlySpecifieddays6;
    private boolean onlySpecifieddays7;
    private boolean onlySpecifieddays8;
    private boolean sspecifiedday;
    private boolean sspecifiedday2;
    private boolean sspecifiedday3;
    private boolean sspecifiedday4;
    private boolean sspecifiedday5;
    private boolean sspecifiedday6;
    private boolean sspecifiedday7;
    private boolean sspecifiedday8;
    
	private Preference mSpecifiedDayPref;
	private Preference mRepeatPref;
	
	private int layoutId = R.layout.custom_pref_layout_default;
	
    private void mAlarmPlaylistPrefChange(int code) {
        String sdStatus = Environment.getExternalStorageState();
	    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
	        	
	        new AlertDialog.Builder(this)
	        .setTitle(R.string.need_sdcard_title)
	        .setIcon(android.R.drawable.ic_dialog_alert)
	        .setMessage(R.string.need_sdcard)
	        .setPositiveButton("OK", null)
	        .show();
	    	return;		    		
    	}
    	// Codes ending in 6 (6, 16, 26, 36) set the slot to random-from-all directly with sound id
    	// 5, without starting a picker. Any other code goes to ChoosePlayList and comes back
    	// through onActivityResult under the same code.
    	if (code % 10 == 6){ 
    		code = code  - 6;
    		switch (code) {
    		case 0:
				salarmsoundid = 5;
				salarm = Uri.parse("all_rundom");
				mAlarmSoundPref.setSummary(R.string.alertall_item);
				break;
    		case 10:
				ssnoozesoundid1 = 5;
				ssnoozealarmsound1 = Uri.parse("all_rundom");
				mSnoozeAlarmSoundPref1.setSummary(R.string.alertall_item);
				break;
    		case 20:
				ssnoozesoundid2 = 5;
				ssnoozealarmsound2 = Uri.parse("all_rundom");
				mSnoozeAlarmSoundPref2.setSummary(R.string.alertall_item);
				break;
    		case 30:
				ssnoozesoundid3 = 5;
				ssnoozealarmsound3 = Uri.parse("all_rundom");
				mSnoozeAlarmSoundPref3.setSummary(R.string.alertall_item);
				break;	
    		}
    	}
    	else{ 
    		Intent pickerIntent = new Intent (this.getApplicationContext(), ChoosePlayList.class);
    		pickerIntent.putExtra("chooseplaylist", code);
    		startActivityForResult(pickerIntent,code);
    	}
    }
	    
    /**
     * Resets only a snooze slot (10, 20 or 30) to "default" with sound id 0. Other codes do
     * nothing.
     */
    private void mAlarmRingtoneClear(int code) {
	    switch (code) {
		case 10:
			ssnoozealarmsound1 = Uri.parse("default");
			mSnoozeAlarmSoundPref1.setSummary( R.string.snooze_alarm_sound1_default);
			ssnoozesoundid1 = 0;
			break;
		case 20:
			ssnoozealarmsound2 = Uri.parse("default");
			mSnoozeAlarmSoundPref2.setSummary( R.string.snooze_alarm_sound2_default);
			ssnoozesoundid2 = 0;
			break;
		case 30:
			ssnoozealarmsound3 = Uri.parse("default");
			mSnoozeAlarmSoundPref3.setSummary( R.string.snooze_alarm_sound3_default);
			ssnoozesoundid3 = 0;
			break;	
		}
 
    }
    /**
     * Intent for Ringtonepiker
     * @param code "requestcode"
     * @param type "showtype"
     */
    private void mAlarmRingtonePrefChange(int code, int type) {
    	Uri uri =  null;
    	// code must be 0, 10, 20 or 30. Any other value leaves uri null, and the toString() below
    	// throws.
    	switch (code) {
			case 0:
				uri = salarm;
				break;
    		case 10:
    			uri =  ssnoozealarmsound1;
    			break;
    		case 20:
    			uri =  ssnoozealarmsound2;
    			break;
    		case 30:
    			uri =  ssnoozealarmsound3;
    			break;		
    	}
    	
    	Intent pickerIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
    	// An empty or "default" stored value, or one RingtoneManager can't resolve, is swapped for
    	// the system default, so the picker always opens with a valid preselection.
    	if ((uri.toString().length() == 0) ||  ("default".equals(uri.toString())))
    		uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL); //必ずいるので除外しない
    	else if(RingtoneManager.getRingtone(this, uri) == null)
    		uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL);
    	
    	pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
    	// type 1 shows ringtones with a "default" entry, 2 alarms and 3 notifications, both
    	// without one. Any other type leaves EXTRA_RINGTONE_TYPE unset.
    	switch (type) {
		case 1:
			pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE);
	    	break;
		case 2:

	    	pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
			break;
		case 3:

	    	pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		}
    	if(uri != null)
    		pickerIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
    	startActivityForResult(pickerIntent, code);
    }
    
    private void mAlarmMusicPrefChange(final int id) {
		final String selectartist = getString(R.string.choose_music_artist);
		final String selectalbum = getString(R.string.choose_music_album);
		final String selectfolder = getString(R.string.choose_music_folder);
		final String selectplaylist = getString(R.string.choose_music_playlist);
		final String selectsonglist = getString(R.string.choose_all_songs);
		final String selectprocesstype = getString(R.string.choose_music_apps);
        
    	final String[] selectprocess = new String[] {
    			selectartist,
    			selectalbum,
    			selectfolder,
    			selectplaylist,
    			selectsonglist};
    	
    	new AlertDialog.Builder(this)
        .setTitle(getString(R.string.alertmusic_item))
        .setItems(selectprocess,
        				new DialogInterface.OnClickListener() { 
        			public void onClick(DialogInterface dialog, int which) {
        				if (which == 0) {
		    				Intent pickerIntent = new Intent(getApplicationContext(), ChoosePlayList.class);
				    		pickerIntent.putExtra("chooseplaylist", id + 7);
				    		startActivityForResult(pickerIntent,(id + 7));
        				}
        				else if (which == 1){
		    				Intent pickerIntent = new Intent(getApplicationContext(), ChoosePlayList.class);
				    		pickerIntent.putExtra("chooseplaylist", id + 8);
				    		startActivityForResult(pickerIntent,(id + 8));
						} 
        				else if (which == 2){
		    				Intent pickerIntent = new Intent(getApplicationContext(), ChoosePlayList.class);
				    		pickerIntent.putExtra("chooseplaylist", id + 9);
				    		startActivityForResult(pickerIntent,(id + 9));
						} 
        				else if (which == 3){
		    				Intent pickerIntent = new Intent(getApplicationContext(), ChoosePlayList.class);
				    		pickerIntent.putExtra("chooseplaylist", id + 102);
				    		startActivityForResult(pickerIntent,(id + 102));
						} 
        				else if (which == 4){
		    				Intent pickerIntent = new Intent(getApplicationContext(), ChoosePlayList.class);
				    		pickerIntent.putExtra("chooseplaylist", id + 6);
				    		startActivityForResult(pickerIntent,(id + 6));
						} 
        				else{
        					try {         				
							    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							    intent.setType("audio/*");
							    intent.putExtra("arg1", "prefscreen3: arg1 = from code");
							    // id + 1 pairs with the preid 1 branch in onActivityResult, which
							    // reads the picked file from data.getData().
							    startActivityForResult(intent, id + 1);
        					}catch (Exception e) {
        						new AlertDialog.Builder(SetAlarm.this)
        				        .setTitle(R.string.sd_picker_alert_title)
        				        .setIcon(android.R.drawable.ic_dialog_alert)
        				        .setMessage(R.string.sd_picker_alert_message)
        				        .setPositiveButton("OK", null)
        				        .show();
							}
        				}
        			}
        })
        .show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
    	Preference prefdobj = null;
    	Uri dalarm = null;   //alarmuri dummy obj
    	int dalarmid = 0;
    	int preid = 0;
    	// Request codes encode two things. The tens digit picks the slot (0 main alarm, 10/20/30
    	// snooze sounds 1-3) and the units digit picks the source kind. preid is the code with the
    	// slot removed, e.g. 23 gives slot 2 and preid 3. 102/112/122/132 all give preid 102.
    	switch (requestCode) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 102:
			dalarm = salarm;
			prefdobj = mAlarmSoundPref;
			dalarmid = salarmsoundid;
			preid = requestCode;
			break;
    	case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 112:
			dalarm = ssnoozealarmsound1;
			prefdobj = mSnoozeAlarmSoundPref1;
    		dalarmid = ssnoozesoundid1;
    		preid = requestCode - 10;
    		break;
    	case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 122:
			dalarm = ssnoozealarmsound2;
			prefdobj = mSnoozeAlarmSoundPref2;
    		dalarmid = ssnoozesoundid2;
    		preid = requestCode - 20;
    		break;
    	case 30:
    	case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 132:
			dalarm = ssnoozealarmsound3;
			prefdobj = mSnoozeAlarmSoundPref3;
    		dalarmid = ssnoozesoundid3;
    		preid = requestCode - 30;
    		break;	
    	case 100:               //CalendarResult
			preid = requestCode;
    		break;
    	case 200:
    		preid = requestCode;
    		break;
    	case 600:
    		// Returning from the notification-policy settings screen: if access is still not
    		// granted, manner mode falls back to entry "3" and its summary is refreshed.
    		// isNotificationPolicyAccessGranted needs API 23 or later.
    		final NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    		if (!nm.isNotificationPolicyAccessGranted()) {
    			mMannermodePref.setValue("3");
    			mMannermodePref.setSummary(mMannermodePref.getEntry());
    		}
    		break;
    	}
       
        // ringtone and music pickers return their choice here
        if (((preid >= 0 && preid <= 9) || preid == 102) && resultCode == RESULT_OK) {
        	if (preid == 0){
        		// A null picked URI keeps the slot's previous sound instead of clearing it.
        		if (data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI) != null)
        			dalarm = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
        	}else if (preid == 1){
        			 dalarm = data.getData();
	       	 }else if (preid== 7 || preid == 8 || preid == 9 ||
	    			preid == 102 || preid== 2 || preid== 6 || 
	    			preid== 3 || preid== 4 || preid== 5){ 
        		// ChoosePlayList returns its choice as the string extra "ID". Kinds 2-4 parse it
        		// as a number below, so for those it must be numeric.
        		dalarm = Uri.parse(data.getStringExtra("ID")); 
        		
        	}
        	if (preid == 0 || preid == 1){
	         	Ringtone ringtone = RingtoneManager.getRingtone(this, dalarm);

				// Kept in a field so the resolved Ringtone outlives this call.
				this.ringtone = ringtone;
	        	if ( ringtone != null)
	            	prefdobj.setSummary(msummary = ringtone.getTitle(this));
	        	else
	        		prefdobj.setSummary(R.string.unknown);
	        	dalarmid = 0;
			} 
        	else if (preid == 6 || preid == 7 || preid == 8 || preid == 9
        			|| preid == 102){
        		
        		prefdobj.setSummary(Alarms.getMusicName(this, dalarm));
        		dalarmid = 6;
        	}
	      	else if (preid== 2){
	        		// Playlist ids are parsed as int, artist and album ids below as long.
	        		String playlistname = Alarms.getPlaylistName(this, Integer.parseInt(data.getStringExtra("ID")));
		        	if (playlistname != null)
		        		prefdobj.setSummary(getString(R.string.alertplaylist_item) + "\n" + playlistname);
		        	else
		        		prefdobj.setSummary(R.string.unknown);
	        		dalarmid = 1;
	        	}
	        	
	        	else if (preid== 3){
	        		String artistname = Alarms.getArtistName(this, Long.parseLong(data.getStringExtra("ID")));
		        	if (artistname != null)
		        		prefdobj.setSummary(getString(R.string.alertartist_item) + "\n" + artistname);
		        	else
		        		prefdobj.setSummary(R.string.unknown);
	        		dalarmid = 2;
	        	}
	        	else if (preid== 4){
	        		String albumname = Alarms.getAlbumName(this, Long.parseLong(data.getStringExtra("ID")));
		        	if (albumname != null)
		        		prefdobj.setSummary(getString(R.string.alertalbum_item) + "\n" + albumname);
		        	else
		        		prefdobj.setSummary(R.string.unknown);
	        		dalarmid = 3;
	        	}
	        	else{ //5
	        		String foldername = Alarms.getFolderName(data.getStringExtra("ID"));
		        	prefdobj.setSummary(getString(R.string.alertfolder_item) + "\n" + foldername);
	        		dalarmid = 4;
	        	}
        }
        // A calendar date replaces every other repeat rule. Weekdays, every-N-days, nth-day and
        // nth-weekday values and all specified-day flags are cleared, and the specified-day
        // preference is disabled.
        if (requestCode == 100 && resultCode == RESULT_OK){
        		mEveryNdays = 0;
        		mEveryNdaysrepeat = 0;
        		mDaysOfWeek.set(0);
        		mDeleteafterdismiss = false;
        		mNthdaysrepeat = 0;
        		mNthweekdayrepeat = 0;
        		
        		onlySpecifieddays = false;
        		onlySpecifieddays2 = false;
        		onlySpecifieddays3 = false;
        		onlySpecifieddays4 = false;
        		onlySpecifieddays5 = false;
        		onlySpecifieddays6 = false;
        		onlySpecifieddays7 = false;
        		onlySpecifieddays8 = false;
        		mSpecifiedDayPref.setEnabled(false);
        		mSpecifiedDayPref.setLayoutResource(R.layout.custom_pref_layout_disable);

                sspecifiedday = false;
                sspecifiedday2 = false;
                sspecifiedday3 = false;
                sspecifiedday4 = false;
                sspecifiedday5 = false;
                sspecifiedday6 = false;
                sspecifiedday7 = false;
                sspecifiedday8 = false;
                mSpecifiedDayPref.setSummary(this.getExpectName());

        		// 0 when the calendar sent no date.
        		mSpecifyday = data.getLongExtra("RESULT_CALENDAR_DATA", 0);
        		mSpecifyeveryyearday = data.getBooleanExtra("keyspecifyeveryyearday", false);
                mRepeatPref.setSummary(mDaysOfWeek.toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
        		
                // ask whether a one-time alarm is deleted after dismiss
                if (!mSpecifyeveryyearday){
                	final String[] deleteafterdismissarg = new String[] {
                			this.getString(R.string.delete_after_dismiss_a),
                			this.getString(R.string.delete_after_dismiss_b)		
                			};
                new AlertDialog.Builder(this)
                    .setTitle(R.string.never)
                    .setItems(deleteafterdismissarg, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        	if( which == 1) {
                        		mDeleteafterdismiss = true;
                        		mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));                        		
                        	 }
                        }  
                    })
                    .show(); 
                }
        }
        // An every-N-days result clears weekdays, the calendar date and the nth rules, and
        // re-enables the specified-day preference with the layout held in layoutId.
        if (requestCode == 200 && resultCode == RESULT_OK){
        		mDaysOfWeek.set(0);
        		mDeleteafterdismiss = false;
        		
        		onlySpecifieddays = false;
        		onlySpecifieddays2 = false;
        		onlySpecifieddays3 = false;
        		onlySpecifieddays4 = false;
        		onlySpecifieddays5 = false;
        		onlySpecifieddays6 = false;
        		onlySpecifieddays7 = false;
        		onlySpecifieddays8 = false;
        		mSpecifiedDayPref.setEnabled(true);
        		mSpecifiedDayPref.setLayoutResource(layoutId);
        		mSpecifyday = 0;
        		mSpecifyeveryyearday = false;
        		mNthdaysrepeat = 0;
        		mNthweekdayrepeat = 0;
        		// The interval and repeat count come from the result extras, defaulting to 0.
        		mEveryNdays = data.getLongExtra("RESULT_CALENDAR_DATA", 0);
        		mEveryNdaysrepeat = data.getIntExtra("RESULT_CALENDAR_SPINNER", 0);
                mRepeatPref.setSummary(mDaysOfWeek.toString(SetAlarm.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
        }
        
        // Every request code ends up here whatever the result code. dalarm and dalarmid start as
        // the slot's current values, so a cancelled pick, or a branch that never sets them, writes
        // the same values back and the slot is unchanged.
        if (requestCode == 102){
        	salarm = dalarm;
        	salarmsoundid = dalarmid;
        }
        else if (requestCode == 112){
        	ssnoozealarmsound1 = dalarm;
        	ssnoozesoundid1 = dalarmid;
        }
        else if (requestCode == 122){
        	ssnoozealarmsound2 = dalarm;
        	ssnoozesoundid2 = dalarmid;
        }
        else if (requestCode == 132){
        	ssnoozealarmsound3 = dalarm;
        	ssnoozesoundid3 = dalarmid;
        }
        else if ((requestCode == 0) ||(requestCode == 1) || (requestCode == 2) || (requestCode == 3) || (requestCode == 4) || (requestCode == 5)
				|| (requestCode == 6) || (requestCode == 7) || (requestCode == 8) || (requestCode == 9)){
        	salarm = dalarm;
        	salarmsoundid = dalarmid;
        }
        else if ((requestCode == 10) ||(requestCode == 11) || (requestCode == 12) || (requestCode == 13) || (requestCode == 14) || (requestCode == 15)
				|| (requestCode == 16) || (requestCode == 17) || (requestCode == 18) || (requestCode == 19)){
        	ssnoozealarmsound1 = dalarm;
        	ssnoozesoundid1 = dalarmid;
        }
        else if ((requestCode == 20) ||(requestCode == 21) || (requestCode == 22) || (requestCode == 23) || (requestCode == 24) || (requestCode == 25)
				|| (requestCode == 26) || (requestCode == 27) || (requestCode == 28) || (requestCode == 29)){
        	ssnoozealarmsound2 = dalarm;
        	ssnoozesoundid2 = dalarmid;
        }
        else if ((requestCode == 30) ||(requestCode == 31) || (requestCode == 32) || (requestCode == 33) || (requestCode == 34) || (requestCode == 35)
				|| (requestCode == 36) || (requestCode == 37) || (requestCode == 38) || (requestCode == 39)){
        	ssnoozealarmsound3 = dalarm;
        	ssnoozesoundid3 = dalarmid;
        }
    }
    
}
