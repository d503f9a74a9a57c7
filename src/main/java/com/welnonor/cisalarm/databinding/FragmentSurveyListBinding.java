/*
 * Holds direct references to the views of the fragment_survey_list layout: image and text views,
 * the linear rows that hold them, a horizontal scroll view and a pull-to-refresh list, the last
 * two being app classes from the view package. The inflate overloads inflate the layout and pass
 * its root to bind, which resolves all sixteen required IDs in a fixed order before calling the
 * private constructor, so a built binding has no null fields. The first missing ID aborts with a
 * NullPointerException naming it, and a root that is not a LinearLayout fails the cast in bind.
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
import com.welnonor.cisalarm.view.CustomHorizontalScrollView;
import com.welnonor.cisalarm.view.PullToRefreshListView;

public final class FragmentSurveyListBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; typed LinearLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSurveyLevel;

  @NonNull
  public final ImageView ivSurveyStatusSort;

  @NonNull
  public final PullToRefreshListView listview;

  @NonNull
  public final LinearLayout llSurveyLevel;

  @NonNull
  public final LinearLayout llSurveyStatus;

  @NonNull
  public final LinearLayout llTaskStatus;

  @NonNull
  public final LinearLayout llayoutTitle;

  @NonNull
  public final CustomHorizontalScrollView svHorizontal;

  @NonNull
  public final TextView tvEndPlanTime;

  @NonNull
  public final TextView tvPeople;

  @NonNull
  public final TextView tvStartPlanTime;

  @NonNull
  public final TextView tvSurveyLevel;

  @NonNull
  public final TextView tvSurveyStatus;

  @NonNull
  public final TextView tvUserAddress;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvUserName;

  /**
   * Only bind calls this, after checking each view; the argument order at the end of bind must
   * match these parameters, since many share TextView or LinearLayout and a swap would still
   * compile.
   */
  private FragmentSurveyListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSurveyLevel, @NonNull ImageView ivSurveyStatusSort,
      @NonNull PullToRefreshListView listview, @NonNull LinearLayout llSurveyLevel,
      @NonNull LinearLayout llSurveyStatus, @NonNull LinearLayout llTaskStatus,
      @NonNull LinearLayout llayoutTitle, @NonNull CustomHorizontalScrollView svHorizontal,
      @NonNull TextView tvEndPlanTime, @NonNull TextView tvPeople, @NonNull TextView tvStartPlanTime,
      @NonNull TextView tvSurveyLevel, @NonNull TextView tvSurveyStatus,
      @NonNull TextView tvUserAddress, @NonNull TextView tvUserId, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivSurveyLevel = ivSurveyLevel;
    this.ivSurveyStatusSort = ivSurveyStatusSort;
    this.listview = listview;
    this.llSurveyLevel = llSurveyLevel;
    this.llSurveyStatus = llSurveyStatus;
    this.llTaskStatus = llTaskStatus;
    this.llayoutTitle = llayoutTitle;
    this.svHorizontal = svHorizontal;
    this.tvEndPlanTime = tvEndPlanTime;
    this.tvPeople = tvPeople;
    this.tvStartPlanTime = tvStartPlanTime;
    this.tvSurveyLevel = tvSurveyLevel;
    this.tvSurveyStatus = tvSurveyStatus;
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
  public static FragmentSurveyListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSurveyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout parameters here; attach is always false so that adding happens
    // in the explicit step below.
    View root = inflater.inflate(R.layout.fragment_survey_list, parent, false);
    // With attachToParent true a non-null parent is required, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after addView, the root remains attached to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSurveyListBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each failed lookup breaks out of the block with id set to the ID just tried; if
    // ll_task_status is absent, id stops at R.id.ll_task_status and the ten lookups after it are
    // skipped.
    missingId: {
      id = R.id.iv_survey_level;
      ImageView ivSurveyLevel = rootView.findViewById(id);
      if (ivSurveyLevel == null) {
        break missingId;
      }

      id = R.id.iv_survey_status_sort;
      ImageView ivSurveyStatusSort = rootView.findViewById(id);
      if (ivSurveyStatusSort == null) {
        break missingId;
      }

      id = R.id.listview;
      // The generic findViewById casts on assignment, so a view under this ID that is not a
      // PullToRefreshListView throws ClassCastException rather than reaching the missing-view
      // path; the same holds for the custom scroll view below.
      PullToRefreshListView listview = rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.ll_survey_level;
      LinearLayout llSurveyLevel = rootView.findViewById(id);
      if (llSurveyLevel == null) {
        break missingId;
      }

      id = R.id.ll_survey_status;
      LinearLayout llSurveyStatus = rootView.findViewById(id);
      if (llSurveyStatus == null) {
        break missingId;
      }

      id = R.id.ll_task_status;
      LinearLayout llTaskStatus = rootView.findViewById(id);
      if (llTaskStatus == null) {
        break missingId;
      }

      id = R.id.llayout_title;
      LinearLayout llayoutTitle = rootView.findViewById(id);
      if (llayoutTitle == null) {
        break missingId;
      }

      id = R.id.sv_horizontal;
      CustomHorizontalScrollView svHorizontal = rootView.findViewById(id);
      if (svHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_end_plan_time;
      TextView tvEndPlanTime = rootView.findViewById(id);
      if (tvEndPlanTime == null) {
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

      // Reached only after all sixteen lookups succeed; the cast fails with ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentSurveyListBinding((LinearLayout) rootView, ivSurveyLevel,
          ivSurveyStatusSort, listview, llSurveyLevel, llSurveyStatus, llTaskStatus, llayoutTitle,
          svHorizontal, tvEndPlanTime, tvPeople, tvStartPlanTime, tvSurveyLevel, tvSurveyStatus,
          tvUserAddress, tvUserId, tvUserName);
    }
    // Converts the numeric ID into its resource name, so a missing name text view produces a
    // message ending in id/tv_user_name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's NonNull contract, so callers never get a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
