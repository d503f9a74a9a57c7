/*
 * Typed handle on the header layout: an ImageView, a ProgressBar and a TextView inside a
 * LinearLayout root. Callers may inflate a new view or bind an existing one. Either way, bind does
 * the lookups in order and builds the binding only when all three views exist; otherwise it throws
 * with the name of the first id it could not find.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class HeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvState;

  /**
   * Private: bind passes only non-null views here, which is what backs the NonNull marks on the
   * public fields.
   */
  private HeaderViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ProgressBar progressBar, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.progressBar = progressBar;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_view, parent, false);
    // addView is done here rather than by the inflater; with attachToParent true and a null
    // parent, this line throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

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

      // The cast requires the root of header_view to be a LinearLayout; any other type throws
      // ClassCastException instead of the missing-view error.
      return new HeaderViewBinding((LinearLayout) rootView, ivArrow, progressBar, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
