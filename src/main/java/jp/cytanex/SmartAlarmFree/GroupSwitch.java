/*
 * Shows one row per alarm group and lets the user apply one action to every alarm in that group at
 * once. onCreate reads the "groupswitch" extra into switchID (1 on/off, 2 skip, 3 lock), titles
 * the screen from it, and fills the adapter from Alarm.getGrourCharSeq. Each row built by
 * IntentItemArrayAdapter has two toggle buttons whose labels and click actions also follow
 * switchID. On/off and skip go through Alarms, while lock writes preferences directly. The finish
 * button closes the screen.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * グループで一括でON/OFF、スキップ、ロック
 */

public class GroupSwitch extends Activity {
	private ListView listView;
	private IntentItem intentItem = null;
	/**
	 * Static, so it is shared by all instances and replaced on each onCreate; the row click
	 * handlers refresh whichever adapter was created last.
	 */
	private static ArrayAdapter<IntentItem> adapter;
	private int fontColor;
	/**
	 * Set once in onCreate from the launching intent; any value other than 1, 2 or 3 keeps the
	 * default title and layout labels, and the buttons then only toggle their checked state.
	 */
	private int switchID;
	private SharedPreferences pref;
	
	/**
	 * Pairs a group's display name with its index in the group array, which the row buttons use as
	 * the group ID.
	 */
	protected class IntentItem {
		
		private String GroupName;
		private int GroupId;
		
		private IntentItem(String name, int Id) {
		GroupName = name;
		GroupId = Id;
		
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        
        CreateBackGround cbg = new CreateBackGround(this);
        int backalpha = cbg.alphaColor;
		int backR = cbg.redColor;
		int backG = cbg.greenColor;
		int backB = cbg.brueColor;
		ColorDrawable cd = new ColorDrawable(Color.argb(backalpha, backR, backG, backB));
		getWindow().setBackgroundDrawable(cd);
        setContentView(R.layout.choose_group_layout);
        pref= PreferenceManager.getDefaultSharedPreferences(this);
        fontColor = GetFontColor.getFonfColor(pref);
        listView = (ListView)findViewById(R.id.group_list);
        adapter = new IntentItemArrayAdapter(this,R.layout.group_list);
        
        // The extra must be present as an Integer; a launch without extras or without this key
        // throws here.
        switchID = (Integer) this.getIntent().getExtras().get("groupswitch");
        
        switch(this.switchID){
        //ONOFF
        case 1:
        	setTitle(R.string.switch_group_ONOFF);
        	break;
        case 2:
        	setTitle(R.string.switch_group_skip);
        	break;
        // This is the last case, so no break is needed.
        case 3:
        	setTitle(R.string.switch_group_lock);
        }
        
        
        
        CharSequence[] grouparray = Alarm.getGrourCharSeq(getApplicationContext());
        // Starts at 1, skipping entry 0, so each row's GroupId equals its array index; for
        // example, {x, "A", "B"} gives row A with GroupId 1 and row B with GroupId 2.
        for(int i=1; i < grouparray.length; i++)
    	{
        	String groupString = (String)grouparray[i];
        	intentItem = new IntentItem(groupString, i);
    		
    	    adapter.add(intentItem);
    	
    	}
        listView.setAdapter(adapter);
        
        Button finishbutton = (Button) findViewById(R.id.alarm_finish);
		// 画面を終了する。
		finishbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				GroupSwitch.this.finish();

			}
		});
    }
    
    /**
     * Inflates the row layout given at construction, or reuses convertView when the list recycles
     * a row.
     */
    protected class IntentItemArrayAdapter extends ArrayAdapter<IntentItem>{
		private int resourceId = 0;
		
	public IntentItemArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.resourceId = textViewResourceId;
		
	}
	@Override
	public View getView(final int position ,View convertView, final ViewGroup parent) {
		final IntentItem intentItem = (IntentItem) getItem(position);
		final View view;
		if(convertView == null){
			LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(resourceId, null);
		}else{
			view = convertView;
		}
		
		TextView gropuname;
		LinearLayout grouplayout;
		final ToggleButton buttonOn;
		final ToggleButton buttonOff;

		
		//グループ名の文字色をテーマに合わせる
		gropuname = (TextView)view.findViewById(R.id.gropuname);
		gropuname.setText(String.valueOf(intentItem.GroupName));
		gropuname.setTextColor(GroupSwitch.this.fontColor);
		
		grouplayout = (LinearLayout)view.findViewById(R.id.group_layout);
		buttonOn = (ToggleButton)view.findViewById(R.id.list_toggle_on);
        buttonOff = (ToggleButton)view.findViewById(R.id.list_toggle_off);
        
        // For switchID 1 the labels defined in the layout are kept.
        if(GroupSwitch.this.switchID==2){
        	buttonOn.setText(R.string.group_skip);
        	buttonOff.setText(R.string.cancel_skip);
        }else if(GroupSwitch.this.switchID==3){
        	buttonOn.setText(R.string.lock);
        	buttonOff.setText(R.string.cancel_lock);
        }


		// Forwards the tap to the ListView as an item click, marks this button checked and its
		// partner unchecked, then applies the action to the row's group; the toggle states are set
		// only here, not read from stored alarm settings.
		buttonOn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ListView) parent).performItemClick(v, position, v.getId());
				buttonOn.setChecked(true);
                buttonOff.setChecked(false);
                switch(GroupSwitch.this.switchID){
                //ON OFFの場合
                case 1:
                	Alarms.enableGroupAlarms(GroupSwitch.this.getApplicationContext(), intentItem.GroupId);
                	break;
                //スキップの場合
                case 2:
                	Alarms.enableskipGroupAlarms(true, GroupSwitch.this.getApplicationContext(), intentItem.GroupId);
                	
                	break;
                case 3:
                	SharedPreferences.Editor ed = pref.edit();
                	// Scans alarm slots 1 to 32 and locks those whose stored "keygroup" value
                	// parses to this GroupId; a slot with no group key reads as "0" and never
                	// matches, because GroupId starts at 1.
                	for(Integer alarmID =1; alarmID<=32;alarmID++){
                		if(intentItem.GroupId ==Integer.parseInt(pref.getString("keygroup" + alarmID, "0"))){
                			ed.putBoolean("alarmonofflock"+alarmID, true);
                        }
                		}
                	// The commit is synchronous, so the lock flags are stored before the list is
                	// redrawn.
                	ed.commit();
                }
                adapter.notifyDataSetChanged();
			}
		});
		
		// Mirror of the handler above with the opposite values: disables the group, clears skip,
		// or unlocks.
		buttonOff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((ListView)parent).performItemClick(v, position, v.getId());
                buttonOn.setChecked(false);
                buttonOff.setChecked(true);
                switch(GroupSwitch.this.switchID){
                //ON OFFの場合
                case 1:
                	Alarms.desableGroupAlarms(GroupSwitch.this.getApplicationContext(), intentItem.GroupId);
                	break;
                //スキップの場合
                case 2:
                	Alarms.enableskipGroupAlarms(false, GroupSwitch.this.getApplicationContext(), intentItem.GroupId);
                	
                	break;
                case 3:
                	SharedPreferences.Editor ed = pref.edit();
                	for(Integer alarmID =1; alarmID<=32;alarmID++){
                		if(intentItem.GroupId ==Integer.parseInt(pref.getString("keygroup" + alarmID, "0"))){
                			ed.putBoolean("alarmonofflock"+alarmID, false);
                        }
                		}
                	ed.commit();
                }
                adapter.notifyDataSetChanged();
                
			}
		});

		return view;
	}
    
    
    
    
    }
	

	
}
