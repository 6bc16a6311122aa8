/*
 * Binds the about-app dialog layout to typed view references. Inflating R.layout.dialog_about_app
 * hands the new root to bind, which looks up eleven required views by ID and passes them to the
 * private constructor. bind can also be called on a view already inflated from the same layout.
 * Every field is final, so the object keeps the views found at bind time for its whole life.
 */
package io.github.zenvilor.bicycle_computer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.github.zenvilor.bicycle_computer.R;

public final class DialogAboutAppBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which ViewBinding requires; it is the same object
   * bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutAppBuild;

  @NonNull
  public final TextView aboutAppCopyright;

  @NonNull
  public final TextView aboutAppName;

  @NonNull
  public final TextView aboutAppVersion;

  @NonNull
  public final TextView aboutContactUs;

  @NonNull
  public final TextView aboutPrivacyPolicy;

  @NonNull
  public final ImageView imageEmail;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView imageLock;

  /**
   * Both layout fields are typed ConstraintLayout, so if the view with that ID is some other
   * class, the assignment in bind fails with a ClassCastException instead of a missing-view error.
   */
  @NonNull
  public final ConstraintLayout layoutContactUs;

  @NonNull
  public final ConstraintLayout layoutPrivacyPolicy;

  private DialogAboutAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutAppBuild, @NonNull TextView aboutAppCopyright,
      @NonNull TextView aboutAppName, @NonNull TextView aboutAppVersion,
      @NonNull TextView aboutContactUs, @NonNull TextView aboutPrivacyPolicy,
      @NonNull ImageView imageEmail, @NonNull ImageView imageIcon, @NonNull ImageView imageLock,
      @NonNull ConstraintLayout layoutContactUs, @NonNull ConstraintLayout layoutPrivacyPolicy) {
    this.rootView = rootView;
    this.aboutAppBuild = aboutAppBuild;
    this.aboutAppCopyright = aboutAppCopyright;
    this.aboutAppName = aboutAppName;
    this.aboutAppVersion = aboutAppVersion;
    this.aboutContactUs = aboutContactUs;
    this.aboutPrivacyPolicy = aboutPrivacyPolicy;
    this.imageEmail = imageEmail;
    this.imageIcon = imageIcon;
    this.imageLock = imageLock;
    this.layoutContactUs = layoutContactUs;
    this.layoutPrivacyPolicy = layoutPrivacyPolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no parent-derived layout params and is attached to
   * nothing.
   */
  @NonNull
  public static DialogAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attach set to false, so it only supplies layout params.
   * Attaching is done separately, and only when attachToParent is true; that case needs a non-null
   * parent, or addView throws NullPointerException.
   */
  @NonNull
  public static DialogAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAboutAppBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.about_app_build;
      TextView aboutAppBuild = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppBuild == null) {
        break missingId;
      }

      id = R.id.about_app_copyright;
      TextView aboutAppCopyright = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppCopyright == null) {
        break missingId;
      }

      id = R.id.about_app_name;
      TextView aboutAppName = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppName == null) {
        break missingId;
      }

      id = R.id.about_app_version;
      TextView aboutAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppVersion == null) {
        break missingId;
      }

      id = R.id.about_contact_us;
      TextView aboutContactUs = ViewBindings.findChildViewById(rootView, id);
      if (aboutContactUs == null) {
        break missingId;
      }

      id = R.id.about_privacy_policy;
      TextView aboutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (aboutPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.image_email;
      ImageView imageEmail = ViewBindings.findChildViewById(rootView, id);
      if (imageEmail == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.image_lock;
      ImageView imageLock = ViewBindings.findChildViewById(rootView, id);
      if (imageLock == null) {
        break missingId;
      }

      id = R.id.layout_contact_us;
      ConstraintLayout layoutContactUs = ViewBindings.findChildViewById(rootView, id);
      if (layoutContactUs == null) {
        break missingId;
      }

      id = R.id.layout_privacy_policy;
      ConstraintLayout layoutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrivacyPolicy == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws. findChildViewById
      // searches below the root, so the root never satisfies a required ID.
      return new DialogAboutAppBinding((ConstraintLayout) rootView, aboutAppBuild,
          aboutAppCopyright, aboutAppName, aboutAppVersion, aboutContactUs, aboutPrivacyPolicy,
          imageEmail, imageIcon, imageLock, layoutContactUs, layoutPrivacyPolicy);
    }
    // id still holds the failed lookup's ID, because each ID is assigned before its search.
    // getResourceName turns it into the package:type/entry form, ending in id/about_app_name for
    // the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
