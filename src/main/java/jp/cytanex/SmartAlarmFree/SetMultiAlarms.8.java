package jp.cytanex.SmartAlarmFree;

import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SetMultiAlarms extends PreferenceActivity implements
Preference.OnPreferenceChangeListener {

	private Preference mRepeatPref;

	private boolean mDeleteafterdismiss;
	private boolean mSpecifyeveryyearday;
	private long mSpecifyday;
	private long mEveryNdays;
	private int mEveryNdaysrepeat;
	private int mNthdaysrepeat;
	private int mNthweekdayrepeat;

	/**
	 * These flags select the specified-day groups listed by getSpecifyName.
	 */
	private boolean onlySpecifieddays;
	private boolean onlySpecifieddays2;
	private boolean onlySpecifieddays3;
	private boolean onlySpecifieddays4;
	private boolean onlySpecifieddays5;
	private boolean onlySpecifieddays6;
	private boolean onlySpecifieddays7;
	private boolean onlySpecifieddays8;

	/**
	 * These flags select the specified-day groups listed by getExpectName.
	 */
	private boolean sspecifiedday;
	private boolean sspecifiedday2;
	private boolean sspecifiedday3;
	private boolean sspecifiedday4;
	private boolean sspecifiedday5;
	private boolean sspecifiedday6;
	private boolean sspecifiedday7;
	private boolean sspecifiedday8;

	private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
	private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);

	// Stores the chosen days and updates the repeat summary, appending the specified-day names if any are selected.
	private void setDaysOfWeek(Alarm.DaysOfWeek daysOfWeek) {

		Alarm.getSPNameCharSeq(getApplicationContext());

		// Both copies receive the same value here.
		mDaysOfWeek.set(daysOfWeek);
		mNewDaysOfWeek.set(daysOfWeek);

		// This summary stays in place when the coded value is 127 or more, because neither branch
		// below replaces it and no specified-day names are appended.
		mRepeatPref.setSummary(daysOfWeek.toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));

		// With a coded value of 0 and any group selected, the summary is the group names alone and
		// the weekday text is dropped.
		if(getDaysOfWeek().getCoded() == 0){
			if((onlySpecifieddays || onlySpecifieddays2 || onlySpecifieddays3 || onlySpecifieddays4
					 || onlySpecifieddays5 || onlySpecifieddays6 || onlySpecifieddays7 || onlySpecifieddays8)){

				mRepeatPref.setSummary(getSpecifyName());
			}else{
				mRepeatPref.setSummary(mDaysOfWeek.toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
			}
		}else if(getDaysOfWeek().getCoded() < 127){
			if((onlySpecifieddays || onlySpecifieddays2 || onlySpecifieddays3 || onlySpecifieddays4
					 || onlySpecifieddays5 || onlySpecifieddays6 || onlySpecifieddays7 || onlySpecifieddays8)){

				// The weekday text and the group names are joined with the day_concat string.
				mRepeatPref.setSummary(mDaysOfWeek.toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat) + getString(R.string.day_concat) + getSpecifyName());
			}else{
				mRepeatPref.setSummary(mDaysOfWeek.toString(this, mDeleteafterdismiss, mSpecifyday, mSpecifyeveryyearday, mEveryNdays, mEveryNdaysrepeat, mNthdaysrepeat, mNthweekdayrepeat));
			}
		}

	}

	// Joins the selected specified-day groups; custom names are used if any selected group was renamed,
	// otherwise the ordinal labels followed by the "specified days" suffix.
	private String getSpecifyName(){
		CharSequence[] aNames = Alarm.getSPNameCharSeq(getApplicationContext());
		String s1 = "";

		// Groups three to eight read aNames[3] to aNames[8] and index 2 is never read, so the
		// array must hold at least nine entries. If even one selected group has a name differing
		// from its default, every selected group is listed by its stored name, renamed or not.
		if( (onlySpecifieddays && !aNames[0].equals(getString(R.string.first_specified_days))) ||
				(onlySpecifieddays2 && !aNames[1].equals(getString(R.string.second_specified_days))) ||
				(onlySpecifieddays3 && !aNames[3].equals(getString(R.string.third_specified_days))) ||
				(onlySpecifieddays4 && !aNames[4].equals(getString(R.string.fourth_specified_days))) ||
				(onlySpecifieddays5 && !aNames[5].equals(getString(R.string.fifth_specified_days))) ||
				(onlySpecifieddays6 && !aNames[6].equals(getString(R.string.sixth_specified_days))) ||
				(onlySpecifieddays7 && !aNames[7].equals(getString(R.string.seventh_specified_days))) ||
				(onlySpecifieddays8 && !aNames[8].equals(getString(R.string.eighth_specified_days))) ){

			if(onlySpecifieddays){
				s1 = s1 + aNames[0];
			}
			if(onlySpecifieddays2){
				// The first name added gets no separator and each later one is prefixed with ", ".
				// For example, groups one and three give "A, C".
				if("".equals(s1)){
					s1 = s1 + aNames[1];
				}else{
					s1 = s1 + ", " + aNames[1];
				}
			}
			if(onlySpecifieddays3){
				if("".equals(s1)){
					s1 = s1 + aNames[3];
				}else{
					s1 = s1 + ", " + aNames[3];
				}
			}
			if(onlySpecifieddays4){
				if("".equals(s1)){
					s1 = s1 + aNames[4];
				}else{
					s1 = s1 + ", " + aNames[4];
				}
			}
			if(onlySpecifieddays5){
				if("".equals(s1)){
					s1 = s1 + aNames[5];
				}else{
					s1 = s1 + ", " + aNames[5];
				}
			}
			if(onlySpecifieddays6){
				if("".equals(s1)){
					s1 = s1 + aNames[6];
				}else{
					s1 = s1 + ", " + aNames[6];
				}
			}
			if(onlySpecifieddays7){
				if("".equals(s1)){
					s1 = s1 + aNames[7];
				}else{
					s1 = s1 + ", " + aNames[7];
				}
			}
			if(onlySpecifieddays8){
				if("".equals(s1)){
					s1 = s1 + aNames[8];
				}else{
					s1 = s1 + ", " + aNames[8];
				}
			}

		}else{
			if(onlySpecifieddays){
				s1 = s1 + getString(R.string.first);
			}
			if(onlySpecifieddays2){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.second);
				}else{
					s1 = s1 + ", " + getString(R.string.second);
				}
			}
			if(onlySpecifieddays3){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.third);
				}else{
					s1 = s1 + ", " + getString(R.string.third);
				}
			}
			if(onlySpecifieddays4){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.fourth);
				}else{
					s1 = s1 + ", " + getString(R.string.fourth);
				}
			}
			if(onlySpecifieddays5){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.fifth);
				}else{
					s1 = s1 + ", " + getString(R.string.fifth);
				}
			}
			if(onlySpecifieddays6){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.sixth);
				}else{
					s1 = s1 + ", " + getString(R.string.sixth);
				}
			}
			if(onlySpecifieddays7){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.seventh);
				}else{
					s1 = s1 + ", " + getString(R.string.seventh);
				}
			}
			if(onlySpecifieddays8){
				if("".equals(s1)){
					s1 = s1 + getString(R.string.eighth);
				}else{
					s1 = s1 + ", " + getString(R.string.eighth);
				}
			}
			// The suffix is added only when at least one group is selected, so with none selected
			// the result stays empty.
			if(!"".equals(s1)){
				s1 = s1 + getString(R.string.specified_days);
			}

		}
		// The renamed branch adds no suffix, and with no flags set the result is an empty string.
		return s1;
	}

	// Builds the "except" summary from the excluded specified-day groups.
	private String getExpectName(){
		CharSequence[] aNames = Alarm.getSPNameCharSeq(getApplicationContext());
		String s2 = "";

		// This uses the same index mapping and the same rule as getSpecifyName: a single renamed
		// selected group switches every selected group to its stored name.
		if( (sspecifiedday && !aNames[0].equals(getString(R.string.first_specified_days))) ||
				(sspecifiedday2 && !aNames[1].equals(getString(R.string.second_specified_days))) ||
				(sspecifiedday3 && !aNames[3].equals(getString(R.string.third_specified_days))) ||
				(sspecifiedday4 && !aNames[4].equals(getString(R.string.fourth_specified_days))) ||
				(sspecifiedday5 && !aNames[5].equals(getString(R.string.fifth_specified_days))) ||
				(sspecifiedday6 && !aNames[6].equals(getString(R.string.sixth_specified_days))) ||
				(sspecifiedday7 && !aNames[7].equals(getString(R.string.seventh_specified_days))) ||
				(sspecifiedday8 && !aNames[8].equals(getString(R.string.eighth_specified_days))) ){

			if(sspecifiedday){
				s2 = s2 + aNames[0];
			}
			if(sspecifiedday2){
				if("".equals(s2)){
					s2 = s2 + aNames[1];
				}else{
					s2 = s2 + ", " + aNames[1];
				}
			}
			if(sspecifiedday3){
				if("".equals(s2)){
					s2 = s2 + aNames[3];
				}else{
					s2 = s2 + ", " + aNames[3];
				}
			}
			if(sspecifiedday4){
				if("".equals(s2)){
					s2 = s2 + aNames[4];
				}else{
					s2 = s2 + ", " + aNames[4];
				}
			}
			if(sspecifiedday5){
				if("".equals(s2)){
					s2 = s2 + aNames[5];
				}else{
					s2 = s2 + ", " + aNames[5];
				}
			}
			if(sspecifiedday6){
				if("".equals(s2)){
					s2 = s2 + aNames[6];
				}else{
					s2 = s2 + ", " + aNames[6];
				}
			}
			if(sspecifiedday7){
				if("".equals(s2)){
					s2 = s2 + aNames[7];
				}else{
					s2 = s2 + ", " + aNames[7];
				}
			}
			if(sspecifiedday8){
				if("".equals(s2)){
					s2 = s2 + aNames[8];
				}else{
					s2 = s2 + ", " + aNames[8];
				}
			}

		}else{
			if(sspecifiedday){
				s2 = s2 + getString(R.string.first);
			}
			if(sspecifiedday2){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.second);
				}else{
					s2 = s2 + ", " + getString(R.string.second);
				}
			}
			if(sspecifiedday3){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.third);
				}else{
					s2 = s2 + ", " + getString(R.string.third);
				}
			}
			if(sspecifiedday4){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.fourth);
				}else{
					s2 = s2 + ", " + getString(R.string.fourth);
				}
			}
			if(sspecifiedday5){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.fifth);
				}else{
					s2 = s2 + ", " + getString(R.string.fifth);
				}
			}
			if(sspecifiedday6){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.sixth);
				}else{
					s2 = s2 + ", " + getString(R.string.sixth);
				}
			}
			if(sspecifiedday7){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.seventh);
				}else{
					s2 = s2 + ", " + getString(R.string.seventh);
				}
			}
			if(sspecifiedday8){
				if("".equals(s2)){
					s2 = s2 + getString(R.string.eighth);
				}else{
					s2 = s2 + ", " + getString(R.string.eighth);
				}
			}
			if(!"".equals(s2)){
				s2 = s2 + getString(R.string.specified_days);
			}

		}

		// With no excluded group this returns the fixed "not except" text. Otherwise the joined
		// names are passed as the format argument of except_from.
		if("".equals(s2)){
			return getString(R.string.not_except);
		}else{
			return getString(R.string.except_from,s2);
		}
	}

}
