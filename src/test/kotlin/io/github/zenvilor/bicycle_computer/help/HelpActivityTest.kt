/*
 * Opens HelpActivity and checks its title and its first help section. It then checks the contact
 * action. With a mail app registered for mailto, it is expected to start ACTION_SENDTO with a
 * recipient and a text that names the app; with none, it is expected to start nothing.
 */
package io.github.zenvilor.bicycle_computer.help

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import io.github.zenvilor.bicycle_computer.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {
    private fun start() = Robolectric.buildActivity(HelpActivity::class.java).setup().get()

    @Test
    fun helpPageShowsAndContactSendsAMail() {
        val activity = start()
        assertEquals(activity.getString(R.string.help_title), activity.findViewById<TextView>(R.id.toolbar_title).text)
        assertTrue(activity.findViewById<View>(R.id.meter_help1).isShown)

        // Registers an app for a mailto SENDTO intent, so the contact tap has somewhere to go.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "mail.Compose" } })
        activity.findViewById<View>(R.id.help_contact_us).performClick()

        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertArrayEquals(arrayOf("feedback@bikeapp.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(activity.getString(R.string.app_name)))
    }

    @Test
    fun contactStartsNothingWithoutAMailApp() {
        val activity = start()
        // No mail app is registered here, so the tap must start no activity.
        activity.findViewById<View>(R.id.image_email).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
