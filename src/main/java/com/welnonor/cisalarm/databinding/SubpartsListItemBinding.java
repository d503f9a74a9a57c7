/*
 * Gives typed access to the five child views of one inflated subparts_list_item layout, so callers
 * never repeat findViewById. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each required child in a fixed order and either constructs the binding or throws an
 * exception naming the first ID it could not find. The root view must be a LinearLayout because
 * bind casts it.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class SubpartsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPassaway;

  @NonNull
  public final TextView partStatus;

  @NonNull
  public final TextView partTitle;

  @NonNull
  public final TextView updateTime;

  @NonNull
  public final ImageView zoneImg;

  /**
   * Private, so the only way to get an instance is through bind, after every reference has been
   * checked to be non-null.
   */
  private SubpartsListItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnPassaway,
      @NonNull TextView partStatus, @NonNull TextView partTitle, @NonNull TextView updateTime,
      @NonNull ImageView zoneImg) {
    this.rootView = rootView;
    this.btnPassaway = btnPassaway;
    this.partStatus = partStatus;
    this.partTitle = partTitle;
    this.updateTime = updateTime;
    this.zoneImg = zoneImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubpartsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubpartsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from it without
    // attaching the root; attaching happens below only on request, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.subparts_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubpartsListItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so a break leaves it naming the first missing view in
    // lookup order.
    missingId: {
      id = R.id.btn_passaway;
      Button btnPassaway = rootView.findViewById(id);
      if (btnPassaway == null) {
        break missingId;
      }

      id = R.id.part_status;
      TextView partStatus = rootView.findViewById(id);
      if (partStatus == null) {
        break missingId;
      }

      id = R.id.part_title;
      TextView partTitle = rootView.findViewById(id);
      if (partTitle == null) {
        break missingId;
      }

      id = R.id.update_time;
      TextView updateTime = rootView.findViewById(id);
      if (updateTime == null) {
        break missingId;
      }

      id = R.id.zone_img;
      ImageView zoneImg = rootView.findViewById(id);
      if (zoneImg == null) {
        break missingId;
      }

      return new SubpartsListItemBinding((LinearLayout) rootView, btnPassaway, partStatus,
          partTitle, updateTime, zoneImg);
    }
    // Converts the numeric ID to its resource name for the message, so a missing part_title shows
    // as that entry name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
