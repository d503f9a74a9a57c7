/*
 * Holds typed references to the root of the video_player layout, the ll_loadding panel, the
 * tv_load_title text and a VideoSurfaceView under sv_screen. bind looks up ll_loadding, sv_screen
 * and tv_load_title in that order, each by id under the given root. It builds the binding only
 * when all three are found; otherwise it throws with the name of the first absent id.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.VideoSurfaceView;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLoadding;

  @NonNull
  public final VideoSurfaceView svScreen;

  @NonNull
  public final TextView tvLoadTitle;

  private VideoPlayerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLoadding,
      @NonNull VideoSurfaceView svScreen, @NonNull TextView tvLoadTitle) {
    this.rootView = rootView;
    this.llLoadding = llLoadding;
    this.svScreen = svScreen;
    this.tvLoadTitle = tvLoadTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; whether the root joins it is decided
    // by attachToParent on the next lines.
    View root = inflater.inflate(R.layout.video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ll_loadding;
      LinearLayout llLoadding = (LinearLayout) rootView.findViewById(id);
      if (llLoadding == null) {
        break missingId;
      }

      id = R.id.sv_screen;
      // The cast makes bind fail with ClassCastException if the view found under sv_screen is not
      // a VideoSurfaceView, rather than storing the wrong type.
      VideoSurfaceView svScreen = (VideoSurfaceView) rootView.findViewById(id);
      if (svScreen == null) {
        break missingId;
      }

      id = R.id.tv_load_title;
      TextView tvLoadTitle = (TextView) rootView.findViewById(id);
      if (tvLoadTitle == null) {
        break missingId;
      }

      return new VideoPlayerBinding((LinearLayout) rootView, llLoadding, svScreen, tvLoadTitle);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
