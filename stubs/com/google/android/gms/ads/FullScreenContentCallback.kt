// Stand-in for AdMob's FullScreenContentCallback: hears a full-screen ad open and close.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {
    }

    open fun onAdDismissedFullScreenContent() {
    }
}
