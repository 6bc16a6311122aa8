/*
 * Draws the fixed face of a speedometer dial: a 240-degree ring, tick marks and evenly spaced
 * speed numbers. Each constructor reads the meter design and the max-speed ordinal from the app
 * preferences. It sizes every radius, stroke width and text size as a fraction of half the screen
 * width, and takes tick counts and angular steps from a table keyed by that ordinal. onDraw only
 * reads those fields: it moves the origin to the dial center, draws rings and ticks for the
 * graphical design or a single thick arc otherwise, then places the speed labels for both designs.
 * Nothing is recomputed after construction, so a preference change shows only in a newly built
 * view.
 */
package io.github.zenvilor.bicycle_computer.activity.meter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.Preferences
import io.github.zenvilor.bicycle_computer.R

import kotlin.math.cos
import kotlin.math.sin

@SuppressLint("ViewConstructor")
class DrawBackGround : View {
    /**
     * Holds the stored design ordinal, compared with MeterType.GRAPHICAL_DESIGN.ordinal both when
     * choosing paints and in onDraw, so both places take the same branch.
     */
    private var meterType: Int = 0
    /**
     * Half the screen width in pixels, not the view's measured width. It serves as the dial center
     * on both axes and as the unit for every radius, stroke and text size.
     */
    private var offset = 0f
    /**
     * Square bounds centered on the origin, because onDraw translates the canvas to (offset,
     * offset) before drawing any arc.
     */
    private lateinit var rectOuter: RectF
    private lateinit var paintOuter: Paint
    private lateinit var rectInner: RectF
    private lateinit var paintInner: Paint
    private lateinit var paintMainScale: Paint
    /**
     * Tick ends are negative y values because each tick is drawn straight up from the rotated
     * origin, from Low (nearer the center) to High (0.90 of offset). Main ticks starting at 0.85
     * are therefore the longest and minor ticks at 0.88 the shortest.
     */
    private var mainScaleHeightLow = 0f
    private var mainScaleHeightHigh = 0f
    private lateinit var paintSubScale: Paint
    private var subScaleHeightLow = 0f
    private var subScaleHeightHigh = 0f
    private lateinit var paintMinScale: Paint
    private var minScaleHeightLow = 0f
    private var minScaleHeightHigh = 0f
    private lateinit var paintSpeed: Paint
    /**
     * Radius at which the speed labels are placed, inside the tick marks.
     */
    private var strRange = 0f
    /**
     * Top speed on the dial, taken from the MaxSpeed entry for the stored ordinal; onDraw uses it
     * to pick the label layout.
     */
    private var maxSpeed: Int = 0
    /**
     * (count - 1) * step is 240 degrees in every table row, so the first and last main ticks sit
     * at the two ends of the arc.
     */
    private var mainScaleNum: Int = 0
    private var mainScaleStep: Float = 0f
    /**
     * Sub ticks use the same step as main ticks but one fewer of them, so each falls halfway
     * between two main ticks.
     */
    private var subScaleNum: Int = 0
    private var subScaleStep: Float = 0f
    /**
     * count * step is 240 in every row, so the last minor tick stops one step before the end of
     * the arc, where a main tick is drawn instead.
     */
    private var minScaleNum: Int = 0
    private var minScaleStep: Float = 0f

    /**
     * Used when the view is built in code. The other two constructors run the same setup, so a
     * change to sizes, colors or the table has to be made in all three.
     */
    constructor(context: Context?) : super(context) {
        val preferences: Preferences = MyApplication.preferences
        meterType = preferences.getInt(PreferenceKey.METER_DESIGN_INT)
        // Taken from the display, not from layout or measurement, so the dial is sized to the
        // screen width whatever space the view is given.
        offset = resources.displayMetrics.widthPixels.toFloat() / 2

        if (meterType == MeterType.GRAPHICAL_DESIGN.ordinal) {
            // The ring sits at 0.97 of offset with a stroke of 0.02 of offset, so its outer edge
            // reaches 0.98 of offset and stays inside the half-width.
            val outerSize = offset * 0.97f
            rectOuter = RectF(-outerSize, -outerSize, outerSize, outerSize)
            paintOuter = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.02f
                it.style = Paint.Style.STROKE
                it.strokeCap = Paint.Cap.ROUND

                // The sweep gradient fades the ring in and out at its ends. Positions are
                // fractions of a full turn: 7/84 is 30 degrees, 49/84 is 210 and 56/84 is 240.
                // Rotating the shader by 150 degrees moves its start from 3 o'clock to 150 degrees
                // clockwise. The color therefore rises from transparent over 150–180 degrees,
                // holds to 360, and is gone again by 390 (30 degrees). This covers the same
                // 240-degree span the ticks cover in onDraw.
                val color = ContextCompat.getColor(this.context, R.color.outer_ring)
                val colors = intArrayOf(Color.TRANSPARENT, color, color, Color.TRANSPARENT)
                val positions = floatArrayOf(0f, 7f/84f, 49f/84f, 56f/84f)
                val sweep = SweepGradient(0f, 0f, colors, positions)
                val transition = Matrix()
                transition.setRotate(150f, 0f, 0f)
                sweep.setLocalMatrix(transition)
                it.setShader(sweep)
            }

            // Inner ring radius is 0.925 of offset, inside the outer ring and just outside the
            // tick ends at 0.90.
            val innerSize = offset * 0.925f
            rectInner = RectF(-innerSize, -innerSize, innerSize, innerSize)
            paintInner = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.01f
                it.style = Paint.Style.STROKE
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.meterBackGround)
            }

            paintMainScale = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.016f
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.scale)
            }
            mainScaleHeightLow = -offset * 0.85f
            mainScaleHeightHigh = -offset * 0.90f

            paintSubScale = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.01f
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.scale)
            }
            subScaleHeightLow = -offset * 0.86f
            subScaleHeightHigh = -offset * 0.90f

            // Minor ticks are the thinnest (0.005 of offset) and take the inner ring's color
            // rather than the scale color used by main and sub ticks.
            paintMinScale = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.005f
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.meterBackGround)
            }
            minScaleHeightLow = -offset * 0.88f
            minScaleHeightHigh = -offset * 0.90f

            // Both designs use the same label paint; the negative skew slants the digits.
            paintSpeed = Paint().also {
                it.isAntiAlias = true
                it.color = ContextCompat.getColor(this.context!!, R.color.textColorBlack)
                it.textSize = offset * 0.12f
                it.textSkewX = -0.05f
            }
            // Labels sit at 0.75 of offset, inside the main ticks that begin at 0.85.
            strRange = offset * 0.75f
        } else {
            // The plain design has only one thick arc (0.07 of offset) at 0.95, and puts its
            // labels further out at 0.81, since there are no ticks to clear.
            val outerSize = offset * 0.95f
            rectOuter = RectF(-outerSize, -outerSize, outerSize, outerSize)
            paintOuter = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.07f
                it.style = Paint.Style.STROKE
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.meterBackGround)
            }
            paintSpeed = Paint().also {
                it.isAntiAlias = true
                it.color = ContextCompat.getColor(this.context!!, R.color.textColorBlack)
                it.textSize = offset * 0.12f
                it.textSkewX = -0.05f
            }
            strRange = offset * 0.81f
            // onDraw never reads these fields for this design, but every lateinit property must be
            // assigned or reading it throws. Empty objects and zero heights keep them defined.
            paintInner = Paint()
            rectInner = RectF()
            paintMainScale = Paint()
            mainScaleHeightLow = 0f
            mainScaleHeightHigh = 0f
            paintSubScale = Paint()
            subScaleHeightLow = 0f
            subScaleHeightHigh = 0f
            paintMinScale = Paint()
            minScaleHeightLow = 0f
            minScaleHeightHigh = 0f
        }

        // The ordinal chooses both maxSpeed and the tick table below. The label layout in onDraw
        // keys on maxSpeed instead, so ticks and labels follow different lookups.
        val maxS = preferences.getInt(PreferenceKey.MAX_SPEED_ORDINAL_INT)
        maxSpeed = MaxSpeed.getItem(maxS).maxSpeed
        // Scale counts and angular steps (degrees) for each max speed setting
        when (maxS) {
            // Ordinals 0 and 2 share a row, as do 1 and 3; any other value outside 0–7 falls to
            // else, which matches 7. For example, ordinal 4 gives main ticks at 0, 48, …, 240
            // degrees (6 ticks), sub ticks at 24, 72, …, 216 (5 ticks), and minor ticks every 4.8
            // degrees (50 ticks).
            0 -> {
                mainScaleNum = 4
                mainScaleStep = 80f
                subScaleNum = 3
                subScaleStep = 80f
                minScaleNum = 30
                minScaleStep = 8f
            }
            1 -> {
                mainScaleNum = 5
                mainScaleStep = 60f
                subScaleNum = 4
                subScaleStep = 60f
                minScaleNum = 40
                minScaleStep = 6f
            }
            2 -> {
                mainScaleNum = 4
                mainScaleStep = 80f
                subScaleNum = 3
                subScaleStep = 80f
                minScaleNum = 30
                minScaleStep = 8f
            }
            3 -> {
                mainScaleNum = 5
                mainScaleStep = 60f
                subScaleNum = 4
                subScaleStep = 60f
                minScaleNum = 40
                minScaleStep = 6f
            }
            4 -> {
                mainScaleNum = 6
                mainScaleStep = 48f
                subScaleNum = 5
                subScaleStep = 48f
                minScaleNum = 50
                minScaleStep = 4.8f
            }
            5 -> {
                mainScaleNum = 7
                mainScaleStep = 40f
                subScaleNum = 6
                subScaleStep = 40f
                minScaleNum = 60
                minScaleStep = 4f
            }
            6 -> {
                mainScaleNum = 9
                mainScaleStep = 30f
                subScaleNum = 8
                subScaleStep = 30f
                minScaleNum = 80
                minScaleStep = 3f
            }
            7 -> {
                mainScaleNum = 11
                mainScaleStep = 24f
                subScaleNum = 10
                subScaleStep = 24f
                minScaleNum = 100
                minScaleStep = 2.4f
            }
            else -> {
                mainScaleNum = 11
                mainScaleStep = 24f
                subScaleNum = 10
                subScaleStep = 24f
                minScaleNum = 100
                minScaleStep = 2.4f
            }
        }
    }

    // Note: When used by the Layout Editor, it is necessary to define a constructor with (Context, AttributeSet).
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){

        // Same setup as the one-argument constructor; this is the form used by XML inflation.
        // attrs is passed to View but not read here.
        val preferences: Preferences = MyApplication.preferences
        meterType = preferences.getInt(PreferenceKey.METER_DESIGN_INT)
        offset = resources.displayMetrics.widthPixels.toFloat() / 2

        if (meterType == MeterType.GRAPHICAL_DESIGN.ordinal) {
            val outerSize = offset * 0.97f
            rectOuter = RectF(-outerSize, -outerSize, outerSize, outerSize)
            paintOuter = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.02f
                it.style = Paint.Style.STROKE
                it.strokeCap = Paint.Cap.ROUND

                val color = ContextCompat.getColor(this.context, R.color.outer_ring)
                val colors = intArrayOf(Color.TRANSPARENT, color, color, Color.TRANSPARENT)
                val positions = floatArrayOf(0f, 7f/84f, 49f/84f, 56f/84f)
                val sweep = SweepGradient(0f, 0f, colors, positions)
                val transition = Matrix()
                transition.setRotate(150f, 0f, 0f)
                sweep.setLocalMatrix(transition)
                it.setShader(sweep)
            }

            val innerSize = offset * 0.925f
            rectInner = RectF(-innerSize, -innerSize, innerSize, innerSize)
            paintInner = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.01f
                it.style = Paint.Style.STROKE
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.meterBackGround)
            }

            paintMainScale = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.016f
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.scale)
            }
            mainScaleHeightLow = -offset * 0.85f
            mainScaleHeightHigh = -offset * 0.90f

            paintSubScale = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.01f
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.scale)
            }
            subScaleHeightLow = -offset * 0.86f
            subScaleHeightHigh = -offset * 0.90f

            paintMinScale = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.005f
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.meterBackGround)
            }
            minScaleHeightLow = -offset * 0.88f
            minScaleHeightHigh = -offset * 0.90f

            paintSpeed = Paint().also {
                it.isAntiAlias = true
                it.color = ContextCompat.getColor(this.context!!, R.color.textColorBlack)
                it.textSize = offset * 0.12f
                it.textSkewX = -0.05f
            }
            strRange = offset * 0.75f
        } else {
            val outerSize = offset * 0.95f
            rectOuter = RectF(-outerSize, -outerSize, outerSize, outerSize)
            paintOuter = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.07f
                it.style = Paint.Style.STROKE
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.meterBackGround)
            }
            paintSpeed = Paint().also {
                it.isAntiAlias = true
                it.color = ContextCompat.getColor(this.context!!, R.color.textColorBlack)
                it.textSize = offset * 0.12f
                it.textSkewX = -0.05f
            }
            strRange = offset * 0.81f
            paintInner = Paint()
            rectInner = RectF()
            paintMainScale = Paint()
            mainScaleHeightLow = 0f
            mainScaleHeightHigh = 0f
            paintSubScale = Paint()
            subScaleHeightLow = 0f
            subScaleHeightHigh = 0f
            paintMinScale = Paint()
            minScaleHeightLow = 0f
            minScaleHeightHigh = 0f
        }

        val maxS = preferences.getInt(PreferenceKey.MAX_SPEED_ORDINAL_INT)
        maxSpeed = MaxSpeed.getItem(maxS).maxSpeed
        // Scale counts and angular steps (degrees) for each max speed setting
        when (maxS) {
            0 -> {
                mainScaleNum = 4
                mainScaleStep = 80f
                subScaleNum = 3
                subScaleStep = 80f
                minScaleNum = 30
                minScaleStep = 8f
            }
            1 -> {
                mainScaleNum = 5
                mainScaleStep = 60f
                subScaleNum = 4
                subScaleStep = 60f
                minScaleNum = 40
                minScaleStep = 6f
            }
            2 -> {
                mainScaleNum = 4
                mainScaleStep = 80f
                subScaleNum = 3
                subScaleStep = 80f
                minScaleNum = 30
                minScaleStep = 8f
            }
            3 -> {
                mainScaleNum = 5
                mainScaleStep = 60f
                subScaleNum = 4
                subScaleStep = 60f
                minScaleNum = 40
                minScaleStep = 6f
            }
            4 -> {
                mainScaleNum = 6
                mainScaleStep = 48f
                subScaleNum = 5
                subScaleStep = 48f
                minScaleNum = 50
                minScaleStep = 4.8f
            }
            5 -> {
                mainScaleNum = 7
                mainScaleStep = 40f
                subScaleNum = 6
                subScaleStep = 40f
                minScaleNum = 60
                minScaleStep = 4f
            }
            6 -> {
                mainScaleNum = 9
                mainScaleStep = 30f
                subScaleNum = 8
                subScaleStep = 30f
                minScaleNum = 80
                minScaleStep = 3f
            }
            7 -> {
                mainScaleNum = 11
                mainScaleStep = 24f
                subScaleNum = 10
                subScaleStep = 24f
                minScaleNum = 100
                minScaleStep = 2.4f
            }
            else -> {
                mainScaleNum = 11
                mainScaleStep = 24f
                subScaleNum = 10
                subScaleStep = 24f
                minScaleNum = 100
                minScaleStep = 2.4f
            }
        }
    }

    /**
     * Same setup again, for callers that also pass a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        val preferences: Preferences = MyApplication.preferences
        meterType = preferences.getInt(PreferenceKey.METER_DESIGN_INT)
        offset = resources.displayMetrics.widthPixels.toFloat() / 2

        if (meterType == MeterType.GRAPHICAL_DESIGN.ordinal) {
            val outerSize = offset * 0.97f
            rectOuter = RectF(-outerSize, -outerSize, outerSize, outerSize)
            paintOuter = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.02f
                it.style = Paint.Style.STROKE
                it.strokeCap = Paint.Cap.ROUND

                val color = ContextCompat.getColor(this.context, R.color.outer_ring)
                val colors = intArrayOf(Color.TRANSPARENT, color, color, Color.TRANSPARENT)
                val positions = floatArrayOf(0f, 7f/84f, 49f/84f, 56f/84f)
                val sweep = SweepGradient(0f, 0f, colors, positions)
                val transition = Matrix()
                transition.setRotate(150f, 0f, 0f)
                sweep.setLocalMatrix(transition)
                it.setShader(sweep)
            }

            val innerSize = offset * 0.925f
            rectInner = RectF(-innerSize, -innerSize, innerSize, innerSize)
            paintInner = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.01f
                it.style = Paint.Style.STROKE
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.meterBackGround)
            }

            paintMainScale = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.016f
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.scale)
            }
            mainScaleHeightLow = -offset * 0.85f
            mainScaleHeightHigh = -offset * 0.90f

            paintSubScale = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.01f
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.scale)
            }
            subScaleHeightLow = -offset * 0.86f
            subScaleHeightHigh = -offset * 0.90f

            paintMinScale = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.005f
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.meterBackGround)
            }
            minScaleHeightLow = -offset * 0.88f
            minScaleHeightHigh = -offset * 0.90f

            paintSpeed = Paint().also {
                it.isAntiAlias = true
                it.color = ContextCompat.getColor(this.context!!, R.color.textColorBlack)
                it.textSize = offset * 0.12f
                it.textSkewX = -0.05f
            }
            strRange = offset * 0.75f
        } else {
            val outerSize = offset * 0.95f
            rectOuter = RectF(-outerSize, -outerSize, outerSize, outerSize)
            paintOuter = Paint().also {
                it.isAntiAlias = true
                it.strokeWidth = offset * 0.07f
                it.style = Paint.Style.STROKE
                it.strokeCap = Paint.Cap.ROUND
                it.color = ContextCompat.getColor(this.context, R.color.meterBackGround)
            }
            paintSpeed = Paint().also {
                it.isAntiAlias = true
                it.color = ContextCompat.getColor(this.context!!, R.color.textColorBlack)
                it.textSize = offset * 0.12f
                it.textSkewX = -0.05f
            }
            strRange = offset * 0.81f
            paintInner = Paint()
            rectInner = RectF()
            paintMainScale = Paint()
            mainScaleHeightLow = 0f
            mainScaleHeightHigh = 0f
            paintSubScale = Paint()
            subScaleHeightLow = 0f
            subScaleHeightHigh = 0f
            paintMinScale = Paint()
            minScaleHeightLow = 0f
            minScaleHeightHigh = 0f
        }

        val maxS = preferences.getInt(PreferenceKey.MAX_SPEED_ORDINAL_INT)
        maxSpeed = MaxSpeed.getItem(maxS).maxSpeed
        // Scale counts and angular steps (degrees) for each max speed setting
        when (maxS) {
            0 -> {
                mainScaleNum = 4
                mainScaleStep = 80f
                subScaleNum = 3
                subScaleStep = 80f
                minScaleNum = 30
                minScaleStep = 8f
            }
            1 -> {
                mainScaleNum = 5
                mainScaleStep = 60f
                subScaleNum = 4
                subScaleStep = 60f
                minScaleNum = 40
                minScaleStep = 6f
            }
            2 -> {
                mainScaleNum = 4
                mainScaleStep = 80f
                subScaleNum = 3
                subScaleStep = 80f
                minScaleNum = 30
                minScaleStep = 8f
            }
            3 -> {
                mainScaleNum = 5
                mainScaleStep = 60f
                subScaleNum = 4
                subScaleStep = 60f
                minScaleNum = 40
                minScaleStep = 6f
            }
            4 -> {
                mainScaleNum = 6
                mainScaleStep = 48f
                subScaleNum = 5
                subScaleStep = 48f
                minScaleNum = 50
                minScaleStep = 4.8f
            }
            5 -> {
                mainScaleNum = 7
                mainScaleStep = 40f
                subScaleNum = 6
                subScaleStep = 40f
                minScaleNum = 60
                minScaleStep = 4f
            }
            6 -> {
                mainScaleNum = 9
                mainScaleStep = 30f
                subScaleNum = 8
                subScaleStep = 30f
                minScaleNum = 80
                minScaleStep = 3f
            }
            7 -> {
                mainScaleNum = 11
                mainScaleStep = 24f
                subScaleNum = 10
                subScaleStep = 24f
                minScaleNum = 100
                minScaleStep = 2.4f
            }
            else -> {
                mainScaleNum = 11
                mainScaleStep = 24f
                subScaleNum = 10
                subScaleStep = 24f
                minScaleNum = 100
                minScaleStep = 2.4f
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (meterType == MeterType.GRAPHICAL_DESIGN.ordinal) {
            canvas.run {
                // The origin moves to (offset, offset) for the rest of onDraw, including the label
                // loop after the if/else. The save/restore pairs below undo only rotations.
                translate(offset, offset)
                // Each save/restore pair returns the canvas to the translated, unrotated state, so
                // every tick loop starts from the same angle.
                save()
                drawArc(rectInner, START_ANGLE, 240f, false, paintInner)
                drawArc(rectOuter, START_ANGLE, 240f, false, paintOuter)
                // Ticks point along negative y (straight up, 270 degrees). Rotating by -120 turns
                // that to 150 degrees, the start of the span, and each loop then turns clockwise
                // by its step.
                rotate(-120f)
                // Minor ticks are drawn first so that main and sub ticks paint over them where
                // they coincide.
                for (i in 0 until minScaleNum) {
                    drawLine(0f, minScaleHeightLow, 0f, minScaleHeightHigh, paintMinScale)
                    rotate(minScaleStep)
                }
                restore()
                save()
                rotate(-120f)
                // Main ticks land at 0, mainScaleStep, … degrees into the span, the last one
                // exactly at 240.
                for (i in 0 until mainScaleNum) {
                    drawLine(0f, mainScaleHeightLow, 0f, mainScaleHeightHigh, paintMainScale)
                    rotate(mainScaleStep)
                }
                restore()
                save()
                // Starting half a main step past the first main tick places each sub tick midway
                // between two main ticks. With a step of 60, they land at 30, 90, 150 and 210
                // degrees into the span.
                rotate(-120f + mainScaleStep / 2)
                for (i in 0 until subScaleNum) {
                    drawLine(0f, subScaleHeightLow, 0f, subScaleHeightHigh, paintSubScale)
                    rotate(subScaleStep)
                }
                restore()
            }
        } else {
            // Only the arc is drawn here. The canvas is still translated, so the label code below
            // uses the same center.
            canvas.run {
                translate(offset, offset)
                drawArc(rectOuter, START_ANGLE, 240f, false, paintOuter)
            }
        }

        // Angle between speed labels (degrees), number of labels and speed increment per label
        val labelStep: Double
        val labelNum: Int
        val spdStep: Int
        // Each fixed case spreads labels over 240 degrees, since (labelNum - 1) * labelStep = 240,
        // and from 0 up to maxSpeed, since (labelNum - 1) * spdStep = maxSpeed. For 30 that gives
        // 7 labels 40 degrees apart, reading 0, 5, …, 30.
        when (maxSpeed) {
            15 -> {
                labelStep = 80.0
                labelNum = 4
                spdStep = 5
            }
            20 -> {
                labelStep = 60.0
                labelNum = 5
                spdStep = 5
            }
            30 -> {
                labelStep = 40.0
                labelNum = 7
                spdStep = 5
            }
            40 -> {
                labelStep = 30.0
                labelNum = 9
                spdStep = 5
            }
            else -> {
                // Any other speed puts one label on each main tick. The step uses integer
                // division, so a maxSpeed not divisible by labelNum - 1 leaves the last label
                // below it; for example, 45 with 7 ticks gives a step of 7 and a last label of 42.
                // mainScaleNum is at least 4 in every table row, so the divisor is never zero.
                labelStep = mainScaleStep.toDouble()
                labelNum = mainScaleNum
                spdStep = maxSpeed / (labelNum - 1)
            }
        }

        // Ascent is negative, so subtracting a quarter of it below lowers each baseline by a
        // quarter of the ascent height, roughly centering the digits vertically on their point.
        val fm = paintSpeed.getFontMetrics()
        var spd = 0
        // Label angles follow the math convention (counterclockwise, y up). 210 degrees is lower
        // left; each label subtracts labelStep, moving clockwise, until -30 degrees, lower right,
        // after 240 degrees.
        var deg = 210.0
        for (i in 0 until labelNum) {
            val rad = Math.PI * deg / 180
            val x = (strRange * cos(rad)).toFloat()
            // y is negated when drawing because canvas y grows downward. At 210 degrees sin is
            // -0.5, so the first label sits 0.5 * strRange below the center, matching the
            // 150-degree screen angle where the ticks begin.
            val y = (strRange * sin(rad)).toFloat()
            // This width is used only for horizontal centering. Speeds 0–9 are centered as if two
            // digits wide and speeds above 120 as if four digits wide, while the text drawn is
            // always spd itself.
            val hw: Float = when {
                spd < 10 -> paintSpeed.measureText("00")
                spd > 120 -> paintSpeed.measureText("0000")
                else -> paintSpeed.measureText(spd.toString())
            }
            canvas.drawText(
                spd.toString(),
                x - hw/2,
                -y - fm.ascent/4,
                paintSpeed
            )
            spd += spdStep
            // Speed and angle advance together, so the label for speed spd sits at 210 - (spd /
            // spdStep) * labelStep degrees.
            deg -= labelStep
        }
    }
}
