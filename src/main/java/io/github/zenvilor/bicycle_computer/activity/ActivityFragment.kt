/*
 * Hosts a two-page pager with a meter page at position 0 and a map page at position 1, keeping the
 * pager, a bottom navigation bar and the app drawer lock in step. The meter page is digital type
 * 1, digital type 2 or analog, chosen from the saved meter-design preference. start() checks
 * location permission, offers the GPS settings, starts both pages' displays and launches
 * LocationService in the foreground. stop() passes the title to the service, stops it and resets
 * both pages. While a ride runs, a receiver for "LOCATION_DATA" broadcasts writes the elapsed time
 * into the toolbar title and blinks it while the service reports a non-normal state.
 */
package io.github.zenvilor.bicycle_computer.activity

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomnavigation.BottomNavigationView

import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.maps.MapsFragment
import io.github.zenvilor.bicycle_computer.activity.maps.OwnState
import io.github.zenvilor.bicycle_computer.activity.meter.AnalogMeterItems
import io.github.zenvilor.bicycle_computer.activity.meter.DigitalMeter
import io.github.zenvilor.bicycle_computer.activity.meter.DigitalMeter2
import io.github.zenvilor.bicycle_computer.activity.meter.MeterType
import io.github.zenvilor.bicycle_computer.history.historyDetails.CustomViewPager

class ActivityFragment : Fragment() {
    private lateinit var tabAdapter: TabAdapter

    /**
     * Set in onViewCreated and read by the page listener and getTabIndex, so those must not run
     * before the view exists.
     */
    lateinit var bottomNavigation: BottomNavigationView
    /**
     * Kept so start() and stop() can find the pager by id after onCreateView returns.
     */
    private lateinit var rootView : View

    // 提示メッセージアニメーション
    private var myTitle: TextView? = null
    /**
     * Tracks whether the blink animation is running, so the receiver starts it once on entering a
     * non-normal state and clears it once on returning to normal, instead of restarting it on
     * every broadcast.
     */
    private var isAutoPause = false

    companion object {
        /**
         * Holds the most recently created pager so other code can toggle swiping without a
         * reference to this fragment; while it is null, setPagingEnabled does nothing.
         */
        private var pager: CustomViewPager? = null
        fun setPagingEnabled(enabled: Boolean) {
            pager?.setPagingEnabled(enabled)
        }
    }

    // 知らせるブロードキャストを受け取る
    private lateinit var locationReceiver : LocationServiceReceiver
    /**
     * Matches only the exact action string "LOCATION_DATA", so the sender must use the same
     * string.
     */
    private lateinit var locationFilter : IntentFilter

    // 知らせを受け取るかのフラグ
    private var isReceiver : Boolean = false

    // 計測時間
    private var rideTime: Long = 0


    /**
     * The receiver and filter are built once per fragment instance; registration happens in
     * onViewCreated and unregistration in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // BroadcastReceiver生成
        locationReceiver = LocationServiceReceiver()
        locationFilter = IntentFilter()
        locationFilter.addAction("LOCATION_DATA")
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_activity, container, false)

        rootView = view

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pages are added in order, meter first and map second; start() and stop() cast by these
        // positions, so their casts must agree with the branch taken here.
        tabAdapter = TabAdapter(childFragmentManager)
        // Any stored value other than the two digital ordinals, including an unknown one, falls
        // through to the analog meter.
        when (MyApplication.preferences.getInt(PreferenceKey.METER_DESIGN_INT)) {
            MeterType.DIGITAL_DESIGN_TYPE1.ordinal -> tabAdapter.addFragment(
                DigitalMeter(),
                getString(R.string.tab_display_name)
            )

            MeterType.DIGITAL_DESIGN_TYPE2.ordinal -> tabAdapter.addFragment(
                DigitalMeter2(),
                getString(R.string.tab_display_name)
            )

            else -> tabAdapter.addFragment(AnalogMeterItems(), getString(R.string.tab_display_name))
        }
        val map = MapsFragment()
        tabAdapter.addFragment(map, getString(R.string.tab_map_name))

        bottomNavigation = view.findViewById(R.id.bottom_navigation_view)
        val pager: CustomViewPager = view.findViewById(R.id.pager)
        pager.adapter = tabAdapter
        ActivityFragment.pager = pager
        pager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page 0 unlocks the drawer, while page 1 locks it closed, so the drawer cannot be
            // opened while the map shows. The map fragment is told which case applies.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    pager.setPagingEnabled(true)
                    bottomNavigation.selectedItemId = R.id.navigation_meter
                    MyApplication.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

                    map.setMapActivityMapFragment(false)
                }

                else {
                    pager.setPagingEnabled(true)
                    bottomNavigation.selectedItemId = R.id.navigation_map
                    MyApplication.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

                    map.setMapActivityMapFragment(true)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        if (MyApplication.preferences.getInt(PreferenceKey.LAST_SELECTED_TAB_INT) == 0) {
            bottomNavigation.selectedItemId = R.id.navigation_meter
            pager.setCurrentItem(0, false)
            MyApplication.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        }

        else {
            bottomNavigation.selectedItemId = R.id.navigation_map
            pager.setCurrentItem(1, false)
            MyApplication.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        // Returning true lets the bar show the tapped item as selected. The page listener then
        // updates the drawer lock and the map mode.
        bottomNavigation.setOnItemSelectedListener {
            if (it.itemId == R.id.navigation_meter) {
                pager.setCurrentItem(0)
            } else {
                pager.setCurrentItem(1)
            }
            true
        }

        // The title lives in the host activity's toolbar; if it is not found, myTitle stays null
        // and every later use is skipped.
        activity?.findViewById<Toolbar?>(R.id.toolbar)?.let {
            myTitle = it.findViewById(R.id.toolbar_title)
        }
        // With no service running, the notification channel is prepared for a later start() and
        // the app name is shown. With the service already running, the view shows the ride clock
        // and enables the receiver, as start() does.
        if (!isServiceWorking(LocationService::class.java)) {
            // 通知の設定
            createNotificationChannel()
            myTitle?.text = getString(R.string.app_name)
            myTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f)
        }

        else {
            myTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34.0f)
            myTitle?.text = "0:00:00"
            isReceiver = true
            // 画面保持
            if (MyApplication.preferences.getBoolean(PreferenceKey.SCREEN_ON_BOOLEAN)) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        // From API 33 a receiver registered at runtime must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requireActivity().registerReceiver(locationReceiver, locationFilter, Context.RECEIVER_NOT_EXPORTED)
        else
            requireActivity().registerReceiver(locationReceiver, locationFilter)
    }


    /**
     * Returns true when the ride was started. Without fine-location permission it shows a toast,
     * opens this app's settings page and returns false, and no service is started.
     */
    fun start() : Boolean{
        return if (
            activity?.let { ActivityCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) } == PackageManager.PERMISSION_GRANTED
        ) {
            // The GPS dialog does not block, so the start continues even if GPS is off.
            checkLocationInformation()
            val pager = rootView.findViewById<ViewPager>(R.id.pager)

            (tabAdapter.findFragmentByPosition(pager, 1) as MapsFragment).startMapFragment()

            when (MyApplication.preferences.getInt(PreferenceKey.METER_DESIGN_INT)) {
                MeterType.DIGITAL_DESIGN_TYPE1.ordinal ->
                    (tabAdapter.findFragmentByPosition(pager, 0) as DigitalMeter).startDisplay()

                MeterType.DIGITAL_DESIGN_TYPE2.ordinal ->
                    (tabAdapter.findFragmentByPosition(pager, 0) as DigitalMeter2).startDisplay()

                else ->
                    (tabAdapter.findFragmentByPosition(pager, 0) as AnalogMeterItems).startDisplay()
            }

            val serviceIntent = Intent(activity, LocationService::class.java)
            // The service is started in the foreground. Its notification uses the channel created
            // in createNotificationChannel.
            activity?.startForegroundService(serviceIntent)

            // Shows the clock at once, before the first broadcast arrives.
            myTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34.0f)
            myTitle?.text = "0:00:00"

            // 画面保持
            if (MyApplication.preferences.getBoolean(PreferenceKey.SCREEN_ON_BOOLEAN)) {
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            // From here on, broadcasts update the title.
            isReceiver = true

            true
        } else {
            Toast.makeText(activity, getString(R.string.gps_permission), Toast.LENGTH_LONG).show()
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity?.packageName)))
            false
        }
    }


    fun stop(title: String) {
        // The ad is shown only when the last broadcast reported more than 180 seconds and an ad is
        // loaded. rideTime is then reset so the next ride counts from zero.
        if (rideTime > 180 && MyApplication.interstitialAd != null)
            MyApplication.interstitialAd?.show(requireActivity())

        rideTime = 0
        // The title reaches the service both through its property and as the "Title" extra of the
        // stop intent.
        MyApplication.locationService?.title = title

        // サービス停止
        isReceiver = false
        val serviceIntent = Intent(activity, LocationService::class.java)
        serviceIntent.putExtra("Title", title)
        activity?.stopService(serviceIntent)

        // Removes any blink left from an auto-pause.
        myTitle?.clearAnimation()

        myTitle?.text = getString(R.string.app_name)
        myTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f)

        val pager = rootView.findViewById<ViewPager>(R.id.pager)

        (tabAdapter.findFragmentByPosition(pager, 1) as MapsFragment).initMapFragment()

        // The casts mirror those in start() and depend on the page order set in onViewCreated.
        when (MyApplication.preferences.getInt(PreferenceKey.METER_DESIGN_INT)) {
            MeterType.DIGITAL_DESIGN_TYPE1.ordinal ->
                (tabAdapter.findFragmentByPosition(pager, 0) as DigitalMeter).initDisplay()

            MeterType.DIGITAL_DESIGN_TYPE2.ordinal ->
                (tabAdapter.findFragmentByPosition(pager, 0) as DigitalMeter2).initDisplay()

            else ->
                (tabAdapter.findFragmentByPosition(pager, 0) as AnalogMeterItems).initDisplay()
        }

        // 画面保持
        if (MyApplication.preferences.getBoolean(PreferenceKey.SCREEN_ON_BOOLEAN)) {
            // Cleared under the same preference check that added the flag.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }


    fun pause() {
        // Both pause and resume delegate to the running service and do nothing while
        // MyApplication.locationService is null.
        MyApplication.locationService?.manualStop()
    }

    fun resume() {
        MyApplication.locationService?.manualResume()
    }

    fun getTabIndex() : Int {
        // Uses the same 0 or 1 encoding as LAST_SELECTED_TAB_INT.
        return if (bottomNavigation.selectedItemId == R.id.navigation_meter) 0
        else 1
    }

    override fun onPause() {
        super.onPause()
        // 永続化
        MyApplication.preferences.putInt(PreferenceKey.LAST_SELECTED_TAB_INT, getTabIndex())
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in onViewCreated.
        requireActivity().unregisterReceiver(locationReceiver)
        myTitle?.clearAnimation()
    }

    // 受け取り用のインナークラス
    private inner class LocationServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // サービスから受け取るデータ
            val extras = intent.extras ?: return

            if (!isReceiver) return

            val ownState = extras.getInt("ownState")
            rideTime = extras.getLong("rideTime")

            // For example, rideTime 3725 gives hour 1, minutes (3725 − 3600) / 60 = 2 and seconds
            // 3725 − 3600 − 120 = 5, so the title reads "1:02:05". Hours are not padded, so the
            // text grows past nine hours.
            val hourTime = rideTime / 3600
            val minTime = (rideTime - 3600 * hourTime) / 60
            val secTime = rideTime - 3600 * hourTime - 60 * minTime

            val h = String.format("%d",hourTime)
            val m = String.format("%02d",minTime)
            val s = String.format("%02d",secTime)

            val sb = StringBuilder()
            sb.append(h)
            sb.append(':')
            sb.append(m)
            sb.append(':')
            sb.append(s)

            myTitle?.text = sb.toString()

            // Any state other than ST_NORMAL counts as paused for the blink.
            if (ownState != OwnState.ST_NORMAL.ordinal) {
                if (!isAutoPause) {
                    blinkStartText(myTitle)
                    isAutoPause = true
                }
            }

            else {
                if (isAutoPause) {
                    myTitle?.clearAnimation()
                    isAutoPause = false
                }
            }
        }
    }
    private fun isServiceWorking(service: Class<*>): Boolean {
        val manager = activity?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Compares class names against the running services.
        for (runningService in manager.getRunningServices(Int.MAX_VALUE)) {
            if (service.name == runningService.service.className) {
                return true
            }
        }
        return false
    }

    // 通知の設定
    private fun createNotificationChannel() {
        // The channel id comes from LocationService, so the service's notifications land in this
        // channel. Creating a channel that already exists does not duplicate it.
        val channelId: String = LocationService.CHANNEL_ID
        val name: CharSequence = getString(R.string.app_name)
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val mChannel = NotificationChannel(channelId, name, importance)
        mChannel.setSound(null, null) // 音消す
        mChannel.enableVibration(false)
        mChannel.enableLights(false)
        mChannel.lightColor = Color.BLUE
        val notificationManager = activity?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
    }

    // GPSが無効なら位置情報設定へ誘導
    private fun checkLocationInformation() {
        val manager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Only the GPS provider is checked. Choosing "no" closes the dialog and changes nothing.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setTitle(getString(R.string.location_info_title))
                .setMessage(getString(R.string.location_info_text))
                .setPositiveButton(getString(R.string.common_yes)) { _, _ ->
                    startActivity(Intent().setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
                .setNegativeButton(getString(R.string.common_no)) { _, _ ->
                    // 何もしない処理
                }
                .show()
        }
    }

    private fun blinkStartText(txtView: TextView?) {
        // The alpha fades from 0 to 1 over 300 ms after a 150 ms offset and reverses indefinitely,
        // so the text blinks until clearAnimation is called.
        val anime = AlphaAnimation(0.0f, 1.0f)
        anime.duration = 300
        anime.startOffset = 150
        anime.repeatMode = Animation.REVERSE
        anime.repeatCount = Animation.INFINITE
        txtView?.startAnimation(anime)
    }
}
