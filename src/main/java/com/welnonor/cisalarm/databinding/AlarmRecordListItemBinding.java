/*
 * Binds the alarm_record_list_item row layout, a LinearLayout with four text views, to typed
 * fields. Work runs in one direction: an inflate overload creates the tree, bind resolves
 * alarm_detail, alarm_tel, alarm_time and alarm_zone in that order, and the constructor stores the
 * results.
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

public final class AlarmRecordListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alarmDetail;

  @NonNull
  public final TextView alarmTel;

  @NonNull
  public final TextView alarmTime;

  @NonNull
  public final TextView alarmZone;

  private AlarmRecordListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alarmDetail, @NonNull TextView alarmTel, @NonNull TextView alarmTime,
      @NonNull TextView alarmZone) {
    this.rootView = rootView;
    this.alarmDetail = alarmDetail;
    this.alarmTel = alarmTel;
    this.alarmTime = alarmTime;
    this.alarmZone = alarmZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmRecordListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the returned root gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmRecordListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching; the attachToParent flag alone decides
    // whether addView runs.
    View root = inflater.inflate(R.layout.alarm_record_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmRecordListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss: id then holds that view's ID, which
    // the code after the block turns into a resource name for the exception text.
    missingId: {
      id = R.id.alarm_detail;
      TextView alarmDetail = rootView.findViewById(id);
      if (alarmDetail == null) {
        break missingId;
      }

      id = R.id.alarm_tel;
      TextView alarmTel = rootView.findViewById(id);
      if (alarmTel == null) {
        break missingId;
      }

      id = R.id.alarm_time;
      TextView alarmTime = rootView.findViewById(id);
      if (alarmTime == null) {
        break missingId;
      }

      id = R.id.alarm_zone;
      TextView alarmZone = rootView.findViewById(id);
      if (alarmZone == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when bind is handed a view other than a
      // LinearLayout.
      return new AlarmRecordListItemBinding((LinearLayout) rootView, alarmDetail, alarmTel,
          alarmTime, alarmZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
