package jp.cytanex.SmartAlarmFree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * The window background chosen in the settings: keybackground is a preset of
 * backgroundcolor_Values, or "5" for the custom colour in keycustombackground; keytransmittance
 * gives the alpha. Each field is 0-255, for Color.argb.
 */
public class CreateBackGround {
	// Presets "0".."4": black, white, blue, pink, green
	private static final int[] PRESETS = {
			Color.rgb(0, 0, 0), Color.rgb(255, 255, 255), Color.rgb(30, 60, 140),
			Color.rgb(230, 120, 170), Color.rgb(40, 120, 60) };

	public int alphaColor;
	public int redColor;
	public int greenColor;
	public int brueColor;

	public CreateBackGround(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		String background = pref.getString("keybackground", "0");
		int color;
		if ("5".equals(background)) {
			color = pref.getInt("keycustombackground", 0);
		} else {
			int index = Integer.parseInt(background);
			color = PRESETS[index >= 0 && index < PRESETS.length ? index : 0];
		}
		redColor = Color.red(color);
		greenColor = Color.green(color);
		brueColor = Color.blue(color);
		// keytransmittance "0".."9": each step is 10% more transparent
		alphaColor = 255 * (10 - Integer.parseInt(pref.getString("keytransmittance", "3"))) / 10;
	}
}
