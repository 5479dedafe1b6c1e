// Stand-in for the legacy AdMob SDK's MediationAdRequest: the request a mediation adapter gets.
package com.google.ads.mediation;

public interface MediationAdRequest {
}
