/*
 * Binds the case video fragment layout, a LinearLayout root with one channel ListView.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welnonor.cisalarm.R;

public final class FragmentCaseVideoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ListView lvChannel;

  private FragmentCaseVideoBinding(LinearLayout rootView, ListView lvChannel) {
    this.rootView = rootView;
    this.lvChannel = lvChannel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root comes back detached for the caller to add.
   */
  public static FragmentCaseVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCaseVideoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_case_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only one child is looked up: if lv_channel is absent, the break skips the constructor and the
   * exception names lv_channel; otherwise the root is cast and wrapped.
   */
  public static FragmentCaseVideoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.lv_channel;
      ListView lvChannel = rootView.findViewById(id);
      if (lvChannel == null) {
        break missingId;
      }

      return new FragmentCaseVideoBinding((LinearLayout) rootView, lvChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
