/*
 * Shows a countdown timer's length and label before it starts, or starts it at once when the
 * intent asks, and then hands over to TimerCountdownActivity. onCreate reads the timer id and
 * length in milliseconds from the launching intent into static fields. It formats the length as
 * HH:MM:SS, wires the start, stop, vibrate and silent buttons, and sizes and loads an adaptive
 * banner ad. setQuickTimer is the shared start path: it saves the finish time for the alarm whose
 * key suffix is id + 10, writes that alarm's preferences and schedules it through
 * Alarms.setNextAlert, then shows a toast, records the start length and opens the countdown
 * screen.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;

import java.util.Calendar;

public class TimerStartScreenActivity extends Activity{

    /**
     * Timer length in milliseconds and timer id from the intent. Because these and the static
     * fields below are static, they hold the values of the most recently created instance, and the
     * button listeners read them when clicked.
     */
    private static int pTime;
    private static int pId;
    private static SharedPreferences pref;
    private static TextView timerText;
    /**
     * Replaced with a fresh editor before each batch of writes in setQuickTimer.
     */
    private SharedPreferences.Editor editor;

    //AD
    private AdView mAdView;
    private com.google.android.gms.ads.AdRequest adRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timer_start_layout);
        setTitle(getString(R.string.simple_timer));

        CreateBackGround cb = new CreateBackGround(this);
        int alpha   = cb.alphaColor;
        int red     = cb.redColor;
        int green   = cb.greenColor;
        int blue    = cb.brueColor;

        ColorDrawable cd = new ColorDrawable(Color.argb(alpha, red, green, blue));
        getWindow().setBackgroundDrawable(cd);
        ActionBar mActionBar = getActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        // The intent must carry Integer extras "alarmid" and "timer_start_time", which the casts
        // below unbox directly.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        pId = (Integer) bundle.get("alarmid");
        pTime = (Integer)bundle.get("timer_start_time");
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The alarm list's quick timers start at once, without this screen
        if (intent.getBooleanExtra("start_now", false)) { setQuickTimer(pTime, pId); return; }

        int writing_color = GetFontColor.getFonfColor(pref);
        final boolean shadow = GetFontColor.useShadowLayer(pref);
        // Alarm preferences for a timer use the id plus 10 as their key suffix, so id 1 reads keys
        // ending in "11"; setQuickTimer builds the same suffix.
        String pIdString=String.valueOf(pId + 10);
        Alarm alarm = new Alarm(this,pIdString);
        final TextView labelText=(TextView) findViewById(R.id.labelText);
        timerText=(TextView) findViewById(R.id.timer_time);
        String label=alarm.getLabelOrDefault(this,pIdString);
        labelText.setText(label);
        labelText.setTextColor(writing_color);
        timerText.setTextColor(writing_color);
        // When the font setting asks for a shadow, a translucent white shadow (alpha 119) is drawn
        // offset by 2 px.
        if(shadow == true) {
            labelText.setShadowLayer(2,2,2, Color.argb(119,255,255,255));
            timerText.setShadowLayer(2,2,2,Color.argb(119,255,255,255));
        }
        String timeFinish;

        // Splits the length into hours, minutes and seconds, each padded to two digits, and drops
        // any part below a second. For example, 90000 ms falls in the minute branch: 90000 % 60000
        // = 30000 gives 30 s, and (90000 - 30000) / 60000 = 1 min, so the screen shows 00:01:30.
        if(pTime < 60000){
            timeFinish = "00:00:" + zeroDetermination(pTime / 1000);
        }
        else if(pTime >= 60000 && pTime < 60*60000) {
            if(pTime % 60000 == 0){//if time min only.
                timeFinish = "00:" + zeroDetermination(pTime/60000) + ":" + "00";
            }
            else {
                timeFinish = "00:" + zeroDetermination((pTime - pTime % 60000) / 60000) + ":" + zeroDetermination((pTime % 60000) / 1000);
            }
        }
        else {
            // Example: 3900000 ms (65 min) is not a whole hour but is a whole number of minutes,
            // so hours = (3900000 - 300000) / 3600000 = 1 and minutes = 300000 / 60000 = 5, giving
            // 01:05:00.
            if(pTime % (60000 * 60) == 0){ //if time hour only.
                timeFinish = zeroDetermination(pTime / (60000 * 60)) + ":00:00";
            }
            else if(pTime % 60000 == 0){//if time hour and min only.
                timeFinish = zeroDetermination((pTime - pTime % (60000 * 60)) / (60000 * 60)) + ":" + zeroDetermination((pTime % (60000 * 60)) / 60000) + ":00";
            }
            else {
                timeFinish = zeroDetermination((pTime - pTime % (60000 * 60)) / (60000 * 60)) + ":" + zeroDetermination(((pTime % (60000 * 60)) - (pTime % 60000)) / 60000) + ":" + zeroDetermination((pTime % 60000) / 1000);
            }
        }

        timerText.setText(timeFinish);

        // Despite its id, this button starts the timer with the shown length; the stop button
        // below only closes the screen without scheduling anything.
        Button snoozebutton = (Button) findViewById(R.id.snoozebutton);
        snoozebutton.setTextColor(writing_color);
        snoozebutton.setBackgroundResource(R.drawable.toggle3);
        snoozebutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setQuickTimer(pTime,pId);
            }
        });
        Button stopbutton = (Button) findViewById(R.id.stopbutton);
        stopbutton.setTextColor(writing_color);
        stopbutton.setBackgroundResource(R.drawable.toggle3);
        stopbutton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                finish();
            }
        });

        UnityAds.initialize(getApplicationContext(), "YOUR_UNITY_GAME_ID",false);
        mAdView = new AdView(this);
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID");
        final FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);

        // Banner width in dp is the container width in pixels divided by the density; for example,
        // 1080 px at density 3.0 gives 360 dp.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float density  = outMetrics.density;

        float Width = adContainerView.getWidth();
        // Fall back to the screen width when the container has not been laid out yet
        if(Width == 0) {
            Width   =   outMetrics.widthPixels;
        }
        int adWidth  = (int)(Width / density);
        // The banner is 100 dp high, or 150 dp on screens taller than 800 dp. The container height
        // is set in pixels to match, e.g. 300 px for 100 dp at density 3.0, and the same dp value
        // is passed as the height limit of the inline adaptive ad size.
        int adbanner = 100;

        float screenHeightDp = getResources().getDisplayMetrics().heightPixels / density;
        ViewGroup.LayoutParams params = adContainerView.getLayoutParams();
        params.height = (int) (density * adbanner);
        adContainerView.setLayoutParams(params);
        if(screenHeightDp>800) {
            adbanner = 150;
            params.height = (int) (density * 150);
            adContainerView.setLayoutParams(params);

        }
        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, adbanner);
        mAdView.setAdSize(adSize);
        adRequest  = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Button VibeMode= (Button)findViewById(R.id.vibemode);
        VibeMode.setTextColor(writing_color);
        VibeMode.setBackgroundResource(R.drawable.toggle3);
        VibeMode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switches the device ringer to vibrate; the change stays in effect after this
                // screen closes.
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

            }
        });
        // On API 24 and up, both ringer buttons are hidden unless the app holds notification
        // policy (Do Not Disturb) access, because changing the ringer mode can require that access
        // there.
        NotificationManager notificationManager = (NotificationManager) this
                .getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
            VibeMode.setVisibility(View.GONE);
        }
        Button SilentMode= (Button)findViewById(R.id.silentmode);
        SilentMode.setTextColor(writing_color);
        SilentMode.setBackgroundResource(R.drawable.toggle3);
        SilentMode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);

            }
        });
        if (currentapiVersion >= Build.VERSION_CODES.N && !notificationManager.isNotificationPolicyAccessGranted()) {
            SilentMode.setVisibility(View.GONE);
        }

    }
    /**
     * Pads a number from 0 to 9 with a leading zero, so 5 becomes "05"; numbers above 9 come back
     * unchanged, so 120 hours shows as 120.
     */
    private String zeroDetermination(int timer){
        if(timer > 9) {
            return String.valueOf(timer);
        }
        else{
            return "0" + timer;
        }
    }
    /**
     * Schedules timer id to ring time milliseconds from now and opens the countdown; both the
     * start button and the start_now path in onCreate end here. Example: at 10:58:30 with time
     * 90000, the saved time is now + 90000, and keyHour and keyMinutes become 11 and 0, the local
     * hour and minute of the finish time.
     */
    private void setQuickTimer(int time, int id) {
        String pIDString=String.valueOf(id + 10);
        Alarm alarm = new Alarm(this, pIDString);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        alarm.saveTime(this, c.getTimeInMillis() + time,alarm.id);
        c.setTimeInMillis(c.getTimeInMillis() + time);

        editor = pref.edit();
        editor.putInt("keyHour" + pIDString, c.getTime().getHours());
        editor.putInt("keyMinutes" + pIDString, c.getTime().getMinutes());
        // A label is written only when none is stored, so a user's label survives; id 1 gets the
        // first timer name and every other id gets the second.
        if(pref.getString("keylabel"+pIDString,"").length()==0) {
            if (id == 1) {
                editor.putString("keylabel" + pIDString, getString(R.string.timer_1));
            } else {
                editor.putString("keylabel" + pIDString, getString(R.string.timer_2));
            }
        }
        editor.putString("keyID"+pIDString,pIDString);
        editor.putBoolean("keyenable"+ pIDString, true);
        // commit writes synchronously, so these preferences are stored before Alarms.setNextAlert
        // runs.
        editor.commit();
        Alarms.setNextAlert(this, alarm.id);

        String timeFinish;
        // Chooses the toast text with the same hour, minute and second split as onCreate, picking
        // the message format that fits; e.g. 3600000 ms is a whole hour and passes just 1.
        if(time < 60000){
            timeFinish = getString(R.string.alarm_timer_set_message_under_minutes, time / 1000);
        }
        else if(time >= 60000 && time < 60*60000) {
            if(time % 60000 == 0){//if time min only.
                timeFinish = getString(R.string.alarm_timer_set_message, time / 60000);
            }

            else {
                timeFinish = getString(R.string.alarm_timer_set_message_and_seconds, (time - time % 60000) / 60000, (time % 60000) / 1000);
            }
        }
        else {
            if(time % (60000 * 60) == 0){ //if time hour only.
                timeFinish = getString(R.string.alarm_timer_set_message_overhour,time / (60000 * 60));
            }
            else if(time % 60000 == 0){//if time hour and min only.
                timeFinish = getString(R.string.alarm_timer_set_message_overhour_andminutes,(time - time % (60000 * 60)) / (60000 * 60), (time % (60000 * 60)) / 60000);
            }
            else {
                timeFinish = getString(R.string.alarm_timer_set_message_overhour_andminutes_andseconds,(time - time % (60000 * 60)) / (60000 * 60) ,((time % (60000 * 60)) - (time % 60000)) / 60000, (time % 60000) / 1000);
            }
        }

        Toast.makeText(this,timeFinish, Toast.LENGTH_LONG ).show();
        // The unsuffixed pause key is cleared and the length is saved under timer_start_time plus
        // the suffix before the countdown screen starts.
        editor = pref.edit();
        editor.remove("timer_pause_time");
        editor.putInt("timer_start_time"+pIDString,time);
        editor.commit();

        // The countdown screen receives the plain id, not the suffixed one; finish() removes this
        // screen so Back does not return to it.
        Intent intent2 = new Intent(getApplicationContext(),TimerCountdownActivity.class);
        intent2.putExtra("alarmid",id);
        startActivity(intent2);
        finish();
    }
    /**
     * The action bar's up arrow, enabled in onCreate, closes the screen the same way the stop
     * button does.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * ActivityのonPause
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * ActivityのonResume
     */
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Releases the banner ad; any exception from destroy is swallowed so the rest of teardown
     * continues.
     */
    @Override
    protected void  onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            try {
                mAdView.destroy();
            } catch (Exception ignored) {

            }
        }
    }

}
