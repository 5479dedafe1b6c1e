/*
 * Connects an ADG banner to the Google Mobile Ads mediation interface. loadAd takes the context
 * from the mediation configuration and builds an ADG view inside a FrameLayout, then starts it.
 * getView returns that container. The class also extends AppCompatActivity, and onCreate runs the
 * same banner setup with the activity itself as the context. getView returns null until loadAd or
 * onCreate has built the container.
 */
package jp.cytanex.SmartAlarmFree;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.socdm.d.adgeneration.ADG;

public class SampleBannerCustomEventLoader extends AppCompatActivity implements MediationBannerAd {
    private static final String TAG = "BannerCustomEvent";
    private final MediationBannerAdConfiguration mediationBannerAdConfiguration;
    private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
            mediationAdLoadCallback;
    private Context context;
    private MediationBannerAdCallback bannerAdCallback;
    private ADG adg;
    private FrameLayout adContainer;

    public SampleBannerCustomEventLoader(
            MediationBannerAdConfiguration mediationBannerAdConfiguration,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
                    mediationAdLoadCallback) {
        this.mediationBannerAdConfiguration = mediationBannerAdConfiguration;
        this.mediationAdLoadCallback = mediationAdLoadCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "Received server parameter. onCreate");
        createBanner(this);
    }


    public void loadAd() {
        Log.d(TAG, "Received server parameter. loadAd");
        // The mediation configuration's context is kept in a field and used to create both the ADG
        // view and its container.
        context = mediationBannerAdConfiguration.getContext();
        createBanner(context);
    }

    /** Builds the ADG view inside the container that getView hands out, and starts it. */
    private void createBanner(Context adContext) {
        // Set up your custom ad.
        // Replace setTestModeEnabled with false before release
        adg = new ADG(adContext);
        adg.setLocationId("YOUR_LOCATION_ID");
        adg.setTestModeEnabled(true);
        adg.setAdFrameSize(ADG.AdFrameSize.SP);
        // Each call builds a new container and replaces the earlier one, so getView returns
        // whichever container was built last.
        adContainer = new FrameLayout(adContext);
        adContainer.addView(adg);
        adg.start();
    }

    @Override
    public View getView() {
        Log.d(TAG, "Received server parameter. getView");
        return adContainer;
    }
}
