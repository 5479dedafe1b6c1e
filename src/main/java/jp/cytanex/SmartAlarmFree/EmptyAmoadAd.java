/*
 * Serves as a second AdMob mediation custom banner that matches AmoadAd step for step but uses a
 * different AdMob unit string for its fallback. requestBannerAd creates and configures an AMoAd
 * view, makes this object its callback and passes the view to the listener at once. A failed AMoAd
 * load retries once after 2000 ms on a Timer. An empty load replaces the view with an AdMob
 * banner. destroy cancels the timer and clears the callback and all stored fields.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.cyberagent.AMoAdView;
import jp.co.cyberagent.AdCallback;

public class EmptyAmoadAd implements CustomEventBanner,AdCallback{

	private AMoAdView amoadview;
	private Activity activity;
	private CustomEventBannerListener listener;
	private Timer retryTimer;
	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String serverParameter,
			AdSize adSize, MediationAdRequest mediationadreq, Object object) {
		this.activity = activity;
		this.listener = listener;
		amoadview = new AMoAdView(activity);
		amoadview.setSid("YOUR_AMOAD_SID");
		amoadview.setCallback(this);
		amoadview.setContentSizeIdentifier(0);
		amoadview.requestFreshAd();
		listener.onReceivedAd(amoadview);
	}

	@Override
	public void didFailToReceiveAdWithError() {
		if (amoadview == null) return;
		Timer timer =new Timer();
		retryTimer = timer;
		TimerTask task = new TimerTask(){
			public void run(){
				timer.cancel();
				timer.purge();
				// The field is read into a local once because destroy may set it to null between
				// the check and the call.
				AMoAdView view = amoadview;
				if (view != null) view.requestFreshAd();
			}
		};
		timer.schedule(task, 2000);
	}

	@Override
	public void didReceiveAd() {
	}

	@Override
	public void didReceiveEmptyAd() {
		// An empty AMoAd result makes this AdMob banner the ad handed to the listener, in place of
		// the AMoAd view given earlier.
		AdView adView = new AdView(activity, AdSize.BANNER, "YOUR_ADMOB_UNIT_ID_2");
		adView.loadAd(new AdRequest());
		listener.onReceivedAd(adView);
	}

	@Override
	public void destroy() {
		if (retryTimer != null) {
			retryTimer.cancel();
			retryTimer = null;
		}
		if (amoadview != null) {
			amoadview.setCallback(null);
		}
		amoadview = null;
		activity = null;
		listener = null;
	}

}
