/*
 * Holds typed references to the root of the video_load_popup_window layout and to its img_close
 * image, pb_login progress bar and tv_title text. Callers reach bind either through inflate or
 * directly with an existing view. bind resolves the three ids in that order and throws, naming the
 * first one that is absent. The binding only exposes these views and does not toggle the progress
 * bar or react to the image itself.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class VideoLoadPopupWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ProgressBar pbLogin;

  @NonNull
  public final TextView tvTitle;

  private VideoLoadPopupWindowBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgClose,
      @NonNull ProgressBar pbLogin, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.pbLogin = pbLogin;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLoadPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLoadPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off and then attaching manually keeps the root from being added twice
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.video_load_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLoadPopupWindowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = (ImageView) rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.pb_login;
      ProgressBar pbLogin = (ProgressBar) rootView.findViewById(id);
      if (pbLogin == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new VideoLoadPopupWindowBinding((LinearLayout) rootView, imgClose, pbLogin, tvTitle);
    }
    // This is reached only through a break, so id names the failing lookup. With img_close and
    // pb_login present but tv_title absent, the message ends with the tv_title resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
