/*
 * Lists saved ride logs for a chosen date range, with total ride time and distance, a banner ad
 * that stays hidden for a while after it is closed, and an occasional review prompt. In onCreate,
 * preferences are read, logs left unfinished are rebuilt from their GPS points when
 * LocationService is not running, then getDateRange and getSortedList produce the rows handed to
 * MyAdapter. Later range changes, from the dialog or the date picker, repeat getDateRange,
 * getSortedList and replaceAllItem, and store the choice in HISTORY_DATE_RANGE_INT. Both helpers
 * write straight into the bound views, so binding must be inflated before either runs.
 */
package io.github.zenvilor.bicycle_computer.history

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.util.Pair
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.play.core.review.ReviewManagerFactory
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.activity.LocationService
import io.github.zenvilor.bicycle_computer.activity.maps.OwnState
import io.github.zenvilor.bicycle_computer.activity.meter.TO_MILE
import io.github.zenvilor.bicycle_computer.activity.meter.Unit
import io.github.zenvilor.bicycle_computer.databinding.ActivityHistoryBinding
import io.github.zenvilor.bicycle_computer.history.historyDetails.HistoryDetailsActivity
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

class HistoryActivity : AppCompatActivity() {
	companion object {
		private const val TAG = "HistoryActivity"
		/**
		 * Compared against the seconds elapsed since the banner was last closed, so 7200 means the
		 * ad is loaded again only once more than two hours have passed.
		 */
		const val BANNER_ENABLE_TIME = 2 * 60 * 60 // (秒) - 2h
	}

	private lateinit var binding: ActivityHistoryBinding

	/**
	 * Toolbar title view, found in onCreate; getDateRange writes the formatted range into it.
	 */
	private var myTitle: TextView? = null
	private var recyclerView: RecyclerView? = null
	private var viewAdapter: MyAdapter? = null
	private lateinit var unit: Unit
	/**
	 * Range currently shown. onCreate sets it before any click handler can read it, and the dialog
	 * and date picker update it together with the stored preference.
	 */
	private lateinit var nowRange: DateRange

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ActivityHistoryBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// The view's minimum height is set to the smart banner height before any ad is requested.
		val adHeight = AdSize.SMART_BANNER.getHeightInPixels(this)
		binding.adView.minimumHeight = adHeight
		binding.adView.setBackgroundColor(getColor(R.color.meterBackGround))

		val time = MyApplication.preferences.getLong(PreferenceKey.BANNER_TIME_LONG)
		// Elapsed time in seconds since the stored close time. For example, a close three hours
		// ago gives 10800, which exceeds 7200, so an ad request is made.
		val elapsedTime = (System.currentTimeMillis() - time) / 1000

		val adView: AdView = findViewById(R.id.adView)
		if (elapsedTime > BANNER_ENABLE_TIME) {
			// 先にAdViewを有効化
			val adRequest = AdRequest.Builder().build()
			adView.loadAd(adRequest)
		}
		else {
			// AdViewを削除
			binding.historyLinearLayout.removeView(binding.adView)
		}
		// The close time is recorded so the banner stays removed for the next BANNER_ENABLE_TIME
		// seconds.
		adView.adListener = object : AdListener() {
			override fun onAdClosed() {
				// Save the ad close time
				val pref = MyApplication.preferences
				pref.putLong(PreferenceKey.BANNER_TIME_LONG, System.currentTimeMillis())
				// AdViewを削除
				binding.historyLinearLayout.removeView(binding.adView)
			}
		}

		title = ""    // Activity に titleタグ のタイトルを表示しない
		val myToolbar: Toolbar = findViewById(R.id.toolbar)
		setSupportActionBar(myToolbar)
		myTitle = myToolbar.findViewById(R.id.toolbar_title)

		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		val pref = MyApplication.preferences

		// Only the metric ordinal selects kilometres; any other stored value falls through to
		// miles.
		val distanceUnit: String
		if (pref.getInt(PreferenceKey.UNIT_INT) == Unit.UNIT_METRIC.ordinal) {
			distanceUnit = getString(R.string.common_km)
			unit = Unit.UNIT_METRIC
		}
		else {
			distanceUnit = getString(R.string.common_mi)
			unit = Unit.UNIT_IMPERIAL
		}
		// The incremented count is saved on every creation and later compared with 100 to decide
		// whether to offer the review flow.
		var showCount = pref.getInt(PreferenceKey.HISTORY_SHOW_COUNT_INT)
		pref.putInt(PreferenceKey.HISTORY_SHOW_COUNT_INT, ++showCount)

		// Rebuilding only runs when the recording service is not running, so a ride still being
		// recorded is not rewritten. Each returned log with GPS points gets its summary fields
		// recomputed from those points and is renamed with the crash title; a log with no points
		// is deleted.
		if (!isServiceWorking(LocationService::class.java)) {
			// Check not terminated log
			val logInfoList = MyApplication.sqlDb.logInfoDao().getIllegalLogInfo()
			for (logInfo in logInfoList) {
				val logRideData =
					MyApplication.sqlDb.logInfoDao().getLogRideDataById(logInfo.id)
				if (logRideData.gps.isNotEmpty()) {
					val startLogLocation = logRideData.gps.first()
					val arrivalLogLocation = logRideData.gps.last()
					logInfo.arrivalTime = arrivalLogLocation.time
					var lst = startLogLocation.time
					var second: Long = 0
					// Ride time adds the gap to the previous point only when the current point's
					// state is ST_NORMAL, and the first point adds 0 because lst starts at its own
					// time. Points at 0, 1000 and 3000 ms with states normal, other, normal give 0
					// + 0 + 2000 = 2000 ms, stored as 2 seconds.
					for (log in logRideData.gps) {
						if (log.state == OwnState.ST_NORMAL.ordinal) {
							second += log.time - lst
						}
						lst = log.time
					}
					logInfo.rideTime = second / 1000
					// The last point's distance value becomes the log's total distance.
					logInfo.distance = arrivalLogLocation.distance
					logInfo.logCount = logRideData.gps.size

					logInfo.startId = startLogLocation.id
					logInfo.lastId = arrivalLogLocation.id

					logInfo.title = getString(R.string.common_crash)

					MyApplication.sqlDb.logInfoDao().updateLogInfo(logInfo)
				}
				else {
					MyApplication.sqlDb.logInfoDao().deleteLogInfo(logInfo)
				}
			}
		}

		// Setup onclick listener
		binding.imageArrowDialog.setOnClickListener {
			displayDateRangeDialog()
		}
		binding.dateRangeText.setOnClickListener {
			displayDateRangeDialog()
		}
		binding.imageArrowCalendar.setOnClickListener {
			displayCalendar()
		}
		binding.imageCalendar.setOnClickListener {
			displayCalendar()
		}

		// Read user setting
		val dateRangeNum = pref.getInt(PreferenceKey.HISTORY_DATE_RANGE_INT)
		nowRange = DateRange.getItem(dateRangeNum)
		val dayRange = getDateRange(nowRange)
		val viewDataset = getSortedList(dayRange.first, dayRange.second)
		viewAdapter = MyAdapter(viewDataset, unit, distanceUnit)

		// Activity を起動し、結果をこのメソッドで受け取るためのコールバック
		val startForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			if (result.resultCode == RESULT_OK) {
				val data: Intent? = result.data
				// The details screen may return a new title along with the row position that was
				// sent to it. A missing position falls back to 0.
				val title = data?.getStringExtra("Title")
				if (title != null) {
					var position = data.getIntExtra("Position" , 0)
					viewAdapter?.replaceTitleItem(position, title)
				}
				// An ad click reported by the details screen removes the banner here too.
				val isAdClicked = data?.getBooleanExtra("AdClicked", false)
				if (isAdClicked == true) {
					binding.historyLinearLayout.removeView(binding.adView)
				}

			}
		}

		// The row's database id and adapter position go to the details screen; the position comes
		// back in the result so that only that row is retitled.
		viewAdapter?.setOnItemClickListener(object : MyAdapter.OnItemClickListener {
			override fun onItemClickListener(view: View, position: Int, viewData: HistoryData) {
				val intent = Intent(applicationContext, HistoryDetailsActivity::class.java)
				intent.putExtra("Id", viewData.id)
				intent.putExtra("Position", position)
				startForResult.launch(intent)
			}
		})

		// Deletion removes the database record and the row, then recomputes totals for the stored
		// range. If the database count for that range no longer matches the rows shown, the whole
		// list is reloaded so the list and the totals agree.
		viewAdapter?.setOnItemDeleteClickListener(object : MyAdapter.OnItemDeleteClickListener {
			override fun onItemDeleteClickListener(view: View, position: Int, viewData: HistoryData) {
				AlertDialog.Builder(this@HistoryActivity, R.style.MyAlertDialog)
					.setTitle(getString(R.string.common_delete))
					.setMessage(R.string.delete_history_message)
					.setPositiveButton(R.string.common_delete) { _, _ ->
						MyApplication.sqlDb.logInfoDao().deleteInfoById(viewData.id)
						viewAdapter?.deleteItem(position)
						// The range comes from preferences rather than nowRange; the dialog and
						// the date picker always write both, so they match.
						val nowRange = pref.getInt(PreferenceKey.HISTORY_DATE_RANGE_INT)

						val range = DateRange.getItem(nowRange)
						val dayRange = getDateRange(range)
						val dayCount = setTotalTimeAndDistance(dayRange.first, dayRange.second)
						if ((viewAdapter != null) && (dayCount != viewAdapter?.itemCount)) {
							val data = getSortedList(dayRange.first, dayRange.second)
							viewAdapter?.replaceAllItem(data)
						}

						// After a reload the list may be empty, so the no-data message is set here
						// as well.
						if (viewAdapter?.itemCount == 0) {
							binding.historyStatusText.text = getString(R.string.char_no_data)
						}
					}
					.setNegativeButton(R.string.common_cancel) {_, _ ->
					}
					.show()
			}
		})

		// The adapter and its listeners are fully set up before being attached, so every bound row
		// already has both click listeners available.
		recyclerView = findViewById<RecyclerView>(R.id.history_recycler_view).apply {
			this.scrollToPosition(0)
			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of RecyclerView
			setHasFixedSize(true)

			this.addItemDecoration(
				DividerItemDecoration(applicationContext, DividerItemDecoration.VERTICAL)
			)

			// specify an viewAdapter
			adapter = viewAdapter
			// use a linear layout manager
			val lm = LinearLayoutManager(applicationContext)
			this.layoutManager = lm
		}

		// Review the app
		if (showCount >= 100) {
			val lastReviewTime = pref.getLong(PreferenceKey.LAST_REVIEW_DIALOG_TIME_LONG)
			if (((System.currentTimeMillis() - lastReviewTime) / 1000) > 60 * 60 * 24 * 60) {
				showReviewBottomDialog()
			}
		}
	}

	/**
	 * Runs before onCreate, so MyApplication.preferences must already be usable at this point.
	 * With no stored value, or with an empty one, the base context is used unchanged. Any other
	 * value is turned into a Locale, set as the default LocaleList, and applied through a
	 * configuration context so resources load in that language.
	 */
	override fun attachBaseContext(base: Context) {
		val pref = MyApplication.preferences
		val languageType = pref.getString(PreferenceKey.LANGUAGE_TYPE_STRING)
		val locale: Locale?
		if (languageType == null) {
			super.attachBaseContext(base)
			return
		}
		else {
			locale = when (languageType) {
				"" -> null
				else -> Locale(languageType)
			}
		}

		if (locale != null) {
			val context = base.createConfigurationContext(
				Configuration(base.resources.configuration).apply {
					val localeList = LocaleList(locale)
					LocaleList.setDefault(localeList)
					setLocales(localeList)
				}
			)
			super.attachBaseContext(context)
		}
		else {
			super.attachBaseContext(base)
		}
	}


	/**
	 * Up navigation closes the screen; the item is still passed to the superclass.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				finish()
			}
		}
		return super.onOptionsItemSelected(item)
	}

	/**
	 * Checks whether a service is running by matching its class name against the running services
	 * that ActivityManager reports.
	 */
	private fun isServiceWorking(serviceClass: Class<*>): Boolean {
		val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager

		return manager.getRunningServices(Int.MAX_VALUE).any {
			serviceClass.name == it.service.className
		}
	}

	/**
	 * The review request runs asynchronously. The time is saved only after a successful request
	 * has finished its launch flow, so a failed request leaves the old time in place and the flow
	 * is tried again on a later opening.
	 */
	private fun showReviewBottomDialog() {
		val manager = ReviewManagerFactory.create(this)
		val request = manager.requestReviewFlow()
		request.addOnCompleteListener { task ->
			if (task.isSuccessful) {
				// We got the ReviewInfo object
				val reviewInfo = task.result
				val flow = manager.launchReviewFlow(this, reviewInfo)
				flow.addOnCompleteListener {
					// The flow has finished. The API does not indicate whether the user
					// reviewed or not, or even whether the review dialog was shown. Thus, no
					// matter the result, we continue our app flow.
					val pref = MyApplication.preferences
					pref.putLong(PreferenceKey.LAST_REVIEW_DIALOG_TIME_LONG, System.currentTimeMillis())
				}
			}
		}
	}

	/**
	 * Debug helper that logs a calendar as a 24-hour date and time. For example, HOUR 3 with AM_PM
	 * set to PM prints as 15.
	 */
	private fun printDate(cal: Calendar) {
		var year = cal.get(Calendar.YEAR)
		var month = cal.get(Calendar.MONTH)
		var date = cal.get(Calendar.DATE)
		var ampm = cal.get(Calendar.AM_PM)
		var hour = cal.get(Calendar.HOUR)
		var minutes = cal.get(Calendar.MINUTE)
		var second = cal.get(Calendar.SECOND)
		var mSecond = cal.get(Calendar.MILLISECOND)
		if (ampm == Calendar.PM) {
			hour += 12
		}

		Log.d(TAG, "\n$year/${month + 1}/$date $hour:${"%02d".format(minutes)}:${"%02d".format(second)}.${"%03d".format(mSecond)}, ${cal.timeInMillis}\n")
	}

	/**
	 * The material range picker works in UTC midnights. For ranges other than ALL, the current
	 * range's local start and end are shifted forward by the zone offset so that the picker
	 * highlights the matching local dates. In a UTC+9 zone, local midnight on the 5th is 15:00 UTC
	 * on the 4th; adding 9 hours gives 00:00 UTC on the 5th, which the picker shows as the 5th.
	 */
	private fun displayCalendar() {
		val timeZone = TimeZone.getDefault()

		if (nowRange == DateRange.DATE_RANGE_ALL) {
			val builder = MaterialDatePicker.Builder.dateRangePicker()
				.setTheme(R.style.MyMaterialCalendarTheme)

			val picker = builder.build()
			picker.addOnPositiveButtonClickListener { datePair ->
				setUserDateRange(timeZone, this, datePair)
			}

			picker.show(supportFragmentManager, "Tag")
		}
		else {
			val dayRange = getDateRange(nowRange)
			val startDay = dayRange.first.timeInMillis
			val endDay = dayRange.second.timeInMillis
			val startDayAdjust = startDay + timeZone.getOffset(startDay)
			val endDayAdjust = endDay + timeZone.getOffset(endDay)
			val validDateRange = androidx.core.util.Pair(startDayAdjust, endDayAdjust)

			val builder = MaterialDatePicker.Builder.dateRangePicker()
				.setTheme(R.style.MyMaterialCalendarTheme)
				.setSelection(validDateRange)

			val picker = builder.build()
				picker.addOnPositiveButtonClickListener { datePair ->
					setUserDateRange(timeZone, this, datePair)
				}

			picker.show(supportFragmentManager, "Tag")
		}
	}

	/**
	 * Reverses the shift made in displayCalendar. In UTC+9, 00:00 UTC on the 5th minus 9 hours is
	 * 15:00 UTC on the 4th, which is local midnight on the 5th. A null selection changes nothing.
	 */
	private fun setUserDateRange(timeZone: TimeZone, activity: HistoryActivity, datePair: androidx.core.util.Pair<Long, Long>?) {
		if (datePair != null) {
			// The picker returns UTC midnight, so convert it to local time
			val cal1 = Calendar.getInstance()
			cal1.timeInMillis =
				datePair.first -
						timeZone.getOffset(datePair.first)
			cal1.set(Calendar.HOUR, 0)
			cal1.set(Calendar.MINUTE, 0)
			cal1.set(Calendar.SECOND, 0)
			cal1.set(Calendar.MILLISECOND, 0)

			val cal2 = Calendar.getInstance()
			// The converted end is also local midnight, so AM_PM is AM and setting HOUR to 23
			// gives 23:59:59.999 on the selected last day.
			cal2.timeInMillis =
				datePair.second -
						timeZone.getOffset(datePair.second)
			cal2.set(Calendar.HOUR, 23)
			cal2.set(Calendar.MINUTE, 59)
			cal2.set(Calendar.SECOND, 59)
			cal2.set(Calendar.MILLISECOND, 999)
			activity.binding.dateRangeText.text = activity.getString(R.string.date_range_user)

			activity.viewAdapter?.replaceAllItem(activity.getSortedList(cal1, cal2))

			// The range type and both bounds are stored before getDateRange is called, because its
			// DATE_RANGE_USER branch reads those values back to build the toolbar title. Its
			// return value is not needed here.
			val pref = MyApplication.preferences
			pref.putInt(PreferenceKey.HISTORY_DATE_RANGE_INT, DateRange.DATE_RANGE_USER.ordinal)
			pref.putLong(PreferenceKey.DATE_RANGE_USER_START_LONG, cal1.timeInMillis)
			pref.putLong(PreferenceKey.DATE_RANGE_USER_END_LONG, cal2.timeInMillis)

			activity.getDateRange(DateRange.DATE_RANGE_USER)
			activity.nowRange = DateRange.DATE_RANGE_USER
		}
	}

	/**
	 * Counts and totals the logs in the given range and writes the summary views. It returns the
	 * count so the delete handler can compare it with the adapter's row count.
	 */
	private fun setTotalTimeAndDistance(startDay: Calendar, endDay: Calendar): Int {
		val logInfoList = MyApplication.sqlDb.logInfoDao().getInfoByDate(
			startDay.timeInMillis,
			endDay.timeInMillis)

		var totalDistance: Double = 0.0
		var totalTime: Long = 0
		var itemCount = 0
		for (info in logInfoList) {
			totalDistance += info.distance
			totalTime += info.rideTime
			itemCount++
		}

		if (itemCount == 0) {
			binding.historyStatusText.text = getString(R.string.char_no_data)

			binding.totalDistance.text = "-"

			binding.totalTime.text = "-"
		}
		else {
			binding.historyStatusText.text = ""
			// Splits total seconds into hours, minutes and seconds. For example, 3725 gives
			// 1:02:05, and hours are not capped at 24.
			val hour: Long = totalTime / 3600
			val temp: Long = totalTime - hour * 3600
			val minute: Long = temp / 60
			val second: Long = temp - minute * 60

			binding.totalTime.text = "%d:%02d:%02d".format(hour, minute, second)

			val distanceText = binding.totalDistance
			if (unit == Unit.UNIT_METRIC) {
				// Distances are in metres, and the value is rounded to one decimal place. For
				// example, 12345 m gives 123.45, which rounds to 123, so 12.3 km is shown. For
				// miles, the value is first multiplied by TO_MILE.
				val distance = (totalDistance/1000 * 10.0).roundToInt() / 10.0
				distanceText.text = "%.1f".format(distance) + " " + getString(R.string.common_km)
			} else {
				val distance = (totalDistance * TO_MILE / 1000 * 10.0).roundToInt() / 10.0
				distanceText.text = "%.1f".format(distance) + " " + getString(R.string.common_mi)
			}
		}
		return itemCount
	}

	/**
	 * Builds the rows for the range, newest start time first, and fills the same summary views as
	 * setTotalTimeAndDistance from the same query. An empty result shows the no-data text and
	 * dashes.
	 */
	private fun getSortedList(startDay: Calendar, endDay: Calendar): MutableList<HistoryData> {
		val dataset = mutableListOf<HistoryData>()
		val logInfoList = MyApplication.sqlDb.logInfoDao().getInfoByDate(
			startDay.timeInMillis,
			endDay.timeInMillis)

		var totalDistance: Double = 0.0
		var totalTime: Long = 0
		for (info in logInfoList) {
			totalDistance += info.distance
			totalTime += info.rideTime

			dataset.add(
				HistoryData(
					title = info.title,
					id = info.id,
					startTime = info.startTime,
					arrivalTime = info.arrivalTime,
					rideTime = info.rideTime,
					distance = info.distance
				)
			)
		}

		if (dataset.size > 1) {
			dataset.sortByDescending {it.startTime }
		}

		if (dataset.isEmpty()) {
			binding.historyStatusText.text = getString(R.string.char_no_data)

			binding.totalDistance.text = "-"

			binding.totalTime.text = "-"
		}
		else {
			binding.historyStatusText.text = ""
			val hour: Long = totalTime / 3600
			val temp: Long = totalTime - hour * 3600
			val minute: Long = temp / 60
			val second: Long = temp - minute * 60

			binding.totalTime.text = "%d:%02d:%02d".format(hour, minute, second)

			val distanceText = binding.totalDistance
			if (unit == Unit.UNIT_METRIC) {
				val distance = (totalDistance/1000 * 10.0).roundToInt() / 10.0
				distanceText.text = "%.1f".format(distance) + " " + getString(R.string.common_km)
			} else {
				val distance = (totalDistance * TO_MILE / 1000 * 10.0).roundToInt() / 10.0
				distanceText.text = "%.1f".format(distance) + " " + getString(R.string.common_mi)
			}
		}

		return dataset
	}

	/**
	 * Both calendars start at the current time, with milliseconds set to 0 for the start and 999
	 * for the end. Calendar.set with year-to-second fields leaves milliseconds alone, so starts
	 * end in .000 and ends in .999. Branches that set only the start keep the current moment as
	 * the end. Each branch also sets the range label, and the branch result decides whether the
	 * title shows years.
	 */
	private fun getDateRange(dateRange: DateRange): Pair<Calendar, Calendar> {
		val cal = Calendar.getInstance()

		var startDay: Calendar = Calendar.getInstance()
		startDay.set(Calendar.MILLISECOND, 0)
		var endDay: Calendar = Calendar.getInstance()
		endDay.set(Calendar.MILLISECOND, 999)

		// true when the title should include the year
		val showYear = when (dateRange) {
			DateRange.DATE_RANGE_ALL -> {
				// All history runs from 2021-01-01 00:00 up to now.
				startDay.set(2021, 0, 1, 0, 0, 0)
				binding.dateRangeText.text = getString(R.string.date_range_all)
				false
			}
			DateRange.DATE_RANGE_LAST_7_DAYS -> {
				// Going back 6 days includes today, giving 7 calendar days that end at the current
				// time.
				cal.add(Calendar.DATE, -6)
				startDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0)
				binding.dateRangeText.text = getString(R.string.date_range_last_7_days)
				false
			}
			DateRange.DATE_RANGE_LAST_30_DAYS -> {
				cal.add(Calendar.DATE, -29)
				startDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0)
				binding.dateRangeText.text = getString(R.string.date_range_last_30_days)
				false
			}
			DateRange.DATE_RANGE_THIS_WEEK -> {
				// The week start follows the default locale, Monday or Sunday. The end is six days
				// after the start, at 23:59:59.999.
				if (WeekFields.of( Locale.getDefault()).firstDayOfWeek == DayOfWeek.MONDAY) {
					cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
				}
				else {
					cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
				}
				startDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0)

				cal.add(Calendar.DATE, 6)
				endDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 23, 59, 59)
				binding.dateRangeText.text = getString(R.string.date_range_this_week)
				false
			}
			DateRange.DATE_RANGE_LAST_WEEK -> {
				if (WeekFields.of( Locale.getDefault()).firstDayOfWeek == DayOfWeek.MONDAY) {
					cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
				}
				else {
					cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
				}
				// Last week ends on the day before this week's first day, and starts six days
				// before that end.
				cal.add(Calendar.DATE, -1)
				endDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 23, 59, 59)

				cal.add(Calendar.DATE, -6)
				cal.set(Calendar.MILLISECOND, 0)
				startDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0)
				binding.dateRangeText.text = getString(R.string.date_range_last_week)
				false
			}
			DateRange.DATE_RANGE_THIS_MONTH -> {
				// The end is the 1st of next month at 23:59:59, moved back one day. For example,
				// in March this gives March 31 at 23:59:59.999.
				startDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0)
				cal.add(Calendar.MONTH, 1)
				endDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 23, 59, 59)
				endDay.add(Calendar.DATE, -1)
				binding.dateRangeText.text = getString(R.string.date_range_this_month)
				false
			}
			DateRange.DATE_RANGE_LAST_MONTH -> {
				// The end is the last day of the previous month. Moving cal back one month then
				// gives the 1st of the previous month as the start.
				endDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 23, 59, 59)
				endDay.add(Calendar.DATE, -1)
				cal.add(Calendar.MONTH, -1)
				startDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1, 0, 0, 0)
				binding.dateRangeText.text = getString(R.string.date_range_last_month)
				false
			}
			DateRange.DATE_RANGE_THIS_YEAR -> {
				// The end is January 1st of next year at 23:59:59, moved back one day, which gives
				// December 31st.
				startDay.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0)

				cal.add(Calendar.YEAR, 1)
				endDay.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1, 23, 59, 59)
				endDay.add(Calendar.DATE, -1)
				binding.dateRangeText.text = getString(R.string.date_range_this_year)
				false
			}
			DateRange.DATE_RANGE_LAST_YEAR -> {
				endDay.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1, 23, 59, 59)
				endDay.add(Calendar.DATE, -1)

				cal.add(Calendar.YEAR, -1)
				startDay.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0)
				binding.dateRangeText.text = getString(R.string.date_range_last_year)
				// Only last year and some user ranges return true, adding the year to the title.
				true
			}
			DateRange.DATE_RANGE_USER -> {
				val pref = MyApplication.preferences
				val startTime = pref.getLong(PreferenceKey.DATE_RANGE_USER_START_LONG)
				val endTime = pref.getLong(PreferenceKey.DATE_RANGE_USER_END_LONG)

				// A negative stored bound falls back to the last 30 days ending now. The year is
				// shown unless the start and end both fall in cal's year; in the fallback path,
				// cal has been moved back 29 days.
				if ((startTime >= 0) && (endTime >= 0)) {
					startDay.timeInMillis = startTime
					endDay.timeInMillis = endTime
				}
				else {
					cal.add(Calendar.DATE, -29)
					startDay.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), 0, 0, 0)
				}

				binding.dateRangeText.text = getString(R.string.date_range_user)
				!(cal.get(Calendar.YEAR) == startDay.get(Calendar.YEAR) && cal.get(Calendar.YEAR) == endDay.get(Calendar.YEAR))
			}
			else -> {
				false
			}
		}

		// The title uses the locale's preferred month and day pattern, with the year added when
		// showYear is true. ALL uses the plain history title.
		if (dateRange != DateRange.DATE_RANGE_ALL) {
			val locale = Locale.getDefault()
			val textFormat = if (!showYear) {
				SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "MMdd"), locale)
			} else {
				SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yyyyMMdd"), locale)
			}

			val title = "${textFormat.format(startDay.timeInMillis)}" +
					" - ${textFormat.format(endDay.timeInMillis)}"
			myTitle?.text = title
		}
		else {
			myTitle?.text = getString(R.string.history_title)
		}

		return Pair(startDay, endDay)
	}

	/**
	 * The stored range's radio button is checked before the change listener is attached, so this
	 * preselection does not trigger a reload.
	 */
	private fun displayDateRangeDialog() {
		val dateRangeNum = MyApplication.preferences.getInt(PreferenceKey.HISTORY_DATE_RANGE_INT)
		val range = DateRange.getItem(dateRangeNum)
		var selectItemID = -1
		when(range) {
			DateRange.DATE_RANGE_ALL -> selectItemID = R.id.select_all
			DateRange.DATE_RANGE_LAST_7_DAYS -> selectItemID = R.id.select_last_7days
			DateRange.DATE_RANGE_LAST_30_DAYS -> selectItemID = R.id.select_last_30days
			DateRange.DATE_RANGE_THIS_WEEK -> selectItemID = R.id.select_this_week
			DateRange.DATE_RANGE_LAST_WEEK -> selectItemID = R.id.select_last_week
			DateRange.DATE_RANGE_THIS_MONTH -> selectItemID = R.id.select_this_month
			DateRange.DATE_RANGE_LAST_MONTH -> selectItemID = R.id.select_last_month
			DateRange.DATE_RANGE_THIS_YEAR -> selectItemID = R.id.select_this_year
			DateRange.DATE_RANGE_LAST_YEAR -> selectItemID = R.id.select_last_year
			DateRange.DATE_RANGE_USER -> selectItemID = R.id.select_user
		}

		val contentView = layoutInflater.inflate(R.layout.dialog_date_range_select, null)
		contentView.findViewById<RadioButton>(selectItemID).isChecked = true

		val builder = AlertDialog.Builder(this, R.style.Width75AlertDialog)
			.setNegativeButton(getString(R.string.common_cancel), null)

		val dialog = builder.setView(contentView).create()

		// Any new choice updates nowRange, reloads the rows and totals, stores the choice and
		// closes the dialog. Choosing the user range reuses the stored bounds, or the 30-day
		// fallback, and does not open the picker.
		contentView.findViewById<RadioGroup>(R.id.date_range_select).setOnCheckedChangeListener { _, checkedId ->
			nowRange = when (checkedId) {
				R.id.select_all -> DateRange.DATE_RANGE_ALL
				R.id.select_last_7days -> DateRange.DATE_RANGE_LAST_7_DAYS
				R.id.select_last_30days -> DateRange.DATE_RANGE_LAST_30_DAYS
				R.id.select_this_week -> DateRange.DATE_RANGE_THIS_WEEK
				R.id.select_last_week -> DateRange.DATE_RANGE_LAST_WEEK
				R.id.select_this_month -> DateRange.DATE_RANGE_THIS_MONTH
				R.id.select_last_month -> DateRange.DATE_RANGE_LAST_MONTH
				R.id.select_this_year -> DateRange.DATE_RANGE_THIS_YEAR
				R.id.select_last_year -> DateRange.DATE_RANGE_LAST_YEAR
				R.id.select_user -> DateRange.DATE_RANGE_USER
				else -> DateRange.DATE_RANGE_ALL
			}

			val dayRange = getDateRange(nowRange)
			viewAdapter?.replaceAllItem(getSortedList(dayRange.first, dayRange.second))

			// Save select result
			val pref = MyApplication.preferences

			pref.putInt(PreferenceKey.HISTORY_DATE_RANGE_INT, nowRange.ordinal)

			dialog.dismiss()
		}

		dialog.show()
	}

	/**
	 * One list row. startTime and arrivalTime are epoch milliseconds, rideTime is in seconds, and
	 * distance is in metres.
	 */
	data class HistoryData(
		var title: String,
		var id: Int,
		var startTime: Long,
		var arrivalTime: Long,
		var rideTime: Long,
		var distance: Double
	)

	/**
	 * Keeps the list it is given and changes it in place. Both listeners are lateinit, so they
	 * must be set before any row is bound and clicked, as onCreate does.
	 */
	class MyAdapter(
		dataSet: MutableList<HistoryData>,
		private val unit: Unit,
		private val distanceUnit: String
	) : RecyclerView.Adapter<MyAdapter.ViewHolder>() {
		private lateinit var clickListener: OnItemClickListener
		private lateinit var deleteClickListener: OnItemDeleteClickListener
		/**
		 * Holds only the most recently inflated row view.
		 */
		private lateinit var view: View
		private var dataset: MutableList<HistoryData> = dataSet

		interface OnItemClickListener {
			fun onItemClickListener(view: View, position: Int, viewData: HistoryData)
		}

		interface OnItemDeleteClickListener {
			fun onItemDeleteClickListener(view: View, position: Int, viewData: HistoryData)
		}

		class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
			var mTitle: TextView = view.findViewById<View>(R.id.text_history_title) as TextView
			var mDateTime: TextView = view.findViewById<View>(R.id.text_date_time) as TextView
			var mPeriod: TextView = view.findViewById<View>(R.id.text_period) as TextView
			var mDistance: TextView = view.findViewById<View>(R.id.text_distance) as TextView
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
			view = LayoutInflater.from(parent.context).inflate(R.layout.history_view, parent, false)
			// The unit label is the same for every row, so it is set once when a row is inflated
			// instead of on each bind.
			view.findViewById<TextView>(R.id.text_distance_unit).text = distanceUnit
			return ViewHolder(view)
		}

		override fun onBindViewHolder(holder: ViewHolder, position: Int) {
			holder.mTitle.text = dataset[position].title

			val locale = Locale.getDefault()
			val dateText = SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "yyyyMMdd"), locale)
				.format(dataset[position].startTime)
			val timeFormat = SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "HHmm"), locale)
			holder.mDateTime.text = dateText + "   " + timeFormat.format(dataset[position].startTime) +
					" - " + timeFormat.format(dataset[position].arrivalTime)

			// For example, a ride time of 3725 seconds shows as 01:02:05.
			val rideTime = dataset[position].rideTime
			val hour: Long = rideTime / 3600
			val temp: Long = rideTime - hour * 3600
			val minute: Long = temp / 60
			val second: Long = temp - minute * 60
			holder.mPeriod.text = "%02d:%02d:%02d".format(hour, minute, second)

			val distanceText = holder.mDistance
			if (unit == Unit.UNIT_METRIC) {
				// Metres are shown as kilometres or miles with two decimal places. For example,
				// 12340 m shows as 12.34.
				val distance = (dataset[position].distance / 1000 * 100.0).roundToInt() / 100.0
				distanceText.text = "%.2f".format(distance)
			} else {
				val distance = (dataset[position].distance * TO_MILE / 1000 * 100.0).roundToInt() / 100.0
				distanceText.text = "%.2f".format(distance)
			}

			// Both click handlers capture the position at bind time, which is why deleteItem
			// rebinds the rows after the removed one.
			holder.view.setOnClickListener {
				clickListener.onItemClickListener(it, position, dataset[position])
			}
			holder.view.findViewById<ImageView>(R.id.trash_box).setOnClickListener {
				deleteClickListener.onItemDeleteClickListener(it, position, dataset[position])
			}
		}

		fun replaceTitleItem(position: Int, title: String) {
			dataset[position].title = title
			notifyItemChanged(position)
		}

		/**
		 * Marking everything from the removed position onward as changed rebinds the shifted rows,
		 * so their captured positions match the list again.
		 */
		fun deleteItem(position: Int) {
			dataset.removeAt(position)
			notifyItemRemoved(position)
			notifyItemRangeChanged(position, itemCount)
		}

		/**
		 * The old list is cleared and announced as removed using its previous size, then the new
		 * list is adopted by reference and announced as inserted.
		 */
		fun replaceAllItem(addData: MutableList<HistoryData>) {
			val size = dataset.size
			dataset.clear()
			notifyItemRangeRemoved(0, size)
			dataset = addData
			notifyItemRangeInserted(0, addData.size)
		}

		fun setOnItemClickListener(listener: OnItemClickListener) {
			clickListener = listener
		}

		fun setOnItemDeleteClickListener(listener: OnItemDeleteClickListener) {
			deleteClickListener = listener
		}

		override fun getItemCount(): Int {
			return dataset.size
		}
	}
}
