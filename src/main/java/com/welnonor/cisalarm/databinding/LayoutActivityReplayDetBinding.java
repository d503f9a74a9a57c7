/*
 * Binds R.layout.layout_activity_replay_det: a LinearLayout root holding an ImageView, a ListView
 * and four TextViews, all exposed as final fields. bind is the only path to an instance, and both
 * inflate overloads reach it. It looks up the six ids in order and returns a binding only if all
 * are present; otherwise it throws with the name of the first missing one.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class LayoutActivityReplayDetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSearch;

  /**
   * Only the reference is held here; adapters and item listeners are left for callers to set on
   * this ListView.
   */
  @NonNull
  public final ListView recordList;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvYesterday;

  private LayoutActivityReplayDetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSearch, @NonNull ListView recordList, @NonNull TextView tvEndTime,
      @NonNull TextView tvStartTime, @NonNull TextView tvToday, @NonNull TextView tvYesterday) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.recordList = recordList;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
    this.tvToday = tvToday;
    this.tvYesterday = tvYesterday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityReplayDetBinding inflate(@NonNull LayoutInflater inflater) {
    // For a view with no parent: a null parent and false mean no container layout params and no
    // attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityReplayDetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the LinearLayout root. Passing attachToParent here instead
    // would make inflate return the parent and break the cast in bind.
    View root = inflater.inflate(R.layout.layout_activity_replay_det, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityReplayDetBinding bind(@NonNull View rootView) {
    // On a missing view, id holds its resource id for the error message below.
    int id;
    missingId: {
      // iv_search is looked up first, so it is the one reported if it and any later id are both
      // missing.
      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.record_list;
      ListView recordList = rootView.findViewById(id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = rootView.findViewById(id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_yesterday;
      TextView tvYesterday = rootView.findViewById(id);
      if (tvYesterday == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all six lookups succeed; a root of another type fails
      // here with ClassCastException.
      return new LayoutActivityReplayDetBinding((LinearLayout) rootView, ivSearch, recordList,
          tvEndTime, tvStartTime, tvToday, tvYesterday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
