/*
 * Binds a pic_selected_item entry: a LinearLayout root with a remove icon and a picture view, both
 * resolved once by id in bind.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class PicSelectedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final ImageView ivPic;

  /**
   * Takes already-validated views; argument order is root, remove icon, picture, matching the
   * order bind finds them.
   */
  private PicSelectedItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgRemove,
      @NonNull ImageView ivPic) {
    this.rootView = rootView;
    this.imgRemove = imgRemove;
    this.ivPic = ivPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicSelectedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicSelectedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is created detached; only the explicit add below puts it into parent.
    View root = inflater.inflate(R.layout.pic_selected_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicSelectedItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // img_remove is searched first, so it is the id named when both are missing.
      id = R.id.img_remove;
      ImageView imgRemove = rootView.findViewById(id);
      if (imgRemove == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after both children are found.
      return new PicSelectedItemBinding((LinearLayout) rootView, imgRemove, ivPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking either id produces this exception instead of a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
