/*
 * Binds the capture layout, with a button, two image views, a SurfaceView and a ViewfinderView, to
 * typed fields. Unlike the row bindings, its inflate takes a required parent, adds the layout's
 * views straight into that parent and then binds the parent itself, so the root is parent rather
 * than a view built from the layout. bind checks all five children in order before building the
 * binding.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.scanner.view.ViewfinderView;

public final class CaptureBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view was handed to bind, which inflate sets
   * to the parent, not a fixed layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageView captureFlashlight;

  @NonNull
  public final SurfaceView capturePreviewView;

  @NonNull
  public final ImageView captureScanPhoto;

  @NonNull
  public final ViewfinderView captureViewfinderView;

  private CaptureBinding(@NonNull View rootView, @NonNull Button btnCancel,
      @NonNull ImageView captureFlashlight, @NonNull SurfaceView capturePreviewView,
      @NonNull ImageView captureScanPhoto, @NonNull ViewfinderView captureViewfinderView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.captureFlashlight = captureFlashlight;
    this.capturePreviewView = capturePreviewView;
    this.captureScanPhoto = captureScanPhoto;
    this.captureViewfinderView = captureViewfinderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptureBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the layout's views need a container to be added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent and returns parent, so its return
    // value is not needed and bind searches parent's whole subtree.
    inflater.inflate(R.layout.capture, parent);
    return bind(parent);
  }

  @NonNull
  public static CaptureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.capture_flashlight;
      ImageView captureFlashlight = rootView.findViewById(id);
      if (captureFlashlight == null) {
        break missingId;
      }

      id = R.id.capture_preview_view;
      SurfaceView capturePreviewView = rootView.findViewById(id);
      if (capturePreviewView == null) {
        break missingId;
      }

      id = R.id.capture_scan_photo;
      ImageView captureScanPhoto = rootView.findViewById(id);
      if (captureScanPhoto == null) {
        break missingId;
      }

      id = R.id.capture_viewfinder_view;
      ViewfinderView captureViewfinderView = rootView.findViewById(id);
      if (captureViewfinderView == null) {
        break missingId;
      }

      return new CaptureBinding(rootView, btnCancel, captureFlashlight, capturePreviewView,
          captureScanPhoto, captureViewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
