/*
 * Binds the footer layout, giving typed access to its progress bar and state text under a
 * LinearLayout root. inflate builds the views and hands them to bind, which fails on the first
 * absent ID before any binding exists.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class FooterViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar progressBar;

  public final TextView tvState;

  private FooterViewBinding(LinearLayout rootView, ProgressBar progressBar,
      TextView tvState) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvState = tvState;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the returned root is detached, and the caller must add it to a container.
   */
  public static FooterViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FooterViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.footer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FooterViewBinding bind(View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // progressBar is looked up before tvState, so if both are absent the exception names
      // progress_bar.
      return new FooterViewBinding((LinearLayout) rootView, progressBar, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
