/*
 * Binds a history-map layout. inflate loads R.layout.fragment_history_map and passes the root to
 * bind, which finds views by id: a map container, a line chart, a map scale view, a bottom sheet
 * with its open/close image, a FAB container, two floating action buttons and two toggle buttons.
 * A private constructor stores the found views in final fields. Any missing id stops binding with
 * a NullPointerException that names it. The root is a CoordinatorLayout, exposed both through
 * getRoot and through the coordinate field.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.github.zenvilor.bicycle_computer.R;

public final class FragmentHistoryMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton autoPosition;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView bottomViewOpenClose;

  /**
   * Same object as the root: bind casts rootView here instead of looking it up, so coordinate ==
   * getRoot().
   */
  @NonNull
  public final CoordinatorLayout coordinate;

  @NonNull
  public final LinearLayout fabContainer;

  /**
   * Holds only the FragmentContainerView; any fragment it hosts is not part of this binding and
   * must be obtained separately.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final LineChart mapLineChart;

  @NonNull
  public final FloatingActionButton mapSelect;

  @NonNull
  public final MapScaleView scaleView;

  @NonNull
  public final ToggleButton toggleAltitude;

  @NonNull
  public final ToggleButton toggleSpeed;

  private FragmentHistoryMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton autoPosition, @NonNull LinearLayout bottomSheet,
      @NonNull ImageView bottomViewOpenClose, @NonNull CoordinatorLayout coordinate,
      @NonNull LinearLayout fabContainer, @NonNull FragmentContainerView map,
      @NonNull LineChart mapLineChart, @NonNull FloatingActionButton mapSelect,
      @NonNull MapScaleView scaleView, @NonNull ToggleButton toggleAltitude,
      @NonNull ToggleButton toggleSpeed) {
    this.rootView = rootView;
    this.autoPosition = autoPosition;
    this.bottomSheet = bottomSheet;
    this.bottomViewOpenClose = bottomViewOpenClose;
    this.coordinate = coordinate;
    this.fabContainer = fabContainer;
    this.map = map;
    this.mapLineChart = mapLineChart;
    this.mapSelect = mapSelect;
    this.scaleView = scaleView;
    this.toggleAltitude = toggleAltitude;
    this.toggleSpeed = toggleSpeed;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history_map, parent, false);
    // parent is passed to the inflater only so it can build matching layout params. attachToParent
    // true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryMapBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    // Checks follow alphabetical field order, and the first missing view is the one reported. The
    // R.id names mix camelCase and snake_case as they stand, so an id renamed in the layout must
    // be matched here exactly.
    missingId: {
      id = R.id.auto_position;
      FloatingActionButton autoPosition = ViewBindings.findChildViewById(rootView, id);
      if (autoPosition == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_view_open_close;
      ImageView bottomViewOpenClose = ViewBindings.findChildViewById(rootView, id);
      if (bottomViewOpenClose == null) {
        break missingId;
      }

      // A cast, not a lookup: a root other than a CoordinatorLayout throws ClassCastException
      // instead of reaching the missing-id report.
      CoordinatorLayout coordinate = (CoordinatorLayout) rootView;

      id = R.id.fabContainer;
      LinearLayout fabContainer = ViewBindings.findChildViewById(rootView, id);
      if (fabContainer == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapLineChart;
      LineChart mapLineChart = ViewBindings.findChildViewById(rootView, id);
      if (mapLineChart == null) {
        break missingId;
      }

      id = R.id.map_select;
      FloatingActionButton mapSelect = ViewBindings.findChildViewById(rootView, id);
      if (mapSelect == null) {
        break missingId;
      }

      id = R.id.scaleView;
      MapScaleView scaleView = ViewBindings.findChildViewById(rootView, id);
      if (scaleView == null) {
        break missingId;
      }

      id = R.id.toggleAltitude;
      ToggleButton toggleAltitude = ViewBindings.findChildViewById(rootView, id);
      if (toggleAltitude == null) {
        break missingId;
      }

      id = R.id.toggleSpeed;
      ToggleButton toggleSpeed = ViewBindings.findChildViewById(rootView, id);
      if (toggleSpeed == null) {
        break missingId;
      }

      // Every argument is non-null here. rootView is cast again, so rootView and coordinate end up
      // as one object.
      return new FragmentHistoryMapBinding((CoordinatorLayout) rootView, autoPosition, bottomSheet,
          bottomViewOpenClose, coordinate, fabContainer, map, mapLineChart, mapSelect, scaleView,
          toggleAltitude, toggleSpeed);
    }
    // The numeric id is turned into its resource name, so the message shows the id's name rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
