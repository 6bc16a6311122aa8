/*
 * Gives typed references to the child views of the analog meter fragment layout, so callers can
 * reach them without repeated lookups. Both inflate methods build the view tree from
 * R.layout.fragment_analog_meter and hand its root to bind. bind finds each required child by id
 * in a fixed order and then either builds an instance holding them all or throws, naming the first
 * id it could not find. Every field is final and is set once in the private constructor, which
 * only bind calls. getRoot hands back the top LinearLayout for a fragment or activity to display.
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
import io.github.zenvilor.bicycle_computer.activity.meter.DrawAnimation;
import io.github.zenvilor.bicycle_computer.activity.meter.DrawBackGround;
import io.github.zenvilor.bicycle_computer.activity.meter.DrawSpeedScale;

public final class FragmentAnalogMeterBinding implements ViewBinding {
    /**
     * Top-level view of the layout. bind casts the view it receives to LinearLayout, so this is
     * always the same object that was searched for the children below.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * backView, speedScaleCircle and speedAnimation are typed with the app's own meter view
     * classes, so the layout must declare those classes or subclasses at these ids.
     * findChildViewById returns its result through an unchecked generic cast, so a type mismatch
     * shows up as a ClassCastException at the matching assignment in bind.
     */
    @NonNull
    public final DrawBackGround backView;

    /**
     * distance, distanceFine and distanceUnit are three separate TextViews. Setting the text of
     * one leaves the other two unchanged.
     */
    @NonNull
    public final TextView distance;

    @NonNull
    public final TextView distanceFine;

    @NonNull
    public final TextView distanceUnit;

    /**
     * firstHorizonLine and secondHorizonLine are held as plain View, so only View methods such as
     * visibility or layout params can be used on them without a cast.
     */
    @NonNull
    public final View firstHorizonLine;

    /**
     * firstRow, secondRow and thirdRow are found by id like the rest. bind checks only that they
     * exist, not which item views sit inside each one.
     */
    @NonNull
    public final LinearLayout firstRow;

    /**
     * The six item groups share one shape: a ConstraintLayout plus title, unit, value and
     * value-fine TextViews, numbered 1 to 6 in both the field names and the ids. No array or list
     * of them is kept, so code that fills them by index must map each index to these fixed fields
     * itself.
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

    /**
     * Same five-view shape as item 1, bound from the item2_ ids.
     */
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

    /**
     * Same shape again, bound from the item3_ ids.
     */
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

    /**
     * Same shape, bound from the item4_ ids.
     */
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

    /**
     * Same shape, bound from the item5_ ids.
     */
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

    /**
     * Last of the six groups. Adding a seventh group means adding fields, constructor parameters,
     * lookups in bind and layout ids together.
     */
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

    /**
     * layoutMeter is looked up after all six item groups. If a layout is missing both it and an
     * item view, the item view is the one reported.
     */
    @NonNull
    public final ConstraintLayout layoutMeter;

    @NonNull
    public final View secondHorizonLine;

    @NonNull
    public final LinearLayout secondRow;

    @NonNull
    public final DrawAnimation speedAnimation;

    @NonNull
    public final DrawSpeedScale speedScaleCircle;

    /**
     * This view's id is spelled R.id.speedUnit, unlike the underscored ids around it. Renaming it
     * in the layout means changing that reference in bind as well.
     */
    @NonNull
    public final TextView speedUnit;

    @NonNull
    public final TextView textSpeed;

    @NonNull
    public final TextView textSpeedFine;

    @NonNull
    public final LinearLayout thirdRow;

    /**
     * time and timeSecond are the last two lookups in bind. Either one is reported as missing only
     * when every earlier view was found.
     */
    @NonNull
    public final TextView time;

    @NonNull
    public final TextView timeSecond;

    /**
     * The constructor is private, so an instance can only come from bind, called directly or
     * through inflate. Its parameter order must match both the field list and the argument list in
     * bind's return statement. Most parameters share the type TextView, so a swapped pair would
     * still compile and would wire the wrong view to a field.
     */
    private FragmentAnalogMeterBinding(@NonNull LinearLayout rootView, @NonNull DrawBackGround backView,
            @NonNull TextView distance, @NonNull TextView distanceFine, @NonNull TextView distanceUnit,
            @NonNull View firstHorizonLine, @NonNull LinearLayout firstRow, @NonNull ConstraintLayout item1Layout,
            @NonNull TextView item1Title, @NonNull TextView item1Unit, @NonNull TextView item1Value,
            @NonNull TextView item1ValueFine, @NonNull ConstraintLayout item2Layout, @NonNull TextView item2Title,
            @NonNull TextView item2Unit, @NonNull TextView item2Value, @NonNull TextView item2ValueFine,
            @NonNull ConstraintLayout item3Layout, @NonNull TextView item3Title, @NonNull TextView item3Unit,
            @NonNull TextView item3Value, @NonNull TextView item3ValueFine, @NonNull ConstraintLayout item4Layout,
            @NonNull TextView item4Title, @NonNull TextView item4Unit, @NonNull TextView item4Value,
            @NonNull TextView item4ValueFine, @NonNull ConstraintLayout item5Layout, @NonNull TextView item5Title,
            @NonNull TextView item5Unit, @NonNull TextView item5Value, @NonNull TextView item5ValueFine,
            @NonNull ConstraintLayout item6Layout, @NonNull TextView item6Title, @NonNull TextView item6Unit,
            @NonNull TextView item6Value, @NonNull TextView item6ValueFine, @NonNull ConstraintLayout layoutMeter,
            @NonNull View secondHorizonLine, @NonNull LinearLayout secondRow, @NonNull DrawAnimation speedAnimation,
            @NonNull DrawSpeedScale speedScaleCircle, @NonNull TextView speedUnit, @NonNull TextView textSpeed,
            @NonNull TextView textSpeedFine, @NonNull LinearLayout thirdRow, @NonNull TextView time,
            @NonNull TextView timeSecond) {
        // Plain assignments with no checks: the fields are non-null only because bind returns
        // early on any missing view before reaching the constructor.
        this.rootView = rootView;
        this.backView = backView;
        this.distance = distance;
        this.distanceFine = distanceFine;
        this.distanceUnit = distanceUnit;
        this.firstHorizonLine = firstHorizonLine;
        this.firstRow = firstRow;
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
        this.layoutMeter = layoutMeter;
        this.secondHorizonLine = secondHorizonLine;
        this.secondRow = secondRow;
        this.speedAnimation = speedAnimation;
        this.speedScaleCircle = speedScaleCircle;
        this.speedUnit = speedUnit;
        this.textSpeed = textSpeed;
        this.textSpeedFine = textSpeedFine;
        this.thirdRow = thirdRow;
        this.time = time;
        this.timeSecond = timeSecond;
    }

    /**
     * Returns the same LinearLayout that was passed to bind, typed more narrowly than the View
     * that the ViewBinding interface declares.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching. With no parent, LayoutInflater
     * builds no LayoutParams for the root from its layout attributes, so whatever container later
     * receives the root decides its size.
     */
    @NonNull
    public static FragmentAnalogMeterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true adds the root to parent right after inflation. Passing false leaves adding the
     * root to the caller.
     */
    @NonNull
    public static FragmentAnalogMeterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attaching is requested. parent is
        // passed only so the root gets LayoutParams from it. Inflating this way makes the call
        // return the inflated root itself rather than parent, and bind needs that root.
        View root = inflater.inflate(R.layout.fragment_analog_meter, parent, false);
        // When attaching, parent must be non-null, since addView is called on it directly. The
        // root is added as parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        // The same root goes to bind whether or not it was attached. A layout lacking any required
        // id therefore throws here, after the root may already have been added to parent.
        return bind(root);
    }

    /**
     * Does no inflating of its own: it takes a view already inflated from fragment_analog_meter,
     * or any tree with the same ids and a LinearLayout root, such as a fragment's existing view.
     */
    @NonNull
    public static FragmentAnalogMeterBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported by name below.
        int id;
        // The labeled block lets any failed lookup jump past the constructor call straight to the
        // error code after the block, with no nested ifs or flags. The block's last statement
        // returns, so control reaches the code after it only through a break.
        missingId: {
            // Lookups run in this order and stop at the first null. For example, if distance_fine
            // is absent, back_view and distance are found, id is left holding R.id.distance_fine,
            // and none of the later lookups are tried.
            id = R.id.back_view;
            DrawBackGround backView = ViewBindings.findChildViewById(rootView, id);
            if (backView == null) {
                break missingId;
            }

            id = R.id.distance;
            TextView distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.distance_fine;
            TextView distanceFine = ViewBindings.findChildViewById(rootView, id);
            if (distanceFine == null) {
                break missingId;
            }

            id = R.id.distance_unit;
            TextView distanceUnit = ViewBindings.findChildViewById(rootView, id);
            if (distanceUnit == null) {
                break missingId;
            }

            id = R.id.first_horizon_line;
            View firstHorizonLine = ViewBindings.findChildViewById(rootView, id);
            if (firstHorizonLine == null) {
                break missingId;
            }

            id = R.id.first_row;
            LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }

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

            id = R.id.layout_meter;
            ConstraintLayout layoutMeter = ViewBindings.findChildViewById(rootView, id);
            if (layoutMeter == null) {
                break missingId;
            }

            id = R.id.second_horizon_line;
            View secondHorizonLine = ViewBindings.findChildViewById(rootView, id);
            if (secondHorizonLine == null) {
                break missingId;
            }

            id = R.id.second_row;
            LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break missingId;
            }

            id = R.id.speed_animation;
            DrawAnimation speedAnimation = ViewBindings.findChildViewById(rootView, id);
            if (speedAnimation == null) {
                break missingId;
            }

            id = R.id.speed_scale_circle;
            DrawSpeedScale speedScaleCircle = ViewBindings.findChildViewById(rootView, id);
            if (speedScaleCircle == null) {
                break missingId;
            }

            id = R.id.speedUnit;
            TextView speedUnit = ViewBindings.findChildViewById(rootView, id);
            if (speedUnit == null) {
                break missingId;
            }

            id = R.id.text_speed;
            TextView textSpeed = ViewBindings.findChildViewById(rootView, id);
            if (textSpeed == null) {
                break missingId;
            }

            id = R.id.text_speed_fine;
            TextView textSpeedFine = ViewBindings.findChildViewById(rootView, id);
            if (textSpeedFine == null) {
                break missingId;
            }

            id = R.id.third_row;
            LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.time_second;
            TextView timeSecond = ViewBindings.findChildViewById(rootView, id);
            if (timeSecond == null) {
                break missingId;
            }

            // Reached only when all 47 lookups have succeeded. The cast assumes the layout's root
            // element is a LinearLayout; if it is not, a ClassCastException is thrown here, after
            // every child has already been found.
            return new FragmentAnalogMeterBinding((LinearLayout) rootView, backView, distance, distanceFine,
                    distanceUnit, firstHorizonLine, firstRow, item1Layout, item1Title, item1Unit, item1Value,
                    item1ValueFine, item2Layout, item2Title, item2Unit, item2Value, item2ValueFine, item3Layout,
                    item3Title, item3Unit, item3Value, item3ValueFine, item4Layout, item4Title, item4Unit, item4Value,
                    item4ValueFine, item5Layout, item5Title, item5Unit, item5Value, item5ValueFine, item6Layout,
                    item6Title, item6Unit, item6Value, item6ValueFine, layoutMeter, secondHorizonLine, secondRow,
                    speedAnimation, speedScaleCircle, speedUnit, textSpeed, textSpeedFine, thirdRow, time, timeSecond);
        }
        // id still holds the value assigned just before the failed lookup. getResourceName turns
        // it into the full resource name of package, type and entry, which ends in
        // id/distance_fine in the example above. If id has no resource entry, getResourceName
        // throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never gets a partly bound object. The
        // message names only the first missing view, even when several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
