/*
 * Activity screen for specified-day slot 3: it reruns the parent's setup steps against
 * specfiedday_layout, takes font colours from the default preferences and selects spinner position
 * 2. Its getters return strings and ids that differ from its siblings' mainly in the trailing
 * number.
 */
package jp.cytanex.SmartAlarmFree.SpecifyDay;

import android.preference.PreferenceManager;

import jp.cytanex.SmartAlarmFree.GetFontColor;
import jp.cytanex.SmartAlarmFree.R;

public class SpecifiedDayforGingerbread3 extends SpecifiedDayforGingerbread1{
	@Override
	public void onStart() {
		super.onStart();
		setContentView(R.layout.specfiedday_layout);
		// pref has to be set first, since both GetFontColor lookups below take it as their
		// argument.
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		createList();
		createbutton();
		createdialog();
		fontColor = GetFontColor.getFonfColor(pref);
		shadowLayerColor = GetFontColor.useShadowLayer(pref);
		// Spinner positions count from zero, so slot 3 uses 2.
		position = 2;
		setSpinner();
	}
	@Override
	protected String getspecifidayname() {
		return "SpecifiedDayName3";
	}
	@Override
	protected String getspecifiday() {
		return "SpecifiedDay3";
	}
	@Override
	protected String getspecifidayEv() {
		return "SpecifiedDayEveryYears3";
	}
	@Override
	protected String getActStr() {
		return"3";
	}
	@Override
	protected void createdialog() {
	}
	@Override
	protected int getActID() {
		return 3;
	}
	@Override
	protected int getID() {
		return 4;
	}
}
