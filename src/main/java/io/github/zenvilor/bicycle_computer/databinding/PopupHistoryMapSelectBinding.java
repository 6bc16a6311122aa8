/*
 * Binds the popup_history_map_select layout: a LinearLayout root with four image views for night,
 * normal, satellite and terrain map. inflate inflates the layout, attaches it only if asked, and
 * passes the root to bind. bind checks the four images in a fixed order and, only when all are
 * present, builds the binding with the root cast to LinearLayout. If any is absent it throws a
 * NullPointerException naming the first missing ID, so callers never get a binding with an unset
 * field.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

public final class PopupHistoryMapSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageNightMap;

  @NonNull
  public final ImageView imageNormalMap;

  @NonNull
  public final ImageView imageSatelliteMap;

  @NonNull
  public final ImageView imageTerrainMap;

  private PopupHistoryMapSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageNightMap, @NonNull ImageView imageNormalMap,
      @NonNull ImageView imageSatelliteMap, @NonNull ImageView imageTerrainMap) {
    this.rootView = rootView;
    this.imageNightMap = imageNightMap;
    this.imageNormalMap = imageNormalMap;
    this.imageSatelliteMap = imageSatelliteMap;
    this.imageTerrainMap = imageTerrainMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupHistoryMapSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupHistoryMapSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params here; passing false keeps the returned
    // view the popup's own root.
    View root = inflater.inflate(R.layout.popup_history_map_select, parent, false);
    if (attachToParent) {
      // addView is called on parent directly, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupHistoryMapSelectBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its ID for the error below.
    int id;
    // Each step sets id before its lookup, which is what lets the code after the block report the
    // right view.
    missingId: {
      // Checked first, so when several images are absent the night-map ID is the one reported.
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

      id = R.id.image_satellite_map;
      ImageView imageSatelliteMap = ViewBindings.findChildViewById(rootView, id);
      if (imageSatelliteMap == null) {
        break missingId;
      }

      id = R.id.image_terrain_map;
      ImageView imageTerrainMap = ViewBindings.findChildViewById(rootView, id);
      if (imageTerrainMap == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; the LinearLayout cast comes last.
      return new PopupHistoryMapSelectBinding((LinearLayout) rootView, imageNightMap,
          imageNormalMap, imageSatelliteMap, imageTerrainMap);
    }
    // Converts the numeric ID to its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
