// Stand-in for AdGeneration's ADGListener: what an ADG view reports.
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public abstract void onReceiveAd();

    public abstract void onFailedToReceiveAd(ADGConsts.ADGErrorCode code);

    public abstract void onClickAd();
}
