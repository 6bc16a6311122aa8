/*
 * Shows an interstitial ad in a screen that closes itself after a countdown. onCreate starts the
 * ad load and a once-per-second timer. Whichever comes first ends the screen: the ad being shown
 * or dismissed, a load failure, or the countdown reaching zero. Back presses are swallowed until
 * the count hits zero, and onDestroy stops the timer.
 */
package io.github.zenvilor.bicycle_computer.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import io.github.zenvilor.bicycle_computer.R

import java.util.Timer
import java.util.TimerTask

class LoadInterstitialAd: AppCompatActivity() {
    var interstitialAd:InterstitialAd?=null

    /**
     * Seconds left on screen, lowered on the main thread once per tick.
     */
    private var count=9
    private val timer=Timer()

    private val adUnitId="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"//広告ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_interstitial_ad)
        loadAdvertisement()
        val countDownText=findViewById<TextView>(R.id.count_down)
        // Runs on the timer's own thread, so UI writes are posted to the main looper. Starting at
        // 9, each tick shows the value and then lowers it, so 9 through 1 appear. The first tick
        // after 1 finishes the screen, about nine seconds in.
        timer.schedule(object: TimerTask(){
            override fun run() {
                if(count<=0){finish()}
                else{Handler(Looper.getMainLooper()).post {
                    countDownText.text=count.toString()
                    count-=1
                }}
            }

        },0,1000)
        // Registering this callback consumes back presses, so back does nothing while count is
        // above zero.
        onBackPressedDispatcher.addCallback(this){
            if (count<=0){finish()}
        }
    }

    // The countdown ends with the screen, however it finishes.
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    private fun loadAdvertisement(){
        val adRequest= AdRequest.Builder().build()
        InterstitialAd.load(
            this,adUnitId,
            adRequest, object : InterstitialAdLoadCallback(){
                override fun onAdLoaded(ad: InterstitialAd) {
                    Log.d("AD_TEST","INTERSTITIAL : LOADED")
                    // The ad is shown at once on load, with no wait for user action.
                    interstitialAd=ad
                    interstitialAd?.show(this@LoadInterstitialAd)
                    interstitialAd?.fullScreenContentCallback= object : FullScreenContentCallback(){
                        override fun onAdDismissedFullScreenContent() {
                            Log.d("AD_TEST","INTERSTITIAL : onAdDismissedFullScreenContent")
                            finish()
                        }
                        override fun onAdShowedFullScreenContent() {
                            // On show, the reference is dropped and this screen finishes, leaving
                            // the ad in front.
                            interstitialAd=null
                            Log.d("AD_TEST","INTERSTITIAL : onAdShowedFullScreenContent")
                            finish()
                        }
                    }
                }
                // On load failure the screen closes immediately instead of waiting out the
                // countdown.
                override fun onAdFailedToLoad(err: LoadAdError) {
                    interstitialAd=null
                    Log.d("AD_TEST","INTERSTITIAL : onAdFailedToLoad")
                    finish()
                }
            }
        )
    }
}
