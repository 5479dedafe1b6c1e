/*
 * Reuses ImobileAd's banner behavior unchanged; its emptyMediID field hides the inherited one.
 */
package jp.cytanex.SmartAlarmFree;

public class EmptyImobileAd extends ImobileAd {

	protected String emptyMediID = "YOUR_ADMOB_AD_UNIT_ID_EMPTY";
}
