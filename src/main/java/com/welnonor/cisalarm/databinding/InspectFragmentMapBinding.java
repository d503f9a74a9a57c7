/*
 * Wraps the inspection map layout: a LinearLayout root holding a MapView from the AMap 2D maps
 * library. bind finds the map by id and throws with its resource name if it is absent; both
 * inflate overloads end in bind.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import com.amap.api.maps2d.MapView;
import com.welnonor.cisalarm.R;

public final class InspectFragmentMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MapView map;

  private InspectFragmentMapBinding(@NonNull LinearLayout rootView, @NonNull MapView map) {
    this.rootView = rootView;
    this.map = map;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspectFragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspectFragmentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching follows separately when it is
    // asked for.
    View root = inflater.inflate(R.layout.inspect_fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectFragmentMapBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.map;
      MapView map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      // Reached only when the map view exists; the root must be a LinearLayout for the cast to
      // pass.
      return new InspectFragmentMapBinding((LinearLayout) rootView, map);
    }
    // id is always R.id.map when this runs, since it is the only lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
