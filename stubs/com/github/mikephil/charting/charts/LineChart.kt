// Stand-in for MPAndroidChart's LineChart: a small view that draws each data set as a plain line.
package com.github.mikephil.charting.charts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.abs
import kotlin.math.hypot

/**
 * The x axis spans the data (from xAxis.axisMinimum if set), each y axis the data sets that
 * depend on it (from its axisMinimum if set). A pinch stretches the x axis up to the view port's
 * maximum scale, a drag scrolls it, a tap selects the nearest entry.
 */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    Chart(context, attrs), LineDataProvider {
    var data: LineData? = null
        set(value) {
            field = value
            highlight = null
            invalidate()
        }
    val description = Description()
    val legend = Legend()
    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    val viewPortHandler = ViewPortHandler()
    var isDragEnabled = true
    private var touchEnabled = true
    private var scaleXEnabled = true
    private var scaleYEnabled = true
    private var drawGridBackground = false
    private var noDataText = "No chart data available."
    private var listener: OnChartValueSelectedListener? = null
    private var highlight: Highlight? = null
    /** How many times the x axis is stretched; 1 shows all of it. */
    private var zoom = 1f
    /** How far, in pixels, the stretched x axis is scrolled to the left. */
    private var offset = 0f
    private val density = resources.displayMetrics.density
    private val infoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.rgb(247, 189, 51)
        textAlign = Paint.Align.CENTER
        textSize = 12 * density
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.RIGHT }
    private val contentWidth get() = (width - paddingLeft - paddingRight).toFloat()
    private val contentHeight get() = (height - paddingTop - paddingBottom).toFloat()

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            selectNearest(e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!isDragEnabled) return false
            scrollTo(offset + distanceX)
            return true
        }
    })

    private val scaleGestures = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (!scaleXEnabled) return false
            val newZoom = (zoom * detector.scaleFactor).coerceAtMost(viewPortHandler.maxScaleX).coerceAtLeast(1f)
            // The value under the fingers stays under them.
            val focus = detector.focusX - paddingLeft
            val newOffset = (offset + focus) * newZoom / zoom - focus
            zoom = newZoom
            scrollTo(newOffset)
            return true
        }
    })

    /** Maps entries to pixels for the data sets as they are now. */
    private inner class Frame(sets: List<ILineDataSet>) {
        private val entries = sets.flatMap { it.entries }
        private val xMin = if (xAxis.axisMinimum.isNaN()) entries.minOf { it.x } else xAxis.axisMinimum
        private val xSpan = (entries.maxOf { it.x } - xMin).takeIf { it > 0 } ?: 1f
        private val yRanges = YAxis.AxisDependency.values().associateWith { dependency ->
            val axis = if (dependency == YAxis.AxisDependency.LEFT) axisLeft else axisRight
            val ys = sets.filter { it.axisDependency == dependency }.flatMap { it.entries }.map { it.y }
            val min = if (axis.axisMinimum.isNaN()) ys.minOrNull() ?: 0f else axis.axisMinimum
            min to (((ys.maxOrNull() ?: 0f) - min).takeIf { it > 0 } ?: 1f)
        }

        fun x(x: Float) = paddingLeft + (x - xMin) / xSpan * contentWidth * zoom - offset

        fun y(set: ILineDataSet, y: Float): Float {
            val (min, span) = yRanges.getValue(set.axisDependency)
            return height - paddingBottom - (y - min) / span * contentHeight
        }
    }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun setScaleXEnabled(enabled: Boolean) {
        scaleXEnabled = enabled
    }

    fun setScaleYEnabled(enabled: Boolean) {
        scaleYEnabled = enabled
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    fun setNoDataText(text: String) {
        noDataText = text
    }

    fun setNoDataTextColor(color: Int) {
        infoPaint.color = color
    }

    fun getPaint(which: Int): Paint = when (which) {
        PAINT_INFO -> infoPaint
        else -> throw IllegalArgumentException("no paint $which")
    }

    fun setOnChartValueSelectedListener(listener: OnChartValueSelectedListener?) {
        this.listener = listener
    }

    /** Marks the entry of the data set nearest to x; the listener hears of it only if asked. */
    fun highlightValue(x: Float, dataSetIndex: Int, callListener: Boolean) {
        val entry = data?.dataSets?.getOrNull(dataSetIndex)?.entries?.minByOrNull { abs(it.x - x) }
        highlight = entry?.let { Highlight(it.x, it.y, dataSetIndex) }
        invalidate()
        if (callListener) {
            if (entry != null) listener?.onValueSelected(entry, highlight) else listener?.onNothingSelected()
        }
    }

    override fun getScaleX() = zoom

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        scaleGestures.onTouchEvent(event)
        gestures.onTouchEvent(event)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val sets = data?.dataSets.orEmpty()
        if (sets.all { it.entries.isEmpty() }) {
            canvas.drawText(noDataText, width / 2f, height / 2f, infoPaint)
            return
        }
        val frame = Frame(sets)
        canvas.save()
        canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        sets.forEach { set ->
            val path = Path()
            set.entries.forEachIndexed { i, e ->
                if (i == 0) path.moveTo(frame.x(e.x), frame.y(set, e.y)) else path.lineTo(frame.x(e.x), frame.y(set, e.y))
            }
            linePaint.color = set.color
            linePaint.strokeWidth = set.lineWidth * density
            canvas.drawPath(path, linePaint)
        }
        val h = highlight
        val set = h?.let { sets.getOrNull(it.dataSetIndex) }
        if (h != null && set != null && set.isVerticalHighlightIndicatorEnabled()) {
            linePaint.color = set.getHighLightColor()
            linePaint.strokeWidth = set.highlightLineWidth * density
            canvas.drawLine(frame.x(h.x), paddingTop.toFloat(), frame.x(h.x), (height - paddingBottom).toFloat(), linePaint)
        }
        canvas.restore()
        if (description.isEnabled) {
            textPaint.color = description.textColor
            textPaint.textSize = description.textSize * density
            canvas.drawText(description.text, (width - paddingRight).toFloat(), (height - paddingBottom).toFloat() - textPaint.descent(), textPaint)
        }
    }

    private fun selectNearest(x: Float, y: Float) {
        val data = data ?: return
        if (!data.isHighlightEnabled || data.dataSets.all { it.entries.isEmpty() }) return
        val frame = Frame(data.dataSets)
        var nearest: Highlight? = null
        var nearestEntry: Entry? = null
        var nearestDistance = Float.MAX_VALUE
        data.dataSets.forEachIndexed { i, set ->
            set.entries.forEach { e ->
                val distance = hypot(frame.x(e.x) - x, frame.y(set, e.y) - y)
                if (distance < nearestDistance) {
                    nearestDistance = distance
                    nearest = Highlight(e.x, e.y, i)
                    nearestEntry = e
                }
            }
        }
        highlight = nearest
        invalidate()
        listener?.onValueSelected(nearestEntry, nearest)
    }

    private fun scrollTo(newOffset: Float) {
        offset = newOffset.coerceAtMost(contentWidth * (zoom - 1)).coerceAtLeast(0f)
        invalidate()
    }
}
