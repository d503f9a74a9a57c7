/*
 * Wraps the LinearLayout root of the fragment_dev_control layout together with a Button and a
 * ListView found inside it. Every inflate call ends in bind. bind checks both ids in order and,
 * rather than return a partly filled binding, throws a NullPointerException that names the first
 * missing one.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welnonor.cisalarm.R;

public final class FragmentDevControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnControlRefush;

  @NonNull
  public final ListView controlList;

  private FragmentDevControlBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnControlRefush, @NonNull ListView controlList) {
    this.rootView = rootView;
    this.btnControlRefush = btnControlRefush;
    this.controlList = controlList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only for the root's layout params. The addView below does
    // the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dev_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If neither view is present, the message names btn_control_refush: it is checked first, and
      // the block is left before control_list is looked up.
      id = R.id.btn_control_refush;
      Button btnControlRefush = rootView.findViewById(id);
      if (btnControlRefush == null) {
        break missingId;
      }

      id = R.id.control_list;
      ListView controlList = rootView.findViewById(id);
      if (controlList == null) {
        break missingId;
      }

      return new FragmentDevControlBinding((LinearLayout) rootView, btnControlRefush, controlList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
