/*
 * Holds typed references to the views of the backup screen layout. inflate creates the layout and
 * passes its root to bind. bind looks up each of the seven required child views by id and then
 * either builds the binding or throws an error that names the first view it could not find.
 * getRoot hands the LinearLayout root to the caller for display.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

public final class ActivityBackupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonBackup;

  @NonNull
  public final Button buttonErase;

  @NonNull
  public final Button buttonRestore;

  @NonNull
  public final TextView screenDescription;

  @NonNull
  public final ConstraintLayout settingsLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so a binding comes only from bind, after every view has been found; the arguments are
   * positional, and several share the Button or TextView type, so a swapped order would still
   * compile.
   */
  private ActivityBackupBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBackup,
      @NonNull Button buttonErase, @NonNull Button buttonRestore,
      @NonNull TextView screenDescription, @NonNull ConstraintLayout settingsLayout,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.buttonBackup = buttonBackup;
    this.buttonErase = buttonErase;
    this.buttonRestore = buttonRestore;
    this.screenDescription = screenDescription;
    this.settingsLayout = settingsLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true the root is added by hand, so
    // parent must not be null then, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Lookups run in field order, and the first null breaks out of the block before the
    // constructor runs; for example, if button_erase and toolbar are both absent, only
    // button_erase is reported.
    missingId: {
      id = R.id.button_backup;
      Button buttonBackup = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackup == null) {
        break missingId;
      }

      id = R.id.button_erase;
      Button buttonErase = ViewBindings.findChildViewById(rootView, id);
      if (buttonErase == null) {
        break missingId;
      }

      id = R.id.button_restore;
      Button buttonRestore = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestore == null) {
        break missingId;
      }

      id = R.id.screen_description;
      TextView screenDescription = ViewBindings.findChildViewById(rootView, id);
      if (screenDescription == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      ConstraintLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws a
      // ClassCastException.
      return new ActivityBackupBinding((LinearLayout) rootView, buttonBackup, buttonErase,
          buttonRestore, screenDescription, settingsLayout, toolbar, toolbarTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
