package jp.cytanex.SmartAlarmFree;

import android.widget.Toast;

/**
 * Keeps one toast at a time: a new toast cancels the one shown before it.
 */
public class ToastMaster {
	private static Toast sToast = null;

	private ToastMaster() {
	}

	public static void setToast(Toast toast) {
		if (sToast != null) sToast.cancel();
		sToast = toast;
	}
}
