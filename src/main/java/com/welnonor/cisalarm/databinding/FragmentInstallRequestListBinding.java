/*
 * Inflates the fragment_install_request_list layout, or wraps an existing root, and keeps typed
 * references to its views with IDs, among them a ListView, two ImageViews and a
 * CustomHorizontalScrollView. Both inflate overloads finish in bind. bind looks up each ID in
 * order, then either constructs the binding or throws a NullPointerException naming the first ID
 * it could not find.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.CustomHorizontalScrollView;

/**
 * A view binding class for the layout resource {@code fragment_install_request_list}.
 *
 * <p>The view binding class contains fields that reference
 * all views that have an ID in the layout file, and has a static {@code inflate()}
 * method that inflates the layout and returns a new view binding instance.
 */
public final class FragmentInstallRequestListBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; bind's cast requires the root view to be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStatusSort;

  @NonNull
  public final ImageView ivSurveyStatusSort;

  @NonNull
  public final ListView listview;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final LinearLayout llSurveyStatus;

  @NonNull
  public final LinearLayout llayoutTitle;

  /**
   * The view with this ID must be a CustomHorizontalScrollView or a subclass of it, or the cast in
   * bind throws ClassCastException.
   */
  @NonNull
  public final CustomHorizontalScrollView svHorizontal;

  @NonNull
  public final TextView tvSurveyStatus;

  @NonNull
  public final TextView tvUserId;

  /**
   * Only bind calls this, after each reference has passed its null check.
   */
  private FragmentInstallRequestListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStatusSort, @NonNull ImageView ivSurveyStatusSort,
      @NonNull ListView listview, @NonNull LinearLayout llStatus,
      @NonNull LinearLayout llSurveyStatus, @NonNull LinearLayout llayoutTitle,
      @NonNull CustomHorizontalScrollView svHorizontal, @NonNull TextView tvSurveyStatus,
      @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.ivStatusSort = ivStatusSort;
    this.ivSurveyStatusSort = ivSurveyStatusSort;
    this.listview = listview;
    this.llStatus = llStatus;
    this.llSurveyStatus = llSurveyStatus;
    this.llayoutTitle = llayoutTitle;
    this.svHorizontal = svHorizontal;
    this.tvSurveyStatus = tvSurveyStatus;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallRequestListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallRequestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout parameters from
    // parent and still returns the root itself, which bind needs.
    View root = inflater.inflate(R.layout.fragment_install_request_list, parent, false);
    // parent must be non-null here, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallRequestListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    // Lookups run in the order below; when several views are missing, only the first one found
    // absent is reported.
    missingId: {
      id = R.id.iv_status_sort;
      ImageView ivStatusSort = (ImageView) rootView.findViewById(id);
      if (ivStatusSort == null) {
        break missingId;
      }

      id = R.id.iv_survey_status_sort;
      ImageView ivSurveyStatusSort = (ImageView) rootView.findViewById(id);
      if (ivSurveyStatusSort == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = (ListView) rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.ll_status;
      LinearLayout llStatus = (LinearLayout) rootView.findViewById(id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.ll_survey_status;
      LinearLayout llSurveyStatus = (LinearLayout) rootView.findViewById(id);
      if (llSurveyStatus == null) {
        break missingId;
      }

      id = R.id.llayout_title;
      LinearLayout llayoutTitle = (LinearLayout) rootView.findViewById(id);
      if (llayoutTitle == null) {
        break missingId;
      }

      id = R.id.sv_horizontal;
      // A view with this ID but of a different class makes the cast throw before the null check.
      CustomHorizontalScrollView svHorizontal =
          (CustomHorizontalScrollView) rootView.findViewById(id);
      if (svHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_survey_status;
      TextView tvSurveyStatus = (TextView) rootView.findViewById(id);
      if (tvSurveyStatus == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = (TextView) rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order.
      return new FragmentInstallRequestListBinding((LinearLayout) rootView, ivStatusSort,
          ivSurveyStatusSort, listview, llStatus, llSurveyStatus, llayoutTitle, svHorizontal,
          tvSurveyStatus, tvUserId);
    }
    // Reached only through a break, with id holding the ID of the null view. For example, id is
    // R.id.listview when both image views were found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
