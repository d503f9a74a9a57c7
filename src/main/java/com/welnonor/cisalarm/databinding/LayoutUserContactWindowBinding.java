/*
 * Binds the user contact form: two buttons and four EditText fields inside a LinearLayout root.
 * inflate builds layout_user_contact_window and hands the root to bind. bind looks up the six
 * views by id in declaration order and hands them to the private constructor. The binding then
 * exposes each view as a public final field, and getRoot returns the container for use as window
 * or dialog content. If any lookup fails, no binding is created and a NullPointerException names
 * the first missing id.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class LayoutUserContactWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLayoutUserContactCancel;

  @NonNull
  public final Button btnLayoutUserContactOk;

  @NonNull
  public final EditText edLayoutUserContactId;

  @NonNull
  public final EditText edLayoutUserContactName;

  @NonNull
  public final EditText edLayoutUserContactPhoneOne;

  @NonNull
  public final EditText edLayoutUserContactPhoneTwo;

  /**
   * Private, so a binding can only be built by bind after all six views are confirmed non-null.
   */
  private LayoutUserContactWindowBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLayoutUserContactCancel, @NonNull Button btnLayoutUserContactOk,
      @NonNull EditText edLayoutUserContactId, @NonNull EditText edLayoutUserContactName,
      @NonNull EditText edLayoutUserContactPhoneOne,
      @NonNull EditText edLayoutUserContactPhoneTwo) {
    this.rootView = rootView;
    this.btnLayoutUserContactCancel = btnLayoutUserContactCancel;
    this.btnLayoutUserContactOk = btnLayoutUserContactOk;
    this.edLayoutUserContactId = edLayoutUserContactId;
    this.edLayoutUserContactName = edLayoutUserContactName;
    this.edLayoutUserContactPhoneOne = edLayoutUserContactPhoneOne;
    this.edLayoutUserContactPhoneTwo = edLayoutUserContactPhoneTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserContactWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the form without a parent, so it gets no container layout params and stays detached
    // until the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserContactWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns this layout's root and not the parent, which bind needs
    // as its search scope. An optional parent still provides layout params, and addView does any
    // attaching. That call requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_user_contact_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserContactWindowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by resource name.
    int id;
    // Any failed lookup breaks out of this block to the error path, leaving id set to the id that
    // was not found.
    missingId: {
      // Lookups run in this order, so the reported id is the earliest missing one. If the cancel
      // button and the second phone field are both absent, the message names
      // btn_layout_user_contact_cancel.
      id = R.id.btn_layout_user_contact_cancel;
      Button btnLayoutUserContactCancel = rootView.findViewById(id);
      if (btnLayoutUserContactCancel == null) {
        break missingId;
      }

      id = R.id.btn_layout_user_contact_ok;
      Button btnLayoutUserContactOk = rootView.findViewById(id);
      if (btnLayoutUserContactOk == null) {
        break missingId;
      }

      id = R.id.ed_layout_user_contact_id;
      EditText edLayoutUserContactId = rootView.findViewById(id);
      if (edLayoutUserContactId == null) {
        break missingId;
      }

      id = R.id.ed_layout_user_contact_name;
      EditText edLayoutUserContactName = rootView.findViewById(id);
      if (edLayoutUserContactName == null) {
        break missingId;
      }

      id = R.id.ed_layout_user_contact_phone_one;
      EditText edLayoutUserContactPhoneOne = rootView.findViewById(id);
      if (edLayoutUserContactPhoneOne == null) {
        break missingId;
      }

      id = R.id.ed_layout_user_contact_phone_two;
      EditText edLayoutUserContactPhoneTwo = rootView.findViewById(id);
      if (edLayoutUserContactPhoneTwo == null) {
        break missingId;
      }

      // The root has to be a LinearLayout. Otherwise this cast throws ClassCastException even
      // though all six lookups passed.
      return new LayoutUserContactWindowBinding((LinearLayout) rootView,
          btnLayoutUserContactCancel, btnLayoutUserContactOk, edLayoutUserContactId,
          edLayoutUserContactName, edLayoutUserContactPhoneOne, edLayoutUserContactPhoneTwo);
    }
    // The id is turned into its full resource name, such as
    // com.welnonor.cisalarm:id/ed_layout_user_contact_name, so the exception shows the layout
    // entry to look for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
