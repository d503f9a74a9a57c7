/*
 * Holds the views of the install-record search dialog: a title, two buttons, ten EditText fields
 * and nine LinearLayout rows. Both inflate overloads build the tree from
 * layout_install_dialog_search and pass the root to bind. bind looks up all twenty-three child
 * views by id in a fixed order and passes them to the private constructor. The result exposes each
 * view as a public final field and the top LinearLayout through getRoot. If any id is absent, no
 * binding is made and a NullPointerException names the first absent id in lookup order.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class LayoutInstallDialogSearchBinding implements ViewBinding {
  /**
   * Top of the tree. It is private, and getRoot is the only way to reach it, which returns the
   * same object the caller gave to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText edtAddress;

  @NonNull
  public final EditText edtAssignTime;

  @NonNull
  public final EditText edtContact;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final EditText edtReqId;

  @NonNull
  public final EditText edtReqTime;

  @NonNull
  public final EditText edtStatus;

  @NonNull
  public final EditText edtSurveyor;

  @NonNull
  public final EditText edtTaskId;

  /**
   * Of the ten edit fields, this is the only one with no LinearLayout field named to match it
   * among the ll fields below.
   */
  @NonNull
  public final EditText edtUserId;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llAssignTime;

  @NonNull
  public final LinearLayout llContact;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llReqId;

  @NonNull
  public final LinearLayout llReqTime;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final LinearLayout llSurveyor;

  @NonNull
  public final LinearLayout llTaskId;

  @NonNull
  public final TextView tvTitle;

  private LayoutInstallDialogSearchBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull EditText edtAddress, @NonNull EditText edtAssignTime,
      @NonNull EditText edtContact, @NonNull EditText edtName, @NonNull EditText edtReqId,
      @NonNull EditText edtReqTime, @NonNull EditText edtStatus, @NonNull EditText edtSurveyor,
      @NonNull EditText edtTaskId, @NonNull EditText edtUserId, @NonNull LinearLayout llAddress,
      @NonNull LinearLayout llAssignTime, @NonNull LinearLayout llContact,
      @NonNull LinearLayout llName, @NonNull LinearLayout llReqId, @NonNull LinearLayout llReqTime,
      @NonNull LinearLayout llStatus, @NonNull LinearLayout llSurveyor,
      @NonNull LinearLayout llTaskId, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.edtAddress = edtAddress;
    this.edtAssignTime = edtAssignTime;
    this.edtContact = edtContact;
    this.edtName = edtName;
    this.edtReqId = edtReqId;
    this.edtReqTime = edtReqTime;
    this.edtStatus = edtStatus;
    this.edtSurveyor = edtSurveyor;
    this.edtTaskId = edtTaskId;
    this.edtUserId = edtUserId;
    this.llAddress = llAddress;
    this.llAssignTime = llAssignTime;
    this.llContact = llContact;
    this.llName = llName;
    this.llReqId = llReqId;
    this.llReqTime = llReqTime;
    this.llStatus = llStatus;
    this.llSurveyor = llSurveyor;
    this.llTaskId = llTaskId;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInstallDialogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the tree unattached. The caller must add getRoot to a window or
    // container before it shows.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInstallDialogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns the layout root itself; with true it would return parent,
    // and bind would then search parent's subtree. The parent, when present, still gives the root
    // its layout params. addView below does the attaching, and it needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_install_dialog_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInstallDialogSearchBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by resource name.
    int id;
    // The labelled block lets any failed lookup jump straight past the return to the error path
    // below. id always holds the id of the lookup that failed.
    missingId: {
      // findViewById searches rootView and all its descendants, so each view may sit at any depth
      // in the layout.
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edt_address;
      EditText edtAddress = rootView.findViewById(id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edt_assign_time;
      EditText edtAssignTime = rootView.findViewById(id);
      if (edtAssignTime == null) {
        break missingId;
      }

      id = R.id.edt_contact;
      EditText edtContact = rootView.findViewById(id);
      if (edtContact == null) {
        break missingId;
      }

      id = R.id.edt_name;
      EditText edtName = rootView.findViewById(id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edt_req_id;
      EditText edtReqId = rootView.findViewById(id);
      if (edtReqId == null) {
        break missingId;
      }

      id = R.id.edt_req_time;
      EditText edtReqTime = rootView.findViewById(id);
      if (edtReqTime == null) {
        break missingId;
      }

      // Order matters for the error message: if both edt_status and tv_title are missing, the
      // break happens here, and the exception names edt_status, not tv_title.
      id = R.id.edt_status;
      EditText edtStatus = rootView.findViewById(id);
      if (edtStatus == null) {
        break missingId;
      }

      id = R.id.edt_surveyor;
      EditText edtSurveyor = rootView.findViewById(id);
      if (edtSurveyor == null) {
        break missingId;
      }

      id = R.id.edt_task_id;
      EditText edtTaskId = rootView.findViewById(id);
      if (edtTaskId == null) {
        break missingId;
      }

      id = R.id.edt_user_id;
      EditText edtUserId = rootView.findViewById(id);
      if (edtUserId == null) {
        break missingId;
      }

      id = R.id.ll_address;
      LinearLayout llAddress = rootView.findViewById(id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.ll_assign_time;
      LinearLayout llAssignTime = rootView.findViewById(id);
      if (llAssignTime == null) {
        break missingId;
      }

      id = R.id.ll_contact;
      LinearLayout llContact = rootView.findViewById(id);
      if (llContact == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = rootView.findViewById(id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.ll_req_id;
      LinearLayout llReqId = rootView.findViewById(id);
      if (llReqId == null) {
        break missingId;
      }

      id = R.id.ll_req_time;
      LinearLayout llReqTime = rootView.findViewById(id);
      if (llReqTime == null) {
        break missingId;
      }

      id = R.id.ll_status;
      LinearLayout llStatus = rootView.findViewById(id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.ll_surveyor;
      LinearLayout llSurveyor = rootView.findViewById(id);
      if (llSurveyor == null) {
        break missingId;
      }

      id = R.id.ll_task_id;
      LinearLayout llTaskId = rootView.findViewById(id);
      if (llTaskId == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout. Any other root type passes every lookup and then
      // throws ClassCastException at this cast.
      return new LayoutInstallDialogSearchBinding((LinearLayout) rootView, btnCancel, btnOk,
          edtAddress, edtAssignTime, edtContact, edtName, edtReqId, edtReqTime, edtStatus,
          edtSurveyor, edtTaskId, edtUserId, llAddress, llAssignTime, llContact, llName, llReqId,
          llReqTime, llStatus, llSurveyor, llTaskId, tvTitle);
    }
    // getResourceName gives the full package:type/entry form, for example
    // com.welnonor.cisalarm:id/edt_status, so the message pins down which view is absent from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
