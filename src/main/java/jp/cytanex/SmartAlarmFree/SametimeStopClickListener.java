/*
 * Dialog listener that, for any button, calls stopAlarmForSametimeAlarm on the given
 * AlarmTestActivity with the id fixed at construction; the button index is ignored.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.DialogInterface;

class SametimeStopClickListener implements DialogInterface.OnClickListener{
	final AlarmTestActivity parent;
	final int sametimealarmID;
	SametimeStopClickListener( AlarmTestActivity parent, int sametimealarmID ) {
		this.parent = parent;
		this.sametimealarmID = sametimealarmID;
	}

	public void onClick(DialogInterface dialog, int which) {				
		// Stops the same-time alarm sametimealarmID on the alarm screen parent.
		parent.stopAlarmForSametimeAlarm(sametimealarmID);	    		
	}
}
