/*
 * Binds the layout_adapter_install layout to typed fields. Both inflate methods inflate the layout
 * and pass its root to bind. bind looks up nine TextViews by ID and builds the binding through the
 * private constructor. Callers reach the views through the public final fields, and the
 * LinearLayout root through getRoot. The private constructor is only called from bind, and only
 * after every lookup returned non-null. A binding therefore never holds a null view; instead bind
 * throws a NullPointerException naming the first ID it could not find.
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

public final class LayoutAdapterInstallBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root view to that class; getRoot returns this
   * same reference.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvContactPhone;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSurveyStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUserId;

  private LayoutAdapterInstallBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddress,
      @NonNull TextView tvContact, @NonNull TextView tvContactPhone, @NonNull TextView tvName,
      @NonNull TextView tvNum, @NonNull TextView tvStatus, @NonNull TextView tvSurveyStatus,
      @NonNull TextView tvTime, @NonNull TextView tvUserId) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvContact = tvContact;
    this.tvContactPhone = tvContactPhone;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvStatus = tvStatus;
    this.tvSurveyStatus = tvSurveyStatus;
    this.tvTime = tvTime;
    this.tvUserId = tvUserId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAdapterInstallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params from, so the root's
    // own layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAdapterInstallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false even when attaching, because inflate would otherwise return the
    // parent instead of the layout root, and bind needs the root. The parent is still passed so
    // the root gets layout params that match that parent.
    View root = inflater.inflate(R.layout.layout_adapter_install, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAdapterInstallBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to report its resource ID.
    int id;
    // Lookups run in the order below and stop at the first miss. If tv_contact and tv_time are
    // both absent, only tv_contact is reported and the later IDs are not searched.
    missingId: {
      id = R.id.tv_address;
      // findViewById searches rootView and its descendants and casts the match to the declared
      // type. A view with this ID but another class throws ClassCastException instead of reaching
      // the break.
      TextView tvAddress = rootView.findViewById(id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_contact_phone;
      TextView tvContactPhone = rootView.findViewById(id);
      if (tvContactPhone == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_survey_status;
      TextView tvSurveyStatus = rootView.findViewById(id);
      if (tvSurveyStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = rootView.findViewById(id);
      if (tvUserId == null) {
        break missingId;
      }

      // All nine views were found, but this cast still throws ClassCastException if the view
      // handed to bind is not a LinearLayout.
      return new LayoutAdapterInstallBinding((LinearLayout) rootView, tvAddress, tvContact,
          tvContactPhone, tvName, tvNum, tvStatus, tvSurveyStatus, tvTime, tvUserId);
    }
    // id still holds the ID that failed, because each break comes right after its assignment. The
    // name reads like "com.welnonor.cisalarm:id/tv_address".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
