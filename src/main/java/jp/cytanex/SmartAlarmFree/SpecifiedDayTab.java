/*
 * Builds a two-tab screen whose tabs run SpecifiedDay and SpecifiedDay2. Each tab is passed the
 * same "specifiedday_intent_extra" value that started this activity. The window background comes
 * from CreateBackGround, and the tab label color is read from the default preferences. Both tab
 * labels are custom views with their text taken from Alarm.getSPNameCharSeq. Extra 1 picks name
 * entries 0 and 1, and any other value picks entries 3 and 4.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

public class SpecifiedDayTab extends TabActivity {
	private SharedPreferences pref;
	private int fontColor;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // fontColor is read once here and applied to both tab labels below.
        fontColor = GetFontColor.getFonfColor(pref);
        
        //背景色設定
      	CreateBackGround cbg = new CreateBackGround(this);
      	int alpha = cbg.alphaColor;
      	int red =cbg.redColor;
      	int green = cbg.greenColor;
      	int brue = cbg.brueColor;
      	
      	PaintDrawable background = new PaintDrawable(Color.argb(alpha, red, green, brue));
      	getWindow().setBackgroundDrawable(background);
        
        setContentView(R.layout.tablayout);
        
        Intent spIntent = getIntent();
        Bundle bundle = spIntent.getExtras();
        // The extra is cast straight to Integer, so the starting intent must carry extras with
        // this key as an Integer; a missing bundle or key throws here.
        int i = (Integer)bundle.get("specifiedday_intent_extra");
        
        TabHost tabHost = getTabHost();
        View txView;
        TextView text;
        //指定日の名称を取得
        CharSequence[] name = Alarm.getSPNameCharSeq(getApplicationContext());
        //タブにインテントを設定し、
        //activityを登録
        Intent intent1 = new Intent().setClass(getApplicationContext(),SpecifiedDay.class).putExtra("specifiedday_intent_extra", i);
        // The same value i is forwarded to each tab's activity, keeping both tabs on the same
        // group of specified days.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab1").setContent(intent1);
        //タブ名をカスタマイズ
        txView = View.inflate(getApplication(), R.layout.tabview, null);
        text = (TextView)txView.findViewById(R.id.TextView01);
        // With i == 1 the tabs show name[0] and name[1]; any other value shows name[3] and
        // name[4], so the array must then hold at least five entries.
        if(i == 1)text.setText(name[0]);
        else text.setText(name[3]);
        text.setTextSize(20);
        text.setTextColor(fontColor);
        // A custom inflated view replaces the default text indicator, so the size of 20 and
        // fontColor show on the tab.
        tabSpec.setIndicator(txView);
        //これまでのtabSpecを登録
        tabHost.addTab(tabSpec);
        //2つ目のタブを設定
        txView = View.inflate(getApplication(), R.layout.tabview, null);
        text = (TextView)txView.findViewById(R.id.TextView01);
        if(i == 1)text.setText(name[1]);
        else text.setText(name[4]);
        text.setTextSize(20);
        text.setTextColor(fontColor);
        Intent intent2 = new Intent().setClass(getApplicationContext(),SpecifiedDay2.class).putExtra("specifiedday_intent_extra", i);
        // The second tab's indicator view is built before the spec, and the spec is then created
        // with the indicator and content chained in one expression.
        tabSpec = tabHost.newTabSpec("tab2").setIndicator(txView).setContent(intent2);
        tabHost.addTab(tabSpec);
        //初期表示タブを設定
        tabHost.setCurrentTab(0);
    }
}
