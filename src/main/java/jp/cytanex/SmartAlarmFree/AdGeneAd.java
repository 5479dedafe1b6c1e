/*
 * Bridges an ADG banner into AdMob's custom-event banner mediation. requestBannerAd builds the ADG
 * view to fill the screen width, wraps it in a FrameLayout, starts loading, and at once hands the
 * container to the mediation listener as loaded, without waiting for ADG's callbacks. The inner
 * listener restarts loading for any error other than the three codes it names. onPause and
 * onDestroy stop the shared adg field, so they only act after requestBannerAd has run.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;

public class AdGeneAd implements CustomEventBanner {
	private FrameLayout adContainer;
	private ADG adg;
   
	/**
     * AdGeneの広告を生成して読み込みを開始し、CustomEventBannerListener に通知する。
     * 画面幅から広告の幅・高さ・拡大率を求めて設定する。
     */
	@Override
	public void requestBannerAd(Context context, 
			CustomEventBannerListener listener,
			String serverParameter, 
			AdSize adSize, 
			MediationAdRequest mediationAdRequest,
			Bundle customEventExtras) {
			// ADGの本体を生成します。ここでパラメータの設定をします。
		float density = context.getResources().getDisplayMetrics().density;
		float adWidth = (float)context.getResources().getDisplayMetrics().widthPixels / density;
		float adScale = adWidth / 320f;
		// The ad is scaled from a 320x50 dp base to the screen width in dp, e.g. 1080 px at
		// density 3 gives adWidth 360, adScale 1.125 and adHeight 56 (56.25 truncated).
		int adHeight = (int)(50*adScale);
		adg = new ADG(context);
	    adg.setLocationId("202614");	// !!!! location ID をここに指定（必須）!!!!
	    
        AdListener listen = new AdListener(); // ADGから通知を受け取るリスナー
        adg.setAdListener(listen);
        // テストモードの設定をします。リリース時には必ずfalseに設定してください。
        adg.setTestModeEnabled(false);
        // The frame size uses the same truncated width and scaled height that the scale factor was
        // computed from, so the view and its content match.
        adg.setAdFrameSize(ADG.AdFrameSize.FREE.setSize((int)adWidth, adHeight));
        adg.setAdScale(adScale);
        
        // adContainerにAdGeneの広告を追加する
        adContainer = new FrameLayout(context);
        adContainer.addView(adg);
        
        adg.start();
        
        // CustomEventBannerListener に通知
	    listener.onAdLoaded(adContainer);
	}

	
	class AdListener extends ADGListener {
		@Override
        public void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorCode) {
			switch(errorCode) {
		    case EXCEED_LIMIT:
		        // 制限に達した場合は再試行しない
		        break;
		    case NEED_CONNECTION:
		        // 接続が必要な場合は再試行しない
		        break;
	        case NO_AD:
	            // 配信可能な広告がない場合は再試行しない
	        	break;
	        default:
	        	// Any other error code asks ADG to load again; the null check covers a callback
	        	// arriving with no ADG instance.
	        	if (adg != null) {
					adg.start();
				}
			}
        }
		@Override
		public void onClickAd() {}
		@Override
		public void onReceiveAd() {}
	}
	
	/**
     * Stops the ad.
     */
	@Override
	public void onDestroy() {
		if (adg != null) {
			adg.stop();
		}
	}

	 /**
     * Stops the ad while the application is inactive.
     */
    @Override
    public void onPause() {
    	if (adg != null) {
			adg.stop();
		}
    }

    /**
     * Nothing restarts the ad here, so after onPause the ADG view stays stopped.
     */
    @Override
    public void onResume() {
    	
    }
    
}
