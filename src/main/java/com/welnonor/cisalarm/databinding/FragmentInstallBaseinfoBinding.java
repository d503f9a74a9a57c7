/*
 * Inflates the fragment_install_baseinfo layout, or wraps a root inflated elsewhere, and holds
 * typed references to the views that bind finds by ID. Both inflate overloads end in bind. bind
 * searches the root for each ID in a fixed order, then either builds an instance through the
 * private constructor or throws on the first lookup that returns null. Every reference is final
 * and set once, so callers read views through the public fields and the root through getRoot.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

/**
 * A view binding class for the layout resource {@code fragment_install_baseinfo}.
 *
 * <p>The view binding class contains fields that reference
 * all views that have an ID in the layout file, and has a static {@code inflate()}
 * method that inflates the layout and returns a new view binding instance.
 */
public final class FragmentInstallBaseinfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, and typed as LinearLayout because bind casts
   * the root view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, this is non-null in any instance, since bind builds none when a
   * lookup returns null.
   */
  @NonNull
  public final ImageView imgTaskStatus;

  @NonNull
  public final LinearLayout llBaseInfo;

  @NonNull
  public final LinearLayout llNewUserId;

  @NonNull
  public final LinearLayout llReviewContent;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBaseInfo;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvContactNumber;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvLabelNote;

  @NonNull
  public final TextView tvNewUserId;

  @NonNull
  public final TextView tvOldInfo;

  @NonNull
  public final TextView tvReqNote;

  @NonNull
  public final TextView tvReqPeople;

  @NonNull
  public final TextView tvReqTime;

  @NonNull
  public final TextView tvReviewContent;

  @NonNull
  public final TextView tvReviewNote;

  @NonNull
  public final TextView tvReviewPeople;

  @NonNull
  public final TextView tvReviewTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTransStatus;

  @NonNull
  public final TextView tvUserId;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument;
   * the references are stored as given.
   */
  private FragmentInstallBaseinfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgTaskStatus, @NonNull LinearLayout llBaseInfo,
      @NonNull LinearLayout llNewUserId, @NonNull LinearLayout llReviewContent,
      @NonNull LinearLayout llTab, @NonNull TextView tvAddress, @NonNull TextView tvBaseInfo,
      @NonNull TextView tvContact, @NonNull TextView tvContactNumber, @NonNull TextView tvContent,
      @NonNull TextView tvDetailName, @NonNull TextView tvLabelNote, @NonNull TextView tvNewUserId,
      @NonNull TextView tvOldInfo, @NonNull TextView tvReqNote, @NonNull TextView tvReqPeople,
      @NonNull TextView tvReqTime, @NonNull TextView tvReviewContent,
      @NonNull TextView tvReviewNote, @NonNull TextView tvReviewPeople,
      @NonNull TextView tvReviewTime, @NonNull TextView tvStatus, @NonNull TextView tvTitle,
      @NonNull TextView tvTransStatus, @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.imgTaskStatus = imgTaskStatus;
    this.llBaseInfo = llBaseInfo;
    this.llNewUserId = llNewUserId;
    this.llReviewContent = llReviewContent;
    this.llTab = llTab;
    this.tvAddress = tvAddress;
    this.tvBaseInfo = tvBaseInfo;
    this.tvContact = tvContact;
    this.tvContactNumber = tvContactNumber;
    this.tvContent = tvContent;
    this.tvDetailName = tvDetailName;
    this.tvLabelNote = tvLabelNote;
    this.tvNewUserId = tvNewUserId;
    this.tvOldInfo = tvOldInfo;
    this.tvReqNote = tvReqNote;
    this.tvReqPeople = tvReqPeople;
    this.tvReqTime = tvReqTime;
    this.tvReviewContent = tvReviewContent;
    this.tvReviewNote = tvReviewNote;
    this.tvReviewPeople = tvReviewPeople;
    this.tvReviewTime = tvReviewTime;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
    this.tvTransStatus = tvTransStatus;
    this.tvUserId = tvUserId;
  }

  /**
   * Narrows ViewBinding's getRoot return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallBaseinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from one until it is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it.
   */
  @NonNull
  public static FragmentInstallBaseinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters from it, while false
    // stops it attaching; attaching there would make inflate return parent rather than the new
    // root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_install_baseinfo, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so it stays in parent even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallBaseinfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view that was not found.
    int id;
    // The block ends in a return, so control reaches the code after it only through a break.
    missingId: {
      // Lookup order decides what is reported: if several views are missing, only the first one in
      // this sequence is named.
      id = R.id.img_task_status;
      // findViewById searches rootView and its descendants. If a view with this ID exists but has
      // another class, the cast throws ClassCastException before the null check.
      ImageView imgTaskStatus = (ImageView) rootView.findViewById(id);
      if (imgTaskStatus == null) {
        break missingId;
      }

      id = R.id.ll_base_info;
      LinearLayout llBaseInfo = (LinearLayout) rootView.findViewById(id);
      if (llBaseInfo == null) {
        // Example: img_task_status was found but ll_base_info was not. id then holds
        // R.id.ll_base_info, so that name goes into the exception.
        break missingId;
      }

      id = R.id.ll_new_user_id;
      LinearLayout llNewUserId = (LinearLayout) rootView.findViewById(id);
      if (llNewUserId == null) {
        break missingId;
      }

      id = R.id.ll_review_content;
      LinearLayout llReviewContent = (LinearLayout) rootView.findViewById(id);
      if (llReviewContent == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = (LinearLayout) rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = (TextView) rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_base_info;
      TextView tvBaseInfo = (TextView) rootView.findViewById(id);
      if (tvBaseInfo == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = (TextView) rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_contact_number;
      TextView tvContactNumber = (TextView) rootView.findViewById(id);
      if (tvContactNumber == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_detail_name;
      TextView tvDetailName = (TextView) rootView.findViewById(id);
      if (tvDetailName == null) {
        break missingId;
      }

      id = R.id.tv_label_note;
      TextView tvLabelNote = (TextView) rootView.findViewById(id);
      if (tvLabelNote == null) {
        break missingId;
      }

      id = R.id.tv_new_user_id;
      TextView tvNewUserId = (TextView) rootView.findViewById(id);
      if (tvNewUserId == null) {
        break missingId;
      }

      id = R.id.tv_old_info;
      TextView tvOldInfo = (TextView) rootView.findViewById(id);
      if (tvOldInfo == null) {
        break missingId;
      }

      id = R.id.tv_req_note;
      TextView tvReqNote = (TextView) rootView.findViewById(id);
      if (tvReqNote == null) {
        break missingId;
      }

      id = R.id.tv_req_people;
      TextView tvReqPeople = (TextView) rootView.findViewById(id);
      if (tvReqPeople == null) {
        break missingId;
      }

      id = R.id.tv_req_time;
      TextView tvReqTime = (TextView) rootView.findViewById(id);
      if (tvReqTime == null) {
        break missingId;
      }

      id = R.id.tv_review_content;
      TextView tvReviewContent = (TextView) rootView.findViewById(id);
      if (tvReviewContent == null) {
        break missingId;
      }

      id = R.id.tv_review_note;
      TextView tvReviewNote = (TextView) rootView.findViewById(id);
      if (tvReviewNote == null) {
        break missingId;
      }

      id = R.id.tv_review_people;
      TextView tvReviewPeople = (TextView) rootView.findViewById(id);
      if (tvReviewPeople == null) {
        break missingId;
      }

      id = R.id.tv_review_time;
      TextView tvReviewTime = (TextView) rootView.findViewById(id);
      if (tvReviewTime == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = (TextView) rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trans_status;
      TextView tvTransStatus = (TextView) rootView.findViewById(id);
      if (tvTransStatus == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = (TextView) rootView.findViewById(id);
      if (tvUserId == null) {
        // This is the last check, so an instance is built only when every lookup above has
        // succeeded.
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Most are TextViews, so swapping
      // two would still compile but tie fields to the wrong views.
      return new FragmentInstallBaseinfoBinding((LinearLayout) rootView, imgTaskStatus, llBaseInfo,
          llNewUserId, llReviewContent, llTab, tvAddress, tvBaseInfo, tvContact, tvContactNumber,
          tvContent, tvDetailName, tvLabelNote, tvNewUserId, tvOldInfo, tvReqNote, tvReqPeople,
          tvReqTime, tvReviewContent, tvReviewNote, tvReviewPeople, tvReviewTime, tvStatus, tvTitle,
          tvTransStatus, tvUserId);
    }
    // getResourceName turns the stored integer ID into its resource name for a readable message.
    // It throws Resources.NotFoundException if no resource has that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
