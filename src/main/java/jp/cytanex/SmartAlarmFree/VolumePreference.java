/*
 * Settings dialog that lets the user pick an alarm volume on a 0 to 20 slider, shown in steps of
 * 5, and preview the current alarm sound at that level. The constructor picks the audio stream
 * from the "keyspeaker" preference. Opening the dialog creates a MediaPlayer and remembers the
 * stream's volume; slider releases and the preview button apply the chosen level to the stream and
 * the player. Closing the dialog stores the level in alarmVolume, and for some ids in preferences,
 * then releases the player and restores the remembered stream volume.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

public class VolumePreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    /**
     * Slider maximum: a position p is shown as p * 5, and its fraction p / 20 drives the volume
     * math.
     */
    private static final int OPT_SEEKBAR_MAX = 20;
    private static final int LAYOUT_PADDING  = 20;

    /**
     * Last slider position applied on release; sample() uses it for the preview volume.
     */
    private int                 newVol;
    /**
     * AudioManager stream constant: 4 is STREAM_ALARM, used when the speaker setting is on (its
     * default), and 3 is STREAM_MUSIC otherwise.
     */
    private int                 mStreamType;
    private SeekBar             bar;
    private TextView            mValueText;
    private TextView            sValueText;
    private MediaPlayer         player;
    private AudioManager        mAudioManager;
    private Context             mContext;
    private Alarm.AlarmVolume   alarmVolume;
    /**
     * True while the preview is playing; it switches the preview button between play and stop.
     */
    private boolean buttonEnable;

    /**
     * Stream volume read when the dialog opens, which cleanup() restores whatever the dialog
     * result.
     */
    private  int currentvol;
    private boolean speaker;
    /**
     * Stays 0 when the two-argument constructor is used.
     */
    private int pID;

    public VolumePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext    = context;
        mValueText  = new TextView(mContext);
        alarmVolume = new Alarm.AlarmVolume(0);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        speaker =pref.getBoolean("keyspeaker",true);
        if(speaker==true){
            mStreamType = 4;
        }else{
            mStreamType = 3;
        }
    }
    /**
     * Works like the two-argument constructor but also records the id that decides which ringtone
     * getter is used and whether the volume is saved to preferences.
     */
    public VolumePreference(Context context, AttributeSet attrs, int pID) {
        super(context, attrs);
        this.pID=pID;
        mContext    = context;
        mValueText  = new TextView(mContext);
        alarmVolume = new Alarm.AlarmVolume(0);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        speaker =pref.getBoolean("keyspeaker",true);
        if(speaker==true){
            mStreamType = 4;
        }else{
            mStreamType = 3;
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    /**
     * Applies the slider only when the thumb is released, not while dragging. With the speaker
     * setting on and a stream maximum of 7, both volumes come from AlarmKlaxon. With any other
     * maximum, the stream is set to full and the player gets the squared fraction, e.g. position
     * 10 gives (10/20)^2 = 0.25. Without the speaker setting only the stream volume changes,
     * through toStreamVolume.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(speaker==true) {
            if (mAudioManager.getStreamMaxVolume(mStreamType) == 7) {
                mAudioManager.setStreamVolume(mStreamType, AlarmKlaxon.getStVol(bar.getProgress()), 0);
                player.setVolume(AlarmKlaxon.getPlVol(bar.getProgress()), AlarmKlaxon.getPlVol(bar.getProgress()));
            } else {
                mAudioManager.setStreamVolume(mStreamType, mAudioManager.getStreamMaxVolume(mStreamType), 0);
                player.setVolume(bar.getProgress() / (float) OPT_SEEKBAR_MAX * (float) bar.getProgress() / (float) OPT_SEEKBAR_MAX, bar.getProgress() / (float) OPT_SEEKBAR_MAX * (float) bar.getProgress() / (float) OPT_SEEKBAR_MAX);
            }
        }else{
            mAudioManager.setStreamVolume(mStreamType, toStreamVolume(bar.getProgress()), 0);
        }
        newVol = bar.getProgress();
    }

    /**
     * A new MediaPlayer is created each time the dialog opens, because cleanup() releases the
     * previous one on close.
     */
    @Override
    protected View onCreateDialogView() {
        player = new MediaPlayer();
        currentvol = mAudioManager.getStreamVolume(mStreamType);
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(LAYOUT_PADDING,LAYOUT_PADDING,LAYOUT_PADDING,LAYOUT_PADDING);

        bar = new SeekBar(mContext);
        bar.setOnSeekBarChangeListener(VolumePreference.this);

        bar.setMax(OPT_SEEKBAR_MAX);

        // The slider starts at the stored volume, and newVol matches it so a preview before any
        // drag uses that level.
        bar.setProgress(alarmVolume.getVolume());
        newVol = alarmVolume.getVolume();
        sValueText = new TextView(mContext);
        sValueText.setTextSize(17);
        sValueText.setText(mContext.getText(R.string.alamevolumeexplanation).toString());

        mValueText = new TextView(mContext);
        mValueText.setGravity(Gravity.CENTER_HORIZONTAL);
        mValueText.setTextSize(32);
        params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mValueText.setText(String.valueOf(bar.getProgress() * 5) + mContext.getText(R.string.alamevolumeDenominator).toString());
        setSummary(mValueText.getText().toString());

        final Button mbutton = new Button(mContext);
        mbutton.setText(R.string.alamevolumepreview);
        // Toggles the preview; pausing keeps the prepared player, so the next press resumes
        // through sample().
        mbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(buttonEnable == true){
                    mbutton.setText(R.string.alamevolumepreview);
                    buttonEnable =  false;
                    if (player != null && player.isPlaying()) {
                        player.pause();
                    }
                }else {
                    mbutton.setText(R.string.alamevolumepreviewstop);
                    buttonEnable =  true;
                    if (player != null && !player.isPlaying()) {
                        sample();
                    }
                }
            }
        });
        LinearLayout mlayout = new LinearLayout(mContext);
        mlayout.setGravity(Gravity.CENTER);
        mlayout.addView(mbutton,new LinearLayout.LayoutParams(350, LinearLayout.LayoutParams.WRAP_CONTENT));
        mlayout.setPadding(0, 50, 0, 0);

        layout.addView(mValueText, params);
        layout.addView(bar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(mlayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(sValueText, params);

        ScrollView scroll = new ScrollView(mContext);
        scroll.addView(layout);

        return scroll;
    }

    /**
     * Only refreshes the label while dragging, e.g. position 14 shows 70 followed by the
     * denominator text; the volumes change in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mValueText.setText(String.valueOf(progress * 5) + mContext.getText(R.string.alamevolumeDenominator).toString());
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
    }

    /**
     * Only a positive close copies the slider into alarmVolume. The preference keyVolume plus the
     * id is written only for ids 11 and 12, the values id + 10 gives for timers 1 and 2 in
     * TimerStartScreenActivity, and for Alarms.ALARM_DEFAULT_VALUE. Every close stops the preview
     * and restores the stream volume.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {

        if (positiveResult == true) {
            setSummary(mValueText.getText().toString());
            alarmVolume.set(bar.getProgress());
            if(pID==11 || pID==12 || pID==Alarms.ALARM_DEFAULT_VALUE) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("keyVolume" + pID, getAlarmVolume().getVolume());
                editor.commit();
            }
        }
        buttonEnable=false;
        cleanup();
    }

    /**
     * Copies the given volume in and shows it in the summary as the level times 5.
     */
    public void setAlartVolume(Alarm.AlarmVolume alarm) {
        alarmVolume.set(alarm);
        setSummary(String.valueOf(alarmVolume.getVolume() * 5) + mContext.getText(R.string.alamevolumeDenominator).toString());
    }

    public Alarm.AlarmVolume getAlarmVolume() {
        return alarmVolume;
    }

    /**
     * Timer and default ids read the ringtone through SettingAlarm and other ids through SetAlarm;
     * the stored string "default" maps to the system default ringtone URI for all types.
     */
    private Uri getCurrentAlarm() {
        Uri uri;
        if (pID == 11 || pID == 12 || pID == Alarms.ALARM_DEFAULT_VALUE) {
            uri = Uri.parse(SettingAlarm.getCalarm(mContext));
        } else {
            uri = Uri.parse(SetAlarm.getCalarm(mContext));
        }
        if ("default".equals(uri.toString())) {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALL);
        }
        return uri;
    }

    /**
     * Sets the stream and player volume for newVol the same way as onStopTrackingTouch, then plays
     * the current alarm sound in a loop.
     */
    private void sample() {
        if(speaker==true) {
            if (mAudioManager.getStreamMaxVolume(mStreamType) == 7) {
                mAudioManager.setStreamVolume(mStreamType, AlarmKlaxon.getStVol(newVol), 0);
                player.setVolume(AlarmKlaxon.getPlVol(newVol), AlarmKlaxon.getPlVol(newVol));

            } else {
                mAudioManager.setStreamVolume(mStreamType, mAudioManager.getStreamMaxVolume(mStreamType), 0);
                player.setVolume(newVol / (float) OPT_SEEKBAR_MAX * (float) newVol / (float) OPT_SEEKBAR_MAX, newVol / (float) OPT_SEEKBAR_MAX * (float) newVol / (float) OPT_SEEKBAR_MAX);
            }
        }else{
            mAudioManager.setStreamVolume(mStreamType, toStreamVolume(newVol), 0);
        }

        Uri ringUri = getCurrentAlarm();
        if (ringUri != null) {
            final String ringUriStr = ringUri.toString();
            if (ringUriStr != null && !ringUriStr.isEmpty()) {
                try {
                    // isLooping also serves as a marker that the player is already set up, so a
                    // paused preview restarts with start() alone instead of setting the data
                    // source a second time.
                    if (player.isLooping() == false) {
                        player.setDataSource(getContext(), getCurrentAlarm());
                        player.setAudioStreamType(mStreamType);
                        player.setLooping(true);
                        player.prepare();
                    }
                    player.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Runs on every dialog close: it releases the player and puts the stream volume back to the
     * value read when the dialog opened.
     */
    private void cleanup() {

        stopSample();
        if(bar != null) {
            bar = null;
        }
        mAudioManager.setStreamVolume(mStreamType,currentvol ,0);
    }

    /**
     * After release the player is set to null and cannot be reused, so onCreateDialogView makes a
     * new one.
     */
    private void stopSample() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }
    /**
     * Maps a slider position to a STREAM_MUSIC level; e.g. position 10 with a maximum of 15 gives
     * 15 * 0.5 = 7.5, rounded to 8. It is called only when the speaker setting is off, where
     * mStreamType is STREAM_MUSIC.
     */
    public int toStreamVolume(int newVol) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        float ratio = newVol / (float) OPT_SEEKBAR_MAX;
        return Math.round(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * ratio);
    }
}
