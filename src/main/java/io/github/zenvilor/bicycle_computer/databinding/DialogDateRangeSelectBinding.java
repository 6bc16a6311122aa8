/*
 * Binds the date-range dialog layout to one RadioGroup and ten RadioButtons. Either inflate
 * overload loads R.layout.dialog_date_range_select and hands the root to bind. bind checks every
 * required ID before it builds the object, so a constructed binding never holds a null field.
 * Callers read the public final fields and use getRoot for the LinearLayout at the top.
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

public final class DialogDateRangeSelectBinding implements ViewBinding {
  /**
   * The LinearLayout that bind was given. It is returned unchanged by getRoot and is not one of
   * the looked-up children.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The group holding the range choices. It and the buttons are each searched from the root, so
   * binding does not depend on how the buttons nest inside the group.
   */
  @NonNull
  public final RadioGroup dateRangeSelect;

  @NonNull
  public final RadioButton selectAll;

  @NonNull
  public final RadioButton selectLast30days;

  @NonNull
  public final RadioButton selectLast7days;

  @NonNull
  public final RadioButton selectLastMonth;

  @NonNull
  public final RadioButton selectLastWeek;

  @NonNull
  public final RadioButton selectLastYear;

  @NonNull
  public final RadioButton selectThisMonth;

  @NonNull
  public final RadioButton selectThisWeek;

  @NonNull
  public final RadioButton selectThisYear;

  /**
   * Like the other buttons, this must exist in the layout with exactly this ID, or bind throws
   * before any field is set.
   */
  @NonNull
  public final RadioButton selectUser;

  private DialogDateRangeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup dateRangeSelect, @NonNull RadioButton selectAll,
      @NonNull RadioButton selectLast30days, @NonNull RadioButton selectLast7days,
      @NonNull RadioButton selectLastMonth, @NonNull RadioButton selectLastWeek,
      @NonNull RadioButton selectLastYear, @NonNull RadioButton selectThisMonth,
      @NonNull RadioButton selectThisWeek, @NonNull RadioButton selectThisYear,
      @NonNull RadioButton selectUser) {
    this.rootView = rootView;
    this.dateRangeSelect = dateRangeSelect;
    this.selectAll = selectAll;
    this.selectLast30days = selectLast30days;
    this.selectLast7days = selectLast7days;
    this.selectLastMonth = selectLastMonth;
    this.selectLastWeek = selectLastWeek;
    this.selectLastYear = selectLastYear;
    this.selectThisMonth = selectThisMonth;
    this.selectThisWeek = selectThisWeek;
    this.selectThisYear = selectThisYear;
    this.selectUser = selectUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form equal to inflate(inflater, null, false): no parent, so there are no parent
   * layout params and nothing is attached.
   */
  @NonNull
  public static DialogDateRangeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent to the inflater with attach disabled lets the parent shape the root's
   * layout params without adding it. The explicit addView runs only when attachToParent is true,
   * so that call needs a non-null parent.
   */
  @NonNull
  public static DialogDateRangeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_date_range_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eleven lookups run in the order written, group first. If select_last_month is missing, the
   * group and the first three buttons are found, id then holds R.id.select_last_month, and the
   * block is left before the later six searches run.
   */
  @NonNull
  public static DialogDateRangeSelectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.date_range_select;
      RadioGroup dateRangeSelect = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeSelect == null) {
        break missingId;
      }

      id = R.id.select_all;
      RadioButton selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.select_last_30days;
      RadioButton selectLast30days = ViewBindings.findChildViewById(rootView, id);
      if (selectLast30days == null) {
        break missingId;
      }

      id = R.id.select_last_7days;
      RadioButton selectLast7days = ViewBindings.findChildViewById(rootView, id);
      if (selectLast7days == null) {
        break missingId;
      }

      id = R.id.select_last_month;
      RadioButton selectLastMonth = ViewBindings.findChildViewById(rootView, id);
      if (selectLastMonth == null) {
        break missingId;
      }

      id = R.id.select_last_week;
      RadioButton selectLastWeek = ViewBindings.findChildViewById(rootView, id);
      if (selectLastWeek == null) {
        break missingId;
      }

      id = R.id.select_last_year;
      RadioButton selectLastYear = ViewBindings.findChildViewById(rootView, id);
      if (selectLastYear == null) {
        break missingId;
      }

      id = R.id.select_this_month;
      RadioButton selectThisMonth = ViewBindings.findChildViewById(rootView, id);
      if (selectThisMonth == null) {
        break missingId;
      }

      id = R.id.select_this_week;
      RadioButton selectThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (selectThisWeek == null) {
        break missingId;
      }

      id = R.id.select_this_year;
      RadioButton selectThisYear = ViewBindings.findChildViewById(rootView, id);
      if (selectThisYear == null) {
        break missingId;
      }

      id = R.id.select_user;
      RadioButton selectUser = ViewBindings.findChildViewById(rootView, id);
      if (selectUser == null) {
        break missingId;
      }

      // This cast requires the root to be a LinearLayout, and it runs only after every child
      // lookup has succeeded. A wrong root class therefore surfaces as a ClassCastException, and
      // only when all IDs are present.
      return new DialogDateRangeSelectBinding((LinearLayout) rootView, dateRangeSelect, selectAll,
          selectLast30days, selectLast7days, selectLastMonth, selectLastWeek, selectLastYear,
          selectThisMonth, selectThisWeek, selectThisYear, selectUser);
    }
    // The message names the first ID that was not found, in resource-name form. Any IDs after it
    // in the order above are not checked, so further missing views show up only once this one is
    // fixed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
