/*
 * Gives direct access to the activity_group_members_list layout: the LinearLayout root and the
 * ListView with ID lv_members. inflate creates the tree and bind finds the list. The binding is
 * returned only when the list exists; otherwise bind throws NullPointerException whose message is
 * the resource name of lv_members.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

/**
 * Interface to a View Binding object and inflation methods.
 *
 * <p>Generated class from view <code>activity_group_members_list</code> file.</p>
 */
public final class ActivityGroupMembersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvMembers;

  private ActivityGroupMembersListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvMembers) {
    this.rootView = rootView;
    this.lvMembers = lvMembers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupMembersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupMembersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument to the inflater is always false, and attaching, if requested, is done
    // afterwards with addView. This way inflate returns the inflated root itself rather than the
    // parent, and that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_group_members_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupMembersListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_members;
      ListView lvMembers = (ListView) rootView.findViewById(id);
      if (lvMembers == null) {
        break missingId;
      }

      return new ActivityGroupMembersListBinding((LinearLayout) rootView, lvMembers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
