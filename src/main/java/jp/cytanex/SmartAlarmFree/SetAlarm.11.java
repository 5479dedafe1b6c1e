package jp.cytanex.SmartAlarmFree;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;

public class SetAlarm extends PreferenceActivity implements TimePickerDialog.OnTimeSetListener,
		Preference.OnPreferenceChangeListener {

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

	/**
	 * Builds the label for the days the alarm is limited to. If any selected set has a name other
	 * than its default, the label joins the stored names of all selected sets, defaults included.
	 * Otherwise it joins the ordinal words and adds the specified_days suffix once. Returns ""
	 * when no flag is set.
	 */
	private String getSpecifyName(){
    	String name = "";
    	CharSequence[] spNameCharSeq = Alarm.getSPNameCharSeq(getApplicationContext());
    	// A single renamed selected set is enough to switch every selected set to stored names.
    	// Sets that are renamed but not selected have no effect.
    	if( (onlySpecifieddays && !spNameCharSeq[0].equals(getString(R.string.first_specified_days))) ||
    		(onlySpecifieddays2 && !spNameCharSeq[1].equals(getString(R.string.second_specified_days))) ||
    		(onlySpecifieddays3 && !spNameCharSeq[3].equals(getString(R.string.third_specified_days))) ||
    		(onlySpecifieddays4 && !spNameCharSeq[4].equals(getString(R.string.fourth_specified_days))) ||
    		(onlySpecifieddays5 && !spNameCharSeq[5].equals(getString(R.string.fifth_specified_days))) ||
    		(onlySpecifieddays6 && !spNameCharSeq[6].equals(getString(R.string.sixth_specified_days))) ||
    		(onlySpecifieddays7 && !spNameCharSeq[7].equals(getString(R.string.seventh_specified_days))) ||
    		(onlySpecifieddays8 && !spNameCharSeq[8].equals(getString(R.string.eighth_specified_days)))){
    		if( onlySpecifieddays ){
    			name = name + spNameCharSeq[0];
    		}
    		if( onlySpecifieddays2 ){
    			// Names are joined with ", " and no separator comes before the first. For example,
    			// flags 1 and 2 with stored names "Work" and "Gym" give "Work, Gym".
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[1];
    			}else{
    				name = name + ", " + spNameCharSeq[1];
    			}
    		}
    		if( onlySpecifieddays3 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[3];
    			}else{
    				name = name + ", " + spNameCharSeq[3];
    			}
    		}
    		if( onlySpecifieddays4 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[4];
    			}else{
    				name = name + ", " + spNameCharSeq[4];
    			}
    		}
    		if( onlySpecifieddays5 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[5];
    			}else{
    				name = name + ", " + spNameCharSeq[5];
    			}
    		}
    		if( onlySpecifieddays6 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[6];
    			}else{
    				name = name + ", " + spNameCharSeq[6];
    			}
    		}
    		if( onlySpecifieddays7 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[7];
    			}else{
    				name = name + ", " + spNameCharSeq[7];
    			}
    		}
    		if( onlySpecifieddays8 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[8];
    			}else{
    				name = name + ", " + spNameCharSeq[8];
    			}
    		}
    	}else{
    		if( onlySpecifieddays ){
    			name = name + getString(R.string.first);
    		}
    		if( onlySpecifieddays2 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.second);
    			}else{
    				name = name + ", " + getString(R.string.second);
    			}
    		}
    		if( onlySpecifieddays3 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.third);
    			}else{
    				name = name + ", " + getString(R.string.third);
    			}
    		}
    		if( onlySpecifieddays4 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.fourth);
    			}else{
    				name = name + ", " + getString(R.string.fourth);
    			}
    		}
    		if( onlySpecifieddays5 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.fifth);
    			}else{
    				name = name + ", " + getString(R.string.fifth);
    			}
    		}
    		if( onlySpecifieddays6 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.sixth);
    			}else{
    				name = name + ", " + getString(R.string.sixth);
    			}
    		}
    		if( onlySpecifieddays7 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.seventh);
    			}else{
    				name = name + ", " + getString(R.string.seventh);
    			}
    		}
    		if( onlySpecifieddays8 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.eighth);
    			}else{
    				name = name + ", " + getString(R.string.eighth);
    			}
    		}
    		// The suffix is added only when at least one ordinal was added, so no selected flags
    		// still gives "". For example, flags 1 and 2 give first + ", " + second +
    		// specified_days.
    		if(!"".equals(name)){
    			name = name + getString(R.string.specified_days);
    		}
    	}
    	return name;
    }
    
    /**
     * Same rules as getSpecifyName but driven by the sspecifiedday flags. The result is then
     * wrapped: no flag set gives not_except, otherwise the joined label is passed to except_from.
     */
    private String getExpectName(){
    	String name = "";
    	CharSequence[] spNameCharSeq = Alarm.getSPNameCharSeq(getApplicationContext());
    	if( (sspecifiedday && !spNameCharSeq[0].equals(getString(R.string.first_specified_days))) ||
    		(sspecifiedday2 && !spNameCharSeq[1].equals(getString(R.string.second_specified_days))) ||
   		    (sspecifiedday3 && !spNameCharSeq[3].equals(getString(R.string.third_specified_days))) ||
   		    (sspecifiedday4 && !spNameCharSeq[4].equals(getString(R.string.fourth_specified_days))) ||
   		    (sspecifiedday5 && !spNameCharSeq[5].equals(getString(R.string.fifth_specified_days))) ||
   		    (sspecifiedday6 && !spNameCharSeq[6].equals(getString(R.string.sixth_specified_days))) ||
   		    (sspecifiedday7 && !spNameCharSeq[7].equals(getString(R.string.seventh_specified_days))) ||
   		    (sspecifiedday8 && !spNameCharSeq[8].equals(getString(R.string.eighth_specified_days))) ){
    		if( sspecifiedday ){
    			name = name + spNameCharSeq[0];
    		}
    		if( sspecifiedday2 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[1];
    			}else{
    				name = name + ", " + spNameCharSeq[1];
    			}
    		}
    		if( sspecifiedday3 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[3];
    			}else{
    				name = name + ", " + spNameCharSeq[3];
    			}
    		}
    		if( sspecifiedday4 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[4];
    			}else{
    				name = name + ", " + spNameCharSeq[4];
    			}
    		}
    		if( sspecifiedday5 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[5];
    			}else{
    				name = name + ", " + spNameCharSeq[5];
    			}
    		}
    		if( sspecifiedday6 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[6];
    			}else{
    				name = name + ", " + spNameCharSeq[6];
    			}
    		}
    		if( sspecifiedday7 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[7];
    			}else{
    				name = name + ", " + spNameCharSeq[7];
    			}
    		}
    		if( sspecifiedday8 ){
    			if( "".equals(name) ){
    				name = name + spNameCharSeq[8];
    			}else{
    				name = name + ", " + spNameCharSeq[8];
    			}
    		}
    	}else{
    		if( sspecifiedday ){
    			name = name + getString(R.string.first);
    		}
    		if( sspecifiedday2 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.second);
    			}else{
    				name = name + ", " + getString(R.string.second);
    			}
    		}
    		if( sspecifiedday3 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.third);
    			}else{
    				name = name + ", " + getString(R.string.third);
    			}
    		}
    		if( sspecifiedday4 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.fourth);
    			}else{
    				name = name + ", " + getString(R.string.fourth);
    			}
    		}
    		if( sspecifiedday5 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.fifth);
    			}else{
    				name = name + ", " + getString(R.string.fifth);
    			}
    		}
    		if( sspecifiedday6 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.sixth);
    			}else{
    				name = name + ", " + getString(R.string.sixth);
    			}
    		}
    		if( sspecifiedday7 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.seventh);
    			}else{
    				name = name + ", " + getString(R.string.seventh);
    			}
    		}
    		if( sspecifiedday8 ){
    			if( "".equals(name) ){
    				name = name + getString(R.string.eighth);
    			}else{
    				name = name + ", " + getString(R.string.eighth);
    			}
    		}
    		if( !"".equals(name) ){
    			name = name + getString(R.string.specified_days);
    		}
    	}
    	if( "".equals(name) ){
    		name = getString(R.string.not_except);
    	}else{
    		name = getString(R.string.except_from, name);
    	}
    	return name;
    }
	
	/**
	 * Requested together below API 33, although only the write permission is checked there.
	 */
	private static String[] PERMISSIONS_STORAGE = {
		      "android.permission.READ_EXTERNAL_STORAGE",
		      "android.permission.WRITE_EXTERNAL_STORAGE"
	};

	/**
	 * Static, so the value is kept between the permission request and onRequestPermissionsResult.
	 */
	private static int alarmSoundPrefInt = 0;
	/**
	 * Returns true when a request was just issued, so the caller must wait for
	 * onRequestPermissionsResult. Returns false when access is already granted. From API 33 on,
	 * only READ_MEDIA_AUDIO is checked and requested.
	 */
	private boolean checkPermission(){
		if(Build.VERSION.SDK_INT < 33){
			if(ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			{
				// Request code 1 must match the case in onRequestPermissionsResult, or the result
				// is ignored.
				ActivityCompat.requestPermissions(
					this,
					PERMISSIONS_STORAGE,
					1
				);
				return true;
			}else{
				return false;
			}
		}else{
			ArrayList<String> permList = new ArrayList<String>();
			
			if(ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED)
			{
				permList.add(Manifest.permission.READ_MEDIA_AUDIO);
			}
		
			if(!permList.isEmpty()){
				ActivityCompat.requestPermissions(
					this,
					permList.toArray(new String[0]),
					1
				);
				return true;
			}else{
				return false;
			}
		}
	}
	@Override
    public void onRequestPermissionsResult(int requestCode,
        String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; other codes do nothing beyond the super call.
        switch (requestCode) {
        case 1:
            // An empty result array can arrive when the request is interrupted. This check is also
            // needed because checkGrantResults throws on an empty array.
            if ( grantResults.length > 0 )
            {
                if (!checkGrantResults(grantResults) ){
                    // If the system will still show its own prompt, only an OK dialog is shown.
                    // Otherwise the user is offered a shortcut to this app's details screen in
                    // Settings.
                    if(ActivityCompat.shouldShowRequestPermissionRationale(SetAlarm.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) ){

                        new AlertDialog.Builder(this)
                            .setTitle(R.string.need_permission_title)
                            .setMessage( getString( R.string.cant_use_without_permission ) )
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                    }).show();
                    }else{
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.need_permission_title)
                                .setMessage( R.string.need_permission_message )
                                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.parse("package:"+getPackageName()));
                                        // Starts the settings screen as a new task, outside this
                                        // activity's back stack.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                    }).show();
                    }
                }
                else // all permissions granted
                {
                    // Re-runs the change with the stored value now that access is granted.
                    mAlarmSoundPrefChange(alarmSoundPrefInt);
                }
            }
        }
    }
	/**
	 * Returns true only if every entry is PERMISSION_GRANTED; a single denial gives false. Throws
	 * IllegalArgumentException on an empty array rather than treating it as granted.
	 */
	public static boolean checkGrantResults( int[] grantResults ){
        if ( grantResults.length == 0 )
        {
            throw new IllegalArgumentException("grantResults is empty");
        }

        for ( int result : grantResults )
        {
            if ( result != PackageManager.PERMISSION_GRANTED )
            {
                return false;
            }
        }
        return true;
    }
	
	public void onAdFailedToLoad(int error) {
		Log.d("Error", "E" + error);
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return true;
	}
}
