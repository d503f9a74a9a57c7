/*
 * Binds the picture dialog layout, whose RelativeLayout root holds a single ImageView. inflate
 * builds layout_picture_dialog_show and hands the root to bind. bind finds the image by id and
 * fails with a NullPointerException naming that id if it is absent.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class LayoutPictureDialogShowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView pvPictureDialog;

  private LayoutPictureDialogShowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView pvPictureDialog) {
    this.rootView = rootView;
    this.pvPictureDialog = pvPictureDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPictureDialogShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPictureDialogShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the RelativeLayout root for bind to search.
    // Attaching, when asked, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_picture_dialog_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPictureDialogShowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.pv_picture_dialog;
      ImageView pvPictureDialog = rootView.findViewById(id);
      if (pvPictureDialog == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException even though the image was found.
      return new LayoutPictureDialogShowBinding((RelativeLayout) rootView, pvPictureDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
