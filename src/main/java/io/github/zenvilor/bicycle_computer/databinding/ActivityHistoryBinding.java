/*
 * Turns the history screen's layout into a set of ready view references, so callers reach each
 * child without repeated lookups. Both inflate overloads end in bind, which looks up each child id
 * in turn and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the first absent id. The root view is cast to LinearLayout, so the
 * layout's root must be one.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import io.github.zenvilor.bicycle_computer.R;

/**
 * Holds the views of the activity_history layout, each found once by id. Every field is non-null
 * once the binding is built.
 */
public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final TextView dateRangeText;

  /**
   * This is the root view itself, not a child lookup, so it is the same object as rootView and
   * getRoot().
   */
  @NonNull
  public final LinearLayout historyLinearLayout;

  @NonNull
  public final TextView historyStatusText;

  @NonNull
  public final ImageView imageArrowCalendar;

  @NonNull
  public final ImageView imageArrowDialog;

  @NonNull
  public final ImageView imageCalendar;

  @NonNull
  public final TextView totalDistance;

  @NonNull
  public final TextView totalTime;

  private ActivityHistoryBinding(@NonNull LinearLayout rootView, @NonNull AdView adView,
      @NonNull TextView dateRangeText, @NonNull LinearLayout historyLinearLayout,
      @NonNull TextView historyStatusText, @NonNull ImageView imageArrowCalendar,
      @NonNull ImageView imageArrowDialog, @NonNull ImageView imageCalendar,
      @NonNull TextView totalDistance, @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.adView = adView;
    this.dateRangeText = dateRangeText;
    this.historyLinearLayout = historyLinearLayout;
    this.historyStatusText = historyStatusText;
    this.imageArrowCalendar = imageArrowCalendar;
    this.imageArrowDialog = imageArrowDialog;
    this.imageCalendar = imageCalendar;
    this.totalDistance = totalDistance;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that was handed to bind, which is the same object as historyLinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root is not attached to any container and its layout
    // params are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself, so the returned view is always the layout's
    // own root, which is what bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Each break jumps past the return to the error code below, with id still holding the id of
    // the lookup that failed.
    missingId: {
      // id is assigned before every lookup so a break can report it; for example, if
      // date_range_text is absent, the block exits with id equal to R.id.date_range_text.
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.date_range_text;
      TextView dateRangeText = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeText == null) {
        break missingId;
      }

      // No lookup or null check happens here, and a root that is not a LinearLayout fails this
      // cast with ClassCastException.
      LinearLayout historyLinearLayout = (LinearLayout) rootView;

      id = R.id.history_status_text;
      TextView historyStatusText = ViewBindings.findChildViewById(rootView, id);
      if (historyStatusText == null) {
        break missingId;
      }

      id = R.id.image_arrow_calendar;
      ImageView imageArrowCalendar = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowCalendar == null) {
        break missingId;
      }

      id = R.id.image_arrow_dialog;
      ImageView imageArrowDialog = ViewBindings.findChildViewById(rootView, id);
      if (imageArrowDialog == null) {
        break missingId;
      }

      id = R.id.image_calendar;
      ImageView imageCalendar = ViewBindings.findChildViewById(rootView, id);
      if (imageCalendar == null) {
        break missingId;
      }

      id = R.id.total_distance;
      TextView totalDistance = ViewBindings.findChildViewById(rootView, id);
      if (totalDistance == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      return new ActivityHistoryBinding((LinearLayout) rootView, adView, dateRangeText,
          historyLinearLayout, historyStatusText, imageArrowCalendar, imageArrowDialog,
          imageCalendar, totalDistance, totalTime);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
