package jp.cytanex.SmartAlarmFree;

import android.content.DialogInterface;

class SametimeStopClickListener implements DialogInterface.OnClickListener{
	final AlarmTestActivity parent;
	final int sametimealarmID;
	SametimeStopClickListener( AlarmTestActivity listener, int sametimealarmID ) {
		this.parent = listener;
		this.sametimealarmID = sametimealarmID;
	}

	public void onClick(DialogInterface dialog, int which) {				
		// Stops the alarm in val$sametimealarmID through the object reached by this$1.this$0.
		parent.stopAlarmForSametimeAlarm(sametimealarmID);	    		
	}
}
