/*
 * Binds the activity_alarm_record layout: a LinearLayout root with an ImageView, a
 * PullToRefreshListView and four TextViews found beneath it by id. Both inflate overloads end in
 * bind. bind either returns a fully populated binding or throws a NullPointerException naming the
 * first missing id, checked in alphabetical order of id name.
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
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.PullToRefreshListView;

public final class ActivityAlarmRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSearch;

  /**
   * PullToRefreshListView is a class from com.welnonor.cisalarm.view. The view with id lv_record
   * must be of that type, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PullToRefreshListView lvRecord;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvYesterday;

  private ActivityAlarmRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivSearch,
      @NonNull PullToRefreshListView lvRecord, @NonNull TextView tvEndTime,
      @NonNull TextView tvStartTime, @NonNull TextView tvToday, @NonNull TextView tvYesterday) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.lvRecord = lvRecord;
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
  public static ActivityAlarmRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root has no container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It must be non-null when attachToParent is true, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.activity_alarm_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      // Checked second, so if both iv_search and lv_record are absent, only iv_search appears in
      // the message.
      id = R.id.lv_record;
      PullToRefreshListView lvRecord = rootView.findViewById(id);
      if (lvRecord == null) {
        break missingId;
      }

      // tv_end_time is checked before tv_start_time because lookups follow alphabetical id order.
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

      // The root is cast to LinearLayout only here, after every child is found. A different root
      // type throws ClassCastException.
      return new ActivityAlarmRecordBinding((LinearLayout) rootView, ivSearch, lvRecord, tvEndTime,
          tvStartTime, tvToday, tvYesterday);
    }
    // Names only the first missing view in lookup order, e.g. "com.welnonor.cisalarm:id/iv_search".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
