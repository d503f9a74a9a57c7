/*
 * Wraps the toolbox layout, whose root is a LinearLayout holding a GridView, so callers get a
 * typed reference instead of repeated lookups. Both inflate overloads end in bind, which finds the
 * grid by id and either builds the binding or throws an exception naming the id it could not find.
 */
package com.welnonor.cisalarm.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welnonor.cisalarm.R;

public final class FragmentToolboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gridTools;

  /**
   * Private so that every instance comes from bind, which has already checked that the grid is not
   * null.
   */
  private FragmentToolboxBinding(@NonNull LinearLayout rootView, @NonNull GridView gridTools) {
    this.rootView = rootView;
    this.gridTools = gridTools;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentToolboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that fit it; attaching is left
    // to the addView step, so it happens only when asked for.
    View root = inflater.inflate(R.layout.fragment_toolbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentToolboxBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.grid_tools;
      GridView gridTools = rootView.findViewById(id);
      if (gridTools == null) {
        break missingId;
      }

      return new FragmentToolboxBinding((LinearLayout) rootView, gridTools);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
