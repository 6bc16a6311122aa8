/*
 * Holds typed references to the views of the fragment_maps layout, whose root is a
 * CoordinatorLayout; they include a fragment container, a line chart, a scale view and eight
 * OutlineTextView children. inflate creates the layout and passes its root to bind. bind resolves
 * each id in sequence and either constructs the binding or throws, naming the first id it could
 * not find. The root is stored twice, as rootView for getRoot and as the public coordinate field,
 * and both point to the same object.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.github.zenvilor.bicycle_computer.R;
import io.github.zenvilor.bicycle_computer.activity.maps.OutlineTextView;

/**
 * Follows the same contract as FragmentHistoryStatisticsBinding: a private constructor, instances
 * only from bind or inflate, and all fields final and non-null once built.
 */
public final class FragmentMapsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as coordinate.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView bottomViewOpenClose;

  /**
   * Not looked up by id. bind casts the root itself into this field, so it is the outer
   * CoordinatorLayout, not a nested one.
   */
  @NonNull
  public final CoordinatorLayout coordinate;

  @NonNull
  public final FloatingActionButton fixPoint;

  /**
   * Holds only the container view. Any fragment placed inside it is not reachable through this
   * binding.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final TextView mapAltitude;

  @NonNull
  public final TextView mapDistance;

  /**
   * Both this chart and scaleView come from library classes, and bind requires the layout to
   * declare exactly those classes under their ids.
   */
  @NonNull
  public final LineChart mapLineChart;

  @NonNull
  public final FloatingActionButton mapSetting;

  @NonNull
  public final FloatingActionButton moveDestination;

  @NonNull
  public final FloatingActionButton routeSelect;

  @NonNull
  public final MapScaleView scaleView;

  /**
   * The eight OutlineTextView fields need views of that project class. A plain TextView under one
   * of these ids would fail the cast in bind.
   */
  @NonNull
  public final OutlineTextView textMapDestinationDistance;

  @NonNull
  public final OutlineTextView textMapDestinationUnit;

  @NonNull
  public final OutlineTextView textMapItem1;

  @NonNull
  public final OutlineTextView textMapItem1Fine;

  @NonNull
  public final OutlineTextView textMapItem1Unit;

  @NonNull
  public final OutlineTextView textMapItem2;

  @NonNull
  public final OutlineTextView textMapItem2Fine;

  @NonNull
  public final OutlineTextView textMapItem2Unit;

  private FragmentMapsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull ImageView bottomViewOpenClose,
      @NonNull CoordinatorLayout coordinate, @NonNull FloatingActionButton fixPoint,
      @NonNull FragmentContainerView map, @NonNull TextView mapAltitude,
      @NonNull TextView mapDistance, @NonNull LineChart mapLineChart,
      @NonNull FloatingActionButton mapSetting, @NonNull FloatingActionButton moveDestination,
      @NonNull FloatingActionButton routeSelect, @NonNull MapScaleView scaleView,
      @NonNull OutlineTextView textMapDestinationDistance,
      @NonNull OutlineTextView textMapDestinationUnit, @NonNull OutlineTextView textMapItem1,
      @NonNull OutlineTextView textMapItem1Fine, @NonNull OutlineTextView textMapItem1Unit,
      @NonNull OutlineTextView textMapItem2, @NonNull OutlineTextView textMapItem2Fine,
      @NonNull OutlineTextView textMapItem2Unit) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.bottomViewOpenClose = bottomViewOpenClose;
    this.coordinate = coordinate;
    this.fixPoint = fixPoint;
    this.map = map;
    this.mapAltitude = mapAltitude;
    this.mapDistance = mapDistance;
    this.mapLineChart = mapLineChart;
    this.mapSetting = mapSetting;
    this.moveDestination = moveDestination;
    this.routeSelect = routeSelect;
    this.scaleView = scaleView;
    this.textMapDestinationDistance = textMapDestinationDistance;
    this.textMapDestinationUnit = textMapDestinationUnit;
    this.textMapItem1 = textMapItem1;
    this.textMapItem1Fine = textMapItem1Fine;
    this.textMapItem1Unit = textMapItem1Unit;
    this.textMapItem2 = textMapItem2;
    this.textMapItem2Fine = textMapItem2Fine;
    this.textMapItem2Unit = textMapItem2Unit;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the other binding, attachToRoot stays false and the root is attached by hand, so bind
   * sees the layout's root. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a CoordinatorLayout, because bind casts it twice: once into coordinate
   * and once for the constructor.
   */
  @NonNull
  public static FragmentMapsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block with the same early exit: a lookup that returns null breaks out with id still
    // set to the resource that failed.
    missingId: {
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

      // id is not assigned here, so it still holds bottom_view_open_close. This cast runs only
      // after the first two lookups succeed, and a wrong root type fails with ClassCastException
      // rather than the missing-view error.
      CoordinatorLayout coordinate = (CoordinatorLayout) rootView;

      id = R.id.fix_point;
      FloatingActionButton fixPoint = ViewBindings.findChildViewById(rootView, id);
      if (fixPoint == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.map_altitude;
      TextView mapAltitude = ViewBindings.findChildViewById(rootView, id);
      if (mapAltitude == null) {
        break missingId;
      }

      id = R.id.map_distance;
      TextView mapDistance = ViewBindings.findChildViewById(rootView, id);
      if (mapDistance == null) {
        break missingId;
      }

      id = R.id.mapLineChart;
      LineChart mapLineChart = ViewBindings.findChildViewById(rootView, id);
      if (mapLineChart == null) {
        break missingId;
      }

      id = R.id.map_setting;
      FloatingActionButton mapSetting = ViewBindings.findChildViewById(rootView, id);
      if (mapSetting == null) {
        break missingId;
      }

      id = R.id.move_destination;
      FloatingActionButton moveDestination = ViewBindings.findChildViewById(rootView, id);
      if (moveDestination == null) {
        break missingId;
      }

      id = R.id.route_select;
      FloatingActionButton routeSelect = ViewBindings.findChildViewById(rootView, id);
      if (routeSelect == null) {
        break missingId;
      }

      id = R.id.scaleView;
      MapScaleView scaleView = ViewBindings.findChildViewById(rootView, id);
      if (scaleView == null) {
        break missingId;
      }

      id = R.id.text_map_destination_distance;
      OutlineTextView textMapDestinationDistance = ViewBindings.findChildViewById(rootView, id);
      if (textMapDestinationDistance == null) {
        break missingId;
      }

      id = R.id.text_map_destination_unit;
      OutlineTextView textMapDestinationUnit = ViewBindings.findChildViewById(rootView, id);
      if (textMapDestinationUnit == null) {
        break missingId;
      }

      id = R.id.text_map_item1;
      OutlineTextView textMapItem1 = ViewBindings.findChildViewById(rootView, id);
      if (textMapItem1 == null) {
        break missingId;
      }

      id = R.id.text_map_item1_fine;
      OutlineTextView textMapItem1Fine = ViewBindings.findChildViewById(rootView, id);
      if (textMapItem1Fine == null) {
        break missingId;
      }

      id = R.id.text_map_item1_unit;
      OutlineTextView textMapItem1Unit = ViewBindings.findChildViewById(rootView, id);
      if (textMapItem1Unit == null) {
        break missingId;
      }

      id = R.id.text_map_item2;
      OutlineTextView textMapItem2 = ViewBindings.findChildViewById(rootView, id);
      if (textMapItem2 == null) {
        break missingId;
      }

      id = R.id.text_map_item2_fine;
      OutlineTextView textMapItem2Fine = ViewBindings.findChildViewById(rootView, id);
      if (textMapItem2Fine == null) {
        break missingId;
      }

      id = R.id.text_map_item2_unit;
      OutlineTextView textMapItem2Unit = ViewBindings.findChildViewById(rootView, id);
      if (textMapItem2Unit == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as coordinate. Both arguments are the same object,
      // and the constructor takes the root first and coordinate fourth.
      return new FragmentMapsBinding((CoordinatorLayout) rootView, bottomSheet, bottomViewOpenClose,
          coordinate, fixPoint, map, mapAltitude, mapDistance, mapLineChart, mapSetting,
          moveDestination, routeSelect, scaleView, textMapDestinationDistance,
          textMapDestinationUnit, textMapItem1, textMapItem1Fine, textMapItem1Unit, textMapItem2,
          textMapItem2Fine, textMapItem2Unit);
    }
    // Reached only through break. id is the first id in lookup order that found nothing; for
    // example, it is R.id.map if the container is absent while the earlier views exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
