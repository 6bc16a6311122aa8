/*
 * Holds typed references to the 25 child views of the help screen layout, which sit under a
 * LinearLayout root. inflate creates the layout and passes its root to bind. bind finds each view
 * by id in the same order as the fields. The binding is built only when all 25 views are present;
 * otherwise a NullPointerException names the first id that is missing. Callers then use getRoot
 * for display and the public fields to fill in or wire up the views.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

public final class ActivityHelpBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and non-null, because bind calls the constructor only after every
   * lookup has succeeded, so users need no null checks.
   */
  @NonNull
  public final ImageView altitudeImage;

  @NonNull
  public final TextView dummy;

  @NonNull
  public final TextView helpContactUs;

  @NonNull
  public final ImageView historyMapImage;

  @NonNull
  public final TextView historyMapTitle;

  @NonNull
  public final TextView historyMapTitleHelp1;

  @NonNull
  public final ImageView imageEmail;

  @NonNull
  public final TextView mapHelp1;

  @NonNull
  public final TextView mapHelp2;

  @NonNull
  public final TextView mapHelp3;

  @NonNull
  public final TextView mapHelp4;

  @NonNull
  public final ImageView mapImage;

  @NonNull
  public final TextView mapTitle;

  @NonNull
  public final TextView menuHelp1;

  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final TextView menuTitle;

  @NonNull
  public final TextView meterHelp1;

  @NonNull
  public final TextView meterHelp2;

  @NonNull
  public final TextView meterTitle;

  @NonNull
  public final TextView otherContent1;

  @NonNull
  public final TextView otherTitle;

  @NonNull
  public final ConstraintLayout settingsLayout;

  @NonNull
  public final ImageView speedMeterImage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so instances come only from bind. The parameters follow the alphabetical field order,
   * and so does the argument list at the return in bind. Many parameters share the TextView or
   * ImageView type, so swapping two of them would still compile but would bind the wrong views.
   */
  private ActivityHelpBinding(@NonNull LinearLayout rootView, @NonNull ImageView altitudeImage,
      @NonNull TextView dummy, @NonNull TextView helpContactUs, @NonNull ImageView historyMapImage,
      @NonNull TextView historyMapTitle, @NonNull TextView historyMapTitleHelp1,
      @NonNull ImageView imageEmail, @NonNull TextView mapHelp1, @NonNull TextView mapHelp2,
      @NonNull TextView mapHelp3, @NonNull TextView mapHelp4, @NonNull ImageView mapImage,
      @NonNull TextView mapTitle, @NonNull TextView menuHelp1, @NonNull ImageView menuImage,
      @NonNull TextView menuTitle, @NonNull TextView meterHelp1, @NonNull TextView meterHelp2,
      @NonNull TextView meterTitle, @NonNull TextView otherContent1, @NonNull TextView otherTitle,
      @NonNull ConstraintLayout settingsLayout, @NonNull ImageView speedMeterImage,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.altitudeImage = altitudeImage;
    this.dummy = dummy;
    this.helpContactUs = helpContactUs;
    this.historyMapImage = historyMapImage;
    this.historyMapTitle = historyMapTitle;
    this.historyMapTitleHelp1 = historyMapTitleHelp1;
    this.imageEmail = imageEmail;
    this.mapHelp1 = mapHelp1;
    this.mapHelp2 = mapHelp2;
    this.mapHelp3 = mapHelp3;
    this.mapHelp4 = mapHelp4;
    this.mapImage = mapImage;
    this.mapTitle = mapTitle;
    this.menuHelp1 = menuHelp1;
    this.menuImage = menuImage;
    this.menuTitle = menuTitle;
    this.meterHelp1 = meterHelp1;
    this.meterHelp2 = meterHelp2;
    this.meterTitle = meterTitle;
    this.otherContent1 = otherContent1;
    this.otherTitle = otherTitle;
    this.settingsLayout = settingsLayout;
    this.speedMeterImage = speedMeterImage;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; when attachToParent is true the root is added by hand
    // afterwards, so parent must not be null in that case, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Each lookup stores its id before the search, so a break leaves id pointing at the view that
    // failed. Because the checks run in field order, if both map_help2 and toolbar are absent,
    // only map_help2 is reported.
    missingId: {
      id = R.id.altitude_image;
      ImageView altitudeImage = ViewBindings.findChildViewById(rootView, id);
      if (altitudeImage == null) {
        break missingId;
      }

      id = R.id.dummy;
      TextView dummy = ViewBindings.findChildViewById(rootView, id);
      if (dummy == null) {
        break missingId;
      }

      id = R.id.help_contact_us;
      TextView helpContactUs = ViewBindings.findChildViewById(rootView, id);
      if (helpContactUs == null) {
        break missingId;
      }

      id = R.id.history_map_image;
      ImageView historyMapImage = ViewBindings.findChildViewById(rootView, id);
      if (historyMapImage == null) {
        break missingId;
      }

      id = R.id.history_map_title;
      TextView historyMapTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyMapTitle == null) {
        break missingId;
      }

      id = R.id.history_map_title_help1;
      TextView historyMapTitleHelp1 = ViewBindings.findChildViewById(rootView, id);
      if (historyMapTitleHelp1 == null) {
        break missingId;
      }

      id = R.id.image_email;
      ImageView imageEmail = ViewBindings.findChildViewById(rootView, id);
      if (imageEmail == null) {
        break missingId;
      }

      id = R.id.map_help1;
      TextView mapHelp1 = ViewBindings.findChildViewById(rootView, id);
      if (mapHelp1 == null) {
        break missingId;
      }

      id = R.id.map_help2;
      TextView mapHelp2 = ViewBindings.findChildViewById(rootView, id);
      if (mapHelp2 == null) {
        break missingId;
      }

      id = R.id.map_help3;
      TextView mapHelp3 = ViewBindings.findChildViewById(rootView, id);
      if (mapHelp3 == null) {
        break missingId;
      }

      id = R.id.map_help4;
      TextView mapHelp4 = ViewBindings.findChildViewById(rootView, id);
      if (mapHelp4 == null) {
        break missingId;
      }

      id = R.id.map_image;
      ImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.map_title;
      TextView mapTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapTitle == null) {
        break missingId;
      }

      id = R.id.menu_help1;
      TextView menuHelp1 = ViewBindings.findChildViewById(rootView, id);
      if (menuHelp1 == null) {
        break missingId;
      }

      id = R.id.menu_image;
      ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = R.id.menu_title;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.meter_help1;
      TextView meterHelp1 = ViewBindings.findChildViewById(rootView, id);
      if (meterHelp1 == null) {
        break missingId;
      }

      id = R.id.meter_help2;
      TextView meterHelp2 = ViewBindings.findChildViewById(rootView, id);
      if (meterHelp2 == null) {
        break missingId;
      }

      id = R.id.meter_title;
      TextView meterTitle = ViewBindings.findChildViewById(rootView, id);
      if (meterTitle == null) {
        break missingId;
      }

      id = R.id.other_content1;
      TextView otherContent1 = ViewBindings.findChildViewById(rootView, id);
      if (otherContent1 == null) {
        break missingId;
      }

      id = R.id.other_title;
      TextView otherTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherTitle == null) {
        break missingId;
      }

      // settings_layout, toolbar and toolbar_title share their id names with the backup screen;
      // findChildViewById searches only inside this rootView, so only views from this inflated
      // layout are matched.
      id = R.id.settings_layout;
      ConstraintLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.speed_meter_image;
      ImageView speedMeterImage = ViewBindings.findChildViewById(rootView, id);
      if (speedMeterImage == null) {
        break missingId;
      }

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

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException here, after every lookup has already succeeded.
      return new ActivityHelpBinding((LinearLayout) rootView, altitudeImage, dummy, helpContactUs,
          historyMapImage, historyMapTitle, historyMapTitleHelp1, imageEmail, mapHelp1, mapHelp2,
          mapHelp3, mapHelp4, mapImage, mapTitle, menuHelp1, menuImage, menuTitle, meterHelp1,
          meterHelp2, meterTitle, otherContent1, otherTitle, settingsLayout, speedMeterImage,
          toolbar, toolbarTitle);
    }
    // getResourceName turns the numeric id left by the failed lookup into a readable name of the
    // form package:id/entry, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
