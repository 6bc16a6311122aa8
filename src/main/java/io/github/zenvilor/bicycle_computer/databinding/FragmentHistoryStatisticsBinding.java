/*
 * Holds typed references to the views with the ids listed below in the fragment_history_statistics
 * layout, so callers can reach them without repeated lookups. There are two ways to build one:
 * inflate creates the layout from its resource and hands the root to bind, or bind is called
 * directly on a view tree that is already inflated. bind looks up each child by resource id in a
 * fixed sequence. It either builds the instance from all of them or throws as soon as one is
 * absent, so a constructed binding never holds a null field. After construction every field is
 * final and refers to the same view objects that live in the tree.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

/**
 * Implements ViewBinding so code that accepts any binding can obtain the root through getRoot. The
 * constructor is private, so instances come only from the static bind and inflate methods, and
 * they cannot be changed afterwards.
 */
public final class FragmentHistoryStatisticsBinding implements ViewBinding {
  /**
   * This is the root of the tree itself, not a child found by id: bind casts the view it was given
   * to ScrollView and stores that same object here.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Looked up under the id export_button. The binding only stores the reference, so any click
   * handling has to be attached by whoever holds the binding.
   */
  @NonNull
  public final Button exportButton;

  /**
   * The six Guideline fields carry no behavior in this class. Because bind requires each of them,
   * a layout that lacks any one of them fails at bind time rather than later.
   */
  @NonNull
  public final Guideline guideHorizontal;

  @NonNull
  public final Guideline guideVertical;

  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final Guideline guidelineLower;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final Guideline guidelineUpper;

  /**
   * From here the TextView names come in pairs, one plain and one with a Value suffix. bind
   * requires both members of every pair, and the binding never sets their text, so all formatting
   * is up to the caller.
   */
  @NonNull
  public final TextView statisticsAvgPace;

  @NonNull
  public final TextView statisticsAvgPaceValue;

  @NonNull
  public final TextView statisticsAvgSpeed;

  @NonNull
  public final TextView statisticsAvgSpeedValue;

  @NonNull
  public final TextView statisticsCalorie;

  @NonNull
  public final TextView statisticsCalorieValue;

  @NonNull
  public final TextView statisticsDistance;

  @NonNull
  public final TextView statisticsDistanceValue;

  @NonNull
  public final TextView statisticsDuration;

  @NonNull
  public final TextView statisticsDurationValue;

  @NonNull
  public final TextView statisticsElevationGain;

  @NonNull
  public final TextView statisticsElevationGainValue;

  @NonNull
  public final TextView statisticsElevationLoss;

  @NonNull
  public final TextView statisticsElevationLossValue;

  @NonNull
  public final TextView statisticsMaxAltitude;

  @NonNull
  public final TextView statisticsMaxAltitudeValue;

  @NonNull
  public final TextView statisticsMaxPace;

  @NonNull
  public final TextView statisticsMaxPaceValue;

  @NonNull
  public final TextView statisticsMaxSpeed;

  @NonNull
  public final TextView statisticsMaxSpeedValue;

  @NonNull
  public final TextView statisticsMinAltitude;

  @NonNull
  public final TextView statisticsMinAltitudeValue;

  /**
   * An EditText, not a TextView, so its text can be edited and read back. The binding itself never
   * reads or writes the contents.
   */
  @NonNull
  public final EditText statisticsNote;

  @NonNull
  public final TextView statisticsPauseTime;

  @NonNull
  public final TextView statisticsPauseTimeValue;

  /**
   * Like statisticsNote, this is an editable field. It is the last lookup in bind, so it is
   * reported only when every earlier view was found.
   */
  @NonNull
  public final EditText statisticsTitle;

  /**
   * Called only from bind, after every lookup has succeeded, which is what keeps the NonNull
   * fields non-null. The parameter order must match the call in bind exactly. Many parameters
   * share the type TextView, so swapping two would still compile but would store views in the
   * wrong fields.
   */
  private FragmentHistoryStatisticsBinding(@NonNull ScrollView rootView, @NonNull Button exportButton,
      @NonNull Guideline guideHorizontal, @NonNull Guideline guideVertical,
      @NonNull Guideline guidelineCenter, @NonNull Guideline guidelineLower,
      @NonNull Guideline guidelineMiddle, @NonNull Guideline guidelineUpper,
      @NonNull TextView statisticsAvgPace, @NonNull TextView statisticsAvgPaceValue,
      @NonNull TextView statisticsAvgSpeed, @NonNull TextView statisticsAvgSpeedValue,
      @NonNull TextView statisticsCalorie, @NonNull TextView statisticsCalorieValue,
      @NonNull TextView statisticsDistance, @NonNull TextView statisticsDistanceValue,
      @NonNull TextView statisticsDuration, @NonNull TextView statisticsDurationValue,
      @NonNull TextView statisticsElevationGain, @NonNull TextView statisticsElevationGainValue,
      @NonNull TextView statisticsElevationLoss, @NonNull TextView statisticsElevationLossValue,
      @NonNull TextView statisticsMaxAltitude, @NonNull TextView statisticsMaxAltitudeValue,
      @NonNull TextView statisticsMaxPace, @NonNull TextView statisticsMaxPaceValue,
      @NonNull TextView statisticsMaxSpeed, @NonNull TextView statisticsMaxSpeedValue,
      @NonNull TextView statisticsMinAltitude, @NonNull TextView statisticsMinAltitudeValue,
      @NonNull EditText statisticsNote, @NonNull TextView statisticsPauseTime,
      @NonNull TextView statisticsPauseTimeValue, @NonNull EditText statisticsTitle) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.guideHorizontal = guideHorizontal;
    this.guideVertical = guideVertical;
    this.guidelineCenter = guidelineCenter;
    this.guidelineLower = guidelineLower;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineUpper = guidelineUpper;
    this.statisticsAvgPace = statisticsAvgPace;
    this.statisticsAvgPaceValue = statisticsAvgPaceValue;
    this.statisticsAvgSpeed = statisticsAvgSpeed;
    this.statisticsAvgSpeedValue = statisticsAvgSpeedValue;
    this.statisticsCalorie = statisticsCalorie;
    this.statisticsCalorieValue = statisticsCalorieValue;
    this.statisticsDistance = statisticsDistance;
    this.statisticsDistanceValue = statisticsDistanceValue;
    this.statisticsDuration = statisticsDuration;
    this.statisticsDurationValue = statisticsDurationValue;
    this.statisticsElevationGain = statisticsElevationGain;
    this.statisticsElevationGainValue = statisticsElevationGainValue;
    this.statisticsElevationLoss = statisticsElevationLoss;
    this.statisticsElevationLossValue = statisticsElevationLossValue;
    this.statisticsMaxAltitude = statisticsMaxAltitude;
    this.statisticsMaxAltitudeValue = statisticsMaxAltitudeValue;
    this.statisticsMaxPace = statisticsMaxPace;
    this.statisticsMaxPaceValue = statisticsMaxPaceValue;
    this.statisticsMaxSpeed = statisticsMaxSpeed;
    this.statisticsMaxSpeedValue = statisticsMaxSpeedValue;
    this.statisticsMinAltitude = statisticsMinAltitude;
    this.statisticsMinAltitudeValue = statisticsMinAltitudeValue;
    this.statisticsNote = statisticsNote;
    this.statisticsPauseTime = statisticsPauseTime;
    this.statisticsPauseTimeValue = statisticsPauseTimeValue;
    this.statisticsTitle = statisticsTitle;
  }

  /**
   * The return type narrows ViewBinding's View to ScrollView, so callers get the concrete root
   * type without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The form with no parent. The root gets no layout params from a parent and is not attached
   * anywhere, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentHistoryStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always passed as false and attaching is done by hand afterwards. Otherwise
   * LayoutInflater would return the parent instead of the layout's root, and bind would search and
   * cast the wrong view.
   */
  @NonNull
  public static FragmentHistoryStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent even though nothing is attached lets the inflater build layout params for the
    // root from the parent's type.
    View root = inflater.inflate(R.layout.fragment_history_statistics, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly. The one-argument inflate passes false, so it never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a layout with a missing view fails only after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Works on any tree that holds this layout, whether or not inflate created it. rootView must be
   * a ScrollView and must contain a view of the expected class for each id below; otherwise an
   * exception is thrown and no binding is returned.
   */
  @NonNull
  public static FragmentHistoryStatisticsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: a failed lookup breaks out, skipping the return, and falls through to the
    // throw with id still holding the id that failed. For example, if export_button is found but
    // guideHorizontal is not, the block exits at the second lookup and the message names
    // guideHorizontal.
    missingId: {
      // When several views are missing, only the first one in this lookup sequence is reported.
      id = R.id.export_button;
      // findChildViewById searches below rootView and returns null when no view has the id. Its
      // generic result is cast to the declared type, so a view of the wrong class fails with
      // ClassCastException rather than taking the missing-view path.
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.guideHorizontal;
      Guideline guideHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guideHorizontal == null) {
        break missingId;
      }

      id = R.id.guideVertical;
      Guideline guideVertical = ViewBindings.findChildViewById(rootView, id);
      if (guideVertical == null) {
        break missingId;
      }

      id = R.id.guidelineCenter;
      Guideline guidelineCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCenter == null) {
        break missingId;
      }

      id = R.id.guidelineLower;
      Guideline guidelineLower = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLower == null) {
        break missingId;
      }

      id = R.id.guidelineMiddle;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      id = R.id.guidelineUpper;
      Guideline guidelineUpper = ViewBindings.findChildViewById(rootView, id);
      if (guidelineUpper == null) {
        break missingId;
      }

      id = R.id.statistics_avg_pace;
      TextView statisticsAvgPace = ViewBindings.findChildViewById(rootView, id);
      if (statisticsAvgPace == null) {
        break missingId;
      }

      id = R.id.statistics_avg_pace_value;
      TextView statisticsAvgPaceValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsAvgPaceValue == null) {
        break missingId;
      }

      id = R.id.statistics_avg_speed;
      TextView statisticsAvgSpeed = ViewBindings.findChildViewById(rootView, id);
      if (statisticsAvgSpeed == null) {
        break missingId;
      }

      id = R.id.statistics_avg_speed_value;
      TextView statisticsAvgSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsAvgSpeedValue == null) {
        break missingId;
      }

      id = R.id.statistics_calorie;
      TextView statisticsCalorie = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCalorie == null) {
        break missingId;
      }

      id = R.id.statistics_calorie_value;
      TextView statisticsCalorieValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsCalorieValue == null) {
        break missingId;
      }

      id = R.id.statistics_distance;
      TextView statisticsDistance = ViewBindings.findChildViewById(rootView, id);
      if (statisticsDistance == null) {
        break missingId;
      }

      id = R.id.statistics_distance_value;
      TextView statisticsDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsDistanceValue == null) {
        break missingId;
      }

      id = R.id.statistics_duration;
      TextView statisticsDuration = ViewBindings.findChildViewById(rootView, id);
      if (statisticsDuration == null) {
        break missingId;
      }

      id = R.id.statistics_duration_value;
      TextView statisticsDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsDurationValue == null) {
        break missingId;
      }

      id = R.id.statistics_elevation_gain;
      TextView statisticsElevationGain = ViewBindings.findChildViewById(rootView, id);
      if (statisticsElevationGain == null) {
        break missingId;
      }

      id = R.id.statistics_elevation_gain_value;
      TextView statisticsElevationGainValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsElevationGainValue == null) {
        break missingId;
      }

      id = R.id.statistics_elevation_loss;
      TextView statisticsElevationLoss = ViewBindings.findChildViewById(rootView, id);
      if (statisticsElevationLoss == null) {
        break missingId;
      }

      id = R.id.statistics_elevation_loss_value;
      TextView statisticsElevationLossValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsElevationLossValue == null) {
        break missingId;
      }

      id = R.id.statistics_max_altitude;
      TextView statisticsMaxAltitude = ViewBindings.findChildViewById(rootView, id);
      if (statisticsMaxAltitude == null) {
        break missingId;
      }

      id = R.id.statistics_max_altitude_value;
      TextView statisticsMaxAltitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsMaxAltitudeValue == null) {
        break missingId;
      }

      id = R.id.statistics_max_pace;
      TextView statisticsMaxPace = ViewBindings.findChildViewById(rootView, id);
      if (statisticsMaxPace == null) {
        break missingId;
      }

      id = R.id.statistics_max_pace_value;
      TextView statisticsMaxPaceValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsMaxPaceValue == null) {
        break missingId;
      }

      id = R.id.statistics_max_speed;
      TextView statisticsMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (statisticsMaxSpeed == null) {
        break missingId;
      }

      id = R.id.statistics_max_speed_value;
      TextView statisticsMaxSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsMaxSpeedValue == null) {
        break missingId;
      }

      id = R.id.statistics_min_altitude;
      TextView statisticsMinAltitude = ViewBindings.findChildViewById(rootView, id);
      if (statisticsMinAltitude == null) {
        break missingId;
      }

      id = R.id.statistics_min_altitude_value;
      TextView statisticsMinAltitudeValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsMinAltitudeValue == null) {
        break missingId;
      }

      // The declared type is EditText, so a plain TextView under this id would fail the cast
      // described above.
      id = R.id.statistics_note;
      EditText statisticsNote = ViewBindings.findChildViewById(rootView, id);
      if (statisticsNote == null) {
        break missingId;
      }

      id = R.id.statistics_pause_time;
      TextView statisticsPauseTime = ViewBindings.findChildViewById(rootView, id);
      if (statisticsPauseTime == null) {
        break missingId;
      }

      id = R.id.statistics_pause_time_value;
      TextView statisticsPauseTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (statisticsPauseTimeValue == null) {
        break missingId;
      }

      id = R.id.statistics_title;
      EditText statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast of rootView is not checked
      // until this point, so a root of another class fails here with ClassCastException even
      // though all children were found.
      return new FragmentHistoryStatisticsBinding((ScrollView) rootView, exportButton,
          guideHorizontal, guideVertical, guidelineCenter, guidelineLower, guidelineMiddle,
          guidelineUpper, statisticsAvgPace, statisticsAvgPaceValue, statisticsAvgSpeed,
          statisticsAvgSpeedValue, statisticsCalorie, statisticsCalorieValue, statisticsDistance,
          statisticsDistanceValue, statisticsDuration, statisticsDurationValue,
          statisticsElevationGain, statisticsElevationGainValue, statisticsElevationLoss,
          statisticsElevationLossValue, statisticsMaxAltitude, statisticsMaxAltitudeValue,
          statisticsMaxPace, statisticsMaxPaceValue, statisticsMaxSpeed, statisticsMaxSpeedValue,
          statisticsMinAltitude, statisticsMinAltitudeValue, statisticsNote, statisticsPauseTime,
          statisticsPauseTimeValue, statisticsTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the id cannot be resolved against these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException. For example, if statistics_title is
    // absent, the message ends in id/statistics_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
