/*
 * Shows the used alarm slots as a multiple-choice list whose rows line up by index with the ids
 * and alarms lists, so a checked position leads straight to a slot id. onCreate fixes the mode
 * once from the "alarmid" extra and fills all three lists in the same loop. run() then collects
 * the checked ids and either passes them to SetMultiAlarms or, after a confirmation, deletes them
 * and refreshes the status bar icon once.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses alarms from the list (slots 1 to 32 in use, but the timers 11 and 12). With "alarmid" 4
 * the chosen ones are set together in SetMultiAlarms; started without it, they are deleted.
 */
public class DeleteAlarmsActivity extends Activity {

	/**
	 * Slot ids and their loaded alarms, in list-row order: row i is ids.get(i) and alarms.get(i).
	 */
	private final List<String> ids = new ArrayList<String>();
	private final List<Alarm> alarms = new ArrayList<Alarm>();
	private ListView list;
	/**
	 * True only when the int extra "alarmid" is 4; read by the title, the button text and run().
	 */
	private boolean multi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_alarms);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// A missing extra reads as 0, so a plain start opens the delete mode.
		multi = getIntent().getIntExtra("alarmid", 0) == 4;
		CreateBackGround cb = new CreateBackGround(this);
		getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.argb(cb.alphaColor, cb.redColor, cb.greenColor, cb.brueColor)));
		setTitle(multi ? R.string.multiple_alarms_settings_perf : R.string.delete_alarms);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		final int fontColor = GetFontColor.getFonfColor(pref);
		List<String> rows = new ArrayList<String>();
		for (int i = 1; i <= 32; i++) {
			String id = String.valueOf(i);
			// An empty or absent id string marks a free slot; with slots 1, 3 and 15 in use, ids
			// becomes ["1", "3", "15"] and three rows are shown.
			if (i != 11 && i != 12 && !"".equals(pref.getString(Alarms.ALARM_PREF_ID_KEY + id, ""))) {
				Alarm alarm = new Alarm(this, id);
				ids.add(id);
				alarms.add(alarm);
				rows.add(Alarms.formatTimeforTimeSetting(this, alarm.hour, alarm.minutes) + "  "
						+ alarm.getLabelOrDefault(this, id));
			}
		}
		list = (ListView) findViewById(R.id.delete_alarms_list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.delete_alarms_list, rows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows can be recycled views, so the font colour is set on every bind.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setTextColor(fontColor);
				return row;
			}
		});

		// Ticks every alarm, or clears them all when all are ticked
		findViewById(R.id.select_all).setOnClickListener(v -> {
			// With 3 of 3 rows checked, all is true and every row is cleared; with 2 of 3 checked,
			// every row is checked.
			boolean all = list.getCheckedItemCount() == ids.size();
			for (int i = 0; i < ids.size(); i++) list.setItemChecked(i, !all);
		});
		// Ticks the alarms of a group
		findViewById(R.id.select_group).setOnClickListener(v -> new AlertDialog.Builder(this)
				.setTitle(R.string.select_group)
				.setItems(Alarm.getGrourCharSeq(this), (d, which) -> {
					for (int i = 0; i < alarms.size(); i++) {
						// which is the index of the tapped group, compared as a string with each
						// alarm's group; matching rows are only checked, never cleared, so earlier
						// ticks stay.
						if (String.valueOf(which).equals(alarms.get(i).group)) list.setItemChecked(i, true);
					}
				}).show());
		Button run = (Button) findViewById(R.id.delete);
		run.setText(multi ? R.string.multiple_alarms_settings_button : R.string.run_delete);
		run.setOnClickListener(v -> run());
	}

	private void run() {
		final List<String> chosen = new ArrayList<String>();
		for (int i = 0; i < ids.size(); i++) {
			if (list.isItemChecked(i)) chosen.add(ids.get(i));
		}
		// With nothing checked, only the notice shows and the screen stays open.
		if (chosen.isEmpty()) {
			new AlertDialog.Builder(this).setTitle(R.string.alarms_not_selected_title)
					.setMessage(R.string.alarms_not_selected_message)
					.setPositiveButton(android.R.string.ok, null).show();
		} else if (multi) {
			// As SetMultiAlarms.onCreate reads them: the count, then the ids
			Intent intent = new Intent(this, SetMultiAlarms.class).putExtra("alarmid", chosen.size());
			// Extras are numbered from 1, so choosing slots 3 and 15 gives alarmid 2, alarmprefid1
			// "3" and alarmprefid2 "15".
			for (int i = 0; i < chosen.size(); i++) intent.putExtra("alarmprefid" + (i + 1), chosen.get(i));
			startActivity(intent);
			finish();
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.delete_alarms)
					.setMessage(R.string.delete_alarms_confirm)
					.setPositiveButton(android.R.string.ok, (d, which) -> {
						// Each slot is deleted before the single status-bar check, so that check
						// sees all the deletions.
						for (String id : chosen) Alarms.deleteAlarm(this, id);
						Alarms.checkAlarmsforStatusBarIcon(this);
						finish();
					})
					.setNegativeButton(android.R.string.cancel, null).show();
		}
	}

	/** The action bar's up arrow closes the screen. */
	@Override
	public boolean onNavigateUp() {
		finish();
		return true;
	}
}
