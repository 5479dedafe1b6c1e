package jp.cytanex.SmartAlarmFree;

import java.util.Arrays;
import java.util.Locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Public holidays of Japan, the US and Korea for 2025 to 2027. The set methods write them into a
 * specified-day list (suffix "" is list 1, "2".."8" the others, as in GetCalendar); getHoliday
 * tells whether a "yyyy/M/d" date is a holiday of the country of the default locale.
 */
public class SetHolidays {
    private static final int FIRST_YEAR = 2025;
    private static final int JP = 0, US = 1, KO = 2;

    // HOLIDAYS[country][year - FIRST_YEAR]: pairs of "M/d" and the name's string id.
    private static final Object[][][] HOLIDAYS = {
        { // Japan, with substitute holidays and the citizens' holiday between two holidays
            {"1/1", R.string.holiday_ganntann, "1/13", R.string.holiday_seijinn,
             "2/11", R.string.holiday_kennkokukinenn, "2/23", R.string.holiday_tennnoutannjyou,
             "2/24", R.string.holiday_hurikaekyuujitu, "3/20", R.string.holiday_shunnbunn,
             "4/29", R.string.holiday_shouwa, "5/3", R.string.holiday_kennpoukinenn,
             "5/4", R.string.holiday_midori, "5/5", R.string.holiday_kodomo,
             "5/6", R.string.holiday_hurikaekyuujitu, "7/21", R.string.holiday_uminohi,
             "8/11", R.string.holiday_yamanohi, "9/15", R.string.holiday_keirou,
             "9/23", R.string.holiday_shuubunn, "10/13", R.string.holiday_sports,
             "11/3", R.string.holiday_bunnka, "11/23", R.string.holiday_kinnroukannsha,
             "11/24", R.string.holiday_hurikaekyuujitu},
            {"1/1", R.string.holiday_ganntann, "1/12", R.string.holiday_seijinn,
             "2/11", R.string.holiday_kennkokukinenn, "2/23", R.string.holiday_tennnoutannjyou,
             "3/20", R.string.holiday_shunnbunn, "4/29", R.string.holiday_shouwa,
             "5/3", R.string.holiday_kennpoukinenn, "5/4", R.string.holiday_midori,
             "5/5", R.string.holiday_kodomo, "5/6", R.string.holiday_hurikaekyuujitu,
             "7/20", R.string.holiday_uminohi, "8/11", R.string.holiday_yamanohi,
             "9/21", R.string.holiday_keirou, "9/22", R.string.holiday_kokuminnokyuujitu,
             "9/23", R.string.holiday_shuubunn, "10/12", R.string.holiday_sports,
             "11/3", R.string.holiday_bunnka, "11/23", R.string.holiday_kinnroukannsha},
            {"1/1", R.string.holiday_ganntann, "1/11", R.string.holiday_seijinn,
             "2/11", R.string.holiday_kennkokukinenn, "2/23", R.string.holiday_tennnoutannjyou,
             "3/21", R.string.holiday_shunnbunn, "3/22", R.string.holiday_hurikaekyuujitu,
             "4/29", R.string.holiday_shouwa, "5/3", R.string.holiday_kennpoukinenn,
             "5/4", R.string.holiday_midori, "5/5", R.string.holiday_kodomo,
             "7/19", R.string.holiday_uminohi, "8/11", R.string.holiday_yamanohi,
             "9/20", R.string.holiday_keirou, "9/23", R.string.holiday_shuubunn,
             "10/11", R.string.holiday_sports, "11/3", R.string.holiday_bunnka,
             "11/23", R.string.holiday_kinnroukannsha},
        },
        { // US federal holidays on their actual dates; a fixed-date one that falls on a weekend
          // also gets the weekday it is observed on (Saturday: the Friday before, Sunday: the
          // Monday after) under its _OF name. 2027 holds 12/31, New Year's Day 2028 observed.
            {"1/1", R.string.holiday_us_newyears, "1/20", R.string.holiday_us_martin,
             "2/17", R.string.holiday_us_presidents, "5/26", R.string.holiday_us_memorial,
             "6/19", R.string.holiday_us_juneteenth, "7/4", R.string.holiday_us_independence,
             "9/1", R.string.holiday_us_labour, "10/13", R.string.holiday_us_columbus,
             "11/11", R.string.holiday_us_veterans, "11/27", R.string.holiday_us_thanksgiving,
             "12/25", R.string.holiday_us_christmas},
            {"1/1", R.string.holiday_us_newyears, "1/19", R.string.holiday_us_martin,
             "2/16", R.string.holiday_us_presidents, "5/25", R.string.holiday_us_memorial,
             "6/19", R.string.holiday_us_juneteenth, "7/3", R.string.holiday_us_independence_OF,
             "7/4", R.string.holiday_us_independence, "9/7", R.string.holiday_us_labour,
             "10/12", R.string.holiday_us_columbus, "11/11", R.string.holiday_us_veterans,
             "11/26", R.string.holiday_us_thanksgiving, "12/25", R.string.holiday_us_christmas},
            {"1/1", R.string.holiday_us_newyears, "1/18", R.string.holiday_us_martin,
             "2/15", R.string.holiday_us_presidents, "5/31", R.string.holiday_us_memorial,
             "6/18", R.string.holiday_us_juneteenth_OF, "6/19", R.string.holiday_us_juneteenth,
             "7/4", R.string.holiday_us_independence, "7/5", R.string.holiday_us_independence_OF,
             "9/6", R.string.holiday_us_labour, "10/11", R.string.holiday_us_columbus,
             "11/11", R.string.holiday_us_veterans, "11/25", R.string.holiday_us_thanksgiving,
             "12/24", R.string.holiday_us_christmas_OF, "12/25", R.string.holiday_us_christmas,
             "12/31", R.string.holiday_us_newyears_OF},
        },
        { // Korea: Seollal and Chuseok are three days each; substitute holidays use the only
          // substitute name there is. Days with no name (2025/1/27, election days) are left out.
          // 2025/5/5 is both Children's Day and Buddha's Birthday.
            {"1/1", R.string.holiday_ko_newyears, "1/28", R.string.holiday_ko_seollal,
             "1/29", R.string.holiday_ko_seollal, "1/30", R.string.holiday_ko_seollal,
             "3/1", R.string.holiday_ko_march1st, "3/3", R.string.holiday_hurikaekyuujitu,
             "5/5", R.string.holiday_ko_children, "5/6", R.string.holiday_hurikaekyuujitu,
             "6/6", R.string.holiday_ko_memorial, "8/15", R.string.holiday_ko_liberation,
             "10/3", R.string.holiday_ko_national, "10/5", R.string.holiday_ko_midautumn,
             "10/6", R.string.holiday_ko_midautumn, "10/7", R.string.holiday_ko_midautumn,
             "10/8", R.string.holiday_hurikaekyuujitu, "10/9", R.string.holiday_ko_hangul,
             "12/25", R.string.holiday_ko_christmas},
            {"1/1", R.string.holiday_ko_newyears, "2/16", R.string.holiday_ko_seollal,
             "2/17", R.string.holiday_ko_seollal, "2/18", R.string.holiday_ko_seollal,
             "3/1", R.string.holiday_ko_march1st, "3/2", R.string.holiday_hurikaekyuujitu,
             "5/5", R.string.holiday_ko_children, "5/24", R.string.holiday_ko_buddha,
             "5/25", R.string.holiday_hurikaekyuujitu, "6/6", R.string.holiday_ko_memorial,
             "8/15", R.string.holiday_ko_liberation, "8/17", R.string.holiday_hurikaekyuujitu,
             "9/24", R.string.holiday_ko_midautumn, "9/25", R.string.holiday_ko_midautumn,
             "9/26", R.string.holiday_ko_midautumn, "10/3", R.string.holiday_ko_national,
             "10/5", R.string.holiday_hurikaekyuujitu, "10/9", R.string.holiday_ko_hangul,
             "12/25", R.string.holiday_ko_christmas},
            {"1/1", R.string.holiday_ko_newyears, "2/6", R.string.holiday_ko_seollal,
             "2/7", R.string.holiday_ko_seollal, "2/8", R.string.holiday_ko_seollal,
             "2/9", R.string.holiday_hurikaekyuujitu, "3/1", R.string.holiday_ko_march1st,
             "5/5", R.string.holiday_ko_children, "5/13", R.string.holiday_ko_buddha,
             "6/6", R.string.holiday_ko_memorial, "8/15", R.string.holiday_ko_liberation,
             "8/16", R.string.holiday_hurikaekyuujitu, "9/14", R.string.holiday_ko_midautumn,
             "9/15", R.string.holiday_ko_midautumn, "9/16", R.string.holiday_ko_midautumn,
             "10/3", R.string.holiday_ko_national, "10/4", R.string.holiday_hurikaekyuujitu,
             "10/9", R.string.holiday_ko_hangul, "10/11", R.string.holiday_hurikaekyuujitu,
             "12/25", R.string.holiday_ko_christmas, "12/27", R.string.holiday_hurikaekyuujitu},
        },
    };

    public static void setTwentyfiveHolidaysJP(Context context, String listSuffix) { set(context, listSuffix, JP, 2025); }
    public static void setTwentyfiveHolidaysUS(Context context, String listSuffix) { set(context, listSuffix, US, 2025); }
    public static void setTwentyfiveHolidaysKO(Context context, String listSuffix) { set(context, listSuffix, KO, 2025); }
    public static void setTwentysixHolidaysJP(Context context, String listSuffix) { set(context, listSuffix, JP, 2026); }
    public static void setTwentysixHolidaysUS(Context context, String listSuffix) { set(context, listSuffix, US, 2026); }
    public static void setTwentysixHolidaysKO(Context context, String listSuffix) { set(context, listSuffix, KO, 2026); }
    public static void setTwentysevenHolidaysJP(Context context, String listSuffix) { set(context, listSuffix, JP, 2027); }
    public static void setTwentysevenHolidaysUS(Context context, String listSuffix) { set(context, listSuffix, US, 2027); }
    public static void setTwentysevenHolidaysKO(Context context, String listSuffix) { set(context, listSuffix, KO, 2027); }

    /**
     * Marks each holiday of the year as a day of list listSuffix, named after the holiday. A day
     * the list already holds keeps the user's entry. No every-years flag: the dates are per year.
     */
    private static void set(Context context, String listSuffix, int country, int year) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        Object[] days = HOLIDAYS[country][year - FIRST_YEAR];
        for (int i = 0; i < days.length; i += 2) {
            String date = year + "/" + days[i];
            if (pref.getBoolean("SpecifiedDay" + listSuffix + date, false)) continue;
            editor.putBoolean("SpecifiedDay" + listSuffix + date, true);
            editor.putString("SpecifiedDayName" + listSuffix + date, context.getString((Integer) days[i + 1]));
        }
        editor.commit();
    }

    /**
     * The default locale's country, chosen as Alarms.startAllResetTimer chooses the import
     * (ja_JP, en_US, ko_KR); -1 elsewhere.
     */
    private static int country() {
        String locale = Locale.getDefault().toString();
        return locale.contains(Locale.JAPAN.toString()) ? JP
                : locale.contains(Locale.US.toString()) ? US
                : locale.contains(Locale.KOREA.toString()) ? KO : -1;
    }

    /** Marks every year's holidays of the default locale's country in list listSuffix ("set holidays"). */
    public static void setHolidays(Context context, String listSuffix) {
        int country = country();
        for (int y = 0; country >= 0 && y < HOLIDAYS[country].length; y++) set(context, listSuffix, country, FIRST_YEAR + y);
    }

    /** Whether date ("yyyy/M/d") is a holiday of the default locale's country; false elsewhere. */
    public static boolean getHoliday(String date) {
        int country = country();
        if (country < 0) return false;
        for (int y = 0; y < HOLIDAYS[country].length; y++) {
            String prefix = (FIRST_YEAR + y) + "/";
            if (date.startsWith(prefix)
                    && Arrays.asList(HOLIDAYS[country][y]).contains(date.substring(prefix.length()))) {
                return true;
            }
        }
        return false;
    }
}
