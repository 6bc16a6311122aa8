/*
 * Binds the item-selection dialog layout to one RadioGroup and twenty-one RadioButtons. Either
 * inflate overload loads R.layout.dialog_item_select and sends the root to bind. bind searches for
 * every button and then the group, stopping at the first missing ID. Only a fully resolved set
 * reaches the private constructor, so every public field of a built binding is non-null. The root
 * LinearLayout is returned by getRoot.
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

public final class DialogItemSelectBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind, returned by getRoot. It is cast rather than looked up, so it
   * is not subject to the missing-view check.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The button fields are numbered from 1 to 24, but there is no field for 5, 18 or 22. Callers
   * can only reach the numbers declared here.
   */
  @NonNull
  public final RadioButton itemType1;

  @NonNull
  public final RadioButton itemType10;

  @NonNull
  public final RadioButton itemType11;

  @NonNull
  public final RadioButton itemType12;

  @NonNull
  public final RadioButton itemType13;

  @NonNull
  public final RadioButton itemType14;

  @NonNull
  public final RadioButton itemType15;

  @NonNull
  public final RadioButton itemType16;

  @NonNull
  public final RadioButton itemType17;

  /**
   * The fields jump from itemType17 to itemType19, and they are declared in string order of their
   * names, so itemType2 comes after itemType19.
   */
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
  public final RadioButton itemType3;

  @NonNull
  public final RadioButton itemType4;

  @NonNull
  public final RadioButton itemType6;

  @NonNull
  public final RadioButton itemType7;

  @NonNull
  public final RadioButton itemType8;

  @NonNull
  public final RadioButton itemType9;

  /**
   * The group enclosing the buttons. It is searched from the root on its own, like each button.
   */
  @NonNull
  public final RadioGroup radioItemSelect;

  /**
   * Parameters follow the same string order as the fields and the lookups, so itemType2 sits after
   * itemType19. A positional mistake here would go unnoticed whenever both slots share the
   * RadioButton type.
   */
  private DialogItemSelectBinding(@NonNull LinearLayout rootView, @NonNull RadioButton itemType1,
      @NonNull RadioButton itemType10, @NonNull RadioButton itemType11,
      @NonNull RadioButton itemType12, @NonNull RadioButton itemType13,
      @NonNull RadioButton itemType14, @NonNull RadioButton itemType15,
      @NonNull RadioButton itemType16, @NonNull RadioButton itemType17,
      @NonNull RadioButton itemType19, @NonNull RadioButton itemType2,
      @NonNull RadioButton itemType20, @NonNull RadioButton itemType21,
      @NonNull RadioButton itemType23, @NonNull RadioButton itemType24,
      @NonNull RadioButton itemType3, @NonNull RadioButton itemType4,
      @NonNull RadioButton itemType6, @NonNull RadioButton itemType7,
      @NonNull RadioButton itemType8, @NonNull RadioButton itemType9,
      @NonNull RadioGroup radioItemSelect) {
    this.rootView = rootView;
    this.itemType1 = itemType1;
    this.itemType10 = itemType10;
    this.itemType11 = itemType11;
    this.itemType12 = itemType12;
    this.itemType13 = itemType13;
    this.itemType14 = itemType14;
    this.itemType15 = itemType15;
    this.itemType16 = itemType16;
    this.itemType17 = itemType17;
    this.itemType19 = itemType19;
    this.itemType2 = itemType2;
    this.itemType20 = itemType20;
    this.itemType21 = itemType21;
    this.itemType23 = itemType23;
    this.itemType24 = itemType24;
    this.itemType3 = itemType3;
    this.itemType4 = itemType4;
    this.itemType6 = itemType6;
    this.itemType7 = itemType7;
    this.itemType8 = itemType8;
    this.itemType9 = itemType9;
    this.radioItemSelect = radioItemSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The result is unattached and has no parent layout
   * params.
   */
  @NonNull
  public static DialogItemSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives the inflated root its layout params while attach stays false. Attaching is
   * then a separate addView, done only when attachToParent is true, so that case requires a
   * non-null parent.
   */
  @NonNull
  public static DialogItemSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_item_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There are twenty-two searches, in string order of their IDs, with the group last. If
   * item_type_3 and item_type_20 were both missing, item_type_20 would be reported, because it is
   * searched earlier; item_type_3 would be reported only after item_type_20 is present.
   */
  @NonNull
  public static DialogItemSelectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.item_type_1;
      RadioButton itemType1 = ViewBindings.findChildViewById(rootView, id);
      if (itemType1 == null) {
        break missingId;
      }

      id = R.id.item_type_10;
      RadioButton itemType10 = ViewBindings.findChildViewById(rootView, id);
      if (itemType10 == null) {
        break missingId;
      }

      id = R.id.item_type_11;
      RadioButton itemType11 = ViewBindings.findChildViewById(rootView, id);
      if (itemType11 == null) {
        break missingId;
      }

      id = R.id.item_type_12;
      RadioButton itemType12 = ViewBindings.findChildViewById(rootView, id);
      if (itemType12 == null) {
        break missingId;
      }

      id = R.id.item_type_13;
      RadioButton itemType13 = ViewBindings.findChildViewById(rootView, id);
      if (itemType13 == null) {
        break missingId;
      }

      id = R.id.item_type_14;
      RadioButton itemType14 = ViewBindings.findChildViewById(rootView, id);
      if (itemType14 == null) {
        break missingId;
      }

      id = R.id.item_type_15;
      RadioButton itemType15 = ViewBindings.findChildViewById(rootView, id);
      if (itemType15 == null) {
        break missingId;
      }

      id = R.id.item_type_16;
      RadioButton itemType16 = ViewBindings.findChildViewById(rootView, id);
      if (itemType16 == null) {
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

      id = R.id.item_type_3;
      RadioButton itemType3 = ViewBindings.findChildViewById(rootView, id);
      if (itemType3 == null) {
        break missingId;
      }

      id = R.id.item_type_4;
      RadioButton itemType4 = ViewBindings.findChildViewById(rootView, id);
      if (itemType4 == null) {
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

      id = R.id.item_type_8;
      RadioButton itemType8 = ViewBindings.findChildViewById(rootView, id);
      if (itemType8 == null) {
        break missingId;
      }

      id = R.id.item_type_9;
      RadioButton itemType9 = ViewBindings.findChildViewById(rootView, id);
      if (itemType9 == null) {
        break missingId;
      }

      // The group is checked last, so a missing group is reported only when all twenty-one buttons
      // were found.
      id = R.id.radio_item_select;
      RadioGroup radioItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (radioItemSelect == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout. Because this happens after all lookups, a
      // wrong root class appears as a ClassCastException, not as a missing-view message.
      return new DialogItemSelectBinding((LinearLayout) rootView, itemType1, itemType10, itemType11,
          itemType12, itemType13, itemType14, itemType15, itemType16, itemType17, itemType19,
          itemType2, itemType20, itemType21, itemType23, itemType24, itemType3, itemType4,
          itemType6, itemType7, itemType8, itemType9, radioItemSelect);
    }
    // id holds the first failed ID, since each assignment precedes its search. Its resource name
    // completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
