/*
 * Wraps an inflated task_recyclerview_item row, exposing its check box, number input and two text
 * views as final fields. inflate builds the tree, then bind resolves each child by ID in
 * declaration order. The first absent child stops the lookups, and its resource name becomes the
 * message of a NullPointerException. The root is cast to LinearLayout and returned by getRoot.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class TaskRecyclerviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbStatus;

  @NonNull
  public final EditText edtNumber;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvName;

  /**
   * Private constructor; bind is the sole caller and passes only non-null views.
   */
  private TaskRecyclerviewItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbStatus,
      @NonNull EditText edtNumber, @NonNull TextView tvDetail, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cbStatus = cbStatus;
    this.edtNumber = edtNumber;
    this.tvDetail = tvDetail;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller gets a detached row without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because attachment is decided by the explicit
    // addView that follows. attachToParent true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.task_recyclerview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskRecyclerviewItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so whichever lookup breaks leaves its own ID behind
    // for the error message.
    missingId: {
      id = R.id.cb_status;
      CheckBox cbStatus = rootView.findViewById(id);
      if (cbStatus == null) {
        break missingId;
      }

      id = R.id.edt_number;
      // The EditText type comes from the assignment target; a view with this ID of another class
      // throws a cast error instead of breaking.
      EditText edtNumber = rootView.findViewById(id);
      if (edtNumber == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Runs only when all four lookups succeed. The cast fails if the layout root is not a
      // LinearLayout.
      return new TaskRecyclerviewItemBinding((LinearLayout) rootView, cbStatus, edtNumber,
          tvDetail, tvName);
    }
    // Only a break reaches this point, and the resource name tells which required ID was not in
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
