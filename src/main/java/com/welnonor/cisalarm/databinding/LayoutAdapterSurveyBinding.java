/*
 * Binds the layout_adapter_survey layout to typed fields: a nested LinearLayout and seventeen
 * TextViews under a LinearLayout root. inflate inflates the layout and hands the root to bind.
 * bind performs eighteen ID lookups in a fixed order and stops at the first that returns null.
 * When all succeed, it passes every view to the private constructor, which only stores the
 * references. The result exposes each view as a public final field and the root through getRoot. A
 * failed lookup instead throws a NullPointerException whose message holds the missing ID's
 * resource name.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class LayoutAdapterSurveyBinding implements ViewBinding {
  /**
   * Both rootView and llContent are LinearLayouts. llContent is found by ID under the root, so it
   * is a separate reference from what getRoot returns unless the root itself carries that ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvAcceptTime;

  @NonNull
  public final TextView tvArriveTime;

  @NonNull
  public final TextView tvAssignTime;

  @NonNull
  public final TextView tvDuty;

  @NonNull
  public final TextView tvDutyTel;

  @NonNull
  public final TextView tvEndPlanTime;

  @NonNull
  public final TextView tvFinishTime;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPeople;

  @NonNull
  public final TextView tvStartPlanTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSurveyLevel;

  @NonNull
  public final TextView tvSurveyStatus;

  @NonNull
  public final TextView tvTask;

  @NonNull
  public final TextView tvUserAddress;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserName;

  private LayoutAdapterSurveyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextView tvAcceptTime,
      @NonNull TextView tvArriveTime, @NonNull TextView tvAssignTime, @NonNull TextView tvDuty,
      @NonNull TextView tvDutyTel, @NonNull TextView tvEndPlanTime, @NonNull TextView tvFinishTime,
      @NonNull TextView tvNum, @NonNull TextView tvPeople, @NonNull TextView tvStartPlanTime,
      @NonNull TextView tvStatus, @NonNull TextView tvSurveyLevel, @NonNull TextView tvSurveyStatus,
      @NonNull TextView tvTask, @NonNull TextView tvUserAddress, @NonNull TextView tvUserId,
      @NonNull TextView tvUserName) {
    // Stores references only and checks nothing. bind is the only caller and tests every view for
    // null before calling, which is what keeps the @NonNull fields true.
    this.rootView = rootView;
    this.llContent = llContent;
    this.tvAcceptTime = tvAcceptTime;
    this.tvArriveTime = tvArriveTime;
    this.tvAssignTime = tvAssignTime;
    this.tvDuty = tvDuty;
    this.tvDutyTel = tvDutyTel;
    this.tvEndPlanTime = tvEndPlanTime;
    this.tvFinishTime = tvFinishTime;
    this.tvNum = tvNum;
    this.tvPeople = tvPeople;
    this.tvStartPlanTime = tvStartPlanTime;
    this.tvStatus = tvStatus;
    this.tvSurveyLevel = tvSurveyLevel;
    this.tvSurveyStatus = tvSurveyStatus;
    this.tvTask = tvTask;
    this.tvUserAddress = tvUserAddress;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdapterSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from its layout_* attributes and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdapterSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the inflater returns the layout root, not the parent; the
    // parent is passed only to shape the root's layout params.
    View root = inflater.inflate(R.layout.layout_adapter_survey, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any view tree, not only one from inflate. The tree must contain all eighteen IDs
   * below, and rootView must be a LinearLayout.
   */
  @NonNull
  public static LayoutAdapterSurveyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource ID.
    int id;
    // The lookups run in the order listed, and each break skips the rest. If tv_duty and tv_task
    // are both absent, only tv_duty is reported and tv_task is never searched.
    missingId: {
      id = R.id.ll_content;
      // findViewById searches rootView and its descendants and casts to the declared type. A view
      // with this ID but a different class throws ClassCastException instead of reaching the
      // break.
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_accept_time;
      TextView tvAcceptTime = rootView.findViewById(id);
      if (tvAcceptTime == null) {
        break missingId;
      }

      id = R.id.tv_arrive_time;
      TextView tvArriveTime = rootView.findViewById(id);
      if (tvArriveTime == null) {
        break missingId;
      }

      id = R.id.tv_assign_time;
      TextView tvAssignTime = rootView.findViewById(id);
      if (tvAssignTime == null) {
        break missingId;
      }

      id = R.id.tv_duty;
      TextView tvDuty = rootView.findViewById(id);
      if (tvDuty == null) {
        break missingId;
      }

      id = R.id.tv_duty_tel;
      TextView tvDutyTel = rootView.findViewById(id);
      if (tvDutyTel == null) {
        break missingId;
      }

      id = R.id.tv_end_plan_time;
      TextView tvEndPlanTime = rootView.findViewById(id);
      if (tvEndPlanTime == null) {
        break missingId;
      }

      id = R.id.tv_finish_time;
      TextView tvFinishTime = rootView.findViewById(id);
      if (tvFinishTime == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_people;
      TextView tvPeople = rootView.findViewById(id);
      if (tvPeople == null) {
        break missingId;
      }

      id = R.id.tv_start_plan_time;
      TextView tvStartPlanTime = rootView.findViewById(id);
      if (tvStartPlanTime == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_survey_level;
      TextView tvSurveyLevel = rootView.findViewById(id);
      if (tvSurveyLevel == null) {
        break missingId;
      }

      id = R.id.tv_survey_status;
      TextView tvSurveyStatus = rootView.findViewById(id);
      if (tvSurveyStatus == null) {
        break missingId;
      }

      id = R.id.tv_task;
      TextView tvTask = rootView.findViewById(id);
      if (tvTask == null) {
        break missingId;
      }

      id = R.id.tv_user_address;
      TextView tvUserAddress = rootView.findViewById(id);
      if (tvUserAddress == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // Even when all eighteen views were found, this cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new LayoutAdapterSurveyBinding((LinearLayout) rootView, llContent, tvAcceptTime,
          tvArriveTime, tvAssignTime, tvDuty, tvDutyTel, tvEndPlanTime, tvFinishTime, tvNum,
          tvPeople, tvStartPlanTime, tvStatus, tvSurveyLevel, tvSurveyStatus, tvTask, tvUserAddress,
          tvUserId, tvUserName);
    }
    // Every break comes right after its id assignment, so id names the view that was not found,
    // such as "com.welnonor.cisalarm:id/tv_user_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
