/*
 * Gives typed access to the layout_zone_item tree: a LinearLayout root containing five
 * CustomLableEditText fields and a Spinner. The no-parent inflate delegates to the three-argument
 * one, which inflates and optionally attaches before calling bind; bind looks up the six children
 * in a fixed order and fails on the first absent one, so an instance exists only when the layout
 * holds all of them.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.CustomLableEditText;

public final class LayoutZoneItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLableEditText cletAposition;

  @NonNull
  public final CustomLableEditText cletFadddate;

  @NonNull
  public final CustomLableEditText cletFsensorkind;

  @NonNull
  public final CustomLableEditText cletFsensortp;

  @NonNull
  public final CustomLableEditText cletZoneid;

  @NonNull
  public final Spinner spType;

  private LayoutZoneItemBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLableEditText cletAposition, @NonNull CustomLableEditText cletFadddate,
      @NonNull CustomLableEditText cletFsensorkind, @NonNull CustomLableEditText cletFsensortp,
      @NonNull CustomLableEditText cletZoneid, @NonNull Spinner spType) {
    this.rootView = rootView;
    this.cletAposition = cletAposition;
    this.cletFadddate = cletFadddate;
    this.cletFsensorkind = cletFsensorkind;
    this.cletFsensortp = cletFsensortp;
    this.cletZoneid = cletZoneid;
    this.spType = spType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutZoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_zone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZoneItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clet_aposition;
      // findViewById searches the root and its descendants; the generic result is cast to the
      // variable's type, so an id reused on a view of another class throws ClassCastException here
      // rather than returning null.
      CustomLableEditText cletAposition = rootView.findViewById(id);
      if (cletAposition == null) {
        break missingId;
      }

      id = R.id.clet_fadddate;
      CustomLableEditText cletFadddate = rootView.findViewById(id);
      if (cletFadddate == null) {
        break missingId;
      }

      id = R.id.clet_fsensorkind;
      CustomLableEditText cletFsensorkind = rootView.findViewById(id);
      if (cletFsensorkind == null) {
        break missingId;
      }

      id = R.id.clet_fsensortp;
      CustomLableEditText cletFsensortp = rootView.findViewById(id);
      if (cletFsensortp == null) {
        break missingId;
      }

      id = R.id.clet_zoneid;
      CustomLableEditText cletZoneid = rootView.findViewById(id);
      if (cletZoneid == null) {
        break missingId;
      }

      // The Spinner is checked last, so it is reported missing only when all five edit fields were
      // found.
      id = R.id.sp_type;
      Spinner spType = rootView.findViewById(id);
      if (spType == null) {
        break missingId;
      }

      // Requires the root itself to be a LinearLayout; another root type throws ClassCastException
      // even though every child was found.
      return new LayoutZoneItemBinding((LinearLayout) rootView, cletAposition, cletFadddate,
          cletFsensorkind, cletFsensortp, cletZoneid, spType);
    }
    // Turns the numeric id into its package:type/name resource string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
