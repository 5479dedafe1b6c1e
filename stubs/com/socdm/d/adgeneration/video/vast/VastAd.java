// Stand-in for AdGeneration's VastAd: the VAST ad a player shows; it carries nothing here.
package com.socdm.d.adgeneration.video.vast;

public class VastAd {
}
