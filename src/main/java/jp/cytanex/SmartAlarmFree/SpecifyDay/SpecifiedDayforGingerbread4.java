/*
 * Activity screen for specified-day slot 4: after super.onStart it sets specfiedday_layout again,
 * reads preferences, builds the list and button, and selects spinner position 3. Its strings end
 * in 4, and getActID and getID return 4 and 5.
 */
package jp.cytanex.SmartAlarmFree.SpecifyDay;

import android.preference.PreferenceManager;

import jp.cytanex.SmartAlarmFree.GetFontColor;
import jp.cytanex.SmartAlarmFree.R;

public class SpecifiedDayforGingerbread4 extends SpecifiedDayforGingerbread1{
	@Override
	public void onStart() {
		super.onStart();
		setContentView(R.layout.specfiedday_layout);
		// The font lookups below read this pref, so it must be assigned before them.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		createList();
		createbutton();
		createdialog();
		fontColor = GetFontColor.getFonfColor(pref);
		shadowLayerColor = GetFontColor.useShadowLayer(pref);
		// Zero-based: slot 4 is spinner index 3, assigned just before setSpinner runs.
		position = 3;
		setSpinner();
	}
	@Override
	protected String getspecifidayname() {
		return "SpecifiedDayName4";
	}
	@Override
	protected String getspecifiday() {
		return "SpecifiedDay4";
	}
	@Override
	protected String getspecifidayEv() {
		return "SpecifiedDayEveryYears4";
	}
	@Override
	protected String getActStr() {
		return"4";
	}
	@Override
	protected void createdialog() {
	}
	@Override
	protected int getActID() {
		return 4;
	}
	@Override
	protected int getID() {
		return 5;
	}
}
