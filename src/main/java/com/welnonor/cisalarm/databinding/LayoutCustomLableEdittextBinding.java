/*
 * Binds the layout_custom_lable_edittext layout to an EditText and a TextView under a LinearLayout
 * root. inflate inflates the layout and calls bind. bind looks up et_value and then tv_lable, and
 * returns a binding only if both exist. Otherwise it throws a NullPointerException naming the
 * first ID not found.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class LayoutCustomLableEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final TextView tvLable;

  private LayoutCustomLableEdittextBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etValue, @NonNull TextView tvLable) {
    this.rootView = rootView;
    this.etValue = etValue;
    this.tvLable = tvLable;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomLableEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so no layout params come from the root's layout_*
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomLableEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params only; attaching happens below so that bind gets
    // the root, not the parent.
    View root = inflater.inflate(R.layout.layout_custom_lable_edittext, parent, false);
    // With attachToParent true, the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomLableEdittextBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource ID.
    int id;
    missingId: {
      // A plain TextView carrying et_value fails the implicit cast to EditText with
      // ClassCastException, not with the missing-view error.
      id = R.id.et_value;
      EditText etValue = rootView.findViewById(id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.tv_lable;
      TextView tvLable = rootView.findViewById(id);
      if (tvLable == null) {
        break missingId;
      }

      return new LayoutCustomLableEdittextBinding((LinearLayout) rootView, etValue, tvLable);
    }
    // Gives a name such as "com.welnonor.cisalarm:id/et_value" for the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
