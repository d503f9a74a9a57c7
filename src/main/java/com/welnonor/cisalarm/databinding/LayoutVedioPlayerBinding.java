/*
 * Binds the video player layout, whose FrameLayout root is also the container exposed as
 * fragmentContent. inflate builds layout_vedio_player and passes the root to bind, which wraps it
 * without any id lookup.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class LayoutVedioPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContent;

  private LayoutVedioPlayerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContent) {
    this.rootView = rootView;
    this.fragmentContent = fragmentContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVedioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVedioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root that bind wraps. addView attaches it only
    // when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_vedio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVedioPlayerBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind could return a binding whose
    // fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the content frame, so rootView and fragmentContent are the same object. A
    // root of any other type throws ClassCastException here.
    FrameLayout fragmentContent = (FrameLayout) rootView;

    return new LayoutVedioPlayerBinding((FrameLayout) rootView, fragmentContent);
  }
}
