// Stand-in for the legacy AdMob SDK's AdRequest.
package com.google.ads;

public class AdRequest {
}
