/*
 * Binds the control_list_item row, a LinearLayout with two text views, to tvControl and tvName.
 * The inflate overloads build the row and delegate to bind, which resolves both children or throws
 * with the missing ID's resource name.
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

public final class ControlListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvControl;

  @NonNull
  public final TextView tvName;

  private ControlListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvControl,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.tvControl = tvControl;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attachToParent alone controls addView, so parent must be
    // non-null when the flag is true.
    View root = inflater.inflate(R.layout.control_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlListItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that, after a break, the code below can name it; if
    // tv_control is absent, tv_name is never searched.
    missingId: {
      id = R.id.tv_control;
      TextView tvControl = rootView.findViewById(id);
      if (tvControl == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new ControlListItemBinding((LinearLayout) rootView, tvControl, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
