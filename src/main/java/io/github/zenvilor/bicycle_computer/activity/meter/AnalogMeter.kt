/*
 * Arc start angle in degrees, used by DrawAnimation.onDraw for both arc and needle.
 */
package io.github.zenvilor.bicycle_computer.activity.meter

const val START_ANGLE = -210f
