/*
 * Holds typed references to the root and three child views of the video_conn_type_sel_item layout.
 * Both inflate overloads end in bind, which can also be called on a view tree inflated elsewhere.
 * bind looks up each child by id in a fixed order and throws on the first one it cannot find. The
 * fields are final and set once in the private constructor, so a binding stays tied to the views
 * of the tree it was built from.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class VideoConnTypeSelItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final LinearLayout llPanel;

  @NonNull
  public final TextView tvTitle;

  private VideoConnTypeSelItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgStatus,
      @NonNull LinearLayout llPanel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgStatus = imgStatus;
    this.llPanel = llPanel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoConnTypeSelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoConnTypeSelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater with attach forced off, so it only supplies layout
    // params for the root; the actual attach happens below under the caller's flag.
    View root = inflater.inflate(R.layout.video_conn_type_sel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoConnTypeSelItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.img_status;
      ImageView imgStatus = (ImageView) rootView.findViewById(id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.ll_panel;
      LinearLayout llPanel = (LinearLayout) rootView.findViewById(id);
      if (llPanel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new VideoConnTypeSelItemBinding((LinearLayout) rootView, imgStatus, llPanel, tvTitle);
    }
    // Here id holds the last id tried. For example, if img_status is found but ll_panel is not,
    // the message ends with the resource name of ll_panel, in the package:type/entry form that
    // getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
