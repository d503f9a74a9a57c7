/*
 * Exposes the radio button and two text views of an inflated user_list_item row. inflate builds
 * the tree, and bind then locates each child by ID in a fixed order. bind returns a binding only
 * if all three children exist and the root is a LinearLayout. Otherwise it throws, naming the
 * missing ID.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class UserListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbCheck;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so every instance comes from bind with all three views already found.
   */
  private UserListItemBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbCheck,
      @NonNull TextView tvName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.rbCheck = rbCheck;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row is created detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment is the separate addView step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends any failed lookup to the error path with id still set to the ID that
    // failed.
    missingId: {
      id = R.id.rb_check;
      RadioButton rbCheck = rootView.findViewById(id);
      if (rbCheck == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast throws if the layout root is some type other than LinearLayout.
      return new UserListItemBinding((LinearLayout) rootView, rbCheck, tvName, tvStatus);
    }
    // Resolves the resource name of the failing ID so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
