/*
 * Gives typed access to the views of fragment_digital_meter2. inflate builds the view tree,
 * attaches it to a parent only when asked, and passes the root to bind. bind treats the root
 * itself as firstRow, then runs sixty-one id lookups among the root's descendants: five for each
 * of the twelve item groups and one for sixthRow. It stops at the first lookup that returns null.
 * All lookups share one id variable and one throw, so the exception always names the id that
 * failed, and a finished binding only holds references and does no further work.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

/**
 * Holds a direct reference to every view of fragment_digital_meter2: twelve item groups, item0 to
 * item11, and the rows that DigitalMeter2 changes. Instances come only from bind.
 */
public final class FragmentDigitalMeter2Binding implements ViewBinding {
  /**
   * Same object as firstRow; it stays private and is exposed through getRoot so the ViewBinding
   * contract hands out the top of the tree.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind passes the root view itself here, so firstRow, rootView and getRoot() are one object.
   */
  @NonNull
  public final LinearLayout firstRow;

  /**
   * Each group is five fields in the order Layout, Title, Unit, Value, ValueFine, with the
   * ConstraintLayout first and four TextViews after it; the group 0 fields set the pattern that
   * the other eleven groups repeat.
   */
  @NonNull
  public final ConstraintLayout item0Layout;

  /**
   * A group's TextViews are found from the root, not from their group's layout, so bind never
   * checks that item0Title actually sits inside item0Layout.
   */
  @NonNull
  public final TextView item0Title;

  @NonNull
  public final TextView item0Unit;

  @NonNull
  public final TextView item0Value;

  /**
   * item0Value and item0ValueFine are separate views with their own ids, so text set on one leaves
   * the other unchanged.
   */
  @NonNull
  public final TextView item0ValueFine;

  /**
   * Fields follow the alphabetical order of their names, so group 10 comes right after group 0 and
   * before group 1; here, in the constructor and in bind, list position is not the group number.
   */
  @NonNull
  public final ConstraintLayout item10Layout;

  @NonNull
  public final TextView item10Title;

  @NonNull
  public final TextView item10Unit;

  @NonNull
  public final TextView item10Value;

  @NonNull
  public final TextView item10ValueFine;

  /**
   * Group 11 also comes before group 1; the full order is 0, 10, 11, 1, 2, 3, 4, 5, 6, 7, 8, 9.
   */
  @NonNull
  public final ConstraintLayout item11Layout;

  @NonNull
  public final TextView item11Title;

  @NonNull
  public final TextView item11Unit;

  @NonNull
  public final TextView item11Value;

  @NonNull
  public final TextView item11ValueFine;

  /**
   * Group 1 is the fourth group in this order, after 0, 10 and 11.
   */
  @NonNull
  public final ConstraintLayout item1Layout;

  @NonNull
  public final TextView item1Title;

  @NonNull
  public final TextView item1Unit;

  @NonNull
  public final TextView item1Value;

  @NonNull
  public final TextView item1ValueFine;

  @NonNull
  public final ConstraintLayout item2Layout;

  @NonNull
  public final TextView item2Title;

  @NonNull
  public final TextView item2Unit;

  @NonNull
  public final TextView item2Value;

  @NonNull
  public final TextView item2ValueFine;

  @NonNull
  public final ConstraintLayout item3Layout;

  @NonNull
  public final TextView item3Title;

  @NonNull
  public final TextView item3Unit;

  @NonNull
  public final TextView item3Value;

  @NonNull
  public final TextView item3ValueFine;

  @NonNull
  public final ConstraintLayout item4Layout;

  @NonNull
  public final TextView item4Title;

  @NonNull
  public final TextView item4Unit;

  @NonNull
  public final TextView item4Value;

  @NonNull
  public final TextView item4ValueFine;

  @NonNull
  public final ConstraintLayout item5Layout;

  @NonNull
  public final TextView item5Title;

  @NonNull
  public final TextView item5Unit;

  @NonNull
  public final TextView item5Value;

  @NonNull
  public final TextView item5ValueFine;

  @NonNull
  public final ConstraintLayout item6Layout;

  @NonNull
  public final TextView item6Title;

  @NonNull
  public final TextView item6Unit;

  @NonNull
  public final TextView item6Value;

  @NonNull
  public final TextView item6ValueFine;

  @NonNull
  public final ConstraintLayout item7Layout;

  @NonNull
  public final TextView item7Title;

  @NonNull
  public final TextView item7Unit;

  @NonNull
  public final TextView item7Value;

  @NonNull
  public final TextView item7ValueFine;

  @NonNull
  public final ConstraintLayout item8Layout;

  @NonNull
  public final TextView item8Title;

  @NonNull
  public final TextView item8Unit;

  @NonNull
  public final TextView item8Value;

  @NonNull
  public final TextView item8ValueFine;

  /**
   * Group 9 is last in every list here, so a missing item9 view is reported only after all other
   * groups were found.
   */
  @NonNull
  public final ConstraintLayout item9Layout;

  @NonNull
  public final TextView item9Title;

  @NonNull
  public final TextView item9Unit;

  @NonNull
  public final TextView item9Value;

  @NonNull
  public final TextView item9ValueFine;

  /**
   * Unlike firstRow, sixthRow comes from a real lookup, so the layout must hold a LinearLayout
   * with the sixth_row id below the root.
   */
  @NonNull
  public final LinearLayout sixthRow;

  /**
   * All sixty-three parameters are in field order and many share a type, so swapping two TextView
   * arguments would still compile but put a view in the wrong field.
   */
  private FragmentDigitalMeter2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firstRow, @NonNull ConstraintLayout item0Layout,
      @NonNull TextView item0Title, @NonNull TextView item0Unit, @NonNull TextView item0Value,
      @NonNull TextView item0ValueFine, @NonNull ConstraintLayout item10Layout,
      @NonNull TextView item10Title, @NonNull TextView item10Unit, @NonNull TextView item10Value,
      @NonNull TextView item10ValueFine, @NonNull ConstraintLayout item11Layout,
      @NonNull TextView item11Title, @NonNull TextView item11Unit, @NonNull TextView item11Value,
      @NonNull TextView item11ValueFine, @NonNull ConstraintLayout item1Layout,
      @NonNull TextView item1Title, @NonNull TextView item1Unit, @NonNull TextView item1Value,
      @NonNull TextView item1ValueFine, @NonNull ConstraintLayout item2Layout,
      @NonNull TextView item2Title, @NonNull TextView item2Unit, @NonNull TextView item2Value,
      @NonNull TextView item2ValueFine, @NonNull ConstraintLayout item3Layout,
      @NonNull TextView item3Title, @NonNull TextView item3Unit, @NonNull TextView item3Value,
      @NonNull TextView item3ValueFine, @NonNull ConstraintLayout item4Layout,
      @NonNull TextView item4Title, @NonNull TextView item4Unit, @NonNull TextView item4Value,
      @NonNull TextView item4ValueFine, @NonNull ConstraintLayout item5Layout,
      @NonNull TextView item5Title, @NonNull TextView item5Unit, @NonNull TextView item5Value,
      @NonNull TextView item5ValueFine, @NonNull ConstraintLayout item6Layout,
      @NonNull TextView item6Title, @NonNull TextView item6Unit, @NonNull TextView item6Value,
      @NonNull TextView item6ValueFine, @NonNull ConstraintLayout item7Layout,
      @NonNull TextView item7Title, @NonNull TextView item7Unit, @NonNull TextView item7Value,
      @NonNull TextView item7ValueFine, @NonNull ConstraintLayout item8Layout,
      @NonNull TextView item8Title, @NonNull TextView item8Unit, @NonNull TextView item8Value,
      @NonNull TextView item8ValueFine, @NonNull ConstraintLayout item9Layout,
      @NonNull TextView item9Title, @NonNull TextView item9Unit, @NonNull TextView item9Value,
      @NonNull TextView item9ValueFine, @NonNull LinearLayout sixthRow) {
    // Only references are stored; the views stay in the inflated tree, and the binding adds no
    // listeners or state of its own.
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.item0Layout = item0Layout;
    this.item0Title = item0Title;
    this.item0Unit = item0Unit;
    this.item0Value = item0Value;
    this.item0ValueFine = item0ValueFine;
    this.item10Layout = item10Layout;
    this.item10Title = item10Title;
    this.item10Unit = item10Unit;
    this.item10Value = item10Value;
    this.item10ValueFine = item10ValueFine;
    this.item11Layout = item11Layout;
    this.item11Title = item11Title;
    this.item11Unit = item11Unit;
    this.item11Value = item11Value;
    this.item11ValueFine = item11ValueFine;
    this.item1Layout = item1Layout;
    this.item1Title = item1Title;
    this.item1Unit = item1Unit;
    this.item1Value = item1Value;
    this.item1ValueFine = item1ValueFine;
    this.item2Layout = item2Layout;
    this.item2Title = item2Title;
    this.item2Unit = item2Unit;
    this.item2Value = item2Value;
    this.item2ValueFine = item2ValueFine;
    this.item3Layout = item3Layout;
    this.item3Title = item3Title;
    this.item3Unit = item3Unit;
    this.item3Value = item3Value;
    this.item3ValueFine = item3ValueFine;
    this.item4Layout = item4Layout;
    this.item4Title = item4Title;
    this.item4Unit = item4Unit;
    this.item4Value = item4Value;
    this.item4ValueFine = item4ValueFine;
    this.item5Layout = item5Layout;
    this.item5Title = item5Title;
    this.item5Unit = item5Unit;
    this.item5Value = item5Value;
    this.item5ValueFine = item5ValueFine;
    this.item6Layout = item6Layout;
    this.item6Title = item6Title;
    this.item6Unit = item6Unit;
    this.item6Value = item6Value;
    this.item6ValueFine = item6ValueFine;
    this.item7Layout = item7Layout;
    this.item7Title = item7Title;
    this.item7Unit = item7Unit;
    this.item7Value = item7Value;
    this.item7ValueFine = item7ValueFine;
    this.item8Layout = item8Layout;
    this.item8Title = item8Title;
    this.item8Unit = item8Unit;
    this.item8Value = item8Value;
    this.item8ValueFine = item8ValueFine;
    this.item9Layout = item9Layout;
    this.item9Title = item9Title;
    this.item9Unit = item9Unit;
    this.item9Value = item9Value;
    this.item9ValueFine = item9ValueFine;
    this.sixthRow = sixthRow;
  }

  /**
   * Returns LinearLayout rather than View, narrowing the ViewBinding return type so callers need
   * no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the inflated root gets no layout params from a container and is never
   * attached.
   */
  @NonNull
  public static FragmentDigitalMeter2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDigitalMeter2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params of the parent's type;
    // attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_digital_meter2, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing, the root is already inside parent when the
    // exception leaves this method.
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, and ClassCastException if the root
   * is not a LinearLayout or a found view has another type than its field.
   */
  @NonNull
  public static FragmentDigitalMeter2Binding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // was not found.
    int id;
    // A labelled block instead of nested ifs: every null check breaks to the single throw after
    // it, and reaching the end returns the binding.
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException even if every id exists.
      LinearLayout firstRow = (LinearLayout) rootView;

      id = R.id.item0_layout;
      // findChildViewById searches the root's children and their subtrees in child order and
      // returns the first match, so with a duplicate id the copy in the earliest child subtree
      // wins. The result is cast to the declared type on assignment, so a view of another class
      // fails here with ClassCastException rather than with the missing-id exception.
      ConstraintLayout item0Layout = ViewBindings.findChildViewById(rootView, id);
      // A missing group layout stops bind at once, and none of that group's TextViews are looked
      // up.
      if (item0Layout == null) {
        break missingId;
      }

      // Within a group the order is layout, title, unit, value, value_fine, so the first absent
      // one of these is the one reported.
      id = R.id.item0_title;
      TextView item0Title = ViewBindings.findChildViewById(rootView, id);
      if (item0Title == null) {
        break missingId;
      }

      id = R.id.item0_unit;
      TextView item0Unit = ViewBindings.findChildViewById(rootView, id);
      if (item0Unit == null) {
        break missingId;
      }

      id = R.id.item0_value;
      TextView item0Value = ViewBindings.findChildViewById(rootView, id);
      if (item0Value == null) {
        break missingId;
      }

      // Example: if item0_value_fine is absent, the four earlier group 0 lookups succeed, id is
      // left as R.id.item0_value_fine, and the message ends with its resource name.
      id = R.id.item0_value_fine;
      TextView item0ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item0ValueFine == null) {
        break missingId;
      }

      // Group 10 is checked second, matching the field order, so a layout missing both
      // item10_layout and item1_layout reports item10_layout.
      id = R.id.item10_layout;
      ConstraintLayout item10Layout = ViewBindings.findChildViewById(rootView, id);
      if (item10Layout == null) {
        break missingId;
      }

      id = R.id.item10_title;
      TextView item10Title = ViewBindings.findChildViewById(rootView, id);
      if (item10Title == null) {
        break missingId;
      }

      id = R.id.item10_unit;
      TextView item10Unit = ViewBindings.findChildViewById(rootView, id);
      if (item10Unit == null) {
        break missingId;
      }

      id = R.id.item10_value;
      TextView item10Value = ViewBindings.findChildViewById(rootView, id);
      if (item10Value == null) {
        break missingId;
      }

      id = R.id.item10_value_fine;
      TextView item10ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item10ValueFine == null) {
        break missingId;
      }

      // Group 11 comes third, still before group 1.
      id = R.id.item11_layout;
      ConstraintLayout item11Layout = ViewBindings.findChildViewById(rootView, id);
      if (item11Layout == null) {
        break missingId;
      }

      id = R.id.item11_title;
      TextView item11Title = ViewBindings.findChildViewById(rootView, id);
      if (item11Title == null) {
        break missingId;
      }

      id = R.id.item11_unit;
      TextView item11Unit = ViewBindings.findChildViewById(rootView, id);
      if (item11Unit == null) {
        break missingId;
      }

      id = R.id.item11_value;
      TextView item11Value = ViewBindings.findChildViewById(rootView, id);
      if (item11Value == null) {
        break missingId;
      }

      id = R.id.item11_value_fine;
      TextView item11ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item11ValueFine == null) {
        break missingId;
      }

      // Group 1 is checked only after groups 0, 10 and 11 have passed all five of their lookups.
      id = R.id.item1_layout;
      ConstraintLayout item1Layout = ViewBindings.findChildViewById(rootView, id);
      if (item1Layout == null) {
        break missingId;
      }

      id = R.id.item1_title;
      TextView item1Title = ViewBindings.findChildViewById(rootView, id);
      if (item1Title == null) {
        break missingId;
      }

      id = R.id.item1_unit;
      TextView item1Unit = ViewBindings.findChildViewById(rootView, id);
      if (item1Unit == null) {
        break missingId;
      }

      id = R.id.item1_value;
      TextView item1Value = ViewBindings.findChildViewById(rootView, id);
      if (item1Value == null) {
        break missingId;
      }

      id = R.id.item1_value_fine;
      TextView item1ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item1ValueFine == null) {
        break missingId;
      }

      id = R.id.item2_layout;
      ConstraintLayout item2Layout = ViewBindings.findChildViewById(rootView, id);
      if (item2Layout == null) {
        break missingId;
      }

      id = R.id.item2_title;
      TextView item2Title = ViewBindings.findChildViewById(rootView, id);
      if (item2Title == null) {
        break missingId;
      }

      id = R.id.item2_unit;
      TextView item2Unit = ViewBindings.findChildViewById(rootView, id);
      if (item2Unit == null) {
        break missingId;
      }

      id = R.id.item2_value;
      TextView item2Value = ViewBindings.findChildViewById(rootView, id);
      if (item2Value == null) {
        break missingId;
      }

      id = R.id.item2_value_fine;
      TextView item2ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item2ValueFine == null) {
        break missingId;
      }

      id = R.id.item3_layout;
      ConstraintLayout item3Layout = ViewBindings.findChildViewById(rootView, id);
      if (item3Layout == null) {
        break missingId;
      }

      id = R.id.item3_title;
      TextView item3Title = ViewBindings.findChildViewById(rootView, id);
      if (item3Title == null) {
        break missingId;
      }

      // Example: if only item3_unit is absent, twenty-seven earlier lookups succeed (five each for
      // groups 0, 10, 11, 1 and 2, then item3_layout and item3_title), and the throw names
      // item3_unit.
      id = R.id.item3_unit;
      TextView item3Unit = ViewBindings.findChildViewById(rootView, id);
      if (item3Unit == null) {
        break missingId;
      }

      id = R.id.item3_value;
      TextView item3Value = ViewBindings.findChildViewById(rootView, id);
      if (item3Value == null) {
        break missingId;
      }

      id = R.id.item3_value_fine;
      TextView item3ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item3ValueFine == null) {
        break missingId;
      }

      id = R.id.item4_layout;
      ConstraintLayout item4Layout = ViewBindings.findChildViewById(rootView, id);
      if (item4Layout == null) {
        break missingId;
      }

      id = R.id.item4_title;
      TextView item4Title = ViewBindings.findChildViewById(rootView, id);
      if (item4Title == null) {
        break missingId;
      }

      id = R.id.item4_unit;
      TextView item4Unit = ViewBindings.findChildViewById(rootView, id);
      if (item4Unit == null) {
        break missingId;
      }

      id = R.id.item4_value;
      TextView item4Value = ViewBindings.findChildViewById(rootView, id);
      if (item4Value == null) {
        break missingId;
      }

      id = R.id.item4_value_fine;
      TextView item4ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item4ValueFine == null) {
        break missingId;
      }

      id = R.id.item5_layout;
      ConstraintLayout item5Layout = ViewBindings.findChildViewById(rootView, id);
      if (item5Layout == null) {
        break missingId;
      }

      id = R.id.item5_title;
      TextView item5Title = ViewBindings.findChildViewById(rootView, id);
      if (item5Title == null) {
        break missingId;
      }

      id = R.id.item5_unit;
      TextView item5Unit = ViewBindings.findChildViewById(rootView, id);
      if (item5Unit == null) {
        break missingId;
      }

      id = R.id.item5_value;
      TextView item5Value = ViewBindings.findChildViewById(rootView, id);
      if (item5Value == null) {
        break missingId;
      }

      id = R.id.item5_value_fine;
      TextView item5ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item5ValueFine == null) {
        break missingId;
      }

      id = R.id.item6_layout;
      ConstraintLayout item6Layout = ViewBindings.findChildViewById(rootView, id);
      if (item6Layout == null) {
        break missingId;
      }

      id = R.id.item6_title;
      TextView item6Title = ViewBindings.findChildViewById(rootView, id);
      if (item6Title == null) {
        break missingId;
      }

      id = R.id.item6_unit;
      TextView item6Unit = ViewBindings.findChildViewById(rootView, id);
      if (item6Unit == null) {
        break missingId;
      }

      id = R.id.item6_value;
      TextView item6Value = ViewBindings.findChildViewById(rootView, id);
      if (item6Value == null) {
        break missingId;
      }

      id = R.id.item6_value_fine;
      TextView item6ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item6ValueFine == null) {
        break missingId;
      }

      id = R.id.item7_layout;
      ConstraintLayout item7Layout = ViewBindings.findChildViewById(rootView, id);
      if (item7Layout == null) {
        break missingId;
      }

      id = R.id.item7_title;
      TextView item7Title = ViewBindings.findChildViewById(rootView, id);
      if (item7Title == null) {
        break missingId;
      }

      id = R.id.item7_unit;
      TextView item7Unit = ViewBindings.findChildViewById(rootView, id);
      if (item7Unit == null) {
        break missingId;
      }

      id = R.id.item7_value;
      TextView item7Value = ViewBindings.findChildViewById(rootView, id);
      if (item7Value == null) {
        break missingId;
      }

      id = R.id.item7_value_fine;
      TextView item7ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item7ValueFine == null) {
        break missingId;
      }

      id = R.id.item8_layout;
      ConstraintLayout item8Layout = ViewBindings.findChildViewById(rootView, id);
      if (item8Layout == null) {
        break missingId;
      }

      id = R.id.item8_title;
      TextView item8Title = ViewBindings.findChildViewById(rootView, id);
      if (item8Title == null) {
        break missingId;
      }

      id = R.id.item8_unit;
      TextView item8Unit = ViewBindings.findChildViewById(rootView, id);
      if (item8Unit == null) {
        break missingId;
      }

      id = R.id.item8_value;
      TextView item8Value = ViewBindings.findChildViewById(rootView, id);
      if (item8Value == null) {
        break missingId;
      }

      id = R.id.item8_value_fine;
      TextView item8ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item8ValueFine == null) {
        break missingId;
      }

      // Group 9 is the last group looked up, so its views are reached only once the eleven other
      // groups are complete.
      id = R.id.item9_layout;
      ConstraintLayout item9Layout = ViewBindings.findChildViewById(rootView, id);
      if (item9Layout == null) {
        break missingId;
      }

      id = R.id.item9_title;
      TextView item9Title = ViewBindings.findChildViewById(rootView, id);
      if (item9Title == null) {
        break missingId;
      }

      id = R.id.item9_unit;
      TextView item9Unit = ViewBindings.findChildViewById(rootView, id);
      if (item9Unit == null) {
        break missingId;
      }

      id = R.id.item9_value;
      TextView item9Value = ViewBindings.findChildViewById(rootView, id);
      if (item9Value == null) {
        break missingId;
      }

      id = R.id.item9_value_fine;
      TextView item9ValueFine = ViewBindings.findChildViewById(rootView, id);
      if (item9ValueFine == null) {
        break missingId;
      }

      // The only lookup outside the groups; it runs after all sixty group lookups.
      id = R.id.sixth_row;
      LinearLayout sixthRow = ViewBindings.findChildViewById(rootView, id);
      if (sixthRow == null) {
        break missingId;
      }

      // rootView is cast a second time for the root parameter; it is the same object as firstRow,
      // so both fields hold one reference.
      return new FragmentDigitalMeter2Binding((LinearLayout) rootView, firstRow, item0Layout,
          item0Title, item0Unit, item0Value, item0ValueFine, item10Layout, item10Title, item10Unit,
          item10Value, item10ValueFine, item11Layout, item11Title, item11Unit, item11Value,
          item11ValueFine, item1Layout, item1Title, item1Unit, item1Value, item1ValueFine,
          item2Layout, item2Title, item2Unit, item2Value, item2ValueFine, item3Layout, item3Title,
          item3Unit, item3Value, item3ValueFine, item4Layout, item4Title, item4Unit, item4Value,
          item4ValueFine, item5Layout, item5Title, item5Unit, item5Value, item5ValueFine,
          item6Layout, item6Title, item6Unit, item6Value, item6ValueFine, item7Layout, item7Title,
          item7Unit, item7Value, item7ValueFine, item8Layout, item8Title, item8Unit, item8Value,
          item8ValueFine, item9Layout, item9Title, item9Unit, item9Value, item9ValueFine, sixthRow);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as an unchecked NullPointerException, so callers need no try block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
