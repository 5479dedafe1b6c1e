/*
 * Ringtone picker preference that keeps the chosen alarm sound URI in mAlert and shows the sound's
 * title as the summary. The picker's save callback passes a null choice on as Uri.EMPTY, which
 * means silent.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.util.AttributeSet;

public class AlarmPreference extends RingtonePreference {

    Uri mAlert;
    public AlarmPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSaveRingtone(Uri ringtoneUri) {
        setAlert(ringtoneUri != null ? ringtoneUri : Uri.EMPTY);
    }

    @Override
    protected Uri onRestoreRingtone() {
        // A default-sound URI is replaced by the current actual alarm ringtone URI, so the picker
        // opens on a concrete sound.
        if (RingtoneManager.isDefault(mAlert)) {
            return RingtoneManager.getActualDefaultRingtoneUri(
                    this.getContext(), RingtoneManager.TYPE_ALARM);
        } else {
            return mAlert;
        }
    }

    public void setAlert(Uri alert) {
        // An empty URI means silent; the literal "default" becomes the system default alarm URI;
        // any other URI is kept only if it resolves to a Ringtone, otherwise mAlert keeps its old
        // value and the summary shows silent.
        if (alert.toString().length() == 0) {
            mAlert = alert;
            // Stop (silent) alarm sound
            setSummary(R.string.silent_alarm_summary);
        } else if ("default".equals(alert.toString())) {
            mAlert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);            
            Ringtone defaultRingtone = RingtoneManager.getRingtone(this.getContext(), mAlert);
            if (defaultRingtone != null) {
                setSummary("  " + defaultRingtone.getTitle(this.getContext()));         			    
            } else {
                setSummary(R.string.silent_alarm_summary);            	
            }
        } else {
            Ringtone ringtone = RingtoneManager.getRingtone(this.getContext(), alert);
            if (ringtone != null) {
            	mAlert = alert;
            	setSummary("  " + ringtone.getTitle(this.getContext()));
            } else {
                setSummary(R.string.silent_alarm_summary);            	
            }
        }
    }
	public Uri getAlert() {
		return(mAlert);
	}

}
