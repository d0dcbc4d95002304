// Stand-in for the mobile ads SDK's mediation adapter, which is not served: an empty class whose
// only use is as the key of an ad request's extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
