/*
 * Shows the additional settings screen from the addsettings preference resource, with an up arrow
 * in the action bar that closes it. The window background is a solid color built from the ARGB
 * values that CreateBackGround exposes. The stored "keysettingstextcolor" choice selects one of
 * nine row layouts, and that same layout is set on each of the nine checkbox preferences so every
 * row shows the chosen text color.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;

public class AddSettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // Hides the app icon and shows the up arrow; a tap on it arrives in
	        // onOptionsItemSelected as android.R.id.home.
	        final ActionBar actionBar = getActionBar();
	        actionBar.setDisplayShowHomeEnabled(false);
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        
	        // This must run before the findPreference calls below, because they only find keys
	        // that are already loaded from this resource.
	        addPreferencesFromResource(R.layout.addsettings);
	        
	    	CreateBackGround createBackGround = new CreateBackGround(this);
	    	int alphaColor = createBackGround.alphaColor;
	    	int redColor = createBackGround.redColor;
	    	int greenColor = createBackGround.greenColor;
	    	int brueColor = createBackGround.brueColor;
	        // Color.argb takes each channel in 0 to 255, so the four CreateBackGround values must
	        // stay in that range.
	        ColorDrawable color = new ColorDrawable(Color.argb(alphaColor, redColor, greenColor, brueColor));
	        getWindow().setBackgroundDrawable(color);
	    
	        
	        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
	        // The default layout is set first, so any stored value outside "0" to "8" keeps it and
	        // the chain below changes nothing.
	        int custom_pref_layout = R.layout.custom_pref_layout_default;
	        
			// Each branch reads the same preference again with default "0"; for example, a stored
			// "3" fails the first three tests and selects the red row layout.
			if ("0".equals(pref.getString("keysettingstextcolor", "0"))) {
			    custom_pref_layout = R.layout.custom_pref_layout_default;
			} else if ("1".equals(pref.getString("keysettingstextcolor", "0"))) {
				custom_pref_layout = R.layout.custom_pref_layout_black;		
			} else if ("2".equals(pref.getString("keysettingstextcolor", "0"))) {
				custom_pref_layout = R.layout.custom_pref_layout_pink;		
			} else if ("3".equals(pref.getString("keysettingstextcolor", "0"))) {
				custom_pref_layout = R.layout.custom_pref_layout_red;		
			} else if ("4".equals(pref.getString("keysettingstextcolor", "0"))) {
				custom_pref_layout = R.layout.custom_pref_layout_green;		
			} else if ("5".equals(pref.getString("keysettingstextcolor", "0"))) {
				custom_pref_layout = R.layout.custom_pref_layout_blue;		
			} else if ("6".equals(pref.getString("keysettingstextcolor", "0"))) {
				custom_pref_layout = R.layout.custom_pref_layout_skyblue;		
			} else if ("7".equals(pref.getString("keysettingstextcolor", "0"))) {
				custom_pref_layout = R.layout.custom_pref_layout_lightpink;		
			} else if ("8".equals(pref.getString("keysettingstextcolor", "0"))) {
				custom_pref_layout = R.layout.custom_pref_layout_yellow;		
			} 

			// Each key must exist in addsettings, because the setLayoutResource calls below use
			// the results without a null check.
			CheckBoxPreference delayalarmplayback = (CheckBoxPreference) findPreference("keydelayalarmplayback");
			CheckBoxPreference keysmallfontalarm = (CheckBoxPreference) findPreference("keysmallfontalarm");
	        CheckBoxPreference keyshowstatusbar = (CheckBoxPreference) findPreference("keyshowstatusbar");
	        CheckBoxPreference keylabelgravityleft = (CheckBoxPreference) findPreference("keylabelgravityleft");
	        CheckBoxPreference keymusicname = (CheckBoxPreference) findPreference("keymusicname");
	        CheckBoxPreference keysnoozetimedisplay = (CheckBoxPreference) findPreference("keysnoozetimedisplay");
	        CheckBoxPreference keyautostopsametimealarm = (CheckBoxPreference) findPreference("keyautostopsametimealarm");
	        CheckBoxPreference keypausemisic = (CheckBoxPreference) findPreference("keypausemisic");
	        CheckBoxPreference keyalarmfowardlock = (CheckBoxPreference) findPreference("keyalarmfowardlock");

			delayalarmplayback.setLayoutResource(custom_pref_layout);	
			keysmallfontalarm.setLayoutResource(custom_pref_layout);	
	        keyshowstatusbar.setLayoutResource(custom_pref_layout);	
	        keylabelgravityleft.setLayoutResource(custom_pref_layout);	
	        keymusicname.setLayoutResource(custom_pref_layout);	
	        keysnoozetimedisplay.setLayoutResource(custom_pref_layout);	
	        keyautostopsametimealarm.setLayoutResource(custom_pref_layout);	
	        keypausemisic.setLayoutResource(custom_pref_layout);	
	        keyalarmfowardlock.setLayoutResource(custom_pref_layout);
	        
	    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The up arrow finishes the activity and reports the item as handled; every other item
	    // goes to the default handling.
	    switch(item.getItemId()){
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	 
	
	    }
