/*
 * Launches the app's launcher activity under Robolectric and saves a rendering of its first
 * screen. Two alarm entries are written to the default SharedPreferences first, so the screen has
 * saved data to show. The MAIN/LAUNCHER intent is then resolved within the app's own package, and
 * the activity found is built and taken through setup. Its decor view is drawn into a bitmap,
 * which is compressed to PNG. The only assertion is that the PNG file is not empty.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does, on Robolectric: the MAIN/LAUNCHER activity of the manifest,
 * with two sample alarms stored, and writes a picture of its first screen to target/start.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so both entries are in place before the activity reads
        // preferences; the second alarm has no keyenable2 entry.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("keyID1", "1").putBoolean("keyenable1", true).putInt("keyHour1", 6)
                .putInt("keyMinutes1", 45).putString("keylabel1", "Work").putInt("keyRepeat1", 0x1f)
                .putString("keyID2", "2").putInt("keyHour2", 9).putInt("keyMinutes2", 0)
                .putString("keylabel2", "Weekend run").putInt("keyRepeat2", 0x60).commit();

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        // setPackage keeps resolution to this app's own activities; a null from resolveActivity
        // would end the test here with a NullPointerException.
        ActivityInfo launcher = ctx.getPackageManager().resolveActivity(main, 0).activityInfo;
        main.setClassName(ctx, launcher.name);
        // Class.forName loads the resolved name, asSubclass throws if it is not an Activity, and
        // the same launcher intent is handed to the activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), main)
                .setup().get();

        View decor = activity.getWindow().getDecorView();
        // The decor view has a size only because setup() made the activity visible and laid it
        // out; the qualifiers give a 360x640 dp screen at xhdpi, a scale of 2, so 720x1280 pixels.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        decor.draw(new Canvas(picture));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
