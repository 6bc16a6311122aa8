/*
 * Wraps ViewPager with a switch that, when off, makes it ignore and not intercept touches, so
 * swiping between pages is blocked until setPagingEnabled(true) is called.
 */
package io.github.zenvilor.bicycle_computer.history.historyDetails

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager: ViewPager {
    private var isEnable: Boolean = true

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {

    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean =
        if (isEnable) {
            super.onTouchEvent(ev)
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                }
                MotionEvent.ACTION_UP -> {
                    performClick()
                }
            }

            // While enabled every event is reported as handled, whatever the base pager returned,
            // and a finger lift is also routed through performClick.
            true
        }
        else
            false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        if (isEnable)
            super.onInterceptTouchEvent(ev)
        else
            false

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    fun setPagingEnabled(isEnable: Boolean) {
        this.isEnable = isEnable
    }
}
