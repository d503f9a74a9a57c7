/*
 * Wraps the ConstraintLayout root of R.layout.item_detector_record_list and its two TextViews as
 * typed final fields, so callers don't repeat lookups. Both inflate overloads end in bind. bind
 * finds each child by id and throws if one is missing. Otherwise it builds the object through the
 * private constructor, so every instance holds non-null references found under one root.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class ItemDetectorRecordListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemDetectorViewListSize;

  @NonNull
  public final TextView tvItemDetectorViewListTitle;

  /**
   * Private, so bind is the only way to get an instance, and the fields are set once from views
   * bind has already checked.
   */
  private ItemDetectorRecordListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemDetectorViewListSize, @NonNull TextView tvItemDetectorViewListTitle) {
    this.rootView = rootView;
    this.tvItemDetectorViewListSize = tvItemDetectorViewListSize;
    this.tvItemDetectorViewListTitle = tvItemDetectorViewListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetectorRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetectorRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than the parent,
    // which is the view bind must receive. The parent only supplies layout params, and attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.item_detector_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetectorRecordListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message below.
    int id;
    missingId: {
      id = R.id.tv_item_detector_view_list_size;
      TextView tvItemDetectorViewListSize = rootView.findViewById(id);
      if (tvItemDetectorViewListSize == null) {
        break missingId;
      }

      id = R.id.tv_item_detector_view_list_title;
      TextView tvItemDetectorViewListTitle = rootView.findViewById(id);
      if (tvItemDetectorViewListTitle == null) {
        break missingId;
      }

      return new ItemDetectorRecordListBinding((ConstraintLayout) rootView,
          tvItemDetectorViewListSize, tvItemDetectorViewListTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
