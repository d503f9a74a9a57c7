/*
 * Gives typed access to the activity_default_ring_sel layout: a LinearLayout root and its ListView
 * with ID lv_ring. Both inflate overloads funnel into bind, which looks for the list. If lv_ring
 * is absent, bind throws NullPointerException naming it; otherwise it returns a binding whose
 * getRoot is the original root view.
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
 * <p>Generated class from view <code>activity_default_ring_sel</code> file.</p>
 */
public final class ActivityDefaultRingSelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvRing;

  private ActivityDefaultRingSelBinding(@NonNull LinearLayout rootView, @NonNull ListView lvRing) {
    this.rootView = rootView;
    this.lvRing = lvRing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDefaultRingSelBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root's own layout width and height
    // attributes are not turned into layout parameters, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDefaultRingSelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_default_ring_sel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDefaultRingSelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv_ring;
      ListView lvRing = (ListView) rootView.findViewById(id);
      if (lvRing == null) {
        break missingId;
      }

      return new ActivityDefaultRingSelBinding((LinearLayout) rootView, lvRing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of lv_ring, obtained from the root's Resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
