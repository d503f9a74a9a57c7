/*
 * Gives typed access to the views of the activity_login layout: inflate builds the tree from that
 * layout and passes its root to bind, which finds a list view and two image views by ID and keeps
 * them with the root, throwing if one is absent.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welnonor.cisalarm.R;

public final class ActivityLoginBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ListView accountListview;

  public final ImageView ivAdd;

  public final ImageView ivNoAccount;

  private ActivityLoginBinding(LinearLayout rootView,
      ListView accountListview, ImageView ivAdd,
      ImageView ivNoAccount) {
    this.rootView = rootView;
    this.accountListview = accountListview;
    this.ivAdd = ivAdd;
    this.ivNoAccount = ivNoAccount;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent goes in with attach false so it can supply layout parameters without taking the
    // view; the view is added below only on request, and a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginBinding bind(View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it holds the first ID not found: if iv_add
      // is absent, the message names it and iv_no_account is never searched.
      id = R.id.account_listview;
      ListView accountListview = rootView.findViewById(id);
      if (accountListview == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = rootView.findViewById(id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_no_account;
      ImageView ivNoAccount = rootView.findViewById(id);
      if (ivNoAccount == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, accountListview, ivAdd,
          ivNoAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
