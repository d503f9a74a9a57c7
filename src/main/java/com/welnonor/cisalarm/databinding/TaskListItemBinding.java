/*
 * Holds typed references to the seven children of an inflated task_list_item row, including a
 * FrameLayout, three buttons or labels and three text fields. Inflation goes through inflate,
 * which delegates to bind. bind checks each required view in declaration order and builds the
 * binding only when all of them are present. If one is absent, no binding is returned; bind throws
 * a NullPointerException carrying that view's resource name. Callers use getRoot to reach the
 * LinearLayout that holds the row.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class TaskListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCmd;

  @NonNull
  public final TextView caseTime;

  @NonNull
  public final TextView caseTitle;

  @NonNull
  public final FrameLayout flBg;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPoliceLabel;

  @NonNull
  public final TextView tvStatus;

  /**
   * Only bind calls this constructor, and only after each of the seven lookups has returned a
   * view.
   */
  private TaskListItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnCmd,
      @NonNull TextView caseTime, @NonNull TextView caseTitle, @NonNull FrameLayout flBg,
      @NonNull TextView tvContent, @NonNull TextView tvPoliceLabel, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnCmd = btnCmd;
    this.caseTime = caseTime;
    this.caseTitle = caseTitle;
    this.flBg = flBg;
    this.tvContent = tvContent;
    this.tvPoliceLabel = tvPoliceLabel;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent: the row is inflated without parent layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to derive layout params; attaching is left to the
    // explicit addView below, which runs only when attachToParent is true and so then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before it runs, so on any break id identifies exactly the view
    // that failed. Later lookups are skipped.
    missingId: {
      id = R.id.btn_cmd;
      Button btnCmd = rootView.findViewById(id);
      if (btnCmd == null) {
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

      id = R.id.fl_bg;
      // findViewById is generic, so the FrameLayout type here is inferred from the assignment. A
      // view with this ID of another class would fail with a cast error, not a null.
      FrameLayout flBg = rootView.findViewById(id);
      if (flBg == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_police_label;
      TextView tvPoliceLabel = rootView.findViewById(id);
      if (tvPoliceLabel == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws a
      // ClassCastException here, after all the children were found.
      return new TaskListItemBinding((LinearLayout) rootView, btnCmd, caseTime, caseTitle, flBg,
          tvContent, tvPoliceLabel, tvStatus);
    }
    // Reached only by a break. The resource name makes the message say which layout ID is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
