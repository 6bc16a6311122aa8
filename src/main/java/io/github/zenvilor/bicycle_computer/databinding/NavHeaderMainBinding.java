/*
 * Binds the nav_header_main layout, whose root is a ConstraintLayout. inflate passes the inflated
 * root to bind, which looks up the night-mode image and the address text by ID and throws with the
 * first missing ID's name. The parent field is not looked up at all: it is the root itself, so it
 * can never be missing and always refers to the same object as getRoot.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgNightMode;

  /**
   * The same object as rootView, so changes made through either field affect the same view.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final TextView tvAddress;

  private NavHeaderMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgNightMode, @NonNull ConstraintLayout parent,
      @NonNull TextView tvAddress) {
    this.rootView = rootView;
    this.imgNightMode = imgNightMode;
    this.parent = parent;
    this.tvAddress = tvAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root, which bind expects to be the
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      // attachToParent true is only valid with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so if both views are absent the error names img_night_mode.
      id = R.id.img_night_mode;
      ImageView imgNightMode = ViewBindings.findChildViewById(rootView, id);
      if (imgNightMode == null) {
        break missingId;
      }

      // Taken from the root by cast instead of a child search, so no null check is needed; a root
      // of another type fails here with a ClassCastException.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      return new NavHeaderMainBinding((ConstraintLayout) rootView, imgNightMode, parent, tvAddress);
    }
    // Reached only by a break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
