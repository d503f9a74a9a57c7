/*
 * Typed access to the detector record alarm list item: a ConstraintLayout with three TextViews for
 * jump, time and title. The inflate overloads create the view and optionally attach it. bind then
 * searches for the three TextViews in that order and either builds the binding through the private
 * constructor or throws a NullPointerException naming the first id not found.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class ItemDetectorRecordAlarmListBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted bindings, the root here is a ConstraintLayout from the support
   * library, so bind casts to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvItemDetectorRecordAlarmListJump;

  @NonNull
  public final TextView tvItemDetectorRecordAlarmListTime;

  @NonNull
  public final TextView tvItemDetectorRecordAlarmListTitle;

  private ItemDetectorRecordAlarmListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvItemDetectorRecordAlarmListJump,
      @NonNull TextView tvItemDetectorRecordAlarmListTime,
      @NonNull TextView tvItemDetectorRecordAlarmListTitle) {
    this.rootView = rootView;
    this.tvItemDetectorRecordAlarmListJump = tvItemDetectorRecordAlarmListJump;
    this.tvItemDetectorRecordAlarmListTime = tvItemDetectorRecordAlarmListTime;
    this.tvItemDetectorRecordAlarmListTitle = tvItemDetectorRecordAlarmListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetectorRecordAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater creates no layout parameters for the root, so a caller that
    // adds it later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetectorRecordAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_detector_record_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetectorRecordAlarmListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // The labeled block keeps one exit for all three failures; each break leaves id at the value
    // of the lookup that returned null.
    missingId: {
      id = R.id.tv_item_detector_record_alarm_list_jump;
      TextView tvItemDetectorRecordAlarmListJump = rootView.findViewById(id);
      if (tvItemDetectorRecordAlarmListJump == null) {
        break missingId;
      }

      id = R.id.tv_item_detector_record_alarm_list_time;
      TextView tvItemDetectorRecordAlarmListTime = rootView.findViewById(id);
      if (tvItemDetectorRecordAlarmListTime == null) {
        break missingId;
      }

      id = R.id.tv_item_detector_record_alarm_list_title;
      TextView tvItemDetectorRecordAlarmListTitle = rootView.findViewById(id);
      if (tvItemDetectorRecordAlarmListTitle == null) {
        break missingId;
      }

      // Reached only when all three TextViews were found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemDetectorRecordAlarmListBinding((ConstraintLayout) rootView,
          tvItemDetectorRecordAlarmListJump, tvItemDetectorRecordAlarmListTime,
          tvItemDetectorRecordAlarmListTitle);
    }
    // For example, a layout lacking the title TextView reports
    // tv_item_detector_record_alarm_list_title here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
