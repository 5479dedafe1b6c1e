package jp.cytanex.SmartAlarmFree;

/**
 * 他にアラームが鳴っているかどうかを判断するためクラス
 *
 */
public class AlarmGoing {
	/**
	 * Each field holds the id currently ringing or shown, or null for none. The fields are static,
	 * so one value serves the whole process.
	 */
	static String isAlarmGoing;
	static String isAlarmScreenGoing;
	static String isTestAlarmScreenGoing;

	public static void setAlarmGoing(String alarmID) {
		isAlarmGoing = alarmID;
	}

	public static String getAlarmGoing() {
		return isAlarmGoing;
	}
	public static void setAlarmScreenGoing(String alarmID) {
		isAlarmScreenGoing = alarmID;
	}

	public static String getAlarmScreenGoing() {
		return isAlarmScreenGoing;
	}
	public static void setTestAlarmScreenGoing(String alarmID) {
		isTestAlarmScreenGoing = alarmID;
	}

	public static String getTestAlarmScreenGoing() {
		return isTestAlarmScreenGoing;
	}

}
