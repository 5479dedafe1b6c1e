package jp.cytanex.SmartAlarmFree.SpecifyDay;

import android.app.ListFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import jp.cytanex.SmartAlarmFree.GetFontColor;
import jp.cytanex.SmartAlarmFree.R;
import jp.cytanex.SmartAlarmFree.SpecifiedDayList;

/**
 * First tab of SpecifiedDayforHoneycombTab: list 1, and the base of tabs 2 to 8, which override
 * the getters. Each tab puts specfiedday_layout into the host's content (the fragment's own list
 * is not shown). The list logic is SpecifiedDayList's.
 */
public class SpecifiedDayforHoneycomb1 extends ListFragment {
	SharedPreferences pref;
	int fontColor;
	boolean shadowLayerColor;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setContentView(R.layout.specfiedday_layout);
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		fontColor = GetFontColor.getFonfColor(pref);
		shadowLayerColor = GetFontColor.useShadowLayer(pref);
		createbutton();
		createdialog();
	}

	/** Fills the list, and again on a return from GetCalendar, which writes the days itself. */
	@Override
	public void onResume() {
		super.onResume();
		createList();
	}

	private SpecifiedDayList list() {
		return new SpecifiedDayList(getActivity(), getspecifidayname(), getspecifiday(), getspecifidayEv(),
				getActStr(), getActID(), getID(), this::createList);
	}

	protected void createList() {
		list().fill(fontColor, shadowLayerColor);
	}

	protected void createbutton() {
		list().bindButtons();
	}

	protected void createdialog() {
		list().intro();
	}

	protected String getspecifidayname() {
		return "SpecifiedDayName";
	}

	protected String getspecifiday() {
		return "SpecifiedDay";
	}

	protected String getspecifidayEv() {
		return "SpecifiedDayEveryYears";
	}

	/** The key suffix, "" for list 1 as SetHolidays takes it. */
	protected String getActStr() {
		return "";
	}

	/** The name slot in Alarm.getSPNameCharSeq. */
	protected int getActID() {
		return 0;
	}

	/** The GetCalendar id: list k is k + 1. */
	protected int getID() {
		return 2;
	}
}
