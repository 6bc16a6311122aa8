// Stand-in for AdMob's LoadAdError: why an ad failed to load (no load fails here).
package com.google.android.gms.ads

class LoadAdError internal constructor()
