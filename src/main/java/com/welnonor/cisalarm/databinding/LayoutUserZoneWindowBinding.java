/*
 * Binds the user zone form: two buttons, six EditText fields and one Spinner inside a LinearLayout
 * root. inflate builds layout_user_zone_window and passes the root to bind. bind looks up the nine
 * views by id in a fixed order and passes them to the private constructor. The binding exposes
 * them as public final fields, with the root available through getRoot. A missing view ends bind
 * with a NullPointerException naming the first id that could not be found.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class LayoutUserZoneWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLayoutUserZoneCancel;

  @NonNull
  public final Button btnLayoutUserZoneOk;

  @NonNull
  public final EditText edLayoutUserZoneData;

  @NonNull
  public final EditText edLayoutUserZoneId;

  @NonNull
  public final EditText edLayoutUserZoneLocation;

  @NonNull
  public final EditText edLayoutUserZoneNumber;

  @NonNull
  public final EditText edLayoutUserZoneType;

  /**
   * This field is a Spinner, not an EditText like the ed fields around it, so it carries a
   * selected item rather than typed text. The matching lookup in bind expects a Spinner at that
   * id.
   */
  @NonNull
  public final Spinner edLayoutUserZoneType2;

  @NonNull
  public final EditText edLayoutUserZoneType3;

  /**
   * Only bind calls this, after every lookup has returned non-null, so all nine public fields are
   * set in every instance.
   */
  private LayoutUserZoneWindowBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnLayoutUserZoneCancel, @NonNull Button btnLayoutUserZoneOk,
      @NonNull EditText edLayoutUserZoneData, @NonNull EditText edLayoutUserZoneId,
      @NonNull EditText edLayoutUserZoneLocation, @NonNull EditText edLayoutUserZoneNumber,
      @NonNull EditText edLayoutUserZoneType, @NonNull Spinner edLayoutUserZoneType2,
      @NonNull EditText edLayoutUserZoneType3) {
    this.rootView = rootView;
    this.btnLayoutUserZoneCancel = btnLayoutUserZoneCancel;
    this.btnLayoutUserZoneOk = btnLayoutUserZoneOk;
    this.edLayoutUserZoneData = edLayoutUserZoneData;
    this.edLayoutUserZoneId = edLayoutUserZoneId;
    this.edLayoutUserZoneLocation = edLayoutUserZoneLocation;
    this.edLayoutUserZoneNumber = edLayoutUserZoneNumber;
    this.edLayoutUserZoneType = edLayoutUserZoneType;
    this.edLayoutUserZoneType2 = edLayoutUserZoneType2;
    this.edLayoutUserZoneType3 = edLayoutUserZoneType3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserZoneWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached and without container layout params. The caller attaches getRoot
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserZoneWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so it returns the form's own root for bind to search while
    // any given parent still supplies layout params. When attachToParent is true, addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_user_zone_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserZoneWindowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by resource name.
    int id;
    // A failed lookup breaks out here to the code after the block, with id left at the id that
    // failed.
    missingId: {
      // findViewById searches the root and its whole subtree. Lookups run in field order, so if
      // both the ok button and ed_layout_user_zone_type3 are missing, the exception names
      // btn_layout_user_zone_ok.
      id = R.id.btn_layout_user_zone_cancel;
      Button btnLayoutUserZoneCancel = rootView.findViewById(id);
      if (btnLayoutUserZoneCancel == null) {
        break missingId;
      }

      id = R.id.btn_layout_user_zone_ok;
      Button btnLayoutUserZoneOk = rootView.findViewById(id);
      if (btnLayoutUserZoneOk == null) {
        break missingId;
      }

      id = R.id.ed_layout_user_zone_data;
      EditText edLayoutUserZoneData = rootView.findViewById(id);
      if (edLayoutUserZoneData == null) {
        break missingId;
      }

      id = R.id.ed_layout_user_zone_id;
      EditText edLayoutUserZoneId = rootView.findViewById(id);
      if (edLayoutUserZoneId == null) {
        break missingId;
      }

      id = R.id.ed_layout_user_zone_location;
      EditText edLayoutUserZoneLocation = rootView.findViewById(id);
      if (edLayoutUserZoneLocation == null) {
        break missingId;
      }

      id = R.id.ed_layout_user_zone_number;
      EditText edLayoutUserZoneNumber = rootView.findViewById(id);
      if (edLayoutUserZoneNumber == null) {
        break missingId;
      }

      id = R.id.ed_layout_user_zone_type;
      EditText edLayoutUserZoneType = rootView.findViewById(id);
      if (edLayoutUserZoneType == null) {
        break missingId;
      }

      // findViewById returns the view found at this id as a Spinner. If the layout puts a
      // different widget type here, the assignment throws ClassCastException instead of taking the
      // null path.
      id = R.id.ed_layout_user_zone_type2;
      Spinner edLayoutUserZoneType2 = rootView.findViewById(id);
      if (edLayoutUserZoneType2 == null) {
        break missingId;
      }

      id = R.id.ed_layout_user_zone_type3;
      EditText edLayoutUserZoneType3 = rootView.findViewById(id);
      if (edLayoutUserZoneType3 == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout; any other root type throws ClassCastException at
      // this cast after every lookup has succeeded.
      return new LayoutUserZoneWindowBinding((LinearLayout) rootView, btnLayoutUserZoneCancel,
          btnLayoutUserZoneOk, edLayoutUserZoneData, edLayoutUserZoneId, edLayoutUserZoneLocation,
          edLayoutUserZoneNumber, edLayoutUserZoneType, edLayoutUserZoneType2, edLayoutUserZoneType3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields the full form, for example
    // com.welnonor.cisalarm:id/ed_layout_user_zone_data, which the message appends to its fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
