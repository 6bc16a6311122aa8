/*
 * Draws a text view's string as outlined text. It first draws a thick, translucent black stroke,
 * then fills the same string in the view's current text color on top. The normal TextView draw
 * runs first and the canvas is then cleared, so only these two passes stay visible. Both passes
 * share one Paint and one position: left-aligned 5 px in and centered vertically from the measured
 * text bounds.
 */
package io.github.zenvilor.bicycle_computer.activity.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class OutlineTextView(context: Context?, attrs: AttributeSet?) : AppCompatTextView(context!!, attrs) {
    /**
     * A stroke is centered on the glyph outline, so with the default of 12 about 6 px of black
     * extends beyond each letter's fill.
     */
    var strokeEdge = 12f
    override fun draw(canvas: Canvas) {
        // Prepare the canvas
        super.draw(canvas)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // CLEAR wipes what super.draw just painted, so the stock text rendering does not show
        // under the outlined copy.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        setLayerType(LAYER_TYPE_HARDWARE, null)

        // Content
        val text = text as String
        val initialTextColor = currentTextColor

        // Prepare to draw the outline
        val firstPaint = Paint()
        firstPaint.isAntiAlias = true
        firstPaint.textSize = textSize
        firstPaint.textAlign = Paint.Align.LEFT
        firstPaint.strokeWidth = strokeEdge
        firstPaint.strokeJoin = Paint.Join.ROUND
        firstPaint.strokeCap = Paint.Cap.ROUND
        firstPaint.color = Color.BLACK
        firstPaint.style = Paint.Style.STROKE
        // 192 of 255 leaves the outline about 75 % opaque.
        firstPaint.alpha = 192

        // Center the text vertically
        val firstBounds = Rect()
        firstPaint.getTextBounds(text, 0, text.length, firstBounds)
        val firstX = 5f
        // Baseline that centers the measured glyph box: with a height of 100, a bounds height of
        // 40 and a bounds bottom of 8, y is 50 + 20 - 8 = 62.
        val firstY = height / 2f + firstBounds.height() / 2f - firstBounds.bottom

        // Draw the outline
        canvas.drawText(text, firstX, firstY, firstPaint)

        // Prepare to draw the text in it
        firstPaint.strokeWidth = 0f
        // Setting the color also replaces the paint's alpha with the color's own, so the fill is
        // not left at 192.
        firstPaint.color = initialTextColor
        firstPaint.style = Paint.Style.FILL

        // Draw the text in it
        canvas.drawText(text, firstX, firstY, firstPaint)
    }
}
