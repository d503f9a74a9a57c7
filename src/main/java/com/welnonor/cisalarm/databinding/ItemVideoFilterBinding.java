/*
 * Wraps R.layout.item_video_filter, whose root must be a LinearLayout holding a CheckBox with id
 * cb_item_video_filter, and exposes that CheckBox as a field. Either inflate overload hands the
 * new root to bind, which also accepts an already inflated view.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.welnonor.cisalarm.R;

public final class ItemVideoFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbItemVideoFilter;

  private ItemVideoFilterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbItemVideoFilter) {
    this.rootView = rootView;
    this.cbItemVideoFilter = cbItemVideoFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoFilterBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message below.
    int id;
    // The labelled block lets the single lookup leave early with id still set, so the code after
    // the block builds the error. A found CheckBox returns from inside the block and skips the
    // throw.
    missingId: {
      id = R.id.cb_item_video_filter;
      CheckBox cbItemVideoFilter = rootView.findViewById(id);
      if (cbItemVideoFilter == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a root that is not a LinearLayout raises
      // ClassCastException, not the missing-view error.
      return new ItemVideoFilterBinding((LinearLayout) rootView, cbItemVideoFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
