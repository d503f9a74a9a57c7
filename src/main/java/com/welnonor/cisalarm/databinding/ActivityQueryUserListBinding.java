/*
 * Gives typed access to the activity_query_user_list layout, a LinearLayout root with one
 * ListView: inflate builds the tree and bind finds the list by ID, throwing if it is absent.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welnonor.cisalarm.R;

public final class ActivityQueryUserListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ListView lvUser;

  private ActivityQueryUserListBinding(LinearLayout rootView, ListView lvUser) {
    this.rootView = rootView;
    this.lvUser = lvUser;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityQueryUserListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityQueryUserListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach false keeps the layout's root as the return value for bind; the view is added to the
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_query_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityQueryUserListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.lv_user;
      ListView lvUser = rootView.findViewById(id);
      if (lvUser == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityQueryUserListBinding((LinearLayout) rootView, lvUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
