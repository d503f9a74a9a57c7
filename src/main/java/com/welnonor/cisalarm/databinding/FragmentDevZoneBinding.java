/*
 * Gives typed access to two Buttons and a ListView in the fragment_dev_zone layout, plus its
 * LinearLayout root. The inflate overloads differ only in how they treat a parent, and both finish
 * in bind. bind looks up btn_bypass, btn_refush and subparts_list in that order and builds the
 * binding only when all three are found.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welnonor.cisalarm.R;

public final class FragmentDevZoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBypass;

  @NonNull
  public final Button btnRefush;

  @NonNull
  public final ListView subpartsList;

  private FragmentDevZoneBinding(@NonNull LinearLayout rootView, @NonNull Button btnBypass,
      @NonNull Button btnRefush, @NonNull ListView subpartsList) {
    this.rootView = rootView;
    this.btnBypass = btnBypass;
    this.btnRefush = btnRefush;
    this.subpartsList = subpartsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevZoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dev_zone, parent, false);
    // Attaching comes after inflating but before bind. If bind throws for a missing view, root has
    // already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevZoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_bypass;
      Button btnBypass = rootView.findViewById(id);
      if (btnBypass == null) {
        break missingId;
      }

      id = R.id.btn_refush;
      Button btnRefush = rootView.findViewById(id);
      if (btnRefush == null) {
        break missingId;
      }

      id = R.id.subparts_list;
      ListView subpartsList = rootView.findViewById(id);
      if (subpartsList == null) {
        break missingId;
      }

      return new FragmentDevZoneBinding((LinearLayout) rootView, btnBypass, btnRefush,
          subpartsList);
    }
    // With only subparts_list missing, id equals R.id.subparts_list here. getResourceName turns it
    // into the full resource name that is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
