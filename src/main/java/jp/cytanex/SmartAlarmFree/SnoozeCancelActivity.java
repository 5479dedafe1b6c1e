/*
 * Shows the check a user must pass before a snoozed alarm is stopped, picked by the per-alarm
 * "keystopbutton" preference. onCreate reads the alarm ID from the launching intent and schedules
 * a timer that closes the screen one second before the stored alarm time. It then shows either a
 * plain confirm dialog (mode 1) or, for modes 2–13, createNumberDialog; any other value matches no
 * case and shows no dialog. createNumberDialog asks a number or arithmetic question and checks the
 * typed answer; a wrong answer, a further question or "another problem" each builds a fresh dialog
 * by calling it again. stopAlarm and cancelDialog both cancel timer2 and finish, and onDestroy
 * cancels timer.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SnoozeCancelActivity extends Activity{

	/**
	 * Used as a suffix for the per-alarm preference keys, and parsed with Integer.parseInt as the
	 * notification ID in stopAlarm, so it must hold a decimal number.
	 */
	private String alarmID;
	private NotificationManager mNotificationManager;

	private SharedPreferences pref;
	/**
	 * Auto-close timer set in onCreate; cancelled in onDestroy so a pending finish cannot fire
	 * after the activity is gone.
	 */
	private Timer timer;
	/**
	 * Replaced on every createNumberDialog call; runs at most one keyboard-showing task and is
	 * nulled by stopAlarm and cancelDialog. Mode 1 never creates it.
	 */
	private Timer timer2;
	/**
	 * Stop mode as a numeric string; every switch parses it with Integer.parseInt, so a
	 * non-numeric stored value throws NumberFormatException.
	 */
	private String stopbutton;
	private SharedPreferences.Editor editor;
	/**
	 * 1-based number of the question being asked in multi-question modes; kept across wrong
	 * answers and "another problem", raised only after a correct answer, and shown in the header
	 * text.
	 */
	private int mathProbremsStop = 1;
	/**
	 * Expected answer of the question on screen; overwritten each time createNumberDialog builds a
	 * new question.
	 */
	private int number;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		pref = PreferenceManager.getDefaultSharedPreferences(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// SnoozeNotificationReceiver puts this extra as a String, which the cast relies on.
		alarmID = (String)bundle.get("alarmid");

		stopbutton = pref.getString("keystopbutton"+alarmID ,"0");  //どれかが入っていなければ0を代入

		//ActionBar アクションバーの処理
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);

		final Long alarmTime =pref.getLong("keyTime"+alarmID,0);
		// Example: with the alarm 10,000 ms away, delay is 9,000 ms. A past time or the default 0
		// gives a negative delay, so no auto-close is scheduled.
		long delay = (alarmTime - System.currentTimeMillis()) -1000;  //アラーム時刻の1秒前

		//指定秒数たつと自動的に画面を閉じる
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				finish();
			}
		};

		timer = new Timer();
		// Timer.schedule throws IllegalArgumentException for a negative delay, so only positive
		// delays are scheduled.
		if(delay!=0 && 0<delay){
			timer.schedule(task, delay);
		}


		switch(Integer.parseInt(stopbutton)){

		//普通のアラーム停止
		case 1:
			// Mode 1: a yes/no dialog where the positive button stops the alarm and the negative
			// one only closes the screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(SnoozeCancelActivity.this);
			builder.setTitle(R.string.alarm_stop_title);
			builder.setMessage(R.string.alarm_stop_message);
			builder.setIcon(R.drawable.ic_launcher_midiam);
			builder.setPositiveButton(
					R.string.positive_button_message,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							stopAlarm();
						}
					});
			builder.setNegativeButton(
					R.string.negative_button_message,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancelDialog();
						}
					});
			// Consuming the back key keeps the dialog from being dismissed by it, leaving the two
			// buttons as the way out.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				{
					if(keyCode == KeyEvent.KEYCODE_BACK)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			});
			builder.show();
			break;

			//計算系
		case 2:  //数字一致
		case 3:  //計算問題
		case 4:  //計算問題
		case 5:  //計算問題

		case 6:  //計算問題（3問）
		case 7:  //計算問題（3問）
		case 8:  //計算問題（3問）

		case 9:  //計算問題（5問）
		case 10:  //計算問題（5問）
		case 11:  //計算問題（5問）

		case 12:  //数字入力一致（3問）
		case 13:  //数字入力一致（5問）
			// An empty message means no wrong-answer text is put above the instructions.
			createNumberDialog("");
			break;
		}//switchの終焉

		// The window background colour is composed from the four colour fields of
		// CreateBackGround.
		CreateBackGround backColor = new CreateBackGround(this);
		int alphaColor = backColor.alphaColor;
		int redColor = backColor.redColor;
		int greenColor = backColor.greenColor;
		int brueColor = backColor.brueColor;
		ColorDrawable back = new ColorDrawable(Color.argb(alphaColor,redColor,greenColor,brueColor));
		getWindow().setBackgroundDrawable(back);
	}

	//計算のダイアログ
	private void createNumberDialog(String messege){
		// Builds and shows a new AlertDialog on each call, so the question, the header and the
		// digit pad are rebuilt every time. A non-empty messege (the previous wrong-answer text)
		// is placed above the instructions. Whether the on-screen digit pad or the soft keyboard
		// is used comes from the "USE_TENKEY" preference, which the toggle button rewrites.
		final EditText editText = new EditText(this);
		editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER); //数字入力の強制
		editText.setMaxLines(1);  //1行に制限
		editText.setTextSize(40);
		editText.setGravity(Gravity.CENTER);
		editText.requestFocus();
		//キーボードの表示
		timer2 = new Timer();
		//キーボード管理
		final InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		//ハンドラの生成
		final Handler handler = new Handler();

		//タイマータスクの生成
		TimerTask task2 = new TimerTask() {
			// The timer fires on its own thread, so the keyboard call is posted through handler,
			// which was created on the UI thread this method runs on.
			@Override
			public void run() {
				//タイマースレッドからのViewクラスへのアクセスないのでHandlerを使用する
				handler.post(new Runnable() {
					@Override
					public void run() {
						//キーボードの表示処理
						inputManager.showSoftInput(editText,0);
						// Cancelling after the single run lets the timer's thread end; a later
						// call to this method creates a new timer2.
						timer2.cancel();
						timer2.purge();
					}
				});
			}
		};

		//EditTextにフォーカスがあたった時にキーボードの表示と非表示を自動的に行う
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Shows the keyboard when the field gains focus and hides it when focus leaves.
				if (hasFocus) {
					inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
				} else {
					inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);}
			}
		});


		//テキストビューの作成
		Random random = new Random();
		TextView textView = new TextView(this);
		switch(Integer.parseInt(stopbutton)){

		case 2:  //4桁の数字
		case 12:  //4桁の数字
		case 13:  //4桁の数字
			// nextInt(9000) yields 0–8999, so the number is always four digits, 1000–9999.
			number = random.nextInt(9000)+1000; //答えを求める
			textView.setText(String.valueOf(number));
			break;

			//二ケタ計算のランダムな出題
		case 3:
		case 6:
		case 9:
			// 0–3 picks +, −, × or ÷ with operands 1–10. Subtraction and division are built
			// backwards from the answer so it stays a positive integer: number 7, number2 4 gives
			// "11 − 4 =", and number 6, number2 3 gives "18 ÷ 3 =".
			int randomNumber = random.nextInt(4);
			if (randomNumber==0) {
				int number1 = random.nextInt(10) + 1;
				int number2 = random.nextInt(10) + 1;
				number = number1 + number2;   //答えを求める
				textView.setText(String.valueOf(number1) + getString(R.string.plus) + String.valueOf(number2) + getString(R.string.equal));
			} else if (randomNumber==1) {
				int number2 = random.nextInt(10) + 1;
				number = random.nextInt(10) + 1;   //答えを求める
				int number1 = number + number2;
				textView.setText(String.valueOf(number1) + getString(R.string.minus) + String.valueOf(number2) + getString(R.string.equal));
			} else if (randomNumber==2) {
				int number1 = random.nextInt(10) + 1;
				int number2 = random.nextInt(10) + 1;
				number = number1 * number2;   //答えを求める
				textView.setText(String.valueOf(number1) + getString(R.string.multiplication) + String.valueOf(number2) + getString(R.string.equal));
			} else {
				int number2 = random.nextInt(10) + 1;
				number = random.nextInt(10) + 1;   //答えを求める
				int number1 = number * number2;
				textView.setText(String.valueOf(number1) + getString(R.string.division) + String.valueOf(number2) + getString(R.string.equal));
			}
			break;

			//三ケタ計算のランダムな出題
		case 4:
		case 7:
		case 10:
			// Same scheme with + and − operands 1–100 and × and ÷ operands 1–20.
			int randomNumber2 = random.nextInt(4);
			if (randomNumber2==0) {
				int number1 = random.nextInt(100) + 1;
				int number2 = random.nextInt(100) + 1;
				number = number1 + number2;   //答えを求める
				textView.setText(String.valueOf(number1) + getString(R.string.plus) + String.valueOf(number2) + getString(R.string.equal));
			} else if (randomNumber2==1) {
				int number2 = random.nextInt(100) + 1;
				number = random.nextInt(100) + 1;   //答えを求める
				int number1 = number + number2;
				textView.setText(String.valueOf(number1) + getString(R.string.minus) + String.valueOf(number2) + getString(R.string.equal));
			} else if (randomNumber2==2) {
				int number1 = random.nextInt(20) + 1;
				int number2 = random.nextInt(20) + 1;
				number = number1 * number2;   //答えを求める
				textView.setText(String.valueOf(number1) + getString(R.string.multiplication) + String.valueOf(number2) + getString(R.string.equal));
			} else {
				int number2 = random.nextInt(20) + 1;
				number = random.nextInt(20) + 1;   //答えを求める
				int number1 = number * number2;
				textView.setText(String.valueOf(number1) + getString(R.string.division) + String.valueOf(number2) + getString(R.string.equal));
			}
			break;

			//4桁用
		case 5:
		case 8:
		case 11:
			// + and − use three operands of 1–1000; − again starts from the answer, e.g. number
			// 500, number2 200, number3 100 shows "800 − 200 − 100 =". × and ÷ use two operands of
			// 1–100.
			int randomNumber3 = random.nextInt(4);
			if (randomNumber3==0) {
				int number1 = random.nextInt(1000) + 1;
				int number2 = random.nextInt(1000) + 1;
				int number3 = random.nextInt(1000) + 1;
				number = number1 + number2 + number3;   //答えを求める
				textView.setText(String.valueOf(number1) + getString(R.string.plus) + String.valueOf(number2) + getString(R.string.plus) + String.valueOf(number3) + getString(R.string.equal));
			} else if(randomNumber3==1){
				int number2 = random.nextInt(1000) + 1;
				int number3 = random.nextInt(1000) + 1;
				number = random.nextInt(1000) + 1;   //答えを求める
				int number1 = number + number2 + number3;
				textView.setText(String.valueOf(number1) + getString(R.string.minus) + String.valueOf(number2) + getString(R.string.minus) + String.valueOf(number3) + getString(R.string.equal));
			} else if(randomNumber3==2){
				int number1 = random.nextInt(100) + 1;
				int number2 = random.nextInt(100) + 1;
				number = number1 * number2;   //答えを求める
				textView.setText(String.valueOf(number1) + getString(R.string.multiplication) + String.valueOf(number2) + getString(R.string.equal));
			} else {
				int number2 = random.nextInt(100) + 1;
				number = random.nextInt(100) + 1;   //答えを求める
				int number1 = number * number2;
				textView.setText(String.valueOf(number1) + getString(R.string.division) + String.valueOf(number2) + getString(R.string.equal));
			}
			break;
		}

		textView.setTextSize(40);
		textView.setGravity(Gravity.CENTER);

		//上部説明文章
		TextView textView2 = new TextView(this);
		String strings ="";
		//設定に応じて説明文の変更
		switch(Integer.parseInt(stopbutton)){
		case 2:  //数字一致
			strings = getString(R.string.alarm_stop_number_message);
			break;
		case 3: case 4: case 5:
			strings = getString(R.string.alarm_stop_question_message);
			break;
		case 6:case 7:case 8:
			strings = getString(R.string.alarm_stop_question_message_x3,mathProbremsStop);
			break;
		case 9:case 10:case 11:
			strings = getString(R.string.alarm_stop_question_message_x5,mathProbremsStop);
			break;
		case 12:
			strings = getString(R.string.alarm_stop_number_message_x3,mathProbremsStop);
			break;
		case 13:
			strings = getString(R.string.alarm_stop_number_message_x5,mathProbremsStop);
			break;
		}

		//間違えた後はメッセージを前に追加
		if("".equals(messege)){
			textView2.setText(strings);
		}else{
			// The wrong-answer text goes first, then a blank line, then the instructions.
			messege += "\n\n"+strings;
			textView2.setText(messege);
		}

		textView2.setTextSize(20);
		textView2.setPadding(20, 0, 20, 0);


		//メインのレイアウト
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		//subレイアウト
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		//追加
		layout.addView(textView2);
		layout.addView(textView);
		layout.addView(editText);
		//ボタンの追加 キーボード or テンキーの選択ボタン
		final Button keybutton = new Button(this);
		keybutton.setTextSize(16);
		layout.addView(keybutton);

		//ボタンを均等幅にするために追加
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT );
		// One LayoutParams object with weight 1 is shared by every row; with weightSum 5 each
		// digit button takes a fifth of the row, and with 2 each lower button takes half.
		layoutParams.weight = 1;

		//テンキー用ボタン
		float dpi_scale = getResources().getDisplayMetrics().density;//定義されている倍率//ボタン間隔設定

		//1行目用のボタン作成
		final Button button1 = new Button(this);
		tenKeyButtonSet(editText,button1,"1");
		button1.setPadding(12, 8, 12, 20);
		button1.setHeight((int)(80 * dpi_scale + 0.5f));  //bottonの高さ(dpからpixcelに)
		// This runs after tenKeyButtonSet, so size 40 replaces the 24 set there.
		button1.setTextSize(40);

		final Button button2 = new Button(this);
		tenKeyButtonSet(editText,button2,"2");
		button2.setPadding(12, 8, 12, 20);
		button2.setHeight((int)(80 * dpi_scale + 0.5f));  //bottonの高さ(dpからpixcelに)
		button2.setTextSize(40);

		final Button button3 = new Button(this);
		tenKeyButtonSet(editText,button3,"3");
		button3.setPadding(12, 8, 12, 20);
		button3.setHeight((int)(80 * dpi_scale + 0.5f));  //bottonの高さ(dpからpixcelに)
		button3.setTextSize(40);

		final Button button4 = new Button(this);
		tenKeyButtonSet(editText,button4,"4");
		button4.setPadding(12, 8, 12, 20);
		button4.setHeight((int)(80 * dpi_scale + 0.5f));  //bottonの高さ(dpからpixcelに)
		button4.setTextSize(40);

		final Button button5 = new Button(this);
		tenKeyButtonSet(editText,button5,"5");
		button5.setPadding(12, 8, 12, 20);
		button5.setHeight((int)(80 * dpi_scale + 0.5f));  //bottonの高さ(dpからpixcelに)
		button5.setTextSize(40);

		//ボタンを横に表示するためにLinearLayout作り配置
		LinearLayout mainLayout2 = new LinearLayout(this);
		mainLayout2.setOrientation(LinearLayout.HORIZONTAL);//←これ横表示
		mainLayout2.setGravity(Gravity.CENTER);
		mainLayout2.setWeightSum(5);//weightSumを5にしておく
		mainLayout2.addView(button1,layoutParams);
		mainLayout2.addView(button2,layoutParams);
		mainLayout2.addView(button3,layoutParams);
		mainLayout2.addView(button4,layoutParams);
		mainLayout2.addView(button5,layoutParams);

		//2行目のボタン作成
		final Button button6 = new Button(this);
		tenKeyButtonSet(editText,button6,"6");
		button6.setPadding(12, 8, 12, 20);
		button6.setHeight((int)(80 * dpi_scale + 0.5f));  //bottonの高さ(dpからpixcelに)
		button6.setTextSize(40);

		final Button button7 = new Button(this);
		tenKeyButtonSet(editText,button7,"7");
		button7.setPadding(12, 8, 12, 20);
		button7.setHeight((int)(80 * dpi_scale + 0.5f));  //bottonの高さ(dpからpixcelに)
		button7.setTextSize(40);

		final Button button8 = new Button(this);
		tenKeyButtonSet(editText,button8,"8");
		button8.setPadding(12, 8, 12, 20);
		button8.setHeight((int)(80 * dpi_scale + 0.5f));  //bottonの高さ(dpからpixcelに)
		button8.setTextSize(40);

		final Button button9 = new Button(this);
		tenKeyButtonSet(editText,button9,"9");
		button9.setPadding(12, 8, 12, 20);
		button9.setHeight((int)(80 * dpi_scale + 0.5f));  //bottonの高さ(dpからpixcelに)
		button9.setTextSize(40);

		final Button button10 = new Button(this);
		tenKeyButtonSet(editText,button10,"0");
		button10.setPadding(12, 8, 12, 20);
		button10.setHeight((int)(80 * dpi_scale + 0.5f));  //bottonの高さ(dpからpixcelに)
		button10.setTextSize(40);

		//ボタンを横に表示するためにLinearLayout配置
		LinearLayout mainLayout3 = new LinearLayout(this);
		mainLayout3.setOrientation(LinearLayout.HORIZONTAL);//←これ横表示
		mainLayout3.setGravity(Gravity.CENTER);
		mainLayout3.setWeightSum(5);//weightSumを5にしておく
		mainLayout3.addView(button6,layoutParams);
		mainLayout3.addView(button7,layoutParams);
		mainLayout3.addView(button8,layoutParams);
		mainLayout3.addView(button9,layoutParams);
		mainLayout3.addView(button10,layoutParams);

		//クリアボタンの追加（1文字削除）
		Button button0 = new Button(this);
		button0.setText(R.string.clear);
		button0.setTextSize(16);
		button0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String edit = editText.getText().toString();
				if(edit.length()>0){
					// Removes the last typed digit, then moves the cursor back to the end of the
					// shortened text.
					editText.setText(edit.substring(0, edit.length()-1));
					editText.setSelection(editText.getText().length());
				}
			}
		});

		//長押しで全て削除
		button0.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				editText.setText("");
				// Returning true marks the long press as handled, so the click that deletes one
				// character does not also run.
				return true;
			}
		});

		//別の問題ボタン
		Button button11 = new Button(this);
		button11.setText(R.string.another_problem);
		button11.setTextSize(16);

		//ボタンを横に表示するためにLinearLayout配置
		LinearLayout mainLayout4 = new LinearLayout(this);
		mainLayout4.setOrientation(LinearLayout.HORIZONTAL);//←これ横表示
		mainLayout4.setGravity(Gravity.CENTER);
		mainLayout4.setWeightSum(2);//weightSumを2にしておく
		mainLayout4.addView(button0,layoutParams);
		mainLayout4.addView(button11,layoutParams);


		//AlertDialogの実現
		mainLayout.addView(layout);
		// The pad rows are added only in digit-pad mode; the toggle button's label names the mode
		// it would switch to.
		if(pref.getBoolean("USE_TENKEY", false)){
			mainLayout.addView(mainLayout2);
			mainLayout.addView(mainLayout3);
			mainLayout.addView(mainLayout4);
			keybutton.setText(R.string.use_keyboard);
		}else{
			keybutton.setText(R.string.use_tenkey);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(SnoozeCancelActivity.this);

		// Wrapping the content in a ScrollView lets it scroll when it is taller than the dialog.
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(mainLayout);
		builder.setView(scrollView);

		builder.setTitle(R.string.alarm_stop_title);
		builder.setIcon(R.drawable.ic_launcher_midiam);
		builder.setPositiveButton(
				R.string.setting_ok_button,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//入力した文字列を取得
						inputManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
						SpannableStringBuilder answerInput = (SpannableStringBuilder)editText.getText();

						// The answer must match the decimal form exactly: for number 7, "07"
						// counts as wrong. AlertDialog closes itself after a button click, so
						// every follow-up dialog replaces this one.
						if(String.valueOf(number).equals(answerInput.toString())){
							switch(Integer.parseInt(stopbutton)){
							case 2: case 3: case 4: case 5:
								stopAlarm();
								break;
							// The counter starts at 1, so correct answers to questions 1 and 2
							// raise it to 3 and the third correct answer stops the alarm; the
							// five-question modes work the same way up to 5.
							case 6: case 7: case 8: case 12:
								if(3 <= mathProbremsStop){ //3問正解したら
									stopAlarm();
								}else{
									mathProbremsStop++;    //mathProbremsStopを3回回すためのカウント
									createNumberDialog("");
								}
								break;
							case 9: case 10: case 11: case 13:
								if(5 <= mathProbremsStop){ //5問正解したら
									stopAlarm();
								}else{
									mathProbremsStop++;    //mathProbremsStopを5回回すためのカウント
									createNumberDialog("");
								}
								break;
							}
						}else{
							//間違えたときのメッセージを作成する
							String strings2 = "";
							switch(Integer.parseInt(stopbutton)){
							case 2: case 12: case 13:
								strings2 = getString(R.string.number_diff_message);
								break;
							case 3: case 4: case 5:
								strings2 = getString(R.string.question_diff_message,number);
								break;
							case 6: case 7: case 8: case 9: case 10: case 11:
								strings2 = getString(R.string.question_diff_message,number);
								break;
							}
							editText.setText("");
							Toast toast = Toast.makeText(SnoozeCancelActivity.this,strings2,Toast.LENGTH_LONG);
							toast.show();
							createNumberDialog(strings2);
						}
					}
				});

		builder.setNegativeButton(
				R.string.setting_cancel_button,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						inputManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
						cancelDialog();
					}
				});


		// The back key is consumed here too, so only the dialog's buttons close it.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				if(keyCode == KeyEvent.KEYCODE_BACK)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
		});


		// create is used so that the toggle and "another problem" listeners below can keep the
		// dialog reference.
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();

		//タイマーイベントの設定
		if(pref.getBoolean("USE_TENKEY", false)){
			;
		}else{
			// In keyboard mode the soft keyboard is shown 200 ms after the dialog, through task2.
			timer2.schedule(task2, 200);
		}

		keybutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//キーボードとテンキーの切り替え
				if(pref.getBoolean("USE_TENKEY", false)){

					mainLayout.removeView(mainLayout2);
					mainLayout.removeView(mainLayout3);
					mainLayout.removeView(mainLayout4);
					inputManager.showSoftInput(editText,InputMethodManager.SHOW_FORCED);
					editor = pref.edit();
					editor.remove("USE_TENKEY");
					editor.commit();
					keybutton.setText(R.string.use_tenkey);
					alertDialog.show();

				}else{
					mainLayout.addView(mainLayout2);
					mainLayout.addView(mainLayout3);
					mainLayout.addView(mainLayout4);
					inputManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
					editor = pref.edit();
					editor.putBoolean("USE_TENKEY", true);
					editor.commit();
					keybutton.setText(R.string.use_keyboard);
					alertDialog.show();
				}
			}
		});


		//別の問題ボタンのイベント
		button11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Replaces the dialog with a new question; mathProbremsStop is left unchanged, so
				// progress in a multi-question mode is kept.
				alertDialog.cancel();
				createNumberDialog("");
			}
		});
	}

	//１０キー使用時のボタン作成
	private void tenKeyButtonSet(final EditText editText, Button button, final String text){
		// Each pad button appends its digit to the field and moves the cursor to the end.
		button.setText(text);
		button.setTextSize(24);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setText(editText.getText()+text);
				editText.setSelection(editText.getText().length());
			}
		});
	}

	//選択肢からアラームを止める
	private void stopAlarm(){

		Alarms.checkandsetNextAlert(this,alarmID);   //アラームを止めて次のアラームを計算
		SdLog.put(this, "alarmID:"+alarmID);

		// Clears the notification whose ID is the numeric alarmID.
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(Integer.parseInt(alarmID));

		Toast toast = Toast.makeText(SnoozeCancelActivity.this,getString(R.string.snooze_cancel_message), Toast.LENGTH_LONG);
		ToastMaster.setToast(toast);
		toast.show();
		// timer2 may be null here, because mode 1 never creates it.
		if(null != timer2){
			timer2.cancel();
			timer2.purge();
			timer2 = null;
		}
		finish();
	}


	private void cancelDialog(){
		// Closes the screen without stopping the alarm; the auto-close timer itself is stopped in
		// onDestroy.
		if(null != timer2){
			timer2.cancel();
			timer2.purge();
			timer2 = null;
		}
		finish();
	}

	//画面終了するときにタイマーを止める
	@Override
	public void onDestroy() {
		super.onDestroy();
		// timer is set in every onCreate run, so this cancels any pending auto-close.
		if(null != timer){
			timer.cancel();
			timer.purge();
		}
	}
}
