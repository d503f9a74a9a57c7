/*
 * Gives typed access to the views of the activity_reset_pwd layout: one button, two check boxes
 * and three text fields. Both inflate overloads lead to bind. bind resolves the six views in a
 * fixed order and either returns a fully filled instance or throws, naming the first view it could
 * not find.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class ActivityResetPwdBinding implements ViewBinding {
  /**
   * getRoot returns this view. bind searched this same view for all six fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final CheckBox cbBindSim;

  @NonNull
  public final CheckBox cbBindSimOld;

  @NonNull
  public final EditText edtNewPwd1;

  @NonNull
  public final EditText edtNewPwd2;

  @NonNull
  public final EditText edtOldPwd;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every field is
   * non-null.
   */
  private ActivityResetPwdBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull CheckBox cbBindSim, @NonNull CheckBox cbBindSimOld, @NonNull EditText edtNewPwd1,
      @NonNull EditText edtNewPwd2, @NonNull EditText edtOldPwd) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cbBindSim = cbBindSim;
    this.cbBindSimOld = cbBindSimOld;
    this.edtNewPwd1 = edtNewPwd1;
    this.edtNewPwd2 = edtNewPwd2;
    this.edtOldPwd = edtOldPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always given to the inflater as false, and the view is added by hand
    // below. A true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the missing view's id. For
    // example, if edt_new_pwd2 is absent, the three views before it were found, edt_old_pwd is
    // never searched, and the exception names edt_new_pwd2.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cb_bind_sim;
      CheckBox cbBindSim = rootView.findViewById(id);
      if (cbBindSim == null) {
        break missingId;
      }

      id = R.id.cb_bind_sim_old;
      CheckBox cbBindSimOld = rootView.findViewById(id);
      if (cbBindSimOld == null) {
        break missingId;
      }

      id = R.id.edt_new_pwd1;
      EditText edtNewPwd1 = rootView.findViewById(id);
      if (edtNewPwd1 == null) {
        break missingId;
      }

      id = R.id.edt_new_pwd2;
      EditText edtNewPwd2 = rootView.findViewById(id);
      if (edtNewPwd2 == null) {
        break missingId;
      }

      id = R.id.edt_old_pwd;
      EditText edtOldPwd = rootView.findViewById(id);
      if (edtOldPwd == null) {
        break missingId;
      }

      // The cast assumes the bound view is a LinearLayout and throws a ClassCastException if it is
      // not.
      return new ActivityResetPwdBinding((LinearLayout) rootView, btnOk, cbBindSim, cbBindSimOld,
          edtNewPwd1, edtNewPwd2, edtOldPwd);
    }
    // The numeric id is turned into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
