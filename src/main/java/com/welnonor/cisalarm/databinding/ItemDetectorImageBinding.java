/*
 * Binds the detector image item: an ImageView and two TextViews inside a RelativeLayout root.
 * Unlike the other child fields, layoutContent is not looked up; bind takes it from the root
 * itself, so layoutContent and getRoot return the same object. The three real lookups run in
 * order, and the first null is reported by its id name.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class ItemDetectorImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemDetectorImage;

  /**
   * Same RelativeLayout instance as rootView, set from the root rather than found by id.
   */
  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final TextView tvItemDetectorImagePosition;

  @NonNull
  public final TextView tvItemDetectorImageTime;

  private ItemDetectorImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItemDetectorImage, @NonNull RelativeLayout layoutContent,
      @NonNull TextView tvItemDetectorImagePosition, @NonNull TextView tvItemDetectorImageTime) {
    this.rootView = rootView;
    this.ivItemDetectorImage = ivItemDetectorImage;
    this.layoutContent = layoutContent;
    this.tvItemDetectorImagePosition = tvItemDetectorImagePosition;
    this.tvItemDetectorImageTime = tvItemDetectorImageTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetectorImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetectorImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout parameters only; the root is added below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_detector_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetectorImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.iv_item_detector_image;
      ImageView ivItemDetectorImage = rootView.findViewById(id);
      if (ivItemDetectorImage == null) {
        break missingId;
      }

      // Taken by casting the root, with no lookup or null check, so a root of another type throws
      // ClassCastException here, before the remaining lookups run.
      RelativeLayout layoutContent = (RelativeLayout) rootView;

      // If this TextView is absent, id now holds its value and the break reports
      // tv_item_detector_image_position.
      id = R.id.tv_item_detector_image_position;
      TextView tvItemDetectorImagePosition = rootView.findViewById(id);
      if (tvItemDetectorImagePosition == null) {
        break missingId;
      }

      id = R.id.tv_item_detector_image_time;
      TextView tvItemDetectorImageTime = rootView.findViewById(id);
      if (tvItemDetectorImageTime == null) {
        break missingId;
      }

      // rootView and layoutContent are passed as the same object.
      return new ItemDetectorImageBinding((RelativeLayout) rootView, ivItemDetectorImage,
          layoutContent, tvItemDetectorImagePosition, tvItemDetectorImageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
