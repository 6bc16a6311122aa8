/*
 * Binds the dialog_meter_select layout, a LinearLayout with four ImageViews, to typed final
 * fields. inflate calls bind, and bind finds all four children by id before constructing; a
 * missing id ends in a NullPointerException naming it.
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

public final class DialogMeterSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four image fields are set once by the constructor and, since bind builds only after every
   * lookup succeeds, are never null.
   */
  @NonNull
  public final ImageView type1Image;

  @NonNull
  public final ImageView type2Image;

  @NonNull
  public final ImageView type3Image;

  @NonNull
  public final ImageView type4Image;

  private DialogMeterSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView type1Image,
      @NonNull ImageView type2Image, @NonNull ImageView type3Image,
      @NonNull ImageView type4Image) {
    this.rootView = rootView;
    this.type1Image = type1Image;
    this.type2Image = type2Image;
    this.type3Image = type3Image;
    this.type4Image = type4Image;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeterSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMeterSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation so the view handed to bind is the layout root; attaching,
    // which needs a non-null parent, happens on the next line.
    View root = inflater.inflate(R.layout.dialog_meter_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMeterSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // Checked from type1_image to type4_image; if type3_image and type4_image were both absent,
      // the message names type3_image.
      id = R.id.type1_image;
      ImageView type1Image = ViewBindings.findChildViewById(rootView, id);
      if (type1Image == null) {
        break missingId;
      }

      id = R.id.type2_image;
      ImageView type2Image = ViewBindings.findChildViewById(rootView, id);
      if (type2Image == null) {
        break missingId;
      }

      id = R.id.type3_image;
      ImageView type3Image = ViewBindings.findChildViewById(rootView, id);
      if (type3Image == null) {
        break missingId;
      }

      id = R.id.type4_image;
      ImageView type4Image = ViewBindings.findChildViewById(rootView, id);
      if (type4Image == null) {
        break missingId;
      }

      return new DialogMeterSelectBinding((LinearLayout) rootView, type1Image, type2Image,
          type3Image, type4Image);
    }
    // Reached only through a break; getResourceName expands id into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
