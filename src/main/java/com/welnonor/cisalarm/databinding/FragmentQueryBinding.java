/*
 * Binds fragment_query, a LinearLayout root holding a GridView and a ProgressBar, by the same
 * inflate-then-bind route: bind finds gridView, then pro_load, and returns a binding only if both
 * exist.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class FragmentQueryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ProgressBar proLoad;

  private FragmentQueryBinding(@NonNull LinearLayout rootView, @NonNull GridView gridView,
      @NonNull ProgressBar proLoad) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.proLoad = proLoad;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the query root itself; attaching, if
    // requested, happens by hand on the next lines.
    View root = inflater.inflate(R.layout.fragment_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQueryBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.gridView;
      GridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.pro_load;
      ProgressBar proLoad = rootView.findViewById(id);
      if (proLoad == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so bind rejects any other root class
      // with ClassCastException.
      return new FragmentQueryBinding((LinearLayout) rootView, gridView, proLoad);
    }
    // If gridView is missing, pro_load is never looked up; the message names only the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
