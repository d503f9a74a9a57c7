package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

/**
 * A view binding class for the layout resource {@code fragment_install}.
 *
 * <p>The view binding class contains fields that reference
 * all views that have an ID in the layout file, and has a static {@code inflate()}
 * method that inflates the layout and returns a new view binding instance.
 */
public final class FragmentInstallBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's top-level element must remain one, or
   * bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView tvInstall;

  @NonNull
  public final TextView tvRequest;

  @NonNull
  public final TextView tvSurvey;

  @NonNull
  public final TextView tvTest;

  private FragmentInstallBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView tvInstall, @NonNull TextView tvRequest, @NonNull TextView tvSurvey,
      @NonNull TextView tvTest) {
    this.rootView = rootView;
    this.container = container;
    this.tvInstall = tvInstall;
    this.tvRequest = tvRequest;
    this.tvSurvey = tvSurvey;
    this.tvTest = tvTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately below so that bind
    // gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_install, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks container first, then the four TextViews in this order, and the exception names the
   * first id that is absent. A view with a matching id but a different class throws
   * ClassCastException instead.
   */
  @NonNull
  public static FragmentInstallBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_install;
      TextView tvInstall = (TextView) rootView.findViewById(id);
      if (tvInstall == null) {
        break missingId;
      }

      id = R.id.tv_request;
      TextView tvRequest = (TextView) rootView.findViewById(id);
      if (tvRequest == null) {
        break missingId;
      }

      id = R.id.tv_survey;
      TextView tvSurvey = (TextView) rootView.findViewById(id);
      if (tvSurvey == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = (TextView) rootView.findViewById(id);
      if (tvTest == null) {
        break missingId;
      }

      return new FragmentInstallBinding((LinearLayout) rootView, container, tvInstall, tvRequest,
          tvSurvey, tvTest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
