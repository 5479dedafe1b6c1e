/*
 * A mediation custom banner that shows a nend ad and nothing else. It picks a nend spot from
 * serverParameter, starts loading, and passes the NendAdView itself to the listener. Unlike
 * EmptyNendAd, it has no AdMob view underneath and does nothing on failure. Its listener callbacks
 * and destroy are empty, so it keeps no state between calls.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class NendAd implements CustomEventBanner, NendAdListener {
	@Override
	public void requestBannerAd(CustomEventBannerListener customEventBannerListener, Activity activity,
			String label, String serverParameter, AdSize gAdSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {
		NendAdView nendAdView;
		// 広告枠のID・キーを設定
		if ("1".equals(serverParameter)) {
			nendAdView = new NendAdView(activity, 10377, "YOUR_NEND_API_KEY_1",true);
		} else if ("3".equals(serverParameter)) {
			nendAdView = new NendAdView(activity, 25302, "YOUR_NEND_API_KEY_3",true);
		} else { // その他
			nendAdView = new NendAdView(activity, 16870, "YOUR_NEND_API_KEY_DEFAULT",true);
		}

		// 広告受信を開始
		nendAdView.loadAd();
		
		// The view is reported at once while its load is still in progress.
		customEventBannerListener.onReceivedAd(nendAdView);
	}

	@Override
	public void onReceiveAd(NendAdView nendAdView) {
		// 受信成功時（Success）に実行したい処理
	}

	@Override
	public void onFailedToReceiveAd(NendAdView nendAdView) {
		// 受信失敗時（Failed）に実行したい処理
	}

	@Override
	public void onClick(NendAdView nendAdView) {
		// ユーザが広告を押した時に実行したい処理
	}

	@Override
	public void onDismissScreen(NendAdView nendAdView) {
		// ユーザが広告を押してモーダルビューが閉じられた時に実行したい処理
	}

	@Override
	public void destroy() {
	}
}
