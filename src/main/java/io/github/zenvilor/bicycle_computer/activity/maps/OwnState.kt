/*
 * Three states: normal, automatic pause and manual pause.
 */
package io.github.zenvilor.bicycle_computer.activity.maps

enum class OwnState {
    ST_NORMAL, ST_AUTO_PAUSE, ST_MANUAL_PAUSE
}
