/*
 * Binds the fragment_tab_zone_info layout, a LinearLayout root holding an ImageView and a
 * ListView, and exposes both as non-null fields. The inflate overloads inflate it without
 * attaching and pass the root to bind, which looks up iv_addmore and then lv_zone, and throws
 * NullPointerException naming the first id it does not find.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class FragmentTabZoneInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddmore;

  @NonNull
  public final ListView lvZone;

  private FragmentTabZoneInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAddmore,
      @NonNull ListView lvZone) {
    this.rootView = rootView;
    this.ivAddmore = ivAddmore;
    this.lvZone = lvZone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabZoneInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabZoneInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab_zone_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabZoneInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_addmore;
      ImageView ivAddmore = rootView.findViewById(id);
      if (ivAddmore == null) {
        break missingId;
      }

      // Only this id differs from the contact tab binding's lookups; both use the iv_addmore id,
      // which causes no clash because each lookup searches only its own root's tree.
      id = R.id.lv_zone;
      ListView lvZone = rootView.findViewById(id);
      if (lvZone == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after both lookups, so a root of another class throws
      // ClassCastException rather than the missing view message.
      return new FragmentTabZoneInfoBinding((LinearLayout) rootView, ivAddmore, lvZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
