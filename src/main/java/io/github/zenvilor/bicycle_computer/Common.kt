package io.github.zenvilor.bicycle_computer

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowMetrics
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import java.time.LocalDateTime
import java.util.Locale
import kotlin.math.pow

class Common {
    companion object {
        // 傾斜を計算するもとにする距離
        private const val SLOP_DISTANCE = 100.0
        // 傾斜の上限
        const val MAX_SLOPE = 1000.0

        /**
         * Both branches return (width, height) in pixels.
         */
        fun getScreenSize(activity: FragmentActivity): Pair<Int, Int> {
            val screenSize = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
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
            return screenSize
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
         * Expects pairs of (distance, height) with the largest distance first. Returns the grade
         * in percent, or MAX_SLOPE when no slope can be computed. The caller's list is trimmed or
         * cleared in place.
         */
        fun getSlopByLeastSquares(list: MutableList<Pair<Double, Double>>): Double {
            if (list.size < 2) {
                return MAX_SLOPE
            }

            val maxDistance = list.first().first

            // Ends as the position of the first point at least SLOP_DISTANCE behind the first one.
            var index = 1
            var distance: Double = 0.0
            for (i in 1 until list.size) {
                distance = maxDistance - list[i].first
                if (distance < SLOP_DISTANCE) {
                    index++
                } else {
                    break
                }
            }

            // 一度もbreakしなかった場合 (傾斜計算に必要な距離に満たない)
            if (index == list.size) {
                return MAX_SLOPE
            }

            // Here distance is the gap between the first point and the point at index.
            if (distance > SLOP_DISTANCE * 5 || list.size > 50) {
                // 距離が離れすぎている、またはデータが多すぎる場合はリセット
                list.clear()
                return MAX_SLOPE
            }

            // 先頭からindex+1個を残して後ろから取り除く
            if (index != (list.size - 1)) {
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

            // Covariance over variance gives height per unit distance, and times 100 gives
            // percent. Example: (200,10), (150,5), (100,0) gives 500 / 5000 * 100 = 10.
            return numerator / list.size * 100 / (denominator / list.size)
        }

        /**
         * Hours are not zero-padded and minutes are, e.g. "9:05".
         */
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

        /**
         * The seconds part carries its own leading colon so it can be appended after the first
         * string.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun getTimeString24h(): Pair<String, String> {
            val nowTime = LocalDateTime.now()
            // 現在時刻の時・分・秒を取得
            return Pair(
                nowTime.hour.toString() + ":" + nowTime.minute.toString().padStart(2, '0'),
                ":" + nowTime.second.toString().padStart(2, '0')
            )
        }

        /**
         * Applies the same 12-hour rules as getTimeString12h; change both together.
         */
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
