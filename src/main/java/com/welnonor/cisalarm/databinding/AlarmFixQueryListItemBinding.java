/*
 * Gives typed access to the four text views in the alarm_fix_query_list_item row layout, rooted in
 * a LinearLayout. Both inflate overloads build the view tree and pass its root to bind, which
 * finds each child by ID and returns a binding only when all four exist.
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

public final class AlarmFixQueryListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView casePerson;

  @NonNull
  public final TextView caseStatus;

  @NonNull
  public final TextView caseTime;

  @NonNull
  public final TextView caseTitle;

  private AlarmFixQueryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView casePerson, @NonNull TextView caseStatus, @NonNull TextView caseTime,
      @NonNull TextView caseTitle) {
    this.rootView = rootView;
    this.casePerson = casePerson;
    this.caseStatus = caseStatus;
    this.caseTime = caseTime;
    this.caseTitle = caseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmFixQueryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row unattached and without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmFixQueryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the inflater can derive layout parameters from it; attaching happens
    // below, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.alarm_fix_query_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmFixQueryListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before the search, so breaking out of this block leaves id at the
    // first view not found; if case_person exists but case_status does not, the message names
    // case_status.
    missingId: {
      id = R.id.case_person;
      TextView casePerson = rootView.findViewById(id);
      if (casePerson == null) {
        break missingId;
      }

      id = R.id.case_status;
      TextView caseStatus = rootView.findViewById(id);
      if (caseStatus == null) {
        break missingId;
      }

      id = R.id.case_time;
      TextView caseTime = rootView.findViewById(id);
      if (caseTime == null) {
        break missingId;
      }

      id = R.id.case_title;
      TextView caseTitle = rootView.findViewById(id);
      if (caseTitle == null) {
        break missingId;
      }

      return new AlarmFixQueryListItemBinding((LinearLayout) rootView, casePerson, caseStatus,
          caseTime, caseTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
