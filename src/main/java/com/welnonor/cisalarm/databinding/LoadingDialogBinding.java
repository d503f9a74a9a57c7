/*
 * Wraps the loading_dialog layout, whose LinearLayout root also serves as the dialog container and
 * contains a single title label resolved by id.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout dialogView;

  @NonNull
  public final TextView loadTitle;

  private LoadingDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dialogView,
      @NonNull TextView loadTitle) {
    this.rootView = rootView;
    this.dialogView = dialogView;
    this.loadTitle = loadTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a LinearLayout fails with ClassCastException
    // before the title check; no id lookup is needed since the root is this view.
    LinearLayout dialogView = (LinearLayout) rootView;

    int id;
    missingId: {
      // Only one child is required, so the missing-id path can only ever name load_title.
      id = R.id.load_title;
      TextView loadTitle = rootView.findViewById(id);
      if (loadTitle == null) {
        break missingId;
      }

      return new LoadingDialogBinding((LinearLayout) rootView, dialogView, loadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
