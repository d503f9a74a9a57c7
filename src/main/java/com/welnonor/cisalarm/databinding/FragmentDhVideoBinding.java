/*
 * Binds the fragment_dh_video layout: five ImageViews and a SurfaceView under a LinearLayout root
 * are found once and exposed as final fields. Both inflate overloads inflate the layout and pass
 * its root to bind, the only path to the constructor. bind either returns all six views non-null
 * or throws, naming the first absent id.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnonor.cisalarm.R;

public final class FragmentDhVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCapture;

  @NonNull
  public final ImageView btnFast;

  @NonNull
  public final ImageView btnPause;

  @NonNull
  public final ImageView btnSlow;

  @NonNull
  public final ImageView btnStop;

  @NonNull
  public final SurfaceView viewPlayWindow;

  private FragmentDhVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCapture,
      @NonNull ImageView btnFast, @NonNull ImageView btnPause, @NonNull ImageView btnSlow,
      @NonNull ImageView btnStop, @NonNull SurfaceView viewPlayWindow) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.btnFast = btnFast;
    this.btnPause = btnPause;
    this.btnSlow = btnSlow;
    this.btnStop = btnStop;
    this.viewPlayWindow = viewPlayWindow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDhVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDhVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can size the root's layout params for it. The explicit
    // addView that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dh_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDhVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the message. With btn_capture present but btn_stop and view_PlayWindow
      // both absent, the break happens while id is R.id.btn_stop, so btn_stop is the name
      // reported.
      id = R.id.btn_capture;
      ImageView btnCapture = rootView.findViewById(id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.btn_fast;
      ImageView btnFast = rootView.findViewById(id);
      if (btnFast == null) {
        break missingId;
      }

      id = R.id.btn_pause;
      ImageView btnPause = rootView.findViewById(id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btn_slow;
      ImageView btnSlow = rootView.findViewById(id);
      if (btnSlow == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      ImageView btnStop = rootView.findViewById(id);
      if (btnStop == null) {
        break missingId;
      }

      // This id keeps a capital letter, so R.id.view_PlayWindow must match the layout's id
      // exactly. The view found must be a SurfaceView or a subclass, or the assignment below
      // throws ClassCastException.
      id = R.id.view_PlayWindow;
      SurfaceView viewPlayWindow = rootView.findViewById(id);
      if (viewPlayWindow == null) {
        break missingId;
      }

      return new FragmentDhVideoBinding((LinearLayout) rootView, btnCapture, btnFast, btnPause,
          btnSlow, btnStop, viewPlayWindow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
