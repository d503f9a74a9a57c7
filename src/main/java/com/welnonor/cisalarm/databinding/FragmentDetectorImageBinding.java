/*
 * Binds the fragment_detector_image layout to four typed fields: a PhotoViewPager, a RecyclerView
 * and two TextViews, next to the LinearLayout root. Both inflate overloads end in bind. bind
 * resolves the ids in a fixed order and builds the object only once every view is found. Otherwise
 * it throws a NullPointerException that names the first id that came up empty.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.PhotoViewPager;

public final class FragmentDetectorImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoViewPager pvDetectorImage;

  @NonNull
  public final RecyclerView rvDetectorImageList;

  @NonNull
  public final TextView tvDetectorImageInfo;

  @NonNull
  public final TextView tvDetectorImageTip;

  private FragmentDetectorImageBinding(@NonNull LinearLayout rootView,
      @NonNull PhotoViewPager pvDetectorImage, @NonNull RecyclerView rvDetectorImageList,
      @NonNull TextView tvDetectorImageInfo, @NonNull TextView tvDetectorImageTip) {
    this.rootView = rootView;
    this.pvDetectorImage = pvDetectorImage;
    this.rvDetectorImageList = rvDetectorImageList;
    this.tvDetectorImageInfo = tvDetectorImageInfo;
    this.tvDetectorImageTip = tvDetectorImageTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetectorImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetectorImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given to the inflater only so the root gets layout params for it. Attaching to
    // parent happens in the next step, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_detector_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetectorImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pv_detector_image;
      PhotoViewPager pvDetectorImage = rootView.findViewById(id);
      if (pvDetectorImage == null) {
        break missingId;
      }

      // The lookups run in this order, so the first gap decides the message. Suppose both text
      // views are absent: id still holds R.id.tv_detector_image_info when the break fires, so that
      // name is the one reported.
      id = R.id.rv_detector_image_list;
      RecyclerView rvDetectorImageList = rootView.findViewById(id);
      if (rvDetectorImageList == null) {
        break missingId;
      }

      id = R.id.tv_detector_image_info;
      TextView tvDetectorImageInfo = rootView.findViewById(id);
      if (tvDetectorImageInfo == null) {
        break missingId;
      }

      id = R.id.tv_detector_image_tip;
      TextView tvDetectorImageTip = rootView.findViewById(id);
      if (tvDetectorImageTip == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout. Any other root type fails this cast with a
      // ClassCastException, even when all four views exist.
      return new FragmentDetectorImageBinding((LinearLayout) rootView, pvDetectorImage,
          rvDetectorImageList, tvDetectorImageInfo, tvDetectorImageTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
