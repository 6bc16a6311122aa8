/*
 * Animates the meter's angle from its current value to one scaled from speed: newSpeed / maxSpeed
 * * 240 degrees, capped at 240, so 30 on a maximum of 60 gives 120. A speed of zero maps to 0.05
 * instead of 0.
 */
package io.github.zenvilor.bicycle_computer.activity.meter

import android.view.animation.Animation
import android.view.animation.Transformation

class AnimationSpeedArc(
    private val arc: DrawAnimation,
    newSpeed: Float,
    maxSpeed: Float
) : Animation() {
    val oldAngle: Float
    val newAngle: Float
    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation?) {
        val angle = oldAngle + (newAngle - oldAngle) * interpolatedTime
        arc.angle = angle
        arc.requestLayout()
    }

    init {
        oldAngle = arc.angle
        newAngle = if (newSpeed == 0f) {
            0.05f
        } else if (newSpeed > maxSpeed) {
            240f
        } else {
            newSpeed / maxSpeed * 240f
        }
    }
}
