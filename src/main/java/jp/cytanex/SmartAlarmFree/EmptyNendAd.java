/*
 * A mediation custom banner that stacks a nend view over an AdMob AdView in one FrameLayout and
 * hands that frame to the mediation listener straight away. requestBannerAd builds both views and
 * stores the AdView and its request in fields. onFailedToReceiveAd and destroy read those fields,
 * so requestBannerAd must run before either is called.
 */
package jp.cytanex.SmartAlarmFree;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class EmptyNendAd implements CustomEventBanner, NendAdListener {
	/**
	 * Null until requestBannerAd runs; onFailedToReceiveAd and destroy would throw if called
	 * earlier.
	 */
	private AdView adView;
	private AdRequest adRequest;

	@Override
	public void requestBannerAd(CustomEventBannerListener customEventBannerListener, Activity activity,
			String label, String serverParameter, AdSize gAdSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {
		NendAdView nendAdView;
		// 広告枠のID・キーを設定
		if ("1".equals(serverParameter)) {
			nendAdView = new NendAdView(activity, 10377, "YOUR_NEND_API_KEY_1");
		} else if ("3".equals(serverParameter)) {
			nendAdView = new NendAdView(activity, 25302, "YOUR_NEND_API_KEY_3");
		} else { // その他
			nendAdView = new NendAdView(activity, 16870, "YOUR_NEND_API_KEY_DEFAULT");
		}

		// 広告受信を開始
		nendAdView.loadAd();

		// グーグルビューの作成
        adView = new AdView(activity);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        // The AdView is only configured here; its request is loaded in onFailedToReceiveAd.
        adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID_EMPTY");
        adRequest = new AdRequest.Builder().build();

        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.addView(nendAdView);
        // グーグル広告はネンド広告の下に配置
        frameLayout.addView(adView,0);
        // The frame is reported as received before either ad has loaded.
        customEventBannerListener.onReceivedAd(frameLayout);
	}

	@Override
	public void onReceiveAd(NendAdView nendAdView) {
		// 受信成功時（Success）に実行したい処理
	}

	@Override
	public void onFailedToReceiveAd(NendAdView nendAdView) {
		// 受信失敗時はグーグル広告を読み込む
		adView.loadAd(adRequest);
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

		// Only the AdView is destroyed; the nend view gets no cleanup call.
		adView.destroy();
	}

}
