/*
 * Binds the activity_graph_locked layout, which needs a GestureLockViewGroup and four TextViews
 * inside a LinearLayout root. Either inflate overload builds the tree and calls bind. bind looks
 * up the five children one after another, keeping the current ID in id so the first missing one
 * can be named. Only when every lookup succeeds is the private constructor called, so every field
 * of an instance is set and non-null.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.GestureLockViewGroup;

/**
 * Interface to a View Binding object and inflation methods.
 *
 * <p>Generated class from view <code>activity_graph_locked</code> file.</p>
 */
public final class ActivityGraphLockedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GestureLockViewGroup lockPnl;

  @NonNull
  public final TextView notifyInfo;

  @NonNull
  public final TextView notifyMsg;

  @NonNull
  public final TextView notifyMsg1;

  @NonNull
  public final TextView pageTitle;

  private ActivityGraphLockedBinding(@NonNull LinearLayout rootView,
      @NonNull GestureLockViewGroup lockPnl, @NonNull TextView notifyInfo,
      @NonNull TextView notifyMsg, @NonNull TextView notifyMsg1, @NonNull TextView pageTitle) {
    this.rootView = rootView;
    this.lockPnl = lockPnl;
    this.notifyInfo = notifyInfo;
    this.notifyMsg = notifyMsg;
    this.notifyMsg1 = notifyMsg1;
    this.pageTitle = pageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGraphLockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGraphLockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_graph_locked, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then throws NullPointerException
      // from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGraphLockedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run lock_pnl, notify_info, notify_msg, notify_msg1, page_title. If notify_msg and
    // page_title were both absent, the error would name notify_msg, because the block exits at the
    // first failure.
    missingId: {
      id = R.id.lock_pnl;
      GestureLockViewGroup lockPnl = (GestureLockViewGroup) rootView.findViewById(id);
      if (lockPnl == null) {
        break missingId;
      }

      id = R.id.notify_info;
      TextView notifyInfo = (TextView) rootView.findViewById(id);
      if (notifyInfo == null) {
        break missingId;
      }

      id = R.id.notify_msg;
      TextView notifyMsg = (TextView) rootView.findViewById(id);
      if (notifyMsg == null) {
        break missingId;
      }

      id = R.id.notify_msg1;
      TextView notifyMsg1 = (TextView) rootView.findViewById(id);
      if (notifyMsg1 == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = (TextView) rootView.findViewById(id);
      if (pageTitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, after all five lookups. A root of another type
      // therefore passes every check and then throws ClassCastException.
      return new ActivityGraphLockedBinding((LinearLayout) rootView, lockPnl, notifyInfo, notifyMsg,
          notifyMsg1, pageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
