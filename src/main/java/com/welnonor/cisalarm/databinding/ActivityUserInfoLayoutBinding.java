/*
 * Gives typed access to the views of the activity_user_info_layout layout: an OK button, three
 * text fields, a scan image and a nested LinearLayout. inflate creates the tree and delegates to
 * bind. bind resolves the six views in order and either returns a complete instance or throws,
 * naming the missing one.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class ActivityUserInfoLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this view. All six fields were found by searching it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText edtAddress;

  @NonNull
  public final EditText edtId;

  @NonNull
  public final EditText edtName;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llReqTime;

  /**
   * The only caller is bind, so each argument has already been checked for null.
   */
  private ActivityUserInfoLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull EditText edtAddress, @NonNull EditText edtId, @NonNull EditText edtName,
      @NonNull ImageView ivScan, @NonNull LinearLayout llReqTime) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.edtAddress = edtAddress;
    this.edtId = edtId;
    this.edtName = edtName;
    this.ivScan = ivScan;
    this.llReqTime = llReqTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so the root stays unattached and gets no
    // parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only to build layout params. Attaching is left to addView below, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the lookup in progress. For example, if edt_name is missing, btn_ok, edt_address
    // and edt_id were found, iv_scan and ll_req_time are skipped, and id holds R.id.edt_name for
    // the message.
    missingId: {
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

      id = R.id.edt_id;
      EditText edtId = rootView.findViewById(id);
      if (edtId == null) {
        break missingId;
      }

      id = R.id.edt_name;
      EditText edtName = rootView.findViewById(id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.ll_req_time;
      LinearLayout llReqTime = rootView.findViewById(id);
      if (llReqTime == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the bound view is itself a LinearLayout.
      return new ActivityUserInfoLayoutBinding((LinearLayout) rootView, btnOk, edtAddress, edtId,
          edtName, ivScan, llReqTime);
    }
    // getResourceName converts the failing id into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
