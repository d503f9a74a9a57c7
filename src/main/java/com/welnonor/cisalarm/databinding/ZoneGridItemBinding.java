/*
 * Holds typed references to the root of the zone_grid_item layout and its tv_zone_id text view.
 * Both inflate forms end in bind, which can also wrap a view inflated elsewhere, provided it has a
 * LinearLayout root that contains tv_zone_id.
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

public final class ZoneGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvZoneId;

  private ZoneGridItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvZoneId) {
    this.rootView = rootView;
    this.tvZoneId = tvZoneId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach off lets the parent shape the root's layout params without adding it; the
    // explicit addView below handles attachToParent.
    View root = inflater.inflate(R.layout.zone_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneGridItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tv_zone_id;
      TextView tvZoneId = (TextView) rootView.findViewById(id);
      if (tvZoneId == null) {
        break missingId;
      }

      return new ZoneGridItemBinding((LinearLayout) rootView, tvZoneId);
    }
    // This is reached only when tv_zone_id is not found under the root. getResourceName turns the
    // numeric id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
