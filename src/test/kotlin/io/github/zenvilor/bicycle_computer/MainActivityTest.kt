/*
 * Robolectric tests that drive MainActivity through its launch, bottom navigation, drawer, toolbar
 * menu, dialogs and back handling. They check the effects through shadows: started or stopped
 * services and activities, toasts, preferences and the database. Helpers grant location permission
 * and register a LocationService binder so the Start button can bind, fake a running service
 * through ActivityManager, run the main looper, and draw the window so drawer animations progress.
 * Some tests rely on MyApplication state carried across launches within a test, such as
 * preferences, the interstitial ad and the default night mode, so the night mode test sets the
 * mode back before it ends.
 */
package io.github.zenvilor.bicycle_computer

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.location.LocationManager
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import io.github.zenvilor.bicycle_computer.activity.ActivityFragment
import io.github.zenvilor.bicycle_computer.activity.LoadInterstitialAd
import io.github.zenvilor.bicycle_computer.activity.LocationService
import io.github.zenvilor.bicycle_computer.help.HelpActivity
import io.github.zenvilor.bicycle_computer.history.HistoryActivity
import io.github.zenvilor.bicycle_computer.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Robolectric's application; its shadow grants permissions, records started services and fakes
     * service bindings.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun battery() {
        // the meter pages read the sticky battery broadcast that a device always has
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
    }

    /**
     * Runs every task queued on the main looper up to the current fake time, so posted UI work is
     * done before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup drives the activity through create, start, resume and visible; the idle then runs what
     * those steps posted.
     */
    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun select(activity: MainActivity, id: Int) {
        val navView = activity.findViewById<NavigationView>(R.id.nav_view)
        // Calls the drawer listener directly with the menu item, as a tap on that item would.
        activity.onNavigationItemSelected(navView.menu.findItem(id))
        idle()
    }

    /** The service that the Start button binds, as the system would hand it over. */
    private fun bindableService(): ServiceController<LocationService> {
        // Granting both location permissions keeps the Start button off the no-permission path
        // that another test covers.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val service = Robolectric.buildService(LocationService::class.java).create()
        // Registers the service's own binder for its component, so a bindService from the activity
        // connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, LocationService::class.java), service.get().onBind(Intent())
        )
        return service
    }

    private fun toolbarItem(activity: MainActivity, id: Int) =
        activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)

    /** Lets the drawer's slide run: it moves only when the window is drawn. */
    private fun settle(activity: MainActivity) {
        val view = activity.window.decorView
        // A bitmap the size of the decor view gives draw a real canvas to render into.
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        // Twenty steps of 50 ms advance the fake clock by one second, with a draw after each step
        // so the animation gets its frames.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            view.draw(canvas)
        }
    }

    /** Makes LocationService count as running, as ActivityManager reports it during a ride. */
    private fun recording() {
        val info = ActivityManager.RunningServiceInfo()
        info.service = ComponentName(app, LocationService::class.java)
        // setServices replaces the whole running-service list the shadow reports; the back test
        // later clears it with an empty list.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(info))
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        // Depth-first search that checks a node before its children and returns the first view of
        // the type.
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun launchOpensTheMeterPageAndAsksForLocation() {
        val activity = launch()

        assertEquals(app.getString(R.string.app_name), activity.findViewById<TextView>(R.id.toolbar_title).text)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.frame_contents) is ActivityFragment)
        assertEquals(View.VISIBLE, activity.findViewById<FloatingActionButton>(R.id.button_start).visibility)
        // preferences seeded and the database open
        assertEquals("", MyApplication.preferences.getString(PreferenceKey.LANGUAGE_TYPE_STRING))
        assertEquals(0, MyApplication.sqlDb.logInfoDao().getAllLogInfo().size)
        // The launch itself asks for fine location, without any button press.
        assertTrue(
            shadowOf(activity).lastRequestedPermission.requestedPermissions
                .contains(Manifest.permission.ACCESS_FINE_LOCATION)
        )
    }

    @Test
    fun pagerAndBottomNavigationMoveTogetherAndTheLastTabIsKept() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)

        // Selecting the map tab moves the pager to page 1, and moving the pager moves the selected
        // tab, so the link works both ways.
        navigation.selectedItemId = R.id.navigation_map
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        assertEquals(R.id.navigation_meter, navigation.selectedItemId)
        pager.currentItem = 1
        assertEquals(R.id.navigation_map, navigation.selectedItemId)

        // After pause, stop and destroy, the stored tab is 1, and a new launch opens on that page.
        controller.pause().stop().destroy()
        assertEquals(1, MyApplication.preferences.getInt(PreferenceKey.LAST_SELECTED_TAB_INT))
        assertEquals(1, launch().findViewById<ViewPager>(R.id.pager).currentItem)
    }

    @Test
    fun startPauseAndStopARide() {
        val service = bindableService()
        val activity = launch()

        activity.findViewById<View>(R.id.button_start).performClick()
        idle()
        // The click starts LocationService; startCommand then runs its start path, after which
        // MyApplication.locationService holds this instance and the stop icon shows.
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        service.startCommand(0, 1)
        assertTrue(MyApplication.locationService === service.get())
        assertTrue(toolbarItem(activity, R.id.icon_stop).isVisible)

        // The same pause icon turns the service's manual pause on, then off again.
        shadowOf(activity).clickMenuItem(R.id.icon_pause)
        assertTrue(service.get().isManualPause)
        shadowOf(activity).clickMenuItem(R.id.icon_pause)
        assertFalse(service.get().isManualPause)

        shadowOf(activity).clickMenuItem(R.id.icon_stop)
        // Stopping asks for a title in a dialog; the text typed here is expected as the stored
        // ride's title.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        find(dialog.window!!.decorView, EditText::class.java)!!.setText("Evening ride")
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
        // The ride's title is checked only after the stopped service has been destroyed.
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        service.destroy()
        assertEquals("Evening ride", MyApplication.sqlDb.logInfoDao().getAllLogInfo().first().title)

        // the Start button comes back once the service is gone
        Thread.sleep(2500)
        idle()
        assertFalse(toolbarItem(activity, R.id.icon_stop).isVisible)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button_start).visibility)
    }

    @Test
    fun startWithoutPermissionOpensTheAppSettings() {
        val activity = launch()
        activity.findViewById<View>(R.id.button_start).performClick()

        // Without granted permissions, the click shows the gps_permission toast and opens this
        // app's details settings instead of starting a ride.
        assertEquals(app.getString(R.string.gps_permission), ShadowToast.getTextOfLatestToast())
        assertEquals(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            shadowOf(activity).nextStartedActivity.action
        )
    }

    @Test
    fun startWithGpsOffShowsTheLocationSettingsDialog() {
        bindableService()
        // With the service bindable but the GPS provider off, the click shows a dialog whose
        // positive button opens the location source settings.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val activity = launch()
        activity.findViewById<View>(R.id.button_start).performClick()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun drawerOpensTheScreensAndRefusesSettingsWhileRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = launch()
        select(activity, R.id.nav_history)
        assertEquals(HistoryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        select(activity, R.id.nav_help)
        assertEquals(HelpActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        select(activity, R.id.nav_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Once LocationService counts as running, backup and restore is refused with a toast and
        // no screen starts, unlike the three items above.
        recording()
        select(activity, R.id.nav_backup_restore)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(app.getString(R.string.set_unit_information), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutShowsTheVersionAndSendsMail() {
        val mail = ResolveInfo()
        // A resolvable handler for mailto: lets the contact row start ACTION_SENDTO.
        mail.activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "Mail" }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail)
        val activity = launch()

        select(activity, R.id.nav_information)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Ver 1.0", dialog.findViewById<TextView>(R.id.about_app_version).text)
        assertEquals("build 1", dialog.findViewById<TextView>(R.id.about_app_build).text)
        dialog.findViewById<View>(R.id.layout_contact_us).performClick()
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun rateItemShowsAtTheCountsTheCodeSets() {
        // With a stored count of 128 and a last-shown time of Long.MAX_VALUE, the rate item must
        // be visible, and choosing it opens the rate URL restricted to one package.
        MyApplication.preferences.putInt(PreferenceKey.HISTORY_SHOW_COUNT_INT, 128)
        MyApplication.preferences.putLong(PreferenceKey.LAST_SHOW_RATE_US_TIME_LONG, Long.MAX_VALUE)
        val activity = launch()
        val rate = activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_rate_app_five_star)
        assertTrue(rate.isVisible)

        select(activity, R.id.nav_rate_app_five_star)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("com.android.vending", intent.`package`)
        assertEquals(app.getString(R.string.info_rate_url), intent.dataString)
    }

    @Test
    fun nightModeIsStoredAndKeptAtTheNextStart() {
        val activity = launch()
        // Tapping the header icon flips the stored dark-mode flag; app.onCreate then reads it back
        // and sets the default night mode to match.
        val wasDark = MyApplication.darkMode
        activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            .findViewById<View>(R.id.img_night_mode).performClick()

        assertEquals(!wasDark, MyApplication.preferences.getBoolean(PreferenceKey.DARK_MODE_BOOLEAN))
        // Resetting to unspecified first makes sure the night mode checked below comes from
        // app.onCreate.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        app.onCreate()
        val expected = if (wasDark) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES
        assertEquals(expected, AppCompatDelegate.getDefaultNightMode())
        // the app's default again, so no later test recreates what this one left behind
        activity.finish()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
    }

    @Test
    fun backClosesTheDrawerThenRefusesWhileRecordingThenFinishes() {
        val activity = launch()
        // Opened without animation, so only the close that back starts needs settle to run.
        MyApplication.drawerLayout.openDrawer(GravityCompat.START, false)
        activity.onBackPressedDispatcher.onBackPressed()
        settle(activity)
        assertFalse(MyApplication.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)

        recording()
        // While recording, back shows exit_toast and does not finish; once the service list is
        // emptied, the same back finishes.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(app.getString(R.string.exit_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(emptyList())
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun interstitialShowsAtStopAfterThreeMinutes() {
        bindableService()
        val activity = launch()
        val ad = MyApplication.interstitialAd!!
        activity.findViewById<View>(R.id.button_start).performClick()
        // A rideTime of 181 is sent as a LOCATION_DATA broadcast limited to this package before
        // the ride is stopped.
        app.sendBroadcast(Intent("LOCATION_DATA").setPackage(app.packageName).putExtra("rideTime", 181L))
        idle()

        // Stops with an empty title; idle then runs what the stop posted before the ad is
        // compared.
        activity.fragment.stop("")
        idle()
        // shown, then dismissed: the next one is loaded
        assertNotSame(ad, MyApplication.interstitialAd)
    }

    @Test
    fun loadInterstitialAdFinishesWhenItsAdHasShown() {
        // Launched with an explicit intent for itself; after setup and an idle it is expected to
        // be finishing.
        val controller = Robolectric.buildActivity(LoadInterstitialAd::class.java, Intent(app, LoadInterstitialAd::class.java))
            .setup()
        idle()
        assertTrue(controller.get().isFinishing)

        // once the screen is gone, its countdown stops
        controller.destroy()
        idle()
        // The countdown text is read after destroy and again after 1.5 s of real time; equal texts
        // mean it no longer updates.
        val countDown = controller.get().findViewById<TextView>(R.id.count_down).text.toString()
        Thread.sleep(1500)
        idle()
        assertEquals(countDown, controller.get().findViewById<TextView>(R.id.count_down).text.toString())
    }

    @Test
    fun chosenLanguageIsAppliedAfterTheReload() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = launch()
        select(activity, R.id.nav_settings)
        // The intent SettingsActivity was started with, needed to hand a result back to the
        // matching request.
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        // what SettingsActivity stores when a language is chosen
        MyApplication.preferences.putString(PreferenceKey.LANGUAGE_TYPE_STRING, "fr")
        MyApplication.preferences.putBoolean(PreferenceKey.RELOAD_ACTIVITY_BOOLEAN, true)
        // Delivering RESULT_OK with the reload flag set makes the activity finish, clear the flag
        // and start itself again, and the new instance uses the stored fr locale.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, Intent())
        idle()

        assertTrue(activity.isFinishing)
        assertFalse(MyApplication.preferences.getBoolean(PreferenceKey.RELOAD_ACTIVITY_BOOLEAN))
        val reload = shadowOf(activity).nextStartedActivity
        val reloaded = Robolectric.buildActivity(MainActivity::class.java, reload).setup().get()
        assertEquals("fr", reloaded.resources.configuration.locales[0].language)
    }
}
