/*
 * Shows the details of one recorded ride. onCreate loads the ride and its GPS points by the "Id"
 * extra, smooths the altitudes, works out time, speed, pace, altitude and calorie figures, and
 * stores them as formatted strings in the activity-scoped RideData view model. That view model is
 * shared with the HistoryStatistics and HistoryMap pages in a pager that is kept in step with a
 * bottom navigation bar. A banner ad is added only when enough time has passed since the last one
 * was closed and the screen ratio is at least 2.0. Leaving by the back button or the toolbar up
 * button runs saveTitleAndNote, which writes edited title and note to the database and returns a
 * result intent to the caller.
 */
package io.github.zenvilor.bicycle_computer.history.historyDetails

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.text.format.DateFormat
import android.view.MenuItem
import android.view.WindowMetrics
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView

import io.github.zenvilor.bicycle_computer.Common
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.TabAdapter
import io.github.zenvilor.bicycle_computer.activity.maps.OwnState
import io.github.zenvilor.bicycle_computer.activity.meter.TO_FEET
import io.github.zenvilor.bicycle_computer.activity.meter.TO_MILE
import io.github.zenvilor.bicycle_computer.activity.meter.Unit.UNIT_IMPERIAL
import io.github.zenvilor.bicycle_computer.activity.meter.Unit.UNIT_METRIC
import io.github.zenvilor.bicycle_computer.databinding.ActivityHistoryDetailsBinding
import io.github.zenvilor.bicycle_computer.history.HistoryActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

class HistoryDetailsActivity : AppCompatActivity() {

    lateinit var binding: ActivityHistoryDetailsBinding
    /**
     * Set to true only when the banner reports it was closed, and returned to the caller under
     * "AdClicked" in every result intent that saveTitleAndNote builds.
     */
    var isAdClicked = false

    /**
     * Filled once in onCreate and read again by saveTitleAndNote for the edited title and note.
     */
    private lateinit var viewModel: RideData
    /**
     * Row id of the ride from the "Id" extra, 0 when the extra is absent; saveTitleAndNote uses it
     * to reload and update the same row.
     */
    private var id: Int = 0
    /**
     * Custom title view inside the toolbar; it stays null when the layout has no toolbar, and the
     * date line is then not shown.
     */
    private var myTitle: TextView? = null

    /**
     * Uses the window width from WindowMetrics on API 30 and above, and the display's real size
     * below that. It then converts the chosen pixel width to dp, rounding down and adding 1, for
     * an anchored adaptive banner in the current orientation. Example: 1080 px at density 2.75
     * gives 392.7, so 393 dp.
     */
    private fun getAdSize(): AdSize {
        // Determine the screen width to use for the ad width.
        val width: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = this.windowManager.currentWindowMetrics
            width = windowMetrics.bounds.width()
        } else {
            val display = windowManager.defaultDisplay
            val outMetrics = Point()
            display.getRealSize(outMetrics)
            width = outMetrics.x
        }
        // 取得した横幅から AdView の縦横サイズを作る
        val adWidthPixels = if (binding.adViewContainer.width.toFloat() == 0f) width.toFloat() else binding.adViewContainer.width.toFloat()
        // adWidthPixels uses the container's own width once it is laid out; before layout that
        // width is 0 and the full window width is used instead.
        val pixels2dp = (adWidthPixels / resources.displayMetrics.density).toInt() + 1
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, pixels2dp)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 広告表示
        binding.adViewContainer.minimumHeight = Common.convertDp2Px(getAdSize().height.toFloat(), applicationContext).toInt()
        // The line above reserves the banner height before any ad loads, using the full window
        // width because the container is not laid out yet; this colour fills that space meanwhile.
        binding.adViewContainer.setBackgroundColor(getColor(R.color.meterBackGround))
        // Show AdView or not
        val bannerPast = MyApplication.preferences.getLong(PreferenceKey.BANNER_TIME_LONG) // 最終表示時間
        // BANNER_TIME_LONG holds epoch milliseconds, so diff is in seconds, which is the unit
        // compared with BANNER_ENABLE_TIME.
        val diff = (System.currentTimeMillis() - bannerPast) / 1000 // 前回表示から経過した時間
        val size = Common.getScreenSize(this)
        // The ratio is second over first of the pair from getScreenSize; for example (1080, 2340)
        // gives 2.17 and passes, while (1080, 1920) gives 1.78 and the container is removed.
        val screenRatio = size.second.toDouble() / size.first
        if (diff > HistoryActivity.BANNER_ENABLE_TIME && screenRatio >= 2.0) // 前回表示から2時間以上経過&画面比率が"2.0"以上の場合
        {
            // Posting runs the block after the container is laid out, so getAdSize can use its
            // real width.
            binding.adViewContainer.post {
                val adView = AdView(this) //インスタンス生成
                adView.adUnitId = "ca-app-pub-0000000000000000/0000000000" //AdViewに広告ユニットIDを設定
                // Clears anything already in the container so that only this AdView is shown.
                binding.adViewContainer.removeAllViews()
                binding.adViewContainer.addView(adView) //作成したAdViewをコンテナに追加
                adView.setAdSize(getAdSize()) //表示サイズを設定

                val adRequest = AdRequest.Builder().build()
                adView.loadAd(adRequest) //AdViewに読み込む

                adView.adListener = object : AdListener() /* Setup callback */
                {
                    // Saving the close time here means the banner stays hidden for
                    // BANNER_ENABLE_TIME seconds on later opens; the container is removed at once
                    // so its reserved height goes away.
                    override fun onAdClosed() {
                        // 広告　消去時に時間を保存
                        MyApplication.preferences.putLong(PreferenceKey.BANNER_TIME_LONG, System.currentTimeMillis())
                        binding.historyDetailLinearLayout.removeView(binding.adViewContainer)
                        isAdClicked = true
                    }
                }
            }
        } else {
            // Without a banner the container is removed, so the height reserved above takes no
            // space.
            binding.historyDetailLinearLayout.removeView(binding.adViewContainer)
        }

        // The view model is scoped to this activity, so the pager's fragments get this same
        // instance when they ask with the activity as owner.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[RideData::class.java]

        // An empty title keeps the action bar label from showing beside the custom toolbar_title
        // view.
        title = ""
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (toolbar != null) {
            myTitle = toolbar.findViewById(R.id.toolbar_title)
        }
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The back gesture takes the same path as the up button in onOptionsItemSelected: save
        // first, then finish.
        onBackPressedDispatcher.addCallback(this) {
            // Handle the back button event
            saveTitleAndNote()
            finish()
        }

        id = intent.getIntExtra("Id", 0)

        // The ride is read synchronously, and every figure below depends on it.
        val logInfoGps = MyApplication.sqlDb.logInfoDao().getLogRideDataById(id)
        // gpsData refers to the same list that the loop below changes, so the smoothed altitudes
        // written back are what the view model holds.
        viewModel.gpsData = logInfoGps.gps
        viewModel.title = logInfoGps.info.title
        viewModel.note = logInfoGps.info.memo

        val distance = logInfoGps.info.distance
        val moveTime = logInfoGps.info.rideTime
        // startTime and arrivalTime are milliseconds and rideTime is seconds, so the pause is
        // elapsed seconds minus moving seconds; 5,400,000 ms elapsed with 4800 s moving gives 600
        // s.
        val pauseTime = (logInfoGps.info.arrivalTime - logInfoGps.info.startTime) / 1000 - moveTime
        // distance is in metres and moveTime in seconds, so averageSpeed is metres per second;
        // zero moving time gives 0.0 instead of a division by zero.
        val averageSpeed = if (moveTime == 0L) 0.0 else distance / moveTime
        var maxSpeed = 0F
        var manualPause = false
        var minAlt: Float? = null
        var maxAlt: Float? = null
        var currentAlt: Float
        var previousAlt: Float
        var gainAlt = 0F
        var lossAlt = 0F
        val altList = mutableListOf<Float>()

        // With no points, minAlt and maxAlt stay null and show as "-", while gain and loss stay 0.
        if (viewModel.gpsData.isNotEmpty()) {
            currentAlt = logInfoGps.gps[0].altitude
            minAlt = logInfoGps.gps[0].altitude
            maxAlt = logInfoGps.gps[0].altitude
            previousAlt = logInfoGps.gps[0].altitude
            for ((index, data) in logInfoGps.gps.withIndex()) {
                // Points recorded in manual pause are left out of max speed and altitude, and
                // their altitude is not smoothed.
                if (data.state != OwnState.ST_MANUAL_PAUSE.ordinal)
                {
                    // Max Speed
                    if (data.speed > maxSpeed) {
                        maxSpeed = data.speed
                    }

                    // Altitude
                    altList.add(data.altitude) // Add altitude
                    // Removing at size 8 keeps a moving window of the last 7 altitudes, so the 8th
                    // sample pushes out the 1st.
                    if (altList.size >= 8) {
                        altList.removeAt(0) // Remove oldest altitude
                    }
                    currentAlt = altList.average().toFloat() // Average of altitude
                    // Each point's raw altitude is replaced by the smoothed one in the list that
                    // gpsData also refers to.
                    logInfoGps.gps[index].altitude = currentAlt
                    val diff = currentAlt - previousAlt
                    // previousAlt moves only when the change reaches 1 m, so small drifts add up
                    // until they cross it; 100, 100.6, 101.2 adds nothing at 100.6 and then 1.2 m
                    // of gain at 101.2.
                    if (diff >= 1.0f) {
                        gainAlt += diff
                        previousAlt = currentAlt
                    } else {
                        if (diff <= -1.0f) {
                            // diff is negative here, so lossAlt builds up as a negative number.
                            lossAlt += diff
                            previousAlt = currentAlt
                        }
                    }

                    // Min and Max Altitude
                    if (currentAlt < minAlt!!) {
                        minAlt = currentAlt
                    }
                    if (currentAlt > maxAlt!!) {
                        maxAlt = currentAlt
                    }
                }
                // Any state other than ST_NORMAL, not only manual pause, turns on the pause time
                // display.
                if (data.state != OwnState.ST_NORMAL.ordinal) {
                    manualPause = true
                }
            }
        }

        // Move time
        val moveHour: Long = moveTime / 3600
        // moveTime is split into hours, minutes and seconds; 3725 s gives 1 h, 2 min, 5 s and
        // shows as "1:02:05", with unpadded hours.
        val moveMin: Long = (moveTime - moveHour * 3600) / 60
        val moveSec: Long = moveTime - moveHour * 3600 - moveMin * 60
        val moveHourStr = String.format("%d", moveHour)
        val moveMinStr = String.format("%02d", moveMin)
        val moveSecStr = String.format("%02d", moveSec)
        viewModel.rideTime = "$moveHourStr:$moveMinStr:$moveSecStr"

        // The computed pause is shown only when some point was not normal; otherwise it is fixed
        // at "0:00:00".
        if (manualPause) {
            // Pause time
            val pauseHour: Long = pauseTime / 3600
            val pauseMin: Long = (pauseTime - pauseHour * 3600) / 60
            val pauseSec: Long = pauseTime - pauseHour * 3600 - pauseMin * 60
            val pauseHourStr = String.format("%d", pauseHour)
            val pauseMinStr = String.format("%02d", pauseMin)
            val pauseSecStr = String.format("%02d", pauseSec)
            viewModel.pauseTime = "$pauseHourStr:$pauseMinStr:$pauseSecStr"
        } else {
            // Pause time
            val pauseHour: Long = 0L
            val pauseMin: Long = 0L
            val pauseSec: Long = 0L
            val pauseHourStr = String.format("%d", pauseHour)
            val pauseMinStr = String.format("%02d", pauseMin)
            val pauseSecStr = String.format("%02d", pauseSec)
            viewModel.pauseTime = "$pauseHourStr:$pauseMinStr:$pauseSecStr"
        }
        // Unit
        val unit = MyApplication.preferences.getInt(PreferenceKey.UNIT_INT)
        // 1 mile = 1.609344 km
        // 1 mile = 1609.344 m
        // 1 feet = 0.3048 m
        if (unit == UNIT_METRIC.ordinal) {
            // Distance is shown in km rounded to two decimals, so 12345.6 m becomes 1234.56,
            // rounds to 1235 and shows as "12.35 km". Speeds in m/s are multiplied by 3.6 and
            // rounded to one decimal, so 5 m/s shows as "18.0 km/h".
            viewModel.unit = UNIT_METRIC

            // Distance
            viewModel.distance = String.format("%.2f ", (distance / 1000 * 100).roundToInt() / 100.0) +
                    getString(R.string.common_km)

            // Average speed
            viewModel.averageSpeed = String.format("%.1f ", (averageSpeed * 3600 / 1000 * 10).roundToInt() / 10.0) +
                    getString(R.string.common_km_hour)

            // Max speed
            viewModel.maxSpeed = String.format("%.1f ", (maxSpeed * 3600 / 1000 * 10.0).roundToInt() / 10.0) +
                    getString(R.string.common_km_hour)

            // Average Pace
            viewModel.averagePace = setAveragePace(moveTime, distance, R.string.common_km)

            // Max Pace
            viewModel.maxPace = setMaxPace(moveTime, maxSpeed, R.string.common_km)

            // Min Altitude
            viewModel.minAltitude = setAltitude(minAlt, R.string.common_meter)

            // Max Altitude
            viewModel.maxAltitude = setAltitude(maxAlt, R.string.common_meter)

            // ElevationGain
            viewModel.elevationGain = setAltitude(gainAlt, R.string.common_meter)

            // ElevationLoss
            viewModel.elevationLoss = setAltitude(lossAlt, R.string.common_meter)
        } else {
            // The same rounding steps are used as in the metric branch, with distances and speeds
            // first scaled by TO_MILE.
            viewModel.unit = UNIT_IMPERIAL
            // Distance
            viewModel.distance = String.format("%.2f ", (distance * TO_MILE / 1000 * 100).roundToInt() / 100.0) +
                    getString(R.string.common_mi)

            // Average speed
            viewModel.averageSpeed = String.format("%.1f ", (averageSpeed * TO_MILE * 3600 / 1000 * 10).roundToInt() / 10.0) +
                    getString(R.string.common_mph)

            // Max speed
            viewModel.maxSpeed = String.format("%.1f ", (maxSpeed * TO_MILE * 3600 / 1000 * 10).roundToInt() / 10.0) +
                    getString(R.string.common_mph)

            // Average Pace
            viewModel.averagePace = setAveragePace(moveTime, distance, R.string.common_mi)

            // Max Pace
            viewModel.maxPace = setMaxPace(moveTime, maxSpeed, R.string.common_mi)

            // Min Altitude
            viewModel.minAltitude = setAltitude(minAlt, R.string.common_feet)

            // Max Altitude
            viewModel.maxAltitude = setAltitude(maxAlt, R.string.common_feet)

            // ElevationGain
            viewModel.elevationGain = setAltitude(gainAlt, R.string.common_feet)

            // ElevationLoss
            viewModel.elevationLoss = setAltitude(lossAlt, R.string.common_feet)
        }

        // Calorie
        val calorieData = logInfoGps.info.calorie
        // A calorie value of exactly zero is shown as "- kcal"; any other value is rounded to a
        // whole number.
        if (calorieData == 0.0) {
            viewModel.calorie = "- " + getString(R.string.common_kcal)
        } else {
            viewModel.calorie = calorieData.roundToInt().toString() + " " + getString(R.string.common_kcal)
        }

        // Set date and time on toolbar
        val startTime = logInfoGps.info.startTime
        val arriTime = logInfoGps.info.arrivalTime
        val locale = Locale.getDefault()

        // getBestDateTimePattern reorders the skeleton for the locale, so the toolbar reads date,
        // start time, " - ", end time in local order; the locale may have been replaced in
        // attachBaseContext.
        val dateFormatYmdString1 = DateFormat.getBestDateTimePattern(locale, "yyyyMMdd") // yyyy-MM-dd
        val dateFormatYmd = SimpleDateFormat(dateFormatYmdString1, locale)
        val dateFormatHhString1 = DateFormat.getBestDateTimePattern(locale, "HHmm") // HH:mm
        val dateFormatHh = SimpleDateFormat(dateFormatHhString1, locale)
        val str = dateFormatYmd.format(startTime) + " " + dateFormatHh.format(startTime) + " - " + dateFormatHh.format(arriTime)
        myTitle?.text = str

        val calendar = Calendar.getInstance()
        calendar.time = Date(startTime)
        val dayOfMonth = calendar[Calendar.DAY_OF_MONTH] // 日
        val monthOfYear = calendar[Calendar.MONTH] + 1 // 月
        val yearCal = calendar[Calendar.YEAR] // 年
        // Calendar.HOUR runs 0 to 11, so 12 is added for PM to give a 24-hour value; 3 PM gives
        // 15.
        val hourCal = if (calendar[Calendar.AM_PM] == Calendar.AM) calendar[Calendar.HOUR] else calendar[Calendar.HOUR] + 12
        val minuteCal = calendar[Calendar.MINUTE] // 分
        val secondCal = calendar[Calendar.SECOND] // 秒
        val hourStr2 = String.format("%02d", hourCal)
        val minuteStr2 = String.format("%02d", minuteCal)
        val secondStr2 = String.format("%02d", secondCal)
        // The default file name order is day-month-year with underscores between the time parts;
        // unpadded day and month are kept.
        viewModel.gpxFileName = "$dayOfMonth-$monthOfYear-$yearCal ${hourStr2}_${minuteStr2}_$secondStr2"

        // Matching is exact Locale equality, so only en_US gets month-day-year and only ja_JP gets
        // year-month-day; any other locale, such as en_GB, keeps the default set above.
        when (Locale.getDefault()) {
            Locale.US -> {
                val myYear = yearCal
                val myMonth = monthOfYear
                val myDay = dayOfMonth
                val hourStr = String.format("%02d", hourCal)
                val minuteStr = String.format("%02d", minuteCal)
                val secondStr = String.format("%02d", secondCal)
                viewModel.gpxFileName = "$myMonth-$myDay-$myYear ${hourStr}_${minuteStr}_$secondStr"
            }

            Locale.JAPAN -> {
                val myYear = yearCal
                val myMonth = monthOfYear
                val myDay = dayOfMonth
                val hourStr = String.format("%02d", hourCal)
                val minuteStr = String.format("%02d", minuteCal)
                val secondStr = String.format("%02d", secondCal)
                viewModel.gpxFileName = "$myYear-$myMonth-$myDay ${hourStr}_${minuteStr}_$secondStr"
            }

            else -> {}
        }

        // Statistics is added first and map second, so page 0 is statistics and page 1 is map,
        // which is what both listeners below depend on.
        val adapter = TabAdapter(supportFragmentManager)
        val statistics = HistoryStatistics()
        val map = HistoryMap()

        adapter.addFragment(statistics, getString(R.string.history_statistics))
        adapter.addFragment(map, getString(R.string.history_map))

        val view: BottomNavigationView = findViewById(R.id.bottom_navigation_history_view)
        val pager = findViewById<CustomViewPager>(R.id.pager).apply {
            setAdapter(adapter)
        }
        // Stored so that HistoryDetailsActivity.setPagingEnabled can reach this pager until
        // onDestroy clears it.
        currentPager = pager

        // ViewPager Listener
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps the bottom navigation matching the page the user swiped to, and turns paging
            // back on for either page.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    pager.setPagingEnabled(true)
                    view.selectedItemId = R.id.navigation_history_statistics
                } else {
                    pager.setPagingEnabled(true)
                    view.selectedItemId = R.id.navigation_history_map

                    // Hide keyboard
                    val focusView = currentFocus
                    // When moving to the map page, any open soft keyboard is closed using the
                    // token of the focused view; with no focus nothing is done.
                    if (focusView != null) {
                        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(focusView.windowToken, 0)
                    }
                }
            }
        })

        // BottomNavigation listener
        view.setOnItemSelectedListener {
            // Any item other than statistics selects page 1; returning true lets the navigation
            // mark the item as selected.
            if (it.itemId == R.id.navigation_history_statistics) {
                pager.currentItem = 0
            } else {
                pager.currentItem = 1
            }
            true
        }
    }

    /**
     * Gives seconds per km, or per mile when idUnit is not common_km, rounded to the nearest
     * second. Example: 3600 s over 20000 m metric gives 180.5, which becomes 180 and shows as
     * "03:00 min/km". A zero distance gives "-" instead of a division by zero.
     */
    private fun setAveragePace(moveTime: Long, distance: Double, idUnit: Int): String {
        // Average Pace
        var pace: Long
        if (distance == 0.0) {
            return ("- " + getString(R.string.common_min) + "/" + getString(idUnit)) // min/km, min/mi
        } else {
            var calDistance = distance
            if (idUnit != R.string.common_km) {
                calDistance *= TO_MILE
            }
            pace = (moveTime.toDouble() / (calDistance / 1000) + 0.5).toLong() // ex.4:23 /km
            // Capped at 5999 s so the minutes field never needs more than two digits.
            if (pace >= 6000) {
                pace = 5999 // 99:59
            }
            val paceMinute = pace / 60 // ex.4 minute
            val paceSecond = pace - paceMinute * 60 // ex.23 second
            return (String.format("%02d", paceMinute) + ":" + String.format("%02d", paceSecond) + " " +
                    getString(R.string.common_min) + "/" + getString(idUnit)) // min/km, min/mi
        }
    }

    /**
     * maxSpeed is in m/s, so 1000 divided by it gives seconds per km; 8 m/s gives 125.5, which
     * becomes 125 and shows as "02:05 min/km". moveTime only decides whether the "-" result is
     * used.
     */
    private fun setMaxPace(moveTime: Long, maxSpeed: Float, idUnit: Int): String {
        // Max Pace
        var maxPace: Long
        if (moveTime == 0L || maxSpeed == 0F) {
            return ("- " + getString(R.string.common_min) + "/" + getString(idUnit)) // min/km, min/mi
        } else {
            var calMaxSpeed = maxSpeed.toDouble()
            if (idUnit != R.string.common_km) {
                calMaxSpeed *= TO_MILE
            }
            maxPace = (1000 / calMaxSpeed + 0.5).toLong() // ex.4:17 /km
            if (maxPace >= 6000) {
                maxPace = 5999 // 99:59
            }
            val maxPaceMinute = maxPace / 60 // ex.4 minute
            val maxPaceSecond = maxPace - maxPaceMinute * 60 // ex.17 second
            return (String.format("%02d", maxPaceMinute) + ":" + String.format("%02d", maxPaceSecond) + " " +
                    getString(R.string.common_min) + "/" + getString(idUnit)) // min/km, min/mi
        }
    }

    /**
     * null gives "-" with the unit. Metres are rounded to a whole number, and other units are
     * scaled by TO_FEET before rounding. Elevation loss comes in negative, so -12.4 shows as "-12
     * m".
     */
    private fun setAltitude(altitude: Float?, idUnit: Int): String {
        // ex.2 m,  "-" m or ft
        if (altitude == null) {
            return ("- " + getString(idUnit)) // m, ft
        } else {
            return if (idUnit == R.string.common_meter) {
                String.format("%d ", altitude.roundToInt()) + getString(idUnit) // m
            } else {
                String.format("%d ", (altitude * TO_FEET).roundToInt()) + getString(idUnit) // ft
            }
        }
    }

    /**
     * The language stored in preferences overrides the system locale. null or an empty string
     * keeps the base context as it is. Otherwise the process default LocaleList is set and
     * resources are taken from a context with that locale. Because this runs before onCreate,
     * Locale.getDefault there gives the chosen language for the toolbar date and the file name.
     */
    override fun attachBaseContext(base: Context) {
        val language = MyApplication.preferences.getString(PreferenceKey.LANGUAGE_TYPE_STRING)
        if (language == null) {
            super.attachBaseContext(base)
            return
        }
        val newLocale = if (language == "") null else Locale(language)
        if (newLocale != null) {
            val newResources: Resources = base.resources
            val newConfiguration = Configuration(newResources.configuration)
            val newLocales = LocaleList(newLocale) // ロケールリスト作成
            LocaleList.setDefault(newLocales) // デフォルトにロケールリストをセット
            newConfiguration.setLocales(newLocales) // コンフィギュレーションにロケールリストをセット
            super.attachBaseContext(base.createConfigurationContext(newConfiguration))
        } else {
            super.attachBaseContext(base)
        }
    }

    /**
     * The up button saves and finishes, and super is still called so the base class gets its usual
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Save title and note
            saveTitleAndNote()
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A non-null updateTitle is written to the row and returned in the result with the caller's
     * "Position" extra (0 if missing) so the list can refresh that row. Every path returns
     * RESULT_OK with AdClicked. The note is saved separately after reloading the row, so that
     * second update also carries the title that was just written.
     */
    private fun saveTitleAndNote() {
        if (viewModel.updateTitle != null) {
            // Update title
            val logInfo = MyApplication.sqlDb.logInfoDao().getLogInfoById(id)
            val myTitle = viewModel.updateTitle
            if (myTitle != null) {
                logInfo.title = myTitle
            }
            MyApplication.sqlDb.logInfoDao().updateLogInfo(logInfo)

            // Update RecyclerView if there is title change
            val position = intent.getIntExtra("Position", 0)
            val resultIntent = Intent()
            resultIntent.putExtra("Position", position)
            resultIntent.putExtra("Title", viewModel.updateTitle) // 結果をintentに入れる
            resultIntent.putExtra("AdClicked", isAdClicked)
            setResult(RESULT_OK, resultIntent) // 結果コードと共に返す
        } else {
            val resultIntent = Intent()
            resultIntent.putExtra("AdClicked", isAdClicked)
            setResult(RESULT_OK, resultIntent) // 結果コードと共に返す
        }

        // Update note
        if (viewModel.updateNote != null) {
            val logInfo = MyApplication.sqlDb.logInfoDao().getLogInfoById(id)
            val note = viewModel.updateNote
            if (note != null) {
                logInfo.memo = note
            }
            MyApplication.sqlDb.logInfoDao().updateLogInfo(logInfo)
        }
    }

    /**
     * Clears the static pager reference so a destroyed pager is not kept and setPagingEnabled does
     * nothing afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentPager = null
    }

    /**
     * Holds the pager of the most recently created instance until it is destroyed.
     * setPagingEnabled does nothing while there is none.
     */
    companion object {
        private var currentPager: CustomViewPager? = null

        fun setPagingEnabled(enabled: Boolean) {
            currentPager?.setPagingEnabled(enabled)
        }
    }
}
