/*
 * Hosts the main screen of a cycling computer: an ActivityFragment inside a navigation drawer,
 * plus a start button and pause/stop toolbar items that drive a LocationService. A small state
 * machine (OperationState) decides which controls onPrepareOptionsMenu shows. Button taps, menu
 * items and the service connection change the state and call invalidateOptionsMenu to redraw. The
 * service is bound through serviceConnection, which publishes the bound instance in
 * MyApplication.locationService, and is unbound on stop or destroy. The activity also applies a
 * stored language in attachBaseContext, toggles night mode, opens the settings, history, backup
 * and help screens, and keeps an interstitial ad preloaded in MyApplication.interstitialAd, with
 * timers driving the reloads.
 */
package io.github.zenvilor.bicycle_computer

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.LocaleList
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView

import io.github.zenvilor.bicycle_computer.activity.ActivityFragment
import io.github.zenvilor.bicycle_computer.activity.LocationService
import io.github.zenvilor.bicycle_computer.backup.BackupActivity
import io.github.zenvilor.bicycle_computer.help.HelpActivity
import io.github.zenvilor.bicycle_computer.history.HistoryActivity
import io.github.zenvilor.bicycle_computer.settings.SettingsActivity

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Also acts as the navigation drawer's item listener, registered in onCreate through
 * setNavigationItemSelectedListener(this).
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * ST_WAIT_STOP_SERVICE is entered after the stop dialog's Yes. It lasts until the polling
     * started in onPrepareOptionsMenu sees the service gone or gives up. Neither pause nor stop is
     * shown while it lasts.
     */
    enum class OperationState {
        ST_STOP, ST_RUNNING, ST_PAUSE, ST_WAIT_STOP_SERVICE,
    }

    /**
     * Set once this activity has called bindService. onDestroy unbinds only when it is true, and
     * the stop dialog clears it after unbinding.
     */
    private var isBind = false
    /**
     * Replaced by a fresh ActivityFragment in onCreate and after a plain return from settings. The
     * start button, the pause/stop items and the drawer listener all call through whichever
     * instance is current.
     */
    lateinit var fragment: ActivityFragment
    /**
     * Launches SettingsActivity. Its result callback may reopen settings, restart this activity or
     * swap in a new fragment.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>
    /**
     * Assigned in onCreate, before any menu is prepared, from whether LocationService is already
     * running.
     */
    private lateinit var state: OperationState
    /**
     * Counts the polls during ST_WAIT_STOP_SERVICE that still found the service running. Reaching
     * 8 ends the wait.
     */
    private var waitCount = 0
    private val adUnitId = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Number of ad load failures since the last success. It is reset to 0 in onAdLoaded and picks
     * the retry delay in onAdFailedToLoad.
     */
    private var loadRetryCount = 0
    /**
     * Holds the timer for the next ad reload. Any previous timer is cancelled before a new one is
     * assigned, and onDestroy cancels it.
     */
    var adTimer: Timer? = null

    /**
     * Reacts only to components whose class name ends in "LocationService". On connect it stores
     * the binder's service in MyApplication. If that service reports a manual pause, the state
     * switches to ST_PAUSE, so a rebound activity shows the paused controls instead of the
     * ST_RUNNING set in onCreate.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            if (className.className.endsWith("LocationService")) {
                MyApplication.locationService =
                    (service as LocationService.LocationServiceBinder).getService()
                if (MyApplication.locationService?.isManualPause == true) {
                    state = OperationState.ST_PAUSE
                    invalidateOptionsMenu()
                }
            }
        }

        // Clears the shared reference so other code sees no service once the connection is lost.
        override fun onServiceDisconnected(className: ComponentName) {
            if (className.className.endsWith("LocationService")) {
                MyApplication.locationService = null
            }
        }
    }

    companion object {
        /**
         * Request code passed to requestPermissions for the location permissions.
         */
        private const val PERMISSION_LOCATION_CODE = 100
    }

    /**
     * Sets up, in order: the toolbar, the back handling, the drawer and its toggle, the settings
     * result launcher, the night-mode toggle and the first fragment. It then picks the initial
     * state from whether LocationService is already running. Last, it asks for location permission
     * and starts loading an ad.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        MobileAds.initialize(this) { }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowHomeEnabled(false)

        // Back first closes an open drawer. Otherwise the activity finishes only when
        // LocationService is not running; while it runs, a toast is shown and the activity stays.
        onBackPressedDispatcher.addCallback(this) {
            if (MyApplication.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                MyApplication.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                if (!isServiceWorking(LocationService::class.java)) {
                    finish()
                } else {
                    Toast.makeText(
                        applicationContext, getString(R.string.exit_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Kept in MyApplication, so the back callback, the toggle, the burger button and the
        // delayed close in onNavigationItemSelected all reach the same drawer.
        MyApplication.drawerLayout = findViewById(R.id.drawer_layout)
        val navView = findViewById<NavigationView>(R.id.nav_view)
        // On every close, the drawer is locked shut again when the fragment is on tab index 1, so
        // a swipe cannot open it there and only the toolbar button unlocks it. The rate-app item
        // is also hidden after every close, whatever showFiveStarMenu decided.
        val toggle = object : ActionBarDrawerToggle(
            this, MyApplication.drawerLayout, toolbar, R.string.nav_open, R.string.nav_close,
        ) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                if (fragment.getTabIndex() == 1) {
                    MyApplication.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                }
                navView.menu.findItem(R.id.nav_rate_app_five_star).isVisible = false
            }
        }
        MyApplication.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        navView.setNavigationItemSelectedListener(this)

        // Acts only on RESULT_OK with a data intent. A RELOAD_SETTING_ACTIVITY extra of true
        // reopens settings. Otherwise a stored RELOAD_ACTIVITY_BOOLEAN flag restarts this
        // activity; the flag is written back to false first, so it fires once. Without the flag, a
        // new ActivityFragment replaces the current one.
        startForResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == RESULT_OK) {
                    val intent = result.data
                    if (intent != null) {
                        val returnValue = intent.getBooleanExtra("RELOAD_SETTING_ACTIVITY", false)
                        if (returnValue) {
                            startForResult.launch(Intent(applicationContext, SettingsActivity::class.java))
                        } else {
                            if (MyApplication.preferences.getBoolean(PreferenceKey.RELOAD_ACTIVITY_BOOLEAN)) {
                                MyApplication.preferences.putBoolean(PreferenceKey.RELOAD_ACTIVITY_BOOLEAN, false)
                                reload()
                            } else {
                                fragment = ActivityFragment()
                                val transaction = supportFragmentManager.beginTransaction()
                                transaction.replace(R.id.frame_contents, fragment)
                                transaction.commit()
                            }
                        }
                    }
                }
            }

        // バーガーメニューボタンタップ処理
        toolbar.setNavigationOnClickListener {
            // Unlocks before opening, undoing the lock that onDrawerClosed sets on tab index 1.
            MyApplication.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            MyApplication.drawerLayout.openDrawer(GravityCompat.START)
        }

        val headerView = navView.getHeaderView(0)
        val imgNightMode = headerView.findViewById<ImageView>(R.id.img_night_mode)
        imgNightMode.setOnClickListener {
            // Flips the flag, saves it, then sets the AppCompat default night mode. That change
            // applies to running activities and may recreate this one, which runs onDestroy and
            // onCreate again.
            MyApplication.darkMode = !MyApplication.darkMode
            MyApplication.preferences.putBoolean(PreferenceKey.DARK_MODE_BOOLEAN, MyApplication.darkMode)
            if (MyApplication.darkMode) {
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES
                )
            } else {
                AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO
                )
            }
        }

        // The first fragment must exist before the start button, the drawer listener or the
        // options items use the lateinit field.
        fragment = ActivityFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frame_contents, fragment)
        transaction.commit()
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A service still running from an earlier session is rebound, so
        // MyApplication.locationService is restored. The state starts as ST_RUNNING, and
        // serviceConnection may later change it to ST_PAUSE.
        if (isServiceWorking(LocationService::class.java)) {
            // サービスが稼働中の場合の処理
            bindService(
                Intent(this, LocationService::class.java),
                serviceConnection, BIND_AUTO_CREATE
            )
            isBind = true
            state = OperationState.ST_RUNNING
        } else {
            state = OperationState.ST_STOP
        }

        val buttonStart = findViewById<FloatingActionButton>(R.id.button_start)
        buttonStart.setOnClickListener {
            // fragment.start() decides whether recording begins. Only when it returns true is the
            // service bound and the menu switched to the running controls.
            if (fragment.start()) {
                bindService(
                    Intent(this@MainActivity, LocationService::class.java),
                    serviceConnection, BIND_AUTO_CREATE
                )
                isBind = true
                state = OperationState.ST_RUNNING
                invalidateOptionsMenu()
            }
        }

        requestPermission()
        loadAdvertisement()
    }

    /**
     * Only unbinds the service; nothing here stops it. This also runs on recreation, for example
     * after the night-mode switch, so MyApplication.dstDistance is reset to -1.0 then as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isBind) {
            unbindService(serviceConnection)
            MyApplication.locationService = null
        }
        if (adTimer != null) {
            adTimer!!.cancel()
        }
        MyApplication.dstDistance = -1.0
    }

    /**
     * Re-evaluates the rate-app item each time the activity comes to the front.
     */
    override fun onResume() {
        super.onResume()
        showFiveStarMenu()
    }

    /**
     * Runs before onCreate, so MyApplication.preferences must already be usable at this point. A
     * null stored language, or an empty one (system language), keeps the base context. Any other
     * value, e.g. "ja", builds Locale("ja"), makes it the process default locale list, and wraps
     * the base in a context with that configuration, so this activity's resources resolve in that
     * language.
     */
    override fun attachBaseContext(base: Context) {
        val language = MyApplication.preferences.getString(PreferenceKey.LANGUAGE_TYPE_STRING)
            ?: return super.attachBaseContext(base)
        val locale: Locale? = when (language) {
            "" -> {
                null    // システム言語
            }
            else -> {
                Locale(language)
            }
        }
        if (locale != null) {
            val resources = base.resources
            val configuration = Configuration(resources.configuration)
            val localeList = LocaleList(locale)

            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)

            super.attachBaseContext(base.createConfigurationContext(configuration))
        } else {
            super.attachBaseContext(base)
        }
    }

    /**
     * Backup and settings return false while the service runs, which leaves the item unselected
     * and skips the delayed drawer close. The activity entry closes the drawer at once. Every
     * other path launches its target and falls through to return true.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_activity -> {
                MyApplication.drawerLayout.closeDrawer(GravityCompat.START)
                return true
            }
            R.id.nav_backup_restore -> {
                // Refused with a toast while LocationService is running.
                if (isServiceWorking(LocationService::class.java)) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.set_unit_information), Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
                startActivity(
                    Intent(
                        applicationContext,
                        BackupActivity::class.java
                    )
                )
            }
            R.id.nav_help -> {
                startActivity(
                    Intent(
                        applicationContext,
                        HelpActivity::class.java
                    )
                )
            }
            R.id.nav_history -> {
                startActivity(
                    Intent(
                        applicationContext,
                        HistoryActivity::class.java
                    )
                )
            }
            R.id.nav_information -> {
                aboutDialogBox()
            }
            // Opens the rating URL, limited to the store app's package. If no activity can handle
            // the intent, startActivity throws and a toast is shown instead.
            R.id.nav_rate_app_five_star -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(getString(R.string.info_rate_url))
                intent.setPackage("com.android.vending")
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(
                        this, getString(R.string.unable_open), Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            // Refused while the service runs. Otherwise it is launched through startForResult, so
            // the result callback can rebuild the fragment or restart the activity.
            R.id.nav_settings -> {
                if (isServiceWorking(LocationService::class.java)) {
                    Toast.makeText(
                        applicationContext,
                        getString(R.string.set_unit_information), Toast.LENGTH_SHORT
                    ).show()
                    return false
                }

                startForResult.launch(Intent(applicationContext, SettingsActivity::class.java))
            }
        }
        // The drawer closes 250 ms after the launch, posted from a new Timer's thread to the main
        // thread. Each selection creates its own Timer.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { MyApplication.drawerLayout.closeDrawer(GravityCompat.START) }
            }
        }, 250)

        return true
    }

    /**
     * Runs after each invalidateOptionsMenu. ST_RUNNING and ST_PAUSE return early with pause and
     * stop visible. ST_STOP and ST_WAIT_STOP_SERVICE fall through to the lines that hide both.
     * Only ST_STOP shows the start button, and only ST_RUNNING hides it.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        val buttonStart = findViewById<FloatingActionButton>(R.id.button_start)
        val menuPause = menu.findItem(R.id.icon_pause)
        val menuStop = menu.findItem(R.id.icon_stop)
        when (state) {
            OperationState.ST_STOP -> {
                buttonStart.show()
            }

            OperationState.ST_RUNNING -> {
                buttonStart.hide()
                menuPause.isVisible = true
                menuStop.isVisible = true
                return true
            }

            OperationState.ST_PAUSE -> {
                // In pause, the pause item shows a play icon, since tapping it resumes.
                menuPause.setIcon(R.drawable.ic_baseline_play_arrow_24)
                menuPause.isVisible = true
                menuStop.isVisible = true
                return true
            }

            OperationState.ST_WAIT_STOP_SERVICE -> {
                // This polls every second, starting after one second. It ends when the service is
                // gone, or after 8 checks (about 8 s) that still find it running; either way the
                // state falls back to ST_STOP. waitCount is reset to 0 by the stop dialog. Each check
                // runs on the main thread, where state and waitCount are also written elsewhere.
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() = runOnUiThread {
                        if (!isServiceWorking(LocationService::class.java)) {
                            // Serviceの終了を確認できた場合はTimer()を破棄する
                            state = OperationState.ST_STOP
                            invalidateOptionsMenu()
                            timer.cancel()
                        } else {
                            waitCount++
                            if (waitCount >= 8) {
                                // 8回確認してもサービスが終了しない場合は停止状態に戻す
                                state = OperationState.ST_STOP
                                invalidateOptionsMenu()
                                timer.cancel()
                            }
                        }
                    }
                }, 1000, 1000)
            }
        }
        menuPause.isVisible = false
        menuStop.isVisible = false
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the pause and stop items; whether they are visible is decided in
        // onPrepareOptionsMenu.
        menuInflater.inflate(R.menu.main_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.icon_pause -> {
                // The pause item is visible only in ST_RUNNING and ST_PAUSE. So the else branch is
                // the resume path from ST_PAUSE.
                if (state == OperationState.ST_RUNNING) {
                    state = OperationState.ST_PAUSE
                    fragment.pause()
                } else {
                    state = OperationState.ST_RUNNING
                    fragment.resume()
                }
                invalidateOptionsMenu()
            }

            R.id.icon_stop -> {
                val activity = this@MainActivity
                // The dialog takes an optional title for the finished ride. No does nothing and
                // keeps the current state.
                val editText = EditText(activity)
                editText.hint = getString(R.string.statistics_title)
                editText.inputType = InputType.TYPE_CLASS_TEXT
                AlertDialog.Builder(activity, R.style.MyAlertDialog)
                    .setTitle(getString(R.string.stop_title))
                    .setMessage(getString(R.string.stop_message))
                    .setView(editText)
                    .setPositiveButton(getString(R.string.common_yes)) { _, _ ->
                        val title = editText.text.toString()

                        // The typed text, possibly empty, goes to fragment.stop before the service
                        // is unbound.
                        fragment.stop(title)
                        // unbindService throws IllegalArgumentException when the connection is not
                        // registered. That case is caught and reported with a toast, and the rest
                        // of the stop sequence still runs.
                        try {
                            // サービス連携解除
                            unbindService(serviceConnection)
                        } catch (e: Exception) {
                            Toast.makeText(
                                applicationContext,
                                getString(R.string.service_error), Toast.LENGTH_LONG
                            ).show()
                        }

                        // Appクラス側で保持しているServiceアクセス変数を初期化
                        MyApplication.locationService = null

                        // 連携解除状態に変更
                        isBind = false

                        // 8秒の見張り付きで終了確認
                        waitCount = 0
                        // Entering this state makes the next onPrepareOptionsMenu start the
                        // polling timer that returns to ST_STOP.
                        state = OperationState.ST_WAIT_STOP_SERVICE
                        invalidateOptionsMenu()
                    }.setNegativeButton(getString(R.string.common_no)) { _, _ -> }.show()
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return true
    }

    /**
     * Shows the rate item only when HISTORY_SHOW_COUNT_INT is at least 100, the app has not been
     * updated since LAST_SHOW_RATE_US_TIME_LONG, and the count is a multiple of 128. With count
     * 256 and no newer update, the item shows; with 200 it does not. When the install's
     * lastUpdateTime is newer, only the stored time is refreshed to now, and the item stays hidden
     * on this call.
     */
    private fun showFiveStarMenu() {
        val navView = findViewById<NavigationView>(R.id.nav_view)
        val nav5StarMenu = navView.menu.findItem(R.id.nav_rate_app_five_star)
        val showCount = MyApplication.preferences.getInt(PreferenceKey.HISTORY_SHOW_COUNT_INT)
        if (showCount < 100) {
            return // 履歴件数が100件より少ない場合は何もしない
        }
        val lastTime = MyApplication.preferences.getLong(PreferenceKey.LAST_SHOW_RATE_US_TIME_LONG)
        // TIRAMISU and later need the PackageInfoFlags overload; older releases use the int flag
        // form.
        val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
        }
        // 前回記録以降にアプリが更新されている場合は時刻を記録し直す
        if (packageInfo.lastUpdateTime > lastTime) {
            MyApplication.preferences.putLong(
                PreferenceKey.LAST_SHOW_RATE_US_TIME_LONG,
                System.currentTimeMillis()
            )
        } else if (showCount % 128 == 0) {
            nav5StarMenu.isVisible = true
        }
    }

    /**
     * Loads one interstitial ad into MyApplication.interstitialAd. On success, it resets the retry
     * count and arms a 60-minute timer that discards the ad and loads again. Showing the ad
     * cancels that timer and clears the reference, and closing the ad starts the next load. On
     * failure, a delayed retry is scheduled and the failure is counted.
     */
    fun loadAdvertisement() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    loadRetryCount = 0

                    if (adTimer != null) {
                        adTimer!!.cancel()
                    }

                    // 60分を超えた場合は読み込み直し
                    adTimer = Timer()
                    adTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the timer's own thread. Posting to the main looper
                            // keeps the field writes and the next load on the main thread.
                            Handler(Looper.getMainLooper()).post {
                                MyApplication.interstitialAd = null
                                loadAdvertisement()
                            }
                        }
                    }, 1000 * 60 * 60)

                    MyApplication.interstitialAd = interstitialAd
                    // The callback is set on the shared ad object, so whichever code shows it
                    // triggers these reload and clear steps.
                    MyApplication.interstitialAd?.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                // 広告を閉じた場合
                                loadAdvertisement()
                            }

                            override fun onAdShowedFullScreenContent() {
                                // 広告を表示した場合
                                if (adTimer != null) {
                                    adTimer!!.cancel()
                                }
                                // 広告を複数回表示しないようnullで上書き
                                MyApplication.interstitialAd = null
                            }
                        }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    MyApplication.interstitialAd = null

                    if (adTimer != null) {
                        adTimer!!.cancel()
                    }

                    adTimer = Timer()
                    // loadRetryCount holds the failures counted before this one. Values 0 to 6
                    // give 5 minutes, so the first seven retries wait 5 minutes and from the
                    // eighth failure on they wait 10 minutes.
                    val delay = if (loadRetryCount <= 6) {
                        // 5分間
                        1000 * 60 * 5
                    } else {
                        // 10分間
                        1000 * 60 * 10
                    }
                    adTimer!!.schedule(object : TimerTask() {
                        override fun run() {
                            Handler(Looper.getMainLooper()).post {
                                loadAdvertisement()
                            }
                        }
                    }, delay.toLong())

                    loadRetryCount++
                }
            },
        )
    }

    /**
     * Starts a fresh instance, so attachBaseContext and onCreate run again and read the current
     * preferences, language included.
     */
    private fun reload() {
        val intent = Intent(this, MainActivity::class.java)
        finish()
        startActivity(intent)
    }

    /**
     * Fills in the version name and build code, then wires the contact and privacy rows. Each row
     * tries to launch its target and then dismisses the dialog.
     */
    private fun aboutDialogBox() {
        val alertDialogLayout =
            layoutInflater.inflate(R.layout.dialog_about_app, null)
        val versionView = alertDialogLayout.findViewById<TextView>(R.id.about_app_version)
        versionView.text = getVersionName(this.applicationContext)

        val buildView = alertDialogLayout.findViewById<TextView>(R.id.about_app_build)
        buildView.text = getVersionCode(this.applicationContext)

        val dialog = AlertDialog.Builder(this, R.style.MyAlertDialog)
        dialog.setNegativeButton(
            getString(R.string.common_cancel), null,
        )
        dialog.setView(alertDialogLayout)
        val aboutDialog = dialog.create()
        aboutDialog.show()

        val layoutContactUs = alertDialogLayout.findViewById<ConstraintLayout>(R.id.layout_contact_us)
        layoutContactUs.setOnClickListener {
            // 開発者へのお問い合わせ機能
            try {
                val recipients = arrayOf("contact@developer.example")
                // Builds a mailto SENDTO intent whose body begins with blank lines, followed by a
                // framed block of device, OS, app name, version, build and locale details. The
                // mail app is started only if some activity resolves the intent.
                val intent = Intent(Intent.ACTION_SENDTO).apply {
                    val packageInfo = packageManager.getPackageInfo(
                        packageName, 0
                    )
                    // longVersionCode from P onward; the Int versionCode is used below that.
                    val buildVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        packageInfo.longVersionCode
                    } else {
                        packageInfo.versionCode
                    }
                    data = Uri.parse("mailto:")
                    putExtra(Intent.EXTRA_EMAIL, recipients)
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "\n\n\n\n----------------------------------------------" +
                                "\nDevice : ${Build.BRAND} ${Build.MODEL}" +
                                "\nOS version : ${Build.VERSION.RELEASE}" +
                                "\nApp name : ${getString(R.string.app_name)}" +
                                "\nVersion : ${packageInfo.versionName}" +
                                "\nBuild : ${buildVersionCode}" +
                                "\nLocale : ${Locale.getDefault()}" +
                                "\n----------------------------------------------"
                    )
                }
                if (intent.resolveActivity(packageManager) != null) {
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        Toast.makeText(
                            this, getString(R.string.unable_open), Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
                aboutDialog.dismiss()
            } catch (e: Throwable) {
                throw e
            }
        }

        val layoutPrivacyPolicy = alertDialogLayout.findViewById<ConstraintLayout>(R.id.layout_privacy_policy)
        layoutPrivacyPolicy.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.info_policy_url))
            )
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    this, getString(R.string.unable_open), Toast.LENGTH_SHORT,
                ).show()
            }
            aboutDialog.dismiss()
        }
    }

    /**
     * Requests coarse and fine location together unless both are already granted, using request
     * code 100.
     */
    private fun requestPermission() {
        // 位置情報権限の確認
        if (ActivityCompat.checkSelfPermission(
                applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                applicationContext, Manifest.permission.ACCESS_FINE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // ダイアログを出さずに権限あり
        } else {
            // ダイアログを出す
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ), PERMISSION_LOCATION_CODE,
            )
        }
    }

    /** サービスの稼働状態を返します。 */
    private fun isServiceWorking(service: Class<*>): Boolean {
        // Returns true when any running service's class name equals the given class's full name.
        // On newer Android releases this list holds only the app's own services, which covers
        // LocationService.
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager

        val runningServices = am.getRunningServices(Int.MAX_VALUE)
        for (rs in runningServices) {
            if (service.name == rs.service.className) {
                return true
            }
        }

        return false
    }

    /**
     * Returns "build N". If the package lookup fails, the code stays 0 and the result is "build
     * 0".
     */
    private fun getVersionCode(context: Context): String {
        val packageManager = context.packageManager
        var versionCode: Long = 0
        try {
            val packageInfo =
                packageManager.getPackageInfo(
                    context.packageName,
                    0,
                )
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION") // getVersionCode is deprecated
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "build $versionCode"
    }

    /**
     * Returns "Ver " plus the version name. If the lookup fails, the name stays empty and only
     * "Ver " is returned.
     */
    private fun getVersionName(context: Context): String {
        val packageManager = context.packageManager
        var versionName = ""
        try {
            val packageInfo = packageManager.getPackageInfo(
                context.packageName,
                0,
            )
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "Ver $versionName"
    }
}
