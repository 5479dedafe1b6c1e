/*
 * A mediation custom banner that shows an i-mobile inline ad. It registers the media and spot ids,
 * starts the inline spot and shows it into a new FrameLayout. That frame then goes to the
 * listener. destroy calls the SDK's activity teardown.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

public class ImobileAd implements CustomEventBanner {

	protected String emptyMediID = "YOUR_ADMOB_AD_UNIT_ID_IMOBILE";

	@Override
	public void requestBannerAd(CustomEventBannerListener customEventBannerListener, Activity activity,
			String label, String serverParameter, AdSize gAdSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {
		// These ids are fixed, so serverParameter and the requested size have no effect.
		String mediaID = "YOUR_IMOBILE_MEDIA_ID";
		String spotIDFull = "YOUR_IMOBILE_SPOT_ID_FULL";
		String spotIDInline = "YOUR_IMOBILE_SPOT_ID_INLINE";
		// Registration comes before start and showAd, which both refer to the same inline spot id.
		ImobileSdkAd.registerSpotInline(activity, mediaID, spotIDFull, spotIDInline);
		ImobileSdkAd.start(spotIDInline);
		// フレームレイアウト
		FrameLayout rootLayout = new FrameLayout(activity);
		ImobileSdkAd.showAd(activity, spotIDInline, rootLayout, true);
		
		// The frame is handed over right after showAd, before any ad content is known to exist.
		customEventBannerListener.onReceivedAd(rootLayout);
	}

	@Override
	public void destroy() {
		ImobileSdkAd.activityDestory();
	}

}
