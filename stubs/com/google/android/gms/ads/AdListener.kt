// Stand-in for AdMob's AdListener: hears of a banner's load and of the user coming back from it.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {
    }

    open fun onAdClosed() {
    }
}
