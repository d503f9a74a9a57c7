/*
 * Gives typed access to the single ListView, lv_sel, in the activity_video_conn_type layout.
 * inflate builds the tree and passes it to bind. bind either returns an instance holding that list
 * or throws if no view with that id exists.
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

public final class ActivityVideoConnTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvSel;

  /**
   * Only bind calls this, once lv_sel has been found.
   */
  private ActivityVideoConnTypeBinding(@NonNull LinearLayout rootView, @NonNull ListView lvSel) {
    this.rootView = rootView;
    this.lvSel = lvSel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoConnTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoConnTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. addView does it on request, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_conn_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoConnTypeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // There is just one lookup, so a break here always means lv_sel was not found.
    missingId: {
      id = R.id.lv_sel;
      ListView lvSel = rootView.findViewById(id);
      if (lvSel == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout.
      return new ActivityVideoConnTypeBinding((LinearLayout) rootView, lvSel);
    }
    // getResourceName turns the id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
