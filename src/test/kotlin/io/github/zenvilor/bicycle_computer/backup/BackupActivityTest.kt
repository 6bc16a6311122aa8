/*
 * Drives BackupActivity's backup, restore and erase buttons through Robolectric. pick() taps a
 * button, checks the document request it starts and feeds back a file URI as the picker's result;
 * confirm() presses a button on the latest dialog. Tests fill preferences or the settings table
 * through the DAO first. They then open the written document or the live database file with plain
 * SQLiteDatabase, or go through the DAO, to see what each action did.
 */
package io.github.zenvilor.bicycle_computer.backup

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.Setting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class BackupActivityTest {
    /**
     * A fresh folder for each test, deleted after it.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val prefs get() = MyApplication.preferences
    /**
     * Read through a getter each time, so after a restore swaps MyApplication.sqlDb it reaches the
     * new database and not the closed one.
     */
    private val dao get() = MyApplication.sqlDb.settingsDao()

    private fun start() = Robolectric.buildActivity(BackupActivity::class.java).setup()

    /** Taps the button and hands back the picked document as the picker would. */
    private fun pick(activity: Activity, button: Int, action: String, file: File, resultCode: Int = Activity.RESULT_OK): Intent {
        activity.findViewById<View>(button).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        assertEquals("application/octet-stream", started.intent.type)
        // A file URI lets the content resolver open the temporary file directly, unless a test has
        // registered a stream for it.
        shadowOf(activity).receiveResult(started.intent, resultCode, Intent().setData(Uri.fromFile(file)))
        shadowOf(Looper.getMainLooper()).idle()
        return started.intent
    }

    private fun confirm(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun backupWritesTheSettingsRowAndThenTheDatabaseToThePickedDocument() {
        prefs.putInt(PreferenceKey.UNIT_INT, 1)
        prefs.putLong(PreferenceKey.ODO_METER_LONG, 4321L)
        prefs.putInt(PreferenceKey.MAX_SPEED_ORDINAL_INT, 7)
        val activity = start().get()
        val document = folder.newFile("picked")
        val request = pick(activity, R.id.button_backup, Intent.ACTION_CREATE_DOCUMENT, document)
        // The proposed title is "BicycleComputer_db_" followed by a date of the form yyyy-mm-dd.
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("BicycleComputer_db_\\d{4}-\\d{2}-\\d{2}")))

        // The document is read as a plain SQLite file; its settings row with id 0 is expected to
        // hold the preference values put above.
        SQLiteDatabase.openDatabase(document.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT * FROM setting WHERE id = 0", null).use { c ->
                assertTrue(c.moveToFirst())
                assertEquals(1, c.getInt(c.getColumnIndexOrThrow("unit")))
                assertEquals(4321L, c.getLong(c.getColumnIndexOrThrow("odo")))
                assertEquals(7, c.getInt(c.getColumnIndexOrThrow("maxSpeed")))
            }
        }
    }

    @Test
    fun restoreReplacesTheDatabaseAndPutsTheSettingsBack() {
        dao.insert(Setting(0).apply { unit = 1; odo = 5000L; maxSpeed = 7; screenOn = false; autoPause = false })
        val backup = folder.newFile("backup")
        val controller = start()
        val activity = controller.get()
        // The live database file is copied while it still holds the row, so the backup carries it.
        activity.getDatabasePath("BicycleComputer_db").copyTo(backup, overwrite = true)
        // The row is then deleted, so only the restore can bring it back.
        dao.deleteAll()
        val oldDb = MyApplication.sqlDb

        pick(activity, R.id.button_restore, Intent.ACTION_OPEN_DOCUMENT, backup)
        confirm(AlertDialog.BUTTON_POSITIVE)
        // A confirmed restore is expected to finish the activity; pausing it lets the finishing
        // steps run.
        assertTrue(activity.isFinishing)
        controller.pause()

        assertNotSame(oldDb, MyApplication.sqlDb)
        assertEquals(5000L, dao.getById(0)!!.odo)
        // Every value of the restored settings row is expected back in preferences.
        assertEquals(1, prefs.getInt(PreferenceKey.UNIT_INT))
        assertEquals(5000L, prefs.getLong(PreferenceKey.ODO_METER_LONG))
        assertEquals(7, prefs.getInt(PreferenceKey.MAX_SPEED_ORDINAL_INT))
        assertFalse(prefs.getBoolean(PreferenceKey.SCREEN_ON_BOOLEAN))
        assertFalse(prefs.getBoolean(PreferenceKey.AUTO_PAUSE_BOOLEAN))
    }

    @Test
    fun eraseEmptiesTheDatabaseAfterConfirmation() {
        dao.insert(Setting(0))
        val activity = start().get()
        activity.findViewById<View>(R.id.button_erase).performClick()
        // The negative button must leave the row in place.
        confirm(AlertDialog.BUTTON_NEGATIVE)
        assertNotNull(dao.getById(0))

        activity.findViewById<View>(R.id.button_erase).performClick()
        confirm(AlertDialog.BUTTON_POSITIVE)
        assertNull(dao.getById(0))
    }

    @Test
    fun restoreChangesNothingWhenThePickOrTheConfirmationIsCancelledOrTheDocumentCannotBeRead() {
        dao.insert(Setting(0).apply { odo = 1L })
        val other = folder.newFile("other")
        val activity = start().get()
        // A cancelled pick must not even ask for confirmation.
        pick(activity, R.id.button_restore, Intent.ACTION_OPEN_DOCUMENT, other, Activity.RESULT_CANCELED)
        assertNull(ShadowDialog.getLatestDialog())
        pick(activity, R.id.button_restore, Intent.ACTION_OPEN_DOCUMENT, other)
        confirm(AlertDialog.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)
        assertEquals(1L, dao.getById(0)!!.odo)

        // a document whose reading fails leaves the database in place
        shadowOf(activity.contentResolver).registerInputStream(Uri.fromFile(other), object : InputStream() {
            override fun read(): Int = throw IOException("unreadable")
        })
        pick(activity, R.id.button_restore, Intent.ACTION_OPEN_DOCUMENT, other)
        confirm(AlertDialog.BUTTON_POSITIVE)
        // The file on disk is read directly, so the check does not depend on which database object
        // MyApplication holds.
        SQLiteDatabase.openDatabase(activity.getDatabasePath("BicycleComputer_db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT odo FROM setting WHERE id = 0", null).use { c ->
                assertTrue(c.moveToFirst())
                assertEquals(1L, c.getLong(0))
            }
        }
    }
}
