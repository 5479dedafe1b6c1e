package jp.cytanex.SmartAlarmFree.SpecifyDay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import jp.cytanex.SmartAlarmFree.Alarm;
import jp.cytanex.SmartAlarmFree.GetFontColor;
import jp.cytanex.SmartAlarmFree.R;
import jp.cytanex.SmartAlarmFree.SpecifiedDayList;

/**
 * The list screen before Honeycomb: list 1, and the base of SpecifiedDayforGingerbread2..4, which
 * override the getters and position. The spinner switches between the four lists. The list logic
 * is SpecifiedDayList's.
 */
public class SpecifiedDayforGingerbread1 extends Activity {
	private static final Class<?>[] LISTS = { SpecifiedDayforGingerbread1.class, SpecifiedDayforGingerbread2.class,
			SpecifiedDayforGingerbread3.class, SpecifiedDayforGingerbread4.class };

	SharedPreferences pref;
	int fontColor;
	boolean shadowLayerColor;
	/** This screen's place in the spinner, 0..3. */
	int position;

	/** Built here, so a return from GetCalendar shows the new days. */
	@Override
	public void onStart() {
		super.onStart();
		SpecifiedDayList.paintBackground(this);
		setContentView(R.layout.specfiedday_layout);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		fontColor = GetFontColor.getFonfColor(pref);
		shadowLayerColor = GetFontColor.useShadowLayer(pref);
		createList();
		createbutton();
		createdialog();
		position = 0;
		setSpinner();
	}

	/** The names of lists 1 to 4; choosing another opens its screen in place of this one. */
	protected void setSpinner() {
		CharSequence[] name = Alarm.getSPNameCharSeq(this);
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_spinner_item, new CharSequence[] { name[0], name[1], name[3], name[4] });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner sp = (Spinner) findViewById(R.id.spinner);
		sp.setAdapter(adapter);
		sp.setSelection(position);
		sp.setVisibility(View.VISIBLE);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				if (pos == position) return;
				startActivity(new Intent(SpecifiedDayforGingerbread1.this, LISTS[pos]));
				finish();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private SpecifiedDayList list() {
		return new SpecifiedDayList(this, getspecifidayname(), getspecifiday(), getspecifidayEv(), getActStr(),
				getActID(), getID(), this::createList);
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
