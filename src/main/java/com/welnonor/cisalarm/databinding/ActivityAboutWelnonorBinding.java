/*
 * Turns the activity_about_welnonor layout into a typed holder for its root and five child views.
 * Both inflate overloads end in bind. bind finds each child under the root by id and throws at the
 * first one that is absent. If all are found, it passes every view to the private constructor in a
 * single call. After that, callers read the public final fields or getRoot, and nothing in the
 * binding changes.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

/**
 * Holds the views of R.layout.activity_about_welnonor. Each one is looked up once in bind, so every
 * field is non-null once an instance exists.
 */
public final class ActivityAboutWelnonorBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout checkVersion;

  @NonNull
  public final TextView tvCenterName;

  @NonNull
  public final TextView tvPrivacyProtocol;

  @NonNull
  public final TextView tvUserProtocol;

  @NonNull
  public final TextView tvVersionName;

  /**
   * Private, so an instance can only come from bind, after every lookup has already succeeded.
   */
  private ActivityAboutWelnonorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout checkVersion, @NonNull TextView tvCenterName,
      @NonNull TextView tvPrivacyProtocol, @NonNull TextView tvUserProtocol,
      @NonNull TextView tvVersionName) {
    this.rootView = rootView;
    this.checkVersion = checkVersion;
    this.tvCenterName = tvCenterName;
    this.tvPrivacyProtocol = tvPrivacyProtocol;
    this.tvUserProtocol = tvUserProtocol;
    this.tvVersionName = tvVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutWelnonorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutWelnonorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, while false defers attaching
    // to the check below. If attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_about_welnonor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutWelnonorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.check_version;
      LinearLayout checkVersion = rootView.findViewById(id);
      if (checkVersion == null) {
        break missingId;
      }

      id = R.id.tv_center_name;
      TextView tvCenterName = rootView.findViewById(id);
      if (tvCenterName == null) {
        break missingId;
      }

      id = R.id.tv_privacy_protocol;
      TextView tvPrivacyProtocol = rootView.findViewById(id);
      if (tvPrivacyProtocol == null) {
        break missingId;
      }

      id = R.id.tv_user_protocol;
      TextView tvUserProtocol = rootView.findViewById(id);
      if (tvUserProtocol == null) {
        break missingId;
      }

      id = R.id.tv_version_name;
      TextView tvVersionName = rootView.findViewById(id);
      if (tvVersionName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. It runs only after all five lookups
      // succeed, so a root of another type fails here with ClassCastException.
      return new ActivityAboutWelnonorBinding((LinearLayout) rootView, checkVersion, tvCenterName,
          tvPrivacyProtocol, tvUserProtocol, tvVersionName);
    }
    // Names the entry, e.g. "com.welnonor.cisalarm:id/check_version".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
