package jp.cytanex.SmartAlarmFree;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.List;

public class SetMultiAlarms extends PreferenceActivity implements
        Preference.OnPreferenceChangeListener {
    private Preference mRepeatPref;
    private Preference mSpecifiedDayPref;
    /**
     * Starts with no weekdays selected.
     */
    private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
    private long mSpecifyday;
    private boolean mDeleteafterdismiss;
    private boolean onlySpecifieddays, onlySpecifieddays2,
            onlySpecifieddays3, onlySpecifieddays4, onlySpecifieddays5,
            onlySpecifieddays6, onlySpecifieddays7, onlySpecifieddays8;
    private boolean sspecifiedday, sspecifiedday2, sspecifiedday3,
            sspecifiedday4, sspecifiedday5, sspecifiedday6, sspecifiedday7,
            sspecifiedday8;
    private boolean mSpecifyeveryyearday;
    private long mEveryNdays;
    private int mNthdaysrepeat, mNthweekdayrepeat, mEveryNdaysrepeat;

    /**
     * Static, so the pending sound preference index outlives this instance while the permission
     * prompt is shown.
     */
    static private int alarmSoundPrefInt = 0;
    /**
     * Set to true only when the user confirms the matching dialog with OK.
     */
    private boolean chdRepeat = false;
    private boolean chdSpecifiedDay = false;

    private int layoutId = R.layout.custom_pref_layout_default;

    private static String[] PERMISSIONS_STORAGE = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Shows a dialog with two spinners, Nth week of the month (five ordinals plus "last") and
     * weekday. On OK it stores the choice in mNthweekdayrepeat and updates the repeat summary.
     * Cancel changes nothing.
     */
    private void getNthweeks() {
//Nth weeks repeat dialog setting

		AlertDialog.Builder nthweekbuilder = new AlertDialog.Builder(this);
        nthweekbuilder.setTitle(R.string.nth_weekday_of_every_month);

        String itemList[] = getResources().getStringArray(R.array.nth_week_days_of_every_month);
        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Only the first five entries of the array are used, so it must hold at least five. "Last"
        // is appended as the sixth item.
        for(int i=0; i<5; i++){
            adapter.add(getString(R.string.nth_weekday_items, itemList[i]));
        }
        adapter.add(getString(R.string.last));

        final Spinner spnNth = new Spinner(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        spnNth.setAdapter(adapter);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>
                (this, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        String itemList2[] = getResources().getStringArray(R.array.nth_week_days);

        // The weekday array must hold at least seven entries.
        for(int i=0; i<7; i++){
            adapter2.add(itemList2[i]);
        }

        final Spinner spnNth2 = new Spinner(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault));
        spnNth2.setAdapter(adapter2);

        final TextView tvNth = new TextView(this);
        tvNth.setTextSize(24);
        tvNth.setGravity(Gravity.CENTER);
        tvNth.setText(getString(R.string.nth_weekday_items, itemList[1])+itemList2[1]);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,30,0,30);
        LinearLayout layout1 = new LinearLayout(this);
        layout1.setOrientation(LinearLayout.VERTICAL);
        layout1.addView(spnNth, params);
        layout1.addView(spnNth2, params);
        layout1.addView(tvNth);
        layout1.setPadding(30,5,30,5);
        nthweekbuilder.setView(layout1);

        nthweekbuilder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing the Nth-weekday mode clears every other repeat mode: days of
                        // week, delete after dismiss, the only-specified-days flags, the specified
                        // day, the yearly day and every N days. This leaves mNthweekdayrepeat as
                        // the only active repeat rule.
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
                        // Packs both spinner choices into one number: (ordinal position + 1) * 10
                        // + weekday position. For example, ordinal position 1 and weekday position
                        // 3 give 23. The "last" entry, at position 5, gives 60 to 66.
                        mNthweekdayrepeat = (spnNth.getSelectedItemPosition()+1)*10+spnNth2.getSelectedItemPosition();
                        mEveryNdays = 0;
                        mEveryNdaysrepeat = 0;
                        mRepeatPref.setSummary(mDaysOfWeek.toString(SetMultiAlarms.this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday,
                        		mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
                        chdRepeat = true;
                    }
		});

		nthweekbuilder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
		});
		final AlertDialog alertDialog = nthweekbuilder.create();
		alertDialog.show();

        // Both listeners rebuild the preview text from the current positions of both spinners, so
        // changing either one keeps the preview in step.
        spnNth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id){
                tvNth.setText(getString(R.string.nth_weekday_summary, itemList[spnNth.getSelectedItemPosition()], itemList2[spnNth2.getSelectedItemPosition()]));
                alertDialog.show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnNth2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id){
                tvNth.setText(getString(R.string.nth_weekday_summary, itemList[spnNth.getSelectedItemPosition()], itemList2[spnNth2.getSelectedItemPosition()]));
                alertDialog.show();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
	}

    /**
     * Shows a multi-choice dialog of eight "except from" entries. Checked states are copied into
     * sspecifiedday..sspecifiedday8 only on OK.
     */
    private void specifiedDayPrefChange() {
        CharSequence[] spname = Alarm.getSPNameCharSeq(getApplicationContext());

        // Name index 2 is skipped, so entry k in this list, and so values[k], does not always
        // match spname[k]. The order here must stay in step with the values array below.
        String[] items = {getString(R.string.except_from, spname[0]),
                getString(R.string.except_from, spname[1]),
                getString(R.string.except_from, spname[3]),
                getString(R.string.except_from, spname[4]),
                getString(R.string.except_from, spname[5]),
                getString(R.string.except_from, spname[6]),
                getString(R.string.except_from, spname[7]),
                getString(R.string.except_from, spname[8])};

        // This working copy is edited by the checkbox listener. Cancel discards it and leaves the
        // fields as they were.
        final boolean[] values = new boolean[] {sspecifiedday,sspecifiedday2,sspecifiedday3,
                sspecifiedday4,sspecifiedday5,sspecifiedday6,sspecifiedday7,sspecifiedday8};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.except_specifiedday);
		builder.setMultiChoiceItems(items, values, new DialogInterface.OnMultiChoiceClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		        values[which] = isChecked;
		    }
		});
		builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	sspecifiedday = values[0];
		    	sspecifiedday2 = values[1];
		    	sspecifiedday3 = values[2];
		    	sspecifiedday4 = values[3];
		    	sspecifiedday5 = values[4];
		    	sspecifiedday6 = values[5];
		    	sspecifiedday7 = values[6];
		    	sspecifiedday8 = values[7];
		        mSpecifiedDayPref.setSummary(getExpectName());
		        chdSpecifiedDay = true;
		    }
		});
		builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});
		final AlertDialog ad = builder.create();
		ad.show();
    }

    /**
     * Returns true when a permission request was just issued, so the caller should wait for
     * onRequestPermissionsResult. Returns false when the needed permission is already held. Below
     * API 33 it checks external storage write; from 33 on it checks READ_MEDIA_AUDIO.
     */
    private boolean checkPermission() {
    	if(Build.VERSION.SDK_INT < 33){
	        // Check if we have write permission
	        int writePermission = ContextCompat.checkSelfPermission(
				this,
	            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    	    if (writePermission != PackageManager.PERMISSION_GRANTED) {
    	        // We don't have permission so prompt the user
    	        ActivityCompat.requestPermissions(
    	            this,
    	            PERMISSIONS_STORAGE,
    	            1
    	        );
				return true;
    	    }
    	}else{
			List<String> needPermissionList = new ArrayList<>();
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)!=PackageManager.PERMISSION_GRANTED){
				needPermissionList.add(Manifest.permission.READ_MEDIA_AUDIO);
			}

			if (!needPermissionList.isEmpty()){
				ActivityCompat.requestPermissions(
					this,
					needPermissionList.toArray(new String[0]),
					1
				);
				return true;
			}
    	}
		return false;
    }

	/**
	 * @param requestCode 	  always 1
	 * @param permissions	  requested permissions
	 * @param grantResults	  PERMISSION_GRANTED or PERMISSION_DENIED
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			if (grantResults.length > 0) {
				if (!checkGrantResults(grantResults)) {
					// If a rationale may be shown, only explain the need. Otherwise the system
					// will not prompt again, so offer to open the app's settings page instead.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						new AlertDialog.Builder(this)
								.setTitle(R.string.need_permission_title)
								.setMessage(getString(R.string.cant_use_without_permission))
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
					} else {
						new AlertDialog.Builder(this)
								.setTitle(R.string.need_permission_title)
								.setMessage(R.string.need_permission_message)
								.setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(
												Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
												Uri.parse("package:" + getPackageName())
										);
										// Opens the settings screen in its own task.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}
								})
								.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {

									}
								}).show();
					}
				} else {
					// Once every permission is granted, reruns the sound preference change using
					// the index saved before the request.
					mAlarmSoundPrefChange(alarmSoundPrefInt);
				}
			}
		}
	}

	/**
	 * Returns true only when every result is granted. An empty array throws, so callers check the
	 * length first, as onRequestPermissionsResult does.
	 */
	public static boolean checkGrantResults(int[] grantResults) {
		if (grantResults.length == 0) {
			throw new IllegalArgumentException("grantResults is empty");
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        // Accepts every change without checking it.
        return true;
    }

}
