/*
 * Binds the settings screen layout to typed fields so callers can reach its views directly. The
 * path starts at one of the two inflate methods, which turn R.layout.activity_settings into a view
 * tree and pass its root to bind. bind looks up 70 required child views by resource id, in a fixed
 * order, and hands them with the root to the private constructor. If any lookup returns null, bind
 * stops at that id and throws a NullPointerException naming it. A finished binding never changes,
 * because every field is final and set only in the constructor.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

/**
 * Built only through bind, because the constructor is private, so no instance can exist with any
 * view missing. It is not the owner of the views; it holds references into a tree that the
 * inflater or the caller created.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot, and it is the same view that was passed to bind, cast to LinearLayout.
   * The casting happens only after all 70 lookups succeed, so a root of another type fails with a
   * ClassCastException, not the missing-view error.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView autoPauseDescription;

  /**
   * The Switch views sit next to their title and description TextViews in the layout. This class
   * only exposes them; any checked-state listener or initial value has to be set by the code that
   * holds the binding.
   */
  @NonNull
  public final Switch autoPauseSwitch;

  @NonNull
  public final TextView autoPauseTitle;

  @NonNull
  public final TextView batteryCaution;

  @NonNull
  public final TextView batteryOptimization;

  @NonNull
  public final ImageView batteryOptimizationImage;

  @NonNull
  public final ImageView batteryOptimizationWarningImage;

  @NonNull
  public final TextView batterySaver;

  @NonNull
  public final ImageView batterySaverImage;

  @NonNull
  public final ImageView batterySaverWarningImage;

  @NonNull
  public final TextView batterySettings;

  @NonNull
  public final TextView clockSecond;

  @NonNull
  public final TextView darkModeDescription;

  @NonNull
  public final Switch darkModeSwitch;

  @NonNull
  public final TextView darkModeTitle;

  @NonNull
  public final TextView deleteShortLog;

  @NonNull
  public final TextView deleteShortLogDescription;

  @NonNull
  public final Switch deleteShortLogSwitch;

  @NonNull
  public final TextView destinationDescription;

  @NonNull
  public final Switch destinationSwitch;

  @NonNull
  public final TextView destinationTitle;

  @NonNull
  public final TextView generalSettings;

  @NonNull
  public final ImageView imageItem1Help;

  @NonNull
  public final ImageView imageItem2Help;

  @NonNull
  public final TextView languageTitle;

  /**
   * Each layout* field is a ConstraintLayout that bind found under the matching layout_* id.
   * Callers can reach a whole settings row through it, for example to set a click handler on the
   * row or hide it, instead of on its text alone.
   */
  @NonNull
  public final ConstraintLayout layoutAutoPause;

  @NonNull
  public final ConstraintLayout layoutBatteryOptimization;

  @NonNull
  public final ConstraintLayout layoutBatterySaver;

  @NonNull
  public final ConstraintLayout layoutClock;

  @NonNull
  public final ConstraintLayout layoutDarkMode;

  @NonNull
  public final ConstraintLayout layoutDestinationOn;

  /**
   * layoutDummy is looked up and checked like every other field, so the layout must still contain
   * layout_dummy or bind throws.
   */
  @NonNull
  public final ConstraintLayout layoutDummy;

  @NonNull
  public final ConstraintLayout layoutLanguage;

  @NonNull
  public final ConstraintLayout layoutMapAnimation;

  @NonNull
  public final ConstraintLayout layoutMapItem1;

  @NonNull
  public final ConstraintLayout layoutMapItem2;

  @NonNull
  public final ConstraintLayout layoutMaxSpeed;

  @NonNull
  public final ConstraintLayout layoutMeterType;

  @NonNull
  public final ConstraintLayout layoutOdo;

  @NonNull
  public final ConstraintLayout layoutScreenOn;

  @NonNull
  public final ConstraintLayout layoutShortLog;

  @NonNull
  public final ConstraintLayout layoutUnit;

  @NonNull
  public final ConstraintLayout layoutUserWeight;

  @NonNull
  public final TextView mapAnimationDescription;

  @NonNull
  public final Switch mapAnimationSwitch;

  @NonNull
  public final TextView mapAnimationTitle;

  @NonNull
  public final TextView mapItem1Description;

  @NonNull
  public final TextView mapItem1Title;

  @NonNull
  public final TextView mapItem2Description;

  @NonNull
  public final TextView mapItem2Title;

  @NonNull
  public final TextView mapSettings;

  @NonNull
  public final TextView maxSpeedTitle;

  @NonNull
  public final TextView meterSettings;

  @NonNull
  public final TextView meterTypeTitle;

  @NonNull
  public final TextView odoTitle;

  @NonNull
  public final TextView odoValue;

  @NonNull
  public final TextView screenDescription;

  @NonNull
  public final Switch screenSwitch;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final TextView setLanguage;

  @NonNull
  public final TextView setMeterType;

  @NonNull
  public final TextView setUnit;

  /**
   * The two Spinner fields are returned without an adapter or selection from this class. Whoever
   * uses the binding sets those up after bind returns.
   */
  @NonNull
  public final Spinner spinnerClock;

  @NonNull
  public final Spinner spinnerMaxSpeed;

  /**
   * Typed as the AndroidX Toolbar from the appcompat widget package, not the platform
   * android.widget.Toolbar. The view under R.id.toolbar therefore has to be that class, or the
   * assignment fails.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView unitTitle;

  @NonNull
  public final TextView userData;

  @NonNull
  public final TextView weightTitle;

  @NonNull
  public final TextView weightValue;

  /**
   * Only stores its arguments, and bind is its only caller in this file. The parameter order
   * matches the field order and the order of the lookups in bind. Keep all three in step when a
   * view is added or removed, since many neighbouring parameters share a type and a swap would
   * still compile.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView autoPauseDescription, @NonNull Switch autoPauseSwitch,
      @NonNull TextView autoPauseTitle, @NonNull TextView batteryCaution,
      @NonNull TextView batteryOptimization, @NonNull ImageView batteryOptimizationImage,
      @NonNull ImageView batteryOptimizationWarningImage, @NonNull TextView batterySaver,
      @NonNull ImageView batterySaverImage, @NonNull ImageView batterySaverWarningImage,
      @NonNull TextView batterySettings, @NonNull TextView clockSecond,
      @NonNull TextView darkModeDescription, @NonNull Switch darkModeSwitch,
      @NonNull TextView darkModeTitle, @NonNull TextView deleteShortLog,
      @NonNull TextView deleteShortLogDescription, @NonNull Switch deleteShortLogSwitch,
      @NonNull TextView destinationDescription, @NonNull Switch destinationSwitch,
      @NonNull TextView destinationTitle, @NonNull TextView generalSettings,
      @NonNull ImageView imageItem1Help, @NonNull ImageView imageItem2Help,
      @NonNull TextView languageTitle, @NonNull ConstraintLayout layoutAutoPause,
      @NonNull ConstraintLayout layoutBatteryOptimization,
      @NonNull ConstraintLayout layoutBatterySaver, @NonNull ConstraintLayout layoutClock,
      @NonNull ConstraintLayout layoutDarkMode, @NonNull ConstraintLayout layoutDestinationOn,
      @NonNull ConstraintLayout layoutDummy, @NonNull ConstraintLayout layoutLanguage,
      @NonNull ConstraintLayout layoutMapAnimation, @NonNull ConstraintLayout layoutMapItem1,
      @NonNull ConstraintLayout layoutMapItem2, @NonNull ConstraintLayout layoutMaxSpeed,
      @NonNull ConstraintLayout layoutMeterType, @NonNull ConstraintLayout layoutOdo,
      @NonNull ConstraintLayout layoutScreenOn, @NonNull ConstraintLayout layoutShortLog,
      @NonNull ConstraintLayout layoutUnit, @NonNull ConstraintLayout layoutUserWeight,
      @NonNull TextView mapAnimationDescription, @NonNull Switch mapAnimationSwitch,
      @NonNull TextView mapAnimationTitle, @NonNull TextView mapItem1Description,
      @NonNull TextView mapItem1Title, @NonNull TextView mapItem2Description,
      @NonNull TextView mapItem2Title, @NonNull TextView mapSettings,
      @NonNull TextView maxSpeedTitle, @NonNull TextView meterSettings,
      @NonNull TextView meterTypeTitle, @NonNull TextView odoTitle, @NonNull TextView odoValue,
      @NonNull TextView screenDescription, @NonNull Switch screenSwitch,
      @NonNull TextView screenTitle, @NonNull TextView setLanguage, @NonNull TextView setMeterType,
      @NonNull TextView setUnit, @NonNull Spinner spinnerClock, @NonNull Spinner spinnerMaxSpeed,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull TextView unitTitle,
      @NonNull TextView userData, @NonNull TextView weightTitle, @NonNull TextView weightValue) {
    this.rootView = rootView;
    this.autoPauseDescription = autoPauseDescription;
    this.autoPauseSwitch = autoPauseSwitch;
    this.autoPauseTitle = autoPauseTitle;
    this.batteryCaution = batteryCaution;
    this.batteryOptimization = batteryOptimization;
    this.batteryOptimizationImage = batteryOptimizationImage;
    this.batteryOptimizationWarningImage = batteryOptimizationWarningImage;
    this.batterySaver = batterySaver;
    this.batterySaverImage = batterySaverImage;
    this.batterySaverWarningImage = batterySaverWarningImage;
    this.batterySettings = batterySettings;
    this.clockSecond = clockSecond;
    this.darkModeDescription = darkModeDescription;
    this.darkModeSwitch = darkModeSwitch;
    this.darkModeTitle = darkModeTitle;
    this.deleteShortLog = deleteShortLog;
    this.deleteShortLogDescription = deleteShortLogDescription;
    this.deleteShortLogSwitch = deleteShortLogSwitch;
    this.destinationDescription = destinationDescription;
    this.destinationSwitch = destinationSwitch;
    this.destinationTitle = destinationTitle;
    this.generalSettings = generalSettings;
    this.imageItem1Help = imageItem1Help;
    this.imageItem2Help = imageItem2Help;
    this.languageTitle = languageTitle;
    this.layoutAutoPause = layoutAutoPause;
    this.layoutBatteryOptimization = layoutBatteryOptimization;
    this.layoutBatterySaver = layoutBatterySaver;
    this.layoutClock = layoutClock;
    this.layoutDarkMode = layoutDarkMode;
    this.layoutDestinationOn = layoutDestinationOn;
    this.layoutDummy = layoutDummy;
    this.layoutLanguage = layoutLanguage;
    this.layoutMapAnimation = layoutMapAnimation;
    this.layoutMapItem1 = layoutMapItem1;
    this.layoutMapItem2 = layoutMapItem2;
    this.layoutMaxSpeed = layoutMaxSpeed;
    this.layoutMeterType = layoutMeterType;
    this.layoutOdo = layoutOdo;
    this.layoutScreenOn = layoutScreenOn;
    this.layoutShortLog = layoutShortLog;
    this.layoutUnit = layoutUnit;
    this.layoutUserWeight = layoutUserWeight;
    this.mapAnimationDescription = mapAnimationDescription;
    this.mapAnimationSwitch = mapAnimationSwitch;
    this.mapAnimationTitle = mapAnimationTitle;
    this.mapItem1Description = mapItem1Description;
    this.mapItem1Title = mapItem1Title;
    this.mapItem2Description = mapItem2Description;
    this.mapItem2Title = mapItem2Title;
    this.mapSettings = mapSettings;
    this.maxSpeedTitle = maxSpeedTitle;
    this.meterSettings = meterSettings;
    this.meterTypeTitle = meterTypeTitle;
    this.odoTitle = odoTitle;
    this.odoValue = odoValue;
    this.screenDescription = screenDescription;
    this.screenSwitch = screenSwitch;
    this.screenTitle = screenTitle;
    this.setLanguage = setLanguage;
    this.setMeterType = setMeterType;
    this.setUnit = setUnit;
    this.spinnerClock = spinnerClock;
    this.spinnerMaxSpeed = spinnerMaxSpeed;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.unitTitle = unitTitle;
    this.userData = userData;
    this.weightTitle = weightTitle;
    this.weightValue = weightValue;
  }

  /**
   * Implements ViewBinding and narrows the return type to LinearLayout. Callers can then pass the
   * result straight to setContentView or add it to a parent without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attachment. The root then gets no layout params
   * from a parent, and the caller has to attach it, for example through
   * setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one call. When attachToParent is true, parent has to be non-null,
   * because it is used for addView without a check.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. A non-null
    // parent is still used to build layout params for the root, while the explicit addView below
    // does the attaching. bind then runs on the detached or attached root, and the result is the
    // same in both cases.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // The view is added only after inflation has finished, so the parent gets a full root. If bind
    // then throws on a missing view, the root stays added to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, not only one made by inflate, so it can wrap a
   * view that an activity or another inflater already built. It checks all 70 required views in
   * order before building the binding. It returns a fully filled binding or throws, and it never
   * returns a partly filled one.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last id tried when a break jumps
    // past the block. That is how the error path knows which view was missing.
    int id;
    // A labeled block used as a single exit for failure. Each null check does break missingId,
    // which skips the constructor call and lands on the error code after the block. The String
    // variable named missingId further down is separate from this label, because Java keeps labels
    // and variables in different namespaces.
    missingId: {
      // Each step sets id before the lookup, never after. If a lookup fails, id names the view
      // that failed. Moving the assignment below the null check would make the error report the
      // previous id.
      id = R.id.auto_pause_description;
      // ViewBindings.findChildViewById searches the views under rootView for the id and returns
      // null when none matches. The result is cast to the declared type of the local variable. A
      // view with the right id but a different class would throw ClassCastException here, not the
      // missing-view error.
      TextView autoPauseDescription = ViewBindings.findChildViewById(rootView, id);
      if (autoPauseDescription == null) {
        break missingId;
      }

      id = R.id.auto_pause_switch;
      Switch autoPauseSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoPauseSwitch == null) {
        break missingId;
      }

      id = R.id.auto_pause_title;
      TextView autoPauseTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoPauseTitle == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of the id names, and the first null one ends the method.
      // For example, if both battery_caution and dark_mode_title were absent, only battery_caution
      // would be reported, because its check at this step comes first.
      id = R.id.battery_caution;
      TextView batteryCaution = ViewBindings.findChildViewById(rootView, id);
      if (batteryCaution == null) {
        break missingId;
      }

      id = R.id.battery_optimization;
      TextView batteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimization == null) {
        break missingId;
      }

      id = R.id.battery_optimization_image;
      ImageView batteryOptimizationImage = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizationImage == null) {
        break missingId;
      }

      id = R.id.battery_optimization_warning_image;
      ImageView batteryOptimizationWarningImage = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimizationWarningImage == null) {
        break missingId;
      }

      id = R.id.battery_saver;
      TextView batterySaver = ViewBindings.findChildViewById(rootView, id);
      if (batterySaver == null) {
        break missingId;
      }

      id = R.id.battery_saver_image;
      ImageView batterySaverImage = ViewBindings.findChildViewById(rootView, id);
      if (batterySaverImage == null) {
        break missingId;
      }

      id = R.id.battery_saver_warning_image;
      ImageView batterySaverWarningImage = ViewBindings.findChildViewById(rootView, id);
      if (batterySaverWarningImage == null) {
        break missingId;
      }

      id = R.id.battery_settings;
      TextView batterySettings = ViewBindings.findChildViewById(rootView, id);
      if (batterySettings == null) {
        break missingId;
      }

      id = R.id.clock_second;
      TextView clockSecond = ViewBindings.findChildViewById(rootView, id);
      if (clockSecond == null) {
        break missingId;
      }

      id = R.id.dark_mode_description;
      TextView darkModeDescription = ViewBindings.findChildViewById(rootView, id);
      if (darkModeDescription == null) {
        break missingId;
      }

      id = R.id.dark_mode_switch;
      Switch darkModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      id = R.id.dark_mode_title;
      TextView darkModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (darkModeTitle == null) {
        break missingId;
      }

      id = R.id.delete_short_log;
      TextView deleteShortLog = ViewBindings.findChildViewById(rootView, id);
      if (deleteShortLog == null) {
        break missingId;
      }

      id = R.id.delete_short_log_description;
      TextView deleteShortLogDescription = ViewBindings.findChildViewById(rootView, id);
      if (deleteShortLogDescription == null) {
        break missingId;
      }

      id = R.id.delete_short_log_switch;
      Switch deleteShortLogSwitch = ViewBindings.findChildViewById(rootView, id);
      if (deleteShortLogSwitch == null) {
        break missingId;
      }

      id = R.id.destination_description;
      TextView destinationDescription = ViewBindings.findChildViewById(rootView, id);
      if (destinationDescription == null) {
        break missingId;
      }

      id = R.id.destination_switch;
      Switch destinationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (destinationSwitch == null) {
        break missingId;
      }

      id = R.id.destination_title;
      TextView destinationTitle = ViewBindings.findChildViewById(rootView, id);
      if (destinationTitle == null) {
        break missingId;
      }

      id = R.id.general_settings;
      TextView generalSettings = ViewBindings.findChildViewById(rootView, id);
      if (generalSettings == null) {
        break missingId;
      }

      id = R.id.image_item1_help;
      ImageView imageItem1Help = ViewBindings.findChildViewById(rootView, id);
      if (imageItem1Help == null) {
        break missingId;
      }

      id = R.id.image_item2_help;
      ImageView imageItem2Help = ViewBindings.findChildViewById(rootView, id);
      if (imageItem2Help == null) {
        break missingId;
      }

      id = R.id.language_title;
      TextView languageTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageTitle == null) {
        break missingId;
      }

      // The ConstraintLayout row containers are required like the leaf views inside them. If a row
      // is removed from the layout, this lookup fails even when its title and switch would
      // otherwise be found.
      id = R.id.layout_auto_pause;
      ConstraintLayout layoutAutoPause = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoPause == null) {
        break missingId;
      }

      id = R.id.layout_battery_optimization;
      ConstraintLayout layoutBatteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (layoutBatteryOptimization == null) {
        break missingId;
      }

      id = R.id.layout_battery_saver;
      ConstraintLayout layoutBatterySaver = ViewBindings.findChildViewById(rootView, id);
      if (layoutBatterySaver == null) {
        break missingId;
      }

      id = R.id.layout_clock;
      ConstraintLayout layoutClock = ViewBindings.findChildViewById(rootView, id);
      if (layoutClock == null) {
        break missingId;
      }

      id = R.id.layout_dark_mode;
      ConstraintLayout layoutDarkMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutDarkMode == null) {
        break missingId;
      }

      id = R.id.layout_destination_on;
      ConstraintLayout layoutDestinationOn = ViewBindings.findChildViewById(rootView, id);
      if (layoutDestinationOn == null) {
        break missingId;
      }

      // Not treated as optional. If layout_dummy is taken out of the layout, every bind fails at
      // this step with the id layout_dummy in the message.
      id = R.id.layout_dummy;
      ConstraintLayout layoutDummy = ViewBindings.findChildViewById(rootView, id);
      if (layoutDummy == null) {
        break missingId;
      }

      id = R.id.layout_language;
      ConstraintLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layout_map_animation;
      ConstraintLayout layoutMapAnimation = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapAnimation == null) {
        break missingId;
      }

      id = R.id.layout_map_item1;
      ConstraintLayout layoutMapItem1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapItem1 == null) {
        break missingId;
      }

      id = R.id.layout_map_item2;
      ConstraintLayout layoutMapItem2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMapItem2 == null) {
        break missingId;
      }

      id = R.id.layout_max_speed;
      ConstraintLayout layoutMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaxSpeed == null) {
        break missingId;
      }

      id = R.id.layout_meter_type;
      ConstraintLayout layoutMeterType = ViewBindings.findChildViewById(rootView, id);
      if (layoutMeterType == null) {
        break missingId;
      }

      id = R.id.layout_odo;
      ConstraintLayout layoutOdo = ViewBindings.findChildViewById(rootView, id);
      if (layoutOdo == null) {
        break missingId;
      }

      id = R.id.layout_screen_on;
      ConstraintLayout layoutScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (layoutScreenOn == null) {
        break missingId;
      }

      id = R.id.layout_short_log;
      ConstraintLayout layoutShortLog = ViewBindings.findChildViewById(rootView, id);
      if (layoutShortLog == null) {
        break missingId;
      }

      id = R.id.layout_unit;
      ConstraintLayout layoutUnit = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnit == null) {
        break missingId;
      }

      id = R.id.layout_user_weight;
      ConstraintLayout layoutUserWeight = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserWeight == null) {
        break missingId;
      }

      id = R.id.map_animation_description;
      TextView mapAnimationDescription = ViewBindings.findChildViewById(rootView, id);
      if (mapAnimationDescription == null) {
        break missingId;
      }

      id = R.id.map_animation_switch;
      Switch mapAnimationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (mapAnimationSwitch == null) {
        break missingId;
      }

      id = R.id.map_animation_title;
      TextView mapAnimationTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapAnimationTitle == null) {
        break missingId;
      }

      id = R.id.map_item1_description;
      TextView mapItem1Description = ViewBindings.findChildViewById(rootView, id);
      if (mapItem1Description == null) {
        break missingId;
      }

      id = R.id.map_item1_title;
      TextView mapItem1Title = ViewBindings.findChildViewById(rootView, id);
      if (mapItem1Title == null) {
        break missingId;
      }

      id = R.id.map_item2_description;
      TextView mapItem2Description = ViewBindings.findChildViewById(rootView, id);
      if (mapItem2Description == null) {
        break missingId;
      }

      id = R.id.map_item2_title;
      TextView mapItem2Title = ViewBindings.findChildViewById(rootView, id);
      if (mapItem2Title == null) {
        break missingId;
      }

      id = R.id.map_settings;
      TextView mapSettings = ViewBindings.findChildViewById(rootView, id);
      if (mapSettings == null) {
        break missingId;
      }

      id = R.id.max_speed_title;
      TextView maxSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTitle == null) {
        break missingId;
      }

      id = R.id.meter_settings;
      TextView meterSettings = ViewBindings.findChildViewById(rootView, id);
      if (meterSettings == null) {
        break missingId;
      }

      id = R.id.meter_type_title;
      TextView meterTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (meterTypeTitle == null) {
        break missingId;
      }

      id = R.id.odo_title;
      TextView odoTitle = ViewBindings.findChildViewById(rootView, id);
      if (odoTitle == null) {
        break missingId;
      }

      id = R.id.odo_value;
      TextView odoValue = ViewBindings.findChildViewById(rootView, id);
      if (odoValue == null) {
        break missingId;
      }

      id = R.id.screen_description;
      TextView screenDescription = ViewBindings.findChildViewById(rootView, id);
      if (screenDescription == null) {
        break missingId;
      }

      id = R.id.screen_switch;
      Switch screenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (screenSwitch == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.set_language;
      TextView setLanguage = ViewBindings.findChildViewById(rootView, id);
      if (setLanguage == null) {
        break missingId;
      }

      id = R.id.set_meter_type;
      TextView setMeterType = ViewBindings.findChildViewById(rootView, id);
      if (setMeterType == null) {
        break missingId;
      }

      id = R.id.set_unit;
      TextView setUnit = ViewBindings.findChildViewById(rootView, id);
      if (setUnit == null) {
        break missingId;
      }

      // The spinner lookups expect an android.widget.Spinner. An AppCompat or other subclass of
      // Spinner would also pass the cast.
      id = R.id.spinner_clock;
      Spinner spinnerClock = ViewBindings.findChildViewById(rootView, id);
      if (spinnerClock == null) {
        break missingId;
      }

      id = R.id.spinner_max_speed;
      Spinner spinnerMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMaxSpeed == null) {
        break missingId;
      }

      // Found like any other child. The root itself is never matched, so the toolbar has to sit
      // below the LinearLayout root, not be the root.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.unit_title;
      TextView unitTitle = ViewBindings.findChildViewById(rootView, id);
      if (unitTitle == null) {
        break missingId;
      }

      id = R.id.user_data;
      TextView userData = ViewBindings.findChildViewById(rootView, id);
      if (userData == null) {
        break missingId;
      }

      id = R.id.weight_title;
      TextView weightTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightTitle == null) {
        break missingId;
      }

      // Last of the 70 checks. Reaching the return below means every id was found, so no
      // constructor argument is null, as the @NonNull fields require.
      id = R.id.weight_value;
      TextView weightValue = ViewBindings.findChildViewById(rootView, id);
      if (weightValue == null) {
        break missingId;
      }

      // Passes the locals in the same order as the constructor parameters. The cast to
      // LinearLayout is the only check on the root's type, and it runs only on this success path.
      return new ActivitySettingsBinding((LinearLayout) rootView, autoPauseDescription,
          autoPauseSwitch, autoPauseTitle, batteryCaution, batteryOptimization,
          batteryOptimizationImage, batteryOptimizationWarningImage, batterySaver,
          batterySaverImage, batterySaverWarningImage, batterySettings, clockSecond,
          darkModeDescription, darkModeSwitch, darkModeTitle, deleteShortLog,
          deleteShortLogDescription, deleteShortLogSwitch, destinationDescription,
          destinationSwitch, destinationTitle, generalSettings, imageItem1Help, imageItem2Help,
          languageTitle, layoutAutoPause, layoutBatteryOptimization, layoutBatterySaver, layoutClock,
          layoutDarkMode, layoutDestinationOn, layoutDummy, layoutLanguage, layoutMapAnimation,
          layoutMapItem1, layoutMapItem2, layoutMaxSpeed, layoutMeterType, layoutOdo,
          layoutScreenOn, layoutShortLog, layoutUnit, layoutUserWeight, mapAnimationDescription,
          mapAnimationSwitch, mapAnimationTitle, mapItem1Description, mapItem1Title,
          mapItem2Description, mapItem2Title, mapSettings, maxSpeedTitle, meterSettings,
          meterTypeTitle, odoTitle, odoValue, screenDescription, screenSwitch, screenTitle,
          setLanguage, setMeterType, setUnit, spinnerClock, spinnerMaxSpeed, toolbar, toolbarTitle,
          unitTitle, userData, weightTitle, weightValue);
    }
    // Reached only through a break from the block above, with id still holding the failed lookup.
    // getResourceName turns it into the full package:type/entry form. For example, a missing
    // weight_value gives <package>:id/weight_value. If the id were not a known resource, this call
    // would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException so the caller gets an unchecked failure carrying the missing id's
    // name. For example, the message reads "Missing required view with ID:
    // <package>:id/weight_value". Code that catches it gets no binding and has to treat the layout
    // as unusable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
