/*
 * Gives typed access to the views of the activity_history_details layout. inflate creates the tree
 * using the parent only for layout params, adds it to that parent when asked, and hands it to
 * bind. bind finds the banner container among the root's descendants and reuses the root, cast to
 * LinearLayout, for both root fields.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

/**
 * Holds the views of the activity_history_details layout: the banner container and the root that
 * holds it.
 */
public final class ActivityHistoryDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  /**
   * This is the root view itself, not a child lookup, so it is the same object as rootView and
   * getRoot().
   */
  @NonNull
  public final LinearLayout historyDetailLinearLayout;

  private ActivityHistoryDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull LinearLayout historyDetailLinearLayout) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.historyDetailLinearLayout = historyDetailLinearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards keeps a single attach path, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_history_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the shared throw below, with id still holding
    // the id that was tried.
    missingId: {
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      // A root of any other type fails here with ClassCastException rather than with the
      // missing-id exception.
      LinearLayout historyDetailLinearLayout = (LinearLayout) rootView;

      return new ActivityHistoryDetailsBinding((LinearLayout) rootView, adViewContainer,
          historyDetailLinearLayout);
    }
    // getResourceName gives the package:type/name form, so the message names the id rather than
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
