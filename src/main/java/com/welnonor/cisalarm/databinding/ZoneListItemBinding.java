/*
 * Holds typed references to the root of the zone_list_item layout and its six children: an image,
 * an inner LinearLayout and four text views. inflate builds the tree, optionally attaches it, and
 * passes it to bind. bind resolves zone_img, zone_layout, zone_link, zone_status, zone_title and
 * zone_update_time in that order. The binding is constructed only after all six are found, so a
 * returned binding holds no null child fields.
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

public final class ZoneListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView zoneImg;

  @NonNull
  public final LinearLayout zoneLayout;

  @NonNull
  public final TextView zoneLink;

  @NonNull
  public final TextView zoneStatus;

  @NonNull
  public final TextView zoneTitle;

  @NonNull
  public final TextView zoneUpdateTime;

  private ZoneListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView zoneImg,
      @NonNull LinearLayout zoneLayout, @NonNull TextView zoneLink, @NonNull TextView zoneStatus,
      @NonNull TextView zoneTitle, @NonNull TextView zoneUpdateTime) {
    this.rootView = rootView;
    this.zoneImg = zoneImg;
    this.zoneLayout = zoneLayout;
    this.zoneLink = zoneLink;
    this.zoneStatus = zoneStatus;
    this.zoneTitle = zoneTitle;
    this.zoneUpdateTime = zoneUpdateTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, with attach off. The root is
    // added once, by addView below, when attachToParent is true.
    View root = inflater.inflate(R.layout.zone_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step reassigns id before its lookup, so at any break the variable names exactly the
    // view that failed, and the views already found are discarded.
    missingId: {
      id = R.id.zone_img;
      ImageView zoneImg = (ImageView) rootView.findViewById(id);
      if (zoneImg == null) {
        break missingId;
      }

      id = R.id.zone_layout;
      LinearLayout zoneLayout = (LinearLayout) rootView.findViewById(id);
      if (zoneLayout == null) {
        break missingId;
      }

      id = R.id.zone_link;
      TextView zoneLink = (TextView) rootView.findViewById(id);
      if (zoneLink == null) {
        break missingId;
      }

      id = R.id.zone_status;
      TextView zoneStatus = (TextView) rootView.findViewById(id);
      if (zoneStatus == null) {
        break missingId;
      }

      id = R.id.zone_title;
      TextView zoneTitle = (TextView) rootView.findViewById(id);
      if (zoneTitle == null) {
        break missingId;
      }

      id = R.id.zone_update_time;
      TextView zoneUpdateTime = (TextView) rootView.findViewById(id);
      if (zoneUpdateTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown after all six lookups have succeeded.
      return new ZoneListItemBinding((LinearLayout) rootView, zoneImg, zoneLayout, zoneLink,
          zoneStatus, zoneTitle, zoneUpdateTime);
    }
    // If every view up to zone_title is found but zone_update_time is absent, the message names
    // zone_update_time in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
