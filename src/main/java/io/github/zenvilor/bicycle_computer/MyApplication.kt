/*
 * Builds process-wide state once in onCreate: the preferences wrapper, the Room database and the
 * night-mode setting. Other code reaches this state through static companion fields, and the
 * lateinit ones throw if read before onCreate has run.
 */
package io.github.zenvilor.bicycle_computer

import android.annotation.SuppressLint
import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.drawerlayout.widget.DrawerLayout
import androidx.room.Room
import androidx.room.RoomDatabase
import com.google.android.gms.ads.interstitial.InterstitialAd
import io.github.zenvilor.bicycle_computer.activity.LocationService

class MyApplication : Application() {
    companion object {
        lateinit var instance: Application
            private set
        /**
         * The database allows main-thread queries, so DAO calls may be made from the UI thread.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var sqlDb: AppDatabase
        lateinit var drawerLayout: DrawerLayout
        // ユーザ選択関連
        var dstDistance = -1.0
        var interstitialAd: InterstitialAd? = null
        var locationService: LocationService? = null
        lateinit var preferences: Preferences
        var darkMode = false
    }

    /**
     * Preferences must exist before initDarkOrLightMode reads the dark-mode flag, which fixes the
     * order of these steps.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this

        // プリファレンスを使用するためContextを渡す
        preferences = Preferences(applicationContext)

        // SQLiteの初期化
        sqlDb = Room.databaseBuilder(
            applicationContext, AppDatabase::class.java, "BicycleComputer_db"
        )
            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
            .allowMainThreadQueries()
            .build()

        // ダークモードか否かを選択
        initDarkOrLightMode()
    }

    /**
     * Caches the stored flag in darkMode and sets night mode app-wide, so activities created
     * afterwards follow it.
     */
    private fun initDarkOrLightMode() {
        darkMode = preferences.getBoolean(PreferenceKey.DARK_MODE_BOOLEAN)
        if (darkMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }
}
