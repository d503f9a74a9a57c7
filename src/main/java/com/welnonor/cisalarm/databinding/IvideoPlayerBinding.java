/*
 * Binds R.layout.ivideo_player: a LinearLayout root with a LinearLayout, an ISurfaceView and a
 * TextView, each exposed as a final field. bind checks the three ids in a fixed order and stops at
 * the first miss, so a layout lacking both sv_screen and tv_load_title reports sv_screen. Only
 * when all three are found does it build the binding.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.detector.view.ISurfaceView;

public final class IvideoPlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLoadding;

  /**
   * Typed as ISurfaceView, so the view under sv_screen must be of that class; a view of another
   * type there fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ISurfaceView svScreen;

  @NonNull
  public final TextView tvLoadTitle;

  private IvideoPlayerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLoadding,
      @NonNull ISurfaceView svScreen, @NonNull TextView tvLoadTitle) {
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
  public static IvideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IvideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root for bind. With the null parent
    // from the one-argument overload, the root gets no layout params from a container.
    View root = inflater.inflate(R.layout.ivideo_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IvideoPlayerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message below.
    int id;
    missingId: {
      id = R.id.ll_loadding;
      LinearLayout llLoadding = rootView.findViewById(id);
      if (llLoadding == null) {
        break missingId;
      }

      id = R.id.sv_screen;
      ISurfaceView svScreen = rootView.findViewById(id);
      if (svScreen == null) {
        break missingId;
      }

      id = R.id.tv_load_title;
      TextView tvLoadTitle = rootView.findViewById(id);
      if (tvLoadTitle == null) {
        break missingId;
      }

      return new IvideoPlayerBinding((LinearLayout) rootView, llLoadding, svScreen, tvLoadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
