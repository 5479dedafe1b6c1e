package jp.cytanex.SmartAlarmFree;

import android.content.DialogInterface;

class SametimeStopClickListener implements DialogInterface.OnClickListener{
	final AlarmTestActivity$8$1 parent;
	SametimeStopClickListener( AlarmTestActivity$8$1 listener ) {
		this.parent = listener;
	}

	public void onClick(DialogInterface dialog, int which) {				
		// Stops the alarm in val$sametimealarmID through the object reached by this$1.this$0.
		parent.this$1.this$0.stopAlarmForSametimeAlarm(parent.val$sametimealarmID);	    		
	}
}
