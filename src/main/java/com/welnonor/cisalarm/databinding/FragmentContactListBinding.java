/*
 * Gives typed access to the views of the fragment_contact_list layout. inflate builds the view
 * tree and hands its root to bind, which looks up the one required ListView by id and wraps it
 * together with the LinearLayout root. Callers that inflated the layout themselves can call bind
 * directly.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welnonor.cisalarm.R;

public final class FragmentContactListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvContactor;

  private FragmentContactListBinding(@NonNull LinearLayout rootView,
      @NonNull ListView lvContactor) {
    this.rootView = rootView;
    this.lvContactor = lvContactor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can give the root layout params that suit that
    // container. Attaching happens separately below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.lv_contactor;
      ListView lvContactor = rootView.findViewById(id);
      if (lvContactor == null) {
        break missingId;
      }

      return new FragmentContactListBinding((LinearLayout) rootView, lvContactor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
