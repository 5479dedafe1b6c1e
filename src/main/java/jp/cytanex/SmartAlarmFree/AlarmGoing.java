/*
 * Keeps three alarm ids in static fields for the whole process: the one ringing, the one whose
 * alarm screen is shown, and the one whose test screen is shown.
 */
package jp.cytanex.SmartAlarmFree;

/**
 * 他にアラームが鳴っているかどうかを判断するためクラス
 *
 */
public class AlarmGoing {
	/**
	 * Null means nothing is ringing; AlarmDirectStopReceiver.finishSteps sets it back to null.
	 */
	static String ringingAlarmId;
	static String shownAlarmId;
	static String shownTestAlarmId;

	public static void setAlarmGoing(String alarmID) {
		ringingAlarmId = alarmID;
	}

	public static String getAlarmGoing() {
		return ringingAlarmId;
	}
	public static void setAlarmScreenGoing(String alarmID) {
		shownAlarmId = alarmID;
	}

	public static String getAlarmScreenGoing() {
		return shownAlarmId;
	}
	public static void setTestAlarmScreenGoing(String alarmID) {
		shownTestAlarmId = alarmID;
	}

	public static String getTestAlarmScreenGoing() {
		return shownTestAlarmId;
	}

}
