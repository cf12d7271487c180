// Stand-in for the AdMob mediation adapter (not served here): the class that keys the "npa" extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
