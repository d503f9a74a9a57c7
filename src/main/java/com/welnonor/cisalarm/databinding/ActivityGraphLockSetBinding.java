/*
 * Holds the three named views of the activity_graph_lock_set layout: a GestureLockViewGroup and
 * two TextViews under a LinearLayout root. Inflation produces the tree, and bind resolves the
 * children in the order lock_pnl, notify_info, page_title, stopping at the first one not found. A
 * successful bind returns an instance whose fields are all non-null. A failed one throws
 * NullPointerException with the missing ID's resource name.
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
 * <p>Generated class from view <code>activity_graph_lock_set</code> file.</p>
 */
public final class ActivityGraphLockSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GestureLockViewGroup lockPnl;

  @NonNull
  public final TextView notifyInfo;

  @NonNull
  public final TextView pageTitle;

  private ActivityGraphLockSetBinding(@NonNull LinearLayout rootView,
      @NonNull GestureLockViewGroup lockPnl, @NonNull TextView notifyInfo,
      @NonNull TextView pageTitle) {
    this.rootView = rootView;
    this.lockPnl = lockPnl;
    this.notifyInfo = notifyInfo;
    this.pageTitle = pageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGraphLockSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGraphLockSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout parameters for the root, even though attaching is left
    // to the check below.
    View root = inflater.inflate(R.layout.activity_graph_lock_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGraphLockSetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lock_pnl;
      // The lookup is cast to the GestureLockViewGroup class. If the view with ID lock_pnl has
      // another class, the cast throws ClassCastException instead of reaching the missing-ID path.
      GestureLockViewGroup lockPnl = (GestureLockViewGroup) rootView.findViewById(id);
      if (lockPnl == null) {
        break missingId;
      }

      id = R.id.notify_info;
      TextView notifyInfo = (TextView) rootView.findViewById(id);
      if (notifyInfo == null) {
        break missingId;
      }

      id = R.id.page_title;
      TextView pageTitle = (TextView) rootView.findViewById(id);
      if (pageTitle == null) {
        break missingId;
      }

      return new ActivityGraphLockSetBinding((LinearLayout) rootView, lockPnl, notifyInfo,
          pageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
