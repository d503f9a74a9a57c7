/*
 * Wraps the alarm_zone_info_item layout, whose root LinearLayout is the only view exposed. bind
 * does no child lookup: the root is stored both as the private root and as the public llPanel, so
 * both refer to one object.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class AlarmZoneInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPanel;

  private AlarmZoneInfoItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPanel) {
    this.rootView = rootView;
    this.llPanel = llPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmZoneInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmZoneInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alarm_zone_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmZoneInfoItemBinding bind(@NonNull View rootView) {
    // Without this check a null argument would pass the casts below, since casting null succeeds,
    // and the binding would hold null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // llPanel is the root itself, so it and getRoot() return the same LinearLayout.
    LinearLayout llPanel = (LinearLayout) rootView;

    return new AlarmZoneInfoItemBinding((LinearLayout) rootView, llPanel);
  }
}
