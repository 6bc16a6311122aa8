/*
 * Applies a dark-mode choice as a java.util.TimerTask. Because run() executes on the Timer's
 * background thread, it posts the work to the main looper. There it records the flag in
 * MyApplication and the preferences, then sets AppCompat's default night mode to YES or NO to
 * match.
 */
package io.github.zenvilor.bicycle_computer.settings

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import java.util.TimerTask

class DarkModeTask(private val isChecked: Boolean) : TimerTask() {
    override fun run() {
        // Stores and applies the dark mode setting on the main thread
        Handler(Looper.getMainLooper()).post {
            MyApplication.darkMode = isChecked
            MyApplication.preferences.putBoolean(PreferenceKey.DARK_MODE_BOOLEAN, isChecked)
            if (MyApplication.darkMode)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }
}
