package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * First tab of SpecifiedDayTab; extraID ("specifiedday_intent_extra") 1 selects list 1, any other
 * value list 3. SpecifiedDay2 overrides the getters for lists 2 and 4. The list logic is
 * SpecifiedDayList's.
 */
public class SpecifiedDay extends Activity {
	protected SharedPreferences pref;
	protected int extraID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before SpecifiedDay2's onCreate goes on with its getters
		extraID = (Integer) getIntent().getExtras().get("specifiedday_intent_extra");
		SpecifiedDayList.paintBackground(this);
		setContentView(R.layout.specfiedday_layout);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		createbutton();
		createdialog();
	}

	/** Fills the list, and again on a return from GetCalendar, which writes the days itself. */
	@Override
	protected void onResume() {
		super.onResume();
		createList();
	}

	private SpecifiedDayList list() {
		return new SpecifiedDayList(this, getspecifidayname(), getspecifiday(), getspecifidayEv(), getActStr(),
				getActID(), getID(), this::createList);
	}

	protected void createList() {
		list().fill(GetFontColor.getFonfColor(pref), GetFontColor.useShadowLayer(pref));
	}

	protected void createbutton() {
		list().bindButtons();
	}

	protected void createdialog() {
		list().intro();
	}

	protected String getspecifidayname() {
		return extraID == 1 ? "SpecifiedDayName" : "SpecifiedDayName3";
	}

	protected String getspecifiday() {
		return extraID == 1 ? "SpecifiedDay" : "SpecifiedDay3";
	}

	protected String getspecifidayEv() {
		return extraID == 1 ? "SpecifiedDayEveryYears" : "SpecifiedDayEveryYears3";
	}

	protected String getActStr() {
		return extraID == 1 ? "" : "3";
	}

	/** The name slot in Alarm.getSPNameCharSeq, which skips slot 2 (lists 1 and 2 together). */
	protected int getActID() {
		return getID() < 4 ? getID() - 2 : getID() - 1;
	}

	/** The GetCalendar id: list k is k + 1. */
	protected int getID() {
		return extraID == 1 ? 2 : 4;
	}
}
