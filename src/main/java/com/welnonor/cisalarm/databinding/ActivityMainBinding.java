/*
 * Gives typed access to the views of the activity_main layout, whose root is a RelativeLayout:
 * three image views, three linear layouts and a support-library ViewPager. inflate builds the tree
 * and passes its root to bind, which finds each child by ID and returns them together, or throws
 * naming the first ID that is absent.
 */
package com.welnonor.cisalarm.databinding;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welnonor.cisalarm.R;

public final class ActivityMainBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView indictor1Iv;

  public final ImageView indictor2Iv;

  public final ImageView indictor3Iv;

  public final LinearLayout llInfo;

  public final LinearLayout llLogout;

  public final LinearLayout llSetting;

  public final ViewPager menuPager;

  private ActivityMainBinding(RelativeLayout rootView, ImageView indictor1Iv,
      ImageView indictor2Iv, ImageView indictor3Iv, LinearLayout llInfo,
      LinearLayout llLogout, LinearLayout llSetting,
      ViewPager menuPager) {
    this.rootView = rootView;
    this.indictor1Iv = indictor1Iv;
    this.indictor2Iv = indictor2Iv;
    this.indictor3Iv = indictor3Iv;
    this.llInfo = llInfo;
    this.llLogout = llLogout;
    this.llSetting = llSetting;
    this.menuPager = menuPager;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's root, which bind needs;
    // the parent still lends its layout parameters, and addView below runs only on request.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run from indictor1_iv through menu_pager; with only menu_pager absent, all six
      // earlier views are found, id ends as R.id.menu_pager and the message names it.
      id = R.id.indictor1_iv;
      ImageView indictor1Iv = rootView.findViewById(id);
      if (indictor1Iv == null) {
        break missingId;
      }

      id = R.id.indictor2_iv;
      ImageView indictor2Iv = rootView.findViewById(id);
      if (indictor2Iv == null) {
        break missingId;
      }

      id = R.id.indictor3_iv;
      ImageView indictor3Iv = rootView.findViewById(id);
      if (indictor3Iv == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = rootView.findViewById(id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = rootView.findViewById(id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.menu_pager;
      ViewPager menuPager = rootView.findViewById(id);
      if (menuPager == null) {
        break missingId;
      }

      // A root of any class other than RelativeLayout makes this cast throw ClassCastException.
      return new ActivityMainBinding((RelativeLayout) rootView, indictor1Iv, indictor2Iv,
          indictor3Iv, llInfo, llLogout, llSetting, menuPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
