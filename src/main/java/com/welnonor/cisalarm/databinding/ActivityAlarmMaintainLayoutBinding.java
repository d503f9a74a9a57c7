/*
 * Binds the activity_alarm_maintain_layout tree: a LinearLayout root plus thirteen descendants
 * (one ImageView, two LinearLayouts, one ListView and nine TextViews). Either inflate overload
 * builds the tree and passes its root to bind. bind resolves each id in turn with findViewById and
 * aborts with a NullPointerException at the first one that is absent. The private constructor runs
 * only when all thirteen are present, so a caller never holds a partly filled binding. The fields
 * are final, and the binding keeps no other state.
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

public final class ActivityAlarmMaintainLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its LinearLayout type is enforced only by the cast at the end of bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llCaseStatus;

  @NonNull
  public final LinearLayout llayoutTitle;

  /**
   * A plain ListView. This class sets no adapter, so its rows come from whatever a caller
   * attaches.
   */
  @NonNull
  public final ListView lvAlarmRecord;

  @NonNull
  public final TextView tvBeforeday;

  @NonNull
  public final TextView tvCasePeople;

  @NonNull
  public final TextView tvCaseStatus;

  @NonNull
  public final TextView tvCaseTime;

  @NonNull
  public final TextView tvFixRecord;

  @NonNull
  public final TextView tvInspectRecord;

  @NonNull
  public final TextView tvPoliceRecord;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvYesterday;

  /**
   * Parameters follow the alphabetical id order used in bind. Nine TextView parameters sit next to
   * each other, so the compiler cannot catch two of them being swapped.
   */
  private ActivityAlarmMaintainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStatus, @NonNull LinearLayout llCaseStatus,
      @NonNull LinearLayout llayoutTitle, @NonNull ListView lvAlarmRecord,
      @NonNull TextView tvBeforeday, @NonNull TextView tvCasePeople, @NonNull TextView tvCaseStatus,
      @NonNull TextView tvCaseTime, @NonNull TextView tvFixRecord,
      @NonNull TextView tvInspectRecord, @NonNull TextView tvPoliceRecord,
      @NonNull TextView tvToday, @NonNull TextView tvYesterday) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.llCaseStatus = llCaseStatus;
    this.llayoutTitle = llayoutTitle;
    this.lvAlarmRecord = lvAlarmRecord;
    this.tvBeforeday = tvBeforeday;
    this.tvCasePeople = tvCasePeople;
    this.tvCaseStatus = tvCaseStatus;
    this.tvCaseTime = tvCaseTime;
    this.tvFixRecord = tvFixRecord;
    this.tvInspectRecord = tvInspectRecord;
    this.tvPoliceRecord = tvPoliceRecord;
    this.tvToday = tvToday;
    this.tvYesterday = tvYesterday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmMaintainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmMaintainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root; attaching is done below only when asked. A
    // null parent with attachToParent true throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.activity_alarm_maintain_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmMaintainLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing. For example, a layout
      // lacking both tv_today and iv_status reports iv_status, because it is checked first.
      id = R.id.iv_status;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.ll_case_status;
      LinearLayout llCaseStatus = rootView.findViewById(id);
      if (llCaseStatus == null) {
        break missingId;
      }

      // The id looked up is llayout_title. If the layout's id differs, bind throws even though the
      // view exists.
      id = R.id.llayout_title;
      LinearLayout llayoutTitle = rootView.findViewById(id);
      if (llayoutTitle == null) {
        break missingId;
      }

      id = R.id.lv_alarm_record;
      ListView lvAlarmRecord = rootView.findViewById(id);
      if (lvAlarmRecord == null) {
        break missingId;
      }

      id = R.id.tv_beforeday;
      TextView tvBeforeday = rootView.findViewById(id);
      if (tvBeforeday == null) {
        break missingId;
      }

      id = R.id.tv_case_people;
      TextView tvCasePeople = rootView.findViewById(id);
      if (tvCasePeople == null) {
        break missingId;
      }

      id = R.id.tv_case_status;
      TextView tvCaseStatus = rootView.findViewById(id);
      if (tvCaseStatus == null) {
        break missingId;
      }

      id = R.id.tv_case_time;
      TextView tvCaseTime = rootView.findViewById(id);
      if (tvCaseTime == null) {
        break missingId;
      }

      id = R.id.tv_fix_record;
      TextView tvFixRecord = rootView.findViewById(id);
      if (tvFixRecord == null) {
        break missingId;
      }

      id = R.id.tv_inspect_record;
      TextView tvInspectRecord = rootView.findViewById(id);
      if (tvInspectRecord == null) {
        break missingId;
      }

      id = R.id.tv_police_record;
      TextView tvPoliceRecord = rootView.findViewById(id);
      if (tvPoliceRecord == null) {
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

      // The cast runs only after all thirteen lookups succeed. A root that is not a LinearLayout
      // fails here with ClassCastException rather than the missing-view error.
      return new ActivityAlarmMaintainLayoutBinding((LinearLayout) rootView, ivStatus, llCaseStatus,
          llayoutTitle, lvAlarmRecord, tvBeforeday, tvCasePeople, tvCaseStatus, tvCaseTime,
          tvFixRecord, tvInspectRecord, tvPoliceRecord, tvToday, tvYesterday);
    }
    // Reports only the first missing id in lookup order, e.g. "com.welnonor.cisalarm:id/iv_status".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
