/*
 * Checks that Device.create reads the screen size, SIM operator and OS name from a Robolectric
 * context whose screen is fixed by the qualifiers below.
 */
package com.socdm.d.adgeneration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The qualifiers fix the emulated screen at 360 by 640 dp at xxhdpi, so the expected 360 and 640
 * show the sizes are in dp, not pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DeviceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createTakesASnapshotWithScreenInDpAndHyphenatedOperator() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("44010");
        Device device = Device.create(context);
        assertEquals(360, device.screenWidth);
        assertEquals(640, device.screenHeight);
        // The five-digit operator code is expected split after its third digit: 44010 becomes
        // 440-10.
        assertEquals("440-10", device.simOperator);
        assertEquals("Android", device.os);
    }

    @Test
    public void noSimOperatorStaysEmpty() {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("");
        // With no operator set, the test expects an empty string back with no hyphen added.
        assertEquals("", Device.create(context).simOperator);
    }
}
