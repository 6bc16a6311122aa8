/*
 * Gives typed access to the views of the history_view layout, whose root is a CardView. Both
 * inflate overloads inflate the layout, optionally add it to a parent, and pass the root to bind.
 * bind looks up eleven required child views by ID in a fixed order and builds the binding only
 * when every lookup succeeds. Otherwise it throws with the resource name of the first ID it could
 * not find. All fields are final and set once in the private constructor, so a binding always
 * refers to the same view tree it was built from.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

public final class HistoryViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageBike;

  @NonNull
  public final ImageView imageClock;

  @NonNull
  public final ImageView imageDateTime;

  @NonNull
  public final ImageView imageTitle;

  @NonNull
  public final TextView textDateTime;

  @NonNull
  public final TextView textDistance;

  @NonNull
  public final TextView textDistanceUnit;

  @NonNull
  public final TextView textHistoryTitle;

  @NonNull
  public final TextView textPeriod;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final ImageView trashBox;

  private HistoryViewBinding(@NonNull CardView rootView, @NonNull ImageView imageBike,
                             @NonNull ImageView imageClock, @NonNull ImageView imageDateTime,
                             @NonNull ImageView imageTitle, @NonNull TextView textDateTime,
                             @NonNull TextView textDistance, @NonNull TextView textDistanceUnit,
                             @NonNull TextView textHistoryTitle, @NonNull TextView textPeriod,
                             @NonNull LinearLayout titleLayout, @NonNull ImageView trashBox) {
    this.rootView = rootView;
    this.imageBike = imageBike;
    this.imageClock = imageClock;
    this.imageDateTime = imageDateTime;
    this.imageTitle = imageTitle;
    this.textDateTime = textDateTime;
    this.textDistance = textDistance;
    this.textDistanceUnit = textDistanceUnit;
    this.textHistoryTitle = textHistoryTitle;
    this.textPeriod = textPeriod;
    this.titleLayout = titleLayout;
    this.trashBox = trashBox;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach means the inflater has no parent to build the root's layout
    // params from, so the XML's layout attributes on the root are not applied until a caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // which bind needs; the parent still supplies layout params, and the attach is done by hand
    // below.
    View root = inflater.inflate(R.layout.history_view, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since this call is made on it directly.
      parent.addView(root);
    }
    // bind runs after the view is added, so a missing child view throws only after the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static HistoryViewBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out with its ID for the error below.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding exactly the
    // ID that was not found.
    missingId: {
      id = R.id.imageBike;
      ImageView imageBike = ViewBindings.findChildViewById(rootView, id);
      if (imageBike == null) {
        break missingId;
      }

      id = R.id.imageClock;
      ImageView imageClock = ViewBindings.findChildViewById(rootView, id);
      if (imageClock == null) {
        break missingId;
      }

      id = R.id.imageDateTime;
      ImageView imageDateTime = ViewBindings.findChildViewById(rootView, id);
      if (imageDateTime == null) {
        break missingId;
      }

      id = R.id.imageTitle;
      ImageView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.text_date_time;
      TextView textDateTime = ViewBindings.findChildViewById(rootView, id);
      if (textDateTime == null) {
        break missingId;
      }

      id = R.id.text_distance;
      TextView textDistance = ViewBindings.findChildViewById(rootView, id);
      if (textDistance == null) {
        break missingId;
      }

      id = R.id.text_distance_unit;
      TextView textDistanceUnit = ViewBindings.findChildViewById(rootView, id);
      if (textDistanceUnit == null) {
        break missingId;
      }

      id = R.id.text_history_title;
      TextView textHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (textHistoryTitle == null) {
        break missingId;
      }

      id = R.id.text_period;
      TextView textPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textPeriod == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.trash_box;
      ImageView trashBox = ViewBindings.findChildViewById(rootView, id);
      if (trashBox == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the root cast happens last, after
      // the child checks.
      return new HistoryViewBinding((CardView) rootView, imageBike, imageClock, imageDateTime,
          imageTitle, textDateTime, textDistance, textDistanceUnit, textHistoryTitle, textPeriod,
          titleLayout, trashBox);
    }
    // getResourceName turns the numeric ID into the readable form package:id/name, for example
    // ending in id/text_period when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name rather than
    // returning a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
