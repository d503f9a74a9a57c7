/*
 * Binds the layout_date_dialog layout to a single DatePicker under a ConstraintLayout root.
 * inflate inflates the layout and calls bind. bind looks up dataPicker and either builds the
 * binding or throws a NullPointerException naming that ID.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.DatePicker;

import com.welnonor.cisalarm.R;

public final class LayoutDateDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatePicker dataPicker;

  private LayoutDateDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull DatePicker dataPicker) {
    this.rootView = rootView;
    this.dataPicker = dataPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are not applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToRoot stays false so that bind receives
    // the layout root.
    View root = inflater.inflate(R.layout.layout_date_dialog, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup runs, so reaching the throw below means id is R.id.dataPicker.
    missingId: {
      id = R.id.dataPicker;
      DatePicker dataPicker = rootView.findViewById(id);
      if (dataPicker == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new LayoutDateDialogBinding((ConstraintLayout) rootView, dataPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
