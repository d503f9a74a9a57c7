/*
 * Binds fragment_monitor, a LinearLayout root holding a GridView and five TextViews, to typed
 * fields. Both inflate overloads inflate the layout unattached, add it to the parent when asked,
 * and delegate to bind. bind looks up monitor_grid first, then tv_alarm, tv_all, tv_info, tv_other
 * and tv_video, and builds the binding only if all six are found.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class FragmentMonitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView monitorGrid;

  @NonNull
  public final TextView tvAlarm;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvVideo;

  /**
   * Reached only from bind, so every field of a returned binding refers to a view that was
   * actually present in the tree.
   */
  private FragmentMonitorBinding(@NonNull LinearLayout rootView, @NonNull GridView monitorGrid,
      @NonNull TextView tvAlarm, @NonNull TextView tvAll, @NonNull TextView tvInfo,
      @NonNull TextView tvOther, @NonNull TextView tvVideo) {
    this.rootView = rootView;
    this.monitorGrid = monitorGrid;
    this.tvAlarm = tvAlarm;
    this.tvAll = tvAll;
    this.tvInfo = tvInfo;
    this.tvOther = tvOther;
    this.tvVideo = tvVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_monitor, parent, false);
    if (attachToParent) {
      // addView without an index appends the root after any children the parent already has.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonitorBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The grid is checked first, so a tree missing both the grid and any of the TextViews
      // reports monitor_grid.
      id = R.id.monitor_grid;
      GridView monitorGrid = rootView.findViewById(id);
      if (monitorGrid == null) {
        break missingId;
      }

      id = R.id.tv_alarm;
      TextView tvAlarm = rootView.findViewById(id);
      if (tvAlarm == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = rootView.findViewById(id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_other;
      TextView tvOther = rootView.findViewById(id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tv_video;
      TextView tvVideo = rootView.findViewById(id);
      if (tvVideo == null) {
        break missingId;
      }

      return new FragmentMonitorBinding((LinearLayout) rootView, monitorGrid, tvAlarm, tvAll,
          tvInfo, tvOther, tvVideo);
    }
    // Example: if only tv_other is missing, four lookups succeed, id becomes R.id.tv_other, and
    // the exception names that resource; nothing is constructed, so no partial binding escapes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
