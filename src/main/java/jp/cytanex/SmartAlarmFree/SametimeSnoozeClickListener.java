/*
 * Dialog listener that, for any button, calls snoozeSetForSametimeAlarm on the given
 * AlarmTestActivity with the id fixed at construction; the button index is ignored.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.DialogInterface;

class SametimeSnoozeClickListener implements DialogInterface.OnClickListener{
	final AlarmTestActivity parent;
	final int sametimealarmID;
	SametimeSnoozeClickListener( AlarmTestActivity parent, int sametimealarmID ) {
		this.parent = parent;
		this.sametimealarmID = sametimealarmID;
	}

	public void onClick(DialogInterface dialog, int which) {				
		// Snoozes the same-time alarm sametimealarmID on the alarm screen parent.
		parent.snoozeSetForSametimeAlarm(sametimealarmID);
	}
}
