/*
 * Binds the popup_map_setting layout: a LinearLayout root holding a GPX file name TextView and
 * nine image views for map type, orientation, auto-centre, opening a file and clearing the route.
 * inflate inflates the layout, attaches it only on request, and hands the root to bind. bind
 * checks all ten children by ID in a fixed order and builds the binding only when every one is
 * present; the first missing one stops the search and is reported by its resource name in a
 * NullPointerException. Fields are final, so each binding stays tied to the view tree it was built
 * from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

public final class PopupMapSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gpxFileName;

  @NonNull
  public final ImageView imageAutoCenter;

  @NonNull
  public final ImageView imageFileOpen;

  @NonNull
  public final ImageView imageHeadingUp;

  /**
   * The same ID names as in the history map selector are looked up here, but only inside this
   * popup's own root view.
   */
  @NonNull
  public final ImageView imageNightMap;

  @NonNull
  public final ImageView imageNormalMap;

  @NonNull
  public final ImageView imageNorthUp;

  @NonNull
  public final ImageView imageRouteClear;

  @NonNull
  public final ImageView imageSatelliteMap;

  @NonNull
  public final ImageView imageTerrainMap;

  private PopupMapSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView gpxFileName,
      @NonNull ImageView imageAutoCenter, @NonNull ImageView imageFileOpen,
      @NonNull ImageView imageHeadingUp, @NonNull ImageView imageNightMap,
      @NonNull ImageView imageNormalMap, @NonNull ImageView imageNorthUp,
      @NonNull ImageView imageRouteClear, @NonNull ImageView imageSatelliteMap,
      @NonNull ImageView imageTerrainMap) {
    this.rootView = rootView;
    this.gpxFileName = gpxFileName;
    this.imageAutoCenter = imageAutoCenter;
    this.imageFileOpen = imageFileOpen;
    this.imageHeadingUp = imageHeadingUp;
    this.imageNightMap = imageNightMap;
    this.imageNormalMap = imageNormalMap;
    this.imageNorthUp = imageNorthUp;
    this.imageRouteClear = imageRouteClear;
    this.imageSatelliteMap = imageSatelliteMap;
    this.imageTerrainMap = imageTerrainMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMapSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMapSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the popup's LinearLayout as the returned view, while a given parent
    // still supplies its layout params.
    View root = inflater.inflate(R.layout.popup_map_setting, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMapSettingBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its ID for the error below.
    int id;
    // Ten lookups share one id variable; each overwrites it before searching, so on a break it
    // names the view just found missing.
    missingId: {
      // The TextView is checked first, so its ID is reported when several children are missing at
      // once.
      id = R.id.gpx_file_name;
      TextView gpxFileName = ViewBindings.findChildViewById(rootView, id);
      if (gpxFileName == null) {
        break missingId;
      }

      id = R.id.image_auto_center;
      ImageView imageAutoCenter = ViewBindings.findChildViewById(rootView, id);
      if (imageAutoCenter == null) {
        break missingId;
      }

      id = R.id.image_file_open;
      ImageView imageFileOpen = ViewBindings.findChildViewById(rootView, id);
      if (imageFileOpen == null) {
        break missingId;
      }

      id = R.id.image_heading_up;
      ImageView imageHeadingUp = ViewBindings.findChildViewById(rootView, id);
      if (imageHeadingUp == null) {
        break missingId;
      }

      id = R.id.image_night_map;
      ImageView imageNightMap = ViewBindings.findChildViewById(rootView, id);
      if (imageNightMap == null) {
        break missingId;
      }

      id = R.id.image_normal_map;
      ImageView imageNormalMap = ViewBindings.findChildViewById(rootView, id);
      if (imageNormalMap == null) {
        break missingId;
      }

      id = R.id.image_north_up;
      ImageView imageNorthUp = ViewBindings.findChildViewById(rootView, id);
      if (imageNorthUp == null) {
        break missingId;
      }

      id = R.id.image_route_clear;
      ImageView imageRouteClear = ViewBindings.findChildViewById(rootView, id);
      if (imageRouteClear == null) {
        break missingId;
      }

      id = R.id.image_satellite_map;
      ImageView imageSatelliteMap = ViewBindings.findChildViewById(rootView, id);
      if (imageSatelliteMap == null) {
        break missingId;
      }

      // Last of the ten checks; passing it means every field below will be non-null.
      id = R.id.image_terrain_map;
      ImageView imageTerrainMap = ViewBindings.findChildViewById(rootView, id);
      if (imageTerrainMap == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a non-LinearLayout root fails here,
      // not during the lookups.
      return new PopupMapSettingBinding((LinearLayout) rootView, gpxFileName, imageAutoCenter,
          imageFileOpen, imageHeadingUp, imageNightMap, imageNormalMap, imageNorthUp,
          imageRouteClear, imageSatelliteMap, imageTerrainMap);
    }
    // getResourceName gives a package:id/name string, for example ending in id/image_route_clear
    // if that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
