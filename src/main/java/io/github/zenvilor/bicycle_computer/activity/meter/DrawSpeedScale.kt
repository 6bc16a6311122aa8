/*
 * Draws the speed dial's scale as translucent white dots on an arc around a point half a screen
 * width in from the top and left edges. The constructor fixes the dot count and angle step once,
 * from the stored maximum-speed ordinal, and onDraw rotates the canvas between dots.
 */
package io.github.zenvilor.bicycle_computer.activity.meter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey

/**
 * A [View] that draw speed scale.
 */

class DrawSpeedScale(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    private val paintScale = Paint()
    private val offset: Float = resources.displayMetrics.widthPixels/2.0f
    private var radius: Float = 0.0f
    private var range: Float = 0.0f
    private var scaleNum: Int =0
    private var scaleStep: Float = 0.0f

    init{
        paintScale.isAntiAlias = true
        paintScale.style = Paint.Style.FILL
        paintScale.color = Color.argb(192, 255, 255, 255)
        radius = offset*0.024f
        range = offset*0.95f
        // Each case spans 240 degrees (7 dots at 40, 9 at 30 and 11 at 24 give 6×40, 8×30 and
        // 10×24), and ordinals outside both lists, such as MAX_SPEED_50, fall to the 11-dot case.
        when(MyApplication.preferences.getInt(PreferenceKey.MAX_SPEED_ORDINAL_INT)){
            MaxSpeed.MAX_SPEED_15.ordinal,
            MaxSpeed.MAX_SPEED_30.ordinal,
            MaxSpeed.MAX_SPEED_60.ordinal -> {
                scaleNum = 7
                scaleStep = 40.0f
            }
            MaxSpeed.MAX_SPEED_20.ordinal,
            MaxSpeed.MAX_SPEED_40.ordinal,
            MaxSpeed.MAX_SPEED_80.ordinal -> {
                scaleNum = 9
                scaleStep = 30.0f
            }
            else -> {
                scaleNum = 11
                scaleStep = 24.0f
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.translate(offset,offset)
        // Starting at -120 degrees centres the 240-degree sweep on the top of the dial.
        canvas.rotate(-120.0f)
        for (i in 0 until scaleNum){
            canvas.drawCircle(0.0f, -range, radius, paintScale)
            canvas.rotate(scaleStep)
        }
    }
}
