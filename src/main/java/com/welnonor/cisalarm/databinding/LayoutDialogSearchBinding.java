/*
 * Wraps the search dialog's view tree. inflate builds the tree from layout_dialog_search and
 * passes its root to bind. bind finds the two buttons, the text field, the image view and the
 * inner LinearLayout by id and keeps them in final fields. Callers can inflate fresh views or bind
 * a tree they already hold; either way getRoot returns the top LinearLayout, ready to use as
 * dialog content. A missing view stops construction with an exception, so every binding that
 * exists holds all five views.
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

public final class LayoutDialogSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText edtId;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout linearLayout1;

  /**
   * Private, so instances come only from bind, which has already checked that each argument was
   * found.
   */
  private LayoutDialogSearchBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull EditText edtId, @NonNull ImageView ivScan,
      @NonNull LinearLayout linearLayout1) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.edtId = edtId;
    this.ivScan = ivScan;
    this.linearLayout1 = linearLayout1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params, so any width and height set on the
    // layout's root element are not applied until a parent assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, so bind
    // searches the dialog's views. A non-null parent still supplies layout params, and the view is
    // attached by hand below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_dialog_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSearchBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by resource name.
    int id;
    missingId: {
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

      id = R.id.edt_id;
      EditText edtId = rootView.findViewById(id);
      if (edtId == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      return new LayoutDialogSearchBinding((LinearLayout) rootView, btnCancel, btnOk, edtId, ivScan,
          linearLayout1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
