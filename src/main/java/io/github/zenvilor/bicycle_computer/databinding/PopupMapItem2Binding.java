/*
 * Binds the popup_map_item2 layout, whose root is a lone ImageView. bind does no child lookup:
 * after a null check it casts the root once and passes the same view as both rootView and
 * imageMapItem2, so the field and getRoot always return one object.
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

public final class PopupMapItem2Binding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imageMapItem2;

  private PopupMapItem2Binding(@NonNull ImageView rootView, @NonNull ImageView imageMapItem2) {
    this.rootView = rootView;
    this.imageMapItem2 = imageMapItem2;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMapItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMapItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the ImageView root itself comes back and can be cast in bind.
    View root = inflater.inflate(R.layout.popup_map_item2, parent, false);
    if (attachToParent) {
      // Valid only with a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMapItem2Binding bind(@NonNull View rootView) {
    // A null root is caught here because the annotation on the parameter gives no run-time check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root view is not an ImageView.
    ImageView imageMapItem2 = (ImageView) rootView;

    return new PopupMapItem2Binding((ImageView) rootView, imageMapItem2);
  }
}
