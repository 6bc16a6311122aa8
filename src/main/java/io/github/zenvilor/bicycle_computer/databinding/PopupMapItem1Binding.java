/*
 * Binds the popup_map_item1 layout, whose root is itself the single ImageView. bind searches for
 * no child: it casts the root, stores it both as rootView and as imageMapItem1, so the two fields
 * always refer to the same view.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.github.zenvilor.bicycle_computer.R;

public final class PopupMapItem1Binding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imageMapItem1;

  private PopupMapItem1Binding(@NonNull ImageView rootView, @NonNull ImageView imageMapItem1) {
    this.rootView = rootView;
    this.imageMapItem1 = imageMapItem1;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMapItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMapItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the returned view is the ImageView root itself, which bind casts.
    View root = inflater.inflate(R.layout.popup_map_item1, parent, false);
    if (attachToParent) {
      // This branch requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMapItem1Binding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null root is rejected here with a
    // message before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws a ClassCastException here.
    ImageView imageMapItem1 = (ImageView) rootView;

    return new PopupMapItem1Binding((ImageView) rootView, imageMapItem1);
  }
}
