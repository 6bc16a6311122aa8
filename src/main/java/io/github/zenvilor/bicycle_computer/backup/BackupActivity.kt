/*
 * Lets the user copy the app's Room database file to a document of their choice, replace the
 * database from such a document, or delete it. A backup first writes the current preference values
 * into the settings row with id 0, then copies the raw database file to the document the system
 * picker returns. Restore and erase close the shared MyApplication.sqlDb, change files in the
 * database folder, and assign a newly built Room instance back to that shared field. After a
 * restore, the isRestore flag makes onPause copy the restored settings row back into preferences.
 * The activity's locale comes from the saved language preference before any resources load.
 */
package io.github.zenvilor.bicycle_computer.backup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.LocaleList
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.room.Room
import androidx.room.RoomDatabase
import io.github.zenvilor.bicycle_computer.AppDatabase
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import io.github.zenvilor.bicycle_computer.Setting
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BackupActivity : AppCompatActivity() {

    /**
     * Set only after a restore has written the new file; onPause reads it to decide whether the
     * restored settings row is copied into preferences.
     */
    private var isRestore = false

    /**
     * Wraps the base context in a configuration that uses the saved language code, so this
     * activity's strings use that language. A missing preference or an empty string keeps the
     * system locale; for example, "ja" gives Locale("ja") in a one-entry LocaleList.
     */
    override fun attachBaseContext(base: Context) {
        val langCode = MyApplication.preferences.getString(PreferenceKey.LANGUAGE_TYPE_STRING) ?: run {
            super.attachBaseContext(base)
            return
        }
        val locale = if (langCode != "") Locale(langCode) else null
        if (locale != null) {
            val config = base.resources.configuration
            val newConfig = Configuration(config)
            val localeList = LocaleList(locale)
            // Also sets the process-wide default, so code that reads the default locale sees the
            // same language as this context.
            LocaleList.setDefault(localeList)
            newConfig.setLocales(localeList)
            val context = base.createConfigurationContext(newConfig)
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(base)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup)

        // toolbarの設定
        title = ""
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar?.findViewById<TextView>(R.id.toolbar_title)?.let {
            it.text = getString(R.string.backup_restore_title)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val context = this
        // バックアップクリック
        val backupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let { data ->
                    data.data?.let { uri ->
                        try {
                            // The chosen document gets the database file's bytes, read whole into
                            // memory. A null output stream writes nothing, and any error is only
                            // printed, so the user sees no message.
                            context.contentResolver?.openOutputStream(uri).use { outputStream ->
                                val dbFile = context.getDatabasePath("BicycleComputer_db")
                                FileInputStream(dbFile).use { dbInput ->
                                    outputStream?.write(dbInput.readBytes())
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Preferences are saved into the settings row first so the backup file carries the current
        // settings, and a later restore can return them through onPause.
        findViewById<TextView>(R.id.button_backup).setOnClickListener {
            // Settingをpreferencesから読み込み保存する
            val setting = MyApplication.sqlDb.settingsDao().getById(0) ?: Setting(0)
            setting.unit = MyApplication.preferences.getInt(PreferenceKey.UNIT_INT)
            setting.autoPause = MyApplication.preferences.getBoolean(PreferenceKey.AUTO_PAUSE_BOOLEAN)
            setting.screenOn = MyApplication.preferences.getBoolean(PreferenceKey.SCREEN_ON_BOOLEAN)
            setting.odo = MyApplication.preferences.getLong(PreferenceKey.ODO_METER_LONG)
            setting.maxSpeed = MyApplication.preferences.getInt(PreferenceKey.MAX_SPEED_ORDINAL_INT)
            MyApplication.sqlDb.settingsDao().insert(setting)

            // The date only names the suggested file: "BicycleComputer_db_" followed by
            // year-month-day with dashes.
            val format = SimpleDateFormat("yyyy-MM-dd")
            val dateString = format.format(Date())
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "application/octet-stream"
            intent.putExtra(Intent.EXTRA_TITLE, "BicycleComputer_db_$dateString")
            backupLauncher.launch(intent)
        }

        // 復元クリック
        val restoreLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A confirmation dialog comes before any file is touched; Cancel does nothing, and
                // the current database stays.
                result.data?.let { data ->
                    AlertDialog.Builder(context, R.style.MyAlertDialog)
                        .setTitle(context.getString(R.string.common_warning))
                        .setMessage(context.getString(R.string.restore_dialog_message))
                        .setPositiveButton(context.getString(R.string.restore_dialog_ok)) { _, _ ->
                            data.data?.let { uri ->
                                try {
                                    // The document is read whole before anything is deleted. Then
                                    // every file in the database folder is deleted, so no side file
                                    // from the old database is left next to the restored one.
                                    context.contentResolver?.openInputStream(uri).use { inputStream ->
                                        // If the resolver returns a null stream or reading fails,
                                        // this throws, the catch below handles it, and the current
                                        // database stays.
                                        val bytes = inputStream!!.readBytes()
                                        // The connection is closed before its files are deleted
                                        // and overwritten, so the old instance does not keep
                                        // writing to them.
                                        MyApplication.sqlDb.close()
                                        // データベースフォルダ内のファイルをすべて削除する
                                        context.getDatabasePath("BicycleComputer_db")?.parent?.let { parentPath ->
                                            val parentFile = File(parentPath)
                                            // listFiles returns null if the folder can't be
                                            // listed; then nothing is deleted, but the write below
                                            // still replaces the main file.
                                            val list = parentFile.listFiles()
                                            list?.forEach {
                                                it.delete()
                                            }
                                        }
                                        context.getDatabasePath("BicycleComputer_db").apply {
                                            val dbFile = context.getDatabasePath("BicycleComputer_db")
                                            // The bytes are written as they are; Room opens this
                                            // file only when the rebuilt instance is first used.
                                            FileOutputStream(dbFile).use { it.write(bytes) }
                                        }
                                        // The old Room instance was closed above; it is rebuilt so
                                        // that later queries open the restored file.
                                        MyApplication.sqlDb =
                                            Room.databaseBuilder(
                                                context.applicationContext,
                                                AppDatabase::class.java,
                                                "BicycleComputer_db"
                                            )
                                                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                                                .allowMainThreadQueries()
                                                .build()

                                        // Calling finish leads to onPause, where this flag causes
                                        // the restored settings row to be copied into preferences.
                                        isRestore = true
                                        finish()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        .setNegativeButton(context.getString(R.string.common_cancel)) { _, _ ->
                        }
                        .show()
                }
            }
        }
        // The picker is limited to octet-stream documents, the same type the backup creates.
        findViewById<TextView>(R.id.button_restore).setOnClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "application/octet-stream"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/octet-stream"))
            restoreLauncher.launch(intent)
        }

        // 消去クリック
        findViewById<TextView>(R.id.button_erase).setOnClickListener(EraseListener())
    }

    /**
     * Asks for confirmation, then deletes the database file and its companion files with
     * SQLiteDatabase.deleteDatabase and rebuilds the shared Room instance, which creates a new
     * empty database on first use. If the file does not exist, nothing is closed or rebuilt.
     */
    private inner class EraseListener : View.OnClickListener {
        override fun onClick(view: View?) {
            val context = this@BackupActivity
            AlertDialog.Builder(context, R.style.MyAlertDialog)
                .setTitle(this@BackupActivity.getString(R.string.common_warning))
                .setMessage(this@BackupActivity.getString(R.string.erase_dialog_message))
                .setPositiveButton(this@BackupActivity.getString(R.string.erase_dialog_ok)) { _, _ ->
                    val db = context.getDatabasePath("BicycleComputer_db")
                    if (db.exists()) {
                        // The connection is closed first so no open handle stays on the files that
                        // are about to be deleted.
                        MyApplication.sqlDb.close()
                        SQLiteDatabase.deleteDatabase(db)

                        MyApplication.sqlDb = Room.databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            "BicycleComputer_db"
                        )
                            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                            .allowMainThreadQueries()
                            .build()
                    }
                }
                .setNegativeButton(this@BackupActivity.getString(R.string.common_cancel)) { _, _ ->
                }
                .show()
        }
    }

    /**
     * The up arrow finishes the activity; both branches still return the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            finish()
            super.onOptionsItemSelected(item)
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs on every pause but acts only after a restore. It reads through the rebuilt instance on
     * the main thread, which the builder allows. If the restored database has no row with id 0,
     * the preferences stay as they were.
     */
    override fun onPause() {
        super.onPause()
        if (isRestore) {
            MyApplication.sqlDb.settingsDao().getById(0)?.let {
                MyApplication.preferences.putInt(PreferenceKey.UNIT_INT, it.unit)
                MyApplication.preferences.putBoolean(PreferenceKey.SCREEN_ON_BOOLEAN, it.screenOn)
                MyApplication.preferences.putBoolean(PreferenceKey.AUTO_PAUSE_BOOLEAN, it.autoPause)
                MyApplication.preferences.putLong(PreferenceKey.ODO_METER_LONG, it.odo)
                MyApplication.preferences.putInt(PreferenceKey.MAX_SPEED_ORDINAL_INT, it.maxSpeed)
            }
        }
    }
}
