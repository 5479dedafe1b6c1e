/*
 * Shows a six-week month grid where the user either picks one date to return to the caller (modes
 * 0 and 1) or toggles named specified days stored directly in shared preferences (modes 2 to 9).
 * The caller passes the mode, the first displayed date and the selectable range in the intent
 * extras. The mode, kept in getID, decides the title, which controls are visible, and which
 * preference keys are read and written. The previous and next buttons move nTime by a month, then
 * call createList to rebuild the grid and checkButton to hide arrows at the navigation limits.
 * Taps go to onItemClick, which updates either the in-memory selection or the preferences and asks
 * the adapter to redraw; getView colours each cell from that same state.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GetCalendar extends Activity implements AdapterView.OnItemClickListener{

	private SharedPreferences pref;
	/**
	 * Screen mode read from GET_CALENDAR_ID: 0 and 1 return one picked date, and 2 to 9 edit
	 * stored specified days. Nearly every branch below switches on it.
	 */
	private int getID;
	private Calendar cCurrent;
	/**
	 * Picked days as midnight epoch millis. In modes 0 and 1, onItemClick keeps this at zero or
	 * one entry, and the OK button returns its first element.
	 */
	private ArrayList<Long> calendarID = new ArrayList<Long>();
	private GridView listView;
	/**
	 * Static, so it holds whichever adapter createList built last; createList replaces it on every
	 * month change.
	 */
	private static ArrayAdapter<IntentItem> adapter;
	private ImageButton buttonbefore;
	private ImageButton buttonnext;
	/**
	 * Selectable range from the extras. onItemClick rejects taps outside it, while checkButton
	 * uses its own limits counted from today.
	 */
	private Calendar sCalendar ;
	private Calendar eCalendar ;
	private Spinner spinner;
	private CheckBox checkbox;
	/**
	 * Any instant inside the month currently shown; month navigation changes only this value.
	 */
	private long nTime;
	private long sTime;
	private long eTime;
	private boolean mSpecifyeveryyearday;
	private EditText edittext;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.getcalendar_layout);
		ActionBar ab = getActionBar();
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		//background create
		final CreateBackGround backInit = new CreateBackGround(GetCalendar.this);
		final int alphatit =backInit.alphaColor;
		final int redtit =  backInit.redColor;
		final int greentit = backInit.greenColor;
		final int bluetit =  backInit.brueColor;
		ColorDrawable alphaDrawable = new ColorDrawable(Color.argb(alphatit, redtit, greentit, bluetit));// 0-255
		getWindow().setBackgroundDrawable(alphaDrawable);
		//week name
		DateFormatSymbols symbols = new DateFormatSymbols();
		// getShortWeekdays is indexed by the Calendar day constants, so each header gets its own
		// day's name, starting on Sunday to match the grid's first column.
		String[] week = symbols.getShortWeekdays();
		TextView weekname1 = (TextView)findViewById(R.id.weekname1);
		weekname1.setText(week[Calendar.SUNDAY]);
		weekname1.setTextColor(Color.rgb(255, 70, 27));//red
		TextView weekname2 = (TextView)findViewById(R.id.weekname2);
		weekname2.setText(week[Calendar.MONDAY]);
		TextView weekname3 = (TextView)findViewById(R.id.weekname3);
		weekname3.setText(week[Calendar.TUESDAY]);
		TextView weekname4 = (TextView)findViewById(R.id.weekname4);
		weekname4.setText(week[Calendar.WEDNESDAY]);
		TextView weekname5 = (TextView)findViewById(R.id.weekname5);
		weekname5.setText(week[Calendar.THURSDAY]);
		TextView weekname6 = (TextView)findViewById(R.id.weekname6);
		weekname6.setText(week[Calendar.FRIDAY]);
		TextView weekname7 = (TextView)findViewById(R.id.weekname7);
		weekname7.setText(week[Calendar.SATURDAY]);
		weekname7.setTextColor(Color.rgb(0, 240, 220));

        Configuration conf = getResources().getConfiguration();
		//小さいサイズ
		if(conf.fontScale < 1.3f) {
			weekname1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			weekname2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			weekname3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			weekname4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			weekname5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			weekname6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			weekname7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}else {
			float sf = (getResources().getDisplayMetrics().density);
			float textSizePx = sf*20*1.3f;
			weekname1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			weekname2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			weekname3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			weekname4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			weekname5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			weekname6.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			weekname7.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
		}
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The three times, the mode and, for mode 0, the yearly flag must be present with these
		// boxed types, or the casts and unboxing fail.
		nTime = (Long) bundle.get("CALENDAR_CURRENT_DAY");
	    sTime = (Long) bundle.get("CALENDAR_START_DAY");
	    eTime = (Long) bundle.get("CALENDAR_END_DAY");
	    cCurrent = Calendar.getInstance();
		cCurrent.setTimeInMillis(nTime);
		sCalendar =  Calendar.getInstance();
		sCalendar.setTimeInMillis(sTime);
		eCalendar =  Calendar.getInstance();
		eCalendar.setTimeInMillis(eTime);
	    //スピナーのID
	    getID = (Integer) bundle.get("GET_CALENDAR_ID");
		if(getID == 0){
			mSpecifyeveryyearday = (Boolean) bundle.get("keyspecifyeveryyearday");
		}
		//一般インザーフェイス
		pref =PreferenceManager.getDefaultSharedPreferences(this);
		CharSequence[] entries = Alarm.getSPNameCharSeq(getApplicationContext());
		// IDs 2 and 3 use name entries 0 and 1, and IDs 4 to 9 use entries 3 to 8, so entry 2 is
		// not used here. The edit text hint and the default name in onItemClick use the same
		// mapping.
		if (getID == 0){
			this.setTitle(GetCalendar.this.getString(R.string.specification_day));
		}else  if (getID == 1){
			this.setTitle(GetCalendar.this.getString(R.string.every_N_days));
		}else  if (getID == 2){
			this.setTitle(entries[0]);
		}else  if (getID == 3){
			this.setTitle(entries[1]);
		}else  if (getID == 4){
			this.setTitle(entries[3]);
		}else  if (getID == 5){
			this.setTitle(entries[4]);
		}else  if (getID == 6){
			this.setTitle(entries[5]);
		}else  if (getID == 7){
			this.setTitle(entries[6]);
		}else if (getID == 8){
			this.setTitle(entries[7]);
		}else if (getID == 9){
			this.setTitle(entries[8]);
		}
		this.buttonbefore = (ImageButton) findViewById(R.id.button1);
		buttonbefore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				// Uses a local Calendar so the cCurrent field is untouched. It moves nTime back
				// one month, and both createList and checkButton then read the new value.
				Calendar cCurrent = Calendar.getInstance();
				cCurrent.setTimeInMillis(nTime);
				cCurrent.add(Calendar.MONTH, -1);
				nTime = cCurrent.getTimeInMillis();
				createList();
				checkButton();
			}
		});
		this.buttonnext = (ImageButton) findViewById(R.id.button2);
		buttonnext.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				Calendar cCurrent = Calendar.getInstance();
				cCurrent.setTimeInMillis(nTime);
				cCurrent.add(Calendar.MONTH, 1);
				nTime = cCurrent.getTimeInMillis();
				createList();
				checkButton();
			}
		});
		// リスト
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		// Entries cover intervals of 2 to 30 days, so spinner position p means p + 2 days; the OK
		// button adds the 2 back when returning it.
		for(int i = 2; i < 31; i++) {
			spinnerAdapter.add(GetCalendar.this.getString(R.string.everyNdays_goto,i));
		}
		spinner = (Spinner) findViewById(R.id.spinner);
		spinner.setAdapter(spinnerAdapter);
		if(getID != 1){
			spinner.setVisibility(View.GONE);
		}
		LinearLayout buttonbar = (LinearLayout)findViewById(R.id.button_bar);
		// OK and cancel exist only in modes 0 and 1; modes 2 to 9 save each tap at once and leave
		// through Up or back.
		if(getID != 0 && getID != 1){
			buttonbar.setVisibility(View.GONE);
		}
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		checkbox.setText(R.string.set_every_years);
		edittext = (EditText) findViewById(R.id.edittext);
		edittext.setMaxLines(1);
		edittext.setTextSize(22);
		// The name field is only for modes 2 and up. Its hint is the default name that onItemClick
		// stores when the field is left empty.
		if(getID == 0 || getID == 1){
			edittext.setVisibility(View.GONE);
		}else if(getID < 4){
			edittext.setHint(Alarm.getSPNameCharSeq(GetCalendar.this)[getID-2]);
		}else{
			edittext.setHint(Alarm.getSPNameCharSeq(GetCalendar.this)[getID-1]);
		}
		if(getID == 1){
			checkbox.setVisibility(View.GONE);
		}
		if(getID == 0){
			checkbox.setChecked(mSpecifyeveryyearday);
		}
		//リスト作成
		createList();
		checkButton();
		//createbutton
		createbutton();
   	}

	/**
	 * Builds a fresh adapter of 42 cells (six weeks of seven days) for the month containing nTime
	 * and attaches it to the grid, replacing the previous adapter.
	 */
	private void createList(){
		//リスト
		listView = (GridView) findViewById(R.id.specfiedday_list);
		adapter = new IntentItemArrayAdapter(this, R.layout.getcalendar_list);

		// One Calendar shared by every cell as the displayed month. getView greys days whose month
		// differs and sets the screen's month title from it.
		Calendar cCurrent = Calendar.getInstance();
		cCurrent.setTimeInMillis(nTime);
		for(int i = 0; i <= 41; i++) {
			//リストの作成
			Calendar listDay = Calendar.getInstance();
			listDay.setTimeInMillis(nTime);
			// Zeroing the time makes each cell's millis a midnight value. That value is the key
			// compared against calendarID and the selectable range.
			listDay.set(Calendar.HOUR_OF_DAY, 0);
			listDay.set(Calendar.MINUTE, 0);
			listDay.set(Calendar.SECOND, 0);
			listDay.set(Calendar.MILLISECOND, 0);
			// Sunday with DAY_OF_WEEK_IN_MONTH 0 means the Sunday a week before the month's first
			// Sunday, so the first cell is a Sunday within the seven days before the 1st. If the
			// 1st is a Wednesday, it is the Sunday three days earlier; if the 1st is a Sunday, it
			// is a full week earlier.
			listDay.set(Calendar.DAY_OF_WEEK,Calendar.SUNDAY);
			listDay.set(Calendar.DAY_OF_WEEK_IN_MONTH,0);
			// The item keeps a reference to listDay, so the shift of i days applied after adding
			// still reaches it: cell i shows the anchor Sunday plus i days.
			IntentItem item = new IntentItem(listDay,cCurrent);
			adapter.add(item);
			listDay.add(Calendar.DAY_OF_YEAR, i);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

  	/**
  	 * Hides the previous arrow once the shown month is at or before the current real month. Hides
  	 * the next arrow once the shown month reaches 24 months ahead in mode 0, or 12 months ahead
  	 * otherwise; in mode 1 starting from March, next disappears at March of the following year.
  	 * The limits count from today, not from the start and end extras.
  	 */
  	private void checkButton(){
        Calendar cCurrent = Calendar.getInstance();
        cCurrent.setTimeInMillis(nTime);
        cCurrent.set(Calendar.HOUR_OF_DAY, 0);
        cCurrent.set(Calendar.MINUTE, 0);
        cCurrent.set(Calendar.SECOND, 0);
        cCurrent.set(Calendar.MILLISECOND, 0);
        cCurrent.set(Calendar.DATE, 1);
      //sCalendar
	    Calendar sCcurrent = Calendar.getInstance();
	    sCcurrent.set(Calendar.HOUR_OF_DAY, 0);
	    sCcurrent.set(Calendar.MINUTE, 0);
	    sCcurrent.set(Calendar.SECOND, 0);
	    sCcurrent.set(Calendar.MILLISECOND, 0);
	    sCcurrent.set(Calendar.DATE, 1);
	    Calendar eCcurrent = Calendar.getInstance();
	    eCcurrent.setTimeInMillis(sCcurrent.getTimeInMillis());
	    if(getID == 0){
			eCcurrent.add(Calendar.MONTH, 24);
		}else {
			eCcurrent.add(Calendar.MONTH, 12);
		}

	   if( cCurrent.getTimeInMillis()  <= sCcurrent.getTimeInMillis()){
	       buttonbefore.setVisibility(View.INVISIBLE);
	   }else{
           buttonbefore.setVisibility(View.VISIBLE);
	   }
	   if( cCurrent.getTimeInMillis() >= eCcurrent.getTimeInMillis()){
           buttonnext.setVisibility(View.INVISIBLE);
	   }else{
           buttonnext.setVisibility(View.VISIBLE);
	   }
  	}

 	//OKボタンの作成
	protected void createbutton(){
		final Button button = (Button) findViewById(R.id.set_holiday);
		button.setText(R.string.setting_ok_button);
		button.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                // With nothing picked, the screen stays open and shows a warning; the dialog's
                // button only dismisses it.
                if (!calendarID.isEmpty()) {
                    Intent intent = new Intent();
                    // Midnight millis of the picked day; onItemClick keeps at most one entry in
                    // these modes.
                    intent.putExtra("RESULT_CALENDAR_DATA", calendarID.get(0));
                    if (getID == 0) {
                        intent.putExtra("keyspecifyeveryyearday", checkbox.isChecked());
                    }
                    if (getID == 1) {
                        intent.putExtra("RESULT_CALENDAR_SPINNER", spinner.getSelectedItemPosition() + 2);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(GetCalendar.this);
                    alertDialog.setTitle(R.string.calendar_not_selected_title);
                    alertDialog.setMessage(R.string.calendar_not_selected_message);
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                }

			}
		});

		final Button cancelbutton = (Button) findViewById(R.id.specified_day_add);
		cancelbutton.setText(R.string.setting_cancel_button);
		cancelbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
	}

	@Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
	    IntentItem itemdata = adapter.getItem(position);
	    Calendar listDay = itemdata.listDay;
	    if(sCalendar.getTimeInMillis() <= listDay.getTimeInMillis()  && eCalendar.getTimeInMillis() >= listDay.getTimeInMillis()){
	    	final Long dayID = Long.valueOf(listDay.getTimeInMillis());
	    	switch (getID){
	    	case 0:
	    	case 1:
		    	// Tapping the picked day clears it, and tapping any other day replaces the pick,
		    	// so the list holds zero or one entry.
		    	if(calendarID.contains(dayID)){
		    		calendarID.remove(dayID);
		    	}else{
		    		calendarID.clear();
			    	calendarID.add(dayID);
		    	}
		    	break;
	    	case 2:
	    	case 3:
	    	case 4:
	    	case 5:
	    	case 6:
	    	case 7:
	    	case 8:
	    	case 9:
	    		// Each of modes 2 to 9 has its own three key prefixes, matching getspecifidayname
	    		// and getspecifiday. The date in yyyy/M/d form, without zero padding, is appended
	    		// to each prefix to form the per-day keys.
	    		String specifidayname = "";
	    		String specifiday = "";
	    		String specifidayEveryYears = "";
	    		if(getID == 2){
		    		specifidayname = "SpecifiedDayName";
					specifiday = "SpecifiedDay";
					specifidayEveryYears ="SpecifiedDayEveryYears";
				}else if(getID == 3){
					specifidayname = "SpecifiedDayName2";
					specifiday = "SpecifiedDay2";
					specifidayEveryYears ="SpecifiedDayEveryYears2";
				}else if(getID == 4){
					specifidayname = "SpecifiedDayName3";
					specifiday = "SpecifiedDay3";
					specifidayEveryYears ="SpecifiedDayEveryYears3";
				}else if(getID == 5){
					specifidayname = "SpecifiedDayName4";
					specifiday = "SpecifiedDay4";
					specifidayEveryYears ="SpecifiedDayEveryYears4";
				}else if(getID == 6){
					specifidayname = "SpecifiedDayName5";
					specifiday = "SpecifiedDay5";
					specifidayEveryYears ="SpecifiedDayEveryYears5";
				}else if(getID == 7){
					specifidayname = "SpecifiedDayName6";
					specifiday = "SpecifiedDay6";
					specifidayEveryYears ="SpecifiedDayEveryYears6";
				}else if(getID == 8){
					specifidayname = "SpecifiedDayName7";
					specifiday = "SpecifiedDay7";
					specifidayEveryYears ="SpecifiedDayEveryYears7";
				}else{
					specifidayname = "SpecifiedDayName8";
					specifiday = "SpecifiedDay8";
					specifidayEveryYears ="SpecifiedDayEveryYears8";
				}
				SimpleDateFormat spf = new SimpleDateFormat("yyyy/M/d",Locale.getDefault());
				Date date2 = listDay.getTime();
				final String dateString = spf.format(date2);
				// A day already flagged under this mode's prefix is toggled off by removing all
				// three of its keys. Otherwise it is stored with a name, the flag and the
				// yearly-repeat choice; commit writes synchronously, so the redraw below reads the
				// new values.
				if(pref.getBoolean(specifiday+dateString, false)){
					editor =pref.edit();
					editor.remove(specifidayname+dateString);
					editor.remove(specifiday+dateString);
					editor.remove(specifidayEveryYears+dateString);
					editor.commit();
				}else {
					SpannableStringBuilder sp = (SpannableStringBuilder)edittext.getText();
					String name;
					// An empty field falls back to the mode's default name, using the same index
					// mapping as the title.
					if("".equals(sp.toString())){
						if(getID < 4){
							name = (String)Alarm.getSPNameCharSeq(GetCalendar.this)[getID-2];
						}else {
							name = (String)Alarm.getSPNameCharSeq(GetCalendar.this)[getID-1];
						}
					}else {
						name = sp.toString();
					}
					editor =pref.edit();
					editor.putString(specifidayname+dateString,name);
					editor.putBoolean(specifiday+dateString,true);
					editor.putBoolean(specifidayEveryYears+dateString,checkbox.isChecked());
					editor.commit();
				}
				break;
			}
			// Redraws the cells so the selection highlight and stored names show the change.
			adapter.notifyDataSetChanged();
		}else{

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(GetCalendar.this);
			if(getID == 0){
				alertDialog.setMessage(R.string.specification_day_over_message);
			}else {
				alertDialog.setMessage(R.string.everyNdays_over_message);
			}
			alertDialog.setTitle(R.string.specification_day_over);
			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.setPositiveButton("OK",null).show();
		}
	}

	/**
	 * Pairs one grid day with the Calendar of the displayed month; all items in one grid share
	 * that second Calendar.
	 */
	private class IntentItem{
		private Calendar currentDay;
		private Calendar listDay;

		private IntentItem(Calendar listDay,Calendar currentDay) {
			super();
			this.listDay = listDay;
			this.currentDay = currentDay;
		}
    }

	/**
	 * Renders one grid cell: the day number and its colour, the background for the picked day or
	 * today, up to two stored name labels, and line heights derived from the grid's height.
	 */
	private class IntentItemArrayAdapter extends ArrayAdapter<IntentItem> {

        private int resourceId;

        public IntentItemArrayAdapter(final Context context, final int resourceId) {
            super(context, resourceId);
            this.resourceId = resourceId;
        }

        @Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
            IntentItem item = getItem(position);
            View view ;
            // 作成済みのViewが存在しない場合に生成する
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(resourceId, null);
            } else {
                view = convertView;
            }
            LinearLayout rowLayout = (LinearLayout) view.findViewById(R.id.layout);
        	TextView specfiedday = (TextView)view.findViewById(R.id.specfieddayname);
			specfiedday.setText(String.valueOf(item.listDay.get(Calendar.DATE))) ;

			// Colour rules apply in order, with later ones winning: weekend colours, then dark
			// grey for days outside the shown month, then yellow text for today, then red for
			// holidays.
			if (item.listDay.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				specfiedday.setTextColor(Color.rgb(255, 70, 27));//red
			}
			if (item.listDay.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				specfiedday.setTextColor(Color.rgb(0, 240, 220));//blue
			}
			if (item.listDay.get(Calendar.MONTH) != item.currentDay.get(Calendar.MONTH)) {
				specfiedday.setTextColor(Color.DKGRAY);
			}
			final Long dayID = Long.valueOf(item.listDay.getTimeInMillis());
			// A picked day gets a plain yellow background. Otherwise today gets its own background
			// and yellow text, and every other day gets the normal selector.
			if(calendarID.contains(dayID)){
				rowLayout.setBackgroundColor(Color.YELLOW);
			}else{
				if(item.listDay.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) && item.listDay.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)){
					rowLayout.setBackgroundResource(R.drawable.calendar_selector_background2);//今日
					specfiedday.setTextColor(Color.rgb(255, 255, 0));
				}else {
					rowLayout.setBackgroundResource(R.drawable.calendar_selector_background);
				}
			}
			final TextView specfiedday1= (TextView)view.findViewById(R.id.specfiedday);
			final TextView specfiedday2= (TextView)view.findViewById(R.id.specfiedday2);
		     Configuration conf = GetCalendar.this.getResources().getConfiguration();
			// Same font-scale threshold as the week headers; beyond it, sizes are fixed in pixels.
			if(conf.fontScale < 1.3f) {
	        	specfiedday.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
	        	specfiedday1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	        	specfiedday2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	        }else {
				float sf = (GetCalendar.this.getResources().getDisplayMetrics().density);
				// At large font scales, the date number uses textSizePx × 2 and the label lines use
				// textSizePx. For example, at density 2 textSizePx is 26 px, so the number is 52 px.
				float textSizePx = sf*10*1.3f;
				specfiedday.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizePx*2);
	        	specfiedday1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
	        	specfiedday2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
	        }

			Date date2 = item.listDay.getTime();
			SimpleDateFormat spf = new SimpleDateFormat("yyyy/M/d",Locale.getDefault());
			final String dateString = spf.format(date2);
			// The first label shows the name stored under this mode's prefix; modes 0 and 1 get
			// the same prefix as mode 2. The second label always reads the mode 3 prefix, so modes
			// 0 and 1 can show both name sets.
			if(pref.getBoolean(getspecifiday()+dateString, false)){
				specfiedday1.setText(pref.getString(getspecifidayname()+dateString, ""));
			}else{
				specfiedday1.setText("");
			}
			if(pref.getBoolean("SpecifiedDay2"+dateString, false)){
				specfiedday2.setText(pref.getString("SpecifiedDayName2"+dateString, ""));
			}else{
				specfiedday2.setText("");
			}
			// When SetHolidays.getHoliday returns true for this date string, the number turns red,
			// overriding the colours set above.
			if(SetHolidays.getHoliday(dateString)){
				specfiedday.setTextColor(Color.rgb(255, 70, 27));//red
			}
			// In modes 0 and 1, line heights split the grid's height into six rows of one, two or
			// three lines. Under 300 px only the number shows, at a sixth of the height. Under 500
			// px the number and one label show, each at a twelfth. Otherwise three lines show,
			// each at an eighteenth (540 px gives 30 px each). Modes 2 to 9 always use the
			// two-line layout.
			if(getID == 0 || getID == 1){
				if(listView.getHeight()<300){
		        	specfiedday.setHeight(listView.getHeight()/6);
					specfiedday1.setVisibility(View.GONE);
					specfiedday2.setVisibility(View.GONE);
				}else if(listView.getHeight()<500){
		        	specfiedday.setHeight(listView.getHeight()/12);
		        	specfiedday1.setHeight(listView.getHeight()/12);
		        	specfiedday1.setVisibility(View.VISIBLE);
					specfiedday2.setVisibility(View.GONE);
				}else {
		        	specfiedday1.setVisibility(View.VISIBLE);
		        	specfiedday2.setVisibility(View.VISIBLE);
		        	specfiedday.setHeight(listView.getHeight()/18);
		        	specfiedday1.setHeight(listView.getHeight()/18);
		        	specfiedday2.setHeight(listView.getHeight()/18);
			    }
			}else {
            	specfiedday.setHeight(listView.getHeight()/12);
            	specfiedday1.setHeight(listView.getHeight()/12);
            	specfiedday1.setVisibility(View.VISIBLE);
				specfiedday2.setVisibility(View.GONE);
			}
	        TextView monthname = (TextView)GetCalendar.this.findViewById(R.id.monthname);
	        SimpleDateFormat df2  ;
	        // The locale is matched by its string form: Japanese and Korean put the year first,
	        // and all other locales put the month first.
	        if(Locale.getDefault().toString().contains(Locale.JAPAN.toString())){
	        	 df2 = new SimpleDateFormat("yyyy MMMM",Locale.getDefault());
	        }else if(Locale.getDefault().toString().contains(Locale.KOREA.toString())){
	        	df2 = new SimpleDateFormat("yyyy MMM",Locale.getDefault());
	        }else{
	        	 df2 = new SimpleDateFormat("MMM yyyy",Locale.getDefault());
	        }
    		// Every cell writes the same month title, taken from the shared displayed-month
    		// Calendar.
    		String monthName = df2.format(item.currentDay.getTime());
    		monthname.setText(monthName);
            return view;
        }
    }

	/**
	 * Maps the mode to the name key prefix that onItemClick writes. Modes 0, 1, 2 and any unlisted
	 * value get the unsuffixed prefix.
	 */
	protected String getspecifidayname() {
		String spkey  = "SpecifiedDayName";
		if(getID == 3){
			spkey = "SpecifiedDayName2";
		}else if(getID == 4){
			spkey = "SpecifiedDayName3";
		}else if(getID == 5){
			spkey = "SpecifiedDayName4";
		}else if(getID == 6){
			spkey = "SpecifiedDayName5";
		}else if(getID == 7){
			spkey = "SpecifiedDayName6";
		}else if(getID == 8){
			spkey = "SpecifiedDayName7";
		}else if(getID == 9){
			spkey = "SpecifiedDayName8";
		}
		return spkey;
	}

	/**
	 * Same mapping, for the prefix of the boolean flag that marks a day as specified.
	 */
	protected String getspecifiday() {
		String spkey  = "SpecifiedDay";
		if(getID == 3){
			spkey = "SpecifiedDay2";
		}else if(getID == 4){
			spkey = "SpecifiedDay3";
		}else if(getID == 5){
			spkey = "SpecifiedDay4";
		}else if(getID == 6){
			spkey = "SpecifiedDay5";
		}else if(getID == 7){
			spkey = "SpecifiedDay6";
		}else if(getID == 8){
			spkey = "SpecifiedDay7";
		}else if(getID == 9){
			spkey = "SpecifiedDay8";
		}
		return spkey;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(getID != 0 && getID != 1){
			Alarms.updateAllalarms(GetCalendar.this, Alarms.UPDATE_ALARM_FROM_APP_LAUNCH);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Respond to the action bar's Up/Home button
	    if (item.getItemId() == android.R.id.home) {
	        finish();
	        return true;
	    }
		return super.onOptionsItemSelected(item);
	}
}
