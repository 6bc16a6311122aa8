/*
 * Helpers shared across screens: screen size by API level, vector drawables turned into map
 * markers, scale bar and altitude chart setup in the user's unit, dp and px conversion, a road
 * slope estimated by least squares, and current time strings. Most helpers only configure the
 * objects passed in. getSlopeByLeastSquares also trims or empties the caller's list, so that list
 * acts as a rolling window that the caller keeps feeding.
 */
package io.github.zenvilor.bicycle_computer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowMetrics
import android.widget.PopupWindow
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.pengrad.mapscaleview.MapScaleView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import io.github.zenvilor.bicycle_computer.activity.meter.TO_MILE
import io.github.zenvilor.bicycle_computer.activity.meter.Unit
import java.time.LocalDateTime
import java.util.Locale
import kotlin.math.pow

class Common {
    companion object {
        // 傾斜を計算するもとにする距離
        private const val SLOPE_DISTANCE = 100.0
        // 傾斜の上限
        const val MAX_SLOPE = 1000.0

        /**
         * Returns (width, height) in px. On API 30 and above it uses the window's current bounds,
         * and below that the display's real size.
         */
        fun getScreenSize(activity: FragmentActivity): Pair<Int, Int> {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics: WindowMetrics =
                    activity.windowManager.currentWindowMetrics
                val width = windowMetrics.bounds.width()
                val height = windowMetrics.bounds.height()
                Pair(width, height)
            } else {
                val outSize = Point()
                @Suppress("deprecation")
                activity.windowManager.defaultDisplay.getRealSize(outSize)
                Pair(outSize.x, outSize.y)
            }
        }

        /**
         * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap for use as a map
         * marker. The !! throws if the resource gives no drawable.
         */
        fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
            val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
            vectorDrawable!!.setBounds(
                0,
                0,
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight
            )
            val bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }

        /**
         * The scale bar counts in the user's unit and follows both continuous camera moves and the
         * final resting position.
         */
        fun setScaleView(map: GoogleMap?, scaleView: MapScaleView, unit: Unit) {
            if(unit == Unit.UNIT_METRIC) {
                scaleView.metersOnly()
            }else{
                scaleView.milesOnly()
            }
            // GoogleMap keeps one listener of each kind, so these replace any camera listeners set
            // earlier. A null map leaves only the unit applied.
            map?.setOnCameraMoveListener {
                val l = map.cameraPosition
                scaleView.update(l.zoom, l.target.latitude)
            }
            map?.setOnCameraIdleListener {
                val l = map.cameraPosition
                scaleView.update(l.zoom, l.target.latitude)
            }
        }

        /**
         * Shows contentView in a focusable popup in the middle of the screen, 300 dp wide, that a
         * touch outside closes.
         */
        fun showPopupWindow(activity: FragmentActivity, contentView: View, parent: View): PopupWindow {
            val popupWindow = PopupWindow(activity)
            popupWindow.contentView = contentView
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.popup_background))
            // Outside-touchable together with focusable lets a tap outside dismiss the popup, and
            // lets the content take key input.
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            popupWindow.animationStyle = R.style.popup_window_animation_phone
            // 300 dp at density 2.0 becomes 600 px.
            popupWindow.width = convertDp2Px(300f, activity).toInt()
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)
            return popupWindow
        }

        /**
         * The altitude line of a map's chart, on the right axis. The fill is drawn down to
         * y = -1000, so the shaded area reaches the chart bottom even for altitudes below zero.
         */
        fun getAltitudeDataSet(context: Context, entries: List<Entry>, label: String, lineWidth: Float): LineDataSet {
            return LineDataSet(entries, label).apply {
                // Plots against the right axis, which setLineChart enables and colours to match
                // this line.
                axisDependency = YAxis.AxisDependency.RIGHT
                color = ContextCompat.getColor(context, R.color.sky_blue)
                mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                setDrawValues(false)
                setDrawCircles(false)
                setDrawFilled(true)
                fillFormatter = IFillFormatter { _, _ -> -1000F }
                fillDrawable = ContextCompat.getDrawable(context, R.drawable.fade_sky_blue)
                // The explicit this is needed because the lineWidth parameter shadows the data
                // set's property inside apply.
                this.lineWidth = lineWidth
            }
        }

        /**
         * The settings a map's chart shares: distance from the start along the x axis in the
         * user's unit, horizontal zoom and drag only, and altitude on the right axis. distance is
         * the ride's length in metres.
         */
        fun setLineChart(chart: LineChart, context: Context, unit: Unit, distance: Double, textSize: Float) {
            chart.description.isEnabled = true
            if(unit == Unit.UNIT_METRIC) {
                chart.description.text = context.getString(R.string.common_km)
            }else{
                chart.description.text = context.getString(R.string.common_mi)
            }
            chart.description.textSize = textSize
            chart.description.textColor = ContextCompat.getColor(context, R.color.textColorBlack)

            chart.setTouchEnabled(true)
            chart.isDragEnabled = true
            chart.setScaleXEnabled(true)
            chart.setScaleYEnabled(false)
            chart.setDrawGridBackground(false)
            chart.legend.isEnabled = false

            // Sets the maximum horizontal zoom so that about 800 units of distance fill the view.
            // For example, a metric ride of 8000 m allows 10x. In imperial units the metres are
            // first scaled by TO_MILE.
            var zoomRatio = if (unit == Unit.UNIT_METRIC) {
                (distance / 800).toFloat()
            }else{
                (distance * TO_MILE / 800).toFloat()
            }
            // A ride shorter than 800 would give a ratio below 1, so it is clamped to keep the
            // maximum zoom at least the unzoomed view.
            if(zoomRatio < 1f) zoomRatio = 1f

            val xAxis = chart.xAxis
            xAxis.textSize = textSize
            // Starts the x axis at the ride's start.
            xAxis.axisMinimum = 0f
            xAxis.axisLineColor = ContextCompat.getColor(context, R.color.textColorBlack)
            xAxis.textColor = ContextCompat.getColor(context, R.color.textColorBlack)
            xAxis.setDrawGridLines(false)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            chart.viewPortHandler.setMaximumScaleX(zoomRatio)

            val rightAxis = chart.axisRight
            rightAxis.isEnabled = true
            rightAxis.textSize = textSize
            rightAxis.textColor = ContextCompat.getColor(context, R.color.sky_blue)
            rightAxis.setDrawGridLines(false)
        }

        // px > dp変換
        fun convertPx2Dp(px: Int, context: Context): Float {
            val metrics = context.resources.displayMetrics
            return px / metrics.density
        }

        // dp > px変換
        fun convertDp2Px(dp: Float, context: Context): Float {
            val metrics: DisplayMetrics = context.resources.displayMetrics
            return dp * metrics.density
        }

        /**
         * Takes (distance, height) pairs with the largest distance first and returns the grade in
         * percent, or MAX_SLOPE when none can be computed. It changes the caller's list: it drops
         * the older points beyond the window, or clears the list on a reset.
         */
        fun getSlopeByLeastSquares(list: MutableList<Pair<Double, Double>>): Double {
            if (list.size < 2) {
                return MAX_SLOPE
            }

            // Every later point is measured by how far it lies behind this first point.
            val maxDistance = list.first().first

            // Ends as the position of the first point at least SLOPE_DISTANCE behind the first one.
            var index = 1
            var distance: Double = 0.0
            // Example: with distances 250, 220, 140 and 100, index stops at 2 because 250 - 140 =
            // 110, and distance keeps 110.
            for (i in 1 until list.size) {
                distance = maxDistance - list[i].first
                if (distance < SLOPE_DISTANCE) {
                    index++
                } else {
                    break
                }
            }

            // 一度もbreakしなかった場合 (傾斜計算に必要な距離に満たない)
            if (index == list.size) {
                // Every point lies within SLOPE_DISTANCE of the first one, so the span is still
                // too short and the list is kept for later calls.
                return MAX_SLOPE
            }

            // Here distance is how far the boundary point lies behind the first one. More than
            // 500, or more than 50 stored points, empties the caller's list.
            if (distance > SLOPE_DISTANCE * 5 || list.size > 50) {
                // 距離が離れすぎている、またはデータが多すぎる場合はリセット
                list.clear()
                return MAX_SLOPE
            }

            // 先頭からindex+1個を残して後ろから取り除く
            if (index != (list.size - 1)) {
                // In the example, size - (index + 1) = 1, so only the 100 is dropped, leaving 250,
                // 220 and 140. The removal is permanent on the caller's list.
                for (i in 0 until (list.size - (index + 1))) {
                    try {
                        list.removeLast()
                    } catch (e: Exception) {
                        list.clear()
                        return MAX_SLOPE
                    }
                }
            }

            var sumDistance = 0.0
            var sumHeight = 0.0

            for (i in list) {
                sumDistance += i.first
                sumHeight += i.second
            }

            // 各データの平均
            val xAverage = sumDistance / list.size
            val yAverage = sumHeight / list.size

            var denominator = 0.0                                         // 最小二乗法の式の分母
            var numerator = 0.0                                           // 最小二乗法の式の分子
            var x: Double                                                // x individual
            var y: Double                                                // y individual

            for (i in list) {
                x = i.first - xAverage
                y = i.second - yAverage
                denominator += x.pow(2)
                numerator += x * y
            }

            // Computes covariance over variance, the least-squares slope of height per distance,
            // times 100. The two divisions by list.size cancel. Example: points (200, 4), (100,
            // 2), (0, 0) are trimmed to the first two, which gives 100 / 5000 * 100 = 2 percent.
            return numerator / list.size * 100 / (denominator / list.size)
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun getTimeString12h(): Pair<String, String> {
            val nowTime = LocalDateTime.now()
            // 現在時刻の時を取得
            var nowHour = nowTime.hour

            val ampm: String = if (nowHour >= 12) {
                " PM"
            } else {
                " AM"
            }

            // 12時間表記の時刻を表示
            if (Locale.getDefault().language == "ja") {
                // 日本語 (午後0時を0時と表示)
                if (nowHour >= 12) {
                    nowHour -= 12
                }
            } else {
                // 英語その他
                if (nowHour == 0) {
                    nowHour = 12
                } else if (nowHour >= 13) {
                    nowHour -= 12
                }
            }

            return Pair(nowHour.toString() + ":" + nowTime.minute.toString().padStart(2, '0'), ampm)
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun getTimeString24h(): Pair<String, String> {
            val nowTime = LocalDateTime.now()
            // 現在時刻の時・分・秒を取得
            return Pair(
                nowTime.hour.toString() + ":" + nowTime.minute.toString().padStart(2, '0'),
                ":" + nowTime.second.toString().padStart(2, '0')
            )
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun getTimeString12h24h(): TimeString {
            val nowTime = LocalDateTime.now()
            // 現在時刻の時・分・秒を取得
            val time24h: String =
                nowTime.hour.toString() + ":" + nowTime.minute.toString().padStart(2, '0')
            val second: String = ":" + nowTime.second.toString().padStart(2, '0')
            var nowHour = nowTime.hour

            val ampm: String = if (nowHour >= 12) {
                " PM"
            } else {
                " AM"
            }

            // 12時間表記の時刻を表示
            if (Locale.getDefault().language == "ja") {
                // 日本語 (午後0時を0時と表示)
                if (nowHour >= 12) {
                    nowHour -= 12
                }
            } else {
                // 英語その他
                if (nowHour == 0) {
                    nowHour = 12
                } else if (nowHour >= 13) {
                    nowHour -= 12
                }
            }

            val time12 = nowHour.toString() + ":" + nowTime.minute.toString().padStart(2, '0')

            return TimeString(time24h, time12, second, ampm)
        }
    }
}
