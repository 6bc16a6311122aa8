/*
 * Fragment behind the analog speedometer screen: a needle and arc for speed, a large distance
 * readout, a clock and six configurable items whose types come from preferences. onCreateView
 * sizes all text from the screen width, builds itemList and registers battery, clock, destination
 * and location receivers; onDestroyView unregisters all four. Each location broadcast carries
 * rideTime, speed and distances, which are converted to metric or imperial units and routed to the
 * setItem helpers by item type, but only while isReceiver is true. startDisplay opens that gate,
 * and initDisplay closes it and zeroes the readouts. A long press on an item opens a type selector
 * that persists the choice, and a double tap on some types offers to reset the matching value held
 * by the location service.
 */
package io.github.zenvilor.bicycle_computer.activity.meter

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.github.zenvilor.bicycle_computer.Common
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.LocationService
import io.github.zenvilor.bicycle_computer.databinding.FragmentAnalogMeterBinding

import java.util.Timer
import java.util.TimerTask

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Display cap for speed: any computed speed at or above it is shown as 999.9.
 */
const val MAX_SPEED = 999.9

/* unit conversions */
const val TO_MILE = 0.621371192237334
/**
 * Meters per mile, used by setItemPace to turn m/s into seconds per mile.
 */
const val TO_METER = 1609.344
/**
 * Feet per meter, applied to altitudes in imperial mode.
 */
const val TO_FEET = 3.280839895013123

class AnalogMeterItems : Fragment() {
    /**
     * The view binding exists only between onCreateView and onDestroyView; binding asserts
     * non-null, so code that reads it must run inside that window.
     */
    private var _binding: FragmentAnalogMeterBinding? = null
    private val binding get() = _binding!!

    /**
     * Battery percentage shown by battery items, seeded from the sticky battery intent in
     * onCreateView and refreshed by BatteryReceiver.
     */
    private var batteryLevel: Int = 0
    private var batteryReceiver = BatteryReceiver()
    private var dstReceiver = DestinationReceiver()
    private var clockReceiver = ClockReceiver()
    private lateinit var locationReceiver: LocationServiceReceiver
    /**
     * Distance of the current recording in km or miles, taken from the latest location broadcast;
     * initDisplay adds it into totalDistance and zeroes it.
     */
    private var distanceKmMi = 0.0
    /**
     * Odometer in km or miles, loaded from ODO_METER_LONG; odometer items show it plus
     * distanceKmMi.
     */
    private var totalDistance = 0.0
    /**
     * Trip meter in km or miles, loaded from preferences and then replaced by the trip value of
     * each location broadcast.
     */
    private var tripDistance = 0.0
    private lateinit var unitSpeed: String
    private var unit = Unit.UNIT_METRIC
    private lateinit var unitDistance: String
    private lateinit var unitHeight: String
    private lateinit var unitPace: String
    /**
     * Ordinal of ClockType from preferences; it picks the header clock format and decides whether
     * the per-second timer runs.
     */
    private var clockType = ClockType.USE_24_HOUR.ordinal
    /**
     * Six items in layout order, so indexes 0 to 5 match item1 to item6 and the itemNo and
     * selectItemNo values used by the listeners.
     */
    private var itemList: MutableList<Item> = mutableListOf()
    /**
     * Ordinal of MaxSpeed; at MAX_SPEED_100 or above, speeds are shown without a decimal part.
     */
    private var maxSpeedIndex = 0
    /**
     * Full-scale speed for the needle, passed to AnimationSpeedArc.
     */
    private var maxSpeedValue = 0.0f
    /**
     * Created only for the 24-hour clock with seconds, and null otherwise.
     */
    private var timer: Timer? = null
    /**
     * Index of the item touched last. The touch listener sets it just before handing the event to
     * the gesture detector, so onDoubleTap knows which item to reset.
     */
    private var selectItemNo = 0
    /**
     * Gate for LocationServiceReceiver: broadcasts are dropped while it is false.
     */
    private var isReceiver = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One instance per fragment; onCreateView registers it and onDestroyView unregisters that
        // same instance.
        locationReceiver = LocationServiceReceiver()
    }

    @SuppressLint("DiscouragedApi", "InflateParams", "UnspecifiedRegisterReceiverFlag")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAnalogMeterBinding.inflate(inflater, container, false)

        // Stored odometer and trip values are divided by 1000 into km, or also scaled by TO_MILE
        // into miles; for example 12345 gives 12.345 km or about 7.67 mi.
        val odoMeter = MyApplication.preferences.getLong(PreferenceKey.ODO_METER_LONG)
        val tripMeter = MyApplication.preferences.getLong(PreferenceKey.TRIP_METER_LONG)
        if (MyApplication.preferences.getInt(PreferenceKey.UNIT_INT) == Unit.UNIT_METRIC.ordinal) {
            // 距離単位：Metric
            unit = Unit.UNIT_METRIC
            totalDistance = odoMeter.toDouble() / 1000
            tripDistance = tripMeter.toDouble() / 1000
            unitSpeed = getString(R.string.common_km_hour)
            unitDistance = getString(R.string.common_km)
            unitHeight = getString(R.string.common_meter)
            unitPace = getString(R.string.common_min) + "/" + getString(R.string.common_km)
        } else {
            // 距離単位：Imperial
            unit = Unit.UNIT_IMPERIAL
            totalDistance = odoMeter.toDouble() * TO_MILE / 1000
            tripDistance = tripMeter.toDouble() * TO_MILE / 1000
            unitSpeed = getString(R.string.common_mph)
            unitDistance = getString(R.string.common_mi)
            unitHeight = getString(R.string.common_feet)
            unitPace = getString(R.string.common_min) + "/" + getString(R.string.common_mi)
        }
        // バッテリーレベルの取得
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last battery intent
        // right away and a level is known before any broadcast arrives. The same receiver then
        // keeps batteryLevel current.
        val batteryStatus = requireActivity().registerReceiver(batteryReceiver, filter)
        batteryLevel = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        // 画面の初期化
        if (MyApplication.preferences.getInt(PreferenceKey.METER_DESIGN_INT) == MeterType.GRAPHICAL_DESIGN.ordinal) {
            // In the graphical design the speed scale circle view is taken out of the meter
            // layout.
            binding.layoutMeter.removeView(binding.speedScaleCircle)
        }
        clockType = MyApplication.preferences.getInt(PreferenceKey.CLOCK_TYPE_INT)
        maxSpeedIndex = MyApplication.preferences.getInt(PreferenceKey.MAX_SPEED_ORDINAL_INT)
        // Looks up the MaxSpeed entry for the stored ordinal; its maxSpeed becomes the needle's
        // full-scale value.
        maxSpeedValue = MaxSpeed.getItem(maxSpeedIndex).maxSpeed.toFloat()
        val size = resources.displayMetrics
        binding.layoutMeter.layoutParams.width = size.widthPixels
        // The meter area is full screen width and 80 % as tall: 1080 px wide gives 864 px high.
        binding.layoutMeter.layoutParams.height = (size.widthPixels.toDouble() * 0.8).toInt()
        binding.layoutMeter.requestLayout()
        // 項目の初期化
        itemList.add(
            Item(
                binding.item1Title,
                binding.item1Value,
                binding.item1ValueFine,
                binding.item1Unit,
                PreferenceKey.ITEM1_TYPE_INT,
                MyApplication.preferences.getInt(PreferenceKey.ITEM1_TYPE_INT)
            )
        )
        // Each Item pairs its views with its preference key and the stored type ordinal; the order
        // of these adds fixes the index used everywhere else.
        itemList.add(
            Item(
                binding.item2Title,
                binding.item2Value,
                binding.item2ValueFine,
                binding.item2Unit,
                PreferenceKey.ITEM2_TYPE_INT,
                MyApplication.preferences.getInt(PreferenceKey.ITEM2_TYPE_INT)
            )
        )
        itemList.add(
            Item(
                binding.item3Title,
                binding.item3Value,
                binding.item3ValueFine,
                binding.item3Unit,
                PreferenceKey.ITEM3_TYPE_INT,
                MyApplication.preferences.getInt(PreferenceKey.ITEM3_TYPE_INT)
            )
        )
        itemList.add(
            Item(
                binding.item4Title,
                binding.item4Value,
                binding.item4ValueFine,
                binding.item4Unit,
                PreferenceKey.ITEM4_TYPE_INT,
                MyApplication.preferences.getInt(PreferenceKey.ITEM4_TYPE_INT)
            )
        )
        itemList.add(
            Item(
                binding.item5Title,
                binding.item5Value,
                binding.item5ValueFine,
                binding.item5Unit,
                PreferenceKey.ITEM5_TYPE_INT,
                MyApplication.preferences.getInt(PreferenceKey.ITEM5_TYPE_INT)
            )
        )
        itemList.add(
            Item(
                binding.item6Title,
                binding.item6Value,
                binding.item6ValueFine,
                binding.item6Unit,
                PreferenceKey.ITEM6_TYPE_INT,
                MyApplication.preferences.getInt(PreferenceKey.ITEM6_TYPE_INT)
            )
        )
        // 項目の長押し処理
        var itemNo = 0
        // itemNo is passed by value into each listener, so the six layouts get indexes 0 to 5 in
        // itemList order.
        binding.item1Layout.setOnLongClickListener(ItemLongClickListener(itemNo))
        itemNo++
        binding.item2Layout.setOnLongClickListener(ItemLongClickListener(itemNo))
        itemNo++
        binding.item3Layout.setOnLongClickListener(ItemLongClickListener(itemNo))
        itemNo++
        binding.item4Layout.setOnLongClickListener(ItemLongClickListener(itemNo))
        itemNo++
        binding.item5Layout.setOnLongClickListener(ItemLongClickListener(itemNo))
        itemNo++
        binding.item6Layout.setOnLongClickListener(ItemLongClickListener(itemNo))
        // 項目のダブルタップ処理
        binding.item1Layout.setOnTouchListener { _, event ->    // ダブルタップを見るためにはリスナーが必要
            selectItemNo = 0
            // Records which item was touched, then forwards the event to the shared detector; the
            // detector's return value becomes the listener's result.
            detector.onTouchEvent(event)
        }
        binding.item2Layout.setOnTouchListener { _, event ->
            selectItemNo = 1
            detector.onTouchEvent(event)
        }
        binding.item3Layout.setOnTouchListener { _, event ->
            selectItemNo = 2
            detector.onTouchEvent(event)
        }
        binding.item4Layout.setOnTouchListener { _, event ->
            selectItemNo = 3
            detector.onTouchEvent(event)
        }
        binding.item5Layout.setOnTouchListener { _, event ->
            selectItemNo = 4
            detector.onTouchEvent(event)
        }
        binding.item6Layout.setOnTouchListener { _, event ->
            selectItemNo = 5
            detector.onTouchEvent(event)
        }

        // The height-to-width ratio picks the layout. Under 2, for example 1920/1080 = 1.78, the
        // third row is emptied, the first row's weightSum is set to 2 and values are sized at 10 %
        // of width. Otherwise, for example 2400/1080 = 2.22, values use 13 %.
        val size2 = Common.getScreenSize(requireActivity())
        val screenWidth = size2.first
        val screenHeight = size2.second
        val screenSize = screenHeight.toDouble() / screenWidth.toDouble()
        if (screenSize < 2) {
            itemList.dropLast(2)
            binding.thirdRow.removeAllViewsInLayout()
            binding.firstRow.weightSum = 2f
            itemList.forEach {
                initItemSize(screenWidth, it, 0.1f)
                initItemValues(it)
            }
        } else {
            itemList.forEach {
                initItemSize(screenWidth, it, 0.13f)
                initItemValues(it)
            }
        }
        // 時刻表記の初期化
        binding.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth.toFloat() * 0.085f)
        binding.timeSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth.toFloat() * 0.085f * 0.75f)
        // Header clock: 24-hour shows hours and minutes only; 24-hour with seconds and 12-hour
        // fill both views from the returned pair; any other ordinal, such as NONE, blanks both.
        when (clockType) {
            ClockType.USE_24_HOUR.ordinal -> {
                binding.time.text = Common.getTimeString24h().first
                binding.timeSecond.text = ""
            }
            ClockType.USE_24_HOUR_SECOND.ordinal -> {
                val (hourMin, second) = Common.getTimeString24h()
                binding.time.text = hourMin
                binding.timeSecond.text = second
            }
            ClockType.USR_12_HOUR.ordinal -> {
                val (hourMin, second) = Common.getTimeString12h()
                binding.time.text = hourMin
                binding.timeSecond.text = second
            }
            else -> {
                binding.time.text = ""
                binding.timeSecond.text = ""
            }
        }
        binding.time.layoutParams = (binding.time.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // A negative bottom margin of 1.5 % of width, -16 px at 1080, tightens the space below
            // the clock.
            this.setMargins(0, 0, 0, -(screenWidth.toDouble() * 0.015).toInt())
        }
        // 速度表記の初期化
        binding.textSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth.toFloat() * 0.245f)
        binding.textSpeedFine.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth.toFloat() * 0.245f * 0.75f)
        binding.speedUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth.toFloat() * 0.245f * 0.22f)
        binding.speedUnit.text = unitSpeed
        binding.textSpeed.text = "0"
        // 最高速度が100以上の設定ではFineを表示しない
        if (maxSpeedIndex >= MaxSpeed.MAX_SPEED_100.ordinal) {
            binding.textSpeedFine.text = ""
        } else {
            // The last two characters of a one-decimal string, the separator and the digit, form
            // the fine part; live values use the same split.
            binding.textSpeedFine.text = String.format("%.1f", 0.0).takeLast(2)
        }
        binding.speedUnit.layoutParams = (binding.speedUnit.layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.setMargins(0, -(screenWidth.toDouble() * 0.03).toInt(), 0, 0)
        }
        // 距離表記の初期化
        binding.distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth.toFloat() * 0.13f)
        binding.distanceFine.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth.toFloat() * 0.13f * 0.75f)
        binding.distanceUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth.toFloat() * 0.13f * 0.375f)
        binding.distanceUnit.text = unitDistance
        binding.distance.text = "0"
        binding.distanceFine.text = String.format("%.2f", 0.0).takeLast(3)
        binding.distanceUnit.layoutParams = (binding.distanceUnit.layoutParams as ViewGroup.MarginLayoutParams).apply {
            this.setMargins(0, -(screenWidth.toDouble() * 0.025).toInt(), 0, 0)
        }
        // タイマー起動（時計表記の更新）
        if (clockType == ClockType.USE_24_HOUR_SECOND.ordinal) {
            // Only the clock with seconds needs this 1 s timer; the other formats rely on the
            // per-minute ACTION_TIME_TICK. The task runs on the timer thread, so it posts the UI
            // update to the main looper. Thanks to _binding?., a post that lands after
            // onDestroyView changes nothing.
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    val (time24Hour, second24Hour) = Common.getTimeString24h()
                    Handler(Looper.getMainLooper()).post {
                        _binding?.time?.text = time24Hour
                        _binding?.timeSecond?.text = second24Hour
                    }
                }
            }, 0, 1000)
        }
        // 目的地ブロードキャスト
        val dstFilter = IntentFilter()
        // Destination distance arrives through LocalBroadcastManager, so it has to be unregistered
        // through the same manager.
        dstFilter.addAction("DESTINATION_DISTANCE")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(dstReceiver, dstFilter)
        // 時計ブロードキャスト
        val clockFilter = IntentFilter()
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code, as
        // this one is.
        clockFilter.addAction(Intent.ACTION_TIME_TICK)
        requireActivity().registerReceiver(clockReceiver, clockFilter)
        // LocationServiceからのBroadcastReceiver
        val locationFilter = IntentFilter()
        locationFilter.addAction("LOCATION_DATA")
        // From Android 13 a receiver for non-system broadcasts must declare its export mode;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(locationReceiver, locationFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(locationReceiver, locationFilter)
        }
        // サービス稼働中なら受信を有効にする
        if (isServiceWorking(LocationService::class.java)) {
            isReceiver = true
        }
        return binding.root
    }

    /**
     * Stops the clock timer, drops the binding and closes the receiving gate, then unregisters
     * every receiver. onCreateView registers each of the four unconditionally, so each unregister
     * here has a matching registration.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // タイマー解除
        if (timer != null) {
            // cancel stops future runs and purge removes cancelled tasks from the queue before the
            // reference is cleared.
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
        _binding = null
        isReceiver = false
        // バッテリーの解除
        requireActivity().unregisterReceiver(batteryReceiver)
        // 目的地の解除
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dstReceiver)
        // 時計の解除
        requireActivity().unregisterReceiver(clockReceiver)
        // LocationServiceからの開放
        requireActivity().unregisterReceiver(locationReceiver)
    }

    /**
     * Scales EXTRA_LEVEL by EXTRA_SCALE into a percentage and refreshes only battery items; 45 of
     * 50 gives 90. An intent missing either extra reads as -1 and is ignored.
     */
    private inner class BatteryReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val batteryStatus: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val batteryScale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (batteryStatus != -1 && batteryScale != -1) {
                val batteryPct = batteryStatus / batteryScale.toFloat()
                batteryLevel = (batteryPct * 100).toInt()
                itemList.forEach {
                    if (it.itemType == ItemType.ITEM_BATTERY.ordinal) {
                        setItemBattery(it)
                    }
                }
            }
        }
    }

    /**
     * Runs once a minute on ACTION_TIME_TICK and replaces text only when it differs. The
     * 24-hour-with-seconds header is left to the timer. Clock items are updated whatever the
     * header setting is.
     */
    private inner class ClockReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val (time24h, time12h, _, second) = Common.getTimeString12h24h()
            if (clockType == ClockType.USE_24_HOUR.ordinal) {
                if (binding.time.text != time24h)
                    binding.time.text = time24h
            } else if (clockType == ClockType.USR_12_HOUR.ordinal) {
                if (binding.time.text != time12h) {
                    binding.time.text = time12h
                    binding.timeSecond.text = second
                }
            }
            itemList.forEach {
                if (it.itemType == ItemType.ITEM_TIME_24.ordinal) {
                    if (it.value.text != time24h)
                        it.value.text = time24h
                } else if (it.itemType == ItemType.ITEM_TIME_12.ordinal) {
                    if (it.value.text != time12h) {
                        it.value.text = time12h
                        it.unit.text = second
                    }
                }
            }
        }
    }

    /**
     * Reads the distance extra and shows it on every destination item; an intent without extras is
     * ignored.
     */
    private inner class DestinationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras ?: return
            val distance = extras.getDouble("distance")
            itemList.forEach {
                if (it.itemType == ItemType.ITEM_DST_DISTANCE.ordinal) {
                    setDstDistance(it, distance)
                }
            }
        }
    }

    /**
     * Turns one location broadcast into every reading on screen. Speeds arrive in m/s and are
     * multiplied by 3.6, and also by TO_MILE for imperial: 5 m/s is 18 km/h or about 11.18 mph.
     * Distances arrive in meters and are divided by 1000. Average speed is distance over rideTime
     * in seconds, so 9000 m in 1800 s gives 18 km/h, and a rideTime of 0 gives 0 instead of
     * dividing by zero.
     */
    private inner class LocationServiceReceiver: BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            val extras = intent.extras ?: return
            // Nothing is read or stored while the gate is closed, so distanceKmMi keeps whatever
            // initDisplay left.
            if (!isReceiver) {
                return  // 受信無効時はreturn
            }
            val rideTime = extras.getLong("rideTime")
            var speed = extras.getFloat("speed")
            val maxSpeed = extras.getFloat("maxSpeed")
            val distance = extras.getDouble("distance")
            val trip = extras.getDouble("trip")
            val altitude = extras.getFloat("altitude")
            val maxAltitude = extras.getFloat("maxAltitude")
            val minAltitude = extras.getFloat("minAltitude")
            val elevationGain = extras.getFloat("elevationGain")
            val slope = extras.getFloat("slope")
            val calorie = extras.getInt("calorie")
            val gpsSatellite = extras.getInt("gpsSatellite")
            if (speed.isNaN()) {
                speed = 0f  // NaNの場合はゼロクリア
            }
            // メーターの表示項目などの距離、速度表示
            var showSpeed: Double
            var avrSpeed: Double
            var showMaxSpeed: Double

            if (unit == Unit.UNIT_METRIC) {
                // Metric
                distanceKmMi = distance / 1000
                tripDistance = trip / 1000
                showMaxSpeed = maxSpeed * 3600.0 / 1000.0
                avrSpeed = if (rideTime > 0) {
                    distance / rideTime * 3600.0 / 1000.0
                } else {
                    0.0
                }
                showSpeed = speed * 3600.0 / 1000.0             // m/s -> km/h
            } else {
                // Imperial
                distanceKmMi = distance * TO_MILE / 1000
                showSpeed = speed * TO_MILE * 3600.0 / 1000.0  // m/s -> mi/h
                tripDistance = trip * TO_MILE / 1000
                showMaxSpeed = maxSpeed * TO_MILE * 3600.0 / 1000.0 // m/s -> mi/h
                avrSpeed = if (rideTime > 0) {
                    distance * TO_MILE / rideTime * 3600.0 / 1000.0
                } else {
                    0.0
                }
            }
            // 表示データ
            if (showSpeed >= MAX_SPEED) {   // 表示上限は999.9
                showSpeed = MAX_SPEED
            }
            // Speed split: 23.46 rounds to 23.5 and "23.5" shows as "23" and ".5". With a MaxSpeed
            // of 100 or more, only the whole number 24 is shown, from roundToInt of 23.46 being 23
            // for 23.46 and 24 for 23.5 and up.
            if (maxSpeedIndex >= MaxSpeed.MAX_SPEED_100.ordinal) {
                binding.textSpeed.text = showSpeed.roundToInt().toString()
                binding.textSpeedFine.text = ""
            } else {
                val showSpeedStr = String.format("%.1f", (showSpeed * 10).roundToInt() / 10.0)
                binding.textSpeed.text = showSpeedStr.dropLast(2)
                binding.textSpeedFine.text = showSpeedStr.takeLast(2)
            }
            // Distance is rounded to hundredths before formatting: 12.346 km becomes 1235 / 100.0
            // = 12.35 and shows as "12" and ".35".
            val distanceStr =
                String.format("%.2f", (distanceKmMi * 100).roundToInt() / 100.0)
            binding.distance.text = distanceStr.dropLast(3)
            binding.distanceFine.text = distanceStr.takeLast(3)
            // Each item is routed by its type. Types not listed here, such as clock, battery and
            // destination items, are updated by their own receivers or stay as initItemValues set
            // them.
            itemList.forEach {
                when (it.itemType) {
                    ItemType.ITEM_DISTANCE.ordinal -> setItemDistance(it, distanceKmMi)
                    ItemType.ITEM_TOTAL_DISTANCE.ordinal -> setItemTotalDistance(it)
                    ItemType.ITEM_TRIP_METER.ordinal -> setItemTripDistance(it)
                    ItemType.ITEM_RIDE_TIME.ordinal -> setItemRideTime(it, rideTime)
                    ItemType.ITEM_SPEED.ordinal -> setItemSpeed(it, showSpeed)
                    ItemType.ITEM_AVERAGE_SPEED.ordinal -> setItemSpeed(it, avrSpeed)
                    ItemType.ITEM_MAX_SPEED.ordinal -> setItemSpeed(it, showMaxSpeed)
                    // The pace helpers take raw m/s, not the converted showSpeed, because they do
                    // their own unit handling.
                    ItemType.ITEM_PEACE.ordinal -> setItemPace(it, speed)
                    // Average pace is based on the average speed in m/s, distance / rideTime, or 0
                    // before any ride time.
                    ItemType.ITEM_AVERAGE_PACE.ordinal -> setItemPace(it, if (rideTime > 0) { (distance / rideTime).toFloat() } else { 0f })
                    ItemType.ITEM_MAX_PACE.ordinal -> setItemPace(it, maxSpeed)
                    ItemType.ITEM_ALTITUDE.ordinal -> setItemAltitude(it, altitude)
                    ItemType.ITEM_MAX_ALTITUDE.ordinal -> setItemAltitude(it, maxAltitude)
                    ItemType.ITEM_MIN_ALTITUDE.ordinal -> setItemAltitude(it, minAltitude)
                    ItemType.ITEM_GPS_SATELLITE_NUM.ordinal -> setItemGps(it, gpsSatellite)
                    ItemType.ITEM_ELEVATION_GAIN.ordinal -> setItemAltitude(it, elevationGain)
                    ItemType.ITEM_SLOPE.ordinal -> setItemSlope(it, slope)
                    ItemType.ITEM_CALORIE.ordinal -> setItemCalorie(it, calorie)
                }
            }
            // スピーメーターの針を回す
            val speedAnimation = AnimationSpeedArc(
                binding.speedAnimation, showSpeed.toFloat(), maxSpeedValue
            )
            // 角度変化が小さい場合はアニメーションしない
            if (abs(speedAnimation.oldAngle - speedAnimation.newAngle) <= 1.5f) {
                // A change of 1.5 degrees or less jumps without animating, and 90 degrees or more
                // takes 500 ms. In between it takes 200 + diff * 200/60 ms, so 30 degrees takes
                // 300 ms and 89 degrees about 496 ms.
                speedAnimation.duration = 0
            } else if (abs(speedAnimation.oldAngle - speedAnimation.newAngle) >= 90f) {
                speedAnimation.duration = 500
            } else {
                // 角度差に応じて200ms〜500msの間で設定する
                speedAnimation.duration = 200 +
                        (abs(speedAnimation.oldAngle - speedAnimation.newAngle).toDouble() * (200.0 / 60.0)).toLong()
            }
            // startAnimation replaces any animation still running, and AnimationSpeedArc took its
            // start angle from the arc's current angle, so the needle moves on from wherever it
            // was.
            binding.speedAnimation.startAnimation(speedAnimation)
        }
    }

    /**
     * A long press opens a dialog of item types with the item's current type preselected; a type
     * with no matching branch leaves item_type_1 checked. Choosing a radio button applies that
     * type to the item, redraws it with initItemValues, stores the ordinal under the item's
     * preference key and closes the dialog.
     */
    private inner class ItemLongClickListener(val itemNo: Int): View.OnLongClickListener {
        @SuppressLint("InflateParams")
        override fun onLongClick(p0: View?): Boolean {
            var checkId = R.id.item_type_1
            if (itemList[itemNo].itemType == ItemType.ITEM_HOW_TO.ordinal) {
                checkId = R.id.item_type_1
            } else if (itemList[itemNo].itemType == ItemType.ITEM_DISTANCE.ordinal) {
                checkId = R.id.item_type_2
            } else if (itemList[itemNo].itemType == ItemType.ITEM_TOTAL_DISTANCE.ordinal) {
                checkId = R.id.item_type_3
            } else if (itemList[itemNo].itemType == ItemType.ITEM_TRIP_METER.ordinal) {
                checkId = R.id.item_type_4
            } else if (itemList[itemNo].itemType == ItemType.ITEM_SPEED.ordinal) {
                checkId = R.id.item_type_6
            } else if (itemList[itemNo].itemType == ItemType.ITEM_AVERAGE_SPEED.ordinal) {
                checkId = R.id.item_type_7
            } else if (itemList[itemNo].itemType == ItemType.ITEM_MAX_SPEED.ordinal) {
                checkId = R.id.item_type_8
            } else if (itemList[itemNo].itemType == ItemType.ITEM_PEACE.ordinal) {
                checkId = R.id.item_type_9
            } else if (itemList[itemNo].itemType == ItemType.ITEM_AVERAGE_PACE.ordinal) {
                checkId = R.id.item_type_10
            } else if (itemList[itemNo].itemType == ItemType.ITEM_MAX_PACE.ordinal) {
                checkId = R.id.item_type_11
            } else if (itemList[itemNo].itemType == ItemType.ITEM_ALTITUDE.ordinal) {
                checkId = R.id.item_type_12
            } else if (itemList[itemNo].itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
                checkId = R.id.item_type_13
            } else if (itemList[itemNo].itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
                checkId = R.id.item_type_14
            } else if (itemList[itemNo].itemType == ItemType.ITEM_GPS_SATELLITE_NUM.ordinal) {
                checkId = R.id.item_type_15
            } else if (itemList[itemNo].itemType == ItemType.ITEM_DST_DISTANCE.ordinal) {
                checkId = R.id.item_type_16
            } else if (itemList[itemNo].itemType == ItemType.ITEM_ELEVATION_GAIN.ordinal) {
                checkId = R.id.item_type_17
            } else if (itemList[itemNo].itemType == ItemType.ITEM_SLOPE.ordinal) {
                checkId = R.id.item_type_19
            } else if (itemList[itemNo].itemType == ItemType.ITEM_TIME_24.ordinal) {
                checkId = R.id.item_type_20
            } else if (itemList[itemNo].itemType == ItemType.ITEM_TIME_12.ordinal) {
                checkId = R.id.item_type_21
            } else if (itemList[itemNo].itemType == ItemType.ITEM_CALORIE.ordinal) {
                checkId = R.id.item_type_23
            } else if (itemList[itemNo].itemType == ItemType.ITEM_BATTERY.ordinal) {
                checkId = R.id.item_type_24
            }
            val itemInflate = layoutInflater.inflate(R.layout.dialog_item_select, null)
            // The preselection happens before the change listener below is attached, so this check
            // does not count as a choice.
            itemInflate.findViewById<RadioButton>(checkId).isChecked = true
            val builder = AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
            builder.setNegativeButton(getString(R.string.common_cancel), null)
            builder.setView(itemInflate)
            val dialog = builder.create()
            // ラジオボターンのチェックでタイプ変更＆display初期化
            val itemSelector = itemInflate.findViewById<RadioGroup>(R.id.radio_item_select)
            itemSelector.setOnCheckedChangeListener { _, i ->
                val newItemType: ItemType =
                    when (i) {
                        R.id.item_type_1 -> ItemType.ITEM_NONE
                        R.id.item_type_2 -> ItemType.ITEM_DISTANCE
                        R.id.item_type_3 -> ItemType.ITEM_TOTAL_DISTANCE
                        R.id.item_type_4 -> ItemType.ITEM_TRIP_METER
                        R.id.item_type_6 -> ItemType.ITEM_SPEED
                        R.id.item_type_7 -> ItemType.ITEM_AVERAGE_SPEED
                        R.id.item_type_8 -> ItemType.ITEM_MAX_SPEED
                        R.id.item_type_9 -> ItemType.ITEM_PEACE
                        R.id.item_type_10 -> ItemType.ITEM_AVERAGE_PACE
                        R.id.item_type_11 -> ItemType.ITEM_MAX_PACE
                        R.id.item_type_12 -> ItemType.ITEM_ALTITUDE
                        R.id.item_type_13 -> ItemType.ITEM_MAX_ALTITUDE
                        R.id.item_type_14 -> ItemType.ITEM_MIN_ALTITUDE
                        R.id.item_type_15 -> ItemType.ITEM_GPS_SATELLITE_NUM
                        R.id.item_type_16 -> ItemType.ITEM_DST_DISTANCE
                        R.id.item_type_17 -> ItemType.ITEM_ELEVATION_GAIN
                        R.id.item_type_19 -> ItemType.ITEM_SLOPE
                        R.id.item_type_20 -> ItemType.ITEM_TIME_24
                        R.id.item_type_21 -> ItemType.ITEM_TIME_12
                        R.id.item_type_23 -> ItemType.ITEM_CALORIE
                        R.id.item_type_24 -> ItemType.ITEM_BATTERY
                        else -> ItemType.ITEM_NONE
                    }
                setItemTotalDistance(itemList[itemNo])
                itemList[itemNo].itemType = newItemType.ordinal
                initItemValues(itemList[itemNo])
                // Persisted so the next onCreateView, which reads the type back from this key,
                // shows the same item.
                MyApplication.preferences.putInt(itemList[itemNo].preferenceKey, newItemType.ordinal)
                dialog.dismiss()
            }
            dialog.show()
            // Returning true consumes the long press.
            return true
        }
    }

    /**
     * Compares the class names of running services with the given class, asking for up to
     * Int.MAX_VALUE entries.
     */
    private fun isServiceWorking(serviceClass: Class<*>): Boolean {
        val manager = activity?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE)
            .any { service -> serviceClass.name == service.service.className }
    }

    /**
     * Sizes an item from screen width: title 3.5 %, unit 4 %, value at reductionRatio and fine
     * part at 75 % of the value. A 1080 px width with 0.13 gives 37.8, 43.2, 140.4 and 105.3 px.
     */
    private fun initItemSize(screenSize: Int, item: Item, reductionRatio: Float) {
        item.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.035f * screenSize.toFloat())
        item.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenSize.toFloat() * reductionRatio)
        item.valueFine.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenSize.toFloat() * reductionRatio * 0.75f)
        item.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.04f * screenSize.toFloat())
    }

    @SuppressLint("DiscouragedApi")
    private fun initItemValues(item: Item) {
        when (item.itemType) {
            ItemType.ITEM_NONE.ordinal -> {
                item.title.text = ""
                item.value.text = ""
                item.valueFine.text = ""
                item.unit.text = ""
            }
            ItemType.ITEM_HOW_TO.ordinal -> {
                item.title.text = getString(R.string.item_help)
                item.value.text = ""
                item.valueFine.text = ""
                item.unit.text = ""
            }
            ItemType.ITEM_DISTANCE.ordinal -> {
                item.title.text = getString(R.string.common_distance)
                item.value.text = "0"
                item.valueFine.text = String.format("%.2f", 0.0).takeLast(3)
                item.unit.text = unitDistance
            }
            ItemType.ITEM_TOTAL_DISTANCE.ordinal -> {
                item.title.text = getString(R.string.common_odo)
                item.value.text =
                    (totalDistance + distanceKmMi).roundToInt().toString()
                item.valueFine.text = ""
                item.unit.text = unitDistance
            }
            ItemType.ITEM_TRIP_METER.ordinal -> {
                val tripStr = String.format("%.2f", tripDistance)
                item.title.text = getString(R.string.common_trip)
                item.value.text = tripStr.dropLast(3)
                item.valueFine.text = tripStr.takeLast(3)
                item.unit.text = unitDistance
            }
            ItemType.ITEM_RIDE_TIME.ordinal -> {
                item.title.text = getString(R.string.common_ride_time)
                item.value.text = "0:00"
                item.valueFine.text = ":00"
                item.unit.text = ""
            }
            ItemType.ITEM_SPEED.ordinal -> {
                item.title.text = getString(R.string.common_speed)
                item.value.text = "0"
                item.valueFine.text = String.format("%.1f", 0.0).takeLast(2)
                item.unit.text = unitSpeed
            }
            ItemType.ITEM_AVERAGE_SPEED.ordinal -> {
                item.title.text = getString(R.string.common_average_speed)
                item.value.text = "0"
                item.valueFine.text = String.format("%.1f", 0.0).takeLast(2)
                item.unit.text = unitSpeed
            }
            ItemType.ITEM_MAX_SPEED.ordinal -> {
                item.title.text = getString(R.string.common_max_speed)
                item.value.text = "0"
                item.valueFine.text = String.format("%.1f", 0.0).takeLast(2)
                item.unit.text = unitSpeed
            }
            ItemType.ITEM_PEACE.ordinal -> {
                item.title.text = getString(R.string.common_pace)
                item.value.text = "00"
                item.valueFine.text = ":00"
                item.unit.text = unitPace
            }
            ItemType.ITEM_AVERAGE_PACE.ordinal -> {
                item.title.text = getString(R.string.common_average_pace)
                item.value.text = "00"
                item.valueFine.text = ":00"
                item.unit.text = unitPace
            }
            ItemType.ITEM_MAX_PACE.ordinal -> {
                item.title.text = getString(R.string.common_max_pace)
                item.value.text = "00"
                item.valueFine.text = ":00"
                item.unit.text = unitPace
            }
            ItemType.ITEM_ALTITUDE.ordinal -> {
                item.title.text = getString(R.string.common_altitude)
                item.value.text = "-"
                item.valueFine.text = ""
                item.unit.text = unitHeight
            }
            ItemType.ITEM_MAX_ALTITUDE.ordinal -> {
                item.title.text = getString(R.string.common_max_altitude)
                item.value.text = "-"
                item.valueFine.text = ""
                item.unit.text = unitHeight
            }
            ItemType.ITEM_MIN_ALTITUDE.ordinal -> {
                item.title.text = getString(R.string.common_min_altitude)
                item.value.text = "-"
                item.valueFine.text = ""
                item.unit.text = unitHeight
            }
            ItemType.ITEM_GPS_SATELLITE_NUM.ordinal -> {
                item.title.text = getString(R.string.item_gps_satellite)
                item.value.text = "0"
                item.valueFine.text = ""
                item.unit.text = ""
            }
            ItemType.ITEM_DST_DISTANCE.ordinal -> {
                item.title.text = getString(R.string.common_destination)
                // Reads the last destination distance kept in MyApplication, so a newly chosen
                // destination item has a value before the next broadcast.
                val dstDistance = MyApplication.dstDistance
                setDstDistance(item, dstDistance)
                item.unit.text = unitDistance
            }
            ItemType.ITEM_ELEVATION_GAIN.ordinal -> {
                item.title.text = getString(R.string.common_elevation_gain)
                item.value.text = "0"
                item.valueFine.text = ""
                item.unit.text = unitHeight
            }
            ItemType.ITEM_ELEVATION_LOSS.ordinal -> {
                item.title.text = getString(R.string.common_elevation_loss)
                item.value.text = "0"
                item.valueFine.text = ""
                item.unit.text = unitHeight
            }
            ItemType.ITEM_SLOPE.ordinal -> {
                item.title.text = getString(R.string.common_slope)
                item.value.text = "-"
                item.valueFine.text = ""
                item.unit.text = "%"
            }
            ItemType.ITEM_TIME_24.ordinal -> {
                val timeString = Common.getTimeString24h().first
                item.title.text = getString(R.string.common_clock)
                item.value.text = timeString
                item.valueFine.text = ""
                item.unit.text = ""
            }
            ItemType.ITEM_TIME_12.ordinal -> {
                val (time, second) = Common.getTimeString12h()
                item.title.text = getString(R.string.common_clock)
                item.value.text = time
                item.valueFine.text = ""
                item.unit.text = second
            }
            ItemType.ITEM_CALORIE.ordinal -> {
                item.title.text = getString(R.string.common_calorie)
                item.value.text = 0.toString()
                item.valueFine.text = ""
                item.unit.text = getString(R.string.common_kcal)
            }
            ItemType.ITEM_BATTERY.ordinal -> {
                item.title.text = getString(R.string.common_battery)
                item.value.text = batteryLevel.toString()
                item.valueFine.text = ""
                item.unit.text = "%"
            }
            else -> {
                item.title.text = ""
                item.value.text = ""
                item.valueFine.text = ""
                item.unit.text = ""
            }
        }
    }

    /**
     * Opens the receiving gate and reloads odometer and trip from preferences in the current unit,
     * so a new recording starts from the stored totals.
     */
    fun startDisplay() {
        isReceiver = true
        val odoMeter = MyApplication.preferences.getLong(PreferenceKey.ODO_METER_LONG)
        val tripMeter = MyApplication.preferences.getLong(PreferenceKey.TRIP_METER_LONG)
        if (MyApplication.preferences.getInt(PreferenceKey.UNIT_INT) == Unit.UNIT_METRIC.ordinal) {
            totalDistance = odoMeter.toDouble() / 1000
            tripDistance = tripMeter.toDouble() / 1000
        } else {
            totalDistance = odoMeter.toDouble() * TO_MILE / 1000
            tripDistance = tripMeter.toDouble() * TO_MILE / 1000
        }
    }

    /**
     * Closes the gate, adds this recording's distance into the odometer, then resets every
     * readout. Altitude items get 10000 and slope gets 1000, values that setItemAltitude and
     * setItemSlope show as "-". The needle returns to zero over 500 ms.
     */
    fun initDisplay() {
        isReceiver = false
        // This must run before distanceKmMi is zeroed, or the recording's distance would drop out
        // of the odometer shown.
        totalDistance += distanceKmMi
        distanceKmMi = 0.0
        binding.textSpeed.text = "0"
        if (maxSpeedIndex >= MaxSpeed.MAX_SPEED_100.ordinal) {
            binding.textSpeedFine.text = ""
        } else {
            binding.textSpeedFine.text = String.format("%.1f", 0.0).takeLast(2)
        }
        binding.distance.text = "0"
        binding.distanceFine.text = String.format("%.2f", 0.0).takeLast(3)
        itemList.forEach {
            when (it.itemType) {
                ItemType.ITEM_DISTANCE.ordinal -> setItemDistance(it, 0.0)
                ItemType.ITEM_TOTAL_DISTANCE.ordinal -> setItemTotalDistance(it)
                ItemType.ITEM_TRIP_METER.ordinal -> setItemTripDistance(it)
                ItemType.ITEM_RIDE_TIME.ordinal -> setItemRideTime(it, 0)
                ItemType.ITEM_SPEED.ordinal -> setItemSpeed(it, 0.0)
                ItemType.ITEM_AVERAGE_SPEED.ordinal -> setItemSpeed(it, 0.0)
                ItemType.ITEM_MAX_SPEED.ordinal -> setItemSpeed(it, 0.0)
                ItemType.ITEM_PEACE.ordinal -> setItemPace(it, 0f)
                ItemType.ITEM_AVERAGE_PACE.ordinal -> setItemPace(it, 0f)
                ItemType.ITEM_MAX_PACE.ordinal -> setItemPace(it, 0f)
                ItemType.ITEM_ALTITUDE.ordinal -> setItemAltitude(it, 10000f)
                ItemType.ITEM_MAX_ALTITUDE.ordinal -> setItemAltitude(it, 10000f)
                ItemType.ITEM_MIN_ALTITUDE.ordinal -> setItemAltitude(it, 10000f)
                ItemType.ITEM_GPS_SATELLITE_NUM.ordinal -> setItemGps(it, 0)
                ItemType.ITEM_ELEVATION_GAIN.ordinal -> setItemAltitude(it, 0f)
                ItemType.ITEM_ELEVATION_LOSS.ordinal -> setItemAltitude(it, 0f)
                ItemType.ITEM_SLOPE.ordinal -> setItemSlope(it, 1000f)
                ItemType.ITEM_CALORIE.ordinal -> setItemCalorie(it, 0)
            }
        }
        // スピードメーターの針を回す
        val speedAnimation = AnimationSpeedArc(
            binding.speedAnimation, 0f, maxSpeedValue
        )
        speedAnimation.duration = 500
        binding.speedAnimation.startAnimation(speedAnimation)
    }

    /**
     * One GestureDetector shared by all six items; it learns the item from selectItemNo, which the
     * touch listener sets before each event.
     */
    private val detector = GestureDetector(
        activity, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                doubleTapReset(selectItemNo)
                return super.onDoubleTap(e)
            }
        }
    )

    /**
     * A double tap on trip, max speed, max pace, max altitude or min altitude asks for
     * confirmation. On yes, it resets the matching LocationService field, if the service exists,
     * and reinitializes every item of that type. Double taps on other types are ignored.
     */
    private fun doubleTapReset(itemNo: Int) {
        if (itemList[itemNo].itemType == ItemType.ITEM_TRIP_METER.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(getString(R.string.common_yes)) { _, _ ->
                    val locationService = MyApplication.locationService
                    // Trip is cleared in the service, in tripDistance and in TRIP_METER_LONG, so
                    // all three agree.
                    locationService?.trip = 0.0    // LocationService更新
                    tripDistance = 0.0
                    MyApplication.preferences.putLong(PreferenceKey.TRIP_METER_LONG, tripDistance.toLong())
                    itemList.forEach {
                        if (it.itemType == ItemType.ITEM_TRIP_METER.ordinal) {
                            initItemValues(it)
                        }
                    }
                }
                .setNegativeButton(getString(R.string.common_no)) { _, _ ->
                }.show()
        } else if (itemList[itemNo].itemType == ItemType.ITEM_MAX_SPEED.ordinal ||
            itemList[itemNo].itemType == ItemType.ITEM_MAX_PACE.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(getString(R.string.common_yes)) { _, _ ->
                    val locationService = MyApplication.locationService
                    // Max pace is derived from maxSpeed, so this one reset clears both kinds of
                    // item.
                    locationService?.maxSpeed = 0f    // LocationService更新
                    itemList.forEach {
                        if (it.itemType == ItemType.ITEM_MAX_SPEED.ordinal ||
                            it.itemType == ItemType.ITEM_MAX_PACE.ordinal) {
                            initItemValues(it)
                        }
                    }
                }
                .setNegativeButton(getString(R.string.common_no)) { _, _ ->
                }.show()
        } else if (itemList[itemNo].itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(getString(R.string.common_yes)) { _, _ ->
                    val locationService = MyApplication.locationService
                    // The reinitialized item shows "-" until the next location broadcast brings a
                    // value.
                    locationService?.maxAltitude = -LocationService.MAX_ALTITUDE
                    itemList.forEach {
                        if (it.itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
                            initItemValues(it)
                        }
                    }
                }
                .setNegativeButton(getString(R.string.common_no)) { _, _ ->
                }.show()
        } else if (itemList[itemNo].itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(getString(R.string.common_yes)) { _, _ ->
                    val locationService = MyApplication.locationService
                    locationService?.minAltitude = LocationService.MAX_ALTITUDE
                    itemList.forEach {
                        if (it.itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
                            initItemValues(it)
                        }
                    }
                }
                .setNegativeButton(getString(R.string.common_no)) { _, _ ->
                }.show()
        }
    }

    /**
     * Rounds to hundredths, then splits off the last three characters: 3.456 becomes 346 / 100.0 =
     * 3.46 and shows as "3" and ".46".
     */
    private fun setItemDistance(item: Item, distance: Double) {
        val distanceStr = String.format("%.2f", (distance * 100).roundToInt() / 100.0)
        item.value.text = distanceStr.dropLast(3)
        item.valueFine.text = distanceStr.takeLast(3)
    }

    /**
     * Adds the stored total to the current recording and shows a whole number, writing only the
     * value view: 1234.4 + 12.7 = 1247.1 rounds to 1247.
     */
    private fun setItemTotalDistance(item: Item) {
        val distanceStr = (totalDistance + distanceKmMi).roundToInt().toString()
        item.value.text = distanceStr
    }

    private fun setItemTripDistance(item: Item) {
        val tripStr = String.format("%.2f", (tripDistance * 100).roundToInt() / 100.0)
        item.value.text = tripStr.dropLast(3)
        item.valueFine.text = tripStr.takeLast(3)
    }

    /**
     * rideTime is in seconds: 3725 gives 1 h, 2 min and 5 s, shown as "1:02" and ":05". Hours are
     * not padded.
     */
    private fun setItemRideTime(item: Item, rideTime: Long) {
        val elapsedHour = rideTime / 3600
        val elapsedMin = (rideTime - elapsedHour * 3600) / 60
        val elapsedHourStr = String.format("%d", elapsedHour)
        val elapsedMinStr = String.format("%02d", elapsedMin)
        val time = "$elapsedHourStr:$elapsedMinStr"
        val elapsedSecond = (rideTime - elapsedHour * 3600 - elapsedMin * 60)
        val elapsedSecondStr = String.format("%02d", elapsedSecond)
        val second = ":$elapsedSecondStr"
        item.value.text = time
        item.valueFine.text = second
    }

    /**
     * Same split as the main readout: 18.04 rounds to 18.0 and shows as "18" and ".0".
     */
    private fun setItemSpeed(item: Item, speed: Double) {
        val speedStr = String.format("%.1f", (speed * 10).roundToInt() / 10.0)
        item.value.text = speedStr.dropLast(2)
        item.valueFine.text = speedStr.takeLast(2)
    }

    /**
     * Converts m/s into seconds per km or per mile. A speed that rounds to 0.0 km/h or mph at one
     * decimal gives a pace of 0. Otherwise 5 m/s gives 1000/5 = 200 s, shown as "03" and ":20", or
     * 1609.344/5 = 322 s per mile, shown as "05" and ":22". Results are capped at 5999 s, so 0.1
     * m/s (0.4 km/h, 10000 s) shows "99" and ":59".
     */
    private fun setItemPace(item: Item, speed: Float) {
        val paceInt: Int =
            if (unit == Unit.UNIT_METRIC) {
                // Metric
                val strPace = String.format("%.1f", (speed.toDouble() * 3600.0 / 1000.0 * 10).roundToInt() / 10.0)
                // The zero test compares formatted strings, so any speed under 0.05 km/h counts as
                // stopped.
                if (strPace == String.format("%.1f", 0.0)) {
                    0
                } else {
                    // 1kmあたりの秒数
                    1000.0.div(speed).roundToInt()
                }
            } else {
                // Imperial
                val strPace = String.format("%.1f", (speed.toDouble() * TO_MILE * 3600.0 / 1000.0 * 10).roundToInt() / 10.0)
                if (strPace == String.format("%.1f", 0.0)) {
                    0
                } else {
                    // 1miあたりの秒数
                    TO_METER.div(speed).roundToInt()
                }
            }
        val paceMaxValue = 99 * 60 + 59  // 99分59秒
        val adjustedPaceInt: Int = if (paceInt >= paceMaxValue) {
            paceMaxValue
        } else {
            paceInt
        }
        val paceMinute = adjustedPaceInt / 60
        val paceMinuteStr = String.format("%02d", paceMinute)
        val paceSecond = adjustedPaceInt - paceMinute * 60
        val paceSecondStr = String.format("%02d", paceSecond)
        val second = ":$paceSecondStr"
        item.value.text = paceMinuteStr
        item.valueFine.text = second
    }

    /**
     * Shows altitude rounded to whole meters, or to feet after TO_FEET: 123.6 m shows as 124 or
     * 406 ft. The ±10000 limit is checked on the unconverted value, which is how initDisplay's
     * 10000 becomes "-". Only the value view is written.
     */
    private fun setItemAltitude(item: Item, altitude: Float) {
        val altitudeStr: String =
            if (unit == Unit.UNIT_METRIC) {
                // Metric
                altitude.roundToInt().toString()
            } else {
                // Imperial
                (altitude * TO_FEET).roundToInt().toString()
            }
        if (altitude >= 10000 || altitude <= -10000) {
            item.value.text = "-"
        } else {
            item.value.text = altitudeStr
        }
    }

    /**
     * A slope of 1000 or more shows "-". Otherwise -3.26 rounds to -3.3 and shows as "-3" and
     * ".3".
     */
    private fun setItemSlope(item: Item, slope: Float) {
        if (slope >= 1000f) {
            item.value.text = "-"
            item.valueFine.text = ""
        } else {
            val slopeStr = String.format("%.1f", (slope * 10.0).roundToInt() / 10.0)
            item.value.text = slopeStr.dropLast(2)
            item.valueFine.text = slopeStr.takeLast(2)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setItemCalorie(item: Item, calorie: Int) {
        item.value.text = calorie.toString()
    }

    @SuppressLint("SetTextI18n")
    private fun setItemBattery(item: Item) {
        item.value.text = batteryLevel.toString()
    }

    @SuppressLint("SetTextI18n")
    private fun setItemGps(item: Item, satelliteNum: Int) {
        item.value.text = satelliteNum.toString()
    }

    /**
     * A negative distance shows "-". Meters become km or miles, and anything over 999 also shows
     * "-". 2500 m shows as "2" and ".50" in metric, or as 1.55 mi, "1" and ".55", in imperial.
     */
    private fun setDstDistance(item: Item, dstDistance: Double) {
        if (dstDistance < 0) {
            item.value.text = "-"
            item.valueFine.text = ""
        } else {
            val dstDistanceValue : Double
            if (unit == Unit.UNIT_METRIC) {
                // Metric
                dstDistanceValue = dstDistance / 1000
            } else {
                // Imperial
                dstDistanceValue = dstDistance / 1000 * TO_MILE
            }
            if (dstDistanceValue > 999) {
                item.value.text = "-"
                item.valueFine.text = ""
            } else {
                val dstDistanceStr: String =
                    String.format("%.2f", (dstDistanceValue * 100).roundToInt() / 100.0)
                item.value.text = dstDistanceStr.dropLast(3)
                item.valueFine.text = dstDistanceStr.takeLast(3)
            }
        }
    }
}
