/*
 * Binds the fragment_tab_cont_info layout, a LinearLayout root holding an ImageView and a
 * ListView, and exposes both as non-null fields. The inflate overloads inflate it without
 * attaching and pass the root to bind, which looks up iv_addmore and then lv_cont, and throws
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

public final class FragmentTabContInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAddmore;

  @NonNull
  public final ListView lvCont;

  private FragmentTabContInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAddmore,
      @NonNull ListView lvCont) {
    this.rootView = rootView;
    this.ivAddmore = ivAddmore;
    this.lvCont = lvCont;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabContInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabContInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tab_cont_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabContInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      // iv_addmore is looked up first, so if both views are missing the message names it and not
      // lv_cont.
      id = R.id.iv_addmore;
      ImageView ivAddmore = rootView.findViewById(id);
      if (ivAddmore == null) {
        break missingId;
      }

      id = R.id.lv_cont;
      ListView lvCont = rootView.findViewById(id);
      if (lvCont == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after both lookups succeed, so a root of
      // another class throws ClassCastException rather than the missing view message.
      return new FragmentTabContInfoBinding((LinearLayout) rootView, ivAddmore, lvCont);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
