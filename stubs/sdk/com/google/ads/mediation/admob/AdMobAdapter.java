// Stand-in for the Google Mobile Ads AdMob adapter (com.google.ads.mediation.admob.AdMobAdapter):
// only its class names the network extras of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
