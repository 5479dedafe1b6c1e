// Stand-in for the AMoAd SDK's AdCallback: what an AMoAdView reports.
package jp.co.cyberagent;

public interface AdCallback {
    void didReceiveAd();

    void didReceiveEmptyAd();

    void didFailToReceiveAdWithError();
}
