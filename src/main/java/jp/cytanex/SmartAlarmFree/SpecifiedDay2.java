/*
 * Reuses SpecifiedDay for a second specified-day screen by overriding the methods that supply
 * preference keys, an action string and an ID. Each override picks one of two sets by extraID: 1
 * selects the set ending in 2 or ID 3, and any other value selects the set ending in 4 or ID 5.
 * createdialog is emptied out.
 */
package jp.cytanex.SmartAlarmFree;

import android.os.Bundle;
import android.preference.PreferenceManager;

public class SpecifiedDay2 extends SpecifiedDay{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.specfiedday_layout);
	    pref = PreferenceManager.getDefaultSharedPreferences(this);
	    createList();
	    createbutton();
	    createdialog();
	 }
	
    /**
     * Overridden with an empty body, so the createdialog call in onCreate does nothing on this
     * screen.
     */
    @Override
	protected void createdialog() {
    }
    
	@Override
	protected String getspecifidayname() {
		if(extraID == 1)return "SpecifiedDayName2";
		else return "SpecifiedDayName4";
	}
	
	@Override
	protected String getspecifiday() {
		if(extraID == 1)return "SpecifiedDay2";
		else return "SpecifiedDay4";
	}
	
	@Override
	protected String getspecifidayEv() {
		if(extraID == 1)return "SpecifiedDayEveryYears2";
		else return "SpecifiedDayEveryYears4";
	}
	
	@Override
	protected String getActStr() {
		if(extraID == 1)return "2";
		else return "4";
	}
	
	@Override
	protected int getID() {
		// The IDs follow the same split as the keys: extraID 1 gives 3, and any other value such
		// as 2 gives 5.
		if(extraID == 1)return 3;
		else return 5;
	}
}
