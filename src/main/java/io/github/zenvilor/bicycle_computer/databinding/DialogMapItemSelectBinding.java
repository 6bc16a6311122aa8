/*
 * Binds the dialog_map_item_select layout, a LinearLayout with a RadioGroup and twelve
 * RadioButtons, to typed final fields. Both inflate overloads inflate that layout and pass its
 * root to bind. bind resolves each child by id in a fixed sequence and constructs the binding only
 * when all thirteen are present; otherwise it throws a NullPointerException naming the first id it
 * could not find.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

public final class DialogMapItemSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields hold the buttons in the order their ids sort as text (item_type_1, item_type_12,
   * item_type_17 and so on), not by the number's value; bind checks them in this same order.
   */
  @NonNull
  public final RadioButton itemType1;

  @NonNull
  public final RadioButton itemType12;

  @NonNull
  public final RadioButton itemType17;

  @NonNull
  public final RadioButton itemType19;

  @NonNull
  public final RadioButton itemType2;

  @NonNull
  public final RadioButton itemType20;

  @NonNull
  public final RadioButton itemType21;

  @NonNull
  public final RadioButton itemType23;

  @NonNull
  public final RadioButton itemType24;

  @NonNull
  public final RadioButton itemType6;

  @NonNull
  public final RadioButton itemType7;

  @NonNull
  public final RadioButton itemType9;

  /**
   * Group containing the buttons, and the last id bind checks.
   */
  @NonNull
  public final RadioGroup radioItemSelect;

  /**
   * Positional parameters in the same order as the fields; twelve of them are RadioButtons, so an
   * argument slip in bind's call would compile yet misbind.
   */
  private DialogMapItemSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton itemType1, @NonNull RadioButton itemType12,
      @NonNull RadioButton itemType17, @NonNull RadioButton itemType19,
      @NonNull RadioButton itemType2, @NonNull RadioButton itemType20,
      @NonNull RadioButton itemType21, @NonNull RadioButton itemType23,
      @NonNull RadioButton itemType24, @NonNull RadioButton itemType6,
      @NonNull RadioButton itemType7, @NonNull RadioButton itemType9,
      @NonNull RadioGroup radioItemSelect) {
    this.rootView = rootView;
    this.itemType1 = itemType1;
    this.itemType12 = itemType12;
    this.itemType17 = itemType17;
    this.itemType19 = itemType19;
    this.itemType2 = itemType2;
    this.itemType20 = itemType20;
    this.itemType21 = itemType21;
    this.itemType23 = itemType23;
    this.itemType24 = itemType24;
    this.itemType6 = itemType6;
    this.itemType7 = itemType7;
    this.itemType9 = itemType9;
    this.radioItemSelect = radioItemSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMapItemSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: nothing is attached and no parent LayoutParams are built for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMapItemSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached in every case so the returned view is the layout root itself, which bind
    // needs; parent, when given, only supplies LayoutParams.
    View root = inflater.inflate(R.layout.dialog_map_item_select, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMapItemSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // Example: if item_type_2 and item_type_9 were both missing, the fifth lookup breaks out
      // first and the message names item_type_2.
      id = R.id.item_type_1;
      RadioButton itemType1 = ViewBindings.findChildViewById(rootView, id);
      if (itemType1 == null) {
        break missingId;
      }

      id = R.id.item_type_12;
      RadioButton itemType12 = ViewBindings.findChildViewById(rootView, id);
      if (itemType12 == null) {
        break missingId;
      }

      id = R.id.item_type_17;
      RadioButton itemType17 = ViewBindings.findChildViewById(rootView, id);
      if (itemType17 == null) {
        break missingId;
      }

      id = R.id.item_type_19;
      RadioButton itemType19 = ViewBindings.findChildViewById(rootView, id);
      if (itemType19 == null) {
        break missingId;
      }

      id = R.id.item_type_2;
      RadioButton itemType2 = ViewBindings.findChildViewById(rootView, id);
      if (itemType2 == null) {
        break missingId;
      }

      id = R.id.item_type_20;
      RadioButton itemType20 = ViewBindings.findChildViewById(rootView, id);
      if (itemType20 == null) {
        break missingId;
      }

      id = R.id.item_type_21;
      RadioButton itemType21 = ViewBindings.findChildViewById(rootView, id);
      if (itemType21 == null) {
        break missingId;
      }

      id = R.id.item_type_23;
      RadioButton itemType23 = ViewBindings.findChildViewById(rootView, id);
      if (itemType23 == null) {
        break missingId;
      }

      id = R.id.item_type_24;
      RadioButton itemType24 = ViewBindings.findChildViewById(rootView, id);
      if (itemType24 == null) {
        break missingId;
      }

      id = R.id.item_type_6;
      RadioButton itemType6 = ViewBindings.findChildViewById(rootView, id);
      if (itemType6 == null) {
        break missingId;
      }

      id = R.id.item_type_7;
      RadioButton itemType7 = ViewBindings.findChildViewById(rootView, id);
      if (itemType7 == null) {
        break missingId;
      }

      id = R.id.item_type_9;
      RadioButton itemType9 = ViewBindings.findChildViewById(rootView, id);
      if (itemType9 == null) {
        break missingId;
      }

      id = R.id.radio_item_select;
      // A view with this id that is not a RadioGroup makes the assignment fail with
      // ClassCastException rather than reach the null check.
      RadioGroup radioItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (radioItemSelect == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root cast requires the root itself
      // to be a LinearLayout.
      return new DialogMapItemSelectBinding((LinearLayout) rootView, itemType1, itemType12,
          itemType17, itemType19, itemType2, itemType20, itemType21, itemType23, itemType24,
          itemType6, itemType7, itemType9, radioItemSelect);
    }
    // Runs only after a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
