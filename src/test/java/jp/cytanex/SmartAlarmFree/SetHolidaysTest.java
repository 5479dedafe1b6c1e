/*
 * Robolectric tests of holiday import and lookup. The import calls write "SpecifiedDay" and
 * "SpecifiedDayName" keys into default preferences, with the list suffix placed between the prefix
 * and the date. getHoliday is checked against the default locale, which restoreLocale resets after
 * each test.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.*;

import java.util.Locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetHolidaysTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
    /**
     * Captured when the test object is built, before any test changes the locale, so restoreLocale
     * can put it back.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void importMarksHolidaysInListOne() {
        // An empty suffix addresses list one, so each key is the prefix followed directly by the
        // date, as in "SpecifiedDay2026/1/1".
        SetHolidays.setTwentysixHolidaysJP(ctx, "");
        assertTrue(pref.getBoolean("SpecifiedDay2026/1/1", false));
        assertEquals("New Year's Day", pref.getString("SpecifiedDayName2026/1/1", null));
        assertEquals("Citizens' Holiday", pref.getString("SpecifiedDayName2026/9/22", null));
        // Only holidays are written: a plain date gets no key at all, not a stored false.
        assertFalse(pref.contains("SpecifiedDay2026/1/2"));
    }

    @Test
    public void otherListUsesSuffixAndKeepsUserEntries() {
        // A user entry already in list two on 2027/7/4 must survive the import, so the import adds
        // keys beside existing ones rather than clearing the list.
        pref.edit().putBoolean("SpecifiedDay22027/7/4", true).putString("SpecifiedDayName22027/7/4", "Trip").commit();
        SetHolidays.setTwentysevenHolidaysUS(ctx, "2");
        assertEquals("New Year's Day (observed)", pref.getString("SpecifiedDayName22027/12/31", null));
        assertEquals("Trip", pref.getString("SpecifiedDayName22027/7/4", null));
        // The list-two import must leave list one's key for the same date absent.
        assertFalse(pref.contains("SpecifiedDay2027/12/31"));
    }

    @Test
    public void getHolidayFollowsDefaultLocale() {
        Locale.setDefault(Locale.JAPAN);
        assertTrue(SetHolidays.getHoliday("2026/9/22"));
        assertFalse(SetHolidays.getHoliday("2026/9/24"));
        // The same date answers differently by locale: 2026/9/24 is a holiday under KOREA but not
        // under JAPAN.
        Locale.setDefault(Locale.KOREA);
        assertTrue(SetHolidays.getHoliday("2026/9/24"));
        Locale.setDefault(Locale.FRANCE);
        assertFalse(SetHolidays.getHoliday("2026/1/1"));
    }
}
