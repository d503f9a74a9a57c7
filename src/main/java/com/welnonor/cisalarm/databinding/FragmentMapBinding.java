/*
 * Binds the LinearLayout root of fragment_map to its Button and to the map library's MapView,
 * using the same inflate-then-bind path as the other bindings here. bind finds btn_start_navi,
 * then map, and builds the object only if both exist.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps2d.MapView;
import com.welnonor.cisalarm.R;

public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnStartNavi;

  @NonNull
  public final MapView map;

  private FragmentMapBinding(@NonNull LinearLayout rootView, @NonNull Button btnStartNavi,
      @NonNull MapView map) {
    this.rootView = rootView;
    this.btnStartNavi = btnStartNavi;
    this.map = map;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_start_navi;
      Button btnStartNavi = rootView.findViewById(id);
      if (btnStartNavi == null) {
        break missingId;
      }

      id = R.id.map;
      // The view under this ID must be the maps2d MapView; a view of a different class fails at
      // this assignment with ClassCastException.
      MapView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      return new FragmentMapBinding((LinearLayout) rootView, btnStartNavi, map);
    }
    // Only one ID can be reported: if both views are missing, the message names btn_start_navi
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
