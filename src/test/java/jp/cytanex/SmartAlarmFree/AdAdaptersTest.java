/*
 * Checks the banner adapters used through mediation. Each must hand its listener one view during
 * the request itself. Both AMoAd adapters must add a legacy Google AdView once the main looper
 * runs. AdGeneAd must queue a retry only for an unnamed failure, and nothing after a pause. The
 * shared received list is cleared on each request, so counts start at zero.
 */
package jp.cytanex.SmartAlarmFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts.ADGErrorCode;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.AMoAdView;
import net.nend.android.NendAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<View> received = new ArrayList<>();

    /**
     * received::add serves as the listener. Exactly one view must arrive before requestBannerAd
     * returns, and that view is returned for type checks.
     */
    private View request(CustomEventBanner adapter, String serverParameter) {
        received.clear();
        adapter.requestBannerAd(received::add, activity, "label", serverParameter, AdSize.BANNER, null, null);
        assertEquals(1, received.size());
        return received.get(0);
    }

    @Test
    public void eachAdapterHandsItsListenerAViewAtOnce() {
        assertTrue(request(new AmoadAd(), null) instanceof AMoAdView);
        assertTrue(request(new EmptyAmoadAd(), null) instanceof AMoAdView);
        assertTrue(request(new ImobileAd(), null) instanceof FrameLayout);
        assertTrue(request(new EmptyImobileAd(), null) instanceof FrameLayout);
        assertTrue(request(new NendAd(), "1") instanceof NendAdView);
        // The nend view lies over a Google AdView in one frame.
        EmptyNendAd emptyNend = new EmptyNendAd();
        FrameLayout frame = (FrameLayout) request(emptyNend, "3");
        assertTrue(frame.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertTrue(frame.getChildAt(1) instanceof NendAdView);
        emptyNend.destroy();

        List<View> loaded = new ArrayList<>();
        // AdGeneAd takes the activity first and the listener second, unlike the CustomEventBanner
        // call in request, so it is called directly here. Its view is a frame whose first child is
        // an ADG.
        new AdGeneAd().requestBannerAd(activity, loaded::add, null, null, null, null);
        assertTrue(((FrameLayout) loaded.get(0)).getChildAt(0) instanceof ADG);
    }

    @Test
    public void emptyAmoadAdFallsBackToALegacyAdMobBanner() {
        // request has already checked for one view before the looper runs. After idling, a second
        // view must be there: a legacy com.google.ads AdView.
        for (CustomEventBanner adapter : new CustomEventBanner[] {new AmoadAd(), new EmptyAmoadAd()}) {
            request(adapter, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, received.size());
            assertTrue(received.get(1) instanceof com.google.ads.AdView);
        }
    }

    @Test
    public void adGeneRetriesOnlyOnUnnamedFailuresAndStopsOnPause() {
        AdGeneAd ad = new AdGeneAd();
        ad.requestBannerAd(activity, v -> { }, null, null, null, null);
        // Pausing cancels the pending load.
        ad.onPause();
        // An idle looper shows that the pause left nothing queued.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        // ad.new binds the listener to this adapter instance.
        AdGeneAd.AdListener listener = ad.new AdListener();
        // The three named codes must leave the looper idle. Only UNKNOWN must leave a retry
        // pending on it.
        for (ADGErrorCode code : new ADGErrorCode[] {ADGErrorCode.EXCEED_LIMIT, ADGErrorCode.NEED_CONNECTION, ADGErrorCode.NO_AD}) {
            listener.onFailedToReceiveAd(code);
            assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        }
        listener.onFailedToReceiveAd(ADGErrorCode.UNKNOWN);
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
