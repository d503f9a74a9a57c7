/*
 * Gives typed access to the views of the activity_login_process layout: a progress bar and six
 * text views. inflate builds the tree and hands its root to bind, which looks up each view by ID
 * in a fixed order and either returns them all with the root or throws naming the first ID not
 * found.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public final class ActivityLoginProcessBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ProgressBar pbLogin;

  public final TextView stopLogin;

  public final TextView tvGetSvrinfoStatus;

  public final TextView tvGetTaskStatus;

  public final TextView tvGetUsrinfoStatus;

  public final TextView tvLoginStatus;

  public final TextView tvUpdateFollowedStatus;

  /**
   * Private, so bind is the only way to build one, and every field it receives has already been
   * checked non-null.
   */
  private ActivityLoginProcessBinding(LinearLayout rootView, ProgressBar pbLogin,
      TextView stopLogin, TextView tvGetSvrinfoStatus,
      TextView tvGetTaskStatus, TextView tvGetUsrinfoStatus,
      TextView tvLoginStatus, TextView tvUpdateFollowedStatus) {
    this.rootView = rootView;
    this.pbLogin = pbLogin;
    this.stopLogin = stopLogin;
    this.tvGetSvrinfoStatus = tvGetSvrinfoStatus;
    this.tvGetTaskStatus = tvGetTaskStatus;
    this.tvGetUsrinfoStatus = tvGetUsrinfoStatus;
    this.tvLoginStatus = tvLoginStatus;
    this.tvUpdateFollowedStatus = tvUpdateFollowedStatus;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityLoginProcessBinding inflate(LayoutInflater inflater) {
    // With no parent the inflater has nothing to derive the root's layout parameters from, and the
    // view stays unattached.
    return inflate(inflater, null, false);
  }

  public static ActivityLoginProcessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_process, parent, false);
    // Adding is kept apart from inflation so bind always gets the layout's own root rather than
    // the parent; a null parent here fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginProcessBinding bind(View rootView) {
    int id;
    missingId: {
      // Seven lookups run in the order of the constructor's parameters; a later view is searched
      // only once every earlier one was found.
      id = R.id.pb_login;
      ProgressBar pbLogin = rootView.findViewById(id);
      if (pbLogin == null) {
        break missingId;
      }

      id = R.id.stop_login;
      TextView stopLogin = rootView.findViewById(id);
      if (stopLogin == null) {
        break missingId;
      }

      id = R.id.tv_get_svrinfo_status;
      TextView tvGetSvrinfoStatus = rootView.findViewById(id);
      if (tvGetSvrinfoStatus == null) {
        break missingId;
      }

      id = R.id.tv_get_task_status;
      TextView tvGetTaskStatus = rootView.findViewById(id);
      if (tvGetTaskStatus == null) {
        break missingId;
      }

      id = R.id.tv_get_usrinfo_status;
      TextView tvGetUsrinfoStatus = rootView.findViewById(id);
      if (tvGetUsrinfoStatus == null) {
        break missingId;
      }

      id = R.id.tv_login_status;
      TextView tvLoginStatus = rootView.findViewById(id);
      if (tvLoginStatus == null) {
        break missingId;
      }

      id = R.id.tv_update_followed_status;
      TextView tvUpdateFollowedStatus = rootView.findViewById(id);
      if (tvUpdateFollowedStatus == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other class throws ClassCastException here
      // instead of the missing-view error.
      return new ActivityLoginProcessBinding((LinearLayout) rootView, pbLogin, stopLogin,
          tvGetSvrinfoStatus, tvGetTaskStatus, tvGetUsrinfoStatus, tvLoginStatus,
          tvUpdateFollowedStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
