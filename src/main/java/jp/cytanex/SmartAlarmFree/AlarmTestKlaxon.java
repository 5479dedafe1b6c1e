/*
 * A distinct subclass of AlarmKlaxon that adds and overrides nothing.
 */
package jp.cytanex.SmartAlarmFree;

public class AlarmTestKlaxon extends AlarmKlaxon {
}
