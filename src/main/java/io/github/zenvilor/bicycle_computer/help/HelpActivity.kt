/*
 * Shows the help screen with a toolbar title and an up button, and lets the user start a feedback
 * email by tapping either the email icon or the contact text. Before any view exists,
 * attachBaseContext swaps in a context whose locale comes from the stored language preference, so
 * the screen's strings follow the in-app language choice. The click handler fills the email body
 * with device, OS, app version and locale details before handing it to a mail app.
 */
package io.github.zenvilor.bicycle_computer.help

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import io.github.zenvilor.bicycle_computer.MyApplication
import io.github.zenvilor.bicycle_computer.PreferenceKey
import io.github.zenvilor.bicycle_computer.R
import java.util.Locale

class HelpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)

        // The blank activity title keeps the action bar from drawing its own label next to the
        // toolbar's custom title view.
        title = ""
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar?.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.help_title)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // emailListener is a property initialised when the activity is constructed, so it is
        // already set here even though it is declared further down.
        findViewById<ImageView>(R.id.image_email).setOnClickListener(emailListener)
        findViewById<TextView>(R.id.help_contact_us).setOnClickListener(emailListener)
    }

    override fun attachBaseContext(base: Context) {
        val currentLanguage = MyApplication.preferences.getString(PreferenceKey.LANGUAGE_TYPE_STRING)
        // A null preference and an empty string both fall back to the unchanged system context;
        // any other value, such as "de", becomes Locale("de") and is applied.
        if (currentLanguage == null)
            super.attachBaseContext(base)
        else {
            val locale = if (currentLanguage != "")
                Locale(currentLanguage)
            else
                null

            locale?.let {
                val res: Resources = base.resources
                val config = Configuration(res.configuration)
                val localeList = LocaleList(it)
                // Setting the process-wide default too means later Locale.getDefault() calls,
                // including the one in the email body, report the chosen language.
                LocaleList.setDefault(localeList)
                config.setLocales(localeList)

                super.attachBaseContext(base.createConfigurationContext(config))
            } ?: super.attachBaseContext(base)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private val emailListener = View.OnClickListener {
        val to = arrayOf("feedback@bikeapp.example")
        val intent = Intent(Intent.ACTION_SENDTO)
        val packInfo= packageManager.getPackageInfo(packageName, 0)
        // API 28 and above expose the long version code; older releases only have the int field.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            packInfo.longVersionCode
        else
            packInfo.versionCode

        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, to)
        intent.putExtra(
            Intent.EXTRA_TEXT, "\n\n\n\n----------------------------------------------" +
                    "\nDevice : " + Build.BRAND + " " + Build.MODEL +
                    "\nOS version : " + Build.VERSION.RELEASE +
                    "\nApp name : " + getString(R.string.app_name) +
                    "\nVersion : " + packInfo.versionName +
                    "\nBuild : " + versionCode +
                    "\nLocale : " + Locale.getDefault() +
                    "\n----------------------------------------------"
        )

        // With no app able to take a mailto intent the tap does nothing, and a failure while
        // starting one shows a short toast instead.
        if (intent.resolveActivity(packageManager) != null) {
            try {
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    this,
                    getString(R.string.unable_open),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
