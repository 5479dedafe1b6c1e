/*
 * Appends a time-stamped line to logs.txt in the app's external documents folder and echoes it to
 * logcat. It does this only when the user is unlocked and the "keyenablelogout" preference is on.
 * Each line is prefixed with its caller's method, file and line number. The mkdir_p helpers create
 * a directory path.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class SdLog {

	private static final String SDFILE = "/logs.txt";
	/**
	 * Reread from preferences on every put call, so it only holds the latest value.
	 */
	private static boolean enable;


	public static void put(Context context, String str){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// ロック解除前はストレージに書き込まない
			UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
			// A missing UserManager counts as locked, so nothing is logged.
			if (um == null || !um.isUserUnlocked()) {
				return;
			}

		}

		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

		enable = pref.getBoolean("keyenablelogout", false);


		if (!enable) return;

		Date date = new Date();
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.JAPAN);

		StackTraceElement[] stacktrace = new Throwable().getStackTrace();
		// Index 0 is put itself, so index 1 is its caller; a call from onStart gives a prefix like
		// onStart(Main.java:42).
		str = stacktrace[1].getMethodName() + "(" + stacktrace[1].getFileName() + ":" + stacktrace[1].getLineNumber() + ") " + str;

		FileOutputStream fos;
		BufferedWriter bw = null;
		try {
			File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
			if (dir == null) return;
			// True opens in append mode, so each call adds to the end of the file.
			fos = new FileOutputStream(dir.getPath()+SDFILE, true);
			bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// If opening failed, bw is null and this step and the close end in their catch blocks, so
		// no line is written or echoed.
		try {
			bw.append(dateFormat.format(date)+"\t"+str+"\n");
			Log.d("log",dateFormat.format(date)+"\t"+str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Returns true if it created the directories and false if the path was already a directory. It
	 * throws if mkdirs fails or the path is an existing non-directory.
	 */
	public static boolean mkdir_p(File path) throws IOException {
		if (!path.exists()) {
			if (!path.mkdirs()) {
				throw new IOException("File.mkdirs() failed.");
			}
			return true;
		} else if(!path.isDirectory()) {
			throw new IOException("Cannot create path. " + path.toString() + " already exists and is not a directory.");
		} else {
			return false;
		}
	}

	public static boolean mkdir_p(String path) throws IOException {
		return mkdir_p(new File(path));
	}

}
