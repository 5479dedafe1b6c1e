/*
 * Turns the stored text-colour setting, a numeric string under keysettingstextcolor, into a colour
 * and into whether that colour needs a shadow layer; both methods parse the same key.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.SharedPreferences;
import android.graphics.Color;

public class GetFontColor {

	/**
	 * A missing key reads as 0, and any number outside 1 to 8 gives white. A non-numeric string
	 * makes Integer.parseInt throw.
	 */
	public static int getFonfColor(SharedPreferences pref) {
		int frcolor = Color.WHITE;
	    final int fcolor = Integer.parseInt(pref.getString("keysettingstextcolor", "0"));
		switch (fcolor) {
	    case 1:
	    	frcolor = Color.BLACK;
	    	break;
	    case 2:
	    	frcolor = Color.MAGENTA;
	    	break;
	    case 3:
	    	frcolor = Color.RED;
	    	break;
	    case 4:
	    	frcolor = Color.GREEN;
	    	break;
	    case 5:
	    	frcolor = Color.BLUE;
	    	break;
	    case 6:
	    	frcolor = Color.CYAN;
	    	break;
	    case 7:
	    	frcolor = Color.rgb(255, 182, 229);
	    	break;
	    case 8:
	    	frcolor = Color.YELLOW;
	    	break;
	    default:
	    	frcolor = Color.WHITE;
	    	break;
	    }
		return frcolor;
	}

	/**
	 * Only choices 1, 2, 3 and 5 (black, magenta, red and blue) return true.
	 */
	public static boolean useShadowLayer(SharedPreferences pref) {
		boolean useShadow = false;
		final int fcolor = Integer.parseInt(pref.getString("keysettingstextcolor", "0"));
		switch (fcolor) {
	    case 1:
	    case 2:
	    case 3:
	    case 5:
	    	useShadow = true;
	    	break;
	    default:
	    	useShadow = false;
	    	break;
	    }
		return useShadow;
	}
}
