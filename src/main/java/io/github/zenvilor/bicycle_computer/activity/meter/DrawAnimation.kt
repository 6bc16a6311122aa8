/*
 * Custom view that draws the speedometer's progress arc and, in the graphical design, a red
 * needle; angle is the sweep in degrees from START_ANGLE. Each constructor sets offset to half the
 * screen width and builds the paints for the meter design stored in preferences when the view is
 * created; all three do the same work. onDraw moves the origin to (offset, offset) and draws from
 * there, so the view assumes a square of screen width. AnimationSpeedArc updates angle frame by
 * frame during a needle move.
 */
package io.github.zenvilor.bicycle_computer.activity.meter

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R

class DrawAnimation : View {
    /**
     * Half-width of the needle oval: 1.5 % of offset in the graphical design and 0 otherwise.
     */
    private var arrowWidth: Float
    /**
     * Distance from the center to the needle's tip; together with arrowHeightLow it places the
     * needle between 0.5 and 1.02 of offset.
     */
    private var arrowHeightHigh: Float
    private var arrowHeightLow: Float
    /**
     * Half the screen width in px, used both as the center coordinate and as the radius unit: 1080
     * px gives 540.
     */
    private var offset: Float
    /**
     * Sweep in degrees from START_ANGLE. The resting value of 0.05 matches the angle
     * AnimationSpeedArc uses for zero speed.
     */
    var angle = 0.05f
    /**
     * Read once at construction, so a design change in preferences affects only views created
     * afterwards.
     */
    private var meterType = MyApplication.preferences.getInt(PreferenceKey.METER_DESIGN_INT)
    private var paintArrow: Paint
    private var paintShadow: Paint
    /**
     * Bounds of the arc's circle, centered on the origin that onDraw sets with translate.
     */
    private var rectShadow: RectF

    /**
     * Constructor for code-created views; its effect is the same as the XML constructors below.
     */
    constructor(context: Context?) : super(context) {
        offset = resources.displayMetrics.widthPixels / 2f
        if(meterType == MeterType.GRAPHICAL_DESIGN.ordinal){
            // Graphical design: a pie sector of radius 0.98 * offset, 529.2 px at an offset of
            // 540.
            rectShadow = RectF(-0.98f * offset, -0.98f * offset, 0.98f * offset, 0.98f * offset)
            paintShadow = Paint()
            paintShadow.isAntiAlias = true
            // The radial gradient stays transparent out to 85 % of the radius and fades into
            // speed_shadow at the rim, so only an outer band of the sector is colored.
            val speedShadowColors = intArrayOf(0x00000000, 0x00000000, ContextCompat.getColor(getContext(), R.color.speed_shadow))
            val speedShadowLocation = floatArrayOf(0.0f, 0.85f, 1.0f)
            val sGradient = RadialGradient(
                0f,
                0f,
                0.98f * offset,
                speedShadowColors,
                speedShadowLocation,
                Shader.TileMode.CLAMP
            )
            val matrixSG = Matrix()
            matrixSG.setRotate(150f, 0f, 0f)
            sGradient.setLocalMatrix(matrixSG)
            paintShadow.shader = sGradient

            // red arrow
            paintArrow = Paint()
            // A SOLID blur keeps the needle body opaque and adds a glow 2 % of offset wide around
            // it.
            paintArrow.setMaskFilter(BlurMaskFilter(0.02f * offset, BlurMaskFilter.Blur.SOLID))
            paintArrow.isAntiAlias = true
            // Color stops along the needle: transparent at the tip end, red from 15 % to 50 % and
            // transparent again at the inner end.
            val arrowColors = intArrayOf(0x00000000, Color.RED, Color.RED, 0)
            val arrowLocation = floatArrayOf(0.0f, 0.15f, 0.5f, 1.0f)
            arrowWidth = 0.015f * offset
            arrowHeightLow = 0.5f * offset
            arrowHeightHigh = 1.02f * offset
            val lGradient = LinearGradient(
                -arrowWidth, -arrowHeightHigh, arrowWidth, -arrowHeightLow, arrowColors, arrowLocation, Shader.TileMode.CLAMP
            )
            paintArrow.setShader(lGradient)
        } else {
            // Simple design: a stroked arc on a circle of radius 0.95 * offset, with a stroke 7 %
            // of offset wide and round ends.
            rectShadow = RectF(-0.95f * offset, -0.95f * offset, 0.95f * offset, 0.95f * offset)
            paintShadow = Paint()
            paintShadow.isAntiAlias = true
            paintShadow.setStrokeWidth(0.07f * offset)
            paintShadow.setStyle(Paint.Style.STROKE)
            paintShadow.setStrokeCap(Paint.Cap.ROUND)
            val speedShadowColors = intArrayOf(
                ContextCompat.getColor(
                    getContext(), R.color.pale_orange
                ), Color.RED
            )
            // The sweep gradient runs from pale_orange to red over the first two thirds of a turn,
            // 240 degrees, which is the full range of angle. Rotating it by 145 degrees puts its
            // start near the arc's start at 150 degrees, START_ANGLE -210.
            val sGradient = SweepGradient(
                0f, 0f, speedShadowColors,
                floatArrayOf(0f, 0.66666667f),
            )
            val matrixSG = Matrix()
            matrixSG.setRotate(145f, 0f, 0f)
            sGradient.setLocalMatrix(matrixSG)
            paintShadow.shader = sGradient

            paintArrow = Paint()
            // No needle is drawn in this design, so its dimensions stay 0.
            arrowWidth = 0f
            arrowHeightLow = 0f
            arrowHeightHigh = 0f
        }

    }

    /**
     * Constructor used when the view is inflated from XML.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        offset = resources.displayMetrics.widthPixels / 2f
        if(meterType == MeterType.GRAPHICAL_DESIGN.ordinal){
            rectShadow = RectF(-0.98f * offset, -0.98f * offset, 0.98f * offset, 0.98f * offset)
            paintShadow = Paint()
            paintShadow.isAntiAlias = true

            val speedShadowColors = intArrayOf(0x00000000, 0x00000000, ContextCompat.getColor(getContext(), R.color.speed_shadow))
            val speedShadowLocation = floatArrayOf(0.0f, 0.85f, 1.0f)
            val sGradient = RadialGradient(
                0f,
                0f,
                0.98f * offset,
                speedShadowColors,
                speedShadowLocation,
                Shader.TileMode.CLAMP
            )
            val matrixSG = Matrix()
            matrixSG.setRotate(150f, 0f, 0f)
            sGradient.setLocalMatrix(matrixSG)
            paintShadow.shader = sGradient

            // red arrow
            paintArrow = Paint()
            paintArrow.setMaskFilter(BlurMaskFilter(0.02f * offset, BlurMaskFilter.Blur.SOLID))
            paintArrow.isAntiAlias = true
            val arrowColors = intArrayOf(0x00000000, Color.RED, Color.RED, 0)
            val arrowLocation = floatArrayOf(0.0f, 0.15f, 0.5f, 1.0f)
            arrowWidth = 0.015f * offset
            arrowHeightLow = 0.5f * offset
            arrowHeightHigh = 1.02f * offset
            val lGradient = LinearGradient(
                -arrowWidth, -arrowHeightHigh, arrowWidth, -arrowHeightLow, arrowColors, arrowLocation, Shader.TileMode.CLAMP
            )
            paintArrow.setShader(lGradient)
        } else {
            rectShadow = RectF(-0.95f * offset, -0.95f * offset, 0.95f * offset, 0.95f * offset)
            paintShadow = Paint()
            paintShadow.isAntiAlias = true
            paintShadow.setStrokeWidth(0.07f * offset)
            paintShadow.setStyle(Paint.Style.STROKE)
            paintShadow.setStrokeCap(Paint.Cap.ROUND)
            val speedShadowColors = intArrayOf(
                ContextCompat.getColor(
                    getContext(), R.color.pale_orange
                ), Color.RED
            )
            val sGradient = SweepGradient(
                0f, 0f, speedShadowColors,
                floatArrayOf(0f, 0.66666667f),
            )
            val matrixSG = Matrix()
            matrixSG.setRotate(145f, 0f, 0f)
            sGradient.setLocalMatrix(matrixSG)
            paintShadow.shader = sGradient

            paintArrow = Paint()
            arrowWidth = 0f
            arrowHeightLow = 0f
            arrowHeightHigh = 0f
        }
    }

    /**
     * Constructor that also takes a default style attribute.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {

        offset = resources.displayMetrics.widthPixels / 2f
        if(meterType == MeterType.GRAPHICAL_DESIGN.ordinal){
            rectShadow = RectF(-0.98f * offset, -0.98f * offset, 0.98f * offset, 0.98f * offset)
            paintShadow = Paint()
            paintShadow.isAntiAlias = true

            val speedShadowColors = intArrayOf(0x00000000, 0x00000000, ContextCompat.getColor(getContext(), R.color.speed_shadow))
            val speedShadowLocation = floatArrayOf(0.0f, 0.85f, 1.0f)
            val sGradient = RadialGradient(
                0f,
                0f,
                0.98f * offset,
                speedShadowColors,
                speedShadowLocation,
                Shader.TileMode.CLAMP
            )
            val matrixSG = Matrix()
            matrixSG.setRotate(150f, 0f, 0f)
            sGradient.setLocalMatrix(matrixSG)
            paintShadow.shader = sGradient

            // red arrow
            paintArrow = Paint()
            paintArrow.setMaskFilter(BlurMaskFilter(0.02f * offset, BlurMaskFilter.Blur.SOLID))
            paintArrow.isAntiAlias = true
            val arrowColors = intArrayOf(0x00000000, Color.RED, Color.RED, 0)
            val arrowLocation = floatArrayOf(0.0f, 0.15f, 0.5f, 1.0f)
            arrowWidth = 0.015f * offset
            arrowHeightLow = 0.5f * offset
            arrowHeightHigh = 1.02f * offset
            val lGradient = LinearGradient(
                -arrowWidth, -arrowHeightHigh, arrowWidth, -arrowHeightLow, arrowColors, arrowLocation, Shader.TileMode.CLAMP
            )
            paintArrow.setShader(lGradient)
        } else {
            rectShadow = RectF(-0.95f * offset, -0.95f * offset, 0.95f * offset, 0.95f * offset)
            paintShadow = Paint()
            paintShadow.isAntiAlias = true
            paintShadow.setStrokeWidth(0.07f * offset)
            paintShadow.setStyle(Paint.Style.STROKE)
            paintShadow.setStrokeCap(Paint.Cap.ROUND)
            val speedShadowColors = intArrayOf(
                ContextCompat.getColor(
                    getContext(), R.color.pale_orange
                ), Color.RED
            )
            val sGradient = SweepGradient(
                0f, 0f, speedShadowColors,
                floatArrayOf(0f, 0.66666667f),
            )
            val matrixSG = Matrix()
            matrixSG.setRotate(145f, 0f, 0f)
            sGradient.setLocalMatrix(matrixSG)
            paintShadow.shader = sGradient

            paintArrow = Paint()
            arrowWidth = 0f
            arrowHeightLow = 0f
            arrowHeightHigh = 0f
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if(meterType == MeterType.GRAPHICAL_DESIGN.ordinal){
            // Moves the origin to the meter center, since every shape was built around (0, 0).
            canvas.translate(offset, offset)
            // With useCenter true the sector is filled from the center, and its gradient leaves
            // only the rim colored.
            canvas.drawArc(rectShadow, START_ANGLE, angle, true, paintShadow)
            // Lines the upward-pointing needle up with the end of the arc. At angle 0 it rotates
            // -120 degrees and points at 150 degrees, where the arc starts. At angle 240 it
            // rotates 120 degrees and points at 30 degrees, where a full sweep ends.
            canvas.rotate(angle + (START_ANGLE + 90f))
            // The oval runs from 0.5 to 1.02 of offset above the origin, so its tip reaches
            // slightly past the sector's rim at 0.98.
            canvas.drawOval(-arrowWidth, -arrowHeightHigh, arrowWidth, -arrowHeightLow, paintArrow)
        } else {
            canvas.translate(offset, offset)
            // With useCenter false only the stroked curve is drawn.
            canvas.drawArc(rectShadow, START_ANGLE, angle, false, paintShadow)
        }
    }
}
