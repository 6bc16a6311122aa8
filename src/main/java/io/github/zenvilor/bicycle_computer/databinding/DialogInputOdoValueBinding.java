/*
 * Binds the odometer input dialog layout to its edit field, title, unit label and a Guideline.
 * inflate loads R.layout.dialog_input_odo_value and calls bind, which requires all four IDs before
 * the private constructor runs. The root is exposed as a ConstraintLayout through getRoot.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

public final class DialogInputOdoValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText dialogEditText;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView dialogUnit;

  /**
   * The Guideline is a View, so bind treats it as required like the text views, even though it
   * only positions other views.
   */
  @NonNull
  public final Guideline guideline2;

  private DialogInputOdoValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText dialogEditText, @NonNull TextView dialogTitle, @NonNull TextView dialogUnit,
      @NonNull Guideline guideline2) {
    this.rootView = rootView;
    this.dialogEditText = dialogEditText;
    this.dialogTitle = dialogTitle;
    this.dialogUnit = dialogUnit;
    this.guideline2 = guideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputOdoValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation. Attaching happens through addView
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static DialogInputOdoValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input_odo_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go edit text, title, unit, guideline. For example, with dialog_unit absent, the first
   * two are found and the exception names dialog_unit, while the guideline is never searched for.
   */
  @NonNull
  public static DialogInputOdoValueBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.dialog_edit_text;
      EditText dialogEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditText == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_unit;
      TextView dialogUnit = ViewBindings.findChildViewById(rootView, id);
      if (dialogUnit == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this is checked only
      // after all four children are found.
      return new DialogInputOdoValueBinding((ConstraintLayout) rootView, dialogEditText,
          dialogTitle, dialogUnit, guideline2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
