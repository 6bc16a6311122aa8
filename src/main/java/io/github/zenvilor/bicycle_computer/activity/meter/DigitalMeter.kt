/*
 * Shows a grid of up to nine configurable ride readouts and keeps them current from broadcasts.
 * onCreateView loads the stored odometer, trip and unit settings, builds the Item list from the
 * binding and preferences, sizes text from the screen width, and registers four receivers that
 * onDestroyView unregisters. LocationServiceReceiver converts each location broadcast into display
 * units and routes values by item type to the setItem formatters, which split a number into a
 * large integer part and a smaller fractional part. The isReceiver flag decides whether location
 * broadcasts reach the display; startDisplay raises it and initDisplay lowers it. Long press opens
 * a type picker that saves the choice, and double tap offers resets for trip, maximum and minimum
 * values.
 */
package io.github.zenvilor.bicycle_computer.activity.meter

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
import io.github.zenvilor.bicycle_computer.databinding.FragmentDigitalMeterBinding

import kotlin.math.roundToInt

/**
 * State lives in fields shared by the lifecycle methods, the inner receivers and the listeners.
 * All of these run on the main thread, because the receivers are registered without a handler, so
 * the fields are read and written without locking.
 */
class DigitalMeter: Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, and binding throws through !! if read
     * outside that window. The receivers never use binding; they write to the views held in
     * itemList.
     */
    private var _binding: FragmentDigitalMeterBinding? = null
    private val binding get() = _binding!!

    /**
     * Odometer reading in display units (km or mi) as loaded from preferences, not counting the
     * current ride. The ODO item shows this value plus distanceKmMi.
     */
    private var totalDistance: Double = 0.0
    /**
     * Trip reading in display units. It is loaded from preferences, replaced by the trip value of
     * each location broadcast, and zeroed by a double-tap reset.
     */
    private var tripDistance: Double = 0.0
    /**
     * Percentage shown by ITEM_BATTERY. onCreateView seeds it from the sticky battery intent, and
     * BatteryReceiver then recomputes it from level and scale.
     */
    private var batteryLevel: Int = 0
    /**
     * Distance of the current ride in display units. LocationServiceReceiver writes it, and
     * initDisplay folds it into totalDistance.
     */
    private var distanceKmMi: Double = 0.0
    /**
     * These labels are resolved once in onCreateView from the unit preference. initItemValues
     * reads them, so it must not run before onCreateView has set them.
     */
    private lateinit var unitSpeed: String
    private lateinit var unitDistance: String
    private lateinit var unitHeight: String
    private lateinit var unitPace: String
    /**
     * Gate for LocationServiceReceiver, which ignores broadcasts while this is false. It is set
     * true by startDisplay or when LocationService is running at view creation, and false by
     * initDisplay and onDestroyView.
     */
    private var isReceiver: Boolean = false

    /**
     * Created once in onCreate and reused, so every view made for this fragment registers and
     * unregisters the same instance.
     */
    private lateinit var locationReceiver: LocationServiceReceiver

    /**
     * Each receiver is registered in onCreateView and unregistered in onDestroyView. They change
     * the display only through itemList and the fields above.
     */
    private val batteryReceiver = BatteryReceiver()
    private val dstReceiver = DestinationReceiver()
    private val clockReceiver = ClockReceiver()

    /**
     * Chosen in onCreateView. setItemPace, setItemAltitude, setDstDistance and
     * LocationServiceReceiver branch on it when converting meters and meters per second.
     */
    private var unit = Unit.UNIT_METRIC

    /**
     * The index is the slot number: 0 to 8, matching the itemN views and the itemNo given to the
     * listeners. On shorter screens only slots 0 to 6 remain.
     */
    private val itemList = mutableListOf<Item>()

    /**
     * Each slot's touch listener writes this just before handing the event to detector, so
     * onDoubleTap knows which slot was tapped. One detector serves all slots.
     */
    private var selectItemNo = 0
    private val detector = GestureDetector(activity, object :
        GestureDetector.SimpleOnGestureListener() {
        // doubleTapReset opens a dialog only for the trip, maximum and minimum item types; a
        // double tap on any other slot has no effect.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleTapReset(selectItemNo)
            return super.onDoubleTap(e)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        locationReceiver = LocationServiceReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container, since the returned root is added by the
        // fragment manager.
        _binding = FragmentDigitalMeterBinding.inflate(inflater, container, false)

        // preference
        val preferences = MyApplication.preferences
        // Both values are stored as whole numbers. Dividing by 1000 gives km, and multiplying by
        // TO_MILE first gives miles; for example, 123456 stored gives 123.456 km.
        val odo = preferences.getLong(PreferenceKey.ODO_METER_LONG)
        val tripMeter = preferences.getLong(PreferenceKey.TRIP_METER_LONG)

        // The stored unit is compared with an enum ordinal, so the order of the Unit constants is
        // part of the stored format. The item types stored under the DIGITAL_TYPE1 keys depend on
        // ItemType order in the same way.
        if(preferences.getInt(PreferenceKey.UNIT_INT) == Unit.UNIT_METRIC.ordinal) {
            totalDistance = odo.toDouble() / 1000  // km
            tripDistance = tripMeter.toDouble() / 1000  // km
            unitSpeed = getString(R.string.common_km_hour)
            unitDistance = getString(R.string.common_km)
            unitHeight = getString(R.string.common_meter)
            unitPace = getString(R.string.common_min) + "/" + getString(R.string.common_km)
            unit = Unit.UNIT_METRIC
        } else {
            totalDistance = odo * TO_MILE / 1000  // mi
            tripDistance = tripMeter * TO_MILE / 1000  // mi
            unitSpeed = getString(R.string.common_mph)
            unitDistance = getString(R.string.common_mi)
            unitHeight = getString(R.string.common_feet)
            unitPace = getString(R.string.common_min) + "/" + getString(R.string.common_mi)
            unit = Unit.UNIT_IMPERIAL
        }

        // start battery monitor
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // For ACTION_BATTERY_CHANGED, registerReceiver returns the current sticky intent at once,
        // which seeds batteryLevel before any broadcast arrives. This first value is EXTRA_LEVEL
        // as it stands, without the scale division that BatteryReceiver does.
        val intent = requireActivity().registerReceiver(batteryReceiver, batteryFilter)
        batteryLevel = intent!!.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)

        // init meters
        // A view made again for the same fragment gets its items anew.
        itemList.clear()
        // item0
        itemList.add(
            Item(
            binding.item0Title,
            binding.item0Value,
            binding.item0ValueFine,
            binding.item0Unit,
            PreferenceKey.DIGITAL_TYPE1_ITEM0_INT,
            preferences.getInt(PreferenceKey.DIGITAL_TYPE1_ITEM0_INT)
        ))

        // item1
        itemList.add(
            Item(
            binding.item1Title,
            binding.item1Value,
            binding.item1ValueFine,
            binding.item1Unit,
            PreferenceKey.DIGITAL_TYPE1_ITEM1_INT,
            preferences.getInt(PreferenceKey.DIGITAL_TYPE1_ITEM1_INT)
        ))

        // item2
        itemList.add(
            Item(
            binding.item2Title,
            binding.item2Value,
            binding.item2ValueFine,
            binding.item2Unit,
            PreferenceKey.DIGITAL_TYPE1_ITEM2_INT,
            preferences.getInt(PreferenceKey.DIGITAL_TYPE1_ITEM2_INT)
        ))

        // item3
        itemList.add(
            Item(
            binding.item3Title,
            binding.item3Value,
            binding.item3ValueFine,
            binding.item3Unit,
            PreferenceKey.DIGITAL_TYPE1_ITEM3_INT,
            preferences.getInt(PreferenceKey.DIGITAL_TYPE1_ITEM3_INT)
        ))

        // item4
        itemList.add(
            Item(
            binding.item4Title,
            binding.item4Value,
            binding.item4ValueFine,
            binding.item4Unit,
            PreferenceKey.DIGITAL_TYPE1_ITEM4_INT,
            preferences.getInt(PreferenceKey.DIGITAL_TYPE1_ITEM4_INT)
        ))

        // item5
        itemList.add(
            Item(
            binding.item5Title,
            binding.item5Value,
            binding.item5ValueFine,
            binding.item5Unit,
            PreferenceKey.DIGITAL_TYPE1_ITEM5_INT,
            preferences.getInt(PreferenceKey.DIGITAL_TYPE1_ITEM5_INT)
        ))

        // item6
        itemList.add(
            Item(
            binding.item6Title,
            binding.item6Value,
            binding.item6ValueFine,
            binding.item6Unit,
            PreferenceKey.DIGITAL_TYPE1_ITEM6_INT,
            preferences.getInt(PreferenceKey.DIGITAL_TYPE1_ITEM6_INT)
        ))

        // item7
        itemList.add(
            Item(
            binding.item7Title,
            binding.item7Value,
            binding.item7ValueFine,
            binding.item7Unit,
            PreferenceKey.DIGITAL_TYPE1_ITEM7_INT,
            preferences.getInt(PreferenceKey.DIGITAL_TYPE1_ITEM7_INT)
        ))

        // item8
        itemList.add(
            Item(
            binding.item8Title,
            binding.item8Value,
            binding.item8ValueFine,
            binding.item8Unit,
            PreferenceKey.DIGITAL_TYPE1_ITEM8_INT,
            preferences.getInt(PreferenceKey.DIGITAL_TYPE1_ITEM8_INT)
        ))

        // add ItemLongClickListener
        binding.item0Layout.setOnLongClickListener(ItemLongClickListener(0))
        // Like slot 0's on the line above, each listener is fixed to one index into itemList. It
        // reads the item only when pressed, so it sees later type changes.
        binding.item1Layout.setOnLongClickListener(ItemLongClickListener(1))
        binding.item2Layout.setOnLongClickListener(ItemLongClickListener(2))
        binding.item3Layout.setOnLongClickListener(ItemLongClickListener(3))
        binding.item4Layout.setOnLongClickListener(ItemLongClickListener(4))
        binding.item5Layout.setOnLongClickListener(ItemLongClickListener(5))
        binding.item6Layout.setOnLongClickListener(ItemLongClickListener(6))
        binding.item7Layout.setOnLongClickListener(ItemLongClickListener(7))
        binding.item8Layout.setOnLongClickListener(ItemLongClickListener(8))

        // add reset trip meter
        binding.item0Layout.setOnTouchListener { _, motionEvent ->
            selectItemNo = 0
            // The lambda returns the detector's result. If it returned true for a press, the
            // view's own touch handling would not run, and neither would the long-click listener
            // set above.
            detector.onTouchEvent(motionEvent)
        }
        // The same pattern repeats for each remaining slot: record the slot number, then feed the
        // detector.
        binding.item1Layout.setOnTouchListener { _, motionEvent ->
            selectItemNo = 1
            detector.onTouchEvent(motionEvent)
        }
        binding.item2Layout.setOnTouchListener { _, motionEvent ->
            selectItemNo = 2
            detector.onTouchEvent(motionEvent)
        }
        binding.item3Layout.setOnTouchListener { _, motionEvent ->
            selectItemNo = 3
            detector.onTouchEvent(motionEvent)
        }
        binding.item4Layout.setOnTouchListener { _, motionEvent ->
            selectItemNo = 4
            detector.onTouchEvent(motionEvent)
        }
        binding.item5Layout.setOnTouchListener { _, motionEvent ->
            selectItemNo = 5
            detector.onTouchEvent(motionEvent)
        }
        binding.item6Layout.setOnTouchListener { _, motionEvent ->
            selectItemNo = 6
            detector.onTouchEvent(motionEvent)
        }
        binding.item7Layout.setOnTouchListener { _, motionEvent ->
            selectItemNo = 7
            detector.onTouchEvent(motionEvent)
        }
        binding.item8Layout.setOnTouchListener { _, motionEvent ->
            selectItemNo = 8
            detector.onTouchEvent(motionEvent)
        }

        // set item values
        // calculate ratio
        val size = Common.getScreenSize(requireActivity())
        // Both sizes are in pixels and feed the row choice and the text sizes below.
        val width = size.first
        val height = size.second

        // Height divided by width. For example, 1080 x 2400 gives about 2.22 and keeps all nine
        // slots, while 1080 x 1920 gives about 1.78 and drops the fourth row.
        var ratio = height.toDouble() / width

        // drop the fourth row on shorter screens
        if (ratio < 2.0) {
            // Removes slots 8 and then 7 from itemList, so no receiver or initItemValues call
            // writes to them. The row's views are then taken out of the layout, and firstRow's
            // weightSum is set to 5.
            repeat(2) { itemList.removeAt(itemList.lastIndex) }
            binding.fourthRow.removeAllViewsInLayout()
            binding.firstRow.weightSum = 5.0f
        }

        // Slot 0 gets value text of 0.2925 times the width and the other slots 0.13. At a width of
        // 1080 that is about 315.9 px against 140.4 px.
        for((i, item) in itemList.withIndex()) {
            if(i == 0) {
                initItemSize(width, item, 0.2925f)
            } else {
                initItemSize(width, item, 0.13f)
            }

            // Gives each slot its title, unit and placeholder, so the screen is complete before
            // the first broadcast.
            initItemValues(item)
        }

        // register receiver
        val intentDstFilter = IntentFilter()
        // Destination distance arrives through LocalBroadcastManager, so only senders in this
        // process reach dstReceiver.
        intentDstFilter.addAction("DESTINATION_DISTANCE")
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(dstReceiver, intentDstFilter)

        val clockFilter = IntentFilter(Intent.ACTION_TIME_TICK)
        // The system sends ACTION_TIME_TICK once a minute, and it reaches only receivers
        // registered in code, as this one is.
        requireActivity().registerReceiver(clockReceiver, clockFilter)

        // register location receiver
        val locationFilter = IntentFilter()
        locationFilter.addAction("LOCATION_DATA")
        // From API 33 the export flag is passed. RECEIVER_NOT_EXPORTED limits LOCATION_DATA to
        // broadcasts from this app.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(locationReceiver, locationFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(locationReceiver, locationFilter)
        }

        // If the service is already running, for example when the view is made again mid-ride, the
        // display takes broadcasts at once without waiting for startDisplay. Otherwise isReceiver
        // keeps its current value.
        val isRunning = isServiceWorking(LocationService::class.java)
        if(isRunning)
            isReceiver = true

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this lets the old views go from binding. itemList still holds them until the
        // next onCreateView clears it.
        _binding = null
        // Lowered so that the next view starts gated until startDisplay or a running service
        // raises it again.
        isReceiver = false
        // Each unregister matches a register in onCreateView. Unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two must stay paired.
        requireActivity().unregisterReceiver(batteryReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(dstReceiver)
        requireActivity().unregisterReceiver(clockReceiver)
        requireActivity().unregisterReceiver(locationReceiver)
    }

    //
    // Utils
    //
    private fun isServiceWorking(service: Class<*>): Boolean {
        // Matches running services by class name. Since API 26 the list holds only the caller's
        // own services, which is where LocationService runs.
        val manager = activity?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (runningServiceInfo in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.name == runningServiceInfo.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Text sizes are set in pixels proportional to the screen width: the title is 3.5% of the
     * width, the unit 4%, the value the given fraction, and the fine part three quarters of the
     * value. For example, width 1000 with value 0.13 gives 130 px value text and 97.5 px fine
     * text.
     */
    private fun initItemSize(width: Int, item: Item, value: Float) {
        item.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.035f)
        item.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * value)
        item.valueFine.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * value * 0.75f)
        item.unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 0.04f)
    }

    /**
     * Sets a slot's title, unit and placeholder value for its type. The live setters replace only
     * value and valueFine, except ClockReceiver, which also updates the 12-hour unit, so the title
     * and unit set here stay. Runs at view creation, after a type change and after a reset.
     */
    private fun initItemValues(item: Item) {
        val itemType = item.itemType
        when (itemType) {
            // Compared with ordinals because Item keeps its type as the Int stored in preferences.
            // A stored value that matches no case falls to else and leaves the slot blank.
            ItemType.ITEM_HOW_TO.ordinal -> {
                item.title.text = getString(R.string.item_help)
                item.value.text = ""
                item.valueFine.text = ""
                item.unit.text = ""
            }
            ItemType.ITEM_NONE.ordinal -> {
                item.title.text = ""
                item.value.text = ""
                item.valueFine.text = ""
                item.unit.text = ""
            }
            ItemType.ITEM_DISTANCE.ordinal -> {
                item.title.text = getString(R.string.common_distance)
                item.value.text = "0"
                // Formatting zero with the same pattern as setItemDistance gives a fine part with
                // the locale's decimal separator, such as .00 or ,00.
                item.valueFine.text = String.format("%.2f", 0.00).takeLast(3)
                item.unit.text = unitDistance
            }
            ItemType.ITEM_TOTAL_DISTANCE.ordinal -> {
                item.title.text = getString(R.string.common_odo)
                // Includes the current ride's distance, so the ODO reads the same whether or not
                // initDisplay has already folded it in.
                val value = totalDistance + distanceKmMi
                item.value.text = value.roundToInt().toString()
                item.valueFine.text = ""
                item.unit.text = unitDistance
            }
            ItemType.ITEM_TRIP_METER.ordinal -> {
                // Split as in setItemTripDistance: 12.34 becomes value 12 and fine part .34.
                val distance = String.format("%.2f", tripDistance)
                item.title.text = getString(R.string.common_trip)
                item.value.text = distance.dropLast(3)
                item.valueFine.text = distance.takeLast(3)
                item.unit.text = unitDistance
            }
            ItemType.ITEM_RIDE_TIME.ordinal -> {
                item.title.text = getString(R.string.common_ride_time)
                // Placeholder in h:mm form with :ss as the fine part, matching setItemRideTime.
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
                // Pace shows two-digit minutes with :ss as the fine part, matching setItemPace.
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
                // Shows a dash until the first location broadcast; setItemAltitude writes the same
                // dash for out-of-range values.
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
                // Uses the last destination distance held by MyApplication, so the slot is filled
                // without waiting for the next DESTINATION_DISTANCE broadcast. setDstDistance
                // writes both value parts.
                setDstDistance(item, MyApplication.dstDistance)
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
                // Shows the time at creation; ClockReceiver replaces it on each minute tick.
                val clock = Common.getTimeString24h()
                item.title.text = getString(R.string.common_clock)
                item.value.text = clock.first
                item.valueFine.text = ""
                item.unit.text = ""
            }
            ItemType.ITEM_TIME_12.ordinal -> {
                // first is the time and second is the AM/PM marker shown as the unit;
                // ClockReceiver updates both.
                val clock = Common.getTimeString12h()
                item.title.text = getString(R.string.common_clock)
                item.value.text = clock.first
                item.valueFine.text = ""
                item.unit.text = clock.second
            }
            ItemType.ITEM_CALORIE.ordinal -> {
                item.title.text = getString(R.string.common_calorie)
                item.value.text = "0"
                item.valueFine.text = ""
                item.unit.text = getString(R.string.common_kcal)
            }
            ItemType.ITEM_BATTERY.ordinal -> {
                item.title.text = getString(R.string.common_battery)
                // Uses whatever batteryLevel holds now; BatteryReceiver refreshes it on each
                // battery broadcast.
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
     * Raises the gate and reloads odometer and trip from preferences, so a ride starts from the
     * stored values. Units are not read again and keep what onCreateView chose. Until this runs,
     * broadcasts are dropped unless the service was already running at view creation.
     */
    fun startDisplay() {
        isReceiver = true

        // preference
        val preferences = MyApplication.preferences
        val odo = preferences.getLong(PreferenceKey.ODO_METER_LONG)
        val tripMeter = preferences.getLong(PreferenceKey.TRIP_METER_LONG)

        if(preferences.getInt(PreferenceKey.UNIT_INT) == Unit.UNIT_METRIC.ordinal) {
            totalDistance = odo.toDouble() / 1000  // km
            tripDistance = tripMeter.toDouble() / 1000  // km
        } else {
            totalDistance = odo * TO_MILE / 1000  // mi
            tripDistance = tripMeter * TO_MILE / 1000  // mi
        }
    }

    /**
     * Lowers the gate and moves the ride distance into totalDistance so the ODO value is kept. For
     * example, totalDistance 1200.4 and distanceKmMi 15.3 become 1215.7 and 0.0, and the ODO shows
     * 1216 both before and after.
     */
    fun initDisplay() {
        isReceiver = false
        totalDistance += distanceKmMi
        distanceKmMi = 0.0

        // Puts ride values back to zero or to their no-reading text, and shows trip and ODO again
        // from the fields. Destination, clock and battery slots are left as they are.
        for(item in itemList) {
            val itemType = item.itemType

            if(itemType == ItemType.ITEM_DISTANCE.ordinal) {
                setItemDistance(item, 0.0)
            } else if(itemType == ItemType.ITEM_TOTAL_DISTANCE.ordinal) {
                setItemTotalDistance(item)
            } else if(itemType == ItemType.ITEM_TRIP_METER.ordinal) {
                setItemTripDistance(item)
            } else if(itemType == ItemType.ITEM_RIDE_TIME.ordinal) {
                setItemRideTime(item, 0)
            } else if(itemType == ItemType.ITEM_SPEED.ordinal) {
                setItemSpeed(item, 0.0)
            } else if(itemType == ItemType.ITEM_AVERAGE_SPEED.ordinal) {
                setItemSpeed(item, 0.0)
            } else if(itemType == ItemType.ITEM_MAX_SPEED.ordinal) {
                setItemSpeed(item, 0.0)
            } else if(itemType == ItemType.ITEM_PEACE.ordinal) {
                setItemPace(item, 0.0f)
            } else if(itemType == ItemType.ITEM_AVERAGE_PACE.ordinal) {
                setItemPace(item, 0.0f)
            } else if(itemType == ItemType.ITEM_MAX_PACE.ordinal) {
                setItemPace(item, 0.0f)
            } else if(itemType == ItemType.ITEM_ALTITUDE.ordinal) {
                // setItemAltitude writes a dash when this value is at or beyond either bound of
                // ±LocationService.MAX_ALTITUDE, and its rounded value otherwise.
                setItemAltitude(item, 10000.0f)
            } else if(itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
                setItemAltitude(item, 10000.0f)
            } else if(itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
                setItemAltitude(item, 10000.0f)
            } else if(itemType == ItemType.ITEM_GPS_SATELLITE_NUM.ordinal) {
                setItemGps(item, 0)
            } else if(itemType == ItemType.ITEM_ELEVATION_GAIN.ordinal) {
                setItemAltitude(item, 0.0f)
            } else if(itemType == ItemType.ITEM_ELEVATION_LOSS.ordinal) {
                setItemAltitude(item, 0.0f)
            } else if(itemType == ItemType.ITEM_SLOPE.ordinal) {
                // setItemSlope writes a dash when this is at or above Common.MAX_SLOPE, and a
                // formatted number otherwise.
                setItemSlope(item, 1000.0f)
            } else if(itemType == ItemType.ITEM_CALORIE.ordinal) {
                setItemCalorie(item, 0)
            }
        }
    }

    /**
     * Each Yes resets the value in the running service, if there is one, then runs initItemValues
     * on every slot showing that type. No answers and dismissing change nothing.
     */
    private fun doubleTapReset(itemNo: Int)  {
        val itemType = itemList[itemNo].itemType
        if (itemType == ItemType.ITEM_TRIP_METER.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(
                    getString(R.string.common_yes)
                ) { _, _ ->
                    MyApplication.locationService?.trip = 0.0
                    // Zeroed here as well as in the service, so the display and the stored value
                    // agree before the next broadcast. With no service running, only the display
                    // and the preference change.
                    tripDistance = 0.0
                    // tripDistance is 0.0 at this point, so 0 is stored.
                    MyApplication.preferences.putLong(PreferenceKey.TRIP_METER_LONG, tripDistance.toLong())

                    for(item in itemList) {
                        if(item.itemType == ItemType.ITEM_TRIP_METER.ordinal) {
                            initItemValues(item)
                        }
                    }
                }
                .setNegativeButton(
                    getString(R.string.common_no)
                ) { _, _ -> }
                .show()
        } else if (itemType == ItemType.ITEM_MAX_SPEED.ordinal || itemType == ItemType.ITEM_MAX_PACE.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(
                    getString(R.string.common_yes)
                ) { _, _ ->
                    MyApplication.locationService?.maxSpeed = 0f

                    // Max speed and max pace both come from the service's maxSpeed, so slots of
                    // both types are reset together.
                    for(item in itemList) {
                        if(item.itemType == ItemType.ITEM_MAX_SPEED.ordinal ||
                            item.itemType == ItemType.ITEM_MAX_PACE.ordinal) {
                            initItemValues(item)
                        }
                    }
                }
                .setNegativeButton(
                    getString(R.string.common_no)
                ) { _, _ -> }
                .show()
        } else if (itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(
                    getString(R.string.common_yes)
                ) { _, _ ->
                    MyApplication.locationService?.maxAltitude = -LocationService.MAX_ALTITUDE

                    // The slot goes back to its dash placeholder until the next broadcast brings a
                    // value.
                    for(item in itemList) {
                        if(item.itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
                            initItemValues(item)
                        }
                    }
                }
                .setNegativeButton(
                    getString(R.string.common_no)
                ) { _, _ -> }
                .show()
        } else if (itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
                .setMessage(getString(R.string.item_reset))
                .setPositiveButton(
                    getString(R.string.common_yes)
                ) { _, _ ->
                    MyApplication.locationService?.minAltitude = LocationService.MAX_ALTITUDE

                    // Mirrors the maximum reset, with the service's minimum set to +MAX_ALTITUDE.
                    for(item in itemList) {
                        if(item.itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
                            initItemValues(item)
                        }
                    }
                }
                .setNegativeButton(
                    getString(R.string.common_no)
                ) { _, _ -> }
                .show()
        }
    }

    //
    // distance
    //
    private fun setItemDistance(item: Item, distance: Double) {
        // Rounds to hundredths, then splits off the last three characters. For example, 12.345
        // becomes 1235 hundredths, which is 12.35, shown as value 12 and fine part .35. Splitting
        // by character count works with either a point or a comma as the separator.
        var dist = distance
        dist = (dist * 100).roundToInt() / 100.0
        val distance = String.format("%.2f", dist)
        item.value.text = distance.dropLast(3)
        item.valueFine.text = distance.takeLast(3)
    }

    private fun setItemTotalDistance(item: Item) {
        // Rounds the sum to whole units, so 1215.5 shows 1216. valueFine keeps the empty text set
        // by initItemValues.
        val distance = (totalDistance + distanceKmMi).roundToInt().toString()
        item.value.text = distance
    }

    private fun setItemTripDistance(item: Item) {
        // Uses the same rounding and split as setItemDistance, taking its input from the
        // tripDistance field.
        var dist = tripDistance
        dist = (dist * 100).roundToInt() / 100.0
        val distance = String.format("%.2f", dist)
        item.value.text = distance.dropLast(3)
        item.valueFine.text = distance.takeLast(3)
    }


    //
    // time
    //
    private fun setItemRideTime(item: Item, time: Long) {
        // time is in whole seconds. For example, 3725 gives 1 h, 2 min and 5 s, shown as 1:02 with
        // fine part :05. Hours are not padded and have no upper limit.
        val hh: Long = time / 3600
        val mm: Long = (time - hh * 3600) / 60
        val ss: Long = time - (hh * 3600 + mm * 60)
        val rideHour  =  String.format("%d", hh)
        val rideTime  = "$rideHour:" + String.format("%02d", mm)
        val rideSec   = ":"  + String.format("%02d", ss)

        item.value.text = rideTime
        item.valueFine.text = rideSec
    }


    //
    // speed
    //
    private fun setItemSpeed(item: Item, spd: Double) {
        var speed = spd
        // Rounds to tenths; the last two characters, the separator and the digit, become the fine
        // part. For example, 23.46 gives 23.5, shown as value 23 and fine part .5.
        speed = (speed * 10).roundToInt() / 10.0
        val kmHour = String.format("%.1f", speed)
        item.value.text = kmHour.dropLast(2)
        item.valueFine.text = kmHour.takeLast(2)
    }


    //
    // pace
    //
    private fun setItemPace(item: Item, pace: Float) {
        // pace is a speed in meters per second, turned into seconds per km, or in the imperial
        // branch TO_METER divided by the speed. Metric example: 5 m/s is 18.0 km/h and gives 1000
        // / 5 = 200 s, shown as 03 with :20.
        val seconds: Int
        if(unit == Unit.UNIT_METRIC) {
            val spd = pace.toDouble()
            val speed = (spd * 3600 / 1000 * 10).roundToInt() / 10.0
            val speedStr = String.format("%.1f", speed)
            val zeroStr = String.format("%.1f", 0.0)
            // A speed that rounds to 0.0 in the display unit gives a pace of 0 instead of a huge
            // value; for example, 0.01 m/s is 0.036 km/h and shows 00:00. Comparing formatted
            // strings makes the test match exactly what a speed slot would show.
            if(speedStr == zeroStr) {
                seconds = 0
            } else {
                seconds = (1000.0 / spd).roundToInt()
            }
        } else {
            val spd = pace.toDouble()
            val speed = (spd * TO_MILE * 3600 / 1000 *10).roundToInt() / 10.0
            val speedStr = String.format("%.1f", speed)
            val zeroStr = String.format("%.1f", 0.0)
            if(speedStr == zeroStr) {
                seconds = 0
            } else {
                seconds = (TO_METER / spd).roundToInt()
            }
        }

        var sec = seconds
        // Caps the display at 99:59 so the minutes stay at two digits; for example, 7000 s becomes
        // 5999, shown as 99 with :59.
        if (sec >= 6000)
            sec = 5999

        val min = sec / 60
        val minute = String.format("%02d", min)
        val second = ":" + String.format("%02d", sec - min * 60)
        item.value.text = minute
        item.valueFine.text = second
    }

    //
    // elevation
    //
    private fun setItemAltitude(item: Item, alt: Float) {
        // The dash test below uses the raw input before any feet conversion, so the bound does not
        // change with the unit setting.
        val altitude = if(unit == Unit.UNIT_METRIC) {
            alt.roundToInt().toString()
        } else {
            (alt * TO_FEET).roundToInt().toString()
        }

        if(alt >= LocationService.MAX_ALTITUDE || alt <= -LocationService.MAX_ALTITUDE) {
            item.value.text = "-"
        } else {
            item.value.text = altitude
        }
    }

    private fun setItemSlope(item: Item, slp: Float) {
        // Slopes at or above Common.MAX_SLOPE show a dash. Others are rounded to tenths and split
        // like speed, so 3.27 gives 3 and .3, and -3.27 gives -3 and .3.
        if(slp >= Common.MAX_SLOPE) {
            item.value.text = "-"
            item.valueFine.text = ""
        } else {
            var slope = slp.toDouble()
            slope = (slope * 10).roundToInt() / 10.0
            val slopeStr = String.format("%.1f", slope)
            item.value.text = slopeStr.dropLast(2)
            item.valueFine.text = slopeStr.takeLast(2)
        }
    }


    //
    // battery
    //
    private fun setItemBattery(item: Item) {
        // Only the value changes; the % unit stays from initItemValues.
        item.value.text = batteryLevel.toString()
    }


    //
    // GPS
    //
    private fun setItemGps(item: Item, satelliteNum: Int) {
        // The count is shown as given, with no fine part.
        item.value.text = satelliteNum.toString()
    }

    //
    // calorie
    //
    private fun setItemCalorie(item: Item, kcal: Int) {
        // kcal is shown as a whole number; the unit label was set in initItemValues.
        item.value.text = kcal.toString()
    }


    //
    // destination
    //
    private fun setDstDistance(item: Item, distance: Double) {
        // distance is in meters; a negative value shows a dash.
        if(distance < 0) {
            item.value.text = "-"
            item.valueFine.text = ""
        } else {
            // This local shadows the distanceKmMi field, which stays unchanged.
            val distanceKmMi = if(unit == Unit.UNIT_METRIC) {
                distance / 1000
            } else {
                (distance / 1000) * TO_MILE
            }

            // Above 999 km or mi the slot shows a dash. Metric example: 12345 m is 12.345 km,
            // rounded to 12.35, shown as value 12 and fine part .35.
            if(distanceKmMi > 999) {
                item.value.text = "-"
                item.valueFine.text = ""
            } else {
                val distanceStr = String.format("%.2f", (distanceKmMi * 100).roundToInt() / 100.0)
                item.value.text = distanceStr.dropLast(3)
                item.valueFine.text = distanceStr.takeLast(3)
            }
        }
    }

    /**
     * Opens a dialog to choose the type of slot itemNo, with the current type's radio button
     * checked. Types with no case in the when below, such as ITEM_RIDE_TIME, leave item_type_1
     * checked.
     */
    private inner class ItemLongClickListener(val itemNo: Int): View.OnLongClickListener {
        override fun onLongClick(v: View?): Boolean {
            var viewId: Int = R.id.item_type_1
            val type = itemList[itemNo].itemType

            when (type) {
                ItemType.ITEM_NONE.ordinal -> viewId = R.id.item_type_1

                ItemType.ITEM_DISTANCE.ordinal -> viewId = R.id.item_type_2

                ItemType.ITEM_TOTAL_DISTANCE.ordinal -> viewId = R.id.item_type_3

                ItemType.ITEM_TRIP_METER.ordinal -> viewId = R.id.item_type_4

                ItemType.ITEM_SPEED.ordinal -> viewId = R.id.item_type_6

                ItemType.ITEM_AVERAGE_SPEED.ordinal -> viewId = R.id.item_type_7

                ItemType.ITEM_MAX_SPEED.ordinal -> viewId = R.id.item_type_8

                ItemType.ITEM_PEACE.ordinal -> viewId = R.id.item_type_9

                ItemType.ITEM_AVERAGE_PACE.ordinal -> viewId = R.id.item_type_10

                ItemType.ITEM_MAX_PACE.ordinal -> viewId = R.id.item_type_11

                ItemType.ITEM_ALTITUDE.ordinal -> viewId = R.id.item_type_12

                ItemType.ITEM_MAX_ALTITUDE.ordinal -> viewId = R.id.item_type_13

                ItemType.ITEM_MIN_ALTITUDE.ordinal -> viewId = R.id.item_type_14

                ItemType.ITEM_GPS_SATELLITE_NUM.ordinal -> viewId = R.id.item_type_15

                ItemType.ITEM_DST_DISTANCE.ordinal -> viewId = R.id.item_type_16

                ItemType.ITEM_ELEVATION_GAIN.ordinal -> viewId = R.id.item_type_17

                ItemType.ITEM_SLOPE.ordinal -> viewId = R.id.item_type_19

                ItemType.ITEM_TIME_24.ordinal -> viewId = R.id.item_type_20

                ItemType.ITEM_TIME_12.ordinal -> viewId = R.id.item_type_21

                ItemType.ITEM_CALORIE.ordinal -> viewId = R.id.item_type_23

                ItemType.ITEM_BATTERY.ordinal -> viewId = R.id.item_type_24
            }

            // Inflated anew on each long press with no parent, since the dialog supplies the
            // container.
            val dialogView = layoutInflater.inflate(R.layout.dialog_item_select, null)
            val radioItem = dialogView.findViewById<RadioButton>(viewId)
            // Checked before the change listener is attached, so this preselection does not count
            // as a choice.
            radioItem.isChecked = true

            val dialogBuilder = AlertDialog.Builder(requireContext(), R.style.MyAlertDialog)
            dialogBuilder.setNegativeButton(getString(R.string.common_cancel), null)
            dialogBuilder.setView(dialogView)         // Set view to dialog
            val dialog = dialogBuilder.create()
            val radioGroup = dialogView.findViewById<RadioGroup>(R.id.radio_item_select)
            // Fires when the user picks a different button. A pick saves the new type and closes
            // the dialog, while Cancel closes it with no change.
            radioGroup.setOnCheckedChangeListener { _, checkId ->
                val newItem = when (checkId) {
                    // Reverses the mapping above; any id not listed yields ITEM_NONE.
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
                // itemType is changed in place, and the receivers read it from itemList on every
                // update. After initItemValues fills in the placeholders, the slot shows the new
                // type from the next broadcast on.
                itemList[itemNo].itemType = newItem.ordinal
                initItemValues(itemList[itemNo])
                // Stored under the slot's own key as an ordinal, so the next onCreateView restores
                // it.
                MyApplication.preferences.putInt(itemList[itemNo].preferenceKey, newItem.ordinal)
                dialog.dismiss()
            }
            dialog.show()
            // Returning true consumes the long click.
            return true
        }
    }

    /**
     * Updates batteryLevel on each battery broadcast and redraws every battery slot.
     */
    private inner class BatteryReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //跟電池有關的都要加在這裡，像是電池%或是其他你想顯示的圖示
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            // -1 is the default when an extra is missing, and if either one is missing the update
            // is skipped. For example, level 45 with scale 100 gives 45, and level 9 with scale 10
            // gives 90.
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            if (level != -1 && scale != -1) {
                batteryLevel = (level.toFloat() / scale * 100).toInt()
                for(item in itemList) {
                    if(item.itemType == ItemType.ITEM_BATTERY.ordinal) {
                        setItemBattery(item)
                    }
                }
            }
        }
    }

    /**
     * Receives LOCATION_DATA broadcasts, converts meters and meters per second into the display
     * unit, and sends each value to the slots of matching type.
     */
    private inner class LocationServiceReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Without extras nothing is read. Missing keys in a present bundle read as 0.
            val bundle = intent.extras ?: return

            // Gated so values are not shown between rides, that is after initDisplay and before
            // startDisplay.
            if(!isReceiver)
                return

            val rideTime = bundle.getLong("rideTime")
            val spd = bundle.getFloat("speed")
            val maxSpeed = bundle.getFloat("maxSpeed")
            val distance = bundle.getDouble("distance")
            val trip = bundle.getDouble("trip")
            val altitude = bundle.getFloat("altitude")
            val maxAltitude = bundle.getFloat("maxAltitude")
            val minAltitude = bundle.getFloat("minAltitude")
            val elevationGain = bundle.getFloat("elevationGain")
            val slope = bundle.getFloat("slope")
            val calorie = bundle.getInt("calorie")
            val gpsSatellite = bundle.getInt("gpsSatellite")

            var speed: Double
            val speedMax: Double
            val speedAve: Double
            // A NaN speed becomes 0, so the formatting and pace code always receive a number.
            val speedFlt: Float =
                if(spd.isNaN()) {
                    0.0f
                } else {
                    spd
                }

            // The metric branch turns meters into km by dividing by 1000, and m/s into km/h by
            // multiplying by 3600 and dividing by 1000. For example, 9000 m over 1800 s gives
            // distanceKmMi 9.0 and an average of 5 m/s, which is 18.0 km/h.
            if(unit == Unit.UNIT_METRIC) {
                distanceKmMi = distance / 1000
                tripDistance = trip / 1000
                speedMax = (maxSpeed * 3600.0) / 1000
                // A ride time of 0 gives an average of 0 instead of a division by zero.
                speedAve = if(rideTime > 0L) {
                    distance / rideTime * 3600/1000
                } else {
                    0.0
                }
                speed = speedFlt * 3600.0 / 1000
            } else {
                // The imperial branch applies TO_MILE to the meter values before the same
                // divisions.
                val distanceMi = distance * TO_MILE
                speed = speedFlt * TO_MILE * 3600 / 1000
                distanceKmMi = distanceMi / 1000
                tripDistance = trip * TO_MILE / 1000
                speedMax = (maxSpeed * TO_MILE * 3600) / 1000
                speedAve = if(rideTime > 0L) {
                    distanceMi / rideTime * 3600/1000
                } else {
                    0.0
                }
            }
            // Only the current speed is capped at MAX_SPEED; average and maximum pass through as
            // computed.
            if (speed >= MAX_SPEED) {
                speed = MAX_SPEED
            }

            // Pace slots get raw meters per second, either speedFlt, maxSpeed or distance /
            // rideTime, because setItemPace does its own unit conversion.
            for(item in itemList) {
                val itemType = item.itemType

                if(itemType == ItemType.ITEM_DISTANCE.ordinal) {
                    //距離
                    setItemDistance(item, distanceKmMi)
                } else if(itemType == ItemType.ITEM_TOTAL_DISTANCE.ordinal) {
                    //總距離
                    setItemTotalDistance(item)
                } else if(itemType == ItemType.ITEM_TRIP_METER.ordinal) {
                    //趟距離
                    setItemTripDistance(item)
                } else if(itemType == ItemType.ITEM_RIDE_TIME.ordinal) {
                    //總時間
                    setItemRideTime(item, rideTime)
                } else if(itemType == ItemType.ITEM_SPEED.ordinal) {
                    //速度
                    setItemSpeed(item, speed)
                } else if(itemType == ItemType.ITEM_AVERAGE_SPEED.ordinal) {
                    //平均時速
                    setItemSpeed(item, speedAve)
                } else if(itemType == ItemType.ITEM_MAX_SPEED.ordinal) {
                    //高時速
                    setItemSpeed(item, speedMax)
                } else if(itemType == ItemType.ITEM_PEACE.ordinal) {
                    //間隔
                    setItemPace(item, speedFlt)
                } else if(itemType == ItemType.ITEM_AVERAGE_PACE.ordinal) {
                    //平均配速
                    val speedAvePace = if(rideTime > 0L) {
                        (distance / rideTime).toFloat()
                    } else {
                        // A zero ride time gives a pace of 0, shown as 00:00.
                        0.0f
                    }
                    setItemPace(item, speedAvePace)
                } else if(itemType == ItemType.ITEM_MAX_PACE.ordinal) {
                    //高配速
                    setItemPace(item, maxSpeed)
                } else if(itemType == ItemType.ITEM_ALTITUDE.ordinal) {
                    //海拔高度
                    setItemAltitude(item, altitude)
                } else if(itemType == ItemType.ITEM_MAX_ALTITUDE.ordinal) {
                    //最高海拔
                    setItemAltitude(item, maxAltitude)
                } else if(itemType == ItemType.ITEM_MIN_ALTITUDE.ordinal) {
                    //最低海拔
                    setItemAltitude(item, minAltitude)
                } else if(itemType == ItemType.ITEM_GPS_SATELLITE_NUM.ordinal) {
                    //GPS號碼
                    setItemGps(item, gpsSatellite)
                } else if(itemType == ItemType.ITEM_ELEVATION_GAIN.ordinal) {
                    //高升
                    setItemAltitude(item, elevationGain)
                } else if(itemType == ItemType.ITEM_SLOPE.ordinal) {
                    //坡度
                    setItemSlope(item, slope)
                } else if(itemType == ItemType.ITEM_CALORIE.ordinal) {
                    //卡路里
                    setItemCalorie(item, calorie)
                }
            }
        }
    }

    /**
     * Receives the local DESTINATION_DISTANCE broadcast and updates every destination slot. A
     * missing distance extra reads as 0.0.
     */
    private inner class DestinationReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bundle = intent.extras
            if (bundle != null) {
                val dstDistance = bundle.getDouble("distance")
                for(item in itemList) {
                    if(item.itemType == ItemType.ITEM_DST_DISTANCE.ordinal) {
                        setDstDistance(item, dstDistance)
                    }
                }
            }
        }
    }

    /**
     * Runs on each ACTION_TIME_TICK, once a minute. Both time formats come from one call, so
     * 24-hour and 12-hour slots agree.
     */
    private inner class ClockReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val (time24, time12, _, ampm) = Common.getTimeString12h24h()

            for(item in itemList) {
                val itemType = item.itemType
                if(itemType == ItemType.ITEM_TIME_24.ordinal) {
                    // The text is compared first, so an unchanged time is not written to the view
                    // again.
                    if(item.value.text != time24) {
                        item.value.text = time24
                    }
                } else if(itemType == ItemType.ITEM_TIME_12.ordinal) {
                    if(item.value.text != time12) {
                        item.value.text = time12
                        // The AM/PM marker is updated only together with a changed time.
                        item.unit.text = ampm
                    }
                }
            }
        }
    }
}
