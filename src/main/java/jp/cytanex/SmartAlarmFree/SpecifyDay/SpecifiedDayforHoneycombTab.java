/*
 * Activity that shows the specified-day fragments as action-bar tabs. onCreate paints the window
 * with the colour built by CreateBackGround and takes tab titles from Alarm.getSPNameCharSeq. It
 * stores one fragment per tab in tabFragments, in the same order the tabs are added. The tab
 * listener then swaps the fragment at the selected tab's position into android.R.id.content, and
 * the action bar's up button finishes the activity. tabFragments and the tab order must stay in
 * step, since the tab position is the only link between them.
 */
package jp.cytanex.SmartAlarmFree.SpecifyDay;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import jp.cytanex.SmartAlarmFree.Alarm;
import jp.cytanex.SmartAlarmFree.CreateBackGround;
import jp.cytanex.SmartAlarmFree.GetFontColor;
import jp.cytanex.SmartAlarmFree.R;

@SuppressLint("NewApi")
public class SpecifiedDayforHoneycombTab extends Activity implements ActionBar.TabListener{
	/**
	 * One fragment per tab; tab positions 0 to 7 index this array directly, so its length must
	 * match the number of tabs added.
	 */
	private ListFragment[] tabFragments = new ListFragment[8];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tablayout_for_honeycomb);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		GetFontColor.getFonfColor(pref);
		GetFontColor.useShadowLayer(pref);
		CreateBackGround back = new CreateBackGround(this);
		int alpha = back.alphaColor;
		int red = back.redColor;
		int green = back.greenColor;
		int blue = back.brueColor;
		// Color.argb packs four 0-255 channels into one int; for example, alpha 255 with red,
		// green and blue 0 gives opaque black, 0xFF000000.
		ColorDrawable colordr = new ColorDrawable(Color.argb(alpha, red, green, blue));
		// Setting the window background keeps this colour behind whichever fragment fills the
		// content area.
		getWindow().setBackgroundDrawable(colordr);
		
		CharSequence[] name = Alarm.getSPNameCharSeq(getApplicationContext());
		final ActionBar actionBar = getActionBar();
        // Tabs added below only appear as a tab bar in this navigation mode.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowHomeEnabled(false);
        // The up affordance sends android.R.id.home, which onOptionsItemSelected handles by
        // finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        // Each fragment is created before its tab is added. Adding the first tab selects it and
        // triggers onTabSelected at once, which reads tabFragments[0].
        tabFragments[0] = new SpecifiedDayforHoneycomb1();
        
        actionBar.addTab(actionBar.newTab().setText(name[0])
        		.setTabListener(this));
        tabFragments[1] = new SpecifiedDayforHoneycomb2();
        
        actionBar.addTab(actionBar.newTab().setText(name[1])
        		.setTabListener(this));
        tabFragments[2] = new SpecifiedDayforHoneycomb3();
        
        actionBar.addTab(actionBar.newTab().setText(name[3])
        		.setTabListener(this));
        tabFragments[3] = new SpecifiedDayforHoneycomb4();
        
        actionBar.addTab(actionBar.newTab().setText(name[4])
        		.setTabListener(this));
        tabFragments[4] = new SpecifiedDayforHoneycomb5();
        
        actionBar.addTab(actionBar.newTab().setText(name[5])
        		.setTabListener(this));
        tabFragments[5] = new SpecifiedDayforHoneycomb6();
        
        actionBar.addTab(actionBar.newTab().setText(name[6])
        		.setTabListener(this));
        tabFragments[6] = new SpecifiedDayforHoneycomb7();
        
        actionBar.addTab(actionBar.newTab().setText(name[7])
        		.setTabListener(this));
        tabFragments[7] = new SpecifiedDayforHoneycomb8();
        
        actionBar.addTab(actionBar.newTab().setText(name[8])
        		.setTabListener(this));
    }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// replace removes whatever fragment currently fills android.R.id.content and adds this
		// tab's fragment; the framework commits ft. Each tab reuses the same fragment instance
		// every time it is chosen.
		ft.replace(android.R.id.content, tabFragments[tab.getPosition()]);
	}
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
}
