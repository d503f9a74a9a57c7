/*
 * Builds or wraps the layout_video_filter view tree, whose root is a RelativeLayout, and keeps
 * direct references to its check box, edit field, list, label and divider. Both inflate overloads
 * end in bind, which resolves each child once by id, so callers reach the views through fields
 * instead of repeated lookups.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class LayoutVideoFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbAll;

  @NonNull
  public final EditText edVideoWindow;

  @NonNull
  public final ListView lvVideoWindow;

  @NonNull
  public final TextView tvVideoWindow;

  @NonNull
  public final View viewDiv;

  /**
   * Private, so instances come only from bind, after every child lookup has returned non-null.
   */
  private LayoutVideoFilterBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbAll,
      @NonNull EditText edVideoWindow, @NonNull ListView lvVideoWindow,
      @NonNull TextView tvVideoWindow, @NonNull View viewDiv) {
    this.rootView = rootView;
    this.cbAll = cbAll;
    this.edVideoWindow = edVideoWindow;
    this.lvVideoWindow = lvVideoWindow;
    this.tvVideoWindow = tvVideoWindow;
    this.viewDiv = viewDiv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the layout root, not the parent; the
    // parent is still used for layout params, and attaching happens explicitly below.
    View root = inflater.inflate(R.layout.layout_video_filter, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, so callers must pass one when
      // attaching.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoFilterBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup; a break leaves it naming the first child not found, and
    // later children are never looked up.
    int id;
    missingId: {
      id = R.id.cb_all;
      CheckBox cbAll = rootView.findViewById(id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.ed_video_window;
      EditText edVideoWindow = rootView.findViewById(id);
      if (edVideoWindow == null) {
        break missingId;
      }

      id = R.id.lv_video_window;
      ListView lvVideoWindow = rootView.findViewById(id);
      if (lvVideoWindow == null) {
        break missingId;
      }

      id = R.id.tv_video_window;
      TextView tvVideoWindow = rootView.findViewById(id);
      if (tvVideoWindow == null) {
        break missingId;
      }

      id = R.id.view_div;
      View viewDiv = rootView.findViewById(id);
      if (viewDiv == null) {
        break missingId;
      }

      return new LayoutVideoFilterBinding((RelativeLayout) rootView, cbAll, edVideoWindow,
          lvVideoWindow, tvVideoWindow, viewDiv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
