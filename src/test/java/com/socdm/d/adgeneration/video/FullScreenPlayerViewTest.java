/*
 * Shows the full-screen video ad over a built Activity and drives its close, replay and volume
 * controls, finding each control by its position in the view tree. Each test runs the main looper
 * after showing the view, so the work posted by the show call is done before any check. The tests
 * rely on this layout: child 0 holds the end credit, child 1 the close button and child 2 the two
 * volume icons.
 */
package com.socdm.d.adgeneration.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.socdm.d.adgeneration.video.vast.VastAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayerViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counts calls of the close callback passed to showFullScreenPlayerAd.
     */
    private int closed;

    @Test
    public void showCoversTheActivityAndCloseRemovesIt() {
        FullScreenPlayerView view = FullScreenPlayerView.showFullScreenPlayerAd(activity, new VastAd(), () -> closed++, null, null);
        // Runs the work the show call posted on the main looper before the view tree is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(content, view.getParent());

        // The close button is the first child of the view's second child, and the test expects an
        // image on it.
        ImageView close = (ImageView) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
        assertNotNull(close.getDrawable());
        close.performClick();
        // One click must both detach the view from the content frame and call the close callback
        // exactly once.
        assertNull(view.getParent());
        assertEquals(1, closed);
    }

    @Test
    public void endCreditShowsOnCompletionAndReplayHidesIt() {
        FullScreenPlayerView view = FullScreenPlayerView.showFullScreenPlayerAd(activity, new VastAd(), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup endCredit = (ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(1);
        // The test expects the end credit to be visible right after an empty VastAd is shown.
        assertEquals(View.VISIBLE, endCredit.getVisibility());

        ((ViewGroup) endCredit.getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first child of the end credit's first group must hide the end credit as
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, endCredit.getVisibility());
    }

    @Test
    public void volumeIconsFollowMuteAndUnmute() {
        FullScreenPlayerView view = FullScreenPlayerView.showFullScreenPlayerAd(activity, new VastAd(), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup volume = (ViewGroup) view.getChildAt(2);
        View soundOn = volume.getChildAt(0), soundOff = volume.getChildAt(1);

        // The two icons swap places: clicking the visible one hides it and shows the other, and a
        // second click swaps them back.
        soundOn.performClick();
        assertEquals(View.VISIBLE, soundOff.getVisibility());
        assertEquals(View.INVISIBLE, soundOn.getVisibility());
        soundOff.performClick();
        assertEquals(View.VISIBLE, soundOn.getVisibility());
        assertEquals(View.INVISIBLE, soundOff.getVisibility());
    }
}
