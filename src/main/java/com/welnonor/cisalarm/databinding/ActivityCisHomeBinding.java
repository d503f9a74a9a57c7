/*
 * Wraps the activity_cis_home layout, whose LinearLayout root must contain a FrameLayout with ID
 * main_content. inflate builds the view tree and passes its root to bind. bind checks for that one
 * child and either returns a binding holding both views or throws NullPointerException naming the
 * missing ID.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

/**
 * Interface to a View Binding object and inflation methods.
 *
 * <p>Generated class from view <code>activity_cis_home</code> file.</p>
 */
public final class ActivityCisHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mainContent;

  private ActivityCisHomeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mainContent) {
    this.rootView = rootView;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCisHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCisHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. When attachToParent is true the root is added to parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_cis_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCisHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_content;
      FrameLayout mainContent = (FrameLayout) rootView.findViewById(id);
      if (mainContent == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException.
      return new ActivityCisHomeBinding((LinearLayout) rootView, mainContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
