/*
 * Fragment for specified-day slot 7, the seventh tab of SpecifiedDayforHoneycombTab. It runs the
 * parent's onActivityCreated, sets the host activity's layout, and rebuilds list, button and font
 * colours from the default preferences. It hides the spinner because tabs pick the slot, and its
 * getters return strings ending in 7 and ids 7 and 8.
 */
package jp.cytanex.SmartAlarmFree.SpecifyDay;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import jp.cytanex.SmartAlarmFree.GetFontColor;
import jp.cytanex.SmartAlarmFree.R;

public class SpecifiedDayforHoneycomb7 extends SpecifiedDayforHoneycomb1{
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setContentView(R.layout.specfiedday_layout);
		// Preferences are reached through getActivity(), which is attached by the time
		// onActivityCreated runs.
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		createList();
		createbutton();
		createdialog();
		fontColor = GetFontColor.getFonfColor(pref);
		shadowLayerColor = GetFontColor.useShadowLayer(pref);
		Spinner sp = (Spinner)getActivity().findViewById(R.id.spinner);
		// Looked up in the activity's freshly set layout; a missing R.id.spinner would make sp
		// null and throw here.
		sp.setVisibility(View.GONE);
	}
	@Override
	protected String getspecifidayname() {
		return "SpecifiedDayName7";
	}
	@Override
	protected String getspecifiday() {
		return "SpecifiedDay7";
	}
	@Override
	protected String getspecifidayEv() {
		return "SpecifiedDayEveryYears7";
	}
	@Override
	protected String getActStr() {
		return"7";
	}
	@Override
	protected void createdialog() {
	}
	@Override
	protected int getActID() {
		return 7;
	}
	@Override
	protected int getID() {
		return 8;
	}
}
