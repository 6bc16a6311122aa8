/*
 * Shows one ride's statistics and lets the user edit its title and note and export its track as a
 * GPX file. All values come from a RideData view model scoped to the host activity, so sibling
 * fragments see the same object; edits go into its updateTitle and updateNote fields rather than
 * the loaded title and note. Export asks the system document picker for a target file, then
 * generateGpx writes the view model's gpsData into the returned stream as a single track segment.
 */
package io.github.zenvilor.bicycle_computer.history.historyDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import io.github.zenvilor.bicycle_computer.R
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.TimeZone

class HistoryStatistics : Fragment() {
    private lateinit var viewModel: RideData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_history_statistics, container, false)

        // If the fragment has no activity yet, viewModel stays uninitialised and the first read
        // below throws.
        activity?.let {
            viewModel = ViewModelProvider(it).get(RideData::class.java)
        }

        val statisticsTitle: EditText = view.findViewById(R.id.statistics_title)
        // The text is set before the watcher is attached, so loading the stored title is not
        // written back to updateTitle.
        statisticsTitle.setText(viewModel.title)
        statisticsTitle.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                viewModel.updateTitle = edit.toString()
            }

            override fun beforeTextChanged(c: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun onTextChanged(c: CharSequence?, start: Int, before: Int, count: Int) { }
        })

        val statisticsNote: EditText = view.findViewById(R.id.statistics_note)
        // The note uses the same set-then-watch order as the title, so only user edits reach
        // updateNote.
        statisticsNote.setText(viewModel.note)
        statisticsNote.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(edit: Editable?) {
                viewModel.updateNote = edit.toString()
            }

            override fun beforeTextChanged(c: CharSequence?, start: Int, before: Int, count: Int) { }

            override fun onTextChanged(c: CharSequence?, start: Int, before: Int, count: Int) { }
        })

        val statisticsDurationValue: TextView = view.findViewById(R.id.statistics_duration_value)
        // The statistic fields are shown as the view model already holds them, with no formatting
        // done here.
        statisticsDurationValue.text = viewModel.rideTime

        val statisticsPauseTimeValue: TextView = view.findViewById(R.id.statistics_pause_time_value)
        statisticsPauseTimeValue.text = viewModel.pauseTime

        val statisticsDistanceValue: TextView = view.findViewById(R.id.statistics_distance_value)
        statisticsDistanceValue.text = viewModel.distance

        val statisticsCalorieValue: TextView = view.findViewById(R.id.statistics_calorie_value)
        statisticsCalorieValue.text = viewModel.calorie

        val statisticsAvgSpeedValue: TextView = view.findViewById(R.id.statistics_avg_speed_value)
        statisticsAvgSpeedValue.text = viewModel.averageSpeed

        val statisticsMaxSpeedValue: TextView = view.findViewById(R.id.statistics_max_speed_value)
        statisticsMaxSpeedValue.text = viewModel.maxSpeed

        val statisticsAvgPaceValue: TextView = view.findViewById(R.id.statistics_avg_pace_value)
        statisticsAvgPaceValue.text = viewModel.averagePace

        val statisticsMaxPaceValue: TextView = view.findViewById(R.id.statistics_max_pace_value)
        statisticsMaxPaceValue.text = viewModel.maxPace

        val statisticsMinAltitudeValue: TextView = view.findViewById(R.id.statistics_min_altitude_value)
        statisticsMinAltitudeValue.text = viewModel.minAltitude

        val statisticsMaxAltitudeValue: TextView = view.findViewById(R.id.statistics_max_altitude_value)
        statisticsMaxAltitudeValue.text = viewModel.maxAltitude

        val statisticsElevationGainValue: TextView = view.findViewById(R.id.statistics_elevation_gain_value)
        statisticsElevationGainValue.text = viewModel.elevationGain

        val statisticsElevationLossValue: TextView = view.findViewById(R.id.statistics_elevation_loss_value)
        statisticsElevationLossValue.text = viewModel.elevationLoss

        // The callback only acts on RESULT_OK with a non-null URI; a cancelled picker leaves
        // nothing written, and any failure opening or writing the stream is printed rather than
        // shown to the user.
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.data?.also { uri ->
                    try {
                        activity?.contentResolver?.openOutputStream(uri).use {
                            generateGpx(it, viewModel.gpxFileName)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        view.findViewById<Button>(R.id.export_button).setOnClickListener {
            // The picker proposes gpxFileName plus a .gpx extension and the GPX MIME type; the
            // user may still rename the file.
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/gpx+xml"
                putExtra(Intent.EXTRA_TITLE, "${viewModel.gpxFileName}.gpx")
            }
            launcher.launch(intent)
        }

        return view
    }

    private fun generateGpx(out: OutputStream?, time: String?) {
        // Every dash in the time text becomes a slash and every underscore a colon, so a-b_c is
        // written as a/b:c inside the name element.
        val openAndClosingTag:String = "<name>" + time?.replace("-", "/")?.replace("_", ":") + "</name>\n<trkseg>\n"
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Both formatters use UTC so each point's date and hour join into a timestamp of the form
        // date, T, time, Z.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val hourFormat = SimpleDateFormat("HH:mm:ss")
        hourFormat.timeZone = TimeZone.getTimeZone("UTC")

        // Elevation is smoothed over the last 8 altitude samples
        val altList = ArrayList<Float>()
        var data =""
        for (i in viewModel.gpsData) {
            altList.add(i.altitude)
            // Capping the list at 8 turns the average into a moving mean: altitudes 100 then 104
            // give ele values 100.0 and 102.0, and from the ninth point on the oldest sample drops
            // out.
            if (altList.size > 8) altList.removeAt(0)
            // All points are built into one string in memory before anything is written.
            data += "<trkpt lat=\"" + i.latitude + "\" lon=\"" + i.longitude + "\"><ele>" + altList.average().toFloat() + "</ele><time>" + dateFormat.format(i.time) + "T" + hourFormat.format(i.time) + "Z</time></trkpt>\n"
        }

        try {
            // Writes go in the order header, gpx root, track, name and segment opening, points,
            // then closing tags; a null stream writes nothing because each call is skipped.
            out?.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".toByteArray())
            out?.write("<gpx xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\" version=\"1.1\" creator=\"Ride Tracker Team\">\n".toByteArray())
            out?.write("<trk>\n".toByteArray())
            out?.write(openAndClosingTag.toByteArray())
            out?.write(data.toByteArray())
            out?.write("</trkseg>\n</trk>\n</gpx>".toByteArray())
            out?.flush()
            out?.close()
        } catch (e: IOException) {
            // An IOException is only logged, so a partly written file can remain without the user
            // being told.
            Log.e("generateGpx", "Error Writing Path", e)
        }
    }
}
