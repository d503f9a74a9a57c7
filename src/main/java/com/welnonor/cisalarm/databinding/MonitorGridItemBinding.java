/*
 * Resolves the thirteen named children of a monitor_grid_item cell, whose root is a LinearLayout,
 * into final fields of matching types, including the GridViewTextView and CisDrawView classes.
 * Callers get an instance either by inflating the layout, optionally attaching it to a parent, or
 * by binding a view tree produced elsewhere. bind checks the ids one by one in a fixed order and
 * stops at the first one absent, so a returned binding always has every field set and no field is
 * looked up again later.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.CisDrawView;
import com.welnonor.cisalarm.view.GridViewTextView;

public final class MonitorGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBg;

  @NonNull
  public final ImageView itemStatus;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivNetwork;

  @NonNull
  public final LinearLayout llStatus;

  @NonNull
  public final TextView msgNotify;

  @NonNull
  public final GridViewTextView name;

  @NonNull
  public final RelativeLayout pnlDev;

  @NonNull
  public final TextView statusDate;

  @NonNull
  public final TextView statusTime;

  @NonNull
  public final CisDrawView subPartPnl;

  @NonNull
  public final FrameLayout title;

  @NonNull
  public final TextView tvStatus;

  /**
   * Fourteen references, the root plus thirteen children, are stored as given; the constructor
   * itself does no checks and relies on bind.
   */
  private MonitorGridItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flBg,
      @NonNull ImageView itemStatus, @NonNull ImageView ivDevice, @NonNull ImageView ivNetwork,
      @NonNull LinearLayout llStatus, @NonNull TextView msgNotify, @NonNull GridViewTextView name,
      @NonNull RelativeLayout pnlDev, @NonNull TextView statusDate, @NonNull TextView statusTime,
      @NonNull CisDrawView subPartPnl, @NonNull FrameLayout title, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.flBg = flBg;
    this.itemStatus = itemStatus;
    this.ivDevice = ivDevice;
    this.ivNetwork = ivNetwork;
    this.llStatus = llStatus;
    this.msgNotify = msgNotify;
    this.name = name;
    this.pnlDev = pnlDev;
    this.statusDate = statusDate;
    this.statusTime = statusTime;
    this.subPartPnl = subPartPnl;
    this.title = title;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonitorGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonitorGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for layout params; returning the layout root keeps bind
    // searching this cell rather than the whole parent.
    View root = inflater.inflate(R.layout.monitor_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonitorGridItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step first stores the id in id so that a break carries it to the error path below.
      id = R.id.fl_bg;
      FrameLayout flBg = rootView.findViewById(id);
      if (flBg == null) {
        break missingId;
      }

      id = R.id.item_status;
      ImageView itemStatus = rootView.findViewById(id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = rootView.findViewById(id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_network;
      ImageView ivNetwork = rootView.findViewById(id);
      if (ivNetwork == null) {
        break missingId;
      }

      id = R.id.ll_status;
      LinearLayout llStatus = rootView.findViewById(id);
      if (llStatus == null) {
        break missingId;
      }

      id = R.id.msg_notify;
      TextView msgNotify = rootView.findViewById(id);
      if (msgNotify == null) {
        break missingId;
      }

      id = R.id.name;
      // The view found for name must be a GridViewTextView; a plain TextView under this id would
      // throw ClassCastException at this assignment instead of reaching the missing-id path.
      GridViewTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pnl_dev;
      RelativeLayout pnlDev = rootView.findViewById(id);
      if (pnlDev == null) {
        break missingId;
      }

      id = R.id.status_date;
      TextView statusDate = rootView.findViewById(id);
      if (statusDate == null) {
        break missingId;
      }

      id = R.id.status_time;
      TextView statusTime = rootView.findViewById(id);
      if (statusTime == null) {
        break missingId;
      }

      id = R.id.sub_part_pnl;
      // Same type rule for sub_part_pnl, which must be a CisDrawView.
      CisDrawView subPartPnl = rootView.findViewById(id);
      if (subPartPnl == null) {
        break missingId;
      }

      id = R.id.title;
      // Here title is a FrameLayout; the same R.id.title resolves to a TextView in
      // LeftMenuItemBinding, so each layout decides the type under that id.
      FrameLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; the root cast still requires the cell
      // layout to be a LinearLayout.
      return new MonitorGridItemBinding((LinearLayout) rootView, flBg, itemStatus, ivDevice,
          ivNetwork, llStatus, msgNotify, name, pnlDev, statusDate, statusTime, subPartPnl, title,
          tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
