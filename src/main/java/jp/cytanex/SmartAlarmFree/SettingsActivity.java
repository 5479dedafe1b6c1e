/*
 * Builds the app's settings screen on a PreferenceActivity. onCreate inflates the preference XML,
 * tints the window and loads a banner ad. onStart looks up every preference and gives each a
 * change listener that also copies the chosen value into a separate "key..." entry of the default
 * SharedPreferences; it then applies the row layout for the chosen text colour and fills values
 * and summaries from loadAlarm. Rows that start an action instead of holding a value are handled
 * in onPreferenceTreeClick, which opens dialogs or other activities. Backup and restore copy the
 * app's shared-preferences XML file directly or through the system document picker, whose answer
 * arrives in onActivityResult, and the static settingPrefInt tells onRequestPermissionsResult
 * which action to resume.
 */
package jp.cytanex.SmartAlarmFree;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every m...Pref field is looked up in onStart from the hierarchy inflated in onCreate, so none of
 * them may be used before onStart has run. The listeners created there are anonymous inner classes
 * that reach these fields and the shared pref and editor through the enclosing activity.
 */
public class SettingsActivity extends PreferenceActivity{

	/**
	 * Default SharedPreferences of the app, fetched again on every onStart; all listeners and
	 * dialogs below read and write through this one instance.
	 */
	private SharedPreferences pref;
	/**
	 * Shared editor slot: each listener or dialog button replaces it with a fresh pref.edit() and
	 * commits synchronously before returning, so edits made from different rows never mix on the
	 * UI thread.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Row layout applied to every preference row; onStart chooses it from the text-colour setting,
	 * and the snooze-timing listener and createPrefs reuse it to bring the dependent checkbox back
	 * to the normal look.
	 */
	private int layoutId = R.layout.custom_pref_layout_default;

	//背景色
	private ListPreference mBackgroundcolorPref;
	//背景色の透明度
	private ListPreference mTransmittancePref;
	//設定画面のテキスト色
	private ListPreference mSettingsTextColorPref;
	//メニューボタンの表示項目
	private Preference mMenuItemsPref;
	//ステータスバーにアラームのアイコン表示
	private CheckBoxPreference mAlarmNotiPref;
	//Android Wearへの自動通知
	private CheckBoxPreference mSmartwatchNotiPref;
	//一覧画面のソート方法
	private ListPreference mAlarmListSortPref;
	//ウィジェットの背景
	private ListPreference mWidgetBackgroundPref;
	//ウィジェットのアイコン
	private Preference mWidgetIconPref;
	//ウィジェットのテキスト色
	private ListPreference mWidgetTextColorPref;
	//ウィジェットのテキストサイズ
	private ListPreference mWidgetTextSizePref;
	//ウィジェット＿常駐アラームの表示内容
	private ListPreference mWidgetDispChangePref;
	//ウィジェット＿アイコンラベルの表示設定
	private CheckBoxPreference mWidgetDispLabelPref;
	//アプリアイコン
	private Preference mShortcutIconPref;
	//アラーム画面のデフォルト回転
	private ListPreference mAlarmOrientationPref;
	//優先度高通知の有効化
	private CheckBoxPreference mPriorityNotiPref;
	//アラーム自動停止初期選択
	private ListPreference mAlarmAutoStopInfoPref;
	//停止ボタンの大きさ
	private ListPreference mStopButtonSizePref;
	//スヌーズボタンの大きさ
	private ListPreference mSnoozeButtonSizePref;
	//停止ボタンの色
	private ListPreference mStopButtonColorPref;
	//スヌーズボタンの色
	private ListPreference mSnoozeButtonColorPref;
	//ボリュームボタン長押し動作
	private ListPreference mSideKeyPref;
	//戻るボタン長押し動作
	private ListPreference mBackKeyPref;
	//メニューボタン長押し動作
	private ListPreference mMenuKeyPref;
	//初期指定アラーム設定
	private Preference mAlarmDefaultSettingsPref;
	//複数アラーム設定
	private Preference mMultiAlarmsSettingsPref;
	//グループ名
	private Preference mGroupNamePref;
	//シンプルタイマー設定
	private Preference mTimerSettingsPref;
	//シンプルタイマー→
	private Preference mTimerPref;
	//アラーム動作：音の出力先
	private CheckBoxPreference mSpeakerPref;
	//スヌーズ起動タイミング
	private ListPreference mSnoozelaunchtimingPref;
	//スヌーズ起動タイミングでデリートアラーム
	private CheckBoxPreference mSnoozetimechangePref;
	//バックアップ
	private Preference mBackupPref;
	//リストア
	private Preference mRestorePref;
	//アプリについて
	private Preference mInfoPref;
	//共有
	private Preference mSharePref;
	//プライバシーポリシー
	private Preference mPrivacyPref;
	//ログの出力有効化
	private CheckBoxPreference mEnableLogPref;
	/**
	 * Row that composes a report with the preference file and log attached; its click is routed
	 * through onPreferenceTreeClick to sendreport.
	 */
	private Preference mReportPerf;
	//よくある質問と回答
	private Preference mFAQPref;
	//かんたん使用説明書
	private Preference mHowToUsePref;
	//追加設定
	private Preference mAdditionalSettingsPref;
	/**
	 * Item id of the single options-menu entry, matched in onOptionsItemSelected to open
	 * AddSettingsActivity.
	 */
	private static final int MENU_ID1 =1;
	/**
	 * onActivityResult matches this code to write the current preferences file into the document
	 * the user just created.
	 */
	private static final int CREATE_DOCUMENT = 119632;  //バックアップファイルの出力先のアクティビティ結果
	/**
	 * onActivityResult matches this code to read the chosen document over the preferences file.
	 */
	private static final int OPEN_DOCUMENT = 143562;  //リストアファイルの取込み先のアクティビティ結果

	/**
	 * Passed to requestPermissions and compared again in onRequestPermissionsResult to recognise
	 * the storage request.
	 */
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	/**
	 * Both storage permissions are asked for together, but only WRITE_EXTERNAL_STORAGE is tested
	 * before asking and in the rationale check.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Static, so it belongs to the class and survives across activity instances. 0 resumes backup,
	 * 1 resumes restore and 2 marks the log checkbox. It is set right after each checkPermission
	 * call and read later when the permission result arrives.
	 */
	private static int settingPrefInt = 0;

	//AdMob広告の表示先
	private AdView mAdView;
	/**
	 * Built once in onCreate and handed to loadAd; it is not reused elsewhere.
	 */
	private AdRequest adRequest;
	//AdMobここまで

	private String sBackgroundcolor;
	/**
	 * This and the following s-fields, like sBackgroundcolor above, are snapshots copied by
	 * loadAlarm and pushed into the widgets by createPrefs; the change listeners write to
	 * SharedPreferences only and never update these copies.
	 */
	private String sTransmittance;
	private String sSettingsTextColor;
	private boolean sAlarmNoti;
	private boolean sSmartwatchNoti;
	private String sAlarmListSortPref;
	private String sWidgetBackgroundPref;
	private String sWidgetIconPref;
	private String sWidgetTextColorPref;
	private String sWidgetTextSizePref;
	private String sWidgetDispChangePref;
	private boolean sWidgetDispLabelPref;
	private String sAlarmorientation;
	private boolean sPriorityNoti;
	private String sAlarmautostopinfo;
	private String sStopbuttonsize;
	private String sSnoozebuttonsize;
	private String sStopbuttoncolor;
	private String sSnoozebuttoncolor;
	private String sSideKey;
	private String sBackKey;
	private String sMenuKey;
	private boolean sSpeaker;
	private String sAlarmLaunch;
	private String sSnoozelaunchtiming;
	private boolean sSnoozetimechange;
	private boolean sEnableLogPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Tints the window from the stored colour settings before any content is set, so the first
		// frame already shows the chosen background.
		reCreateColor();

		//preferencesxmlの指定
		setContentView(R.layout.activity_settings);
		// Inflates the preference hierarchy into the list inside activity_settings; every
		// findPreference call in onStart depends on this having run.
		addPreferencesFromResource(R.layout.settings);

		//アクションバーを戻るボタンを有効と
		ActionBar actionBar = getActionBar();
		// Hides the home icon but shows the up arrow; a tap on it arrives in onOptionsItemSelected
		// as android.R.id.home and finishes the activity.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Unity Adsの初期化
		UnityAds.initialize(this.getApplicationContext(), "YOUR_UNITY_GAME_ID", false);

		// バナー広告の作成と広告ユニットIDの設定
		mAdView = new AdView(this);
		// The unit id is set before the view is attached and before the size and load calls below,
		// which need it in place.
		mAdView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");

		// 広告表示先のレイアウトにAdViewを追加
		FrameLayout frameLayout = findViewById(R.id.ad_view_container);
		// Empties the container first so it only ever holds this one AdView.
		frameLayout.removeAllViews();
		frameLayout.addView(mAdView);

		// インライン広告 の Adaptive バナー広告サイズを取得
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		// During onCreate the frame has not been measured yet, so its width can still be 0; the
		// check below then falls back to the full screen width.
		float adWidthPixels = frameLayout.getWidth();
		// フレームの幅がまだ定義されていない場合に画面幅が使用されます。
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		// Converts pixels to density-independent units for the ad size; for example 1080 px at
		// density 2.625 gives 411.43, truncated to 411 dp.
		int adWidth = (int) (adWidthPixels / density);

		// Asks for an inline adaptive banner as wide as the container, with a maximum height of
		// 100 dp.
		mAdView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 100));

		//広告のリクエスト取得
		adRequest = new AdRequest.Builder().build();

		//広告のリクエスト実行
		mAdView.loadAd(adRequest);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Everything below runs on each start, so listeners, row layouts, values and summaries are
		// rebuilt whenever the screen comes back to the foreground, including after the restart
		// triggered by the text-colour listener.
		pref = PreferenceManager.getDefaultSharedPreferences(this);

		//背景色の設定
		mBackgroundcolorPref=(ListPreference)findPreference("backgroundcolor");

		//背景色変更時の処理
		mBackgroundcolorPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			// Value "5" means a custom colour and opens a colour picker; any other value is stored
			// at once. Returning true in both branches lets the list accept "5" before the picker
			// answers, which is why onCancel sets it back.
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				final String value=(String)newValue;
				final int index=lp.findIndexOfValue(value);
				final CharSequence[] entries=lp.getEntries();
				// Starting RGB for the picker: the background currently computed by
				// CreateBackGround when the stored choice is not custom, otherwise the last saved
				// custom colour split into its channels.
				final int[] colors=new int[3];

				if(!"5".equals(pref.getString("keybackground", "0")))
				{

					//カスタムカラーが選択されていない場合、現在の背景色を読み込んでおく
					CreateBackGround cbg=new CreateBackGround(SettingsActivity.this);
					colors[0]=cbg.redColor;
					colors[1]=cbg.greenColor;
					colors[2]=cbg.brueColor;
				}
				else
				{
					//これまでのカスタムカラーを取得する
					int red=Color.red(pref.getInt("keycustombackground", 0));
					int green=Color.green(pref.getInt("keycustombackground", 0));
					int blue=Color.blue(pref.getInt("keycustombackground", 0));
					colors[0]=red;
					colors[1]=green;
					colors[2]=blue;

				}
				if(!"5".equals(value))	//カスタムカラーではない場合
				{
					//設定項目のサマリーを変更する。
					preference.setSummary(entries[index]);

					// Stores the preset and re-tints the window immediately, so the new colour
					// shows without leaving the screen.
					editor=pref.edit();
					editor.putString("keybackground", value);
					editor.commit();
					reCreateColor();
				}
				else			//カスタムカラーの場合
				{
					// Callback from the picker; only onOk writes anything, so closing the picker
					// without a choice leaves both colour keys untouched.
					AmbilWarnaDialog.OnAmbilWarnaListener listener=new AmbilWarnaDialog.OnAmbilWarnaListener(){

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
							// Puts the list back on the stored value, undoing the "5" that the
							// list accepted when the outer listener returned true.
							mBackgroundcolorPref.setValue(pref.getString("keybackground", "0"));
							return;
						}

						@Override
						public void onOk(AmbilWarnaDialog dialog, int[] colors) {
							//設定項目のサマリーを変更する。
							preference.setSummary(entries[index]);

							//カスタムカラーの情報を書き込みする
							int color = Color.rgb(colors[0], colors[1], colors[2]);
							// The picker's own colours array, which shadows the outer one, is
							// packed with Color.rgb, so the stored custom colour always has alpha
							// 255; transparency lives only in keytransmittance.
							editor=pref.edit();
							editor.putString("keybackground", value);
							editor.putInt("keycustombackground", color);
							editor.commit();
							reCreateColor();
						}

					};
					// The dialog opens on the three channels collected above, so the user starts
					// from the colour currently shown.
					AmbilWarnaDialog ambildialog=new AmbilWarnaDialog(SettingsActivity.this,colors,listener);
					Dialog dialog=ambildialog.getDialog();
					dialog.setTitle(R.string.custom_color_setting);
					ambildialog.show();
				}

				return true;
			}
		});
		//透明度変更の設定
		mTransmittancePref=(ListPreference)findPreference("transmittance");

		//透明度変更時の処理
		mTransmittancePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Stores the transparency choice and re-tints the window straight away through
				// reCreateColor.
				editor=pref.edit();
				editor.putString("keytransmittance", value);
				editor.commit();
				reCreateColor();

				return true;
			}
		});

		//設定画面(PerferenceXMLに記載された全ての部分)のテキスト色の設定
		mSettingsTextColorPref=(ListPreference)findPreference("settingstextcolor");

		//設定画面のテキスト色が変更された場合の設定
		mSettingsTextColorPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				//項目選択値を保存する
				editor=pref.edit();
				// Only the text colour key is written; nothing on this screen changes yet, because
				// the row layout is chosen in onStart.
				editor.putString("keysettingstextcolor", value);
				editor.commit();

				//配色設定変更を通知するトーストメッセージ
				Toast toast = Toast.makeText(SettingsActivity.this, R.string.font_change_info, Toast.LENGTH_LONG);
				ToastMaster.setToast(toast);
				toast.show();

				//設定画面を再起動する
				Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
				// Starts a fresh copy of this screen and finishes the current one, so the new
				// instance's onStart picks the row layout for the new text colour and applies it
				// to every row.
				startActivity(intent);

				//設定画面を終了する
				finish();

				return true;
			}
		});

		//メニューボタンの表示項目の設定
		mMenuItemsPref=findPreference("pickup_menu_items");

		//ステータスバーにアラームのアイコン表示有効化の設定
		mAlarmNotiPref=(CheckBoxPreference)findPreference("alarmnotiperf");

		//ステータスバーにアラームのアイコン表示有効化の設定
		mAlarmNotiPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				// Stores the flag before the refresh below, so the refresh reads the new value.
				editor=pref.edit();
				editor.putBoolean("keyalarmnoti", (Boolean)newValue);
				editor.commit();

				// Re-evaluates the alarms so the status-bar icon appears or disappears straight
				// away instead of at the next alarm change.
				Alarms.checkAlarmsforStatusBarIcon(SettingsActivity.this);

				return true;
			}
		});

		//AndroidWearへの通知有効化の設定
		mSmartwatchNotiPref=(CheckBoxPreference)findPreference("smartwatchnotiperf");

		//AndroidWearへの通知有効化の設定
		mSmartwatchNotiPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				// Only stores the flag; nothing is refreshed here, so the change takes effect
				// wherever this key is next read.
				editor=pref.edit();
				editor.putBoolean("keysmartwatchnoti", (Boolean)newValue);
				editor.commit();

				return true;
			}
		});

		//一覧画面のソート方法の設定
		mAlarmListSortPref=(ListPreference)findPreference("alarmlistsort");

		//ソート方法変更時の処理
		mAlarmListSortPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Saves the sort order under its own key; the alarm list is not refreshed from
				// here.
				editor=pref.edit();
				editor.putString("keyalarmlistsort", value);
				editor.commit();

				return true;
			}
		});

		//ウィジェットの背景色の設定
		mWidgetBackgroundPref=(ListPreference)findPreference("widgetbackground");

		//ウィジェットの背景が変更された場合の設定
		mWidgetBackgroundPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(getString(R.string.widgetbackgroundtext) + "\n" + entries[index]);

				//項目選択値を保存する
				editor=pref.edit();
				// Committed before the refresh below, so the widget redraw reads the new value;
				// the same order is kept by the other widget listeners.
				editor.putString("keywidgetbackground", value);
				editor.commit();

				//ウィジェットの表示更新
				Alarms.checkAlarmsforStatusBarIcon(SettingsActivity.this);

				return true;
			}
		});


		//ウィジェットのアイコン
		mWidgetIconPref=findPreference("widgeticon");

		//ウィジェットのテキスト色の設定
		mWidgetTextColorPref=(ListPreference)findPreference("widgettextcolor");

		//ウィジェットのテキスト色変更時の処理
		mWidgetTextColorPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Stored first, then the widget display is refreshed through the same status-bar
				// check.
				editor=pref.edit();
				editor.putString("keywidgettextcolor", value);
				editor.commit();

				//ウィジェットの表示更新
				Alarms.checkAlarmsforStatusBarIcon(SettingsActivity.this);

				return true;
			}
		});

		//ウィジェットのテキストサイズの設定
		mWidgetTextSizePref=(ListPreference)findPreference("widgettextsize");

		//ウィジェットのテキストサイズ変更時の処理
		mWidgetTextSizePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Stored first, then the widget is refreshed so the new text size shows at once.
				editor=pref.edit();
				editor.putString("keywidgettextsize", value);
				editor.commit();

				//ウィジェットの表示更新
				Alarms.checkAlarmsforStatusBarIcon(SettingsActivity.this);

				return true;
			}
		});

		//ウィジェット＿常駐アラームの表示内容
		mWidgetDispChangePref=(ListPreference)findPreference("widgetdisplaychange");

		//ウィジェット＿常駐アラームの表示内容が変更された場合
		mWidgetDispChangePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(getString(R.string.widgetdisplaychange_message) + "\n" + entries[index]);

				//項目選択値を保存する
				editor=pref.edit();
				editor.putString("keywidgetdispchange", value);
				editor.commit();

				//変更内容を通知するトーストメッセージ
				Toast toast = Toast.makeText(SettingsActivity.this, R.string.widgetdisplaychange_info, Toast.LENGTH_LONG);
				ToastMaster.setToast(toast);
				toast.show();

				//ウィジェットの表示更新
				Alarms.checkAlarmsforStatusBarIcon(SettingsActivity.this);

				return true;
			}
		});

		//ウィジェット＿アイコンラベルの表示設定
		mWidgetDispLabelPref=(CheckBoxPreference)findPreference("widgeticonenable");

		//ウィジェットのテキストラベル有効化の設定
		mWidgetDispLabelPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				editor=pref.edit();
				// Stored first, then the widget is refreshed so labels appear or disappear at
				// once.
				editor.putBoolean("keywidgetdisplabel", (Boolean)newValue);
				editor.commit();

				//ウィジェットの表示更新
				Alarms.checkAlarmsforStatusBarIcon(SettingsActivity.this);

				return true;
			}
		});

		//アプリのアイコン
		mShortcutIconPref=findPreference("shortcuticon");

		//アラーム画面の回転
		mAlarmOrientationPref=(ListPreference)findPreference("alarmscreenorientation");

		//アラーム画面の回転項目を選択値を保存する
		mAlarmOrientationPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Saves the chosen orientation; nothing is refreshed here.
				editor=pref.edit();
				editor.putString("keyalarmorientation", value);
				editor.commit();

				return true;
			}
		});

		//優先度高通知の有効化の設定
		mPriorityNotiPref=(CheckBoxPreference)findPreference("prioritynotifications");

		//優先度高通知の有効化の設定時の処理
		mPriorityNotiPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){

			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Stores the flag first and then, depending on the new value, may show one of two
				// permission prompts. Both prompts only inform, and the change is accepted whether
				// or not the user follows them.
				editor=pref.edit();
				editor.putBoolean("keyprioritynoti", ((Boolean) newValue).booleanValue());
				editor.commit();

				//Android 10以上で優先度高通知を無効にし、「他のアプリの上に重ねて表示」権限の許可がない場合
				if(Build.VERSION.SDK_INT >= 29 && ((Boolean)newValue).booleanValue()==false && Settings.canDrawOverlays(SettingsActivity.this)==false)
				{
					// On Android 10 and later, turning high-priority notifications off while the
					// overlay permission is missing asks for that permission; the button opens the
					// overlay settings page for this package.
					new AlertDialog.Builder(SettingsActivity.this)
							.setTitle(R.string.permit_drawover_title)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setMessage(R.string.permit_drawover_message)
							.setPositiveButton(
									R.string.setting_ok_button,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialogInterface, int i) {
											Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+getPackageName()));
											startActivity(intent);
										}
									}
							).show();
				}
				// When the feature is switched on, checks whether notifications can actually
				// appear and, if not, offers the app's notification settings.
				if(((Boolean)newValue).booleanValue()==true)	//優先度高通知が有効になった場合
				{
					boolean areNotificationsEnabled;

					//Android Oreo以降の場合
					if(Build.VERSION.SDK_INT >= 26)
					{

						// Starts at false and becomes true only when app-level notifications are
						// on and this channel's importance is not NONE.
						areNotificationsEnabled = false;

						//チャネルID
						String CHANNEL_ID = "ALARM_NOTIFICATION";
						// The channel name comes from a string resource, so it follows the device
						// language.
						String CHANNEL_NAME = SettingsActivity.this.getString(R.string.alarm_alarm_text);

						//通達チャンネルの作成
						NotificationChannel channel = new NotificationChannel(
							CHANNEL_ID,
							CHANNEL_NAME,
							NotificationManager.IMPORTANCE_HIGH
						);
						// The channel has no badge, shows full content on the lock screen, and has
						// neither sound nor vibration.
						channel.setShowBadge(false);
						channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
						channel.setSound(null,null);	//サウンドはなし
						channel.enableVibration(false);	//振動なし
						NotificationManager notificationManager = SettingsActivity.this.getSystemService(NotificationManager.class);
						// Registering the channel before the lookup below makes
						// getNotificationChannel find it for this id. For a channel that already
						// exists, the platform keeps the importance the user set, so the check
						// below sees the user's choice rather than the HIGH requested here.
						notificationManager.createNotificationChannel(channel);//通知チャンネル登録

						//画面上に通知する許可を得ているか　？
						if(notificationManager.areNotificationsEnabled() == true)
						{
							//チャンネルが存在し、対象のチャンネルの重要度が「なし」でない場合
							if(notificationManager.getNotificationChannel(CHANNEL_ID).getImportance() != NotificationManager.IMPORTANCE_NONE)
							{
								areNotificationsEnabled = true;
							}
							else
							{
								areNotificationsEnabled = false;
							}
						}
						else
						{
							areNotificationsEnabled = false;
						}
					}
					else {	//Android8.0未満
						// Before API 26 there are no channels, so only the app-wide notification
						// switch is checked.
						areNotificationsEnabled = NotificationManagerCompat.from(SettingsActivity.this).areNotificationsEnabled();
					}

					if (!areNotificationsEnabled) {

						// The message text differs on API 26 and later, where per-channel settings
						// exist.
						new AlertDialog.Builder(SettingsActivity.this)
							.setTitle(R.string.permit_notification_title)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setMessage(Build.VERSION.SDK_INT >= 26 ? R.string.permit_notification_message_oleo
								: R.string.permit_notification_message)
							.setPositiveButton(
								R.string.setting_ok_button,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialogInterface, int i) {
										// Opens this app's notification settings. app_package and
										// app_uid are the extras read by the settings page before
										// API 26, and android.provider.extra.APP_PACKAGE is the
										// one read from API 26 on.
										Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										// NEW_TASK with EXCLUDE_FROM_RECENTS opens the system page
										// in its own task, which is left out of the recent-apps
										// list.
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
										intent.putExtra("app_package", getPackageName());
										intent.putExtra("app_uid", getApplicationInfo().uid);
										intent.putExtra("android.provider.extra.APP_PACKAGE",
											getPackageName());
										startActivity(intent);
									}
								}
							).show();
					}
				}

				return true;
			}
		});

		//アラーム自動停止初期選択の設定
		mAlarmAutoStopInfoPref=(ListPreference)findPreference("alarmautostopinfopreference");

		//アラーム自動動初期選択項目を選択した際に保存する
		mAlarmAutoStopInfoPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Same pattern as the other list rows: the summary becomes the chosen entry's
				// label and the value is saved under its own key, with no refresh elsewhere.
				editor=pref.edit();
				editor.putString("keyalarmautostopinfo", value);
				editor.commit();

				return true;
			}
		});

		//停止ボタンサイズの設定
		mStopButtonSizePref=(ListPreference)findPreference("stopbuttonsize");

		//停止ボタンサイズの項目を選択した際に保存する
		mStopButtonSizePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Saved only; the alarm screen reads this key when it builds its buttons.
				editor=pref.edit();
				editor.putString("keystopbuttonsize", value);
				editor.commit();

				return true;
			}
		});

		//スヌーズボタンサイズの設定
		mSnoozeButtonSizePref=(ListPreference)findPreference("snoozebuttonsize");

		//スヌーズボタンサイズの項目を選択した際に保存する
		mSnoozeButtonSizePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Saved only, like the stop button size above.
				editor=pref.edit();
				editor.putString("keysnoozebuttonsize", value);
				editor.commit();

				return true;
			}
		});

		//停止ボタンカラーの設定
		mStopButtonColorPref=(ListPreference)findPreference("stopbuttoncolor");

		//停止ボタンカラーの項目を選択した際に保存する
		mStopButtonColorPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Saved only; no preview is drawn on this screen.
				editor=pref.edit();
				editor.putString("keystopbuttoncolor", value);
				editor.commit();

				return true;
			}
		});

		//スヌーズボタンカラーの設定
		mSnoozeButtonColorPref=(ListPreference)findPreference("snoozebuttoncolor");

		//スヌーズボタンカラーの項目を選択した際に保存する
		mSnoozeButtonColorPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Saved only, like the stop button colour above.
				editor=pref.edit();
				editor.putString("keysnoozebuttoncolor", value);
				editor.commit();

				return true;
			}
		});

		//ボリュームボタン長押し動作の設定
		mSideKeyPref=(ListPreference)findPreference("sidekeyaction");

		//ボリュームボタン長押し動作の項目を選択した際に保存する
		mSideKeyPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Saved only; the long-press action is read from this key elsewhere.
				editor=pref.edit();
				editor.putString("keysidekey", value);
				editor.commit();

				return true;
			}
		});

		//戻るボタン長押し動作の設定
		mBackKeyPref=(ListPreference)findPreference("backkeyaction");

		//戻るボタン長押し動作の項目を選択した際に保存する
		mBackKeyPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Saved only, like the volume-key action above.
				editor=pref.edit();
				editor.putString("keybackkey", value);
				editor.commit();

				return true;
			}
		});

		//メニューボタン長押し動作の設定
		mMenuKeyPref=(ListPreference)findPreference("menukeyaction");

		//メニューボタン長押し動作の項目を選択した際に保存する
		mMenuKeyPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// Saved only, like the other long-press actions.
				editor=pref.edit();
				editor.putString("keymenukey", value);
				editor.commit();

				return true;
			}
		});

		//新規登録の時のアラームの初期設定の設定項目だった場合
		mAlarmDefaultSettingsPref=findPreference("alarmdefaultsettinsperf");

		//複数アラーム設定
		mMultiAlarmsSettingsPref=findPreference("multiplealarmssettingsperf");

		//グループ名設定
		mGroupNamePref=findPreference("groupnameperf");

		//シンプルタイマー設定
		mTimerSettingsPref=findPreference("timersettinsperf");

		//シンプルタイマー→
		mTimerPref=findPreference("timer1");

		//スピーカーのON/OFFの設定
		mSpeakerPref=(CheckBoxPreference)findPreference("speakerperf");

		//スピーカーの有効化の設定時の処理
		mSpeakerPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				// Stores the flag only; nothing is refreshed here.
				editor=pref.edit();
				editor.putBoolean("keyspeaker", (Boolean)newValue);
				editor.commit();

				return true;
			}
		});

		//スヌーズの起動タイミング設定
		mSnoozelaunchtimingPref=(ListPreference)findPreference("snoozelaunchtimingpref");

		//スヌーズの起動タイミング項目を選択した際に保存する
		mSnoozelaunchtimingPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				ListPreference lp=(ListPreference)preference;
				String value=(String)newValue;
				int index=lp.findIndexOfValue(value);
				CharSequence[] entries=lp.getEntries();

				//設定項目のサマリーを変更する。
				preference.setSummary(entries[index]);

				// One editor covers both the forced-off checkbox flag and the timing value, so a
				// single commit stores them together.
				editor=pref.edit();
				if(index != 0)	//最初以外の項目を選択した場合、時刻設定を変更しない選択肢は選択できない。
				{
					Toast toast = Toast.makeText(SettingsActivity.this, R.string.snooze_launch_timing_info, Toast.LENGTH_LONG);
					ToastMaster.setToast(toast);
					toast.show();
					// Disables, unchecks and greys out the dependent checkbox; the putBoolean
					// below also clears its mirrored key, so the widget and keysnoozetimechange
					// agree.
					mSnoozetimechangePref.setEnabled(false);
					mSnoozetimechangePref.setChecked(false);
					mSnoozetimechangePref.setLayoutResource(R.layout.custom_pref_layout_disable);
					editor.putBoolean("keysnoozetimechange", false);
				}
				else
				{
					// Value index 0 makes the checkbox usable again with the themed layout but
					// leaves its checked state alone, so after a forced-off it stays unchecked
					// until the user ticks it.
					mSnoozetimechangePref.setEnabled(true);
					mSnoozetimechangePref.setLayoutResource(layoutId);
				}
				editor.putString("keysnoozelaunchtiming", value);
				editor.commit();

				return true;
			}
		});

		//スヌーズ起動タイミングでデリートアラーム
		mSnoozetimechangePref=(CheckBoxPreference)findPreference("snoozetimechangeperf");

		//スヌーズ起動タイミングでデリートアラームの設定時の処理
		mSnoozetimechangePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
			public boolean onPreferenceChange(Preference preference, Object newValue) {

				editor=pref.edit();
				// Saves the flag under the mirrored key, like the other checkbox listeners.
				editor.putBoolean("keysnoozetimechange", (Boolean)newValue);
				editor.commit();

				return true;
			}
		});

		mBackupPref=findPreference("backup");
		mRestorePref=findPreference("restore");
		mInfoPref=findPreference("information");
		mSharePref=findPreference("share");
		mPrivacyPref=findPreference("privacy_policy");
		mEnableLogPref=(CheckBoxPreference)findPreference("createlog");

		//ログの有効化の設定時の処理
		mEnableLogPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Turning logging on first asks for storage permission where needed.
				// settingPrefInt is set to 2 right after the request, and the result handler,
				// which runs later, reads it to uncheck the box if permission is refused. The flag
				// itself is stored at once either way.
				if((Boolean)newValue) {
					checkPermission();
					settingPrefInt = 2;
				}
				editor=pref.edit();
				editor.putBoolean("keyenablelogout", (Boolean)newValue);
				editor.commit();

				return true;
			}
		});

		// Report row; its click goes to sendreport through onPreferenceTreeClick.
		mReportPerf=findPreference("sendreport");
		// Parent category of the two rows that are removed outside a Japanese locale.
		PreferenceCategory category = (PreferenceCategory)findPreference("category_information");	//カテゴリ：その他情報
		mFAQPref=findPreference("faq");	//よくある質問と回答
		// The default locale string, such as "ja_JP", is matched against Locale.JAPAN's "ja_JP". A
		// device on "en_US", or on a bare "ja" with no country, does not match, and the FAQ row is
		// removed.
		if(!Locale.getDefault().toString().contains(Locale.JAPAN.toString()))
		{
			if(mFAQPref != null )
			{
				// The field still points at the removed row, but the row is no longer on screen,
				// so its branch in onPreferenceTreeClick cannot be reached.
				category.removePreference(mFAQPref);	//ロケールが日本以外の場合はこの設定項目は表示しない
			}
		}
		mHowToUsePref=findPreference("howtouse");	//かんたん使用説明書
		// Same locale test as above, applied to the how-to row.
		if(!Locale.getDefault().toString().contains(Locale.JAPAN.toString()))
		{
			if(mHowToUsePref != null )
			{
				category.removePreference(mHowToUsePref);	//ロケールが日本以外の場合はこの設定項目は表示しない
			}
		}
		mAdditionalSettingsPref=findPreference("additionalsettings");	//追加設定

		// Loads the stored values before the layout choice below, which depends on
		// sSettingsTextColor.
		loadAlarm();
		//テーマ着色
		if("0".equals(sSettingsTextColor)) {									//文字列白の場合、デフォルトのレイアウトを利用
			layoutId=R.layout.custom_pref_layout_default;
		} else if("1".equals(sSettingsTextColor))  {						//文字列黒の場合
			layoutId=R.layout.custom_pref_layout_black;
		} else if("2".equals(sSettingsTextColor)) {						//文字列桃色
			layoutId=R.layout.custom_pref_layout_pink;
		} else if("3".equals(sSettingsTextColor)) {						//文字列赤色
			layoutId=R.layout.custom_pref_layout_red;
		} else if("4".equals(sSettingsTextColor)) {						//文字列緑色
			layoutId=R.layout.custom_pref_layout_green;
		} else if("5".equals(sSettingsTextColor)) {						//文字列青色
			layoutId=R.layout.custom_pref_layout_blue;
		} else if("6".equals(sSettingsTextColor)) {						//文字列水色
			layoutId=R.layout.custom_pref_layout_skyblue;
		} else if("7".equals(sSettingsTextColor)) {						//文字列うす桃色
			layoutId=R.layout.custom_pref_layout_lightpink;
		} else if("8".equals(sSettingsTextColor)) {						//文字列黄色
			layoutId=R.layout.custom_pref_layout_yellow;
		}
		// A text-colour value outside "0" to "8" leaves layoutId as it was, the default on a first
		// start. The same layout goes on every row; mSnoozetimechangePref is left to createPrefs,
		// which gives it either this layout or the disabled one.
		mBackgroundcolorPref.setLayoutResource(layoutId);
		mTransmittancePref.setLayoutResource(layoutId);
		mSettingsTextColorPref.setLayoutResource(layoutId);
		mMenuItemsPref.setLayoutResource(layoutId);
		mAlarmNotiPref.setLayoutResource(layoutId);
		mSmartwatchNotiPref.setLayoutResource(layoutId);
		mAlarmListSortPref.setLayoutResource(layoutId);
		mWidgetBackgroundPref.setLayoutResource(layoutId);
		mWidgetIconPref.setLayoutResource(layoutId);
		mWidgetTextColorPref.setLayoutResource(layoutId);
		mWidgetTextSizePref.setLayoutResource(layoutId);
		mWidgetDispChangePref.setLayoutResource(layoutId);
		mWidgetDispLabelPref.setLayoutResource(layoutId);
		mShortcutIconPref.setLayoutResource(layoutId);
		mAlarmOrientationPref.setLayoutResource(layoutId);
		mPriorityNotiPref.setLayoutResource(layoutId);
		mAlarmAutoStopInfoPref.setLayoutResource(layoutId);
		mStopButtonSizePref.setLayoutResource(layoutId);
		mSnoozeButtonSizePref.setLayoutResource(layoutId);
		mStopButtonColorPref.setLayoutResource(layoutId);
		mSnoozeButtonColorPref.setLayoutResource(layoutId);
		mSideKeyPref.setLayoutResource(layoutId);
		mBackKeyPref.setLayoutResource(layoutId);
		mMenuKeyPref.setLayoutResource(layoutId);
		mAlarmDefaultSettingsPref.setLayoutResource(layoutId);
		mMultiAlarmsSettingsPref.setLayoutResource(layoutId);
		mGroupNamePref.setLayoutResource(layoutId);
		mTimerSettingsPref.setLayoutResource(layoutId);
		mTimerPref.setLayoutResource(layoutId);
		mSpeakerPref.setLayoutResource(layoutId);
		mSnoozelaunchtimingPref.setLayoutResource(layoutId);
		mBackupPref.setLayoutResource(layoutId);
		mRestorePref.setLayoutResource(layoutId);
		mInfoPref.setLayoutResource(layoutId);
		mSharePref.setLayoutResource(layoutId);
		mPrivacyPref.setLayoutResource(layoutId);
		mEnableLogPref.setLayoutResource(layoutId);
		mReportPerf.setLayoutResource(layoutId);
		// Only a Japanese-locale screen still holds these two rows, matching the removal earlier
		// in this method.
		if(Locale.getDefault().toString().contains(Locale.JAPAN.toString()))	//ロケールが日本の場合のみ
		{
			if(mFAQPref != null )
			{
				mFAQPref.setLayoutResource(layoutId);
			}
		}
		if(Locale.getDefault().toString().contains(Locale.JAPAN.toString()))	//ロケールが日本の場合のみ
		{
			if(mHowToUsePref != null )
			{
				mHowToUsePref.setLayoutResource(layoutId);
			}
		}
		mAdditionalSettingsPref.setLayoutResource(layoutId);
		//テーマ着色ここまで
		createPrefs();
	}

	/**
	 * Copies this screen's values from an Alarm built with id 1 into the s-fields; createPrefs
	 * reads only these copies, so loadAlarm must run before it.
	 */
	public void loadAlarm()
	{
		//アラームから必要な設定値を読み出しておく
		Alarm alm2=new Alarm(this, 1);	//ここだけ、IDを指定

		sBackgroundcolor=alm2.backgroundcolor;
		sTransmittance=alm2.transmittance;
		sSettingsTextColor=alm2.settingstextcolor;
		sAlarmNoti=alm2.alarmnoti;
		sSmartwatchNoti=alm2.smartwatchnoti;
		sAlarmListSortPref=alm2.alarmlistsort;
		sWidgetBackgroundPref=alm2.widgetbackground;
		sWidgetIconPref=alm2.widgeticon;
		sWidgetTextColorPref=alm2.widgettextcolor;
		sWidgetTextSizePref=alm2.widgettextsize;
		sWidgetDispChangePref=alm2.widgetdispchange;
		sWidgetDispLabelPref=alm2.widgetdisplabel;
		sAlarmorientation=alm2.alarmorientation;
		sPriorityNoti=alm2.alarmprioritynoti;
		sAlarmautostopinfo=alm2.alarmautostopinfo;
		sStopbuttonsize=alm2.stopbuttonsize;
		sSnoozebuttonsize=alm2.snoozebuttonsize;
		sStopbuttoncolor=alm2.stopbuttoncolor;
		sSnoozebuttoncolor=alm2.snoozebuttoncolor;
		sSideKey=alm2.sidekey;
		sBackKey=alm2.backkey;
		sMenuKey=alm2.menukey;
		sSpeaker=alm2.speaker;
		sAlarmLaunch=alm2.alarmlaunch;
		sSnoozelaunchtiming=alm2.snoozelaunchtiming;
		sSnoozetimechange=alm2.snoozetimechange;
		sEnableLogPref=alm2.enablelogout;
	}
	//シェアードプリファレンスから項目の状態を読みだす
	private void createPrefs()
	{
		//背景色の設定の生成
		mBackgroundcolorPref.setValue(sBackgroundcolor);
		// Each list gets its value and then a summary from getEntry, the label for that value; if
		// the stored value matches no entry, getEntry gives null and the summary is cleared.
		mBackgroundcolorPref.setSummary(mBackgroundcolorPref.getEntry());
		//背景色の透明度の設定の生成
		mTransmittancePref.setValue(sTransmittance);
		mTransmittancePref.setSummary(mTransmittancePref.getEntry());
		//設定画面のテキスト色
		mSettingsTextColorPref.setValue(sSettingsTextColor);
		mSettingsTextColorPref.setSummary(mSettingsTextColorPref.getEntry());
		//ステータスバーにアラームのアイコン表示
		mAlarmNotiPref.setChecked(sAlarmNoti);
		//Android Wearへの自動通知
		mSmartwatchNotiPref.setChecked(sSmartwatchNoti);
		//一覧画面のソート方法
		mAlarmListSortPref.setValue(sAlarmListSortPref);
		mAlarmListSortPref.setSummary(mAlarmListSortPref.getEntry());
		//ウィジェットの背景
		mWidgetBackgroundPref.setValue(sWidgetBackgroundPref);
		// Same two-line summary format as the widget background listener.
		mWidgetBackgroundPref.setSummary(getString(R.string.widgetbackgroundtext) + "\n" + mWidgetBackgroundPref.getEntry());
		//ウィジェットのアイコン
		//この部分は個別処理
		ListItem[] iconitems={
				new ListItem(getString(R.string.iconname_default), 0, ""),
				new ListItem(getString(R.string.iconname_typeA_blue), R.drawable.ic_launcher, "ACTION_LAUNCH_BLUE"),
				new ListItem(getString(R.string.iconname_typeA_pink), R.drawable.ic_launcher_pink, "ACTION_LAUNCH"),
				new ListItem(getString(R.string.iconname_typeA_monochrome), R.drawable.ic_launcher_plane_mono, "ACTION_LAUNCH_PLANE_MONO"),
				new ListItem(getString(R.string.iconname_typeB_blue), R.drawable.ic_launcher_plane, "ACTION_LAUNCH_PLANE_BLUE"),
				new ListItem(getString(R.string.iconname_typeB_pink), R.drawable.ic_launcher_plane_pink, "ACTION_LAUNCH_PLANE_PINK"),
				new ListItem(getString(R.string.iconname_typeC_green), R.drawable.ic_launcher_simple_green, "ACTION_LAUNCH_SIMPLE_GREEN"),
				new ListItem(getString(R.string.iconname_typeC_red), R.drawable.ic_launcher_simple_red, "ACTION_LAUNCH_SIMPLE_RED"),
				new ListItem(getString(R.string.iconname_typeC_nonback), R.drawable.ic_launcher_simple, "ACTION_LAUNCH_SIMPLE_NONBACK"),
		};

		// The widget icon row is a plain Preference, so its summary is found by matching the
		// stored action string against each item; if none matches, the summary from the XML stays.
		// This list must keep the same actions as the one in onPreferenceTreeClick.
		for(int i=0; i<iconitems.length; i++) {

			// equals is called on the item's action, so a null stored value matches nothing
			// instead of throwing.
			if (iconitems[i].getAction().equals(sWidgetIconPref)) {
				//設定項目のサマリーを変更する。
				mWidgetIconPref.setSummary(iconitems[i].toString());
			}
		}

		//ウィジェットのテキスト色
		mWidgetTextColorPref.setValue(sWidgetTextColorPref);
		mWidgetTextColorPref.setSummary(mWidgetTextColorPref.getEntry());
		//ウィジェットのテキストサイズ
		mWidgetTextSizePref.setValue(sWidgetTextSizePref);
		mWidgetTextSizePref.setSummary(mWidgetTextSizePref.getEntry());
		//ウィジェット＿常駐アラームの表示内容
		mWidgetDispChangePref.setValue(sWidgetDispChangePref);
		// Same two-line summary format as the widget display listener.
		mWidgetDispChangePref.setSummary(getString(R.string.widgetdisplaychange_message) + "\n" + mWidgetDispChangePref.getEntry());
		//ウィジェット＿アイコンラベルの表示
		mWidgetDispLabelPref.setChecked(sWidgetDispLabelPref);
		//アラーム画面の回転
		mAlarmOrientationPref.setValue(sAlarmorientation);
		mAlarmOrientationPref.setSummary(mAlarmOrientationPref.getEntry());
		//優先度高通知有効化
		mPriorityNotiPref.setChecked(sPriorityNoti);
		//アラーム自動停止初期選択の設定
		mAlarmAutoStopInfoPref.setValue(sAlarmautostopinfo);
		mAlarmAutoStopInfoPref.setSummary(mAlarmAutoStopInfoPref.getEntry());
		//停止ボタンサイズの設定
		mStopButtonSizePref.setValue(sStopbuttonsize);
		mStopButtonSizePref.setSummary(mStopButtonSizePref.getEntry());
		//スヌーズボタンサイズの設定
		mSnoozeButtonSizePref.setValue(sSnoozebuttonsize);
		mSnoozeButtonSizePref.setSummary(mSnoozeButtonSizePref.getEntry());
		//停止ボタンカラーの設定
		mStopButtonColorPref.setValue(sStopbuttoncolor);
		mStopButtonColorPref.setSummary(mStopButtonColorPref.getEntry());
		//スヌーズボタンカラーの設定
		mSnoozeButtonColorPref.setValue(sSnoozebuttoncolor);
		mSnoozeButtonColorPref.setSummary(mSnoozeButtonColorPref.getEntry());
		//ボリュームボタン長押し動作の設定
		mSideKeyPref.setValue(sSideKey);
		mSideKeyPref.setSummary(mSideKeyPref.getEntry());
		//戻るボタン長押し動作の設定
		mBackKeyPref.setValue(sBackKey);
		mBackKeyPref.setSummary(mBackKeyPref.getEntry());
		//メニューボタン長押し動作の設定
		mMenuKeyPref.setValue(sMenuKey);
		mMenuKeyPref.setSummary(mMenuKeyPref.getEntry());
		//スピーカーのON/OFFの設定
		mSpeakerPref.setChecked(sSpeaker);
		//スヌーズ起動タイミング設定
		mSnoozelaunchtimingPref.setValue(sSnoozelaunchtiming);
		mSnoozelaunchtimingPref.setSummary(mSnoozelaunchtimingPref.getEntry());
		//スヌーズ起動タイミングでデリートアラーム
		mSnoozetimechangePref.setChecked(sSnoozetimechange);
		//スヌーズの起動タイミングが最初の項目の場合のみ有効化する
		if(mSnoozelaunchtimingPref.getValue().equals("0"))
		{
			mSnoozetimechangePref.setEnabled(true);
			mSnoozetimechangePref.setLayoutResource(layoutId);
		}
		else
		{
			mSnoozetimechangePref.setEnabled(false);
			mSnoozetimechangePref.setLayoutResource(R.layout.custom_pref_layout_disable);
		}
		//ログの有効化
		mEnableLogPref.setChecked(sEnableLogPref);
	}

	//色設定を再生成する
	private void reCreateColor()
	{
		// Combines the alpha and RGB values from CreateBackGround into one ARGB colour and sets it
		// as the window background; for example alpha 128 with (0, 0, 255) gives a
		// half-transparent blue. It is called at creation and after background or transparency
		// changes.
		int mAlphaColor,mRedColor,mGreenColor,mBlueColor;

		CreateBackGround cg=new CreateBackGround(this);
		mAlphaColor=cg.alphaColor;
		mRedColor=cg.redColor;
		mGreenColor=cg.greenColor;
		mBlueColor=cg.brueColor;

		ColorDrawable drawable=new ColorDrawable(Color.argb(mAlphaColor, mRedColor, mGreenColor, mBlueColor));
		getWindow().setBackgroundDrawable(drawable);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Destroy the AdMob banner ad
		if (mAdView != null) {
			try {
				// Releases the banner; any exception from destroy is ignored so the rest of
				// shutdown goes on.
				mAdView.destroy();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Handles rows that start an action instead of holding a value. Each branch compares the
	 * clicked row by identity with the fields set in onStart, and every click, handled or not, is
	 * passed on to the superclass afterwards.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		//アラームのウィジェットのアイコン設定だった場合
		if((preference==mWidgetIconPref)){
			//この部分は個別処理
			final ListItem[] iconitems={
					new ListItem(getString(R.string.iconname_default), 0, ""),
					new ListItem(getString(R.string.iconname_typeA_blue), R.drawable.ic_launcher, "ACTION_LAUNCH_BLUE"),
					new ListItem(getString(R.string.iconname_typeA_pink), R.drawable.ic_launcher_pink, "ACTION_LAUNCH"),
					new ListItem(getString(R.string.iconname_typeA_monochrome), R.drawable.ic_launcher_plane_mono, "ACTION_LAUNCH_PLANE_MONO"),
					new ListItem(getString(R.string.iconname_typeB_blue), R.drawable.ic_launcher_plane, "ACTION_LAUNCH_PLANE_BLUE"),
					new ListItem(getString(R.string.iconname_typeB_pink), R.drawable.ic_launcher_plane_pink, "ACTION_LAUNCH_PLANE_PINK"),
					new ListItem(getString(R.string.iconname_typeC_green), R.drawable.ic_launcher_simple_green, "ACTION_LAUNCH_SIMPLE_GREEN"),
					new ListItem(getString(R.string.iconname_typeC_red), R.drawable.ic_launcher_simple_red, "ACTION_LAUNCH_SIMPLE_RED"),
					new ListItem(getString(R.string.iconname_typeC_nonback), R.drawable.ic_launcher_simple, "ACTION_LAUNCH_SIMPLE_NONBACK"),
			};
			// Nine choices, including the default entry with icon 0, which shows no drawable, and
			// an empty action string. The order and actions must match the list in createPrefs for
			// summaries to be found.
			ListAdapter adapter=new SettingsActivity.ListAdapter(this, iconitems);
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(R.string.widgeticon);
			builder.setAdapter(adapter, new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {
					//設定項目のサマリーを変更する。
					mWidgetIconPref.setSummary(iconitems[which].toString());

					//項目選択値を保存する
					editor=pref.edit();
					// Stores the action string, not the index, which is why createPrefs finds the
					// label by matching actions.
					editor.putString("keywidgeticon", iconitems[which].getAction());	//アクションを格納
					editor.commit();

					//ウィジェットの表示更新
					Alarms.checkAlarmsforStatusBarIcon(SettingsActivity.this);
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
		}else
			//アプリのショートカットアイコン設定だった場合
			if((preference==mShortcutIconPref)){
				//この部分は個別処理
				final ListItem[] iconitems={
					new ListItem(getString(R.string.iconname_typeA_blue), R.drawable.ic_launcher, "ACTION_LAUNCH_BLUE"),
					new ListItem(getString(R.string.iconname_typeA_pink), R.drawable.ic_launcher_pink, "ACTION_LAUNCH"),
					new ListItem(getString(R.string.iconname_typeA_monochrome), R.drawable.ic_launcher_plane_mono, "ACTION_LAUNCH_PLANE_MONO"),
					new ListItem(getString(R.string.iconname_typeB_blue), R.drawable.ic_launcher_plane, "ACTION_LAUNCH_PLANE_BLUE"),
					new ListItem(getString(R.string.iconname_typeB_pink), R.drawable.ic_launcher_plane_pink, "ACTION_LAUNCH_PLANE_PINK"),
					new ListItem(getString(R.string.iconname_typeC_green), R.drawable.ic_launcher_simple_green, "ACTION_LAUNCH_SIMPLE_GREEN"),
					new ListItem(getString(R.string.iconname_typeC_red), R.drawable.ic_launcher_simple_red, "ACTION_LAUNCH_SIMPLE_RED"),
					new ListItem(getString(R.string.iconname_typeC_nonback), R.drawable.ic_launcher_simple, "ACTION_LAUNCH_SIMPLE_NONBACK"),
				};
				// Eight choices: the same icons as the widget list, without the default entry.
				ListAdapter adapter=new SettingsActivity.ListAdapter(this, iconitems);
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle(R.string.shortcuticon);
				builder.setAdapter(adapter, new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface dialog, int which) {

						// The shortcut opens SmartAlarmActivity with the chosen item's action
						// string set on the intent.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.setClassName(SettingsActivity.this, "jp.cytanex.SmartAlarmFree.SmartAlarmActivity");
						intent.setAction(iconitems[which].getAction());

						//ホームランチャーに追加する

						// Android Oreo以降の場合
						if(Build.VERSION.SDK_INT >= 26)
						{
							// On API 26 and later the shortcut becomes the only dynamic shortcut,
							// replacing any earlier one, and the launcher is asked to pin it. Its
							// id is the app name, so every pick reuses the same id.
							List<ShortcutInfo> list = new ArrayList<ShortcutInfo>();						// ショートカットインポート
							Icon icon = Icon.createWithResource(SettingsActivity.this, iconitems[which].getIcon());	// ショートカットアイコンとして設定する画像
							ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(SettingsActivity.this, getString(R.string.app_name))
									.setShortLabel(getString(R.string.short_app_name))
									.setLongLabel(getString(R.string.app_name))
									.setIcon(icon)
									.setIntent(intent)
									.build();
							list.add(shortcutInfo);

							ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
							shortcutManager.setDynamicShortcuts(list);
							shortcutManager.requestPinShortcut(shortcutInfo, null);

						} else {

							// Before API 26 the launcher is asked through the INSTALL_SHORTCUT
							// broadcast, which carries the icon resource, the target intent and
							// the name.
							Intent pasteintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
							pasteintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(SettingsActivity.this, iconitems[which].getIcon()));
							pasteintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
							pasteintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
							sendBroadcast(pasteintent);
						}
					}
				});
				builder.setNegativeButton(android.R.string.cancel, null);
				builder.show();
			}else
				//バックアップが選択された場合
				if(preference==mBackupPref){
					// checkPermission returns true when it has just asked for permission; backup
					// then resumes from onRequestPermissionsResult through settingPrefInt 0.
					// Otherwise the backup dialog opens at once.
					if(checkPermission())
					{
						settingPrefInt = 0;
					}
					else {
						backup();
					}
				}else
					//リストアが選択された場合
					if(preference==mRestorePref){
						// Same handshake as backup, with settingPrefInt 1 telling the result
						// handler to resume restore.
						if(checkPermission())
						{
							settingPrefInt = 1;
						}
						else {
							restore();
						}
					}else
						//アプリについてが選択された場合
						if(preference==mInfoPref){
							info();
						}
						else if(preference==mAlarmDefaultSettingsPref)	//新規登録の時のアラームの初期設定の設定項目だった場合
						{
							//他のアラームの設定画面を表示する
							Intent intent = new Intent(getApplicationContext(), SettingAlarm.class);
							// Opens the alarm editor on the template used for new alarms instead
							// of on a real alarm.
							intent.putExtra("alarmprefid", Alarms.ALARM_DEFAULT_VALUE);
							startActivity(intent);
						}
						else if(preference==mMultiAlarmsSettingsPref)	//複数アラーム設定の設定項目だった場合
						{
							Intent intent = new Intent(getApplicationContext(), DeleteAlarmsActivity.class);
							intent.putExtra("alarmid", 4);	//複数アラーム設定を指定
							startActivity(intent);
						}
						else if(preference==mGroupNamePref)	//グループ名設定の設定項目だった場合
						{
							setGroupName();
						}
						else if(preference==mTimerSettingsPref)	//シンプルタイマー設定の設定項目だった場合
						{
							//2種類のシンプルタイマーアラームを選択するダイアログ
							final CharSequence[] items ={
									getText(R.string.timer_1).toString(),
									getText(R.string.timer_2).toString(),
							};
							// Two fixed timer alarms: the first list entry edits preference id 11
							// and the second edits 12.
							AlertDialog.Builder alertDialog= new AlertDialog.Builder(this);
							alertDialog.setTitle(R.string.timer_settings_perf);
							alertDialog.setItems(items, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									//リソースのシンプルタイマーアラームが選択された場合
									Intent intent = new Intent(getApplicationContext(), SettingAlarm.class);
									if (which == 0) {
										intent.putExtra("alarmprefid", 11);
									} else {
										intent.putExtra("alarmprefid", 12);
									}
									startActivity(intent);
								}
							});
							alertDialog.show();
						}
						else if(preference==mTimerPref)	//シンプルタイマー設定の設定項目だった場合
						{
							// Opens the screen for the simple timer's durations.
							Intent intent = new Intent(getApplicationContext(), SettingAddTimerTime.class);
							startActivity(intent);
						}
						else if(preference==mFAQPref)	//よくある質問と回答
						{
							callFAQ();
						}
						else if(preference==mAdditionalSettingsPref)	//追加設定
						{
							Intent intent = new Intent(getApplicationContext(), AddSettingsActivity.class);
							startActivity(intent);
						}
						else if(preference==mHowToUsePref)	//かんたん使用説明書
						{
							callHowToUse();
						}
						else if(preference==mReportPerf)
						{
							sendreport();
						}
						else if(preference==mMenuItemsPref)	// メニューボタンの表示項目
						{
							//画面のメニューボタンの設定
							pickupMenuItems();
						}
						else if (preference == mSharePref) {	//共有

							// Plain-text share through a chooser; subject and body come from
							// string resources.
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_mail_title));	//件名
							intent.putExtra(Intent.EXTRA_TEXT,  getString(R.string.share_mail_message));	//本文
							startActivity(Intent.createChooser(intent, getString(R.string.share_title)));	//選択ダイアログのタイトル

						}
						else if(preference==mPrivacyPref)	//プライバシーポリシー
						{
							// The policy text goes in a scrolling TextView with web addresses made
							// clickable; OK only closes the dialog.
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(R.string.privacy_policy);

							TextView textview = new TextView(this);	//テキストビューを生成して、表示すべき文字列を設定
							textview.setAutoLinkMask(Linkify.WEB_URLS);	//WEBリンクの有効化

							textview.setText(getString(R.string.privacy_policy_message));
							textview.setTextSize(18.0f);
							textview.setPadding(40, 20, 40, 40);

							ScrollView scrollView = new ScrollView(this);
							scrollView.addView(textview);
							builder.setView(scrollView);
							builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {

								}
							});
							builder.show();
						}

		// Reached for every click, including the ones handled above, so the superclass default
		// also runs.
		return super.onPreferenceTreeClick(preferenceScreen,
				preference);
	}

	/**
	 * Lets the user choose exactly three of seven items for the menu button. Flags are read from
	 * menu_button_items0 to 6, whose defaults check items 0, 5 and 6, themselves three.
	 */
	private void pickupMenuItems()
	{

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean select_checked0 = prefs.getBoolean("menu_button_items0",true);	//シンプルタイマーがデフォルトでチェックあり
		boolean select_checked1 = prefs.getBoolean("menu_button_items1",false);
		boolean select_checked2 = prefs.getBoolean("menu_button_items2",false);
		boolean select_checked3 = prefs.getBoolean("menu_button_items3",false);
		boolean select_checked4 = prefs.getBoolean("menu_button_items4",false);
		boolean select_checked5 = prefs.getBoolean("menu_button_items5",true);	//すべてのメニューを表示がデフォルトでチェックあり
		boolean select_checked6 = prefs.getBoolean("menu_button_items6",true);	//ヘルプがデフォルトでチェックあり

		final CharSequence[] items ={
			getString(R.string.simple_timer),	//simple timer 0
			getString(R.string.settings),	//settings 1
			getString(R.string.specified_day_settings),	//specified day settings 2
			getString(R.string.switch_alarm),	//switch alarm 3
			getString(R.string.delete_title),	//delete alarm 4
			getString(R.string.show_all_menu),	//すべてのメニューを表示 5
			getString(R.string.help),	//ヘルプ 6
		};
		// This array is shared by the dialog and its listeners, so when the dialog is shown again
		// after a rejected choice it opens with the user's last picks rather than the stored ones.
		final boolean[] checkedItems = {
				select_checked0,
				select_checked1,
				select_checked2,
				select_checked3,
				select_checked4,
				select_checked5,
				select_checked6
		};

		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle(R.string.pickup_menu_items);	//項目の選択

		dialog.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener(){

			public void onClick(DialogInterface dialog, int which,
					boolean isChecked) {
				//項目のチェック状態を変更しながら、配列に保存していく。
				checkedItems[which] = isChecked;
			}
		});

		final TextView textview = new TextView(this);	//テキストビューを生成して、表示すべき文字列を設定

		textview.setText(R.string.choose_three_items);
		textview.setTextSize(20.0f);
		textview.setPadding(30, 0, 30, 0);

		// The hint text appears below the list as the dialog's custom view.
		dialog.setView(textview);

		//決定ボタンが押された時の処理
		dialog.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialogInterface, int which) {

				boolean checkedPick = false;

				int checkedCount = 0;
				for ( int i = 0; i < items.length; i++ ) {
					if (checkedItems[i]) {
						checkedCount ++;
					}
				}
				// Exactly three checked items are accepted; for example 0, 3 and 6 are saved,
				// while two or four checked items bring up the warning.
				if (checkedCount == 3) {	//3項目選択の場合のみ、選択完了とする
					checkedPick = true;
				}
				if(checkedPick) {
					editor = pref.edit();
					for (int i = 0; i < items.length; i++) {
						// All seven flags are written, so unchecked items are stored as false as
						// well.
						editor.putBoolean("menu_button_items" + i, checkedItems[i]);
					}
					editor.commit();
				} else {
				Toast toast = Toast.makeText(SettingsActivity.this, R.string.choose_three_items_warning, Toast.LENGTH_LONG);
				ToastMaster.setToast(toast);
				toast.show();
				// The builder reuses the same TextView every time it shows; the view is detached
				// from the closed dialog first, because a view can have only one parent.
				ViewGroup parent = (ViewGroup) textview.getParent();
				if (parent != null) {
					parent.removeView(textview);
				}
				// Shows a new dialog from the same builder; the rejected one has already closed
				// when its button was pressed.
				dialog.show();	//再表示
				}

			}
		});
		dialog.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		dialog.show();

	}

	/**
	 * Composes a report with ACTION_SEND_MULTIPLE. The subject holds the app name, version and
	 * device model. The preference file and log in the app's external Documents folder are
	 * attached only if they exist, shared as content URIs through the FileProvider authority
	 * "<package>.provider".
	 */
	private void sendreport()
	{
		//設定ファイルのパスと名前を取得する
		String sendfilepath = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/SmartAlarm_preferences.xml";
		String sendlogpath = this.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/logs.txt";
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		String[] mailto = {"support@app.example"};
		intent.putExtra(Intent.EXTRA_EMAIL, mailto);
		// getVersionName returns "" if the package lookup fails.
		intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name) +" V"+ getVersionName() + " " + getString(R.string.sendreport) + " " + Build.MODEL);
		intent.putExtra(Intent.EXTRA_TEXT,  this.getString(R.string.sendreport_text)
			+ "\n\n");
		// The message/rfc822 type marks the payload as an email message for the chooser.
		intent.setType("message/rfc822");
		ArrayList<Uri> uris = new ArrayList<Uri>();
		File filepath = new File(sendfilepath);
		if (filepath.exists() == true) {
			uris.add(FileProvider.getUriForFile(this, this.getPackageName() + ".provider", new File(sendfilepath)));
		}
		File logpath = new File(sendlogpath);
		if (logpath.exists() == true) {
			uris.add(FileProvider.getUriForFile(this,this.getApplicationContext().getPackageName() + ".provider", new File(sendlogpath)));
		}
		// The list is empty when neither file exists, and the message is still started without
		// attachments.
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(intent);
	}

	//バージョン情報の取得
	private String getVersionName()
	{
		String pkName = getPackageName();
		String versionName="";
		PackageManager pm=getPackageManager();
		try
		{
			// GET_ACTIVITIES also fetches the activity list, but only versionName is read from the
			// result.
			PackageInfo packageInfo=pm.getPackageInfo(pkName, PackageManager.GET_ACTIVITIES);
			versionName = packageInfo.versionName;	//バージョン名の値の取得
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * About dialog: the version-filled information text followed by update notes, with email
	 * addresses linked. The positive button opens this app's store page through a market: URI.
	 */
	private void info()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);

		TextView textview = new TextView(this);	//テキストビューを生成して、表示すべき文字列を設定
		textview.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);	//メールアドレスのリンク有効化

		textview.setText(getString(R.string.information_message, getVersionName())
			+"\n\n\n"
			+ getString(R.string.update_title)
			+"\n\n"
			+ getString(R.string.update_message)
			);
		textview.setTextSize(18.0f);
		textview.setPadding(40, 20, 40, 40);

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textview);
		builder.setView(scrollView);
		builder.setIcon(R.drawable.ic_launcher_midiam);
		builder.setPositiveButton(R.string.connect_play_store, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {

				//Google Play Storeに接続
				Uri uri = Uri.parse("market://details?id=jp.cytanex.SmartAlarmFree");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
		});
		builder.setNegativeButton(R.string.cancel_title, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	private void callFAQ()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.faq_title);

		// Same scrolling-text dialog as info; the text is forced white whatever text colour is
		// chosen in the settings.
		TextView textview = new TextView(this);	//テキストビューを生成して、表示すべき文字列を設定
		textview.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);	//メールアドレスのリンク有効化

		textview.setText(getString(R.string.faq_message));
		textview.setTextSize(18.0f);
		textview.setTextColor(Color.WHITE);	//文字色白
		textview.setPadding(40, 20, 40, 40);

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textview);
		builder.setView(scrollView);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	private void callHowToUse()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.howtouse_title);

		// Same dialog layout as callFAQ, with the how-to text.
		TextView textview = new TextView(this);	//テキストビューを生成して、表示すべき文字列を設定
		textview.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);	//メールアドレスのリンク有効化

		textview.setText(getString(R.string.howtouse_message));
		textview.setTextSize(18.0f);
		textview.setTextColor(Color.WHITE);	//文字色白
		textview.setPadding(40, 20, 40, 40);

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textview);
		builder.setView(scrollView);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	/**
	 * Lists five group names, items 1 to 5 of the array from Alarm.getGrourCharSeq, and skips
	 * entry 0; the array must hold at least six entries. A pick opens dialogGroupName with the
	 * position in this five-item list.
	 */
	private void setGroupName()
	{

		//グループ名の一覧取得
		final CharSequence[] items = Alarm.getGrourCharSeq(getApplicationContext());
		final CharSequence[] groupnames = {items[1], items[2], items[3], items[4], items[5]};

		new AlertDialog.Builder(this)
			.setTitle(R.string.group_name_perf)
			.setItems(groupnames, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int which) {

					//グループ名の取得
					dialogGroupName(which, groupnames);
				}
			})
			.show();
	}

	/*
		ダイアログを作成する
	*/
	private void dialogGroupName(final int index, final CharSequence[] items)
	{
		// index is the position among the five shown names, so the stored key is
		// keygroupname(index+1); picking the first shown name edits keygroupname1, which lines up
		// with items[1] of the full list.
		final EditText editText = new EditText(this);	//入力欄の作成
		editText.setMaxLines(1);														//Enterを無効にし一行のみを許可する
		editText.setText(items[index]);													//ダイアログを開いた時の初期文字列
		editText.selectAll();															//ダイアログを開いた時に全選択をする
		//そして強制的にフォーカスを当てる
		editText.requestFocus();
		editText.setGravity(Gravity.CENTER);

		//タイマーを作成する
		final Timer timer = new Timer();

		//InputMethodManagerの取得
		final InputMethodManager inputMethodManager =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		//ダイアログが表示されてからキーボードを出現させる為の処理
		final TimerTask showKeyboardTask = new TimerTask(){
			// Runs on the Timer's own background thread 200 ms after scheduling, when the dialog
			// is already on screen. It then cancels the timer so that thread ends.
			public void run() {
				//キーボードを開く(入力欄にフォーカスを当てるのに更に必要)
				inputMethodManager.showSoftInput(editText, 0);

				//タイマーを停止する
				timer.cancel();
				timer.purge();
			};
		};

		//ダイアログを作成し、Viewを配置していく
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		builder.setView(layout);
		builder.setTitle(R.string.group_name_perf);
		builder.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				//入力された文字列を取得し、空の場合はグループ名を削除する
				SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder)editText.getText();
				editor =pref.edit();
				// An empty entry deletes the key instead of storing an empty name; any other text
				// is saved as entered, without trimming.
				if("".equals(spannableStringBuilder.toString())) {
					editor.remove("keygroupname"+(index+1));
				}
				else {
					editor.putString("keygroupname" + (index + 1), editText.getText().toString());
				}
				editor.commit();
			}
		});
		builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.show();

		//キーボードを出現させる為にタイマーを0.2秒でセットする
		timer.schedule(showKeyboardTask, 200);
	}


	/**
	 * Asks for confirmation, checks that external storage is mounted, and then offers two formats.
	 * The old format copies the preferences file into the app's external Documents folder through
	 * filecopyout. The new format opens the system create-document picker and finishes in
	 * onActivityResult.
	 */
	private void backup()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.backup);
		builder.setMessage(R.string.backup_message);
		builder.setPositiveButton(R.string.setting_ok_button,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				//外部メディア(sdcard)がマウントされているかを確認する
				String status=Environment.getExternalStorageState();
				if(status.equals(Environment.MEDIA_MOUNTED)){

					final String[] items ={
						getString(R.string.backup_old_version),	//旧バージョン形式でバックアップ
						getString(R.string.backup_new_version)	//新形式でバックアップ
					};
					new AlertDialog.Builder(SettingsActivity.this)
						.setTitle(R.string.backup)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {	//旧形式でバックアップ

									//出力先の取得
									String output = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();	//バックアップファイルの出力先
									filecopyout(output);	//旧形式のファイルコピーを作成
								} else {	//新形式でバックアップ
									Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
									intent.addCategory(Intent.CATEGORY_OPENABLE);
									intent.setType("*/*");
									//日付の取得
									SimpleDateFormat format = new SimpleDateFormat("yyMMdd_HHmmss");
									Date date = new Date( System.currentTimeMillis() );

									// The suggested name is backup_name followed by a 13-character
									// yyMMdd_HHmmss stamp and .xml, so repeated backups get
									// different names unless made within the same second.
									intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.backup_name) + format.format(date) + ".xml");
									startActivityForResult(intent, CREATE_DOCUMENT);
								}
							}
						})
						.show();
				}else{
					missingSdCard();
				}

			}
		});
		builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	/**
	 * Asks for confirmation and then offers two formats. The old format reads the fixed backup
	 * file name from the app's external Documents folder through filecopyin. The new format opens
	 * the open-document picker, which is handled in onActivityResult.
	 */
	private void restore()
	{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(R.string.restore);
		builder.setMessage(R.string.restore_message);
		builder.setPositiveButton(R.string.setting_ok_button,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				//外部メディア(sdcard)からのリストア
				final String[] itemsrestore ={
					getString(R.string.restore_old_version),	//旧バージョン形式データをリストア
					getString(R.string.restore_new_version)	//新形式データをリストア
				};
				new AlertDialog.Builder(SettingsActivity.this)
					.setTitle(R.string.restore)
					.setItems(itemsrestore, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) {	//旧形式からのリストア

								//取り込みファイルの取得
								String input = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() + "/";	//バックアップファイルの検索場所

								filecopyin(input);	//旧形式のファイルからリストア
							} else {	//新形式からのリストア
								Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
								intent.addCategory(Intent.CATEGORY_OPENABLE);
								intent.setType("*/*");
								startActivityForResult(intent, OPEN_DOCUMENT);
							}
						}
					})
					.show();

			}
		});
		builder.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();

	}

	/*
	 * ファイルの出力
	 * */
	private void filecopyout(String outputfilepath)
	{
		FileChannel inChannel = null;
		FileChannel outChannel = null;

		// The source is the shared_prefs file one level above the files directory, named with the
		// package name followed by original_file_name.
		File prefsFile= new File(getFilesDir(),"../shared_prefs/"+getPackageName()+getString(R.string.original_file_name));
		SdLog.put(SettingsActivity.this, "outputfilepath : "+outputfilepath);
		try
		{
			//出力
			FileInputStream fis=new FileInputStream(prefsFile);
			inChannel=fis.getChannel();

			String backupfilename = getString(R.string.backup_file_name);	//バックアップファイルの出力名称
			File oufile = new File(outputfilepath, backupfilename);
			FileOutputStream fos=new FileOutputStream(oufile);

			outChannel=fos.getChannel();
			// Copies the whole file from position 0 through the two channels.
			inChannel.transferTo(0, inChannel.size(), outChannel);

			inChannel.close();
			outChannel.close();
			fis.close();
			fos.close();
			// The success dialog is shown only after both channels and streams have been closed.
			successbackupdialog();
		}
		catch(FileNotFoundException e)
		{

			// When the first source or target cannot be opened, a second source path is built from
			// the apps_path_so02c resource and the package name; the output name stays the same.
			try
			{
				String originalfilename = getString(R.string.apps_path_so02c,getPackageName())
					+ getPackageName() + getString(R.string.original_file_name);
				File infile = new File(originalfilename);

				FileInputStream fis=new FileInputStream(infile);
				inChannel=fis.getChannel();

				String backupfilename = getString(R.string.backup_file_name);	//バックアップファイルの出力名称
				File oufile = new File(outputfilepath, backupfilename);

				FileOutputStream fos=new FileOutputStream(oufile);
				outChannel=fos.getChannel();
				inChannel.transferTo(0, inChannel.size(), outChannel);

				inChannel.close();
				outChannel.close();
				fis.close();
				fos.close();
				successbackupdialog();
			}
			catch(FileNotFoundException e2)
			{
				e2.printStackTrace();
				SdLog.put(SettingsActivity.this, "FileNotFoundException"+e.toString());
				failbackupdialog();
			}
			catch(IOException e2)
			{
				e2.printStackTrace();
				SdLog.put(SettingsActivity.this, "IOException "+e.toString());
				failbackupdialog();
			}
		}
		catch(IOException e)
		{

			e.printStackTrace();
			SdLog.put(SettingsActivity.this, "IOException "+e.toString());
			failbackupdialog();
		}
		finally
		{
			// Closes the channels again in case an exception left them open; closing a FileChannel
			// that is already closed has no effect.
			if(inChannel != null)
			{
				try {
					inChannel.close();
				}catch(IOException e2){

				}
			}
			if(outChannel != null)
			{
				try{
					outChannel.close();
				}catch(IOException e2){

				}
			}
		}
	}

	/*
	 *
	 * ファイルの読み込み
	 * */
	private void filecopyin(String inputfilepath)
	{

		// Overwrites the app's shared_prefs file with the old-format backup. Alarms are disabled
		// before the file is replaced and rescheduled from it afterwards with
		// UPDATE_ALARM_FROM_BOOT, and then the success dialog offers to end the process.
		FileChannel inChannel = null;
		FileChannel outChannel = null;

		//ファイルを上書きする前にアラームを停止する
		Alarms.desableAllalarms(getApplicationContext());


		try {
			//リストア
			Alarms.desableAllalarms(SettingsActivity.this);
			String originalfilename = inputfilepath + getString(R.string.backup_file_name);
			FileInputStream fis = new FileInputStream(originalfilename);
			inChannel=fis.getChannel();

			// The target is the shared_prefs folder beside the files directory, the same file
			// filecopyout reads.
			File outputfile= new File(
				getFilesDir().getParent() + "/shared_prefs/",
				getPackageName() + getString(R.string.original_file_name));

			SdLog.put(SettingsActivity.this, "inputfilepath : "+inputfilepath);
			FileOutputStream fos = new FileOutputStream(outputfile);
			outChannel=fos.getChannel();
			inChannel.transferTo(0, inChannel.size(), outChannel);

			inChannel.close();
			outChannel.close();
			fis.close();
			fos.close();
			Alarms.updateAllalarms(SettingsActivity.this, Alarms.UPDATE_ALARM_FROM_BOOT);
			successrestoredialog();
		}
		catch(FileNotFoundException e)
		{

			// When the first backup path or the target cannot be opened, the backup is read from
			// the external storage root plus sdcard_path and written into the folder named by
			// apps_path_so02c.
			try
			{
				//リストア
				Alarms.desableAllalarms(this);

				String originalfilename = Environment.getExternalStorageDirectory() + getString(R.string.sdcard_path)
					+ getString(R.string.backup_file_name);//バックアップファイルの検索場所
				FileInputStream fis=new FileInputStream(originalfilename);
				inChannel=fis.getChannel();

				String prefname = getString(R.string.apps_path_so02c,getPackageName());
				String outputfilename= getPackageName() + getString(R.string.original_file_name);
				File oufile = new File(prefname, outputfilename);

				FileOutputStream fos=new FileOutputStream(oufile);
				outChannel=fos.getChannel();
				inChannel.transferTo(0, inChannel.size(), outChannel);

				inChannel.close();
				outChannel.close();
				fis.close();
				fos.close();
				successrestoredialog();
			}
			catch(FileNotFoundException e2)
			{
				e2.printStackTrace();
				// A missing backup in the fallback location gets its own "not found" message,
				// separate from other I/O failures.
				notfindbackupfiledialog();
			}
			catch(IOException e2)
			{
				e2.printStackTrace();
				failrestoredialog();
			}
			finally
			{
				// This inner finally closes the channels opened by the fallback; the outer finally
				// repeats the close, which is harmless on closed channels.
				if(inChannel != null)
				{
					try {
						inChannel.close();
					}catch(IOException e2){

					}
				}
				if(outChannel != null)
				{
					try{
						outChannel.close();
					}catch(IOException e2){

					}
				}
			}

		}
		catch(IOException e)
		{
			e.printStackTrace();
			failrestoredialog();
		}
		finally
		{
			if(inChannel != null)
			{
				try {
					inChannel.close();
				}catch(IOException e2){

				}
			}
			if(outChannel != null)
			{
				try{
					outChannel.close();
				}catch(IOException e2){

				}
			}
		}

	}

	//SDカードが無い時のダイアログを出力
	private void missingSdCard(){
		// Shown by backup when external storage is not mounted.
		new AlertDialog.Builder(this)
			.setTitle(R.string.need_sdcard_title)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setMessage(R.string.need_sdcard)
			.setPositiveButton("OK",null)
			.show();
	}
	//バックアップが正常に終了した時のダイアログを出力
	private void successbackupdialog(){
		new AlertDialog.Builder(this)
			.setTitle(R.string.success_backup_title)
			.setMessage(R.string.success_backup_message)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton("OK",null)
			.show();
	}
	//バックアップに失敗した時のダイアログを出力
	private void failbackupdialog(){
		new AlertDialog.Builder(this)
			.setTitle(R.string.fail_backup_title)
			.setMessage(R.string.fail_backup_message)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("OK",null)
			.show();
	}
	//リストアが正常に終了した時のダイアログを出力
	private void successrestoredialog(){
		new AlertDialog.Builder(this)
			.setTitle(R.string.success_restore_title)
			.setMessage(R.string.success_restore_message)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton(R.string.setting_ok_button, new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {
					// Ending the process discards its in-memory SharedPreferences cache, which
					// still holds the values from before the file was overwritten; the next launch
					// reads the restored file.
					android.os.Process.killProcess(android.os.Process.myPid());
				}

			})
			.show();
	}
	//リストアに失敗した時のダイアログを出力
	private void failrestoredialog(){
		new AlertDialog.Builder(this)
			.setTitle(R.string.fail_restore_title)
			.setMessage(R.string.fail_restore_message)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("OK",null)
			.show();
	}
	//リストアするファイルが無い場合のダイアログを出力
	private void notfindbackupfiledialog(){
		new AlertDialog.Builder(this)
			.setTitle(R.string.fail_restore_title)
			.setMessage(R.string.cannot_find_backupfile_message)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("OK",null)
			.show();
	}

	//オプションメニューを作成
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Keeps the superclass result and adds a single item with id MENU_ID1, handled in
		// onOptionsItemSelected.
		boolean result_super = super.onCreateOptionsMenu(menu);

		//メニュー項目の追加をする
		menu.add(0,MENU_ID1,0,R.string.additional_settings)
			.setIcon(android.R.drawable.ic_menu_manage);


		return result_super;
	}

	//オプションメニューが選択され時に呼ばれる
	@Override
	public boolean onOptionsItemSelected(MenuItem menuitem){
		switch(menuitem.getItemId()){
			case MENU_ID1:
				Intent intent = new Intent(getApplicationContext(), AddSettingsActivity.class);
				startActivity(intent);
				return true;
			case android.R.id.home:

				// The up arrow enabled in onCreate lands here and simply closes the screen.
				finish();	//アクティビティが終了する
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(menuitem);
	}
	// 権限チェック
	private boolean checkPermission() {
		// Android 13未満で書き込み権限が許可されていない場合
		if (Build.VERSION.SDK_INT < 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
			!= PackageManager.PERMISSION_GRANTED) {
				// 許可されていない場合、許可を求めるダイアログを表示
				ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE);
				// true means a request is now pending and the caller must wait for
				// onRequestPermissionsResult; false means the permission is granted or, from API
				// 33 on, never asked for, so the caller proceeds. For example, on API 30 without
				// the write permission it returns true.
				return true;
		}
		return false;
	}

	// 許可ダイアログの選択結果の受け取り
	@Override
	public void onRequestPermissionsResult(int requestCode,
		String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
			grantResults);
		// An empty results array, such as an interrupted request, is ignored entirely.
		if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0) {

			if (checkGrantResults(grantResults)) {
				// Resumes backup or restore; value 2 (logging) needs nothing more because the
				// checkbox was already stored as on.
				switch(settingPrefInt)
				{
					case 0:
						backup();
						break;
					case 1:
						restore();
						break;
				}
			} else {
				// 許可されなかった時の処理
				if (ActivityCompat.shouldShowRequestPermissionRationale(
					this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// ダイアログで許可を促す
					new AlertDialog.Builder(this)
						.setTitle(R.string.need_permission_title)
						.setMessage(getString(R.string.cant_use_without_permission))
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which
							) {

								// After a refusal that still allows asking again, OK only reverts
								// the log checkbox when logging made the request; a refused backup
								// or restore is simply dropped.
								if (settingPrefInt == 2) {
									// ログ出力のチェックボックスを有効にするところだった場合
									mEnableLogPref.setChecked(false);

									editor=pref.edit();
									editor.putBoolean("keyenablelogout", false);
									editor.commit();
								}
							}
						})
						.show();
					return;
				} else {
					// 次からチェックしない場合のダイアログ
					new AlertDialog.Builder(this)
						.setTitle(R.string.need_permission_title)
						.setMessage(R.string.need_permission_message)
						.setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// アプリ情報管理に遷移してもらう
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
								// After a permanent refusal, opens this app's details page in a
								// new task, where the permission can be granted by hand.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);

							}
						})
						.setNegativeButton(R.string.setting_cancel_button, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel reverts the log checkbox in the same way as the rationale
								// dialog.
								if (settingPrefInt == 2) {
									// ログ出力のチェックボックスを有効にするところだった場合
									mEnableLogPref.setChecked(false);

									editor = pref.edit();
									editor.putBoolean("keyenablelogout", false);
									editor.commit();
								}

							}
						})
						.show();
				}
			}
		}
	}

	// 権限全てOK
	public static boolean checkGrantResults(int[] grantResults) {
		// Throws on an empty array; the only caller here checks the length first. A single denial
		// is enough to return false, so {GRANTED, DENIED} gives false.
		if (grantResults.length == 0) {
			throw new IllegalArgumentException("grantResults is empty");
		}

		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}

	/*
	   ファイルの出力
	   アクティビティの結果受取り
	*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		// Handles both document pickers. Each condition chain tests RESULT_OK before calling
		// getData, so a cancelled picker never reaches getData.
		super.onActivityResult(requestCode, resultCode, resultData);

		InputStream inputStream = null;
		OutputStream outputStream = null;

		//バックアップファイルの取得
		if((requestCode == CREATE_DOCUMENT)
			&& (resultCode == RESULT_OK)
			&& (resultData.getData() != null)) {
			Uri outputfilepath = resultData.getData();
			// The same shared_prefs file that filecopyout reads.
			File prefsFile= new File(getFilesDir(),"../shared_prefs/"+getPackageName()+getString(R.string.original_file_name));
			SdLog.put(SettingsActivity.this, "outputfilepath : "+outputfilepath);
			inputStream = null;
			outputStream = null;
			try {
				//出力
				inputStream = new FileInputStream(prefsFile);
				outputStream = getContentResolver().openOutputStream(outputfilepath);
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream; a
				// 2500-byte file takes three writes of 1024, 1024 and 452.
				byte[] buf = new byte[1024];
				int size;
				while( (size = inputStream.read(buf)) > 0){
					outputStream.write(buf, 0, size);
				}
				successbackupdialog();
			}catch (FileNotFoundException e){
				e.printStackTrace();
				SdLog.put(SettingsActivity.this, "FileNotFoundException "+e.toString());
				failbackupdialog();
			}catch (IOException e){
				e.printStackTrace();
				SdLog.put(SettingsActivity.this, "IOException "+e.toString());
				failbackupdialog();
			}finally {
				// Each stream is closed in its own try, so a failure closing one does not skip the
				// other.
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				}catch (IOException e){
					e.printStackTrace();
				}
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				}catch (IOException e){
					e.printStackTrace();
				}
			}
		}

		//リストアのファイルの取得
		if((requestCode == OPEN_DOCUMENT)
			&& (resultCode == RESULT_OK)
			&& (resultData.getData() != null)) {
			Uri restoreUri = resultData.getData();
			File outputfile= new File(getFilesDir(),"../shared_prefs/"+getPackageName()+getString(R.string.original_file_name));
			SdLog.put(SettingsActivity.this, "outputfilepath : "+restoreUri);
			inputStream = null;
			outputStream = null;
			try {
				// 読み込み
				//ファイルを上書きする前にアラームを停止する
				Alarms.desableAllalarms(SettingsActivity.this);

				inputStream = getContentResolver().openInputStream(restoreUri);

				outputStream = new FileOutputStream(outputfile);
				byte[] buf = new byte[1024];
				int size;
				while( (size = inputStream.read(buf)) > 0){
					outputStream.write(buf, 0, size);
				}
				Alarms.updateAllalarms(SettingsActivity.this, Alarms.UPDATE_ALARM_FROM_BOOT);
				// Success leads to the dialog whose OK ends the process, so the restored values
				// are read on the next launch.
				successrestoredialog();
			}catch (FileNotFoundException e){
				e.printStackTrace();
				SdLog.put(SettingsActivity.this, "FileNotFoundException "+e.toString());
				failrestoredialog();
			}catch (IOException e){
				e.printStackTrace();
				SdLog.put(SettingsActivity.this, "IOException "+e.toString());
				failrestoredialog();
			}finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				}catch (IOException e){
					e.printStackTrace();
				}
				try {
					if (outputStream != null) {
						outputStream.close();
					}
				}catch (IOException e){
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Label, drawable id and launch action for one icon choice; toString returns the label, which
	 * ArrayAdapter shows as the row text.
	 */
	public static class ListItem {
		public final String text;
		public final int icon;
		public final String action;
		/**
		 * icon arrives as an Integer and is unboxed into the int field; 0 is used for the entry
		 * without an icon.
		 */
		public ListItem(String text, Integer icon, String action)
		{
			this.text = text;
			this.icon = icon;
			this.action = action;
		}
		@Override
		public String toString()
		{
			return text;
		}
		public int getIcon()
		{
			return icon;
		}
		public String getAction() {
			return action;
		}
	}

	/**
	 * Uses the platform select_dialog_item row and adds each item's icon to the left of its label.
	 */
	public static class ListAdapter extends ArrayAdapter<ListItem>
	{
		private Context mContext;
		public ListAdapter(Context context, ListItem[] items)
		{
			super(context, android.R.layout.select_dialog_item, android.R.id.text1, items);
			mContext = context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ListItem item = getItem(position);
			View view = super.getView(position, convertView, parent);
			TextView textView = (TextView)view.findViewById(android.R.id.text1);
			// A resource id of 0 shows no drawable, which is how the default widget entry appears
			// without an icon.
			textView.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
			// 20 dp converted to pixels and rounded: density 2.0 gives 40.5, stored as 40 px, and
			// density 3.0 gives 60.5, stored as 60 px.
			textView.setCompoundDrawablePadding((int)(20 * mContext.getResources().getDisplayMetrics().density + 0.5f));
			return view;
		}
	}

}
