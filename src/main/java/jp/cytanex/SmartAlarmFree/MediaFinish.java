/*
 * Process-wide static state shared between media playback and its readers: whether media has
 * finished, whether media is in use, and the current title and artist. setClear resets only the
 * two flags, clearTitle resets only the title, and the artist is never reset here.
 */
package jp.cytanex.SmartAlarmFree;

public class MediaFinish {
    static boolean isFinish = false;
    static boolean isUsing = false;
    static String artistName = "";
    static String mediaTitle = "";

    public static void setMediaFinish() {
        isFinish = true;
    }

    public static boolean getMediaFinish() {
        return isFinish;
    }

    public static void setUsing() {
        isUsing = true;
    }

    public static boolean getUsing() {
        return isUsing;
    }

    public static void setClear() {
        isFinish = false;
        isUsing = false;
    }

    public static void setMediaTitle(String title) {
        mediaTitle = title;
    }

    public static String getMediaTitle() {
        return mediaTitle;
    }

    public static void setArtistName(String artist) {
        artistName = artist;
    }

    public static String getArtistName() {
        return artistName;
    }

    public static void clearTitle() {
        mediaTitle = "";
    }
}
