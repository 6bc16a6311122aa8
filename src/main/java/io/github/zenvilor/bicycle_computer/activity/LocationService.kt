/*
 * Records a bicycle ride as a foreground service. Fused location fixes pass through sendMessage,
 * which filters each one and derives speed, auto-pause state, distance, course, altitude, slope
 * and calories into shared fields, and inserts a GpsData row once enough distance is covered. A
 * one-second Timer reads those fields, keeps ride time across pauses, marks the fix lost after
 * GPS_NOT_FIX_COUNT ticks without one and broadcasts "LOCATION_DATA". A LocationManager NMEA
 * listener supplies the geoid and satellite count. The calls run in order: onCreate loads
 * settings, onStartCommand creates the log row and starts updates and the timer, and onDestroy
 * finalizes the row and saves the odometer.
 */
package io.github.zenvilor.bicycle_computer.activity

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.location.OnNmeaMessageListener
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.LocaleList
import android.os.Looper
import android.os.SystemClock

import androidx.core.app.NotificationCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLng

import io.github.zenvilor.bicycle_computer.Common
import io.github.zenvilor.bicycle_computer.GpsData
import io.github.zenvilor.bicycle_computer.LogInfo
import io.github.zenvilor.bicycle_computer.MainActivity
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.Preferences
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.maps.OwnState
import io.github.zenvilor.bicycle_computer.activity.meter.TO_METER
import io.github.zenvilor.bicycle_computer.activity.meter.Unit

import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.roundToInt

class LocationService : Service() {

    // 通知
    private lateinit var unit: Unit
    /**
     * Rebuilt from builder after each text change and posted again through startForeground with id
     * 1, which replaces the shown notification.
     */
    private lateinit var notification: Notification
    private lateinit var builder: NotificationCompat.Builder

    /**
     * Wall-clock start of the current riding segment, or null while paused. Ride time is now minus
     * this plus addTimeMillis.
     */
    private var startUnixTime: Long? = null
    /**
     * Id of the LogInfo row made in setSqlite. Every GpsData row carries it, and updateSqlite
     * finalizes that same row.
     */
    var infoId = 0
    /**
     * Loaded from TRIP_METER_LONG. It grows in metres whenever totalDistance does and is saved,
     * truncated, in onDestroy.
     */
    var trip = 0.0
    private var odo: Long = 0
    /**
     * Subtracted from each fix altitude. The NMEA listener updates it, and it is saved so the next
     * ride starts with the last value.
     */
    private var geoid = 0.0

    /**
     * Counts fixes that passed the filter. The first SKIP_FIX_DATA_COUNT are dropped, and the
     * value SKIP_FIX_DATA_COUNT + 1 marks the first used fix in checkStopJudge.
     */
    private var fixCount = 0
    /**
     * Consecutive fixes within 5 m of lastLocation. Reaching AUTO_PAUSE_TIMES means stopped.
     * Movement, a lost fix in the timer and manualResume reset it.
     */
    private var stopCount = 0
    /**
     * Rows inserted this ride. The first row id goes to startId and later ones to lastId, so with
     * one row lastId stays 0.
     */
    private var logCount = 0

    private var rideTimeMillis = 0L

    private var latitude = 0.0
    private var longitude = 0.0
    private var lastId = 0
    private var startId = 0

    /**
     * Anchor for distance. It moves only when a distance is counted or a stop is declared, so
     * small jitter is measured against a fixed point instead of being summed.
     */
    private var lastLocation: Location? = null

    private var isServiceStart = false
    private var lastLogLatitude = 0.0
    private var lastLogLongitude = 0.0
    private var totalDistance = 0.0
    /**
     * Mean of the last seven logged altitudes at most. It stays at MAX_ALTITUDE until the first
     * row.
     */
    private var moveAltitude = MAX_ALTITUDE
    private val moveAltitudeList = arrayListOf<Double>()
    /**
     * The bounds start at opposite extremes so the first logged average sets both.
     */
    var minAltitude = MAX_ALTITUDE
    var maxAltitude = -MAX_ALTITUDE
    /**
     * Reference for gain and loss. An average must move at least 1 m from it to count, and then
     * the reference moves. With reference 100, averages 100.6 and then 101.2 add nothing and then
     * 1.2 of gain.
     */
    private var elevationPrevious = 0.0
    private var elevationGain = 0.0
    private var elevationLoss = 0.0
    private var slope = Common.MAX_SLOPE
    /**
     * Pairs of (totalDistance, moveAltitude), newest first, one per logged row, passed to
     * Common.getSlopeByLeastSquares.
     */
    private val slopeList = arrayListOf<Pair<Double, Double>>()
    private var course = 0.0f
    private var speed = 0.0f
    /**
     * Speeds gathered since the last row, averaged into that row.
     */
    private val speedList = arrayListOf<Float>()
    /**
     * Updated only by the timer from sendSpeed, so it moves only while the fix counts as live.
     */
    var maxSpeed = 0.0f
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback
    /**
     * The last three accepted fixes at most, for calculateSpeed.
     */
    private val locationList = arrayListOf<Location>()
    /**
     * Accuracies of accepted fixes, at most MAX_ACCURACY_HISTORY, that set the adaptive rejection
     * threshold.
     */
    private val accuracyList = arrayListOf<Float>()
    /**
     * Timer ticks since the last used fix. It starts at GPS_NOT_FIX_COUNT so gpsFix reads false
     * until the first fix, and sendMessage sets it back to 0.
     */
    private var notFixCount = GPS_NOT_FIX_COUNT
    private var gpsSatellite = 0
    private var calorie = 0.0
    private var userWeight = 0.0f

    /**
     * Set by a bound client. While true, distances are not added but rows are still logged with
     * ST_MANUAL_PAUSE, and calories can still accrue.
     */
    var isManualPause = false
    /**
     * Ride time from finished segments. It is added to when a pause begins.
     */
    private var addTimeMillis = 0L
    private var timer: Timer? = null
    /**
     * Set after each row insert and read-and-cleared by the timer.
     */
    private val isLogging = AtomicBoolean(false)
    private var isAutoPause = false
    /**
     * Consecutive accuracy rejections. At three the history is cleared, so the threshold falls
     * back to MAX_ACCURACY.
     */
    private var accuracyNgCount = 0
    /**
     * Written into LogInfo by updateSqlite. Public so a bound client can set it.
     */
    var title = ""
    private var isAutoPauseEnable = true
    private var isShortLogDel = false
    private var mLocationManager: LocationManager? = null
    /**
     * Whether the GPS provider was enabled when onCreate ran. Only when true does onStartNmea
     * register the NMEA listener.
     */
    private var gpsExist: Boolean? = false
    private var gpsNmeaListener: OnNmeaMessageListener? = null
    private var mLocationListener: LocationListener? = null

    override fun onCreate() {
        super.onCreate()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        val preferences: Preferences = MyApplication.preferences
        // Any stored value other than the metric ordinal selects imperial.
        unit =
            if (preferences.getInt(PreferenceKey.UNIT_INT) == Unit.UNIT_METRIC.ordinal) Unit.UNIT_METRIC
            else Unit.UNIT_IMPERIAL

        geoid = preferences.getFloat(PreferenceKey.LAST_GEOID_FLOAT).toDouble()
        odo = preferences.getLong(PreferenceKey.ODO_METER_LONG)
        // The trip is stored as whole metres and carried as a Double during the ride.
        trip = preferences.getLong(PreferenceKey.TRIP_METER_LONG).toDouble()
        isAutoPauseEnable = preferences.getBoolean(PreferenceKey.AUTO_PAUSE_BOOLEAN)
        isShortLogDel = preferences.getBoolean(PreferenceKey.SHORT_LOG_DELETE_BOOLEAN)
        userWeight = preferences.getFloat(PreferenceKey.USER_WEIGHT_FLOAT)

        // Only builds the listeners. They are registered in onStartNmea.
        registerLocationManager()
    }

    /**
     * Applies the language preference. A missing key and an empty value both keep the base
     * context. Any other value builds a configuration context with that locale and also makes it
     * the default LocaleList.
     */
    override fun attachBaseContext(base: Context) {
        val language = MyApplication.preferences.getString(PreferenceKey.LANGUAGE_TYPE_STRING)
        val locale =
            when (language) {
                null -> {
                    super.attachBaseContext(base)
                    return
                }
                "" -> {
                    null
                }
                else -> {
                    Locale(language)
                }
            }

        locale?.let {
            val newOverride = Configuration(base.resources.configuration)
            val list = LocaleList(it)
            LocaleList.setDefault(list)
            newOverride.setLocales(list)
            val context = base.createConfigurationContext(newOverride)
            super.attachBaseContext(context)
        } ?: run {
            super.attachBaseContext(base)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Guards against repeated start intents, which would otherwise create a second log row and
        // timer and register the updates again.
        if (isServiceStart) {
            return START_NOT_STICKY
        }

        // Each location in a batch goes to sendMessage in order.
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)

                for (location in locationResult.locations) {
                    sendMessage(location)
                }
            }
        }

        //通知の準備
        val intent2 = Intent(this, MainActivity::class.java)
        // Tapping the notification opens MainActivity.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent2,
            PendingIntent.FLAG_IMMUTABLE
        )

        builder = NotificationCompat.Builder(this, CHANNEL_ID)
        // On API 29 devices whose manufacturer is "Sony", a system icon replaces the app drawable.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) && (Build.MANUFACTURER == "Sony")) {
            builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
        } else {
            builder.setSmallIcon(R.drawable.ic_baseline_directions_bike_24)
        }
        builder.setOngoing(true)
        builder.setContentTitle(getString(R.string.app_name))
        // The first text shows zeros in the chosen units. sendMessage rewrites it on each used
        // fix.
        if (unit == Unit.UNIT_METRIC) {
            val speedStr =
                getString(R.string.chart_speed) + " : 0.0 " + getString(R.string.common_km_hour)
            val distanceStr =
                getString(R.string.char_distance) + " : 0.00 " + getString(R.string.common_km)
            val contentText = "$speedStr, $distanceStr"
            builder.setContentText(contentText)

        } else {
            val speedStr =
                getString(R.string.chart_speed) + " : 0.0 " + getString(R.string.common_mph)
            val distanceStr =
                getString(R.string.char_distance) + " : 0.00 " + getString(R.string.common_mi)
            val contentText = "$speedStr, $distanceStr"
            builder.setContentText(contentText)
        }
        builder.priority = NotificationCompat.PRIORITY_DEFAULT
        builder.setContentIntent(pendingIntent) //通知にIntentを渡す
        notification = builder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                1,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
            ) //ログの開始
        } else {
            startForeground(1, notification)//ログの開始
        }
        // setSqlite must run first, so infoId exists before any GpsData insert and startUnixTime
        // is set before the first tick.
        setSqlite()
        // The request binds the callback to this thread's looper. onStartCommand runs on the main
        // thread, so myLooper() is non-null here.
        startLocationUpdates()
        onStartNmea()
        timer = Timer()
        // Runs every 1000 ms after a 1000 ms delay on the Timer's own thread, reading fields the
        // location callback writes.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                val unixTime = System.currentTimeMillis()
                // Manual pause wins over auto pause. Entering either one folds the running segment
                // into addTimeMillis. On the first normal tick after it, a new segment starts. For
                // example, 30 s ridden and then a pause leaves addTimeMillis at 30000; five
                // seconds after resuming, rideTimeMillis is 35000.
                val state = if (isManualPause) {
                    startUnixTime?.let {
                        addTimeMillis += (unixTime - it)
                        startUnixTime = null
                    }
                    OwnState.ST_MANUAL_PAUSE
                } else if (isAutoPause) {
                    startUnixTime?.let {
                        addTimeMillis += (unixTime - it)
                        startUnixTime = null
                    }
                    OwnState.ST_AUTO_PAUSE
                } else {
                    startUnixTime?.let {
                        rideTimeMillis = unixTime - it + addTimeMillis
                    } ?: run {
                        rideTimeMillis = addTimeMillis
                        startUnixTime = unixTime
                    }
                    OwnState.ST_NORMAL
                }
                // Post-increment, so the fix stays live for about ten ticks after the last used
                // fix. After that the satellite and stop counts are zeroed and sendSpeed is 0,
                // while the "speed" key still sends the speed field.
                val (gpsFix: Boolean, sendSpeed: Float) = if (notFixCount++ < GPS_NOT_FIX_COUNT) {
                    Pair(true, speed)
                } else {
                    gpsSatellite = 0
                    stopCount = 0

                    Pair(false, 0.0f)
                }

                if (sendSpeed > maxSpeed) {
                    maxSpeed = sendSpeed
                }

                val p = Intent()
                p.action = "LOCATION_DATA"
                p.setPackage(packageName)
                val bundle = Bundle()
                bundle.putDouble("latitude", latitude)
                bundle.putDouble("longitude", longitude)
                // Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
                bundle.putLong("rideTime", (rideTimeMillis + 500) / 1000)
                bundle.putFloat("speed", speed)
                bundle.putFloat("course", course)
                bundle.putFloat("maxSpeed", maxSpeed)
                bundle.putDouble("distance", totalDistance)
                bundle.putDouble("trip", trip)
                // Before the first row, the altitude and its bounds are the MAX_ALTITUDE
                // sentinels.
                bundle.putFloat("altitude", moveAltitude.toFloat())
                bundle.putFloat("maxAltitude", maxAltitude.toFloat())
                bundle.putFloat("minAltitude", minAltitude.toFloat())
                bundle.putFloat("elevationGain", elevationGain.toFloat())
                bundle.putFloat("slope", slope.toFloat())
                bundle.putInt("calorie", calorie.roundToInt())
                bundle.putInt("gpsSatellite", gpsSatellite)
                bundle.putInt("ownState", state.ordinal)
                bundle.putBoolean("gpsFix", gpsFix)
                // Read and cleared in one step, so isLog tells the receiver whether a row was
                // written since the previous tick, even when a fix is logged meanwhile.
                bundle.putBoolean("isLog", isLogging.getAndSet(false))
                p.putExtras(bundle)
                // setPackage limits delivery to this app's receivers.
                baseContext.sendBroadcast(p)
            }
        }, 1000, 1000)
        isServiceStart = true
        return START_NOT_STICKY //サービス終了時に再起動なし
    }

    /**
     * The steps run in order: filter, skip early fixes, set the anchor, compute speed, judge stop
     * and totals, choose the reported position, maybe log a row, and refresh the notification.
     */
    private fun sendMessage(location: Location?) {

        var altitude = 0.0
        var averageSpeed = 0.0f

        location?.let {

            //異常値の除外
            if (!filterAndAddLocation(location)) {
                return
            }

            // ２回まではノーカウント
            fixCount++
            if (fixCount <= SKIP_FIX_DATA_COUNT) return

            // The first used fix becomes the anchor and the elevation reference. checkStopJudge
            // then returns isFirstStop for it, which forces the first row.
            if (lastLocation == null) {
                //初回の場合は、何もしない
                lastLocation = location
                lastLogLatitude = location.latitude
                lastLogLongitude = location.longitude
                elevationPrevious = if (location.hasAltitude()) {
                    location.altitude - geoid
                } else {
                    //高度が取得できない場合は 0：海面
                    0.0
                }
            }

            // Tells the timer that a fix just arrived.
            notFixCount = 0
            // Also appends to locationList, so it must run once per fix.
            var cSpeed = calculateSpeed(location)

            //自動一時停止の判断
            val (stop, isFirstStop) = checkStopJudge(
                location
            )
            isAutoPause = stop
            val time: Long
            // While stopped, the anchor's position and time are reported so the marker does not
            // wander. A provider speed at or below SPEED_5KM reads as 0, and a higher non-NaN one
            // replaces the computed speed.
            if (stop) {
                //停止中の処理
                latitude = lastLocation!!.latitude
                longitude = lastLocation!!.longitude
                time = lastLocation!!.time
                if (lastLocation!!.hasAltitude()) {
                    altitude = lastLocation!!.altitude - geoid
                }
                if (location.hasSpeed()) {
                    if (location.speed <= SPEED_5KM) {
                        cSpeed = 0.0f
                    } else if (!location.speed.isNaN()) {
                        cSpeed = location.speed
                    }
                }
                speed = cSpeed
                averageSpeed = 0.0f
                // Leaves a single 0 so a row written while stopped averages to 0.
                speedList.clear()
                speedList.add(averageSpeed)
            } else {
                //移動中の処理
                latitude = location.latitude
                longitude = location.longitude
                time = location.time
                if (location.hasAltitude()) {
                    altitude = location.altitude - geoid
                }
                //測位側の速度があれば優先する
                if (location.hasSpeed() && !location.speed.isNaN()) {
                    cSpeed = location.speed
                }
                speed = cSpeed
                speedList.add(speed)
            }

            //Log出力の判断 6回連続した場合に、マニュアル/自動判断なく加算する
            val distance = getDistance(
                latitude,
                longitude,
                lastLogLatitude,
                lastLogLongitude
            )
            // Distance is measured from the last logged position. Below 10 km/h a row needs more
            // than 7.5 m, below 20 km/h more than 15 m, and otherwise more than 20 m. At 3 m/s
            // (10.8 km/h) the second clause applies, so 15 m is needed.
            if (isFirstStop ||
                ((speed < SPEED_10KM) && (distance > LOW_SPEED_LOG_DISTANCE)) ||
                ((speed < SPEED_20KM) && (distance > MIDDLE_SPEED_LOG_DISTANCE)) ||
                (distance > HIGH_SPEED_LOG_DISTANCE)
            ) {
                val state = if (isManualPause) {
                    OwnState.ST_MANUAL_PAUSE
                } else if (isAutoPause) {
                    OwnState.ST_AUTO_PAUSE
                } else {
                    OwnState.ST_NORMAL
                }

                // averageSpeed holds the mean of the speeds gathered since the last row. While
                // stopped, speedList holds a single 0.
                averageSpeed = if (speedList.isNotEmpty()) {
                    speedList.average().toFloat()
                } else {
                    0.0f
                }
                if (averageSpeed.isNaN()) {
                    averageSpeed = 0f
                }

                // The altitude is 0 when neither the fix nor the anchor has one.
                moveAltitudeList.add(altitude)
                if (moveAltitudeList.size >= 8) {
                    moveAltitudeList.removeAt(0)
                }
                moveAltitude = moveAltitudeList.average()

                // Changes under 1 m leave the reference in place, so small changes can add up
                // until one reaches 1 m.
                val elevation = moveAltitude - elevationPrevious
                if (elevation >= 1.0) {
                    elevationGain += elevation
                    elevationPrevious = moveAltitude
                } else if (elevation <= -1.0) {
                    elevationLoss += elevation
                    elevationPrevious = moveAltitude
                }
                slopeList.add(0, Pair(totalDistance, moveAltitude))
                slope = Common.getSlopeByLeastSquares(slopeList)

                //最大最小高度の更新
                if (moveAltitude > maxAltitude) {
                    maxAltitude = moveAltitude
                }
                if (moveAltitude < minAltitude) {
                    minAltitude = moveAltitude
                }

                // The row stores the mean speed since the last row, this fix's altitude rather
                // than the average, and the running distance.
                val gpsData = GpsData(
                    infoId,
                    latitude,
                    longitude,
                    averageSpeed,
                    altitude.toFloat(),
                    time,
                    totalDistance,
                    state.ordinal
                )
                // The insert runs synchronously on the callback thread and returns the row id.
                val id =
                    MyApplication.sqlDb.logInfoDao().insertGpsData(gpsData).toInt()

                if (logCount++ == 0) {
                    startId = id
                } else {
                    lastId = id
                }
                lastLogLatitude = latitude
                lastLogLongitude = longitude
                isLogging.set(true)
                speedList.clear()
            }

            // Metres per second times 3.6 gives km/h, so 5 m/s shows 18.0.
            if (unit == Unit.UNIT_METRIC) {
                val speedStr =
                    getString(R.string.chart_speed) + " : " + "%.1f".format(speed * 3600.0 / 1000.0) + " " + getString(
                        R.string.common_km_hour
                    )
                val distanceStr =
                    getString(R.string.char_distance) + " : " + "%.2f".format(totalDistance / 1000.0) + " " + getString(
                        R.string.common_km
                    )
                val contentText = "$speedStr, $distanceStr"
                builder.setContentText(contentText)

            } else {
                // 1マイル = 1609.344m
                val speedStr =
                    getString(R.string.chart_speed) + " : " + "%.1f".format(speed * 3600.0 / TO_METER) + " " + getString(
                        R.string.common_mph
                    )
                val distanceStr =
                    getString(R.string.char_distance) + " : " + "%.2f".format(totalDistance / TO_METER) + " " + getString(
                        R.string.common_mi
                    )
                val contentText = "$speedStr, $distanceStr"
                builder.setContentText(contentText)
            }
            //通知の更新
            notification = builder.build()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    1,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                startForeground(1, notification)
            }
        }
    }

    /**
     * Besides the pair it returns, this advances totalDistance, trip, calorie, course and the
     * lastLocation anchor.
     */
    private fun checkStopJudge(location: Location): Pair<Boolean, Boolean> {
        //Return Pair Is StopJudge, Is first StopJudge
        var isStop = false
        var isFirstStop = false

        //測位開始時
        if (fixCount == SKIP_FIX_DATA_COUNT + 1) {
            course = if (location.hasBearing())
                location.bearing
            else
                0.0f

            return Pair(isStop, true)
        }

        val distance = getDistance(
            lastLocation!!.latitude,
            lastLocation!!.longitude,
            location.latitude,
            location.longitude
        )

        // With auto-pause off, moves of 5 m or less are held against the anchor, so small steps
        // add up. Three fixes 2 m apart in a line give 6 m, counted all at once on the third, and
        // a stop is never reported.
        if (!isAutoPauseEnable) {
            //機能無効時
            if (distance > 5.0f) {
                calorie += calcCalorie(distance, location.time - lastLocation!!.time)

                if (!isManualPause) {
                    totalDistance += distance
                    trip += distance
                }
                //緯度経度から進行方向を算出
                course = getBearing(
                    LatLng(location.latitude, location.longitude),
                    LatLng(lastLocation!!.latitude, lastLocation!!.longitude)
                )
                lastLocation = location
            }
        } else {
            // Counts 1 to 5 change nothing. Count 6 declares the stop once, with isFirstStop, adds
            // its small distance and moves the anchor. Later counts stay stopped. No calories
            // accrue on this path.
            if (distance <= 5.0f) {
                val count = stopCount + 1
                stopCount = count

                if (count < AUTO_PAUSE_TIMES) {
                    //発進判断
                } else if (count == AUTO_PAUSE_TIMES) {
                    //停止判断
                    isStop = true
                    isFirstStop = true
                    if (!isManualPause) {
                        totalDistance += distance
                        trip += distance
                    }
                    lastLocation = location
                } else {
                    //停止継続判断
                    isStop = true
                }
            } else {
                // Once stopped, leaving takes more than 10 m from the anchor. At 5 to 10 m the
                // rider stays stopped and stopCount is kept. A resume forces a row through
                // isFirstStop but adds no calories.
                if (stopCount >= AUTO_PAUSE_TIMES) {
                    //精度が連続して悪かった場合は異常値として、カウントアップしない。精度が低い場合は、定期的に精度が低下するので。
                    if (distance > 10.0f) {
                        stopCount = 0
                        if (!isManualPause) {
                            totalDistance += distance
                            trip += distance
                        }
                        //緯度経度から進行方向を算出
                        course = getBearing(
                            LatLng(location.latitude, location.longitude),
                            LatLng(lastLocation!!.latitude, lastLocation!!.longitude)
                        )
                        lastLocation = location
                        isFirstStop = true
                    } else {
                        //停止継続判断
                        isStop = true
                    }
                } else {
                    // Normal movement adds calories and distance, resets stopCount and moves the
                    // anchor.
                    calorie += calcCalorie(distance, location.time - lastLocation!!.time)
                    stopCount = 0
                    if (!isManualPause) {
                        totalDistance += distance
                        trip += distance
                    }
                    //緯度経度から進行方向を算出
                    course = getBearing(
                        LatLng(location.latitude, location.longitude),
                        LatLng(lastLocation!!.latitude, lastLocation!!.longitude)
                    )
                    lastLocation = location
                }
            }
        }

        return Pair(isStop, isFirstStop)
    }

    /**
     * A local Binder that hands out the service instance itself, so only callers in the same
     * process can use it.
     */
    inner class LocationServiceBinder : Binder() {
        fun getService(): LocationService {
            return this@LocationService
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return LocationServiceBinder()
    }

    /**
     * Removes the fused updates before the base stopService runs.
     */
    override fun stopService(name: Intent?): Boolean {
        stopLocationUpdates()
        return super.stopService(name)
    }

    /**
     * Runs only if the service was started. The final LogInfo update runs after the timer's last
     * broadcast can no longer be scheduled. The odometer gets this ride's whole metres added,
     * since toLong truncates.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (isServiceStart) {
            updateSqlite()
            timer?.cancel()

            MyApplication.preferences.let {
                it.putLong(PreferenceKey.ODO_METER_LONG, odo + totalDistance.toLong())
                it.putLong(PreferenceKey.TRIP_METER_LONG, trip.toLong())
                it.putFloat(PreferenceKey.LAST_GEOID_FLOAT, geoid.toFloat())
            }

            stopLocationUpdates()
            stopSelf()
            onStopNmea()
        }
        isServiceStart = false
        locationList.clear()
    }

    /**
     * Asks for high accuracy every 1000 ms and waits for an accurate fix. Callbacks arrive on the
     * calling thread's looper, and the !! throws if that thread has none.
     */
    private fun startLocationUpdates() {
        val locationRequest =
            LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000).apply {
                setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                setWaitForAccurateLocation(true)
            }.build()

        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.myLooper()!!
        )
    }

    private fun stopLocationUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    /**
     * Path length over time across the last three fixes at most. At 0, 1 and 2 s with steps of 4 m
     * and 5 m, that is 9 m / 2 s = 4.5 m/s. A single fix, zero elapsed time or a result above
     * MAX_ACCURACY gives 0.
     */
    private fun calculateSpeed(location: Location): Float {
        locationList.add(location)
        var speed = 0.0f

        if (locationList.size >= 2) {
            while (locationList.size > 3)
                locationList.removeAt(0)

            val lastLocation = locationList.last()
            val firstLocation = locationList.first()
            val dTime = lastLocation.time - firstLocation.time
            if (dTime > 0) {
                var distance = 0.0f
                for (i in 0..locationList.size - 2) {
                    distance += locationList[i].distanceTo(locationList[i + 1])
                }
                val dSecond = dTime / 1000.0
                val calcSpeed = (distance / dSecond).toFloat()
                if (calcSpeed <= MAX_ACCURACY) {
                    speed = calcSpeed
                }
            }
        }
        return speed
    }

    /**
     * Converts the segment to km/h and applies the quadratic, weight and a 1.05 factor. For 50 m
     * in 10 s (18 km/h) at 70 kg: 0.1296 + 5.7798 = 5.9094, times 70 times 10 / 3600 times 1.05 ≈
     * 1.21.
     */
    private fun calcCalorie(distance: Float, deltaTime: Long): Double {
        val deltaSecond = deltaTime / 1000.0
        //km/h
        val speed = if (deltaTime > 0) {
            distance / deltaSecond * 3600 / 1000
        } else {
            0.0
        }

        val calorie1 = 0.0004 * speed * speed + speed * 0.3211

        return calorie1 * userWeight * deltaSecond / 3600 * 1.05
    }

    /**
     * Metres via Location.distanceTo. The provider strings are only labels.
     */
    private fun getDistance(latA: Double, lngA: Double, latB: Double, lngB: Double): Float {
        val locationA = Location("point A").apply {
            latitude = latA
            longitude = lngA
        }
        val locationB = Location("point B").apply {
            latitude = latB
            longitude = lngB
        }
        return locationA.distanceTo(locationB)
    }

    /**
     * Degrees from the previous point toward the new one, via bearingTo. A null on either side
     * gives 0.
     */
    private fun getBearing(newLatLng: LatLng?, lastLatLng: LatLng?): Float {
        return if ((newLatLng != null) && (lastLatLng != null)) {
            val locationA = Location("point A").apply {
                latitude = newLatLng.latitude
                longitude = newLatLng.longitude
            }
            val locationB = Location("point B").apply {
                latitude = lastLatLng.latitude
                longitude = lastLatLng.longitude
            }
            locationB.bearingTo(locationA)
        } else {
            0.0f
        }
    }

    /**
     * Rejects fixes more than 2000 ms old by elapsed realtime, fixes with non-positive accuracy,
     * and fixes whose accuracy reaches the threshold. After eight accepted fixes the threshold is
     * three times the mean accuracy, kept within 65 to 100. A mean of 10 gives 30, raised to 65. A
     * mean of 40 gives 120, lowered to 100.
     */
    private fun filterAndAddLocation(location: Location): Boolean {
        //両方ともnano second
        val age = SystemClock.elapsedRealtimeNanos() / 1000000 -
                location.elapsedRealtimeNanos / 1000000

        //2秒以上古い位置情報は除外する
        if (age > 2000) {
            return false
        }

        if (location.accuracy <= 0) {
            return false
        }

        // 以下、異常値を除外するロジック
        var maxAccuracy = MAX_ACCURACY
        if (accuracyList.size >= MAX_ACCURACY_HISTORY) {
            maxAccuracy = (accuracyList.average() * 3.0).toFloat()
            if (maxAccuracy > MAX_ACCURACY) {
                maxAccuracy = MAX_ACCURACY
            } else if (maxAccuracy < MIN_ACCURACY) {
                maxAccuracy = MIN_ACCURACY
            }
        }

        if (location.accuracy >= maxAccuracy) {
            accuracyNgCount++
            if (accuracyNgCount >= 3) {
                //3個連続したら、リストをクリアする
                accuracyList.clear()
            }
            // Rejected accuracies never enter the history, so one bad fix cannot raise the
            // threshold.
            return false
        } else {
            accuracyNgCount = 0
        }

        accuracyList.add(location.accuracy)
        while (accuracyList.size > MAX_ACCURACY_HISTORY) {
            accuracyList.removeAt(0)
        }
        return true
    }

    /**
     * Creates the ride's LogInfo row at start time with VER_LOG_FORMAT and keeps its id.
     * updateSqlite fills in the final values later.
     */
    private fun setSqlite() {
        startUnixTime = System.currentTimeMillis()

        val logInfo = LogInfo(
            startUnixTime!!,
            0,
            0,
            0.0,
            VER_LOG_FORMAT
        )
        infoId = MyApplication.sqlDb.logInfoDao().insertLogInfo(logInfo).toInt()
        title = ""
    }

    private fun updateSqlite() {
        //全ての書き込みが終わった後に、書き込む
        val logInfo =
            MyApplication.sqlDb.logInfoDao().getLogInfoById(infoId)

        logInfo.arrivalTime = System.currentTimeMillis()
        // Truncated to whole seconds, unlike the rounded value in the broadcast.
        logInfo.rideTime = rideTimeMillis / 1000
        logInfo.distance = totalDistance
        logInfo.logCount = logCount
        logInfo.startId = startId
        logInfo.lastId = lastId
        logInfo.title = title
        logInfo.calorie = calorie
        MyApplication.sqlDb.logInfoDao().updateLogInfo(logInfo)

        // When short-log deletion is on, rides of 60 s or less have their LogInfo row deleted
        // right after the update.
        if (isShortLogDel && (rideTimeMillis / 1000 <= 60)) {
            MyApplication.sqlDb.logInfoDao().deleteLogInfo(logInfo)
        }
    }

    /**
     * Only sets the flag. The next timer tick folds the running segment into addTimeMillis.
     */
    fun manualStop() {
        isManualPause = true
    }

    /**
     * Resetting stopCount means auto-pause must build up again from zero after resuming.
     */
    fun manualResume() {
        isManualPause = false
        stopCount = 0
    }

    /**
     * In NMEA GGA sentences (the characters 3 to 5 of the first field are "GGA"), field 7 is the
     * satellite count and field 11 the geoid separation. Empty fields leave the old values.
     */
    private fun registerLocationManager() {
        // Define a listener that responds to location updates
        mLocationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        gpsExist = mLocationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER)
        gpsNmeaListener =
            OnNmeaMessageListener { s: String, l: Long ->
                if (s.startsWith("$")) {
                    val nmea = s.split(",").toTypedArray()
                    if ((nmea[0])[3] == 'G'
                        && (nmea[0])[4] == 'G'
                        && (nmea[0])[5] == 'A'
                    ) {
                        if (nmea[11].isNotEmpty()) {
                            geoid = nmea[11].toDouble()
                        }

                        if (nmea[7].isNotEmpty()) {
                            gpsSatellite = nmea[7].toInt()
                        }
                    }
                }
            }

        // Its fixes are ignored. It is registered in onStartNmea so the GPS provider runs while
        // NMEA is read.
        mLocationListener = object : LocationListener {
            // 位置情報はここでは使用しない
            override fun onLocationChanged(loc: Location) {
            }
        }
    }

    /**
     * From Android R on, NMEA callbacks go to the main executor. Before that, the overload without
     * an executor is used.
     */
    private fun onStartNmea() {
        if (gpsExist == true) {
            mLocationManager?.requestLocationUpdates(
                LocationManager.GPS_PROVIDER,
                5000,
                1.0f,
                mLocationListener!!
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mLocationManager?.addNmeaListener(mainExecutor, gpsNmeaListener!!)
            } else {
                mLocationManager?.addNmeaListener(gpsNmeaListener!!)
            }
        }
    }

    private fun onStopNmea() {
        mLocationManager?.removeNmeaListener(gpsNmeaListener!!)
        mLocationManager?.removeUpdates(mLocationListener!!)
    }

    /**
     * Speeds are in m/s (20 km/h / 3.6 ≈ 5.556) and distances in metres. MAX_ACCURACY serves both
     * as the accuracy ceiling in metres and as the speed ceiling in calculateSpeed.
     * GPS_NOT_FIX_COUNT counts timer ticks.
     */
    companion object {
        const val HIGH_SPEED_LOG_DISTANCE = 20.0 // 20m進んだらログ出力
        const val MIDDLE_SPEED_LOG_DISTANCE = 15.0 // 15m進んだらログ出力
        const val LOW_SPEED_LOG_DISTANCE = 7.5 // 7.5m進んだらログ出力
        const val SPEED_20KM = 5.555555555555555 // 20km/h(M)
        const val SPEED_10KM = 2.7777777777777777 // 10km/h(M)
        const val SPEED_5KM = 1.3888888888888888 // 5km/h(M)

        // ログ書式バージョン
        const val VER_LOG_FORMAT = 1

        const val MAX_ACCURACY = 100.0f
        const val MIN_ACCURACY = 65.0f
        const val MAX_ACCURACY_HISTORY = 8

        const val SKIP_FIX_DATA_COUNT = 2
        const val AUTO_PAUSE_TIMES = 6
        const val CHANNEL_ID = "777"
        const val GPS_NOT_FIX_COUNT = 10
        const val MAX_ALTITUDE = 10000.0
    }
}
