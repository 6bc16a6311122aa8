/*
 * A twelve-cell ride display for a bicycle computer. Each cell shows one measurement (distance,
 * odometer, trip, ride time, speed, pace, altitude, slope, calories, GPS satellites, destination
 * distance, clock or battery), and the type for each cell is stored in preferences. onCreateView
 * reads the unit choice and the odometer and trip meters, builds itemList from the bound views and
 * registers four receivers (battery, destination, clock, location); onDestroyView unregisters the
 * same four. Broadcasts then push new numbers into the cells through the setItem* helpers.
 * isReceiver gates location updates: startDisplay, initDisplay and the running-service check
 * toggle it. A long press on a cell opens a dialog that changes its type, and a double tap asks to
 * reset trip, maximum-speed or altitude extremes.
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
import io.github.zenvilor.bicycle_computer.databinding.FragmentDigitalMeter2Binding
import kotlin.math.roundToInt

/**
 * A fragment whose twelve cells are kept in itemList in layout order, so a cell number 0–11 is
 * also its index in every listener and dialog.
 */
class DigitalMeter2 : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws if it is read outside
     * that window.
     */
    private var _binding: FragmentDigitalMeter2Binding? = null
    private val binding get() = _binding!!

    /**
     * When false, LocationServiceReceiver drops every broadcast, so the cells keep their last or
     * placeholder values.
     */
    private var isReceiver = false
    private val batteryReceiver = BatteryReceiver()
    private val dstReceiver = DestinationReceiver()
    private val clockReceiver = ClockReceiver()
    private lateinit var locationReceiver: LocationServiceReceiver

    /**
     * Shared by all twelve cells; the double-tap callback does not know which cell was tapped, so
     * it reads selectItemNo, which each touch listener sets before it passes the event on.
     */
    private val detector = GestureDetector(activity, object :
        GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {

            doubleTapReset(selectItemNo)

            return super.onDoubleTap(e)
        }

    })
    /**
     * Index into itemList of the cell touched last, written by the touch listeners and read by
     * doubleTapReset.
     */
    private var selectItemNo = 0

    /**
     * Cleared and refilled on each onCreateView, so it always matches the current view's text
     * views.
     */
    private val itemList: MutableList<Item> = mutableListOf()

    /**
     * Odometer in km or mi as of the last preference read; the current ride's distance is held
     * apart in distanceKmMi and added only for display, or folded in by initDisplay.
     */
    private var totalDistance = 0.0
    /**
     * Distance of the current ride from the location service, already converted to km or mi.
     */
    private var distanceKmMi = 0.0
    /**
     * Trip meter in km or mi, first read from preferences and later overwritten by each location
     * broadcast.
     */
    private var tripDistance = 0.0
    private var batteryLevel = 0

    /**
     * Chosen once in onCreateView and used by the pace, altitude and destination helpers to pick a
     * conversion.
     */
    private var unit: Unit = Unit.UNIT_METRIC
    /**
     * These four strings are assigned in onCreateView before any initItemValues call; a unit label
     * read before that would throw as uninitialized.
     */
    private lateinit var unitSpeed: String
    private lateinit var unitDistance: String
    private lateinit var unitHeight: String
    private lateinit var unitPace: String


    override fun onCreate(savedInstanceState: Bundle?) {
        // The location receiver is created here, once per fragment instance, and registered again
        // on every view creation.
        super.onCreate(savedInstanceState)
        locationReceiver = LocationServiceReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDigitalMeter2Binding.inflate(inflater, container, false)


        val preferences = MyApplication.preferences

        // The stored meters are in meters. Dividing by 1000 gives km; for example 12345 becomes
        // 12.345. The imperial branch also multiplies by TO_MILE.
        val odoMeter = preferences.getLong(PreferenceKey.ODO_METER_LONG)
        val tripMeter = preferences.getLong(PreferenceKey.TRIP_METER_LONG)

        if (preferences.getInt(PreferenceKey.UNIT_INT) == Unit.UNIT_METRIC.ordinal) { // 単位がメートル法
            totalDistance = odoMeter.toDouble() / 1000
            tripDistance = tripMeter.toDouble() / 1000

            unitSpeed = getString(R.string.common_km_hour)
            unitDistance = getString(R.string.common_km)
            unitHeight = getString(R.string.common_meter)
            unitPace =
                getString(R.string.common_min) + "/" + getString(R.string.common_km)

            unit = Unit.UNIT_METRIC
        } else {
            totalDistance = odoMeter.toDouble() * TO_MILE / 1000
            tripDistance = tripMeter.toDouble() * TO_MILE / 1000

            unitSpeed = getString(R.string.common_mph)
            unitDistance = getString(R.string.common_mi)
            unitHeight = getString(R.string.common_feet)
            unitPace =
                getString(R.string.common_min) + "/" + getString(R.string.common_mi)

            unit = Unit.UNIT_IMPERIAL
        }


        // バッテリー情報
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering returns the last battery
        // intent at once. This seeds batteryLevel before the first update, and the same
        // registration keeps batteryReceiver live until onDestroyView.
        val batteryStatus: Intent? = requireActivity().registerReceiver(batteryReceiver, ifilter)
        // The raw EXTRA_LEVEL is used here without dividing by EXTRA_SCALE, whereas
        // BatteryReceiver computes a percentage; -1 would appear if the extra were absent.
        batteryLevel = batteryStatus!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)

        // other item
        // A view made again for the same fragment gets its cells anew.
        itemList.clear()
        // Each Item bundles a cell's title, integer part, fine part and unit views with its
        // preference key and the stored type ordinal; the add order fixes the index that the
        // long-click and touch listeners use.
        itemList.add(
            Item(
                binding.item0Title,
                binding.item0Value,
                binding.item0ValueFine,
                binding.item0Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM00_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM00_INT)
            )
        ) // item 00
        itemList.add(
            Item(
                binding.item1Title,
                binding.item1Value,
                binding.item1ValueFine,
                binding.item1Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM01_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM01_INT)
            )
        ) // item 01
        itemList.add(
            Item(
                binding.item2Title,
                binding.item2Value,
                binding.item2ValueFine,
                binding.item2Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM02_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM02_INT)
            )
        ) // item 02
        itemList.add(
            Item(
                binding.item3Title,
                binding.item3Value,
                binding.item3ValueFine,
                binding.item3Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM03_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM03_INT)
            )
        ) // item 03
        itemList.add(
            Item(
                binding.item4Title,
                binding.item4Value,
                binding.item4ValueFine,
                binding.item4Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM04_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM04_INT)
            )
        ) // item 04
        itemList.add(
            Item(
                binding.item5Title,
                binding.item5Value,
                binding.item5ValueFine,
                binding.item5Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM05_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM05_INT)
            )
        ) // item 05
        itemList.add(
            Item(
                binding.item6Title,
                binding.item6Value,
                binding.item6ValueFine,
                binding.item6Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM06_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM06_INT)
            )
        ) // item 06
        itemList.add(
            Item(
                binding.item7Title,
                binding.item7Value,
                binding.item7ValueFine,
                binding.item7Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM07_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM07_INT)
            )
        ) // item 07
        itemList.add(
            Item(
                binding.item8Title,
                binding.item8Value,
                binding.item8ValueFine,
                binding.item8Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM08_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM08_INT)
            )
        ) // item 08
        itemList.add(
            Item(
                binding.item9Title,
                binding.item9Value,
                binding.item9ValueFine,
                binding.item9Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM09_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM09_INT)
            )
        ) // item 09
        itemList.add(
            Item(
                binding.item10Title,
                binding.item10Value,
                binding.item10ValueFine,
                binding.item10Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM10_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM10_INT)
            )
        ) // item 10
        itemList.add(
            Item(
                binding.item11Title,
                binding.item11Value,
                binding.item11ValueFine,
                binding.item11Unit,
                PreferenceKey.DIGITAL_TYPE2_ITEM11_INT,
                preferences.getInt(PreferenceKey.DIGITAL_TYPE2_ITEM11_INT)
            )
        ) // item 11

        // Item長押し時に変更するダイアログを表示
        binding.item0Layout.setOnLongClickListener(ItemLongClickListener(0))
        // Each listener captures its fixed index, so the dialog edits itemList at that position
        // and writes that cell's preference key.
        binding.item1Layout.setOnLongClickListener(ItemLongClickListener(1))
        binding.item2Layout.setOnLongClickListener(ItemLongClickListener(2))
        binding.item3Layout.setOnLongClickListener(ItemLongClickListener(3))
        binding.item4Layout.setOnLongClickListener(ItemLongClickListener(4))
        binding.item5Layout.setOnLongClickListener(ItemLongClickListener(5))
        binding.item6Layout.setOnLongClickListener(ItemLongClickListener(6))
        binding.item7Layout.setOnLongClickListener(ItemLongClickListener(7))
        binding.item8Layout.setOnLongClickListener(ItemLongClickListener(8))
        binding.item9Layout.setOnLongClickListener(ItemLongClickListener(9))
        binding.item10Layout.setOnLongClickListener(ItemLongClickListener(10))
        binding.item11Layout.setOnLongClickListener(ItemLongClickListener(11))
        // ダブルタップ時はリセット確認ダイアログを表示
        binding.item0Layout.setOnTouchListener { _, event ->
            selectItemNo = 0
            // selectItemNo is assigned before the detector sees the event, so a double tap
            // resolves to the cell under the finger. The detector's result is returned as the
            // touch handling result.
            detector.onTouchEvent(event)
        }
        binding.item1Layout.setOnTouchListener { _, event ->
            selectItemNo = 1
            detector.onTouchEvent(event)
        }
        binding.item2Layout.setOnTouchListener { _, event ->
            selectItemNo = 2
            detector.onTouchEvent(event)
        }
        binding.item3Layout.setOnTouchListener { _, event ->
            selectItemNo = 3
            detector.onTouchEvent(event)
        }
        binding.item4Layout.setOnTouchListener { _, event ->
            selectItemNo = 4
            detector.onTouchEvent(event)
        }
        binding.item5Layout.setOnTouchListener { _, event ->
            selectItemNo = 5
            detector.onTouchEvent(event)
        }
        binding.item6Layout.setOnTouchListener { _, event ->
            selectItemNo = 6
            detector.onTouchEvent(event)
        }
        binding.item7Layout.setOnTouchListener { _, event ->
            selectItemNo = 7
            detector.onTouchEvent(event)
        }
        binding.item8Layout.setOnTouchListener { _, event ->
            selectItemNo = 8
            detector.onTouchEvent(event)
        }
        binding.item9Layout.setOnTouchListener { _, event ->
            selectItemNo = 9
            detector.onTouchEvent(event)
        }
        binding.item10Layout.setOnTouchListener { _, event ->
            selectItemNo = 10
            detector.onTouchEvent(event)
        }
        binding.item11Layout.setOnTouchListener { _, event ->
            selectItemNo = 11
            detector.onTouchEvent(event)
        }


        // 縦横比が小さい画面では6段目を非表示
        val screenSize = Common.getScreenSize(requireActivity())
        // The aspect is the pair's second value over its first; for example 1920/1080 ≈ 1.78 is
        // below 2.0, so the sixth row's views are removed and the first row's weight sum is set to
        // 5, while 2400/1080 ≈ 2.22 keeps all rows.
        if (screenSize.second.toDouble() / screenSize.first < 2.0) { // 縦横比が2.0未満
            itemList.dropLast(2)
            binding.sixthRow.removeAllViewsInLayout()
            binding.firstRow.setWeightSum(5f)
        }
        // Itemの文字サイズと値の初期化
        for (item in itemList) {
            // The value text uses 0.13 of the screen width, and initItemSize derives the other
            // sizes from the same width; initItemValues then writes titles, placeholders and
            // units.
            initItemSize(screenSize.first, item, 0.13f)
            initItemValues(item)
        }


        // 目的地データ
        val dstFilter = IntentFilter()
        dstFilter.addAction("DESTINATION_DISTANCE")
        // Destination distance arrives through the app-local broadcast manager, so only senders
        // inside this process can reach dstReceiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(dstReceiver, dstFilter)
        // 時刻更新
        val clockFilter = IntentFilter(Intent.ACTION_TIME_TICK)
        // ACTION_TIME_TICK is sent by the system once a minute, so clock cells change at most once
        // per minute.
        requireActivity().registerReceiver(clockReceiver, clockFilter)

        // 位置情報サービスからのデータ
        val locationFilter = IntentFilter()
        locationFilter.addAction("LOCATION_DATA")
        // The three-argument form with a receiver flag exists from API 33. RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps away from LOCATION_DATA.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(
                locationReceiver,
                locationFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            requireActivity().registerReceiver(locationReceiver, locationFilter)
        }

        // If the location service is already running when the view is built, updates are accepted
        // at once instead of waiting for startDisplay.
        if (isServiceWorking(LocationService::class.java)) {
            isReceiver = true
        }

        return binding.root
    }

    /**
     * Unregisters exactly the four receivers that onCreateView registered; each view creation
     * pairs with one destruction, so a receiver is never registered twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null

        isReceiver = false
        requireActivity().unregisterReceiver(batteryReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dstReceiver)
        requireActivity().unregisterReceiver(clockReceiver)
        requireActivity().unregisterReceiver(locationReceiver)
    }

    // 指定のサービスが起動中か確認する関数
    private fun isServiceWorking(service: Class<*>): Boolean {
        // ActivityからActivityManagerを取得する
        val activityManager = activity?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // (番号:MAXが起動中の何に使えるのか不明)
        for (serviceInfo in activityManager.getRunningServices(Int.MAX_VALUE)) {
            // getRunningServices takes the maximum number of entries to return, so Int.MAX_VALUE
            // asks for every running service. A match on the fully qualified class name counts as
            // running.
            val curClsName = serviceInfo.service.className
            if (service.name == curClsName) {
                return true
            }
        }
        return false
    }


    // Itemの文字サイズ設定
    private fun initItemSize(screenWidth: Int, item: Item, ratioValue: Float) {
        // ratio
        val ratioTitle = 0.035f
        val ratioUnit = 0.04f
        val ratioFine = 0.75f

        // All sizes are in pixels proportional to screen width. With width 1080 and value ratio
        // 0.13: title 37.8 px, value 140.4 px, fine part 105.3 px (0.75 of value) and unit 43.2
        // px.
        item.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratioTitle * screenWidth)
        item.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratioValue * screenWidth)
        item.valueFine.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratioValue * screenWidth * ratioFine)
        item.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratioUnit * screenWidth)
    }


    /**
     * Writes the title, a placeholder value, fine part and unit for the cell's current type. It
     * runs at view creation, after a type change in the dialog and after a double-tap reset. An
     * unknown ordinal blanks all four texts.
     */
    private fun initItemValues(item: Item) {

        if (item.itemType == ItemType.ITEM_HOW_TO.ordinal) {
            item.title.text = getString(R.string.item_help)
            item.value.text = ""
            item.valueFine.text = ""
            item.unit.text = ""
        } else if (item.itemType == ItemType.ITEM_NONE.ordinal) {
            item.title.text = ""
            item.value.text = ""
            item.valueFine.text = ""
            item.unit.text = ""

        } else if (item.itemType == ItemType.ITEM_DISTANCE.ordinal) {
            item.title.text = getString(R.string.common_distance)
            item.value.text = 0.toString()
            // Formatting 0.0 with two decimals and keeping the last three characters gives the
            // separator plus two zeros, for example ".00", which matches the layout
            // setItemDistance produces.
            item.valueFine.text = String.format("%.2f", 0.0).takeLast(3)
            item.unit.text = unitDistance

        } else if (item.itemType == ItemType.ITEM_TOTAL_DISTANCE.ordinal) {
            item.title.text = getString(R.string.common_odo)
            // The odometer shows whole units only; for example 125.7 plus 0.0 rounds to 126.
            item.value.text = (totalDistance + distanceKmMi).roundToInt().toString()
            item.valueFine.text = ""
            item.unit.text = unitDistance

        } else if (item.itemType == ItemType.ITEM_TRIP_METER.ordinal) {
            // The trip is split at the decimal point: 3.46 becomes "3" in value and ".46" in
            // valueFine, so the fraction can use the smaller font.
            val trip = String.format("%.2f", tripDistance)

            item.title.text = getString(R.string.common_trip)
            item.value.text = trip.dropLast(3)
            item.valueFine.text =  trip.takeLast(3)
            item.unit.text = unitDistance

        } else if (item.itemType == ItemType.ITEM_RIDE_TIME.ordinal) {
            item.title.text = getString(R.string.common_ride_time)
            // Hours and minutes go in value and seconds in valueFine, matching setItemRideTime's
            // output.
            item.value.text = "0:00"
            item.valueFine.text = ":00"
            item.unit.text = ""

        } else if (item.itemType == ItemType.ITEM_SPEED.ordinal) {
            item.title.text = getString(R.string.common_speed)
            item.value.text = 0.toString()
            item.valueFine.text = String.format("%.1f", 0.0).takeLast(2)
            item.unit.text = unitSpeed

        } else if (item.itemType == ItemType.ITEM_AVERAGE_SPEED.ordinal) {
            item.title.text = getString(R.string.common_average_speed)
            item.value.text = 0.toString()
            item.valueFine.text = String.format("%.1f", 0.0).takeLast(2)
            item.unit.text = unitSpeed

        } else if (item.itemType == ItemType.ITEM_MAX_SPEED.ordinal) {
            item.title.text = getString(R.string.common_max_speed)
            item.value.text = 0.toString()
            item.valueFine.text = String.format("%.1f", 0.0).takeLast(2)
            item.unit.text = unitSpeed

        } else if (item.itemType == ItemType.ITEM_PEACE.ordinal) {
            item.title.text = getString(R.string.common_pace)
            // Pace placeholders follow setItemPace's minutes and seconds format, shown as "00" and
            // ":00".
            item.value.text = "00"
            item.valueFine.text = ":00"
            item.unit.text = unitPace

        } else if (item.itemType == ItemType.ITEM_AVERAGE_PACE.ordinal) {
            item.title.text = getString(R.string.common_average_pace)
            item.value.text = "00"
            item.valueFine.text = ":00"
            item.unit.text = unitPace

        } else if (item.itemType == ItemType.ITEM_MAX_PACE.ordinal) {
            item.title.text = getString(R.string.common_max_pace)
            item.value.text = "00"
            item.valueFine.text = ":00"
            item.unit.text = unitPace

        } else if (item.itemType == ItemType.ITEM_ALTITUDE.ordinal) {
            item.title.text = getString(R.string.common_altitude)
            // "-" means no valid reading yet; setItemAltitude writes the same text for
            // out-of-range altitudes.
            item.value.text = "-"
            item.valueFine.text = ""
            item.unit.text = unitHeight

        } else if (item.itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
            item.title.text = getString(R.string.common_max_altitude)
            item.value.text = "-"
            item.valueFine.text = ""
            item.unit.text = unitHeight

        } else if (item.itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
            item.title.text = getString(R.string.common_min_altitude)
            item.value.text = "-"
            item.valueFine.text = ""
            item.unit.text = unitHeight

        } else if (item.itemType == ItemType.ITEM_GPS_SATELLITE_NUM.ordinal) {
            item.title.text = getString(R.string.item_gps_satellite)
            item.value.text = 0.toString()
            item.valueFine.text = ""
            item.unit.text = ""

        } else if (item.itemType == ItemType.ITEM_DST_DISTANCE.ordinal) {
            item.title.text = getString(R.string.common_destination)
            // MyApplication.dstDistance seeds the cell with the last known distance, so it need
            // not wait for the next DESTINATION_DISTANCE broadcast; a negative value shows "-".
            setDstDistance(item, MyApplication.dstDistance)
            item.unit.text = unitDistance

        } else if (item.itemType == ItemType.ITEM_ELEVATION_GAIN.ordinal) {
            item.title.text = getString(R.string.common_elevation_gain)
            item.value.text = 0.toString()
            item.valueFine.text = ""
            item.unit.text = unitHeight

        } else if (item.itemType == ItemType.ITEM_ELEVATION_LOSS.ordinal) {
            item.title.text = getString(R.string.common_elevation_loss)
            item.value.text = 0.toString()
            item.valueFine.text = ""
            item.unit.text = unitHeight
        } else if (item.itemType == ItemType.ITEM_SLOPE.ordinal) {
            item.title.text = getString(R.string.common_slope)
            item.value.text = "-"
            item.valueFine.text = ""
            item.unit.text = "%"

        } else if (item.itemType == ItemType.ITEM_TIME_24.ordinal) {
            // Only the time part is used; the 24-hour clock shows no unit text.
            val (time, _) = Common.getTimeString24h()
            item.title.text = getString(R.string.common_clock)
            item.value.text = time
            item.valueFine.text = ""
            item.unit.text = ""

        } else if (item.itemType == ItemType.ITEM_TIME_12.ordinal) {
            val (time, ampm) = Common.getTimeString12h()
            item.title.text = getString(R.string.common_clock)
            item.value.text = time
            item.valueFine.text = ""
            item.unit.text = ampm

        } else if (item.itemType == ItemType.ITEM_CALORIE.ordinal) {
            item.title.text = getString(R.string.common_calorie)
            item.value.text = 0.toString()
            item.valueFine.text = ""
            item.unit.text = getString(R.string.common_kcal)

        } else if (item.itemType == ItemType.ITEM_BATTERY.ordinal) {
            item.title.text = getString(R.string.common_battery)
            // Shows the level read at view creation or the latest BatteryReceiver value.
            item.value.text = batteryLevel.toString()
            item.valueFine.text = ""
            item.unit.text = "%"

        } else {
            item.title.text = ""
            item.value.text = ""
            item.valueFine.text = ""
            item.unit.text = ""

        }

    }

    fun startDisplay() {
        // Turns location updates back on and reloads odometer and trip from preferences,
        // overwriting whatever the location broadcasts last wrote into tripDistance.
        isReceiver = true

        val preferences = MyApplication.preferences
        val odoMeter = preferences.getLong(PreferenceKey.ODO_METER_LONG)
        val tripMeter = preferences.getLong(PreferenceKey.TRIP_METER_LONG)

        if (preferences.getInt(PreferenceKey.UNIT_INT) == Unit.UNIT_METRIC.ordinal) {
            totalDistance = odoMeter / 1000.0
            tripDistance = tripMeter / 1000.0
        } else {
            totalDistance = odoMeter * TO_MILE / 1000.0
            tripDistance = tripMeter * TO_MILE / 1000.0
        }
    }

    fun initDisplay() {
        // Stops location updates, then folds the ride distance into totalDistance so the odometer
        // does not jump back. For example 120.4 + 5.3 = 125.7, after which distanceKmMi is 0.
        isReceiver = false

        totalDistance += distanceKmMi
        distanceKmMi = 0.0

        // Every measured cell is reset to its zero or invalid view. Destination, clock, battery
        // and empty cells are absent from the when and keep their texts.
        for (item in itemList) {

            when (item.itemType) {
                ItemType.ITEM_DISTANCE.ordinal -> {
                    setItemDistance(item, distance = 0.0)
                }
                ItemType.ITEM_TOTAL_DISTANCE.ordinal -> {
                    setItemTotalDistance(item)
                }
                ItemType.ITEM_TRIP_METER.ordinal -> {
                    setItemTripDistance(item)
                }
                ItemType.ITEM_RIDE_TIME.ordinal -> {
                    setItemRideTime(item, 0)
                }
                ItemType.ITEM_SPEED.ordinal -> {
                    setItemSpeed(item, speed = 0.0)
                }
                ItemType.ITEM_AVERAGE_SPEED.ordinal -> {
                    setItemSpeed(item, speed = 0.0)
                }
                ItemType.ITEM_MAX_SPEED.ordinal -> {
                    setItemSpeed(item, speed = 0.0)
                }
                ItemType.ITEM_PEACE.ordinal -> {
                    setItemPace(item, speed = 0f)
                }
                ItemType.ITEM_AVERAGE_PACE.ordinal -> {
                    setItemPace(item, speed = 0f)
                }
                ItemType.ITEM_MAX_PACE.ordinal -> {
                    setItemPace(item, speed = 0f)
                }
                ItemType.ITEM_ALTITUDE.ordinal -> {
                    // 10000f is passed as the placeholder altitude for the current, maximum and
                    // minimum cells; setItemAltitude shows "-" when it is at or past
                    // ±MAX_ALTITUDE.
                    setItemAltitude(item, 10000f)
                }
                ItemType.ITEM_MAX_ALTITUDE.ordinal -> {
                    setItemAltitude(item, 10000f)
                }
                ItemType.ITEM_MIN_ALTITUDE.ordinal -> {
                    setItemAltitude(item, 10000f)
                }
                ItemType.ITEM_GPS_SATELLITE_NUM.ordinal -> {
                    setItemGps(item, 0)
                }
                ItemType.ITEM_ELEVATION_GAIN.ordinal -> {
                    // Elevation gain and loss reuse the altitude formatter, so 0f shows "0" in
                    // meters or feet.
                    setItemAltitude(item, 0f)
                }
                ItemType.ITEM_ELEVATION_LOSS.ordinal -> {
                    setItemAltitude(item, 0f)
                }
                ItemType.ITEM_SLOPE.ordinal -> {
                    // 1000f goes to setItemSlope, which shows "-" for any value at or above
                    // Common.MAX_SLOPE.
                    setItemSlope(item, 1000f)
                }
                ItemType.ITEM_CALORIE.ordinal -> {
                    setItemCalorie(item, 0)
                }
            }

        }
    }

    private fun doubleTapReset(itemNo: Int) {
        // Only the trip, maximum speed or pace, and maximum or minimum altitude cells open a reset
        // dialog; double taps on other cells do nothing.
        val item = itemList[itemNo]

        if (item.itemType == ItemType.ITEM_TRIP_METER.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(getString(R.string.common_yes)) { _, _ ->
                    MyApplication.locationService?.trip = 0.0
                    // The service's trip is cleared through a null-safe call. When locationService
                    // is null, only the local value, the preference and the cells are reset.
                    tripDistance = 0.0

                    // Stores 0 as the trip meter so startDisplay and later view creations read the
                    // reset value.
                    MyApplication.preferences.putLong(PreferenceKey.TRIP_METER_LONG, tripDistance.toLong())
                    for (item in itemList) {
                        if (item.itemType == ItemType.ITEM_TRIP_METER.ordinal) {
                            initItemValues(item)
                        }
                    }
                }
                .setNegativeButton(getString(R.string.common_no)) { _, _ -> }
                .show()
        }
        else if (item.itemType == ItemType.ITEM_MAX_SPEED.ordinal || item.itemType == ItemType.ITEM_MAX_PACE.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(getString(R.string.common_yes)) { _, _ ->
                    MyApplication.locationService?.maxSpeed = 0f

                    // Maximum speed and maximum pace come from the same maxSpeed value, so
                    // clearing it resets both kinds of cell together.
                    for (it in itemList) {
                        if (it.itemType == ItemType.ITEM_MAX_SPEED.ordinal || it.itemType == ItemType.ITEM_MAX_PACE.ordinal) {
                            initItemValues(it)
                        }
                    }
                }
                .setNegativeButton(getString(R.string.common_no)) { _, _ -> }
                .show()
        }
        else if (item.itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(getString(R.string.common_yes)) { _, _ ->
                    MyApplication.locationService?.maxAltitude = -LocationService.MAX_ALTITUDE
                    // The service's maximum is set to -MAX_ALTITUDE, below any valid reading, so
                    // the next reading becomes the new maximum; the cell itself returns to "-".
                    for (it in itemList) {
                        if (it.itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
                            initItemValues(it)
                        }
                    }
                }
                .setNegativeButton(getString(R.string.common_no)) { _, _ -> }
                .show()
        }
        else if (item.itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(getString(R.string.common_yes)) { _, _ ->
                    MyApplication.locationService?.minAltitude = LocationService.MAX_ALTITUDE

                    // The minimum is set to +MAX_ALTITUDE, above any valid reading, so the next
                    // reading replaces it.
                    for (it in itemList) {
                        if (it.itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
                            initItemValues(it)
                        }
                    }
                }
                .setNegativeButton(getString(R.string.common_no)) { _, _ -> }
                .show()
        }

    }

    private fun setItemDistance(item: Item, distance: Double) {
        // The value is rounded to hundredths before formatting. For example 3.456 → 345.6 → 346 →
        // 3.46 → "3.46", split into "3" and ".46". With a comma locale the separator in the last
        // three characters is a comma.
        val distanceStr = String.format("%.2f", (distance * 100).roundToInt() / 100.0)
        item.value.text = distanceStr.dropLast(3)
        item.valueFine.text = distanceStr.takeLast(3)
    }

    private fun setItemTotalDistance(item: Item) {
        // Adds the odometer base and current ride distance, then rounds to a whole number.
        item.value.text = (totalDistance + distanceKmMi).roundToInt().toString()
    }

    private fun setItemTripDistance(item: Item) {
        // Same two-decimal split as setItemDistance, applied to tripDistance.
        val distanceStr = String.format("%.2f", (tripDistance * 100).roundToInt() / 100.0)
        item.value.text = distanceStr.dropLast(3)
        item.valueFine.text = distanceStr.takeLast(3)
    }

    private fun setItemRideTime(item: Item, rideTime: Long) {
        // 3725 seconds gives hours 1, minutes (3725−3600)/60 = 2 and seconds 3725−3720 = 5, shown
        // as "1:02" and ":05"; hours grow past two digits without wrapping.
        val secondsPerHour = 3600
        val secondsPerMinute = 60

        val hours = rideTime / secondsPerHour
        val minutes = (rideTime - (hours * secondsPerHour)) / secondsPerMinute
        val seconds = rideTime - ((hours * secondsPerHour) + (minutes * secondsPerMinute))

        val hoursString = String.format("%d", hours) + ":" + String.format("%02d", minutes)
        val secondsString = ":" + String.format("%02d", seconds)

        item.value.text = hoursString
        item.valueFine.text = secondsString
    }

    private fun setItemSpeed(item: Item, speed: Double) {
        // Rounded to tenths, then split before the last two characters: 18.26 → 183 → 18.3 → "18"
        // and ".3".
        val speedStr = String.format("%.1f", (speed * 10).roundToInt() / 10.0)
        item.value.text = speedStr.dropLast(2)
        item.valueFine.text = speedStr.takeLast(2)
    }

    // speedはm/s
    private fun setItemPace(item: Item, speed: Float) {
        // speed is in m/s. A speed that formats to "0.0" in the display unit leaves totalPace at
        // 0, so near-zero speeds show "00:00" instead of a huge pace.
        var totalPace = 0
        if (unit == Unit.UNIT_METRIC) {
            val speedKmh = (speed * 3600.0) / 1000.0
            val speedKmhStr = String.format("%.1f", (speedKmh * 10).roundToInt() / 10.0)
            val defaultSpeed = String.format("%.1f", 0.0)
            if (speedKmhStr != defaultSpeed) { // 初期値以外の処理
                // Seconds per km, from 1000 m divided by the speed; for example 5 m/s → 18.0 km/h
                // → 200 s, shown as "03" and ":20".
                totalPace = (1000.0 / speed).roundToInt()
            }
        } else {
            val speedMph = speed * TO_MILE
            val speedMphStr =
                String.format("%.1f", (speedMph * 3600 / 1000 * 10).roundToInt() / 10.0)
            val defaultSpeed = String.format("%.1f", 0.0)
            if (speedMphStr != defaultSpeed) { // 初期値以外の処理
                // The imperial pace is TO_METER divided by the speed in m/s, rounded to whole
                // seconds.
                totalPace = (TO_METER / speed).roundToInt()
            }
        }
        // Capped at 5999 so the minutes field never exceeds two digits; the cap shows "99" and
        // ":59".
        if (totalPace >= 6000) {
            totalPace = 5999
        }
        val pace = String.format("%02d", totalPace / 60)
        val paceFine = ":" + String.format("%02d", totalPace - (60.0 * (totalPace / 60)).toInt())

        item.value.text = pace
        item.valueFine.text = paceFine
    }

    private fun setItemAltitude(item: Item, altitude: Float) {
        // Altitudes arrive in meters and are converted with TO_FEET for imperial, then rounded to
        // a whole number.
        val altitudeStr: String = if (unit == Unit.UNIT_METRIC) {
            altitude.roundToInt().toString()
        } else {
            (altitude * TO_FEET).roundToInt().toString() // 1m = 3.280839895013123ft
        }

        // 無効の値 (高度は±10000mまで)
        if (altitude >= LocationService.MAX_ALTITUDE || altitude <= -LocationService.MAX_ALTITUDE) {
            item.value.text = "-"
        } else {
            item.value.text = altitudeStr
        }
    }

    private fun setItemSlope(item: Item, slope: Float) {
        // Values at or above Common.MAX_SLOPE stand for no slope reading and show "-"; any other
        // value gets the tenths split, for example 4.26 → "4" and ".3".
        if (slope >= Common.MAX_SLOPE) {
            item.value.text = "-"
            item.valueFine.text = ""
        } else {
            val slopeStr = String.format("%.1f", (slope * 10.0).roundToInt() / 10.0)
            item.value.text = slopeStr.dropLast(2)
            item.valueFine.text = slopeStr.takeLast(2)
        }
    }

    private fun setItemCalorie(item: Item, calorie: Int) {
        item.value.text = calorie.toString()
    }

    private fun setItemBattery(item: Item) {
        // Shows the level kept in batteryLevel; BatteryReceiver refreshes it before calling here.
        item.value.text = batteryLevel.toString()
    }

    private fun setItemGps(item: Item, satelliteNum: Int) {
        item.value.text = satelliteNum.toString()
    }

    private fun setDstDistance(item: Item, distance: Double) {
        // A negative distance means no destination is set.
        if (distance < 0.0) { // 目的地:未設定
            item.value.text = "-"
            item.valueFine.text = ""
        } else {
            // 表示単位の変換
            val dstDistance: Double
            if (unit == Unit.UNIT_METRIC) {
                dstDistance = distance / 1000
            } else { // 1000m = 0.621371192237mi (coefficient 0.621371192237334.)
                dstDistance = distance / 1000 * TO_MILE
            }

            // The check uses the converted unit, so more than 999 km or mi shows "-" in place of a
            // long number.
            if (dstDistance > 999) {
                item.value.text = "-"
                item.valueFine.text = ""
            } else {
                // Two-decimal split: 2500 m in metric → 2.5 → "2.50", shown as "2" and ".50".
                val dstDistancesStr = String.format("%.2f", (dstDistance * 100).roundToInt() / 100.0)
                item.value.text = dstDistancesStr.dropLast(3)
                item.valueFine.text = dstDistancesStr.takeLast(3)
            }

        }
    }


    // Itemの長押し時処理
    private inner class ItemLongClickListener(val itemNo: Int) : View.OnLongClickListener {
        /**
         * Checks the radio button matching the cell's current type. ITEM_HOW_TO and types not
         * listed here, such as ride time, leave item_type_1 checked.
         */
        override fun onLongClick(v: View?): Boolean {
            var viewId = R.id.item_type_1
            when (itemList[itemNo].itemType) {
                ItemType.ITEM_HOW_TO.ordinal -> {
                    viewId = R.id.item_type_1
                }
                ItemType.ITEM_DISTANCE.ordinal -> {
                    viewId = R.id.item_type_2
                }
                ItemType.ITEM_TOTAL_DISTANCE.ordinal -> {
                    viewId = R.id.item_type_3
                }
                ItemType.ITEM_TRIP_METER.ordinal -> {
                    viewId = R.id.item_type_4
                }
                ItemType.ITEM_SPEED.ordinal -> {
                    viewId = R.id.item_type_6
                }
                ItemType.ITEM_AVERAGE_SPEED.ordinal -> {
                    viewId = R.id.item_type_7
                }
                ItemType.ITEM_MAX_SPEED.ordinal -> {
                    viewId = R.id.item_type_8
                }
                ItemType.ITEM_PEACE.ordinal -> {
                    viewId = R.id.item_type_9
                }
                ItemType.ITEM_AVERAGE_PACE.ordinal -> {
                    viewId = R.id.item_type_10
                }
                ItemType.ITEM_MAX_PACE.ordinal -> {
                    viewId = R.id.item_type_11
                }
                ItemType.ITEM_ALTITUDE.ordinal -> {
                    viewId = R.id.item_type_12
                }
                ItemType.ITEM_MAX_ALTITUDE.ordinal -> {
                    viewId = R.id.item_type_13
                }
                ItemType.ITEM_MIN_ALTITUDE.ordinal -> {
                    viewId = R.id.item_type_14
                }
                ItemType.ITEM_GPS_SATELLITE_NUM.ordinal -> {
                    viewId = R.id.item_type_15
                }
                ItemType.ITEM_DST_DISTANCE.ordinal -> {
                    viewId = R.id.item_type_16
                }
                ItemType.ITEM_ELEVATION_GAIN.ordinal -> {
                    viewId = R.id.item_type_17
                }
                ItemType.ITEM_SLOPE.ordinal -> {
                    viewId = R.id.item_type_19
                }
                ItemType.ITEM_TIME_24.ordinal -> {
                    viewId = R.id.item_type_20
                }
                ItemType.ITEM_TIME_12.ordinal -> {
                    viewId = R.id.item_type_21
                }
                ItemType.ITEM_CALORIE.ordinal -> {
                    viewId = R.id.item_type_23
                }
                ItemType.ITEM_BATTERY.ordinal -> {
                    viewId = R.id.item_type_24
                }
            }

            // Inflated with no parent because the AlertDialog supplies its own container; the lint
            // suppression covers that.
            val layoutInflaterAndroid = this@DigitalMeter2.layoutInflater
            @SuppressLint("InflateParams")
            val mView = layoutInflaterAndroid.inflate(R.layout.dialog_item_select, null)

            // The initial check is set before the change listener is attached, so opening the
            // dialog does not count as a choice.
            mView.findViewById<RadioButton>(viewId).isChecked = true

            val alertDialogBuilderUserInput =
                AlertDialog.Builder(this@DigitalMeter2.requireContext(), R.style.MyAlertDialog)
            alertDialogBuilderUserInput.setNegativeButton(getString(R.string.common_cancel), null)
            alertDialogBuilderUserInput.setView(mView)
            val dialog = alertDialogBuilderUserInput.create()
            // Any checked change takes effect at once and closes the dialog, so it has only a
            // cancel button. item_type_1 and any unknown id both store ITEM_NONE.
            mView.findViewById<RadioGroup>(R.id.radio_item_select)
                .setOnCheckedChangeListener { _, i ->
                    val selectItemType: ItemType = when (i) {
                        R.id.item_type_1  -> {ItemType.ITEM_NONE}
                        R.id.item_type_2  -> {ItemType.ITEM_DISTANCE}
                        R.id.item_type_3  -> {ItemType.ITEM_TOTAL_DISTANCE}
                        R.id.item_type_4  -> {ItemType.ITEM_TRIP_METER}
                        R.id.item_type_6  -> {ItemType.ITEM_SPEED}
                        R.id.item_type_7  -> {ItemType.ITEM_AVERAGE_SPEED}
                        R.id.item_type_8  -> {ItemType.ITEM_MAX_SPEED}
                        R.id.item_type_9  -> {ItemType.ITEM_PEACE}
                        R.id.item_type_10 -> {ItemType.ITEM_AVERAGE_PACE}
                        R.id.item_type_11 -> {ItemType.ITEM_MAX_PACE}
                        R.id.item_type_12 -> {ItemType.ITEM_ALTITUDE}
                        R.id.item_type_13 -> {ItemType.ITEM_MAX_ALTITUDE}
                        R.id.item_type_14 -> {ItemType.ITEM_MIN_ALTITUDE}
                        R.id.item_type_15 -> {ItemType.ITEM_GPS_SATELLITE_NUM}
                        R.id.item_type_16 -> {ItemType.ITEM_DST_DISTANCE}
                        R.id.item_type_17 -> {ItemType.ITEM_ELEVATION_GAIN}
                        R.id.item_type_19 -> {ItemType.ITEM_SLOPE}
                        R.id.item_type_20 -> {ItemType.ITEM_TIME_24}
                        R.id.item_type_21 -> {ItemType.ITEM_TIME_12}
                        R.id.item_type_23 -> {ItemType.ITEM_CALORIE}
                        R.id.item_type_24 -> {ItemType.ITEM_BATTERY}
                        else              -> {ItemType.ITEM_NONE}
                    }

                    setItemTotalDistance(itemList[itemNo])
                    itemList[itemNo].itemType = selectItemType.ordinal
                    // Redraws the cell for its new type with placeholders; live values appear on
                    // the next matching broadcast.
                    initItemValues(itemList[itemNo])

                    // Persists the ordinal under this cell's own preference key, so the next
                    // onCreateView restores the choice.
                    MyApplication.preferences.putInt(itemList[itemNo].preferenceKey,selectItemType.ordinal)

                    dialog.dismiss()
                }
            dialog.show()
            return true
        }
    }


    // 電源状態を反映させるレシーバー
    private inner class BatteryReceiver : BroadcastReceiver() {
        /**
         * Level over scale as a percentage: level 45, scale 100 → 45.0 → 45. If either extra is
         * missing (-1), the update is skipped.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (level == -1 || scale == -1) return
            val batteryPct = (level / scale.toFloat()) * 100

            batteryLevel = batteryPct.toInt()

            for (item in itemList) {
                if (item.itemType == ItemType.ITEM_BATTERY.ordinal) {
                    setItemBattery(item)
                }
            }
        }
    }

    // 目的地までの距離データ
    private inner class DestinationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The distance extra is in meters and goes to every destination cell; a negative value
            // shows "-".
            val data = intent.extras ?: return

            val distance = data.getDouble("distance")

            for (item in itemList) {
                if (item.itemType == ItemType.ITEM_DST_DISTANCE.ordinal) {
                    setDstDistance(item, distance)
                }
            }
        }
    }

    // 時刻更新
    private inner class ClockReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // One call supplies both clock formats; texts are rewritten only when they changed,
            // and the 12-hour unit follows its time.
            val (time24h, time12h, _, ampm12h) = Common.getTimeString12h24h()

            for (item in itemList) {
                if (item.itemType == ItemType.ITEM_TIME_24.ordinal) {
                    if (item.value.text != time24h) {
                        item.value.text = time24h
                    }
                } else if (item.itemType == ItemType.ITEM_TIME_12.ordinal) {
                    if (item.value.text != time12h) {
                        item.value.text = time12h
                        item.unit.text = ampm12h
                    }
                }
            }

        }
    }

    // 速度, 距離等を受信
    private inner class LocationServiceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without extras, or arriving while isReceiver is false, are ignored, so
            // nothing changes until startDisplay or a running service enables updates.
            val intentData = intent.extras ?: return

            if (!isReceiver) return

            val rideTime = intentData.getLong("rideTime") // 走行時間
            var speed = intentData.getFloat("speed") // 速度 m/s
            val maxSpeed = intentData.getFloat("maxSpeed") // 最大速度 m/s
            val distance = intentData.getDouble("distance") // 走行距離
            val trip = intentData.getDouble("trip")
            val altitude = intentData.getFloat("altitude") // 高度
            val maxAltitude = intentData.getFloat("maxAltitude") // 最高高度
            val minAltitude = intentData.getFloat("minAltitude") // 最低高度
            val elevationGain = intentData.getFloat("elevationGain") // 獲得標高
            val slope = intentData.getFloat("slope") // 傾斜
            val calorie = intentData.getInt("calorie") // 消費カロリー
            val gpsSatelliteNum = intentData.getInt("gpsSatellite") // 使用中のGPS衛星数
            var speedKmh: Double
            var averageSpeed: Double
            val maxSpeedKmh: Double
            // A NaN speed would pass through the formatters, so it is replaced with 0 before any
            // conversion.
            if (speed.isNaN()) speed = 0.0F

            if (unit == Unit.UNIT_METRIC) {
                // Metric: distances from meters to km, speeds from m/s to km/h. For example 9000 m
                // over 1800 s gives an average of 5 m/s, or 18 km/h.
                distanceKmMi = distance / 1000
                tripDistance = trip / 1000
                maxSpeedKmh = maxSpeed * 3600.0 / 1000.0
                averageSpeed = if (rideTime > 0) {
                    distance / rideTime * 3600 / 1000
                } else {
                    0.0
                }
                speedKmh = speed * 3600.0 / 1000.0
            } else {
                // Imperial: the distance is scaled by TO_MILE first, the average speed is computed
                // from that, and only then is it divided by 1000. The trip is converted in one
                // step.
                distanceKmMi = distance * TO_MILE
                tripDistance = trip * TO_MILE / 1000
                maxSpeedKmh = (maxSpeed * TO_MILE * 3600 / 1000)
                averageSpeed = if (rideTime > 0) {
                    distanceKmMi / rideTime * 3600 / 1000
                } else {
                    0.0
                }
                speedKmh = (speed * TO_MILE * 3600 / 1000)
                distanceKmMi = distanceKmMi / 1000
            }

            // Only the current speed is capped at MAX_SPEED; the average and maximum speeds are
            // shown uncapped.
            if (speedKmh >= MAX_SPEED) {
                speedKmh = MAX_SPEED
            }


            for (item in itemList) {

                if (item.itemType == ItemType.ITEM_DISTANCE.ordinal) { // distance
                    setItemDistance(item, distanceKmMi)

                } else if (item.itemType == ItemType.ITEM_TOTAL_DISTANCE.ordinal) { // total km
                    setItemTotalDistance(item)

                } else if (item.itemType == ItemType.ITEM_TRIP_METER.ordinal) { // trip meter
                    setItemTripDistance(item)

                } else if (item.itemType == ItemType.ITEM_RIDE_TIME.ordinal) { // ride time
                    setItemRideTime(item, rideTime)

                } else if (item.itemType == ItemType.ITEM_SPEED.ordinal) { // speed
                    setItemSpeed(item, speedKmh)

                } else if (item.itemType == ItemType.ITEM_AVERAGE_SPEED.ordinal) { // average speed
                    setItemSpeed(item, averageSpeed)

                } else if (item.itemType == ItemType.ITEM_MAX_SPEED.ordinal) { // max speed
                    setItemSpeed(item, maxSpeedKmh)

                } else if (item.itemType == ItemType.ITEM_PEACE.ordinal) { // peace
                    // Pace cells get the raw m/s speed because setItemPace does its own unit
                    // conversion.
                    setItemPace(item, speed)

                } else if (item.itemType == ItemType.ITEM_AVERAGE_PACE.ordinal) { // average pace
                    // Average pace uses the whole ride's meters per second; a zero ride time gives
                    // 0, which shows "00:00".
                    val tempAvePace = if (rideTime > 0) {
                        (distance / rideTime).toFloat()
                    } else {
                        0f
                    }
                    setItemPace(item, tempAvePace)

                } else if (item.itemType == ItemType.ITEM_MAX_PACE.ordinal) { // max pace
                    setItemPace(item, maxSpeed)

                } else if (item.itemType == ItemType.ITEM_ALTITUDE.ordinal) {
                    setItemAltitude(item, altitude)

                } else if (item.itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
                    setItemAltitude(item, maxAltitude)

                } else if (item.itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
                    setItemAltitude(item, minAltitude)

                } else if (item.itemType == ItemType.ITEM_GPS_SATELLITE_NUM.ordinal) {
                    setItemGps(item, gpsSatelliteNum)

                } else if (item.itemType == ItemType.ITEM_ELEVATION_GAIN.ordinal) {
                    setItemAltitude(item, elevationGain)

                } else if (item.itemType == ItemType.ITEM_SLOPE.ordinal) { // slope
                    setItemSlope(item, slope)

                } else if (item.itemType == ItemType.ITEM_CALORIE.ordinal) { // calorie
                    setItemCalorie(item, calorie)

                }
            }

        }
    }


}
